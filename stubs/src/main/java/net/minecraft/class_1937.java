// Stand-in for the intermediary name of Level (the top of the level chain: Level extends it).
package net.minecraft;

import net.minecraft.world.level.Level;

public abstract class class_1937 {
    private Level self() { return (Level) this; }

    /** isClient */
    public boolean method_8608() { return self().m_5776_(); }

    /** getRecipeManager */
    public net.minecraft.world.item.crafting.RecipeManager method_8433() { return self().m_7465_(); }

    /** getPlayerByUuid */
    public class_1657 method_18470(java.util.UUID uuid) { return self().m_46003_(uuid); }

    /** getRegistryManager */
    public class_5455 method_30349() { return self().m_9598_(); }

    /** getTime */
    public long method_8510() { return self().m_46467_(); }
}
