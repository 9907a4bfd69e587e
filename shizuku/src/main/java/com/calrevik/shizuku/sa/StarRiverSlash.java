/*
 * Launches a server-side phantom drive for a player along the look direction, with a roll drawn
 * from a fixed table, and maps the current click input to the next combo id. firePhantomSlash
 * reads the blade's color, picks the roll, plays the piercing sound and hands fixed phantom
 * settings to spawnDrive. spawnDrive places, configures and ranks the drive and adds it to the
 * level. Non-player entities and client-side calls produce nothing.
 */
package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.shizuku;

import java.util.EnumSet;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import mods.flammpfeil.slashblade.capability.inputstate.CapabilityInputState;
import mods.flammpfeil.slashblade.entity.EntityDrive;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.util.AttackManager;
import mods.flammpfeil.slashblade.util.InputCommand;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * 星河刃气 / Cosmic River Slash
 *
 * Fires a single phantom drive with a random roll and picks the next combo
 * from the user's current input.
 */
public class StarRiverSlash {

    /** Fallback drive color when the blade has no color of its own. */
    private static final int STAR_COLOR = 0x9370DB;
    /**
     * Used both as the drive's stored speed and as its launch velocity.
     */
    private static final float PHANTOM_SPEED = 1.0F;
    private static final float PHANTOM_SIZE = 1.0F;
    private static final int PHANTOM_LIFETIME = 16;
    /**
     * Passed directly as the drive's damage value and is not multiplied by anything.
     */
    private static final float PHANTOM_DAMAGE_RATIO = 0.7F;

    /**
     * Each of the four rolls is equally likely; 60 and -60 tilt the same amount in opposite
     * directions.
     */
    private static final float[] PHANTOM_ROLLS = {
        0.0F,
        90.0F,
        60.0F,
        -60.0F
    };

    /**
     * Holds only static helpers, and the private constructor prevents instances.
     */
    private StarRiverSlash() {
    }

    public static void firePhantomSlash(LivingEntity entity) {
        // Non-player users and client-side calls fire nothing.
        if (!entity.level().isClientSide && entity instanceof Player player) {
            // The cast holds because the client-side check has already left only the server level.
            ServerLevel level = (ServerLevel) entity.level();
            int colorCode = player.getMainHandItem().getCapability(ItemSlashBlade.BLADESTATE)
                .map(state -> state.getColorCode())
                .orElse(STAR_COLOR);
            float roll = randomPhantomRoll(player.getRandom());

            AttackManager.playPiercingSoundAction(player);

            // An up of 0.4 raises the spawn point, and KnockBacks.cancel is the knockback mode.
            spawnDrive(
                player,
                level,
                roll,
                0.4F,
                colorCode,
                PHANTOM_DAMAGE_RATIO,
                PHANTOM_SIZE,
                PHANTOM_LIFETIME,
                PHANTOM_SPEED,
                KnockBacks.cancel
            );
        }
    }

    /**
     * Picks uniformly from PHANTOM_ROLLS using the caller's random source.
     */
    public static float randomPhantomRoll(RandomSource rand) {
        return PHANTOM_ROLLS[rand.nextInt(PHANTOM_ROLLS.length)];
    }

    /**
     * Picks the next combo from the current input: right click starts the
     * cosmic attack, left click the first combo, otherwise none.
     */
    public static ResourceLocation standbyCommand(LivingEntity user) {
        // A user without an input state is treated as giving no input and gets the none command.
        EnumSet<InputCommand> commands = user.getCapability(CapabilityInputState.INPUT_STATE)
            .map(state -> state.getCommands(user))
            .orElseGet(() -> EnumSet.noneOf(InputCommand.class));

        // Right click is tested first, so holding both buttons still starts the cosmic attack.
        if (commands.contains(InputCommand.R_CLICK)) {
            return shizuku.prefix("cosmic_attack");
        }
        else if (commands.contains(InputCommand.L_CLICK)) {
            return SlashBlade.prefix("combo_a1");
        }
        else {
            return SlashBlade.prefix("none");
        }
    }

    private static void spawnDrive(
        Player player,
        ServerLevel level,
        float roll,
        float up,
        int colorCode,
        float damage,
        float size,
        int lifetime,
        float speed,
        KnockBacks knockback
    ) {
        Vec3 dir = player.getLookAngle();
        // Starts at the feet, rises by three quarters of eye height plus up, then moves 0.3
        // forward; with eye height 1.62 and up 0.4 it sits 1.615 above the feet.
        Vec3 pos = player.position()
            .add(0.0D, player.getEyeHeight() * 0.75D + up, 0.0D)
            .add(player.getLookAngle().scale(0.3D));

        EntityDrive drive = new EntityDrive(SlashBlade.RegistryEvents.Drive, level);
        drive.setPos(pos.x, pos.y, pos.z);
        drive.setDamage(damage);
        drive.setSpeed(speed);
        // Launches along the look vector with zero inaccuracy, using the same speed stored by
        // setSpeed.
        drive.shoot(dir.x, dir.y, dir.z, speed, 0.0F);
        drive.setOwner(player);
        drive.setRotationRoll(roll);
        drive.setColor(colorCode);
        drive.setIsCritical(false);
        drive.setKnockBack(knockback);
        drive.setLifetime(lifetime);
        drive.setBaseSize(size);

        // Without a rank capability the drive keeps whatever rank it starts with.
        player.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT).ifPresent(rank -> {
            drive.setRank(rank.getRankLevel(level.getGameTime()));
        });

        // The drive enters the world only here, after all of its setup.
        level.addFreshEntity(drive);
    }
}
