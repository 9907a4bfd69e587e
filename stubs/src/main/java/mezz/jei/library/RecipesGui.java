// Stand-in for JEI's recipe view: the recipes of the clicked categories laid out side by side over the
// container screen, each slot a widget named by its role and items, and a "+" transfer button where a
// transfer handler fits the screen's menu. Closing it returns to that screen.
package mezz.jei.library;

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
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.GameHost;

public class RecipesGui extends Screen {
    private final JeiRuntime jei;
    private final AbstractContainerScreen<?> parent;
    private final List<RecipeType<?>> types;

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
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** onClose: back to the container screen */
    @Override
    public void m_7379_() { f_96541_.m_91152_(parent); }

    /** JEI's basic transfer: back on the container screen, the grid is emptied into the inventory, then each input
     *  is picked up from an inventory slot holding it, one placed in the grid cell at its place in the layout, the rest put back. */
    private void transfer(JeiRuntime.TransferHandler h, List<JeiRuntime.Slot> slots) {
        f_96541_.m_91152_(parent);
        List<net.minecraft.world.inventory.Slot> menu = parent.m_6262_().f_38839_, grid = menu.subList(h.recipeSlotStart(), h.recipeSlotStart() + h.recipeSlotCount()),
                inv = menu.subList(h.inventorySlotStart(), h.inventorySlotStart() + h.inventorySlotCount());
        for (net.minecraft.world.inventory.Slot g : grid) {
            var free = inv.stream().filter(s -> !s.m_6657_()).findFirst();
            if (g.m_6657_() && free.isPresent()) { click(g, 0); click(free.get(), 0); }
        }
        List<JeiRuntime.Slot> inputs = slots.stream().filter(s -> s.role == RecipeIngredientRole.INPUT).toList();
        int ox = inputs.stream().mapToInt(s -> s.x).min().orElse(0), oy = inputs.stream().mapToInt(s -> s.y).min().orElse(0);
        for (int n = 0; n < inputs.size(); n++) {
            JeiRuntime.Slot s = inputs.get(n);
            var target = grid.stream().filter(g -> g.f_40220_ - grid.get(0).f_40220_ == s.x - ox && g.f_40221_ - grid.get(0).f_40221_ == s.y - oy).findFirst().orElse(n < grid.size() ? grid.get(n) : null);
            var source = inv.stream().filter(g -> g.m_6657_() && s.ingredients.stream().anyMatch(i -> i instanceof net.minecraft.class_1856 ing ? ing.test(g.m_7993_()) : ItemStack.m_41656_((ItemStack) i, g.m_7993_()))).findFirst();
            if (target == null || source.isEmpty()) continue;
            click(source.get(), 0);
            click(target, 1);
            click(source.get(), 0);
        }
    }

    /** The player's click on a slot of the container screen (its client menu, then the server's). */
    private void click(net.minecraft.world.inventory.Slot slot, int button) {
        GameHost.click(button, parent.getGuiLeft() + slot.f_40220_ + 8, parent.getGuiTop() + slot.f_40221_ + 8);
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
