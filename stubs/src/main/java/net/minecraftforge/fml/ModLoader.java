// Stand-in for Forge's mod loading: reads every META-INF/mods.toml on the class path, constructs each @Mod class and registers its @EventBusSubscriber classes.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

public class ModLoader {
    public static void load() throws Exception {
        MinecraftForge.EVENT_BUS.clear();
        ModLoadingContext.get().configs.clear();
        for (URL u : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            Set<String> ids = new HashSet<>();
            for (Config m : TomlFormat.instance().createParser().parse(u).<List<Config>>get("mods")) ids.add(m.get("modId"));
            String s = u.toString();
            List<Class<?>> mods = new ArrayList<>();
            try (FileSystem jar = s.startsWith("jar:") ? FileSystems.newFileSystem(Path.of(URI.create(s.substring(4, s.indexOf('!'))))) : null) {
                Path root = jar != null ? jar.getPath("/") : Path.of(u.toURI()).getParent().getParent();
                try (var files = Files.walk(root)) {
                    // Only classes that name the Mod annotations are loaded, so the mixin classes are never touched.
                    for (Path f : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                        if (!new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1).contains("net/minecraftforge/fml/common/Mod")) continue;
                        Class<?> c = Class.forName(root.relativize(f).toString().replace(".class", "").replace('/', '.'));
                        Mod mod = c.getAnnotation(Mod.class);
                        Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                        if (mod != null && ids.contains(mod.value())) mods.add(c);
                        // Only modid is read here, and every subscriber joins
                        // MinecraftForge.EVENT_BUS; Forge's annotation also has bus and side
                        // settings.
                        if (sub != null && ids.contains(sub.modid())) MinecraftForge.EVENT_BUS.register(c);
                    }
                }
            }
            for (Class<?> c : mods) c.getConstructor().newInstance();
        }
    }
}
