/*
 * Replaces the normal tooltip of items whose name or tag text contains both "无铭" and "有名" with a
 * custom, animated tooltip box. onTooltipRender detects such a stack, cancels the Forge pre-render
 * event and builds the text lines with generateTooltipText. renderCustomTooltip then uses
 * parseTooltipLines to turn those components into TooltipLine rows: a centred title, one separator
 * and flowing-colour body lines. It sizes the box, scales and clamps it to the screen, and draws
 * the background or border, then the separator and text rows. All of this runs inside one push/pop
 * of the GuiGraphics pose stack, so the z-lift, translation and scale set there apply to every
 * helper it calls.
 */
package com.calrevik.shizuku.client.tooltip;

import com.calrevik.shizuku.util.tooltip.ColorHelper;
import com.calrevik.shizuku.util.tooltip.GradientConfig;
import com.calrevik.shizuku.util.tooltip.ICustomTooltip;
import com.calrevik.shizuku.util.tooltip.RainbowTextUtil;
import com.calrevik.shizuku.util.tooltip.RoundedRectRenderer;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector4i;

/**
 * Shizuku 专用工具提示渲染器
 */
public class ShizukuTooltipRenderer {

    // 背景纹理
    private static final ResourceLocation SHIZUKU_BACKGROUND =
            ResourceLocation.fromNamespaceAndPath("shizuku", "textures/gui/shizuku_blade_bg.png");

    // 分割线中心颜色（半透明橙色）
    private static final int SEPARATOR_COLOR = 0x80FF8040;


    /**
     * 处理工具提示渲染事件
     */
    @SubscribeEvent
    public static void onTooltipRender(RenderTooltipEvent.Pre event) {
        // Only matching stacks are handled; any other stack leaves the event untouched so the
        // default tooltip still draws. Cancelling this Pre event stops the default tooltip, and
        // the custom one is drawn at the event's own x and y.
        ItemStack stack = event.getItemStack();

        // 检查是否是无铭有名武器
        if (isShizukuNamedBlade(stack)) {
            // 取消原版渲染
            event.setCanceled(true);

            // 生成自定义描述文本（包含名字与原版描述）
            List<Component> textLines = generateTooltipText(stack, event.getFont());

            // 使用自定义渲染
            renderCustomTooltip(event.getGraphics(), textLines, event.getX(), event.getY(), event.getFont());
        }
    }

    /**
     * 判断物品是否是无铭有名武器
     */
    private static boolean isShizukuNamedBlade(ItemStack stack) {
        // When m_41619_ reports true, the stack is rejected before any name or tag is read.
        if (stack.m_41619_()) {
            return false;
        }

        // 1. 检查物品名称
        String displayName = stack.m_41786_().getString();
        // Both substrings must appear, in either order and anywhere in the text; a name holding
        // only "有名" fails this check and falls through to the tag checks.
        if (displayName.contains("无铭") && displayName.contains("有名")) {
            return true;
        }

        // 2. 检查自定义NBT数据
        if (stack.m_41782_()) {
            // The tag checks run only when m_41782_ is true: first the "Name" string inside
            // "display", then the top-level "SB.SwordName" string, each with the same
            // two-substring test.
            CompoundTag tag = stack.m_41783_();

            // 检查display标签
            if (tag.m_128441_("display")) {
                CompoundTag displayTag = tag.m_128469_("display");
                if (displayTag.m_128441_("Name")) {
                    String name = displayTag.m_128461_("Name");
                    if (name.contains("无铭") && name.contains("有名")) {
                        return true;
                    }
                }
            }

            // 检查自定义NBT标签
            if (tag.m_128441_("SB.SwordName")) {
                String swordName = tag.m_128461_("SB.SwordName");
                if (swordName.contains("无铭") && swordName.contains("有名")) {
                    return true;
                }
            }
        }

        // Reached only when none of the three sources (display name, display/Name, SB.SwordName)
        // holds both substrings.
        return false;
    }

    /**
     * 生成工具提示文本内容（第一行为物品名称，其后为原版描述和自定义描述）
     */
    private static List<Component> generateTooltipText(ItemStack stack, Font font) {
        // Order matters here, because parseTooltipLines treats index 0 as the centred title and
        // puts its single separator right after it.
        List<Component> tooltip = new ArrayList<>();

        // 物品名称行
        tooltip.add(stack.m_41786_());

        // 获取物品原版描述
        List<Component> itemTooltip = new ArrayList<>();

        // The item's own description lines are gathered into a separate list, called with a null
        // second argument, and then appended after the name.
        stack.m_41720_().m_7373_(stack, null, itemTooltip, TooltipFlag.f_256752_);

        // 添加原版描述
        tooltip.addAll(itemTooltip);
        // Each empty component becomes a 10 px blank row in the box, so two in a row make a 20 px
        // gap before the stat lines.
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237119_());

        tooltip.add(Component.m_237113_("锋利:不可估量"));
        tooltip.add(Component.m_237113_("力量:不可估量"));
        tooltip.add(Component.m_237113_("可爱:不可估量"));
        tooltip.add(Component.m_237113_("魅力:不可估量"));

        tooltip.add(Component.m_237119_());

        tooltip.add(Component.m_237113_("shift + sa释放后可击杀怪物并清除掉落物"));
        // The component from TooltipEventHandler.judgmentKeyHint() sits between the two shift
        // hints exactly as returned.
        tooltip.add(TooltipEventHandler.judgmentKeyHint());
        tooltip.add(Component.m_237113_("shift + alt 可开启坐标位移"));

        tooltip.add(Component.m_237119_());

        tooltip.add(Component.m_237113_("相见时难别亦难，东风无力百花残"));
        tooltip.add(Component.m_237113_("春蚕到死丝方尽，蜡炬成灰泪始干"));

        tooltip.add(Component.m_237119_());

        tooltip.add(Component.m_237113_("  猫羽雫 攻击伤害"));

        tooltip.add(Component.m_237119_());

        // These trailing blanks are skipped when parseTooltipLines searches for the last text
        // line, so the damage line above is the one drawn with the last-line colour list.
        tooltip.add(Component.m_237119_());

        return tooltip;
    }

    /**
     * 渲染自定义工具提示
     *
     * @param guiGraphics   图形上下文
     * @param components    提示文本行
     * @param x             提示框左上角X坐标
     * @param y             提示框左上角Y坐标
     * @param font          字体
     */
    public static void renderCustomTooltip(GuiGraphics guiGraphics, List<Component> components, int x, int y, Font font) {
        // 默认使用DEFAULT类型渲染
        renderCustomTooltip(guiGraphics, components, x, y, font, ICustomTooltip.TooltipType.DEFAULT);
    }

    /**
     * 渲染自定义工具提示（支持类型）
     *
     * @param guiGraphics   图形上下文
     * @param components    提示文本行
     * @param x             提示框左上角X坐标
     * @param y             提示框左上角Y坐标
     * @param font          字体
     * @param tooltipType   提示类型
     */
    public static void renderCustomTooltip(GuiGraphics guiGraphics, List<Component> components, int x, int y, Font font, ICustomTooltip.TooltipType tooltipType) {
        // With an empty list nothing is pushed or drawn, so the pose stack stays balanced.
        if (components.isEmpty()) return;

        // 判断是否是COSMIC类型
        boolean isCosmic = tooltipType == ICustomTooltip.TooltipType.COSMIC;

        // 主颜色列表
        List<Integer> mainColors = ColorHelper.ShizukuBlade;
        // 最后一行描述使用的颜色列表
        List<Integer> lastLineColors = ColorHelper.ShizukuBlade_B;

        // 获取PoseStack
        PoseStack poseStack = guiGraphics.m_280168_();
        // This push is matched by the pop at the end of the method. The 400 z-lift and the later
        // translate and scale all live inside it and are undone together.
        poseStack.m_85836_();

        // 提升Z轴，确保在最顶层渲染
        poseStack.m_252880_(0.0F, 0.0F, 400.0F);

        // 解析文本行结构
        List<TooltipLine> lines = parseTooltipLines(components, font, mainColors, lastLineColors);

        // 计算最大宽度
        int maxWidth = 0;
        for (TooltipLine line : lines) {
            // Each row adds 40 px of horizontal padding. For example, a widest text of 120 px
            // gives maxWidth 160; separators have width 0 and so contribute only 40.
            maxWidth = Math.max(maxWidth, line.width + 40);
        }

        // 计算总高度
        int totalHeight = 16;
        // Height starts at 16 px of padding, then adds 6 per separator and 10 per other row. For
        // the generated text with no item lines: title 10 + separator 6 + 17 body rows × 10 gives
        // 16 + 186 = 202.
        for (TooltipLine line : lines) {
            if (line.isSeparator) {
                totalHeight += 6;
            } else {
                totalHeight += 10;
            }
        }

        // 计算缩放比例，确保提示框不超出屏幕
        int screenWidth = guiGraphics.m_280182_();
        int screenHeight = guiGraphics.m_280206_();
        float scaleX = (screenWidth - 8.0f) / maxWidth;
        float scaleY = (screenHeight - 8.0f) / totalHeight;
        // The scale never exceeds 1 and shrinks the box to fit inside a 4 px margin. For example,
        // a 202 px box on a 400 px screen keeps scale 1 because 392/202 > 1.
        float scale = Math.min(1.0f, Math.min(scaleX, scaleY));

        // 调整x和y，确保提示框不超出屏幕边缘
        x = Math.max(4, Math.min(x, screenWidth - (int)Math.ceil(maxWidth * scale) - 4));
        // The clamp uses the scaled size. With scale 1, totalHeight 202 and screen height 400, y
        // is limited to at most 400 − 202 − 4 = 194 and at least 4.
        y = Math.max(4, Math.min(y, screenHeight - (int)Math.ceil(totalHeight * scale) - 4));

        // 应用位置和缩放
        poseStack.m_252880_(x, y, 0.0F);
        poseStack.m_85841_(scale, scale, 1.0f);

        // 重置x和y为0
        x = 0;
        // After the translate and scale, drawing happens in box-local units from (0,0). The
        // background texture is placed 80 px left of and 140 px above the box in these scaled
        // units; COSMIC skips both the texture and the filled box and draws only the border.
        y = 0;

        // 渲染背景（非COSMIC类型时渲染纹理和填充背景）
        if (!isCosmic) {
            // 渲染Shizuku背景纹理（相对提示框偏移）
            renderShizukuBackground(guiGraphics, x - 80, y - 140, 300, 320);

            // 渲染提示框背景
            renderTooltipBackground(guiGraphics, x, y, maxWidth, totalHeight, mainColors);
        } else {
            // 渲染COSMIC模式的简洁边框
            renderTooltipBorderOnly(guiGraphics, x, y, maxWidth, totalHeight, mainColors);
        }

        // 渲染文本
        int currentY = y + 8;

        // Rows are laid out from 8 px below the top, advancing 6 px per separator and 10 px per
        // row. This matches the height sum above, so the last row ends 8 px above the bottom edge.
        for (TooltipLine line : lines) {
            if (line.isSeparator) {
                // 绘制分割线
                renderSeparatorLine(guiGraphics, x + 8, currentY, maxWidth - 16);
                // The separator is inset 8 px on each side, so it spans maxWidth − 16.
                currentY += 6;
            } else {
                // 渲染文本
                int textX = line.isTitle ? x + (maxWidth - line.width) / 2 : x + 12;
                // Title rows are centred: with maxWidth 160 and width 120, textX is 20. Other rows
                // start at a fixed 12 px indent.
                renderRainbowText(guiGraphics, line.component, textX, currentY, font);
                currentY += 10;
            }
        }

        // This pops the push from the top of the method, discarding the z-lift, translation and
        // scale.
        poseStack.m_85849_();
    }

    /**
     * 渲染环形的一半
     */
    private static void renderRingHalf(GuiGraphics guiGraphics, float centerX, float centerY,
                                       float majorRadius, float minorRadius,
                                       float tiltAngle, float rotationAngle,
                                       int segments, VertexConsumer vertexConsumer,
                                       boolean isFrontHalf, List<Integer> colors) {
        // 获取PoseStack
        PoseStack poseStack = guiGraphics.m_280168_();
        // This push is popped at the end of the method, so the rotation added here does not leak
        // to later drawing.
        poseStack.m_85836_();

        // 设置位置颜色着色器
        RenderSystem.setShader(GameRenderer::m_172808_);

        // 围绕中心点进行变换
        poseStack.m_252880_(centerX, centerY, 0.0F);

        // 应用旋转（2D Canvas旋转）
        poseStack.m_252781_(new Quaternionf().rotationZ((float) Math.toRadians(rotationAngle)));

        // 回到原点
        poseStack.m_252880_(-centerX, -centerY, 0.0F);

        // 获取完整的变换矩阵用于顶点生成
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        poseStack.m_85850_().m_252943_();

        // 使用四边形绘制环形的一半
        float tiltScale = 1.0f - tiltAngle * 0.9f;

        // tiltScale flattens the ring vertically: tiltAngle 0 keeps it circular, while tiltAngle 1
        // leaves 0.1 of the height.
        float normalVal = 1.0f;

        // Each segment covers 2π/segments of arc. With 32 segments, each spans 11.25°.
        for (int i = 0; i < segments; i++) {
            float angle1 = (float) (2 * Math.PI * i / segments);
            float angle2 = (float) (2 * Math.PI * (i + 1) / segments);

            // 计算2D坐标（考虑倾斜）
            float x1Outer = centerX + (float) Math.cos(angle1) * majorRadius;
            // Positions are absolute around centerX and centerY. This is why the pose translates
            // to the centre, rotates and translates back: the rotation then pivots about the ring
            // centre.
            float y1Outer = centerY + (float) Math.sin(angle1) * majorRadius * tiltScale;

            float x2Outer = centerX + (float) Math.cos(angle2) * majorRadius;
            float y2Outer = centerY + (float) Math.sin(angle2) * majorRadius * tiltScale;

            float x1Inner = centerX + (float) Math.cos(angle1) * minorRadius;
            float y1Inner = centerY + (float) Math.sin(angle1) * minorRadius * tiltScale;

            float x2Inner = centerX + (float) Math.cos(angle2) * minorRadius;
            float y2Inner = centerY + (float) Math.sin(angle2) * minorRadius * tiltScale;

            // 计算Z坐标（模拟3D）
            float midY1 = (y1Outer + y1Inner) / 2;
            float midY2 = (y2Outer + y2Inner) / 2;
            // z is the segment's vertical offset from the centre, normalised by the flattened
            // major radius and multiplied by 2.5. Points below the centre on screen (positive
            // sine) get positive z.
            float z1 = (midY1 - centerY) / (majorRadius * tiltScale) * 2.5f;
            float z2 = (midY2 - centerY) / (majorRadius * tiltScale) * 2.5f;

            // 只渲染前半部分或后半部分
            float zAvg = (z1 + z2) / 2;
            // The front half keeps only segments whose average z is above 0, and the back half
            // keeps the rest. Drawing both halves covers every segment exactly once.
            if ((isFrontHalf && zAvg <= 0) || (!isFrontHalf && zAvg > 0)) continue;

            // 根据分段序号选取颜色
            int colorIndex = i * colors.size() / segments;
            // Colours are spread evenly over the segments. With 4 colours and 32 segments,
            // segments 0–7 use colour 0, 8–15 colour 1, and so on; the modulo guards the index.
            int color = colors.get(colorIndex % colors.size());

            // Only RGB is unpacked from the colour; alpha is fixed to 255 in the vertices below.
            int r = color >> 16 & 0xFF;
            int g = color >> 8 & 0xFF;
            int b = color & 0xFF;

            // 绘制两个三角形形成一个四边形（环形的一个段）
            // 使用完整的变换矩阵（包括旋转）
            vertexConsumer.m_252986_(matrix, x1Outer, y1Outer, z1).m_6122_(r, g, b, 255).m_5601_(0.0f, 0.0f, normalVal).m_5752_();
            vertexConsumer.m_252986_(matrix, x1Inner, y1Inner, z1).m_6122_(r, g, b, 255).m_5601_(0.0f, 0.0f, normalVal).m_5752_();
            vertexConsumer.m_252986_(matrix, x2Inner, y2Inner, z2).m_6122_(r, g, b, 255).m_5601_(0.0f, 0.0f, normalVal).m_5752_();

            vertexConsumer.m_252986_(matrix, x1Outer, y1Outer, z1).m_6122_(r, g, b, 255).m_5601_(0.0f, 0.0f, normalVal).m_5752_();
            vertexConsumer.m_252986_(matrix, x2Inner, y2Inner, z2).m_6122_(r, g, b, 255).m_5601_(0.0f, 0.0f, normalVal).m_5752_();
            vertexConsumer.m_252986_(matrix, x2Outer, y2Outer, z2).m_6122_(r, g, b, 255).m_5601_(0.0f, 0.0f, normalVal).m_5752_();
        }

        // 提交渲染
        guiGraphics.m_280091_().m_109911_();
        // This pops the push from the top of the method after m_109911_ has been called on the
        // graphics object's m_280091_.
        poseStack.m_85849_();
    }

    /**
     * 渲染Shizuku背景（添加流动动画效果）
     *
     * @param guiGraphics 图形上下文
     * @param x           绘制X坐标
     * @param y           绘制Y坐标
     * @param width       宽度
     * @param height      高度
     */
    private static void renderShizukuBackground(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // 绑定背景纹理
        RenderSystem.setShaderTexture(0, SHIZUKU_BACKGROUND);
        // The texture, shader and blend set here are global render state, which is why the method
        // resets the shader colour and disables blending at the end.
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // 计算时间因子，创建流动效果（6秒一周）
        long currentTime = System.currentTimeMillis();
        // The phase cycles every 6000 ms; for example, at 1500 ms into the cycle time is 0.25 and
        // baseAngle is 90°.
        float time = (currentTime % 6000L) / 6000.0f;

        // 生成三个不同方向的偏移量
        float baseAngle = time * 360.0f;
        float secondAngle = baseAngle + 120.0f; // +120°
        float thirdAngle = baseAngle + 240.0f; // +240°

        // 计算偏移量
        float offsetRadius = 20.0f;
        // The three offsets sit on a 20 px circle, 120° apart. At baseAngle 90° they are about (0,
        // 20), (−17.3, −10) and (17.3, −10), so the copies orbit the main image as time advances.
        float offsetX1 = (float) Math.cos(Math.toRadians(baseAngle)) * offsetRadius;
        float offsetY1 = (float) Math.sin(Math.toRadians(baseAngle)) * offsetRadius;

        float offsetX2 = (float) Math.cos(Math.toRadians(secondAngle)) * offsetRadius;
        float offsetY2 = (float) Math.sin(Math.toRadians(secondAngle)) * offsetRadius;

        float offsetX3 = (float) Math.cos(Math.toRadians(thirdAngle)) * offsetRadius;
        float offsetY3 = (float) Math.sin(Math.toRadians(thirdAngle)) * offsetRadius;

        // 获取PoseStack用于偏移
        PoseStack poseStack = guiGraphics.m_280168_();

        // 绘制三个带偏移和透明度的背景图片
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.3F);

        // 第一个偏移背景（主方向）
        poseStack.m_85836_();
        // Each ghost copy is drawn at 0.3 alpha inside its own push/pop, so one copy's offset does
        // not add to the next.
        poseStack.m_252880_(offsetX1, offsetY1, 0.0F);
        guiGraphics.m_280163_(SHIZUKU_BACKGROUND, x, y, 0.0F, 0.0F, width, height, width, height);
        poseStack.m_85849_();

        // 第二个偏移背景（+120°方向）
        poseStack.m_85836_();
        poseStack.m_252880_(offsetX2, offsetY2, 0.0F);
        guiGraphics.m_280163_(SHIZUKU_BACKGROUND, x, y, 0.0F, 0.0F, width, height, width, height);
        poseStack.m_85849_();

        // 第三个偏移背景（+240°方向）
        poseStack.m_85836_();
        poseStack.m_252880_(offsetX3, offsetY3, 0.0F);
        guiGraphics.m_280163_(SHIZUKU_BACKGROUND, x, y, 0.0F, 0.0F, width, height, width, height);
        poseStack.m_85849_();

        // 绘制主背景（正常透明度）
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // The full-opacity copy is drawn last and unshifted, so it sits on top of the three faded
        // ones.
        guiGraphics.m_280163_(SHIZUKU_BACKGROUND, x, y, 0.0F, 0.0F, width, height, width, height);

        // 恢复默认颜色
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // The shader colour must go back to opaque white, or later draws would keep the 0.3 alpha.
        RenderSystem.disableBlend();
    }


    /**
     * 渲染提示框背景
     *
     * @param guiGraphics  图形上下文
     * @param x            绘制X坐标
     * @param y            绘制Y坐标
     * @param width        宽度
     * @param height       高度
     * @param borderColors 边框颜色列表
     */
    private static void renderTooltipBackground(GuiGraphics guiGraphics, int x, int y, int width, int height, List<Integer> borderColors) {
        // 使用PoseStack进行渲染
        PoseStack poseStack = guiGraphics.m_280168_();
        // The fill is drawn first and the border second, so the border stays visible over the
        // fill's edge. The fill is light sky blue (135, 206, 250) at alpha 220, with 12 px corners
        // in 16 steps each.
        poseStack.m_85836_();

        // 圆角半径
        float radius = 12.0f;
        // 圆角分段数
        int segments = 16;
        // 创建边框颜色渐变（使用传入的颜色列表，环形渐变）
        GradientConfig borderGradient = new GradientConfig(borderColors, 2.0f,
                GradientConfig.GradientType.BORDER_CIRCULAR, true);

        // 绘制背景 - 使用半透明天蓝色
        RoundedRectRenderer.renderRoundedRect(guiGraphics, x, y, width, height,
                radius, radius, radius, radius, new Vector4i(135,206,250,220), segments);

        // 绘制装饰性渐变边框
        RoundedRectRenderer.renderRoundedRectBorderGradient(guiGraphics, x, y, width, height,
                radius, radius, radius, radius, 1f, borderGradient,
                new Vector4i(255, 255, 255, 255), segments);

        poseStack.m_85849_();
    }

    /**
     * 仅渲染COSMIC模式的简洁边框
     *
     * @param guiGraphics  图形上下文
     * @param x            绘制X坐标
     * @param y            绘制Y坐标
     * @param width        宽度
     * @param height       高度
     * @param borderColors 边框颜色列表
     */
    private static void renderTooltipBorderOnly(GuiGraphics guiGraphics, int x, int y, int width, int height, List<Integer> borderColors) {
        // 使用PoseStack进行渲染
        PoseStack poseStack = guiGraphics.m_280168_();
        // This is the same 12 px, 16-step gradient border as the full background, without the
        // fill, so only the outline appears over whatever lies behind.
        poseStack.m_85836_();

        // 圆角半径
        float radius = 12.0f;
        // 圆角分段数
        int segments = 16;
        // 创建边框颜色渐变（使用传入的颜色列表，环形渐变）
        GradientConfig borderGradient = new GradientConfig(borderColors, 2.0f,
                GradientConfig.GradientType.BORDER_CIRCULAR, true);

        // 绘制装饰性渐变边框
        RoundedRectRenderer.renderRoundedRectBorderGradient(guiGraphics, x, y, width, height,
                radius, radius, radius, radius, 1f, borderGradient,
                new Vector4i(255, 255, 255, 255), segments);

        poseStack.m_85849_();
    }

    /**
     * 绘制分割线
     *
     * @param guiGraphics 图形上下文
     * @param x 起始X坐标（已包含内边距）
     * @param y 绘制Y坐标
     * @param width 分割线宽度
     */
    private static void renderSeparatorLine(GuiGraphics guiGraphics, int x, int y, int width) {
        // 获取PoseStack和Matrix4f
        PoseStack poseStack = guiGraphics.m_280168_();
        // The matrix is read from the current pose, so it already holds the box translation and
        // scale from renderCustomTooltip.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // 启用混合
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // 使用Tesselator直接绘制四边形，以便应用渐变色
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // The buffer takes quads: every four vertices below form one rectangle, and both are
        // uploaded together after the second.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        int endX = x + width;
        // The line is split at its midpoint into two 2 px high quads. Alpha ramps from 0 at each
        // end to 0x80 at the centre, giving a bar that fades out toward both sides.
        int centerX = x + width / 2;

        // 两端透明、中间半透明的橙色渐变
        int edgeColor = 0x00FF8040;        // 透明橙色
        int centerColor = SEPARATOR_COLOR; // 半透明橙色

        // 绘制第一个四边形（起始端到中间）
        addGradientVertex(buffer, matrix, x, y, edgeColor);
        // Vertices go clockwise (top-left, top-right, bottom-right, bottom-left) so each group of
        // four closes a rectangle.
        addGradientVertex(buffer, matrix, centerX, y, centerColor);
        addGradientVertex(buffer, matrix, centerX, y + 2, centerColor);
        addGradientVertex(buffer, matrix, x, y + 2, edgeColor);

        // 绘制第二个四边形（中间到结束端）
        addGradientVertex(buffer, matrix, centerX, y, centerColor);
        addGradientVertex(buffer, matrix, endX, y, edgeColor);
        addGradientVertex(buffer, matrix, endX, y + 2, edgeColor);
        addGradientVertex(buffer, matrix, centerX, y + 2, centerColor);

        // 完成绘制
        BufferUploader.m_231202_(buffer.m_231175_());

        // 禁用混合
        RenderSystem.disableBlend();
    }

    /**
     * 渲染彩虹文本
     */
    private static void renderRainbowText(GuiGraphics guiGraphics, Component component, int x, int y, Font font) {
        // 使用默认文本渲染，彩虹颜色已包含在Component中
        guiGraphics.m_280614_(font, component, x, y, -1642241, false); // 浅蓝白色（0xFFE6F0FF）
    }

    /**
     * 添加渐变顶点到缓冲区
     */
    private static void addGradientVertex(BufferBuilder buffer, Matrix4f matrix, float x, float y, int color) {
        // The colour is unpacked as ARGB; for example, 0x80FF8040 gives alpha 128, red 255, green
        // 128 and blue 64.
        int alpha = (color >> 24) & 0xFF;
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;

        buffer.m_252986_(matrix, x, y, 0.0F).m_6122_(red, green, blue, alpha).m_5752_();
    }

    /**
     * 解析工具提示文本行
     * 
     * @param components 文本组件列表
     * @param font 字体
     * @param mainColors 标题与描述使用的颜色列表
     * @param lastLineColors 最后一行使用的颜色列表
     * @return 解析后的提示行列表
     */
    private static List<TooltipLine> parseTooltipLines(List<Component> components, Font font, List<Integer> mainColors, List<Integer> lastLineColors) {
        // Three flowing colour setups are built: a slower, wider-spanning one for the title, and
        // two faster, tight-spanning ones for body lines that differ only in colour list, so only
        // the last text line looks different.
        List<TooltipLine> lines = new ArrayList<>();

        // 标题行的流动彩色配置
        RainbowTextUtil.RainbowConfig shizukuRainbowConfig = new RainbowTextUtil.RainbowConfig()
                .setSpeed(10.0f)
                .setAnimationType(RainbowTextUtil.AnimationType.FLOWING)
                .setColorSpan(0.1f)
                .setColors(mainColors);
        // 描述行的流动彩色配置
        RainbowTextUtil.RainbowConfig shizukuDescConfig = new RainbowTextUtil.RainbowConfig()
                .setSpeed(17.0f)
                .setAnimationType(RainbowTextUtil.AnimationType.FLOWING)
                .setColorSpan(0.03f)  // 非常紧凑的色彩跨度
                .setColors(mainColors);
        // 最后一行的流动彩色配置
        RainbowTextUtil.RainbowConfig shizukuLastLineConfig = new RainbowTextUtil.RainbowConfig()
                .setSpeed(17.0f)
                .setAnimationType(RainbowTextUtil.AnimationType.FLOWING)
                .setColorSpan(0.03f)  // 非常紧凑的色彩跨度
                .setColors(lastLineColors);

        // 最后一行：最后一个非空白的文本行（生成的描述以空白行结尾）
        int lastTextIndex = components.size() - 1;
        // The scan walks back past lines that are blank once "§"+char codes are removed and
        // whitespace is trimmed, stopping at index 0. For the generated text it lands on the
        // damage line. If every line after the title is blank it stops at 0, and no body line gets
        // the last-line colours.
        while (lastTextIndex > 0 && components.get(lastTextIndex).getString().replaceAll("§.", "").trim().isEmpty()) {
            lastTextIndex--;
        }

        // 解析行
        boolean isFirstLine = true;
        // This flag ensures exactly one separator row, inserted just before the first body
        // component, even when there are several body components.
        boolean separatorAdded = false;

        for (int i = 0; i < components.size(); i++) {
            Component component = components.get(i);
            String text = component.getString().replaceAll("§.", ""); // 移除颜色代码

            if (isFirstLine) {
                // 第一行：作为居中标题
                Component rainbowComponent = RainbowTextUtil.createRainbowText(text, shizukuRainbowConfig);
                // The title width is measured on the stripped text, so the centring in
                // renderCustomTooltip ignores colour codes.
                lines.add(new TooltipLine(rainbowComponent, text, font.m_92895_(text), true, false));
                isFirstLine = false;
            } else {
                // 第二行之前：添加分割线
                if (!separatorAdded) {
                    // Separator rows carry width 0 and an empty component; renderCustomTooltip
                    // draws them as the gradient bar.
                    lines.add(new TooltipLine(Component.m_237119_(), "", 0, false, true)); // 分割线
                    separatorAdded = true;
                }

                // 检查是否是最后一行
                boolean isLastLine = (i == lastTextIndex);

                // 处理描述行（可能包含多行）
                String[] descLines = text.split("\\n");
                // A component containing newlines yields one row per piece. An empty component
                // splits to a single empty piece and so becomes one blank row.
                for (int j = 0; j < descLines.length; j++) {
                    String descLine = descLines[j].replaceAll("§.", ""); // 移除颜色代码
                    // Truly empty pieces are kept as 10 px spacers, while pieces made only of
                    // spaces are dropped and add no height.
                    if (descLine.isEmpty()) {
                        // 空行保留为空白行
                        lines.add(new TooltipLine(Component.m_237119_(), "", 0, false, false));
                    } else if (descLine.trim().isEmpty()) {
                        // 如果只包含空白字符，则跳过
                        continue;
                    } else {
                        // 最后一行使用最后一行配置，其他行使用描述配置
                        boolean isLastDescLine = (isLastLine && j == descLines.length - 1);
                        // Only the final piece of the last text component switches to the
                        // last-line colours; earlier pieces of that same component use the normal
                        // body colours.
                        RainbowTextUtil.RainbowConfig lineConfig = isLastDescLine
                                ? shizukuLastLineConfig
                                : shizukuDescConfig;

                        Component rainbowComponent = RainbowTextUtil.createRainbowText(descLine, lineConfig);
                        // Width is measured on the stripped text and later drives both maxWidth
                        // and the title centring.
                        lines.add(new TooltipLine(rainbowComponent, descLine, font.m_92895_(descLine), false, false));
                    }
                }
            }
        }

        // Rows come back in display order: title, then one separator, then body rows.
        return lines;
    }

    /**
     * 提示行数据类
     */
    private static class TooltipLine {
        /**
         * One drawable row: the coloured component to render, plus the flags and measured width
         * used for layout.
         */
        Component component;
        String text;
        /**
         * Pixel width from the font; 0 for separators and blank rows, so they never widen the box
         * beyond its 40 px padding.
         */
        int width;
        boolean isTitle;  // 是否是标题行
        boolean isSeparator;  // 是否是分割线

        /**
         * isTitle and isSeparator are never both true here; the title and separator are separate
         * rows.
         */
        TooltipLine(Component component, String text, int width, boolean isTitle, boolean isSeparator) {
            this.component = component;
            this.text = text;
            this.width = width;
            this.isTitle = isTitle;
            this.isSeparator = isSeparator;
        }
    }
}
