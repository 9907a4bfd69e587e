/*
 * Container screen for ShizukuCraftMenu that draws its background from a 512x512 texture and
 * layers the falling-petal effect on top. Its hooks drive FallingPetalRenderer in order: m_7856_
 * calls init with the screen size, m_181908_ calls tick, and m_88315_ calls render after super and
 * before m_280072_.
 */
package com.calrevik.shizuku.client.screen;

import com.calrevik.shizuku.menu.ShizukuCraftMenu;
import com.calrevik.shizuku.shizuku;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

public class ShizukuCraftScreen extends AbstractContainerScreen<ShizukuCraftMenu> {

    private static final ResourceLocation BACKGROUND = shizuku.prefix("textures/gui/shizuku_crafting_table_gui.png");

    public ShizukuCraftScreen(ShizukuCraftMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 234;
        this.f_97727_ = 278;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // init rescans textures and respawns all particles, so each m_7856_ call starts the petals
        // afresh.
        FallingPetalRenderer.init(this.f_96543_, this.f_96544_);
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        FallingPetalRenderer.tick(this.f_96543_, this.f_96544_);
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Drawn after super, so the petals sit over everything super draws, and m_280072_ comes
        // last.
        FallingPetalRenderer.render(graphics, this.f_96543_, this.f_96544_, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Copies an f_97726_ by f_97727_ region from the texture's top-left corner to f_97735_,
        // f_97736_.
        graphics.m_280163_(BACKGROUND, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_, 512, 512);
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 8, 6, 4210752, false);
        // With the 278 set in the constructor, this label's y is 184.
        graphics.m_280614_(f_96547_, f_169604_, 39, f_97727_ - 94, 4210752, false);
    }
}
