/*
 * Restyles the client tooltip of any item whose display text matches a fixed Chinese pair or the
 * English phrase "nameless famous". At lowest priority, the gather handler scans the text lines
 * for a marker phrase and swaps attack-damage or long-numeric lines for an animated "INFINITY"
 * line. It recolors every other text line one character at a time and inserts gradient lines near
 * the top. The color handler sets a translucent background and a time-driven border through
 * calculateGradientColor. Every color comes from System.currentTimeMillis() at the moment a helper
 * runs, so each call can produce different colors.
 */
package com.calrevik.shizuku.client;

import com.mojang.datafixers.util.Either;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TooltipStyler {
    // HSV to RGB helper. h/s/v in [0,1]
    private static int hsvToRgb(float h, float s, float v) {
        // Standard sector-based HSV conversion: h*6 picks one of six sectors and f is the position
        // within it. For example, h=0.5, s=1, v=1 gives i=3, f=0, p=0, q=1, so r=0, g=1, b=1,
        // which returns 0x00FFFF.
        float r = 0, g = 0, b = 0;
        float i = (float) Math.floor(h * 6);
        float f = h * 6 - i;
        float p = v * (1 - s);
        float q = v * (1 - f * s);
        float t = v * (1 - (1 - f) * s);
        // h=1.0 gives i=6 and mod 0, the same red as h=0. A negative h gives a negative mod that
        // matches no case, so r, g and b stay 0 and the result is black.
        int mod = ((int) i) % 6;
        switch (mod) {
            case 0:
                r = v;
                g = t;
                b = p;
                break;
            case 1:
                r = q;
                g = v;
                b = p;
                break;
            case 2:
                r = p;
                g = v;
                b = t;
                break;
            case 3:
                r = p;
                g = q;
                b = v;
                break;
            case 4:
                r = t;
                g = p;
                b = v;
                break;
            case 5:
                r = v;
                g = p;
                b = q;
                break;
        }
        // The mask keeps only the low 8 bits of each channel, so r, g and b must stay within [0,1]
        // for 255 to be the top value.
        int ri = ((int) (r * 255.0f)) & 0xFF;
        int gi = ((int) (g * 255.0f)) & 0xFF;
        int bi = ((int) (b * 255.0f)) & 0xFF;
        return (ri << 16) | (gi << 8) | bi;
    }

    // Only applies to items named 无铭有名 or "nameless famous"
    private static boolean isOnlyNamelessFamous(ItemStack stack) {
        // A null or empty stack never gets styled.
        if (stack == null || stack.m_41619_())
            return false;
        // Any exception thrown while reading or lowercasing the name counts as a non-match, not an
        // error.
        try {
            String name = stack.m_41786_().getString();
            String lower = name.toLowerCase();
            // Accept either the Chinese name (无铭有名) or the English name
            if (name.contains("无铭") && name.contains("有名"))
                return true;
            // Reaching the final return means the lowercased name contained "nameless famous".
            // toLowerCase uses the default locale.
            if (!lower.contains("nameless famous"))
                return false;
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    // Look for tooltip strings that look like a huge number (12+ digits)
    private static boolean looksLikeHugeNumber(String text) {
        if (text == null)
            return false;
        // Every non-digit is stripped, so the digits need not be adjacent. "1,000,000,000,000"
        // keeps 13 digits and passes; "Lv 12" keeps 2 and fails.
        String s = text.replaceAll("[^0-9]", "");
        return s.length() >= 12; // 12+ digits
    }

    /**
     * Render text as a component with per-character rainbow colors.
     * Uses System.currentTimeMillis(); each char has a shifted hue plus small
     * saturation/brightness waves.
     */
    private static MutableComponent gradient(String text) {
        // The value advances by 1 every 6 ms and wraps at 360, so the whole rainbow shifts once
        // every 2.16 s.
        long t = System.currentTimeMillis() / 6L % 360L; // animation time
        // keep formatting neutral and ensure no underline
        MutableComponent out = Component.m_237113_("").m_130948_(Style.f_131099_.m_131136_(false));
        // Build each rainbow character as its own component with a distinct color
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // The (i % 2) * 180 term puts odd characters on roughly the opposite hue. At t=0,
            // character 0 gets hue 0 and character 1 gets 18+180=198.
            int hue = (int) ((t + i * 18 + (i % 2) * 180) % 360); // offset with phase to create pattern
            // enhanced saturation and brightness with wave patterns
            float saturation = 0.9f + (float)(Math.sin(t / 80.0 + i * 0.6) * 0.1);
            float brightness = 0.95f + (float)(Math.sin(t / 60.0 + i * 0.4) * 0.05);
    double jumpOffset = Math.sin(t / 40.0 + i * 1.0) * 2.0;
    // The raw saturation already lies in 0.8–1.0 and brightness in 0.9–1.0, so the clamps only
    // guard against float edge values at the ends.
    int rgb = hsvToRgb(hue / 360f, Math.max(0.8f, Math.min(1.0f, saturation)),
              Math.max(0.9f, Math.min(1.0f, brightness)));
            MutableComponent charComponent = Component.m_237113_(String.valueOf(ch))
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(rgb)).m_131136_(false));
            out.m_7220_(charComponent);
        }
        return out;
    }

    /** 攻击伤害: 循环彩色文本，亮度随跳动相位变化 */
    private static MutableComponent infiniteDamage() {
        // The value steps every 10 ms, giving a 3.6 s hue cycle. The "攻击伤害: " prefix keeps default
        // styling; only the appended letters are colored.
        long t = System.currentTimeMillis() / 10L % 360L;
        MutableComponent out = Component.m_237113_("攻击伤害: ");

        // "INFINITY"单词的逐字彩色效果
        String infiniteText = "INFINITY";
        for (int i = 0; i < infiniteText.length(); i++) {
            char ch = infiniteText.charAt(i);
            // Letters sit 25 hue degrees apart, so the eight letters span 175 degrees at any
            // moment.
            int hue = (int) ((t + i * 25) % 360);
            // jump phase with varied offsets for each character
        double jumpOffset = Math.sin(t / 35.0 + i * 1.5) * 2.5;
        // add color variation based on jump
        float saturation = 0.9f + (float)(Math.sin(t / 50.0 + i * 0.7) * 0.1);
        // |jumpOffset| is at most 2.5, so brightness ranges from 0.8 to 1.05 and is passed to
        // hsvToRgb unclamped.
        float brightness = 0.8f + (float)(Math.abs(jumpOffset) / 10.0);
            int rgb = hsvToRgb(hue / 360f, saturation, brightness);
            MutableComponent charComponent = Component.m_237113_(String.valueOf(ch))
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(rgb)).m_131136_(false));
            out.m_7220_(charComponent);
        }

        return out;
    }

    /**
     * Per-character colorful title with hue and brightness varying with a
     * jump phase
     */
    private static MutableComponent jumpingTitle(String text) {
        // Same 10 ms, 360-step clock as infiniteDamage. Each character gets its own sine phase,
        // spaced 1.5 radians apart.
        long t = System.currentTimeMillis() / 10L % 360L;
        MutableComponent out = Component.m_237113_("").m_130948_(Style.f_131099_.m_131136_(false));
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // jump phase amplitude and frequency
            double jumpOffset = Math.sin(t / 30.0 + i * 1.5) * 3.0;
            double waveOffset = Math.sin(t / 60.0 + i * 0.8) * 2.0; // 额外波浪偏移
            // jumpOffset*10 swings the hue by up to ±30 degrees. At t=0, character 1 gets 20 +
            // sin(1.5)*3*10 ≈ 50.
            int hue = (int) ((t + i * 20 + jumpOffset * 10) % 360); // enhanced hue variation based on position
            float saturation = 1.0f;
            // brightness changes with jump motion
            float brightness = 0.8f + (float)(Math.abs(jumpOffset) / 8.0);
            int rgb = hsvToRgb(hue / 360f, saturation, brightness);
            MutableComponent charComponent = Component.m_237113_(String.valueOf(ch))
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(rgb)).m_131136_(false));
            out.m_7220_(charComponent);
        }
        return out;
    }

    /**
     * Recolor all text, similar to but different from jumpingTitle. Uses
     * different offset and hue mapping.
     */
    private static MutableComponent makeAllTextJump(String text) {
        // The clock here steps every 8 ms, a 2.88 s cycle. The input is plain text, so any
        // original per-span styling of the line is replaced by per-character colors.
        long t = System.currentTimeMillis() / 8L % 360L;
        MutableComponent out = Component.m_237113_("").m_130948_(Style.f_131099_.m_131136_(false));
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // enhanced offset from neighbors and different amplitude
            double jumpOffset = Math.sin(t / 30.0 + i * 1.2) * 3.0;
            double waveOffset = Math.sin(t / 60.0 + i * 0.8) * 3.0;
            int hue = (int) ((t + i * 20 + jumpOffset * 10) % 360); // enhanced hue variation
            // saturation changes with jump motion
            float saturation = 0.9f + (float)(Math.abs(jumpOffset) / 8.0);
            float brightness = 0.8f + (float)(Math.abs(jumpOffset) / 12.0);
            int rgb = hsvToRgb(hue / 360f, Math.max(0.7f, Math.min(1.0f, saturation)),
                           Math.max(0.6f, Math.min(1.0f, brightness)));
            MutableComponent charComponent = Component.m_237113_(String.valueOf(ch))
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(rgb)).m_131136_(false));
            out.m_7220_(charComponent);
        }
        return out;
    }

    /** 神器 无铭有名 lore: 单独一段，字体颜色flicker */
    private static MutableComponent createWeaponLore() {
        // The clock steps every 20 ms. charTime adds 15 per character, so neighbouring characters
        // trail each other in the same sine wave.
        long t = System.currentTimeMillis() / 20L % 360L;
        MutableComponent out = Component.m_237113_("").m_130948_(Style.f_131099_.m_131136_(false));
        String loreText = "✦ 神器·无铭有名 ✦";

        for (int i = 0; i < loreText.length(); i++) {
            char ch = loreText.charAt(i);
            // 闪烁效果：颜色快速变化
            double charTime = t + i * 15;
            double jumpOffset = Math.sin(charTime / 30.0) * 3.0;
            // Hue moves at twice charTime plus 25 per index. At t=0, character 2 gets (60+50)%360
            // = 110.
            int hue = (int) ((charTime * 2 + i * 25) % 360); // 快速色相变化
            float saturation = 0.9f + (float) (Math.sin(charTime / 40.0 + i * 0.3) * 0.1f);
            float brightness = 0.8f + (float) (Math.abs(jumpOffset) / 8.0);

            int rgb = hsvToRgb(hue / 360f, saturation, brightness);
            MutableComponent charComponent = Component.m_237113_(String.valueOf(ch))
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(rgb)).m_131136_(false));
            out.m_7220_(charComponent);
        }
        return out;
    }



    /** 粒子系统信息: 单独一段 */
    private static MutableComponent createParticleSystem() {
        long t = System.currentTimeMillis() / 15L % 360L;
        MutableComponent out = Component.m_237113_("").m_130948_(Style.f_131099_.m_131136_(false));
        String particleText = "⚡ 粒子系统: 星空粒子 + 彩虹轨迹 ⚡";

        for (int i = 0; i < particleText.length(); i++) {
            char ch = particleText.charAt(i);
            // 动态色彩：从蓝紫色开始循环
            double charTime = t + i * 12;
            double jumpOffset = Math.sin(charTime / 25.0) * 3.5;
            // % binds tighter than +, so this is 240 + ((i*20) % 60), which cycles 240, 260, 280;
            // i=4 gives 80%60=20, so 260.
            int baseHue = 240 + i * 20 % 60; // 蓝色到紫色范围
            int hue = (int) ((baseHue + charTime * 1.5) % 360);
            float saturation = 0.9f + (float) (Math.sin(charTime / 35.0 + i * 0.4) * 0.1f);
            float brightness = 0.8f + (float) (Math.abs(jumpOffset) / 10.0);

            int rgb = hsvToRgb(hue / 360f, saturation, brightness);
            MutableComponent charComponent = Component.m_237113_(String.valueOf(ch))
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(rgb)).m_131136_(false));
            out.m_7220_(charComponent);
        }
        return out;
    }

    /** 特效说明: 单独一段 */
    private static MutableComponent createSpecialEffects() {
        long t = System.currentTimeMillis() / 12L % 360L;
        MutableComponent out = Component.m_237113_("").m_130948_(Style.f_131099_.m_131136_(false));
        String effectsText = "🌟 特效: 时空扭曲 + 维度切割 🌟";

        for (int i = 0; i < effectsText.length(); i++) {
            char ch = effectsText.charAt(i);
            // 动态色彩：从紫色开始循环
            double charTime = t + i * 18;
            double jumpOffset = Math.sin(charTime / 22.0) * 4.0;
            // As above, this parses as 280 + ((i*25) % 40); i=1 gives 305, i=2 gives 290 and i=3
            // gives 315, before the charTime shift.
            int baseHue = 280 + i * 25 % 40; // 紫色范围
            int hue = (int) ((baseHue + charTime * 2) % 360);
            float saturation = 0.9f + (float) (Math.sin(charTime / 30.0 + i * 0.5) * 0.1f);
            float brightness = 0.8f + (float) (Math.abs(jumpOffset) / 12.0);

            int rgb = hsvToRgb(hue / 360f, saturation, brightness);
            MutableComponent charComponent = Component.m_237113_(String.valueOf(ch))
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(rgb)).m_131136_(false));
            out.m_7220_(charComponent);
        }
        return out;
    }

    /**
     * LOWEST priority makes this run after Forge listeners of higher priority, so it sees and
     * rewrites any lines they added.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onGatherComponents(RenderTooltipEvent.GatherComponents event) {
        ItemStack stack = event.getItemStack();

        if (!isOnlyNamelessFamous(stack))
            return;

        // The list is edited in place through set and add; the caller sees those changes.
        List<Either<FormattedText, TooltipComponent>> elements = event.getTooltipElements();

    // detect whether anti-corrosion and death-not-drop lines already exist
        boolean hasAnti = false;
        boolean hasKeep = false;
        // Only text (left) entries are scanned; TooltipComponent (right) entries are skipped here
        // and in every loop below.
        for (var e : elements) {
            if (e.left().isEmpty()) continue;
            String text = e.left().get() instanceof Component ? ((Component) e.left().get()).getString() :
                        e.left().get().toString();
            if (text.contains("防缴械保护"))
                hasAnti = true;
            if (text.contains("死亡不掉落"))
                hasKeep = true;
        }

        // replace attack damage lines with infinite version
        boolean replacedAttack = false;
        // Sized to the list before any insertion. The replace and recolor loops only call set,
        // which keeps the size, so indexes stay aligned until the adds at the end.
        boolean[] infinite = new boolean[elements.size()];
        for (int i = 0; i < elements.size(); i++) {
            Either<FormattedText, TooltipComponent> e = elements.get(i);
            if (e.left().isPresent()) {
                String text = e.left().get() instanceof Component ? ((Component) e.left().get()).getString()
                        : e.left().get().toString();
                // The first line that contains 攻击伤害 and exceeds 16 characters without spaces is
                // replaced; later such lines are left to the digit check.
                if (!replacedAttack && text.contains("攻击伤害") && text.replace(" ", "").length() > 16) {
                    elements.set(i, Either.left(infiniteDamage()));
                    replacedAttack = true;
                    infinite[i] = true;
                } else if (looksLikeHugeNumber(text)) { // catch numeric-looking attack lines and replace
                    elements.set(i, Either.left(infiniteDamage()));
                    replacedAttack = true;
                    infinite[i] = true;
                }
            }
        }

        // Recolor all existing tooltip text to fit theme (防缴械保护 等); the infinite damage lines keep their own colours
        for (int i = 0; i < elements.size(); i++) {
            Either<FormattedText, TooltipComponent> e = elements.get(i);
            // Lines marked in infinite keep their INFINITY colors; every other text line is
            // rebuilt from its plain string by makeAllTextJump.
            if (e.left().isPresent() && !infinite[i]) {
                String text = e.left().get() instanceof Component ? ((Component) e.left().get()).getString()
                        : e.left().get().toString();
                elements.set(i, Either.left(makeAllTextJump(text)));
            }
        }

    // 在第一行之后插入：防缴械保护 与快捷键说明
    int insertAt = Math.min(1, elements.size()); // 如果列表为空，插到 index=0
    // 插入防缴械保护（仅当原列表中没有）
    if (!hasAnti) elements.add(insertAt, Either.left(gradient(" 防缴械保护 ")));
    // insert the Shift+R line, then the Shift+J line below it
    elements.add(Math.min(insertAt + 2, elements.size()), Either.left(gradient(" Shift+R SuperBadCore")));
    elements.add(Math.min(insertAt + 3, elements.size()), Either.left(gradient(" Shift+J EntityEraser+AllReturn")));
    }

    @SubscribeEvent
    public static void onColor(RenderTooltipEvent.Color event) {
        ItemStack stack = event.getItemStack();
        if (!isOnlyNamelessFamous(stack))
            return;

        // 设置背景为半透明黑色
        event.setBackgroundStart(0x10000000);
        event.setBackgroundEnd(0x10000000);

        // 增强动态色彩：动态边框颜色
        // Reduced to the hour in long before the float cast: a float of the full clock in seconds
        // has no fractional part, and the border would not move.
        long time = System.currentTimeMillis() % 3600000L;
        // time*0.001 is seconds in [0,3600). The end color uses position 0.5, which offsets both
        // its hue and its wave phase from the start color.
        int borderStart = calculateGradientColor((float) (time * 0.001), 0.0f);
        int borderEnd = calculateGradientColor((float) (time * 0.001), 0.5f);

        event.setBorderStart(borderStart);
        event.setBorderEnd(borderEnd);
    }

    private static int calculateGradientColor(float time, float position) {
        // 创建动态多色渐变：沿下方色相表循环
        float hue = (time + position * 0.3f) % 1.0f;
        float[] hueValues = {0.6f, 0.8f, 0.9f, 0.0f, 0.1f, 0.2f, 0.4f, 0.6f};
        float[] satValues = {0.9f, 0.8f, 0.7f, 0.9f, 0.9f, 0.9f, 0.8f, 0.9f};
        float[] valValues = {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};

        // The table is split into 8 slots with linear blending to the next slot. For hue 0.4,
        // hue*8=3.2 gives index 3 (0.0), next index 4 (0.1) and factor 0.2, so the blended hue is
        // 0.02 and saturation stays 0.9.
        int colorIndex = (int) (hue * hueValues.length) % hueValues.length;
        int nextColorIndex = (colorIndex + 1) % hueValues.length;
        float factor = (hue * hueValues.length) % 1.0f;

        float currentHue = hueValues[colorIndex] + (hueValues[nextColorIndex] - hueValues[colorIndex]) * factor;
        float currentSat = satValues[colorIndex] + (satValues[nextColorIndex] - satValues[colorIndex]) * factor;
        float currentVal = valValues[colorIndex] + (valValues[nextColorIndex] - valValues[colorIndex]) * factor;

        // 添加闪烁效果
        float flash = (float) Math.sin(time * 8.0f) * 0.1f + 0.9f; // 快速闪烁
        currentVal *= flash;

        // 添加平滑过渡：在颜色变化时创建渐变效果
        float wave = (float) Math.sin(time * 3.0f + position * 6.28f) * 0.1f + 0.9f;
        currentVal *= wave;

        // 确保颜色足够明亮
        currentVal = Math.max(0.8f, currentVal);

        // hsvToRgb returns only 24 bits, so OR-ing 0xFF000000 makes the border fully opaque.
        return 0xFF000000 | hsvToRgb(currentHue, currentSat, currentVal);
    }
}
