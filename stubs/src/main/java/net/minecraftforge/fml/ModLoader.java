// Stand-in for the Forge mod loader: finds each mod's META-INF/mods.toml on the class path,
// constructs its @Mod class, attaches its @Mod.EventBusSubscriber classes, fires registration,
// loads configs and runs the setup events, as Forge does at game start.
package net.minecraftforge.fml;

import com.moandjiezana.toml.Toml;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static boolean booted;
    private static Path configDir = Paths.get("config");

    private ModLoader() {}

    /** A mod found on the class path: its id, @Mod class and subscriber classes. */
    private record ModInfo(String modId, List<String> deps, String modClass, List<String[]> subscribers) {}

    public static List<String> modIds() { return new ArrayList<>(ModList.get().mods.keySet()); }

    public static Path configDir() { return configDir; }

    /** Loads every mod once; later calls return at once. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        net.minecraft.world.level.block.Blocks.bootstrap();
        net.minecraft.world.item.Items.bootstrap();
        CreativeModeTabs.bootstrap();
        List<ModInfo> mods = sorted(discover());
        ModLoadingContext ctx = ModLoadingContext.get();
        for (ModInfo info : mods) {
            FMLModContainer container = new FMLModContainer(info.modId);
            ModList.get().mods.put(info.modId, container);
            ctx.setActiveContainer(container);
            try {
                // Subscriber classes are registered before the @Mod class is constructed, while
                // Forge constructs the mod instance first and injects its subscribers afterwards.
                for (String[] sub : info.subscribers) attachSubscriber(container, sub);
                if (info.modClass != null) ((ModContainer) container).setMod(construct(Class.forName(info.modClass), container));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to load mod " + info.modId, e);
            } finally {
                ctx.setActiveContainer(null);
            }
        }
        // Blocks first, then items, then the rest, as Forge orders registration.
        List<MappedRegistry<?>> registries = BuiltInRegistries.all();
        registries.sort(Comparator.comparingInt(r -> switch (r.m_123023_().m_135782_().m_135815_()) {
            case "block" -> 0;
            case "item" -> 1;
            default -> 2;
        }));
        for (MappedRegistry<?> registry : registries) postModBus(new RegisterEvent(registry));
        postModBus(new net.minecraftforge.event.entity.EntityAttributeModificationEvent());
        for (ModContainer c : ModList.get().containers()) {
            for (ModConfig config : c.getConfigs()) {
                if (config.getType() != ModConfig.Type.SERVER) config.load(configDir);
            }
        }
        setup(FMLCommonSetupEvent::new);
        if (FMLEnvironment.dist == Dist.CLIENT) setup(FMLClientSetupEvent::new);
    }

    /** Server configs load when the (integrated) server starts. */
    public static void loadServerConfigs() {
        for (ModContainer c : ModList.get().containers()) {
            for (ModConfig config : c.getConfigs()) {
                // Server configs are read from the same config folder as the others; Forge reads
                // them from the serverconfig folder inside the world.
                if (config.getType() == ModConfig.Type.SERVER) config.load(configDir);
            }
        }
    }

    /** The server configs unload when the server stops. */
    public static void unloadServerConfigs() {
        for (ModContainer c : ModList.get().containers()) {
            for (ModConfig config : c.getConfigs()) {
                if (config.getType() == ModConfig.Type.SERVER) config.getSpec().unload();
            }
        }
    }

    private static void setup(java.util.function.Function<List<Runnable>, ParallelDispatchEvent> factory) {
        List<Runnable> work = ParallelDispatchEvent.newQueue();
        for (ModContainer c : ModList.get().containers()) {
            ModLoadingContext.get().setActiveContainer(c);
            // Each mod's listeners run in turn on this one thread, whereas Forge dispatches these
            // setup events to the mods in parallel; the queued work then runs once every mod has
            // seen the event.
            c.getEventBus().post(factory.apply(work));
        }
        ModLoadingContext.get().setActiveContainer(null);
        work.forEach(Runnable::run);
    }

    /** Posts an event on every mod's own bus, in load order. */
    public static void postModBus(Event event) {
        for (ModContainer c : ModList.get().containers()) c.getEventBus().post(event);
    }

    /** Fills every creative tab: its own generator, then the BuildCreativeModeTabContentsEvent. */
    public static void buildCreativeTabs() {
        for (var entry : BuiltInRegistries.f_279662_.m_6579_()) {
            CreativeModeTab tab = entry.getValue();
            List<ItemStack> items = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
            postModBus(new BuildCreativeModeTabContentsEvent(tab, entry.getKey(), items));
        }
    }

    /** The ids each mod registered, registry by registry. */
    public static Map<String, Map<String, List<String>>> registeredIds() {
        Map<String, Map<String, List<String>>> out = new LinkedHashMap<>();
        for (String mod : modIds()) {
            Map<String, List<String>> byRegistry = new LinkedHashMap<>();
            for (MappedRegistry<?> r : BuiltInRegistries.all()) {
                List<String> ids = r.m_6566_().stream().filter(id -> id.m_135827_().equals(mod)).map(ResourceLocation::toString).toList();
                if (!ids.isEmpty()) byRegistry.put(r.m_123023_().m_135782_().m_135815_(), ids);
            }
            out.put(mod, byRegistry);
        }
        return out;
    }

    private static Object construct(Class<?> cls, FMLModContainer container) throws ReflectiveOperationException {
        for (Constructor<?> c : cls.getConstructors()) {
            Class<?>[] p = c.getParameterTypes();
            if (p.length == 1 && p[0] == FMLJavaModLoadingContext.class) return c.newInstance(new FMLJavaModLoadingContext(container));
            if (p.length == 1 && p[0] == net.minecraftforge.eventbus.api.IEventBus.class) return c.newInstance(container.getEventBus());
        }
        return cls.getConstructor().newInstance();
    }

    private static void attachSubscriber(ModContainer container, String[] sub) throws ClassNotFoundException {
        // sub = {class, bus, dists}
        if (!sub[2].isEmpty() && !sub[2].contains(FMLEnvironment.dist.name())) return;
        Class<?> cls = Class.forName(sub[0]);
        ("MOD".equals(sub[1]) ? container.getEventBus() : MinecraftForge.EVENT_BUS).register(cls);
    }

    private static List<ModInfo> sorted(List<ModInfo> mods) {
        List<ModInfo> out = new ArrayList<>();
        List<ModInfo> left = new ArrayList<>(mods);
        while (!left.isEmpty()) {
            // This takes the first mod whose listed dependencies are all already placed. On a
            // cycle it just takes the first one left, and a dependency that was never found is
            // ignored. Forge instead fails loading on a dependency cycle or a missing mandatory
            // dependency.
            ModInfo next = left.stream().filter(m -> m.deps.stream().noneMatch(d -> left.stream().anyMatch(o -> o.modId.equals(d))))
                    .findFirst().orElse(left.get(0));
            left.remove(next);
            out.add(next);
        }
        return out;
    }

    /** Stand-in mods that live in the host itself (no mods.toml of their own): id and @Mod class. */
    private static final Map<String, String> HOST_MODS = Map.of("slashblade", "mods.flammpfeil.slashblade.SlashBlade",
            "touhou_little_maid", "com.github.tartaricacid.touhoulittlemaid.TouhouLittleMaid",
            "irons_spellbooks", "io.redspace.ironsspellbooks.IronsSpellbooks",
            "summoningrituals", "com.almostreliable.summoningrituals.SummoningRituals",
            "chaoswither", "net.wzz.chaoswither.ChaoswitherMod");

    private static List<ModInfo> discover() {
        List<ModInfo> found = new ArrayList<>();
        // Host mods get no dependencies and no subscriber classes, so no @Mod.EventBusSubscriber
        // class is registered for them.
        HOST_MODS.forEach((id, cls) -> found.add(new ModInfo(id, List.of(), cls, List.of())));
        try {
            var urls = ClassLoader.getSystemClassLoader().getResources("META-INF/mods.toml");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                Toml toml;
                try (InputStream in = url.openStream()) { toml = new Toml().read(in); }
                // Only the first [[mods]] entry of each file becomes a mod, though Forge loads
                // every entry of the array.
                String modId = toml.getTables("mods").get(0).getString("modId");
                List<String> deps = new ArrayList<>();
                Toml depTable = toml.getTable("dependencies");
                if (depTable != null && depTable.getTables(modId) != null) {
                    // Every dependency entry counts, mandatory or not, and its ordering field is
                    // not read; Forge uses the BEFORE and AFTER ordering when sorting mods.
                    for (Toml d : depTable.getTables(modId)) deps.add(d.getString("modId"));
                }
                String[] modClass = {null};
                List<String[]> subs = new ArrayList<>();
                scan(url, modId, modClass, subs);
                found.add(new ModInfo(modId, deps, modClass[0], subs));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** Reads the annotations of every class beside the mods.toml, without loading the classes. */
    private static void scan(URL modsToml, String modId, String[] modClass, List<String[]> subs) throws IOException {
        String s = modsToml.toString();
        String root = s.substring(0, s.length() - "META-INF/mods.toml".length());
        List<byte[]> classes = new ArrayList<>();
        if (root.startsWith("jar:file:")) {
            try (JarFile jar = new JarFile(root.substring("jar:file:".length(), root.length() - 2))) {
                for (JarEntry e : java.util.Collections.list(jar.entries())) {
                    if (e.getName().endsWith(".class")) try (InputStream in = jar.getInputStream(e)) { classes.add(in.readAllBytes()); }
                }
            }
        } else {
            Path dir = Paths.get(java.net.URI.create(root));
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path p : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) classes.add(Files.readAllBytes(p));
            }
        }
        for (byte[] bytes : classes) {
            ClassReader reader = new ClassReader(bytes);
            String name = reader.getClassName().replace('/', '.');
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    if (desc.equals(MOD)) return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String key, Object value) {
                            if ("value".equals(key) && modId.equals(value)) modClass[0] = name;
                        }
                    };
                    if (!desc.equals(SUBSCRIBER)) return null;
                    String[] sub = {name, "FORGE", ""};
                    subs.add(sub);
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visitEnum(String key, String d, String value) {
                            if ("bus".equals(key)) sub[1] = value;
                        }

                        @Override
                        public AnnotationVisitor visitArray(String key) {
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visitEnum(String k, String d, String value) { sub[2] += value + " "; }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
    }
}
