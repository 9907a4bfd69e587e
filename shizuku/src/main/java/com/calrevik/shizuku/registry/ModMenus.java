/*
 * Registers the craft-table menu type and, on the client only, links it to ShizukuCraftScreen.
 */
package com.calrevik.shizuku.registry;

import com.calrevik.shizuku.client.screen.ShizukuCraftScreen;
import com.calrevik.shizuku.menu.ShizukuCraftMenu;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
    /**
     * IForgeMenuType.create hands the opening packet's extra buffer to ShizukuCraftMenu::open, so
     * whatever open reads must have been written on the server side when the menu is opened.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "shizuku");

    // 注册菜单类型，使用 IForgeMenuType 以支持 extraData
    public static final RegistryObject<MenuType<ShizukuCraftMenu>> SHIZUKU_CRAFT_TABLE = MENUS.register("shizuku_craft_table",
            () -> IForgeMenuType.create(ShizukuCraftMenu::open)
    );
    
    // 客户端设置：将 Menu 绑定到 Screen
    @OnlyIn(Dist.CLIENT)
    public static void onClientSetup() {
        // SHIZUKU_CRAFT_TABLE.get() only resolves after menu registration has run, so this must be
        // called after that point, for instance during client setup.
        MenuScreens.m_96206_(SHIZUKU_CRAFT_TABLE.get(), (menu, playerInventory, title) -> 
            new ShizukuCraftScreen(menu, playerInventory, title)
        );
    }
}
