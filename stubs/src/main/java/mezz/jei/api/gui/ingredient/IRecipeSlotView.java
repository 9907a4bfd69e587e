// Stand-in for JEI's view of one recipe slot.
package mezz.jei.api.gui.ingredient;

import java.util.List;
import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeSlotView {
    RecipeIngredientRole getRole();

    /** The ingredients shown in the slot (item stacks or ingredients). */
    List<Object> getAllIngredients();
}
