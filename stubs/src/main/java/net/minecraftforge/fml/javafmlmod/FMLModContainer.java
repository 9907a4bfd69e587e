// Stand-in for Forge's container of a Java (@Mod class) mod.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.fml.ModContainer;

public class FMLModContainer extends ModContainer {
    public FMLModContainer(String modId) { super(modId); }
}
