// Stand-in for Forge's Mixin service: classes, class bytes and resources come from the system class loader; Mixin's warnings go to stderr.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterDefault;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

public class MixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    static IMixinTransformerFactory factory;
    static IConsumer<Phase> phase;
    static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();
    public String getName() { return "Agent"; }
    public boolean isValid() { return true; }
    public IClassProvider getClassProvider() { return this; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual("agent"); }
    public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }
    public void offer(IMixinInternal internal) { if (internal instanceof IMixinTransformerFactory f) factory = f; }
    public void wire(Phase p, IConsumer<Phase> consumer) { phase = consumer; }
    public URL[] getClassPath() { return new URL[0]; }
    public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, LOADER); }
    public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
    public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
    public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true, 0); }
    public ClassNode getClassNode(String name, boolean runTransformers) throws IOException { return getClassNode(name, runTransformers, 0); }
    /**
     * The runTransformers argument is ignored: the bytes always come straight from the class
     * loader's resource, whereas Forge's ModLauncher service can return the transformed class.
     */
    public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(LOADER.getResourceAsStream(name.replace('.', '/') + ".class")).accept(node, flags);
        return node;
    }

    protected ILogger createLogger(String name) {
        return new LoggerAdapterDefault(name) {
            public void log(Level level, String message, Object... params) {
                if (level.ordinal() > 2) return; // FATAL, ERROR and WARN only
                var f = new FormattedMessage(message, params);
                System.err.println("[Mixin " + level + "] " + f.getMessage());
                if (f.hasThrowable()) f.getThrowable().printStackTrace();
            }
            public void log(Level level, String message, Throwable t) { log(level, message, new Object[] {t}); }
            public void catching(Level level, Throwable t) { log(level, "Catching", t); }
        };
    }
}
