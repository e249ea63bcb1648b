// Stand-in for Forge's Mixin service: classes, class bytes and resources come from the system class loader.
package net.minecraftforge.fml.loading;
import java.io.*;import java.net.URL;import java.util.*;
import org.objectweb.asm.ClassReader;import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.*;import org.spongepowered.asm.logging.*;import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;import org.spongepowered.asm.service.*;import org.spongepowered.asm.util.IConsumer;
public class MixinService extends MixinServiceAbstract implements IClassProvider,IClassBytecodeProvider{
static IMixinTransformerFactory factory;static IConsumer<Phase> phase;static final ClassLoader L=ClassLoader.getSystemClassLoader();
public String getName(){return "Agent";}
public boolean isValid(){return true;}
public IClassProvider getClassProvider(){return this;}
public IClassBytecodeProvider getBytecodeProvider(){return this;}
public ITransformerProvider getTransformerProvider(){return null;}
public IClassTracker getClassTracker(){return null;}
public IMixinAuditTrail getAuditTrail(){return null;}
public Collection<String> getPlatformAgents(){return List.of();}
public IContainerHandle getPrimaryContainer(){return new ContainerHandleVirtual("agent");}
public InputStream getResourceAsStream(String n){return L.getResourceAsStream(n);}
public void offer(IMixinInternal i){if(i instanceof IMixinTransformerFactory f)factory=f;}
public void wire(Phase p,IConsumer<Phase> c){phase=c;}
public URL[] getClassPath(){return new URL[0];}
public Class<?> findClass(String n)throws ClassNotFoundException{return Class.forName(n,true,L);}
public Class<?> findClass(String n,boolean i)throws ClassNotFoundException{return Class.forName(n,i,L);}
public Class<?> findAgentClass(String n,boolean i)throws ClassNotFoundException{return Class.forName(n,i,L);}
public ClassNode getClassNode(String n)throws IOException{return getClassNode(n,true,0);}
public ClassNode getClassNode(String n,boolean r)throws IOException{return getClassNode(n,r,0);}
public ClassNode getClassNode(String n,boolean r,int f)throws IOException{var c=new ClassNode();new ClassReader(L.getResourceAsStream(n.replace('.','/')+".class")).accept(c,f);return c;}
protected ILogger createLogger(String n){return new LoggerAdapterDefault(n){
public void log(Level l,String m,Object... a){if(l.ordinal()<3){var f=new FormattedMessage(m,a);System.err.println("[Mixin "+l+"] "+f.getMessage());if(f.hasThrowable())f.getThrowable().printStackTrace();}}
public void log(Level l,String m,Throwable t){log(l,m,new Object[]{t});}
public void catching(Level l,Throwable t){log(l,"Catching",t);}};}}
