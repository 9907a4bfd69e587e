// Stand-in for SlashBlade's blade ingredient: matches blade stacks that meet its request.
package mods.flammpfeil.slashblade.recipe;

import java.util.List;
import java.util.function.Predicate;
import mods.flammpfeil.slashblade.init.SBItems;
import net.minecraft.class_1856;
import net.minecraft.world.item.ItemStack;

public class SlashBladeIngredient implements Predicate<ItemStack> {
    private final RequestDefinition request;

    public SlashBladeIngredient(RequestDefinition request) { this.request = request; }

    /** The recipe ingredient for a request, shown as the blade item. */
    public static class_1856 of(RequestDefinition request) {
        return class_1856.custom(new SlashBladeIngredient(request), request::test, List.of(SBItems.slashblade));
    }

    @Override
    public boolean test(ItemStack stack) { return request.test(stack); }
}
