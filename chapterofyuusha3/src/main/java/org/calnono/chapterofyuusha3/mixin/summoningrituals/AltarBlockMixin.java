/*
 * Adds a server-side shortcut to the indestructible summoning altar. When a player sneaks and
 * right-clicks it with the main hand while both hands are empty, the permission_to_damage flag is
 * set in the altar block entity's persistent data. The handler runs at the head of AltarBlock.use.
 * When the shortcut applies, it cancels the original use by supplying SUCCESS; every other click
 * falls through to the altar's normal behaviour.
 */
package org.calnono.chapterofyuusha3.mixin.summoningrituals;

import com.almostreliable.summoningrituals.Registration;
import com.almostreliable.summoningrituals.altar.AltarBlock;
import com.almostreliable.summoningrituals.altar.AltarBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.calnono.chapterofyuusha3.utils.TextBuilder;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AltarBlock.class)
public class AltarBlockMixin {
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    public void use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit, CallbackInfoReturnable<InteractionResult> cir) {
        // Returns at once when level.f_46443_ is true, so nothing below runs on that side and the
        // original use goes ahead unchanged.
        if (level.f_46443_) return;
        // Only the main-hand call counts, so the off-hand pass of the same click does not repeat
        // the work. Other altar blocks, and positions whose block entity is missing or of another
        // type, are left to the original method.
        if (hand == InteractionHand.MAIN_HAND && state.m_60734_().equals(Registration.INDESTRUCTIBLE_ALTAR_BLOCK.get()) && level.m_7702_(pos) instanceof AltarBlockEntity altarBlockEntity) {
            if (player instanceof ServerPlayer serverPlayer) {
                // Sneaking with both hands empty unlocks the altar's block protection
                if (serverPlayer.m_21205_().m_41619_() && serverPlayer.m_21206_().m_41619_() && serverPlayer.m_6144_()) {
                    CompoundTag persistentData = altarBlockEntity.getPersistentData();
                    // The flag is written once. A later unlock skips the write and the m_6596_ and
                    // m_7260_ calls, but it still sends the message and consumes the click.
                    if (!persistentData.m_128471_("permission_to_damage")) {
                        persistentData.m_128379_("permission_to_damage", true);
                        altarBlockEntity.m_6596_();
                        level.m_7260_(pos, state, state, 3);
                    }
                    serverPlayer.m_213846_(TextBuilder.of("该祭坛的方块设置保护已关闭").red().build());
                    // Setting the return value cancels AltarBlock.use, so the altar's own
                    // right-click handling does not run for this gesture.
                    cir.setReturnValue(InteractionResult.SUCCESS);
                }
            }

        }
    }
}
