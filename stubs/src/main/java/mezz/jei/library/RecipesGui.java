// Stand-in for JEI's recipe view: the recipes of the clicked categories laid out side by side over the
// container screen, each slot a widget named by its role and items, and a "+" transfer button where a
// transfer handler fits the screen's menu (a transfer that lacks items names them). Closing it returns to that screen.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkRegistry;

public class RecipesGui extends Screen {
    private final JeiRuntime jei;
    private final AbstractContainerScreen<?> parent;
    private final List<RecipeType<?>> types;
    /** The last transfer's error (its missing items), drawn under the recipes. */
    private String error;

    public RecipesGui(JeiRuntime jei, AbstractContainerScreen<?> parent, List<RecipeType<?>> types) {
        super(jei.categories.get(types.get(0).getUid()).getTitle());
        this.jei = jei;
        this.parent = parent;
        this.types = types;
    }

    /** init: each recipe at its place (as many across as fit), its slots and its transfer button */
    @Override
    @SuppressWarnings("unchecked")
    protected void m_7856_() {
        int i = 0;
        for (RecipeType<?> type : types) {
            IRecipeCategory<?> c = jei.categories.get(type.getUid());
            JeiRuntime.TransferHandler handler = jei.transferHandlers.stream().filter(h -> h.recipeType().equals(type) && h.containerClass().isInstance(parent.m_6262_())).findFirst().orElse(null);
            List<Object> recipes = jei.recipes.getOrDefault(type.getUid(), List.of());
            int cols = Math.max(1, Math.min(recipes.size(), f_96543_ / (c.getWidth() + 24)));
            for (Object recipe : recipes) {
                int left = (f_96543_ - cols * (c.getWidth() + 24)) / 2 + i % cols * (c.getWidth() + 24), top = 20 + i / cols * (c.getHeight() + 8);
                List<JeiRuntime.Slot> slots = jei.layout((RecipeType<Object>) type, recipe);
                for (JeiRuntime.Slot s : slots) m_142416_(new SlotWidget(left + s.x, top + s.y, s));
                if (handler != null) m_142416_(new Button(left + c.getWidth() + 2, top + c.getHeight() - 13, 13, 13, Component.m_237113_("+"), b -> transfer(handler, slots), d -> d.get()) {});
                i++;
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280614_(f_96547_, f_96539_, f_96543_ / 2 - 40, 6, 0xFFFFFF, false);
        if (error != null) graphics.m_280614_(f_96547_, Component.m_237113_(error), f_96543_ / 2 - 40, f_96544_ - 16, 0xFF5555, false);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** onClose: back to the container screen */
    @Override
    public void m_7379_() { f_96541_.m_91152_(parent); }

    /** JEI's basic transfer: each input takes one matching item of the inventory or the grid; when some are missing, nothing
     *  moves and the view names them. Otherwise, back on the container screen, the server does the moves (JEI's transfer packet). */
    private void transfer(JeiRuntime.TransferHandler h, List<JeiRuntime.Slot> slots) {
        List<net.minecraft.world.inventory.Slot> menu = parent.m_6262_().f_38839_, grid = menu.subList(h.recipeSlotStart(), h.recipeSlotStart() + h.recipeSlotCount());
        List<ItemStack> have = new ArrayList<>();
        for (net.minecraft.world.inventory.Slot g : menu.subList(h.inventorySlotStart(), h.inventorySlotStart() + h.inventorySlotCount())) have.add(g.m_7993_().m_41777_());
        for (net.minecraft.world.inventory.Slot g : grid) have.add(g.m_7993_().m_41777_());
        List<JeiRuntime.Slot> inputs = slots.stream().filter(s -> s.role == RecipeIngredientRole.INPUT && !s.stacks().isEmpty()).toList();
        List<String> missing = new ArrayList<>();
        for (JeiRuntime.Slot s : inputs) {
            var found = have.stream().filter(st -> !st.m_41619_() && matches(s, st)).findFirst();
            if (found.isPresent()) found.get().m_41774_(1);
            else missing.add(JeiRuntime.name(s.stacks().get(0)));
        }
        error = missing.isEmpty() ? null : "Missing items: " + String.join(", ", missing);
        if (error != null) return;
        int ox = inputs.stream().mapToInt(s -> s.x).min().orElse(0), oy = inputs.stream().mapToInt(s -> s.y).min().orElse(0);
        List<Integer> cells = new ArrayList<>();
        for (JeiRuntime.Slot s : inputs) {
            var cell = grid.stream().filter(g -> g.f_40220_ - grid.get(0).f_40220_ == s.x - ox && g.f_40221_ - grid.get(0).f_40221_ == s.y - oy).findFirst();
            cells.add(cell.isPresent() ? grid.indexOf(cell.get()) : cells.size() < grid.size() ? cells.size() : -1);
        }
        int id = parent.m_6262_().f_38840_;
        f_96541_.m_91152_(parent);
        NetworkRegistry.toServer(c -> move(c.f_9743_, id, h, inputs, cells));
    }

    /** The server's half, on the player's open menu of that id (the cursor's stack is not used): the grid is shift-clicked into the inventory,
     *  then one of each input is taken from an inventory slot holding it into its grid cell; the changes go back to the client. */
    private static void move(ServerPlayer player, int id, JeiRuntime.TransferHandler h, List<JeiRuntime.Slot> inputs, List<Integer> cells) {
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null || menu.f_38840_ != id) return;
        for (int i = h.recipeSlotStart(); i < h.recipeSlotStart() + h.recipeSlotCount(); i++) if (menu.m_38853_(i).m_6657_()) menu.m_150399_(i, 0, ClickType.QUICK_MOVE, player);
        List<net.minecraft.world.inventory.Slot> inv = menu.f_38839_.subList(h.inventorySlotStart(), h.inventorySlotStart() + h.inventorySlotCount());
        for (int n = 0; n < inputs.size(); n++) {
            JeiRuntime.Slot s = inputs.get(n);
            var source = inv.stream().filter(g -> g.m_6657_() && matches(s, g.m_7993_())).findFirst();
            if (cells.get(n) < 0 || source.isEmpty()) continue;
            net.minecraft.world.inventory.Slot target = menu.m_38853_(h.recipeSlotStart() + cells.get(n));
            if (!target.m_6657_()) target.m_5852_(source.get().m_6201_(1));
        }
        menu.m_38946_();
    }

    private static boolean matches(JeiRuntime.Slot s, ItemStack stack) {
        return s.ingredients.stream().anyMatch(i -> i instanceof net.minecraft.class_1856 ing ? ing.test(stack) : ItemStack.m_41656_((ItemStack) i, stack));
    }

    /** One recipe slot: named by its role and items, drawing its first item. */
    private static class SlotWidget extends AbstractWidget {
        private final List<ItemStack> stacks;

        SlotWidget(int x, int y, JeiRuntime.Slot slot) {
            super(x, y, 16, 16, Component.m_237113_(slot.role + ": " + String.join(" | ", slot.stacks().stream().map(JeiRuntime::name).toList())));
            this.stacks = slot.stacks();
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            if (!stacks.isEmpty()) graphics.m_280480_(stacks.get(0), m_252754_(), m_252907_());
        }
    }
}
