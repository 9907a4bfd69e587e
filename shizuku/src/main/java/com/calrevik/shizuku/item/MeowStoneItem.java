package com.calrevik.shizuku.item;

import com.calrevik.shizuku.sa.JudgmentConfig;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

public class MeowStoneItem extends class_1792 {

    public MeowStoneItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 level, List<class_2561> tooltipComponents, class_1836 isAdvanced) {
        super.method_7851(stack, level, tooltipComponents, isAdvanced);
        tooltipComponents.add(class_2561.method_43471("item.shizuku.meow_stone.tooltip"));
        tooltipComponents.add(class_2561.method_43471("item.shizuku.meow_stone.tooltip2"));
        // The third line takes its argument from the configured chance each time the tooltip is
        // built; before the server config is loaded that is the default 1 percent.
        tooltipComponents.add(class_2561.method_43469("item.shizuku.meow_stone.tooltip3", Math.round(JudgmentConfig.meowStoneDropChance() * 100)));
    }
}
