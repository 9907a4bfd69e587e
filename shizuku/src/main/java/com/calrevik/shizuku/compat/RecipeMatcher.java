package com.calrevik.shizuku.compat;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_2371;

/**
 * Minimal recipe matching helper for the compat layer.
 *
 * Uses a backtracking search to assign each ingredient a distinct input stack.
 */
public final class RecipeMatcher {

    private RecipeMatcher() {}

    /**
     * Attempts to match the given input stacks against the ingredients.
     *
     * @param input       the list of input stacks.
     * @param ingredients the ingredients to match against.
     * @return an array holding the matched input index for each ingredient, or
     *         {@code null} if the sizes differ or no exact matching exists.
     */
    public static int[] findMatches(List<class_1799> input, class_2371<class_1856> ingredients) {
        if (input.size() != ingredients.size()) {
            return null;
        }

        boolean[] used = new boolean[input.size()];
        int[] result = new int[ingredients.size()];

        if (backtrack(0, input, ingredients, used, result)) {
            return result;
        }
        return null;
    }

    private static boolean backtrack(
            int idx,
            List<class_1799> input,
            class_2371<class_1856> ingredients,
            boolean[] used,
            int[] result) {
        if (idx == ingredients.size()) {
            return true;
        }
        class_1856 ingredient = ingredients.get(idx);
        // Inputs are tried in index order, and the first complete assignment wins. The worst case
        // grows factorially with the number of inputs.
        for (int j = 0; j < input.size(); j++) {
            // Each input may satisfy only one ingredient, which keeps the assignment one-to-one.
            if (used[j]) continue;
            if (ingredient.method_8093(input.get(j))) {
                used[j] = true;
                result[idx] = j;
                if (backtrack(idx + 1, input, ingredients, used, result)) {
                    return true;
                }
                // Release the claim so a later choice for this ingredient, or another ingredient,
                // can use this input.
                used[j] = false;
            }
        }
        return false;
    }
}
