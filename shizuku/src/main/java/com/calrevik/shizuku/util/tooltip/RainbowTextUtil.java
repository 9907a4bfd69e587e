/*
 * Builds chat text components in which each character gets its own color, either fixed or driven
 * by a clock value. Public factories fill a RainbowConfig and pass it to createRainbowText, which
 * calls generateGradientText; that method reads the clock once and asks calculateCharacterColor, a
 * switch over AnimationType, for the color of each non-space character. Only LINEAR output, which
 * ignores the clock, is kept in a shared map keyed by the text and every config field, bounded by
 * a size limit and a timed cleanup. All other types are recomputed on every call, so their
 * animation advances only as often as callers call again.
 */
package com.calrevik.shizuku.util.tooltip;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.Mth;

/**
 * 彩虹文字工具类
 * 提供各种动画效果的彩虹文字生成
 */
public class RainbowTextUtil {

    // ==================== 数据结构定义 ====================

    private static final Map<String, MutableComponent> STATIC_CACHE = new ConcurrentHashMap<>();
    /**
     * Once the map holds this many entries, putToCache empties it completely before adding the
     * next one.
     */
    private static final int MAX_CACHE_SIZE = 500;
    /**
     * Millisecond timestamp of the last cleanupCache check; starting at 0 makes the first lookup
     * run the check at once.
     */
    private static long lastCacheCleanup = 0;

    /**
     * 仅对静态效果使用缓存（LINEAR等不随时间变化的效果）
     */
    private static final Set<AnimationType> STATIC_EFFECTS = Set.of(
        AnimationType.LINEAR
    );

    // ==================== 核心生成方法 ====================

    /**
     * 生成彩虹文字（主要方法）
     * @param text 要处理的文字内容
     * @param config 配置对象
     * @return 处理后的彩虹文字组件
     */
    public static MutableComponent createRainbowText(String text, RainbowConfig config) {
        // 空值安全检查
        if (text == null || text.isEmpty()) {
            // Returns before the cache and the clock are touched, so config is only dereferenced
            // for non-empty text.
            return Component.m_237119_();
        }

        // 对静态效果使用缓存，动态效果直接计算
        if (STATIC_EFFECTS.contains(config.animationType)) {
            // The key is built before generateGradientText can swap an empty color list for white,
            // so an empty list is keyed by its own hash code.
            String cacheKey = generateCacheKey(text, config);
            MutableComponent cached = getFromCache(cacheKey);
            if (cached != null) {
                // The stored component is never handed out itself; the caller gets the result of
                // m_6881_ on it, as on a fresh miss below.
                return cached.m_6881_();
            }

            MutableComponent result = generateGradientText(text, config);
            putToCache(cacheKey, result);
            return result.m_6881_();
        } else {
            // 动态效果每次重新计算
            return generateGradientText(text, config);
        }
    }

    /**
     * 简化版的彩虹文字生成方法
     * @param text 要处理的文字内容
     * @param animationType 动画类型
     * @param colors 颜色数组
     * @return 彩虹文字组件
     */
    public static MutableComponent createRainbowText(String text, AnimationType animationType, List<Integer> colors) {
        // Fields other than type and colors keep the RainbowConfig defaults: speed 1, intensity 1,
        // charSpacing 0.1, colorSpan 1, no reverse.
        RainbowConfig config = new RainbowConfig()
            .setAnimationType(animationType)
            .setColors(colors);
        return createRainbowText(text, config);
    }

    // ==================== 便捷方法 ====================

    /**
     * 创建彩虹文字（单色彩虹渐变，无颜色数组）
     * @param text 要处理的文字内容
     * @return 彩虹文字组件
     */
    public static MutableComponent rainbow(String text) {
        // RAINBOW picks hues through ColorUtils.HSBtoRGB and never reads the color list, which is
        // why no colors are passed.
        RainbowConfig config = new RainbowConfig()
            .setAnimationType(AnimationType.RAINBOW);
        return createRainbowText(text, config);
    }

    /**
     * 创建彩虹文字（可自定义速度，单色彩虹渐变）
     * @param text 要处理的文字内容
     * @param speed 速度
     * @return 彩虹文字组件
     */
    public static MutableComponent rainbow(String text, float speed) {
        // In the rainbow math speed scales the clock by 0.02, so speed 2 shortens a hue cycle from
        // 50 to 25 time units.
        RainbowConfig config = new RainbowConfig()
            .setAnimationType(AnimationType.RAINBOW)
            .setSpeed(speed);
        return createRainbowText(text, config);
    }

    /**
     * 创建呼吸效果文字（可传入颜色数组）
     * @param text 要处理的文字内容
     * @param colors 颜色数组
     * @return 呼吸效果文字组件
     */
    public static MutableComponent breathing(String text, List<Integer> colors) {
        // Breathing phase advances 0.05 radians per time unit times speed, so at speed 1 one cycle
        // takes about 126 units.
        RainbowConfig config = new RainbowConfig()
            .setAnimationType(AnimationType.BREATHING)
            .setColors(colors);
        return createRainbowText(text, config);
    }

    /**
     * 创建呼吸效果文字（可自定义速度，可传入颜色数组）
     * @param text 要处理的文字内容
     * @param colors 颜色数组
     * @param speed 速度
     * @return 呼吸效果文字组件
     */
    public static MutableComponent breathing(String text, List<Integer> colors, float speed) {
        RainbowConfig config = new RainbowConfig()
            .setAnimationType(AnimationType.BREATHING)
            .setColors(colors)
            .setSpeed(speed);
        return createRainbowText(text, config);
    }

    /**
     * 创建波浪效果文字（可传入颜色数组）
     * @param text 要处理的文字内容
     * @param colors 颜色数组
     * @return 波浪效果文字组件
     */
    public static MutableComponent wave(String text, List<Integer> colors) {
        // With the default charSpacing of 0.1 the wave pattern repeats every 10 characters.
        RainbowConfig config = new RainbowConfig()
            .setAnimationType(AnimationType.WAVE)
            .setColors(colors);
        return createRainbowText(text, config);
    }

    /**
     * 创建波浪效果文字（可自定义速度，可传入颜色数组）
     * @param text 要处理的文字内容
     * @param colors 颜色数组
     * @param speed 速度
     * @return 波浪效果文字组件
     */
    public static MutableComponent wave(String text, List<Integer> colors, float speed) {
        RainbowConfig config = new RainbowConfig()
            .setAnimationType(AnimationType.WAVE)
            .setColors(colors)
            .setSpeed(speed);
        return createRainbowText(text, config);
    }

    /**
     * 创建闪烁效果文字（可传入两个颜色）
     * @param text 要处理的文字内容
     * @param color1 颜色1
     * @param color2 颜色2
     * @return 闪烁效果文字组件
     */
    public static MutableComponent blink(String text, int color1, int color2) {
        // The two ints are boxed into a fixed-size list; BLINK shows the first in on phases and
        // the second in off phases, for the whole text at once.
        RainbowConfig config = new RainbowConfig()
            .setAnimationType(AnimationType.BLINK)
            .setColors(color1, color2);
        return createRainbowText(text, config);
    }

    /**
     * 创建闪烁效果文字（可自定义速度，可传入两个颜色）
     * @param text 要处理的文字内容
     * @param color1 颜色1
     * @param color2 颜色2
     * @param speed 速度
     * @return 闪烁效果文字组件
     */
    public static MutableComponent blink(String text, int color1, int color2, float speed) {
        RainbowConfig config = new RainbowConfig()
            .setAnimationType(AnimationType.BLINK)
            .setColors(color1, color2)
            .setSpeed(speed);
        return createRainbowText(text, config);
    }

    /**
     * 创建随机闪烁效果文字（可传入颜色数组）
     * @param text 要处理的文字内容
     * @param colors 颜色数组
     * @return 随机闪烁效果文字组件
     */
    public static MutableComponent randomBlink(String text, List<Integer> colors) {
        // RANDOM_BLINK has no speed overload here; at the default speed 1 colors change every 10
        // time units.
        RainbowConfig config = new RainbowConfig()
            .setAnimationType(AnimationType.RANDOM_BLINK)
            .setColors(colors);
        return createRainbowText(text, config);
    }

    /**
     * 创建渐闪效果文字（可传入颜色数组）
     * @param text 要处理的文字内容
     * @param colors 颜色数组
     * @return 渐闪效果文字组件
     */
    public static MutableComponent shimmer(String text, List<Integer> colors) {
        // With a single color, SHIMMER blends toward white because there is no next color.
        RainbowConfig config = new RainbowConfig()
            .setAnimationType(AnimationType.SHIMMER)
            .setColors(colors);
        return createRainbowText(text, config);
    }

    /**
     * 创建电光效果文字（可传入颜色数组）
     * @param text 要处理的文字内容
     * @param colors 颜色数组
     * @return 电光效果文字组件
     */
    public static MutableComponent electric(String text, List<Integer> colors) {
        RainbowConfig config = new RainbowConfig()
            .setAnimationType(AnimationType.ELECTRIC)
            .setColors(colors);
        return createRainbowText(text, config);
    }

    /**
     * 创建流光效果文字（可传入颜色数组）
     * @param text 要处理的文字内容
     * @param colors 颜色数组
     * @return 流光效果文字组件
     */
    public static MutableComponent flowing(String text, List<Integer> colors) {
        RainbowConfig config = new RainbowConfig()
            .setAnimationType(AnimationType.FLOWING)
            .setColors(colors);
        return createRainbowText(text, config);
    }

    /**
     * 创建流光效果文字（可自定义速度，可传入颜色数组）
     * @param text 要处理的文字内容
     * @param colors 颜色数组
     * @param speed 速度
     * @return 流光效果文字组件
     */
    public static MutableComponent flowing(String text, List<Integer> colors, float speed) {
        // Progress runs over the whole list at 0.03 per time unit times speed, so the seven
        // default colors take about 233 units per pass at speed 1.
        RainbowConfig config = new RainbowConfig()
            .setAnimationType(AnimationType.FLOWING)
            .setColors(colors)
            .setSpeed(speed);
        return createRainbowText(text, config);
    }

    // ==================== 核心渐变生成方法 ====================

    /**
     * 核心方法：生成渐变文字
     */
    private static MutableComponent generateGradientText(String text, RainbowConfig config) {
        // The clock is read once per call, so all characters of one component share an instant and
        // differ only by index.
        long time = getTime();
        MutableComponent result = Component.m_237119_();
        int textLength = text.length();

        // 安全检查颜色数组
        if (config.colors.isEmpty()) {
            // This overwrites the caller's config field; without it the effects that call get(0)
            // or take a modulus by size would fail on an empty list.
            config.colors = Arrays.asList(0xFFFFFF); // 默认白色
        }

        // The index keeps counting across spaces, so a space still advances the gradient position
        // of the characters after it.
        for (int i = 0; i < textLength; i++) {
            char character = text.charAt(i);

            // 特殊处理空格字符 - 避免空格染色
            if (character == ' ') {
                result.m_7220_(Component.m_237113_(" "));
                continue;
            }

            // Each non-space character becomes its own component, styled with the color through
            // TextColor.m_131266_ and appended to the shared result in order.
            int color = calculateCharacterColor(i, textLength, time, config);
            result.m_7220_(Component.m_237113_(String.valueOf(character))
                .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(color))));
        }

        return result;
    }

    /**
     * 计算单个字符的颜色
     */
    private static int calculateCharacterColor(int charIndex, int textLength, long time, RainbowConfig config) {
        // Every AnimationType constant has a case here, so the default branch, giving the first
        // color, is reached only by a constant not listed.
        return switch (config.animationType) {
            case LINEAR -> calculateLinearGradient(charIndex, textLength, time, config);
            case RAINBOW -> calculateRainbowGradient(charIndex, time, config);
            case BREATHING -> calculateBreathingEffect(charIndex, time, config);
            case WAVE -> calculateWaveEffect(charIndex, textLength, time, config);
            case PULSE -> calculatePulseEffect(charIndex, time, config);
            case BLINK -> calculateBlinkEffect(time, config);
            case RANDOM_BLINK -> calculateRandomBlinkEffect(charIndex, time, config);
            case FADE_IN_OUT -> calculateFadeInOutEffect(charIndex, textLength, time, config);
            case SHIMMER -> calculateShimmerEffect(charIndex, textLength, time, config);
            case ELECTRIC -> calculateElectricEffect(charIndex, time, config);
            case FLOWING -> calculateFlowingEffect(charIndex, time, config);
            default -> config.colors.get(0);
        };
    }

    // ==================== 各种动画效果计算 ====================

    /**
     * 计算线性渐变效果（静态）
     */
    private static int calculateLinearGradient(int charIndex, int textLength, long time, RainbowConfig config) {
        // colorSpan is a float, so this is float division. Example: colorSpan 4, index 6 gives
        // 1.5, and with the default charSpacing 0.1 progress is 0.15.
        float normalizedIndex = charIndex / config.colorSpan;
        // For non-negative values the remainder keeps progress in [0, 1): with the defaults index
        // 12 gives 1.2, wrapped to 0.2, so the gradient repeats every 10 characters. The time
        // argument is unused, which is what lets LINEAR results be cached.
        float progress = (normalizedIndex * config.charSpacing) % 1.0f;

        if (config.reverse) {
            progress = 1.0f - progress;
        }

        return ColorUtils.getColorFromGradient(config.colors, progress);
    }

    /**
     * 计算彩虹渐变效果（动态）
     */
    private static int calculateRainbowGradient(int charIndex, long time, RainbowConfig config) {
        float baseHue = charIndex / config.colorSpan;
        // Example with defaults: time 100 and index 3 give 2.0 + 0.3 = 2.3, wrapped to hue 0.3.
        // Intensity is passed as the second HSBtoRGB argument with a fixed 1.0 as the third.
        float hue = (time * config.speed * 0.02f + baseHue * config.charSpacing) % 1.0f;

        if (config.reverse) {
            hue = 1.0f - hue;
        }

        return ColorUtils.HSBtoRGB(hue, config.intensity, 1.0f);
    }

    /**
     * 计算呼吸效果
     */
    private static int calculateBreathingEffect(int charIndex, long time, RainbowConfig config) {
        // The sine is shifted into [0, 1]; each colorSpan characters add one radian of phase, so
        // neighbours breathe slightly out of step.
        float breathe = (float)(Math.sin(time * config.speed * 0.05f + charIndex / config.colorSpan) * 0.5 + 0.5);
        breathe = Mth.m_14036_(breathe, 0.3f, 1.0f); // 保留30%的最小亮度

        // Colors advance once per colorSpan characters and wrap. Example: colorSpan 2 with three
        // colors puts index 5 on color 2 (2.5 truncated) and index 6 back on color 0.
        int colorIndex = (int)(charIndex / config.colorSpan) % config.colors.size();
        int baseColor = config.colors.get(colorIndex);
        return ColorUtils.adjustColorBrightness(baseColor, breathe * config.intensity);
    }

    /**
     * 计算波浪效果
     */
    private static int calculateWaveEffect(int charIndex, int textLength, long time, RainbowConfig config) {
        // Each unit of index / colorSpan * charSpacing is a full 2π, so with defaults one wave
        // spans 10 characters, while time shifts it 0.1 radians per unit at speed 1.
        float wave = (float)Math.sin(time * config.speed * 0.1f + (charIndex / config.colorSpan) * config.charSpacing * Math.PI * 2);
        // The position now lies in [0, intensity]; intensity above 1 can push it past 1 before
        // getColorFromGradient sees it.
        wave = (wave * 0.5f + 0.5f) * config.intensity;

        if (config.reverse) {
            wave = 1.0f - wave;
        }

        return ColorUtils.getColorFromGradient(config.colors, wave);
    }

    /**
     * 计算闪烁效果
     */
    private static int calculateBlinkEffect(long time, RainbowConfig config) {
        // At speed 1 the product grows 0.1 per unit, so the text is on for 10 units and off for
        // 10. A negative speed yields a negative remainder, always below 1, so the text then stays
        // on.
        boolean isOn = (time * config.speed * 0.1f) % 2.0f < 1.0f;
        if (config.reverse) {
            isOn = !isOn;
        }
        return isOn ? config.colors.get(0) : (config.colors.size() > 1 ? config.colors.get(1) : 0x000000);
    }

    /**
     * 计算脉冲效果
     */
    private static int calculatePulseEffect(int charIndex, long time, RainbowConfig config) {
        // The absolute sine peaks twice per sine period, about every 31.4 units at speed 1; the
        // cap keeps intensity above 1 from overshooting the blend.
        float pulse = (float)Math.abs(Math.sin(time * config.speed * 0.1f + charIndex / config.colorSpan));
        pulse = Math.min(1.0f, pulse * config.intensity);

        int colorIndex = (int)(charIndex / config.colorSpan) % config.colors.size();
        int baseColor = config.colors.get(colorIndex);
        // The accent is the next color with wrap-around; with one color base and accent match and
        // the character does not change.
        int accentColor = config.colors.size() > 1
            ? config.colors.get((colorIndex + 1) % config.colors.size())
            : baseColor;

        return ColorUtils.interpolateColor(baseColor, accentColor, pulse);
    }

    /**
     * 计算随机闪烁效果
     */
    private static int calculateRandomBlinkEffect(int charIndex, long time, RainbowConfig config) {
        // 使用字符位置和时间作为随机种子，确保稳定性
        int group = (int)(charIndex / config.colorSpan);
        // The seed is group plus the truncated time step, so group g at step s draws what group g
        // + 1 drew at step s - 1: the random pattern slides one group toward the start of the text
        // each step.
        Random random = new Random(group + (long)(time * config.speed * 0.1f));
        return config.colors.get(random.nextInt(config.colors.size()));
    }

    /**
     * 计算渐显渐隐效果
     */
    private static int calculateFadeInOutEffect(int charIndex, int textLength, long time, RainbowConfig config) {
        float normalizedIndex = charIndex / config.colorSpan;
        // Progress is folded into a triangle: 0 to 1 rises, 1 to 2 falls back, so 1.4 becomes fade
        // 0.6. At speed 1 one rise and fall takes 40 units.
        float progress = (time * config.speed * 0.05f + normalizedIndex * config.charSpacing) % 2.0f;
        float fade = progress > 1.0f ? 2.0f - progress : progress;

        if (config.reverse) {
            fade = 1.0f - fade;
        }

        int colorIndex = (int)(normalizedIndex) % config.colors.size();
        int baseColor = config.colors.get(colorIndex);
        return ColorUtils.adjustColorBrightness(baseColor, fade * config.intensity);
    }

    /**
     * 计算渐闪效果
     */
    private static int calculateShimmerEffect(int charIndex, int textLength, long time, RainbowConfig config) {
        // Subtracting the index term moves the peak toward higher indices as time grows; the
        // negative half of each period is cut to 0 and shows the base color.
        float shimmer = (float)Math.max(0, Math.sin(time * config.speed * 0.15f - (charIndex / config.colorSpan) * config.charSpacing * 2));
        // Cubing narrows the highlight: a sine of 0.5 blends only 0.125 toward the shimmer color.
        shimmer = (float)Math.pow(shimmer, 3) * config.intensity;

        int colorIndex = (int)(charIndex / config.colorSpan) % config.colors.size();
        int baseColor = config.colors.get(colorIndex);
        int shimmerColor = config.colors.size() > 1
            ? config.colors.get((colorIndex + 1) % config.colors.size())
            : 0xFFFFFF;

        return ColorUtils.interpolateColor(baseColor, shimmerColor, shimmer);
    }

    /**
     * 计算电光效果
     */
    private static int calculateElectricEffect(int charIndex, long time, RainbowConfig config) {
        // 为每个字符组创建独立的随机种子
        int group = (int)(charIndex / config.colorSpan);
        // The seed changes every 2 units at speed 1; the factor 31 stops a group from reusing its
        // neighbour's seed one step later, as RANDOM_BLINK does.
        Random random = new Random(group * 31 + (long)(time * config.speed * 0.5f));
        float electric = random.nextFloat();

        // With intensity 1 a draw gives white about 10% of the time, the next color 20% and the
        // base color 70%; from intensity about 3.34 the base color is never chosen, and from 10
        // every draw is white.
        if (electric < 0.1f * config.intensity) {
            return 0xFFFFFF; // 白色闪光
        } else if (electric < 0.3f * config.intensity) {
            int colorIndex = group % config.colors.size();
            // The next index is capped at the last color rather than wrapped, so groups on the
            // last color show it in both non-white outcomes.
            return config.colors.get(Math.min(colorIndex + 1, config.colors.size() - 1));
        } else {
            int colorIndex = group % config.colors.size();
            return config.colors.get(colorIndex);
        }
    }

    /**
     * 计算流光效果
     */
    private static int calculateFlowingEffect(int charIndex, long time, RainbowConfig config) {
        float normalizedIndex = charIndex / config.colorSpan;
        // Progress wraps over the list length, not 1. Example: seven colors and progress 9.25 wrap
        // to 2.25, a quarter of the way from color 2 to color 3.
        float progress = (time * config.speed * 0.03f + normalizedIndex * config.charSpacing) % config.colors.size();

        if (config.reverse) {
            // Reversing turns 0 into size, which interpolateColor clamps to the last color.
            progress = config.colors.size() - progress;
        }

        return interpolateColor(config.colors, progress);
    }

    // ==================== 工具方法 ====================

    /**
     * 颜色插值工具方法
     */
    private static int interpolateColor(List<Integer> colors, float progress) {
        if (colors.isEmpty()) {
            return 0xFFFFFF;
        }
        if (colors.size() == 1) {
            return colors.get(0);
        }

        // 确保progress在有效范围内
        progress = Math.max(0, Math.min(colors.size() - 0.001f, progress));

        int index = (int)progress;
        float fraction = progress - index;

        // No segment leads from the last color back to the first, so progress from size - 1 upward
        // shows the last color flat. Example: three colors, 1.5 blends colors 1 and 2 halfway, 2.5
        // gives color 2.
        if (index >= colors.size() - 1) {
            return colors.get(colors.size() - 1);
        }

        int color1 = colors.get(index);
        int color2 = colors.get(index + 1);
        return ColorUtils.interpolateColor(color1, color2, fraction);
    }

    /**
     * 生成缓存键 - 包含所有影响输出的参数
     */
    private static String generateCacheKey(String text, RainbowConfig config) {
        // Speed is in the key although LINEAR ignores it, so texts differing only in speed are
        // cached separately. Colors enter through List.hashCode, which depends on the elements and
        // their order.
        return text + "|" +
               config.animationType + "|" +
               config.colors.hashCode() + "|" +
               config.speed + "|" +
               config.intensity + "|" +
               config.charSpacing + "|" +
               config.colorSpan + "|" +
               config.reverse;
    }

    /**
     * 从缓存获取静态效果的结果
     */
    private static MutableComponent getFromCache(String key) {
        // Cleanup runs on lookup, not on insert, so the cache only shrinks by time while LINEAR
        // text is being requested.
        cleanupCache();
        return STATIC_CACHE.get(key);
    }

    /**
     * 将静态效果的结果存入缓存
     */
    private static void putToCache(String key, MutableComponent component) {
        if (STATIC_CACHE.size() >= MAX_CACHE_SIZE) {
            // Eviction is all at once: reaching the limit drops every entry before the new one is
            // stored.
            STATIC_CACHE.clear();
        }
        STATIC_CACHE.put(key, component);
    }

    /**
     * 清理缓存
     */
    private static void cleanupCache() {
        long currentTime = System.currentTimeMillis();
        // At most one check per 60 seconds; the timestamp moves even when nothing is cleared, so a
        // cache of 250 entries or fewer waits another full minute.
        if (currentTime - lastCacheCleanup > 60000) {
            if (STATIC_CACHE.size() > MAX_CACHE_SIZE / 2) {
                STATIC_CACHE.clear();
            }
            lastCacheCleanup = currentTime;
        }
    }

    /**
     * 获取游戏时间
     */
    private static long getTime() {
        Minecraft minecraft = Minecraft.m_91087_();
        // The fallback divides milliseconds by 50, so both sources advance 20 units per second and
        // animation speeds match. It wraps every hour, so the float maths of the effects keeps the
        // per-character offsets.
        return minecraft.f_91073_ != null ? minecraft.f_91073_.m_46467_() : (System.currentTimeMillis() / 50 % 72000);
    }

    /**
     * 清空缓存
     */
    public static void clearCache() {
        // Drops every cached LINEAR result; the animated effects store nothing.
        STATIC_CACHE.clear();
    }

    // ==================== 枚举定义 ====================

    /**
     * 动画类型枚举
     */
    public enum AnimationType {
        /**
         * LINEAR is the only constant in STATIC_EFFECTS; PULSE and FADE_IN_OUT have no shortcut
         * factory here and are reached through createRainbowText with a config.
         */
        LINEAR,         // 线性渐变
        RAINBOW,        // 彩虹渐变
        BREATHING,      // 呼吸效果
        WAVE,           // 波浪效果
        PULSE,          // 脉冲效果
        BLINK,          // 闪烁效果
        RANDOM_BLINK,   // 随机闪烁
        FADE_IN_OUT,    // 渐显渐隐
        SHIMMER,        // 渐闪效果
        ELECTRIC,       // 电光效果
        FLOWING         // 流光效果
    }

    // ==================== 配置类 ====================

    /**
     * 彩虹文字配置类
     */
    public static class RainbowConfig {
        /**
         * Arrays.asList gives a fixed-size list, so adding to this default palette throws
         * UnsupportedOperationException.
         */
        public List<Integer> colors = Arrays.asList(0xFF0000, 0xFF8000, 0xFFFF00, 0x00FF00, 0x0000FF, 0x4B0082, 0x9400D3);
        public float speed = 1.0f;
        /**
         * Intensity means something different per effect: an HSB argument, a brightness factor, a
         * blend weight or a scale on spark chances.
         */
        public float intensity = 1.0f;
        /**
         * Used by LINEAR, RAINBOW, WAVE, FADE_IN_OUT, SHIMMER and FLOWING; BREATHING, PULSE,
         * BLINK, RANDOM_BLINK and ELECTRIC ignore it.
         */
        public float charSpacing = 0.1f;
        public float colorSpan = 1.0f; // 每几个字符渐变一次
        public boolean reverse = false;
        public AnimationType animationType = AnimationType.RAINBOW;

        /**
         * 设置颜色跨度
         * @param colorSpan 每几个字符渐变一次，值越小渐变越快
         */
        public RainbowConfig setColorSpan(float colorSpan) {
            // The 0.1 floor keeps every charIndex / colorSpan division finite; assigning the
            // public field directly skips it, and 0 would yield Infinity or NaN positions.
            this.colorSpan = Math.max(0.1f, colorSpan);
            return this;
        }

        public RainbowConfig setColors(Integer... colors) {
            this.colors = Arrays.asList(colors);
            return this;
        }

        public RainbowConfig setColors(List<Integer> colors) {
            // The list is stored as given; generateGradientText may later replace an empty one
            // with white on this config.
            this.colors = colors;
            return this;
        }

        /**
         * Setters return this so the factories can chain them; speed, intensity and charSpacing
         * accept any value, unlike colorSpan.
         */
        public RainbowConfig setSpeed(float speed) {
            this.speed = speed;
            return this;
        }

        public RainbowConfig setIntensity(float intensity) {
            this.intensity = intensity;
            return this;
        }

        public RainbowConfig setCharSpacing(float charSpacing) {
            this.charSpacing = charSpacing;
            return this;
        }

        public RainbowConfig setReverse(boolean reverse) {
            // Read by LINEAR, RAINBOW, WAVE, BLINK, FADE_IN_OUT and FLOWING; the other effects
            // ignore it.
            this.reverse = reverse;
            return this;
        }

        public RainbowConfig setAnimationType(AnimationType animationType) {
            this.animationType = animationType;
            return this;
        }
    }

    // ==================== 预定义颜色数组 ====================
    public static final List<Integer> Rainbow = Arrays.asList(
        0xFF0000, 0xFF8000, 0xFFFF00, 0x7FFF00, 0x00FF00,
        0x00FF7F, 0x00FFFF, 0x007FFF, 0x0000FF, 0x3F00FF,
        0x7F00FF, 0xFF00FF, 0xFF007F, 0xFF0000
    ); // 经典彩虹色

    /**
     * Like Rainbow, each preset is a fixed-size Arrays.asList list meant for the factories' colors
     * argument; elements can be read but the list cannot grow or shrink.
     */
    public static final List<Integer> FIRE_COLORS = Arrays.asList(0xFF0000, 0xFF4500, 0xFF8C00, 0xFFD700, 0xFFF8DC); // 火焰色系

    public static final List<Integer> OCEAN_COLORS = Arrays.asList(0x0080, 0x00FF, 0x00BFFF, 0x87CEEB, 0xE0F6FF); // 海洋色系

    public static final List<Integer> PURPLE_COLORS = Arrays.asList(0x4B0082, 0x8A2BE2, 0x9932CC, 0xBA55D3, 0xE6E6FA); // 紫色系

    public static final List<Integer> ICE_COLORS = Arrays.asList(0x87CEEB, 0x4169E1, 0x0000FF, 0x191970); // 冰雪色系

    public static final List<Integer> GOLD_COLORS = Arrays.asList(0xFFD700, 0xFFA500, 0xFF8C00, 0xDAA520); // 金色系
}
