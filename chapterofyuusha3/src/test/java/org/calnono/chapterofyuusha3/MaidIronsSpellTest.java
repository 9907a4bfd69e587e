/*
 * Checks the MaidIronsSpell item in three roles: a stack whose mode flips on a right click in a
 * menu, a bauble that raises a maid's mana attributes, and a modifier on the maid's spell damage
 * and casting cost. maid() spawns a maid tied to the shared static player, with the item worn or
 * not. The "disabled" tag holds the soul-mode choice. mana() and cast() reach the maid's spell
 * data through the IronsSpellbooksProvider and the accessor mixin's invoker. tooltip and cast read
 * the static player, so maid() or the toggle test must have set it first.
 */
package org.calnono.chapterofyuusha3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.utils.SEHelper;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.yimeng261.maidspell.spell.data.MaidIronsSpellData;
import com.github.yimeng261.maidspell.spell.manager.SpellBookManager;
import com.github.yimeng261.maidspell.spell.providers.IronsSpellbooksProvider;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.GameHost;
import org.calnono.chapterofyuusha3.comm.init.ModItems;
import org.calnono.chapterofyuusha3.mixin.touhoulittlemaid.maidspell.ISpellBookProviderAccessor;
import org.junit.jupiter.api.Test;

/** J35: the MaidIronsSpell toggle, its bauble on a maid, and the casting charge of IronsSpellbooksProviderMixin. */
class MaidIronsSpellTest {
    /**
     * Set by maid() and by the toggle test; tooltip() and cast() read it without checking for
     * null.
     */
    private static ServerPlayer player;

    private static EntityMaid maid(boolean wearing, boolean soulMode) {
        player = GameHost.player() != null ? GameHost.player() : GameHost.joinPlayer("Dev");
        EntityMaid maid = (EntityMaid) GameHost.summon(new ResourceLocation("touhou_little_maid:maid"), 2, 64, 2);
        maid.m_21816_(player.m_20148_());
        ItemStack spell = new ItemStack(ModItems.MAID_IRONS_SPELL.get());
        // The "disabled" tag carries soulMode, so true selects the soul-energy mode the tooltip
        // describes.
        spell.m_41784_().m_128379_("disabled", soulMode);
        // When not wearing, the configured stack is built but never placed, so the maid has no
        // bauble.
        if (wearing) maid.getMaidBauble().setStackInSlot(0, spell);
        return maid;
    }

    private static String tooltip(ItemStack stack) {
        // Lines are joined with "|", so an empty tooltip line shows up as "||" between its
        // neighbours.
        return String.join("|", stack.m_41651_(player, TooltipFlag.f_256752_).stream().map(Component::getString).toList());
    }

    @Test
    void rightClickOntoTheSpellTogglesItsModeAndTooltip() {
        GameHost.startServer();
        player = GameHost.joinPlayer("Dev");
        player.m_150109_().m_6211_();
        BlockPos pos = new BlockPos(1, 63, 0);
        // The shizuku crafting table is placed next to the player so that using it opens a menu
        // holding the player's inventory slots.
        player.m_9236_().m_7731_(pos, BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation("shizuku:shizuku_crafting_table")).m_49966_(), 3);
        try {
            GameHost.give(ModItems.MAID_IRONS_SPELL.getId(), 1);
            GameHost.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.UP);
            AbstractContainerMenu menu = player.f_36096_;
            Slot slot = menu.f_38839_.stream().filter(s -> s.m_7993_().m_41720_() == ModItems.MAID_IRONS_SPELL.get()).findFirst().orElseThrow();
            ItemStack stack = slot.m_7993_();
            // The expected text "右击切换功能||正常效果" has an empty line between the hint and the mode
            // line, which the "|" join renders as two bars.
            assertTrue(tooltip(stack).contains("右击切换功能|" + "|正常效果"), tooltip(stack));
            // A PICKUP click with button 1 on the spell's slot is expected to toggle the mode
            // instead of picking up the stack.
            menu.m_150399_(slot.f_40225_, 1, ClickType.PICKUP, player);
            assertTrue(stack.m_41783_().m_128471_("disabled"));
            // The carried stack stays empty and the slot still holds the same stack object, so the
            // mixin consumed the click.
            assertTrue(menu.m_142621_().m_41619_() && slot.m_7993_() == stack, "the click is handled, nothing picked up");
            assertTrue(tooltip(stack).endsWith("|额外消耗主人的灵魂能量"), tooltip(stack));
            menu.m_150399_(slot.f_40225_, 1, ClickType.PICKUP, player);
            assertFalse(stack.m_41783_().m_128471_("disabled"));
            assertTrue(tooltip(stack).endsWith("|正常效果"));
        } finally {
            // Clearing the open menu field and removing the block keeps this test's menu and table
            // out of later tests.
            player.f_36096_ = null;
            player.m_150109_().m_6211_();
            player.m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    @Test
    void baubleOnAMaidAddsManaAndRefillsIt() {
        EntityMaid maid = maid(false, false);
        var max = maid.m_21051_(AttributeRegistry.MAX_MANA.get());
        var regen = maid.m_21051_(AttributeRegistry.MANA_REGEN.get());
        double max0 = max.m_22135_(), regen0 = regen.m_22135_();
        // The bauble is put on twice on purpose: the bonus must be added once, +500 max mana and
        // +10 regen, not +1000 and +20.
        maid.getMaidBauble().setStackInSlot(0, new ItemStack(ModItems.MAID_IRONS_SPELL.get()));
        maid.getMaidBauble().setStackInSlot(0, new ItemStack(ModItems.MAID_IRONS_SPELL.get()));
        assertEquals(max0 + 500, max.m_22135_(), "put on twice, added once");
        assertEquals(regen0 + 10, regen.m_22135_());

        MagicData mana = mana(maid);
        mana.setMana(0);
        GameHost.tick(5);
        // Expects five times the boosted regen after five ticks; with a base regen of 0 that is 5
        // × 10 = 50 mana.
        assertEquals(5 * (regen0 + 10), mana.getMana(), 1e-4, "five ticks of regen, once every 5 ticks");
        GameHost.tick(100);
        // 100 more ticks would refill far past the maximum, so this checks that mana stops at max0
        // + 500.
        assertEquals(max0 + 500, mana.getMana(), 1e-4, "not past the max");

        // Putting the empty stack in slot 0 must remove both bonuses and restore the base values
        // exactly.
        maid.getMaidBauble().setStackInSlot(0, ItemStack.f_41583_);
        assertEquals(max0, max.m_22135_());
        assertEquals(regen0, regen.m_22135_());
        maid.m_146870_();
    }

    @Test
    void spellDamageOfAWearingMaidIsDoubledAndTripledInSoulMode() {
        AbstractSpell spell = new AbstractSpell(10, 0, 0);
        // Mode 0 has no bauble, mode 1 wears it in normal mode, and mode 2 wears it in soul mode.
        // A hit of 2 is expected to take 2, 4 and 6 health.
        for (int mode = 0; mode < 3; mode++) {
            EntityMaid maid = maid(mode > 0, mode == 2);
            LivingEntity target = (LivingEntity) GameHost.summon(new ResourceLocation("minecraft:zombie"), 3, 64, 3);
            target.m_6469_(new SpellDamageSource(maid.m_269291_().m_269104_(maid, maid), spell), 2);
            // Damage is measured as 20 minus the zombie's health afterwards.
            assertEquals(List.of(2f, 4f, 6f).get(mode), 20 - target.m_21223_(), 1e-4, "mode " + mode);
            maid.m_146870_();
            target.m_146870_();
        }
    }

    private static IronsSpellbooksProvider provider(EntityMaid maid) {
        // orElseThrow fails the test if the maid's spell-book manager has no
        // IronsSpellbooksProvider.
        return (IronsSpellbooksProvider) SpellBookManager.getOrCreateManager(maid).getProviders().stream()
                .filter(IronsSpellbooksProvider.class::isInstance).findFirst().orElseThrow();
    }

    /** The maid's mana, as MaidIronsSpellBauble reads it through ISpellBookProviderAccessor. */
    private static MagicData mana(EntityMaid maid) {
        return ((ISpellBookProviderAccessor) provider(maid)).<MaidIronsSpellData>getDataInvoker(maid).getMagicData();
    }

    /** Casts a 30-mana spell with the given mana (and souls); returns {mana left, souls left, cast started}. */
    private static List<Object> cast(boolean wearing, boolean soulMode, float manaBefore, int souls) {
        EntityMaid maid = maid(wearing, soulMode);
        // The owner's souls are set before casting, so soul mode has a known balance to charge.
        SEHelper.setSESouls(player, souls);
        MagicData mana = mana(maid);
        mana.setMana(manaBefore);
        // Starts a spell through the provider's actualCasting, the path the casting mixin changes.
        provider(maid).actualCasting(maid, new SpellData(new AbstractSpell(30, 0, 10), 1));
        maid.m_146870_();
        // Values are read after the maid is removed; the list order is mana, souls, then whether
        // casting started.
        return List.of(mana.getMana(), SEHelper.getSESouls(player), mana.isCasting());
    }

    @Test
    void castingChargesManaAndSoulsOrIsCancelled() {
        // Without the bauble, mana stays at 100 and casting still starts, so no charge is taken.
        assertEquals(List.of(100f, 50, true), cast(false, false, 100, 50), "no bauble: the mod's own cast");
        assertEquals(List.of(70f, 50, true), cast(true, false, 100, 50));
        // 20 mana is less than the 30 charged, so nothing is taken and casting does not start.
        assertEquals(List.of(20f, 50, false), cast(true, false, 20, 50), "too little mana");
        // In soul mode, 100 mana and 50 souls become 70 and 20: 30 of each is charged.
        assertEquals(List.of(70f, 20, true), cast(true, true, 100, 50), "soul mode charges the owner's souls too");
        // With only 10 souls, neither mana nor souls are charged and the cast is cancelled.
        assertEquals(List.of(100f, 10, false), cast(true, true, 100, 10), "too few souls");
        // Resets the owner's souls so later tests do not start with a leftover balance.
        SEHelper.setSESouls(player, 0);
    }
}
