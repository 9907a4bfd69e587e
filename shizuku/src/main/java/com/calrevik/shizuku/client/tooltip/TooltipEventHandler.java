/*
 * Replaces the standard tooltip for two kinds of items with a themed one: items whose m_41720_
 * result implements ICustomTooltip and supplies its own theme, and blades recognised as this mod's
 * by their blade-state translation key, their NBT or their display name. On a match the event is
 * cancelled, a list of text lines is built and passed to ShizukuTooltipRenderer with the event's
 * graphics, position and font. A blade's theme comes from its translation key, which is read first
 * from the blade-state capability and then from ShareTag or ForgeCaps NBT, and is then mapped to a
 * TooltipType. The chosen theme also decides which block of text lines is produced.
 */
package com.calrevik.shizuku.client.tooltip;

import com.calrevik.shizuku.client.JudgmentControls;
import com.calrevik.shizuku.util.tooltip.ICustomTooltip;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.List;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.client.gui.Font;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class TooltipEventHandler {
    
    /**
     * The ICustomTooltip check runs first, so an item that implements the interface keeps its own
     * theme even if it would also pass the blade checks.
     */
    @SubscribeEvent
    public static void onTooltipRender(RenderTooltipEvent.Pre event) {
        ItemStack stack = event.getItemStack();
        
        // 检查物品是否实现了自定义 tooltip 接口
        if (stack.m_41720_() instanceof ICustomTooltip customTooltipItem) {
            renderCustomTooltip(event, stack, customTooltipItem.getTooltipType());
        }
        // 为本模组的特定刀刃提供特殊视觉效果
        else if (isShizukuNamedBlade(stack)) {
            ICustomTooltip.TooltipType tooltipType = getTooltipTypeForBlade(stack);
            renderCustomTooltip(event, stack, tooltipType);
        }
    }
    
    /**
     * Cancelling first stops the default tooltip from being drawn as well as this one; the
     * replacement is drawn at the x and y the event reports, so it appears where the default one
     * would have.
     */
    private static void renderCustomTooltip(RenderTooltipEvent.Pre event, ItemStack stack, ICustomTooltip.TooltipType tooltipType) {
        // 取消原版tooltip渲染
        event.setCanceled(true);
        
        // 生成tooltip文本内容
        List<Component> textLines = generateTooltipText(stack, event.getFont(), tooltipType);
        
        // 渲染自定义tooltip
        ShizukuTooltipRenderer.renderCustomTooltip(
            event.getGraphics(),
            textLines,
            event.getX(),
            event.getY(),
            event.getFont(),
            tooltipType
        );
    }
    
    /**
     * 检查物品是否是当前模组中具有有趣 Tooltip 的刀刃
     */
    private static boolean isShizukuNamedBlade(ItemStack stack) {
        // 检查物品是否是刀刃
        if (!stack.m_41720_().toString().contains("slashblade")) {
            // Items whose m_41720_ string lacks "slashblade" are rejected before any capability or
            // NBT lookup.
            return false;
        }
        
        // 首先检查能力数据中的 translationKey
        String stateKey = stack.getCapability(ItemSlashBlade.BLADESTATE)
            .map(state -> state.getTranslationKey())
            .orElse("");
            
        // 检查注册的刀刃类型
        if ("item.shizuku.ymblade".equals(stateKey) || 
            "shizuku:ymblade".equals(getBladeName(stack))) {
            return true;
        }
        
        // As with the ymblade check above, either source is enough: stateKey is empty when the
        // capability is absent and getBladeName returns null without matching NBT, and equals
        // treats both as no match.
        if ("item.shizuku.mosmicblade".equals(stateKey) || 
            "shizuku:mosmicblade".equals(getBladeName(stack))) {
            return true;
        }
        
        // 检查显示名称
        String displayName = stack.m_41786_().getString();
        // Both substrings must appear, in any order; the same pair is then tested against the
        // display/Name NBT string and the SB.SwordName NBT string, and the first hit returns true.
        if (displayName.contains("无铭") && displayName.contains("有名")) {
            return true;
        }
        
        // 检查替代显示名称源的 NBT 数据
        CompoundTag tag = stack.m_41783_();
        // Without a tag neither NBT fallback can match, so the answer is false.
        if (tag == null) return false;
        
        // 检查标准显示名称
        if (tag.m_128441_("display")) {
            CompoundTag display = tag.m_128469_("display");
            if (display.m_128441_("Name")) {
                String nbtName = display.m_128461_("Name");
                if (nbtName.contains("无铭") && nbtName.contains("有名")) {
                    return true;
                }
            }
        }
        
        // 检查刀刃名称
        if (tag.m_128441_("SB.SwordName")) {
            String bladeName = tag.m_128461_("SB.SwordName");
            if (bladeName.contains("无铭") && bladeName.contains("有名")) {
                return true;
            }
        }
        
        return false;
    }

    /** Tooltip line showing the key currently bound to JudgmentControls.OPEN. */
    static Component judgmentKeyHint() {
        return Component.m_237110_("tooltip.shizuku.judgment.open",
            JudgmentControls.OPEN.m_90863_());
    }

    /**
     * True only for ItemSlashBlade stacks whose theme resolves to DEFAULT and that pass
     * isShizukuNamedBlade, e.g. a ymblade or a blade matched by name alone; only these get the
     * judgment key line.
     */
    private static boolean isJudgmentBlade(ItemStack stack) {
        return stack.m_41720_() instanceof ItemSlashBlade
            && getTooltipTypeForBlade(stack) == ICustomTooltip.TooltipType.DEFAULT
            && isShizukuNamedBlade(stack);
    }
    
    /**
     * The capability key is checked first, so a mosmicblade is COSMIC even when its NBT lacks the
     * key; otherwise the name from getBladeName decides, e.g. "item.shizuku.time_blade" becomes
     * "shizuku:time_blade" and maps to TIME, while any unlisted or missing name gives DEFAULT.
     */
    private static ICustomTooltip.TooltipType getTooltipTypeForBlade(ItemStack stack) {
        // 首先检查能力 translationKey
        String stateKey = stack.getCapability(ItemSlashBlade.BLADESTATE)
            .map(state -> state.getTranslationKey())
            .orElse("");
            
        if ("item.shizuku.mosmicblade".equals(stateKey)) {
            return ICustomTooltip.TooltipType.COSMIC;
        }
        
        String bladeName = getBladeName(stack);
        if (bladeName == null) return ICustomTooltip.TooltipType.DEFAULT;
        
        return switch (bladeName) {
            case "shizuku:teleport_blade" -> ICustomTooltip.TooltipType.TELEPORT;
            case "shizuku:tornado_blade" -> ICustomTooltip.TooltipType.TORNADO;
            case "shizuku:time_blade" -> ICustomTooltip.TooltipType.TIME;
            case "shizuku:void_blade" -> ICustomTooltip.TooltipType.VOID;
            case "shizuku:unlimited_blade" -> ICustomTooltip.TooltipType.LEGENDARY;
            case "shizuku:moonlight_blade" -> ICustomTooltip.TooltipType.MYSTIC;
            case "shizuku:ganjo_natsuki_blade" -> ICustomTooltip.TooltipType.SUMMER;
            case "shizuku:mosmicblade" -> ICustomTooltip.TooltipType.COSMIC;
            default ->  ICustomTooltip.TooltipType.DEFAULT;
        };
    }
    
    private static int getAttackDamage(ItemStack stack) {
        // 基础伤害
        double dmg = 1.0;
        
        // 从物品获取主手属性修改器
        Multimap<Attribute,AttributeModifier> attrs = stack.m_41638_(EquipmentSlot.MAINHAND);
        
        // 添加所有攻击伤害加成
        for (AttributeModifier mod : attrs.get(Attributes.f_22281_)) {
            if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                dmg += mod.m_22218_();
            }
        }
        
        return (int) dmg;
    }
    
    /**
     * Returns a "namespace:path" name only for translation keys under "item.shizuku.", trying
     * ShareTag before the slashblade:bladestate entry of ForgeCaps; other keys, absent entries or
     * a null tag give null.
     */
    private static String getBladeName(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return null;
        }
        
        // 首先检查 ShareTag 中的 translationKey
        CompoundTag shareTag = tag.m_128469_("ShareTag");
        if (!shareTag.m_128456_()) {
            String translationKey = shareTag.m_128461_("translationKey");
            if (translationKey.startsWith("item.shizuku.")) {
                // Strips the leading "item." and turns only the first remaining dot into a colon,
                // so "item.shizuku.void_blade" gives "shizuku:void_blade".
                return translationKey.substring("item.".length()).replaceFirst("\\.", ":");
            }
        }
        
        // 然后检查 ForgeCaps 中的刀刃能力数据
        CompoundTag forgeCaps = tag.m_128469_("ForgeCaps");
        if (forgeCaps.m_128441_("slashblade:bladestate")) {
            CompoundTag bladeState = forgeCaps.m_128469_("slashblade:bladestate");
            String translationKey = bladeState.m_128461_("translationKey");
            
            if (translationKey.startsWith("item.shizuku.")) {
                return translationKey.substring("item.".length()).replaceFirst("\\.", ":");
            }
        }
        
        return null;
    }
    
    /**
     * Lines come in a fixed order: the stack's name, the lines the item adds itself through
     * m_7373_, a blank line, a theme-specific block, and a closing blank line.
     */
    private static List<Component> generateTooltipText(ItemStack stack, Font font, ICustomTooltip.TooltipType tooltipType) {
        List<Component> tooltip = new ArrayList<>();
        
        // 添加物品名称
        tooltip.add(stack.m_41786_());
        
        // 添加原版tooltip信息
        List<Component> itemTooltip = new ArrayList<>();
        // The item writes into a separate list, with null as the second argument, and that list is
        // appended whole after the name.
        stack.m_41720_().m_7373_(stack, null, itemTooltip, TooltipFlag.Default.f_256752_);
        tooltip.addAll(itemTooltip);
        
        tooltip.add(Component.m_237119_()); // 空行
        
        // 只有非宇宙主题才显示属性和基础描述
        if (tooltipType != ICustomTooltip.TooltipType.COSMIC) {
            // 添加属性显示
            tooltip.add(Component.m_237113_("锋利:不可估量"));
            tooltip.add(Component.m_237113_("力量:不可估量"));
            tooltip.add(Component.m_237113_("可爱:不可估量"));
            tooltip.add(Component.m_237113_("魅力:不可估量"));
            
            // 添加使用说明（通用）
            tooltip.add(Component.m_237119_());
            tooltip.add(Component.m_237113_("shift + sa释放后可击杀怪物并清除掉落物"));
            // The judgment key line goes right after the first usage line and only for
            // isJudgmentBlade stacks; COSMIC blades never reach it because this branch is skipped
            // for them.
            if (isJudgmentBlade(stack)) {
                tooltip.add(judgmentKeyHint());
            }
            tooltip.add(Component.m_237113_("shift + alt 可开启坐标位移"));
            tooltip.add(Component.m_237119_()); // 空行

            // 添加诗句
            tooltip.add(Component.m_237113_("相见时难别亦难，东风无力百花残"));
            tooltip.add(Component.m_237113_("春蚕到死丝方尽，蜡炬成灰泪始干"));

            tooltip.add(Component.m_237119_()); // 空行
            tooltip.add(Component.m_237113_("  猫羽雫 攻击伤害"));
        } else {
            // 宇宙主题只显示特殊描述
            tooltip.add(Component.m_237113_("Shift + X 开启星河领域"));
            tooltip.add(Component.m_237113_("长按右键释放星河斩"));
            tooltip.add(Component.m_237119_()); // 空行

            // 添加特殊诗句
            tooltip.add(Component.m_237113_("星河落九天，刃光映万古"));
            tooltip.add(Component.m_237113_("一剑斩星辰，万象皆俯首"));

            tooltip.add(Component.m_237119_()); // 空行

            // 特殊攻击伤害描述
            tooltip.add(Component.m_237113_("攻击伤害: 越打越高"));
        }
        // Both branches fall through to this blank line, so the list always ends with an empty
        // component.
        tooltip.add(Component.m_237119_()); // 空行
        
        return tooltip;
    }
}
