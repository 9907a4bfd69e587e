// Stand-in for JEI's runtime: finds the @JeiPlugin classes of the loaded mods (by reading class
// annotations beside each mods.toml), constructs them and runs their registrations; holds what
// they registered and lays out a recipe through its category; a click in a registered click area opens RecipesGui.
package mezz.jei.library;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.class_332;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.class_1856;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class JeiRuntime {
    private static JeiRuntime instance;
    private static List<String> pluginNames;

    public final List<IModPlugin> plugins = new ArrayList<>();
    public final Map<ResourceLocation, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<ResourceLocation, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<ResourceLocation, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<TransferHandler> transferHandlers = new ArrayList<>();
    public final List<ClickArea> clickAreas = new ArrayList<>();
    private Object level;

    public record TransferHandler(Class<?> containerClass, Object menuType, RecipeType<?> recipeType, int recipeSlotStart, int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {}

    public record ClickArea(Class<?> screenClass, int x, int y, int width, int height, List<RecipeType<?>> recipeTypes) {
        public boolean contains(double mouseX, double mouseY) { return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height; }
    }

    /** A drawable as a plain record: a texture region or an item stack. */
    public record Drawable(ResourceLocation texture, ItemStack stack, int u, int v, int getWidth, int getHeight) implements IDrawable {
        /**
         * Draws nothing, unlike JEI, whose drawables render their texture region or item stack.
         */
        @Override
        public void draw(class_332 guiGraphics, int x, int y) {}
    }

    /** One slot a category laid out. */
    public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        public final RecipeIngredientRole role;
        public final int x, y;
        public final List<Object> ingredients = new ArrayList<>();
        private final List<IRecipeSlotRichTooltipCallback> tooltips = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override public IRecipeSlotBuilder addIngredients(class_1856 ingredient) { ingredients.add(ingredient); return this; }
        @Override public IRecipeSlotBuilder addItemStack(ItemStack stack) { ingredients.add(stack); return this; }
        @Override public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) { tooltips.add(callback); return this; }
        @Override public RecipeIngredientRole getRole() { return role; }
        @Override public List<Object> getAllIngredients() { return ingredients; }

        /** The stacks the slot shows (an ingredient's every item). */
        public List<ItemStack> stacks() { return ingredients.stream().flatMap(i -> i instanceof class_1856 ing ? Stream.of(ing.method_8105()) : Stream.of((ItemStack) i)).toList(); }

        /** The extra tooltip lines of the slot. */
        public List<Component> tooltip() {
            List<Component> lines = new ArrayList<>();
            for (IRecipeSlotRichTooltipCallback cb : tooltips) cb.onRichTooltip(this, lines::add);
            return lines;
        }
    }

    /** The runtime of the client's current level, started when the client joins it (or the first time it is asked for in that level). */
    public static synchronized JeiRuntime get() {
        Object level = net.minecraft.client.Minecraft.m_91087_() == null ? null : net.minecraft.client.Minecraft.m_91087_().f_91073_;
        if (instance == null || instance.level != level) {
            instance = new JeiRuntime();
            instance.level = level;
            instance.start();
        }
        return instance;
    }

    /** Drops the runtime so the next get() registers again (recipes change with each world). */
    public static synchronized void reset() { instance = null; }

    private void start() {
        for (String name : findPlugins()) {
            try {
                // A plugin that fails to construct ends the whole start with an exception, whereas
                // JEI logs the failure and goes on without that plugin.
                plugins.add((IModPlugin) Class.forName(name).getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("JEI plugin " + name, e);
            }
        }
        IGuiHelper gui = new IGuiHelper() {
            @Override public IDrawable createDrawable(ResourceLocation texture, int u, int v, int w, int h) { return new Drawable(texture, null, u, v, w, h); }
            @Override public IDrawable createDrawableItemStack(ItemStack stack) { return new Drawable(null, stack, 0, 0, 16, 16); }
        };
        IRecipeCategoryRegistration cats = new IRecipeCategoryRegistration() {
            // A second category with the same uid silently replaces the first, whereas JEI throws
            // on a recipe type that is already registered.
            @Override public void addRecipeCategories(IRecipeCategory<?>... list) { for (IRecipeCategory<?> c : list) categories.put(c.getRecipeType().getUid(), c); }
            @Override public mezz.jei.api.helpers.IJeiHelpers getJeiHelpers() { return () -> gui; }
        };
        IRecipeRegistration recs = new IRecipeRegistration() {
            @Override public <T> void addRecipes(RecipeType<T> type, List<T> list) { recipes.computeIfAbsent(type.getUid(), k -> new ArrayList<>()).addAll(list); }
        };
        IRecipeCatalystRegistration cata = (stack, types) -> { for (RecipeType<?> t : types) catalysts.computeIfAbsent(t.getUid(), k -> new ArrayList<>()).add(stack); };
        IRecipeTransferRegistration transfer = new IRecipeTransferRegistration() {
            @Override
            public <C extends net.minecraft.world.inventory.AbstractContainerMenu, R> void addRecipeTransferHandler(Class<? extends C> cls, net.minecraft.world.inventory.MenuType<C> menu,
                    RecipeType<R> type, int rs, int rc, int is, int ic) {
                transferHandlers.add(new TransferHandler(cls, menu, type, rs, rc, is, ic));
            }
        };
        IGuiHandlerRegistration guis = new IGuiHandlerRegistration() {
            @Override
            public <T extends net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>> void addRecipeClickArea(Class<? extends T> cls, int x, int y, int w, int h, RecipeType<?>... types) {
                clickAreas.add(new ClickArea(cls, x, y, w, h, List.of(types)));
            }
        };
        // An exception thrown by one plugin in any of these hooks propagates and ends the start,
        // whereas JEI catches and logs it for that plugin and continues with the others.
        plugins.forEach(p -> p.registerCategories(cats));
        plugins.forEach(p -> p.registerRecipes(recs));
        plugins.forEach(p -> p.registerRecipeCatalysts(cata));
        plugins.forEach(p -> p.registerRecipeTransferHandlers(transfer));
        plugins.forEach(p -> p.registerGuiHandlers(guis));
    }

    /** Lays out a recipe through its category and returns the slots. */
    @SuppressWarnings("unchecked")
    public <T> List<Slot> layout(RecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) categories.get(type.getUid());
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> { Slot s = new Slot(role, x, y); slots.add(s); return s; };
        // Always laid out with an empty focus group, unlike JEI, which passes the focus of the
        // ingredient the user looked up.
        category.setRecipe(builder, recipe, IFocusGroup.EMPTY);
        return slots;
    }

    /** Host: each category with its catalysts, then each recipe as the category lays it out (slot role, position, ingredients, extra tooltip). */
    @SuppressWarnings("unchecked")
    public String describe() {
        List<String> out = new ArrayList<>();
        categories.forEach((uid, c) -> {
            out.add(c.getTitle().getString() + " (" + uid + ", " + c.getWidth() + "x" + c.getHeight() + "), catalysts: " + String.join(", ", catalysts.getOrDefault(uid, List.of()).stream().map(JeiRuntime::name).toList()));
            for (Object recipe : recipes.getOrDefault(uid, List.of())) {
                out.add("  recipe:");
                for (Slot s : layout((RecipeType<Object>) c.getRecipeType(), recipe))
                    out.add("    " + s.role + " " + s.x + "," + s.y + ": " + String.join(" | ", s.stacks().stream().map(JeiRuntime::name).toList()) + String.join("", s.tooltip().stream().map(l -> " [" + l.getString() + "]").toList()));
            }
        });
        clickAreas.forEach(a -> out.add("click area: " + a.screenClass().getSimpleName() + " " + a.x() + "," + a.y() + " " + a.width() + "x" + a.height() + " -> " + a.recipeTypes().stream().map(t -> t.getUid().toString()).toList()));
        transferHandlers.forEach(t -> out.add("transfer handler: " + t.containerClass().getSimpleName() + " " + t.recipeType().getUid() + ", recipe slots " + t.recipeSlotStart() + ".." + (t.recipeSlotStart() + t.recipeSlotCount() - 1)
                + " from inventory slots " + t.inventorySlotStart() + ".." + (t.inventorySlotStart() + t.inventorySlotCount() - 1)));
        return String.join("\n", out);
    }

    /** JEI's screen handler: a left click in a click area of the open container screen opens its recipes; true if it took the click. */
    public static boolean mouseClicked(net.minecraft.client.gui.screens.Screen screen, double x, double y, int button) {
        if (button != 0 || !(screen instanceof net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> c)) return false;
        JeiRuntime jei = get();
        for (ClickArea a : jei.clickAreas) if (a.screenClass().isInstance(c) && a.contains(x - c.getGuiLeft(), y - c.getGuiTop())) {
            net.minecraft.client.Minecraft.m_91087_().m_91152_(new RecipesGui(jei, c, a.recipeTypes()));
            return true;
        }
        return false;
    }

    static String name(ItemStack s) { return (s.m_41613_() > 1 ? s.m_41613_() + " " : "") + s.m_41786_().getString(); }

    /** Names of the classes annotated @JeiPlugin in every mod root (a folder or jar with META-INF/mods.toml); the class path does not change, so they are looked for once. */
    private static List<String> findPlugins() {
        if (pluginNames != null) return pluginNames;
        List<String> found = new ArrayList<>();
        try {
            // Plugins are found by reading the class files under each mods.toml root with ASM,
            // not, as JEI on Forge does, from the mod loader's annotation scan data.
            var urls = ClassLoader.getSystemClassLoader().getResources("META-INF/mods.toml");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                String s = url.toString();
                URI root = URI.create(s.substring(0, s.length() - "META-INF/mods.toml".length()));
                FileSystem fs = "jar".equals(root.getScheme()) ? FileSystems.newFileSystem(root, Map.of()) : null;
                try (Stream<Path> files = Files.walk(Path.of(root))) {
                    for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        try (InputStream in = Files.newInputStream(p)) { scan(in.readAllBytes(), found); }
                    }
                } finally {
                    if (fs != null) fs.close();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return pluginNames = found;
    }

    private static void scan(byte[] bytes, List<String> found) {
        ClassReader reader = new ClassReader(bytes);
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if ("Lmezz/jei/api/JeiPlugin;".equals(desc)) found.add(reader.getClassName().replace('/', '.'));
                return null;
            }
        }, ClassReader.SKIP_CODE);
    }
}
