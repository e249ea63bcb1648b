// Stand-in for Forge's Mixin launch wiring: boots Mixin as a Java agent and applies the MixinConfigs of class-path manifests.
package net.minecraftforge.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.jar.Manifest;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class MixinAgent {
    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (URL u : Collections.list(ClassLoader.getSystemResources("META-INF/MANIFEST.MF"))) try (var in = u.openStream()) {
            String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
            if (configs != null) for (String name : configs.split(",")) Mixins.addConfiguration(name.trim());
        }
        MixinService.phase.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.factory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name.matches("(java|jdk|sun|com/sun|org/spongepowered|org/objectweb|com/google)/.*")) return null;
                // The JVM would load the class untransformed after an exception here, so a mixin that fails stops the run.
                try { name = name.replace('/', '.'); return transformer.transformClassBytes(name, name, bytes); }
                catch (Throwable e) { e.printStackTrace(); Runtime.getRuntime().halt(1); return null; }
            }
        });
    }
}
