// Stand-in for Minecraft's damage type: its message id and whether it passes invulnerability.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, boolean bypassesInvulnerability) {
}
