/*
 * Runs a two-hit cross slash on the server for a Player. It reads the blade colour and base damage
 * once, plays a sound and draws an aura. It then fires a 45° slash through SakuraEnd.doSlash and
 * draws starburst particles three blocks ahead. A TickTask queued two ticks later fires the
 * opposite -45° slash at the same strength, then draws a cross explosion and plays a second sound
 * at that same point. The delayed task captures the colour, damage and point computed here, so
 * nothing is recalculated for the second hit.
 */
package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.util.DamageCalculator;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.slasharts.SakuraEnd;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * 宇宙十字斩 (Cosmic Cross Slash)
 * 
 * 效果：
 * - 召唤宇宙能量，斩出十字形的刀气
 * - 先后斩出两道交叉的斜向刀气，间隔 2 tick
 * - 带有华丽的星空特效
 */
public class CosmicCrossSlash {
    
    /**
     * Fallback colour, used only when the held item has no BLADESTATE capability to read a colour
     * from.
     */
    private static final int COSMIC_COLOR = 0x9370DB; // 宇宙紫色
    
    /**
     * 执行宇宙十字斩
     */
    public static void doCosmicCrossSlash(LivingEntity entity) {
        // Returns early when the level check is true or the entity is not a Player; the bound
        // player is what both doSlash calls need.
        if (entity.m_9236_().m_5776_() || !(entity instanceof Player player)) {
            return;
        }
        
        // This cast depends on the guard above having let execution through.
        ServerLevel serverLevel = (ServerLevel) entity.m_9236_();
        Vec3 lookAngle = entity.m_20154_();
        // A snapshot taken once: if the player moves during the two-tick delay, the second slash's
        // particles and sound still land where the first slash was aimed.
        Vec3 position = entity.m_20182_();
        
        // 获取刀的颜色
        int colorCode = entity.m_21205_().getCapability(ItemSlashBlade.BLADESTATE)
            .map(state -> state.getColorCode()).orElse(COSMIC_COLOR);
        
        // 计算伤害
        float baseDamage = DamageCalculator.calculateRefinedDamage(entity, 1.0f);
        
        // 播放宇宙能量聚集声音
        serverLevel.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 
            SoundEvents.f_11739_, SoundSource.PLAYERS, 1.5f, 1.5f);
        
        // 创建宇宙能量聚集特效
        createCosmicAura(serverLevel, position, lookAngle);
        
        // 第一道斜斩
        SakuraEnd.doSlash(player, 45f, colorCode, new Vec3(0, 0.2, 0.8), 
            true, true, baseDamage * 0.6f, KnockBacks.cancel);
        
        // 创建刀气前方的星光特效
        Vec3 slashPos = position.m_82549_(lookAngle.m_82490_(3));
        // slashPos is position plus three times the look vector, so a player at (0,64,0) looking
        // along +x gives (3,64,0); the starburst is then drawn one block higher.
        createStarburstParticles(serverLevel, slashPos);
        
        // 延迟2tick后进行第二道反向斜斩
        serverLevel.m_7654_().m_6937_(new TickTask(serverLevel.m_7654_().m_129921_() + 2, () -> {
            // The queued tick is the server's current tick count plus 2. Both entity checks must
            // pass, otherwise the second slash, explosion and sound are all skipped together.
            if (!entity.m_6084_() || entity.m_213877_()) return;
            
            // 第二道斜斩
            SakuraEnd.doSlash(player, -45f, colorCode, new Vec3(0, 0.2, 0.8), 
                false, true, baseDamage * 0.6f, KnockBacks.smash);
            
            // 创建十字爆炸特效
            createCrossExplosion(serverLevel, slashPos);
            
            // 播放重击声音
            serverLevel.m_6263_(null, slashPos.f_82479_, slashPos.f_82480_, slashPos.f_82481_,
                SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.5f);
        }));
    }
    
    /**
     * 创建宇宙能量聚集光环
     */
    private static void createCosmicAura(ServerLevel level, Vec3 position, Vec3 lookAngle) {
        // 创建环绕能量圈
        for (int i = 0; i < 30; i++) {
            // Thirty points, 12° apart, form a ring of radius 1.5 around the entity.
            double angle = 2 * Math.PI * i / 30;
            double radius = 1.5;
            
            double x1 = position.f_82479_ + Math.cos(angle) * radius;
            double z1 = position.f_82481_ + Math.sin(angle) * radius;
            // sin(4·angle) gives the ring four crests around its circle, each within ±0.5 of one
            // block up; at i=2 the angle is 24°, 4·24=96°, and y is about 1.497 above.
            double y = position.f_82480_ + 1 + Math.sin(angle * 4) * 0.5;
            
            level.m_8767_(ParticleTypes.f_123810_, x1, y, z1, 1, 0, 0, 0, 0.02);
            level.m_8767_(ParticleTypes.f_123809_, x1, y, z1, 2, 0.1, 0.1, 0.1, 0.5);
        }
        
        // 创建前方能量线
        for (int i = 0; i < 20; i++) {
            // Twenty steps 0.3 apart run from the entity's position to 5.7 blocks ahead, raised
            // one block.
            double distance = i * 0.3;
            Vec3 pos = position.m_82549_(lookAngle.m_82490_(distance)).m_82520_(0, 1, 0);
            
            level.m_8767_(ParticleTypes.f_175827_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 
                0.2, 0.2, 0.2, 0.02);
        }
    }
    
    /**
     * 创建星爆粒子特效
     */
    private static void createStarburstParticles(ServerLevel level, Vec3 position) {
        // 创建放射状星光
        for (int i = 0; i < 8; i++) {
            // Eight rays 45° apart. Since j starts at 0, the first point of every ray sits on the
            // centre, which therefore gets eight stacked pairs.
            double angle = 2 * Math.PI * i / 8;
            
            for (int j = 0; j < 10; j++) {
                // Each ray reaches 9·0.3 = 2.7 blocks.
                double distance = j * 0.3;
                double x = position.f_82479_ + Math.cos(angle) * distance;
                double z = position.f_82481_ + Math.sin(angle) * distance;
                double y = position.f_82480_ + 1;
                
                level.m_8767_(ParticleTypes.f_123810_, x, y, z, 1, 0, 0, 0, 0);
                level.m_8767_(ParticleTypes.f_123745_, x, y, z, 1, 0, 0, 0, 0.02);
            }
        }
    }
    
    /**
     * 创建十字爆炸特效
     */
    private static void createCrossExplosion(ServerLevel level, Vec3 position) {
        // 交叉爆炸波
        for (int i = -5; i <= 5; i++) {
            // i runs from -5 to 5, so offsets span -2.5 to 2.5.
            double offset = i * 0.5;
            
            // pos1 follows the diagonal where x and z offsets share a sign and pos2 the one where
            // they are opposite, giving a horizontal X. Height rises 0.1 per step away from the
            // middle, so the tips (i=±5) sit at 1.5 and the shared centre point (i=0) at 1.0.
            Vec3 pos1 = position.m_82520_(offset, 1.0 + Math.abs(i) * 0.1, offset);
            level.m_8767_(ParticleTypes.f_123813_, pos1.f_82479_, pos1.f_82480_, pos1.f_82481_, 1, 0, 0, 0, 0);
            level.m_8767_(ParticleTypes.f_123810_, pos1.f_82479_, pos1.f_82480_, pos1.f_82481_, 3, 
                0.1, 0.1, 0.1, 0.05);
            
            Vec3 pos2 = position.m_82520_(offset, 1.0 + Math.abs(i) * 0.1, -offset);
            level.m_8767_(ParticleTypes.f_123813_, pos2.f_82479_, pos2.f_82480_, pos2.f_82481_, 1, 0, 0, 0, 0);
            level.m_8767_(ParticleTypes.f_123810_, pos2.f_82479_, pos2.f_82480_, pos2.f_82481_, 3, 
                0.1, 0.1, 0.1, 0.05);
        }
        
        // 中心爆炸
        level.m_8767_(ParticleTypes.f_123812_, position.f_82479_, position.f_82480_ + 1, position.f_82481_, 
            1, 0, 0, 0, 0);
        
        // 环形能量波
        for (int i = 0; i < 40; i++) {
            // Forty points, 9° apart, on a ring of radius 2 at the same height as the explosion
            // centre.
            double angle = 2 * Math.PI * i / 40;
            double radius = 2.0;
            double x = position.f_82479_ + Math.cos(angle) * radius;
            double z = position.f_82481_ + Math.sin(angle) * radius;
            
            level.m_8767_(ParticleTypes.f_123745_, x, position.f_82480_ + 1, z, 3, 0.1, 0.3, 0.1, 0.1);
        }
    }
}
