// Stand-in for JEI's focus group (the ingredients a lookup is focused on).
package mezz.jei.api.recipe;

public interface IFocusGroup {
    IFocusGroup EMPTY = () -> true;

    boolean isEmpty();
}
