/*
 * Hooks two target classes around spawning and defending the chaos wither; @Pseudo lets the mixin
 * load even when those classes are absent. Both spawn hooks pass into one helper. When
 * UnleashedJudgment covers a fixed position, the helper cancels the original spawn and queues a
 * task that checks Ymsa.blocksChaosSpawn again before creating the entity itself. The defence hook
 * returns null for any covered entity, skipping the original body.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.sa.UnleashedJudgment;
import com.calrevik.shizuku.sa.Ymsa;

import java.util.EventObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 介入 Chaos Wither 相关调用:生成位置被裁决覆盖时取消原调用,改为排入服务器任务按条件生成;
 * 被裁决覆盖的 Chaos Wither 的防御调用直接返回 null。
 */
@Pseudo
@Mixin(targets = {"lIllIlIIllIIllI.IlIIIlIlllIllIll.lIIIIllIIIIIIIl.IllIIIIIIIllIIIl.IIlIlIlllllIIII", "net.wzz.chaoswither.utils.ChaosUtil"}, remap = false)
public abstract class JudgmentDefenseMixin {

    // Has a void signature, so the helper receives a plain CallbackInfo with no return value to
    // set.
    @Inject(method = "mOvhJ9N5dMnnb4diEzZX678498", at = @At("HEAD"), cancellable = true, require = 0)
    private static void shizuku$spawnOnce(Level level, CallbackInfo callback) {
        shizuku$spawnCovered(level, callback);
    }

    // ChaosUtil.summonChaosWither 返回 EventObject;取消时返回值为 null。
    @Inject(method = "summonChaosWither(Lnet/minecraft/world/level/Level;Z)Ljava/util/EventObject;", at = @At("HEAD"), cancellable = true, require = 0)
    private static void shizuku$spawnOnce(Level level, boolean announce, CallbackInfoReturnable<EventObject> result) {
        shizuku$spawnCovered(level, result);
    }

    // 位置被覆盖时取消原调用,在服务器任务队列里再判一次后自行生成 Chaos Wither。
    @Unique
    private static void shizuku$spawnCovered(Level level, CallbackInfo callback) {
        // One fixed position is used for the coverage test, the queued check and the spawned
        // entity; nothing from the caller's arguments is consulted.
        Vec3 pos = new Vec3(0.0D, -58.0D, 0.0D);
        if (!UnleashedJudgment.coversChaosPosition(level, pos)) return;
        // Works for both callers because CallbackInfoReturnable extends CallbackInfo.
        callback.cancel();
        // On a non-server level the call is still cancelled, but nothing is spawned.
        if (level instanceof ServerLevel server) {
            server.m_7654_().execute(() -> {
                // The block check is repeated inside the deferred task, because the state may
                // change between queuing and running.
                if (Ymsa.blocksChaosSpawn(server, pos)) return;
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("chaoswither", "chaos_wither"));
                // If the chaoswither entity type isn't registered, the task does nothing.
                if (type == null) return;
                Entity boss = type.m_20615_(server);
                // A null from the factory also skips spawning; otherwise the entity gets pos and
                // is handed to the server level.
                if (boss != null) {
                    boss.m_146884_(pos);
                    server.m_7967_(boss);
                }
            });
        }
    }

    // The two method names cover both target classes; @Coerce lets the boss parameter match
    // whatever concrete type each target declares.
    @Inject(method = {"mUA6spCB5R29Y185106762726", "cwDefence"}, at = @At("HEAD"), cancellable = true, require = 0)
    private static void shizuku$limitDefense(@Coerce Object boss, CallbackInfoReturnable<EventObject> result) {
        // Non-entities and uncovered entities fall through, so the original defence runs unchanged
        // for them.
        if (boss instanceof Entity entity && UnleashedJudgment.coversChaosWither(entity)) {
            result.setReturnValue(null);
        }
    }
}
