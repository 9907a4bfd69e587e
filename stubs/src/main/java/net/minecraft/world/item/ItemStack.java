// Stand-in for Minecraft's item stack: an item, a count, an NBT tag and Forge capabilities.
// Upper name; the host makes class_1799 (its intermediary name), which adds the 1.21 members.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.class_1799;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class ItemStack implements ICapabilityProvider {
    /** EMPTY (class_1799.field_8037 is the same kind of value under the lower name) */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private ICapabilityProvider capabilities;
    private boolean capsMade;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) { this(item, count, null); }

    public ItemStack(ItemLike item, int count, CompoundTag tag) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        this.tag = tag;
    }

    /** of(CompoundTag): reads {id, Count, tag} as the game saves a stack. */
    public static class_1799 m_41712_(CompoundTag nbt) {
        Item item = net.minecraft.core.registries.BuiltInRegistries.ITEM.m_7745_(net.minecraft.resources.ResourceLocation.m_135820_(nbt.m_128461_("id")));
        if (item == null) return class_1799.field_8037;
        return new class_1799(item, nbt.m_128451_("Count"), nbt.m_128441_("tag") ? nbt.m_128469_("tag").m_6426_() : null);
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag nbt) {
        nbt.m_128359_("id", String.valueOf(net.minecraft.core.registries.BuiltInRegistries.ITEM.m_7981_(item)));
        nbt.m_128344_("Count", (byte) count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    /** getItem */
    public Item m_41720_() { return isEmptyStack() ? net.minecraft.world.item.Items.f_41852_ : item; }

    /** getCount */
    public int m_41613_() { return isEmptyStack() ? 0 : count; }

    /** setCount */
    public void m_41764_(int value) { count = value; }

    /** grow */
    public void m_41769_(int n) { count += n; }

    /** shrink */
    public void m_41774_(int n) { count -= n; }

    /** split: takes up to n off this stack. */
    public class_1799 m_41620_(int n) {
        int taken = Math.min(n, m_41613_());
        class_1799 out = m_255036_(taken);
        m_41774_(taken);
        return out;
    }

    /** isEmpty */
    public boolean m_41619_() { return isEmptyStack(); }

    private boolean isEmptyStack() { return item == null || item == Items.f_41852_ || count <= 0; }

    /** getMaxStackSize */
    public int m_41741_() { return isEmptyStack() ? 64 : item.m_41459_(); }

    /** isStackable */
    public boolean m_41753_() { return m_41741_() > 1 && !m_41763_(); }

    /** copy */
    public class_1799 m_41777_() { return isEmptyStack() ? class_1799.field_8037 : m_255036_(count); }

    /** copyWithCount */
    public class_1799 m_255036_(int n) {
        if (isEmptyStack()) return class_1799.field_8037;
        // Forge also copies the stack's serialised capability data into the copy; here only the
        // tag is copied, so a copy starts with fresh capabilities.
        return new class_1799(item, n, tag == null ? null : tag.m_6426_());
    }

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        // Only the item and the tag are compared, while Forge also requires the two stacks'
        // capabilities to be compatible.
        return a.m_41720_() == b.m_41720_() && java.util.Objects.equals(a.tag, b.tag) || a.m_41619_() && b.m_41619_();
    }

    // ---- NBT ----

    /** hasTag */
    public boolean m_41782_() { return !isEmptyStack() && tag != null && !tag.m_128456_(); }

    /** getTag */
    public CompoundTag m_41783_() { return tag; }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** setTag */
    public void m_41751_(CompoundTag value) { tag = value; }

    /** getOrCreateTagElement */
    public CompoundTag m_41698_(String key) {
        if (!m_41784_().m_128441_(key)) tag.m_128365_(key, new CompoundTag());
        return tag.m_128469_(key);
    }

    /** getEnchantmentTags */
    public ListTag m_41785_() { return tag == null ? new ListTag() : tag.m_128437_("Enchantments", Tag.TAG_COMPOUND); }

    /** isEnchanted */
    public boolean m_41793_() { return !m_41785_().isEmpty(); }

    // ---- names ----

    /** getHoverName: display.Name when set, else the item's name. */
    public Component m_41786_() {
        CompoundTag display = tag == null ? null : tag.m_128469_("display");
        if (display != null && display.m_128441_("Name")) {
            try {
                MutableComponent name = Component.Serializer.m_130701_(display.m_128461_("Name"));
                // A Name that fails to parse stays in the tag here, whereas the game removes it
                // from the display compound before falling back.
                if (name != null) return name;
            } catch (RuntimeException ignored) {
                // a malformed name falls back to the item's name, as the game does
            }
        }
        return m_41720_().m_7626_(this);
    }

    /** setHoverName */
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41698_("display");
        if (name == null) display.m_128473_("Name");
        else display.m_128359_("Name", Component.Serializer.m_130703_(name));
        return this;
    }

    /** getTooltipLines: the name, then the item's own lines. */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // The game's tooltip also carries the item id in advanced mode, enchantments, attribute
        // modifiers and durability, and fires Forge's tooltip event; here it is only the name and
        // the item's own lines.
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    // ---- damage ----

    /** isDamageableItem */
    public boolean m_41763_() {
        return !isEmptyStack() && item.m_41462_() > 0 && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    /** getDamageValue */
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    /** setDamageValue */
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    /** getMaxDamage */
    public int m_41776_() { return isEmptyStack() ? 0 : item.m_41462_(); }

    /** hurt: true when the stack broke. */
    public boolean m_220157_(int amount, RandomSource random, net.minecraft.server.level.ServerPlayer player) {
        // The game lowers a positive amount by the Unbreaking level, applies a negative amount as
        // repair and fires the player's durability trigger; here the random and the player are
        // unused and any amount of zero or less changes nothing.
        if (!m_41763_() || amount <= 0) return false;
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= m_41776_();
    }

    /** Mixin target (Mojang name holds the body): damages the stack and breaks it when worn out. */
    public <T extends LivingEntity> void hurtAndBreak(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || !m_41763_() || entity instanceof net.minecraft.world.entity.player.Player p && p.m_7500_()) return; // a creative player's items do not wear
        if (m_220157_(amount, entity.m_217043_(), entity instanceof net.minecraft.server.level.ServerPlayer sp ? sp : null)) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    /** useOn */
    public net.minecraft.world.InteractionResult m_41661_(net.minecraft.world.item.context.UseOnContext ctx) { return m_41720_().m_6225_(ctx); }

    /** use */
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, net.minecraft.world.InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** getAttributeModifiers: attribute modifiers from the item for the slot (none here). */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) { return ImmutableMultimap.of(); }

    /** onCraftedBy */
    public void m_41678_(Level level, Player player, int amount) {}

    /** inventoryTick */
    public void m_41666_(Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
        if (!isEmptyStack()) item.m_6883_(this, level, entity, slot, selected);
    }

    // ---- Forge capabilities ----

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, net.minecraft.core.Direction side) {
        // Forge builds a stack's capabilities when it is made and also gathers providers attached
        // through its capability event; here only the item's provider is asked, on the first
        // query, and the answer is kept even if the stack later empties or changes.
        if (!capsMade) {
            capsMade = true;
            capabilities = isEmptyStack() ? null : item.initCapabilities(this, null);
        }
        return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(cap, side);
    }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
