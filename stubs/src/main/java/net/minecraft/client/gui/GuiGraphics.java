// Stand-in for Minecraft's GUI drawing context: fills, gradients, textured blits and text become vertices
// under the current pose and end up in RenderSystem's draw log (text draws carry their string).
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.datafixers.util.Either;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_332;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Turns fills, gradients, blits and strings into vertices under the current pose and flushes each
 * draw at once. Unlike Minecraft, scissor rectangles are only stacked for scissor() to report and
 * never clip anything.
 */
public class GuiGraphics extends class_332 {
    private static final ShaderInstance TEXT = ShaderInstance.builtin("rendertype_text", DefaultVertexFormat.f_85820_);
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    /** guiWidth */
    public int m_280182_() { return minecraft.m_91268_().m_85445_(); }

    /** guiHeight */
    public int m_280206_() { return minecraft.m_91268_().m_85446_(); }

    /** pose */
    public PoseStack m_280168_() { return pose; }

    @Override
    public class_4587 method_51448() { return pose; }

    /** bufferSource */
    public MultiBufferSource.BufferSource m_280091_() { return bufferSource; }

    @Override
    public class_4597.class_4598 method_51450() { return bufferSource; }

    /** flush */
    public void m_280262_() { bufferSource.m_109911_(); }

    @Override
    public void method_51452() { m_280262_(); }

    /** enableScissor(x1, y1, x2, y2) */
    public void m_280588_(int x1, int y1, int x2, int y2) { scissors.push(new int[] {x1, y1, x2, y2}); }

    /** disableScissor */
    public void m_280618_() { scissors.pop(); }

    /** The innermost scissor rectangle, or null. */
    public int[] scissor() { return scissors.peek(); }

    /** fill(x1, y1, x2, y2, color) */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fillGradient(x1, y1, x2, y2, color, color); }

    @Override
    public void method_25294(int x1, int y1, int x2, int y2, int color) { m_280509_(x1, y1, x2, y2, color); }

    /** fillGradient(x1, y1, x2, y2, colorFrom, colorTo): top to bottom */
    public void m_280024_(int x1, int y1, int x2, int y2, int from, int to) { fillGradient(x1, y1, x2, y2, from, to); }

    private void fillGradient(int x1, int y1, int x2, int y2, int from, int to) {
        if (x1 > x2) { int t = x1; x1 = x2; x2 = t; }
        if (y1 > y2) { int t = y1; y1 = y2; y2 = t; }
        Matrix4f m = pose.m_85850_().m_252922_();
        VertexConsumer vc = bufferSource.m_6299_((RenderType) class_1921.method_51784());
        vc.m_252986_(m, x1, y1, 0).m_193479_(from).m_5752_();
        vc.m_252986_(m, x1, y2, 0).m_193479_(to).m_5752_();
        vc.m_252986_(m, x2, y2, 0).m_193479_(to).m_5752_();
        vc.m_252986_(m, x2, y1, 0).m_193479_(from).m_5752_();
        m_280262_();
    }

    /** renderOutline(x, y, width, height, color) */
    public void m_280637_(int x, int y, int width, int height, int color) {
        m_280509_(x, y, x + width, y + 1, color);
        m_280509_(x, y + height - 1, x + width, y + height, color);
        m_280509_(x, y + 1, x + 1, y + height - 1, color);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        m_280411_(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    /** blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight) */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        float u0 = u / textureWidth, u1 = (u + uWidth) / textureWidth, v0 = v / textureHeight, v1 = (v + vHeight) / textureHeight;
        RenderSystem.setShaderTexture(0, texture);
        RenderSystem.setShader(GameRenderer::m_172817_);
        Matrix4f m = pose.m_85850_().m_252922_();
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        b.m_252986_(m, x, y, 0).m_7421_(u0, v0).m_5752_();
        b.m_252986_(m, x, y + height, 0).m_7421_(u0, v1).m_5752_();
        b.m_252986_(m, x + width, y + height, 0).m_7421_(u1, v1).m_5752_();
        b.m_252986_(m, x + width, y, 0).m_7421_(u1, v0).m_5752_();
        BufferUploader.m_231202_(b.m_231175_());
    }

    /** drawString(font, text, x, y, color, shadow); returns the x after the text */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        int width = font.m_92895_(text);
        Matrix4f m = pose.m_85850_().m_252922_();
        Vector4f a = m.transform(new Vector4f(x, y, 0, 1)), b = m.transform(new Vector4f(x + width, y + font.f_92710_, 0, 1));
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        // Unlike Minecraft, no glyphs are drawn. The text becomes a two-vertex LINES record of its
        // transformed top-left and bottom-right corners, which is passed to RenderSystem.draw with
        // the string.
        List<BufferBuilder.Vertex> box = List.of(
                new BufferBuilder.Vertex(a.x, a.y, a.z, argb, 0, 0, 0, 0xF000F0, 0, 0, 0),
                new BufferBuilder.Vertex(b.x, b.y, b.z, argb, 0, 0, 0, 0xF000F0, 0, 0, 0));
        RenderSystem.setShader(() -> TEXT);
        RenderSystem.draw(shadow ? "text+shadow" : "text", new BufferBuilder.RenderedBuffer(VertexFormat.Mode.LINES, DefaultVertexFormat.f_85815_, box), text);
        return x + width + (shadow ? 1 : 0);
    }

    /** drawString(font, component, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text == null ? null : text.getString(), x, y, color, shadow); }

    /** drawString(font, sequence, x, y, color, shadow) */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return m_280056_(font, text == null ? null : text.text(), x, y, color, shadow); }

    /** renderItem(stack, x, y): a 16x16 GUI item */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack == null || stack.m_41619_()) return;
        pose.m_85836_();
        pose.m_252880_(x + 8, y + 8, 150);
        pose.m_85841_(16.0F, -16.0F, 16.0F);
        minecraft.m_91291_().renderItem(stack, ItemDisplayContext.GUI, 15728880, OverlayTexture.f_118083_, pose, bufferSource);
        pose.m_85849_();
        m_280262_();
    }

    /** Host: an item tooltip as a screen draws it — GatherComponents, Pre (cancel to draw your own), Color, then the box and lines. */
    public void renderTooltip(Font font, List<Component> lines, ItemStack stack, int mouseX, int mouseY) {
        List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>();
        for (Component line : lines) elements.add(Either.left(line));
        // Only left (text) elements are kept. Any TooltipComponent that a GatherComponents
        // listener adds is dropped here, whereas Minecraft would draw it.
        if (MinecraftForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(stack, m_280182_(), m_280206_(), elements, -1))) return;
        List<String> texts = new ArrayList<>();
        for (Either<FormattedText, TooltipComponent> e : elements) e.left().ifPresent(t -> texts.add(t.getString()));
        drawTooltip(font, texts, stack, mouseX, mouseY);
    }

    /** Host: tooltip lines drawn (a widget's come with no stack) — Pre (cancel to draw your own), Color, then the box and lines. */
    public void drawTooltip(Font font, List<String> texts, ItemStack stack, int mouseX, int mouseY) {
        int width = 0;
        for (String t : texts) width = Math.max(width, font.m_92895_(t));
        int height = texts.size() == 1 ? 8 : 10 * texts.size();
        // Minecraft moves a tooltip back inside the screen when it would overflow an edge. Here it
        // stays 12 right and 12 up from the mouse whatever the screen size, unless a Pre listener
        // moves it.
        int x = mouseX + 12, y = mouseY - 12;
        RenderTooltipEvent.Pre pre = new RenderTooltipEvent.Pre(stack, this, x, y, m_280182_(), m_280206_(), font);
        if (MinecraftForge.EVENT_BUS.post(pre)) return;
        x = pre.getX();
        y = pre.getY();
        RenderTooltipEvent.Color color = new RenderTooltipEvent.Color(stack, this, x, y, pre.getFont(), 0xF0100010, 0x505000FF, 0x5028007F);
        MinecraftForge.EVENT_BUS.post(color);
        RenderSystem.note(String.format("tooltip %s: background=#%08X..#%08X border=#%08X..#%08X", stack, color.getBackgroundStart(), color.getBackgroundEnd(), color.getBorderStart(), color.getBorderEnd()));
        fillGradient(x - 3, y - 3, x + width + 3, y + height + 3, color.getBackgroundStart(), color.getBackgroundEnd());
        fillGradient(x - 3, y - 3, x + width + 3, y - 2, color.getBorderStart(), color.getBorderStart());
        fillGradient(x - 3, y + height + 2, x + width + 3, y + height + 3, color.getBorderEnd(), color.getBorderEnd());
        fillGradient(x - 3, y - 2, x - 2, y + height + 2, color.getBorderStart(), color.getBorderEnd());
        fillGradient(x + width + 2, y - 2, x + width + 3, y + height + 2, color.getBorderStart(), color.getBorderEnd());
        for (int i = 0; i < texts.size(); i++) m_280056_(pre.getFont(), texts.get(i), x, y + i * 10 + (i > 0 ? 2 : 0), -1, true);
    }
}
