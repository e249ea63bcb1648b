// Stand-in for Forge's Mixin launch wiring: boots Mixin as a Java agent and applies the MixinConfigs of class-path manifests.
package net.minecraftforge.fml.loading;
import java.lang.instrument.*;import java.net.URL;import java.security.ProtectionDomain;import java.util.Collections;import java.util.jar.Manifest;
import org.spongepowered.asm.launch.MixinBootstrap;import org.spongepowered.asm.mixin.*;import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
public class MixinAgent{
public static void premain(String a,Instrumentation in)throws Exception{
MixinBootstrap.init();
for(URL u:Collections.list(ClassLoader.getSystemResources("META-INF/MANIFEST.MF")))try(var s=u.openStream()){String c=new Manifest(s).getMainAttributes().getValue("MixinConfigs");if(c!=null)for(String n:c.split(","))Mixins.addConfiguration(n.trim());}
MixinService.phase.accept(MixinEnvironment.Phase.DEFAULT);
IMixinTransformer t=MixinService.factory.createTransformer();
in.addTransformer(new ClassFileTransformer(){public byte[] transform(ClassLoader l,String n,Class<?> c,ProtectionDomain d,byte[] b){
if(l==null||n.matches("(java|jdk|sun|com/sun|org/spongepowered|org/objectweb|com/google)/.*"))return null;
try{n=n.replace('/','.');return t.transformClassBytes(n,n,b);}catch(Throwable e){e.printStackTrace();Runtime.getRuntime().halt(1);return null;}}});}}
