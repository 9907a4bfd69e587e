// Stand-in for the Forge mod launcher: Java agent that boots Mixin and applies the mods' mixins as classes load.
package net.minecraftforge.fml.loading;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.minecraftforge.fml.loading.mixin.HostMixinBootstrap;
import net.minecraftforge.fml.loading.mixin.HostMixinService;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static Instrumentation instrumentation;

    private MixinAgent() {}

    public static Instrumentation instrumentation() {
        return instrumentation;
    }

    public static void agentmain(String args, Instrumentation inst) throws Exception {
        premain(args, inst);
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        instrumentation = inst;
        // Pin our service so stand-in modlauncher/launchwrapper classes can never make Mixin pick theirs.
        System.setProperty("mixin.bootstrapService", HostMixinBootstrap.class.getName());
        System.setProperty("mixin.service", HostMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : findConfigs()) {
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((HostMixinService) MixinService.getService()).transformer();
        inst.addTransformer(new Transformer(transformer));
    }

    /** The mixin configs named by [[mixins]] config="..." in every META-INF/mods.toml on the class path. */
    static List<String> findConfigs() throws Exception {
        List<String> configs = new ArrayList<>();
        // Mixin configs come only from [[mixins]] tables in mods.toml here; Forge for this version
        // reads them from the MixinConfigs attribute of each mod jar's manifest.
        Enumeration<URL> tomls = ClassLoader.getSystemResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                boolean inMixins = false;
                for (String line; (line = in.readLine()) != null; ) {
                    line = line.trim();
                    // This is a line-by-line scan, not a TOML parse: only a single-line config =
                    // entry inside [[mixins]] is seen, and any line starting with [ ends the
                    // section.
                    if (line.startsWith("[")) {
                        inMixins = line.equals("[[mixins]]");
                    } else if (inMixins && line.startsWith("config") && line.contains("=")) {
                        String value = line.substring(line.indexOf('=') + 1).trim();
                        int end = value.indexOf('"', 1);
                        configs.add(value.startsWith("\"") && end > 0 ? value.substring(1, end) : value);
                    }
                }
            }
        }
        return configs;
    }

    private static final class Transformer implements ClassFileTransformer {
        private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
        private static final String[] SKIP = {"java.", "jdk.", "sun.", "com.sun.", "javax.", "org.spongepowered.", "org.objectweb."};
        private final IMixinTransformer transformer;

        Transformer(IMixinTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            // Any class first loaded on this thread while another is being transformed is defined
            // without mixins.
            if (internalName == null || BUSY.get()) {
                return null;
            }
            String name = internalName.replace('/', '.');
            for (String prefix : SKIP) {
                if (name.startsWith(prefix)) {
                    return null;
                }
            }
            BUSY.set(true);
            try {
                return transformer.transformClassBytes(name, name, bytes);
            } catch (Throwable t) {
                System.err.println("[MixinAgent] failed to transform " + name + ", loading it unchanged");
                t.printStackTrace();
                return bytes;
            } finally {
                BUSY.set(false);
            }
        }
    }
}
