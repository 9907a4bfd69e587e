package com.calrevik.shizuku.registry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "shizuku");

    // 注册“喵喵喵石”
    public static final RegistryObject<Item> MEOW_STONE = ITEMS.register("meow_stone",
            () -> new Item(new Item.Properties())
    );

    /**
     * <b>核心功能：锚定并修饰刀。</b>
     * <p>
     * If the display name contains both "无铭" and "有名", a copy of the stack is returned with
     * the "shizuku:anti_disarm" and "shizuku:keep_on_death" tags set and its name shown in gold.
     * </p>
     * 
     * @param  originalStack <b>[参数详解]</b>
     *                       <p>The original item (blade) to be protected.</p>
     *                       <p>用于合成的原始物品，为 null 或空时原样返回。</p>
     * @return <b>[输出详解]</b>
     *                       <p>A modified copy of the stack, or the original stack if the name does not match.</p>
     *                       <p>名字匹配时返回注入了 NBT 标签的新物品，否则返回原物品。</p>
     */
    public static ItemStack createProtectedBlade(ItemStack originalStack) {
        // Null and empty stacks come back as the same reference, unchanged.
        if (originalStack == null || originalStack.m_41619_()) return originalStack;
        
        // 只要名字里带“无铭”和“有名”，就锚定并强制染金
        String name = originalStack.m_41786_().getString();
        // The check reads the displayed name, so renaming a stack can make it qualify. A name
        // containing only 无铭 is returned untouched.
        if (name.contains("无铭") && name.contains("有名")) {
            // This works on a copy and leaves the caller's stack unmodified, so the caller must
            // use the returned stack.
            ItemStack blade = originalStack.m_41777_();
            CompoundTag tag = blade.m_41784_();
            
            // 1. 注入免疫缴械标签
            tag.m_128379_("shizuku:anti_disarm", true);
            tag.m_128379_("shizuku:keep_on_death", true); // 刀随人走
            
            // 2. 强制将名字颜色改为金色 (display.Name)
            if (!tag.m_128441_("display")) {
                // The display tag is only created when missing, so other entries already in
                // display are kept.
                tag.m_128365_("display", new net.minecraft.nbt.CompoundTag());
            }
            CompoundTag displayTag = tag.m_128469_("display");
            // 转义名字中的反斜杠和引号，保证 JSON 合法
            String escapedName = name.replace("\\", "\\\\").replace("\"", "\\\"");
            // Backslashes are escaped before quotes so the quote escapes are not doubled. Example:
            // a"b\c becomes a\"b\\c inside the JSON text.
            String jsonName = "{\"text\":\"" + escapedName + "\",\"italic\":false,\"color\":\"gold\"}";
            displayTag.m_128359_("Name", jsonName);
            
            return blade;
        }
        
        return originalStack;
    }
}
