/*
 * Registers the mod's ComboState entries under the "shizuku" namespace through one
 * DeferredRegister. Each public holder wraps a Builder whose build() is deferred until
 * registration runs. Most special-attack states follow one template: a frame range starting at
 * 400, a timed action near frame 3 that hands the entity to a per-attack helper, and a timeout
 * into all_reuse, which plays the sheath sound and ends in none. States refer to each other only
 * by resource ids from shizuku.prefix or SlashBlade.prefix, so renaming a registered id means
 * updating every lambda that names it. Ymsa runs its own elapsed-tick dispatcher. The cosmic
 * states form a chain of three plus a looping standby, and both the chain's first link and the
 * standby call resetRot.
 */
package com.calrevik.shizuku.registry;

import com.calrevik.shizuku.SlashEffectUtils;
import com.calrevik.shizuku.client.SynthwaveShaderManager;
import com.calrevik.shizuku.compat.DeferredHolder;
import com.calrevik.shizuku.compat.DeferredRegister;
import com.calrevik.shizuku.sa.CosmicCrossSlash;
import com.calrevik.shizuku.sa.GalaxyArc;
import com.calrevik.shizuku.sa.Leisa;
import com.calrevik.shizuku.sa.MoonlightSlash;
import com.calrevik.shizuku.sa.Shizukusa;
import com.calrevik.shizuku.sa.StarRiverSlash;
import com.calrevik.shizuku.sa.SummerSlash;
import com.calrevik.shizuku.sa.TeleportSlash;
import com.calrevik.shizuku.sa.TimeSlash;
import com.calrevik.shizuku.sa.TornadoSlash;
import com.calrevik.shizuku.sa.TsubameGaeshi;
import com.calrevik.shizuku.sa.UnleashedJudgment;
import com.calrevik.shizuku.sa.UnlimitedBladeWorks;
import com.calrevik.shizuku.sa.VoidPrison;
import com.calrevik.shizuku.sa.Yingsa;
import com.calrevik.shizuku.sa.Ymsa;
import com.calrevik.shizuku.shizuku;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.ability.StunManager;
import mods.flammpfeil.slashblade.init.DefaultResources;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.util.AttackManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3222;

public class SAComboRegistry {
  /**
   * Every holder below is registered into ComboStateRegistry.COMBO_STATE with the "shizuku"
   * namespace, which is why ids built with shizuku.prefix, such as "all_reuse", resolve to states
   * declared in this class.
   */
  public static final DeferredRegister<ComboState> COMBO_STATES = DeferredRegister.create(ComboStateRegistry.COMBO_STATE, "shizuku");

  /**
   * Shared recovery state: every state that times out to shizuku.prefix("all_reuse") lands here,
   * plays the quick-sheath sound on timeline frame 0, and leaves to none by input or timeout
   * alike. Its frames 459–488 begin where shizukusa and leisa end. Because each register argument
   * is a method reference on an already built-up Builder, the builder chain runs when this class
   * initializes and only build() waits for registration.
   */
  public static final DeferredHolder<ComboState, ComboState> ALL_REUSE = COMBO_STATES.register("all_reuse", ComboState.Builder.newInstance()
      .startAndEnd(459, 488)
      .priority(50)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next((entity)-> SlashBlade.prefix("none"))
      .nextOfTimeout((entity)-> SlashBlade.prefix("none"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder().put(0, (entityIn)-> AttackManager.playQuickSheathSoundAction(entityIn)).build())
      .releaseAction(ComboState::releaseActionQuickCharge)
      ::build);

  /**
   * Two timed hits: frame 2 does an AttackManager slash with a -30 roll and damage from
   * SlashEffectUtils.addslashbladesaDamage with argument 1, then frame 3 spawns the Shizukusa
   * effect with 2.5 and a fixed int argument. Hits apply StunManager.setStun. No releaseAction is
   * configured, unlike the frame 400–430 states.
   */
  public static final DeferredHolder<ComboState, ComboState> shizukusa = COMBO_STATES.register("shizukusa", ComboState.Builder.newInstance()
      .startAndEnd(400, 459)
      .priority(50)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(ComboState.TimeoutNext.buildFromFrame(15, (entity)-> SlashBlade.prefix("none")))
      .nextOfTimeout((entity)-> shizuku.prefix("all_reuse"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder()
          .put(2, (entityIn)->AttackManager.doSlash(entityIn, -30.0F, class_243.field_1353, false, false, SlashEffectUtils.addslashbladesaDamage(entityIn, 1)))
          .put(3, (entityIn)-> Shizukusa.doSlash(entityIn, 2.5F, -13421569, false))
          .build())
      .addHitEffect(StunManager::setStun)
      ::build);

  /**
   * Same frame range and transitions as shizukusa, but with a single frame-3 call into
   * Leisa.doLeisaSlash. The entity is passed without a type check, and no release action or hit
   * effect is configured.
   */
  public static final DeferredHolder<ComboState, ComboState> LEISA = COMBO_STATES.register("leisa", ComboState.Builder.newInstance()
      .startAndEnd(400, 459)
      .priority(50)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(ComboState.TimeoutNext.buildFromFrame(15, (entity)-> SlashBlade.prefix("none")))
      .nextOfTimeout((entity)-> shizuku.prefix("all_reuse"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder()
          .put(3, (entityIn)-> Leisa.doLeisaSlash(entityIn))
          .build())
      ::build);

  /**
   * Template shared by the 400–430 states from here through summer_slash. Frame 3 calls the
   * attack's helper once. The next rule is built with frame 15 and resolves to none. The timeout
   * goes to all_reuse, and releasing uses ComboState.releaseActionQuickCharge. A new attack of
   * this kind differs only in its id and the helper call.
   */
  public static final DeferredHolder<ComboState, ComboState> YINGSA = COMBO_STATES.register("yingsa", ComboState.Builder.newInstance()
      .startAndEnd(400, 430)
      .priority(50)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(ComboState.TimeoutNext.buildFromFrame(15, (entity)-> SlashBlade.prefix("none")))
      .nextOfTimeout((entity)-> shizuku.prefix("all_reuse"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder()
          .put(3, (entityIn)-> {
              // The helper is invoked only for a class_1309. Any other entity in this state still
              // gets the motion and transitions, but no effect.
              if(entityIn instanceof class_1309)
                  Yingsa.doYingSa(entityIn);
            }
          )
          .build())
      .releaseAction(ComboState::releaseActionQuickCharge)
      ::build);

  public static final DeferredHolder<ComboState, ComboState> TELEPORT_SLASH = COMBO_STATES.register("teleport_slash", ComboState.Builder.newInstance()
      .startAndEnd(400, 430)
      .priority(50)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(ComboState.TimeoutNext.buildFromFrame(15, (entity)-> SlashBlade.prefix("none")))
      .nextOfTimeout((entity)-> shizuku.prefix("all_reuse"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder()
          .put(3, (entityIn)-> {
                if(entityIn instanceof class_1309)
                  TeleportSlash.doTeleportSlash(entityIn);
              }
          )
          .build())
      .releaseAction(ComboState::releaseActionQuickCharge)
      ::build);

  public static final DeferredHolder<ComboState, ComboState> TIME_SLASH = COMBO_STATES.register("time_slash", ComboState.Builder.newInstance()
      .startAndEnd(400, 430)
      .priority(50)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(ComboState.TimeoutNext.buildFromFrame(15, (entity)-> SlashBlade.prefix("none")))
      .nextOfTimeout((entity)-> shizuku.prefix("all_reuse"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder()
          .put(3, (entityIn)-> {
                if(entityIn instanceof class_1309)
                  TimeSlash.doTimeSlash(entityIn);
              }
          )
          .build())
      .releaseAction(ComboState::releaseActionQuickCharge)
      ::build);

  public static final DeferredHolder<ComboState, ComboState> TORNADO_SLASH = COMBO_STATES.register("tornado_slash", ComboState.Builder.newInstance()
      .startAndEnd(400, 430)
      .priority(50)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(ComboState.TimeoutNext.buildFromFrame(15, (entity)-> SlashBlade.prefix("none")))
      .nextOfTimeout((entity)-> shizuku.prefix("all_reuse"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder()
          .put(3, (entityIn)-> {
                if(entityIn instanceof class_1309)
                  TornadoSlash.doTornadoSlash(entityIn);
              }
          )
          .build())
      .releaseAction(ComboState::releaseActionQuickCharge)
      ::build);

  public static final DeferredHolder<ComboState, ComboState> UNLIMITED_BLADE_WORKS = COMBO_STATES.register("unlimited_blade_works", ComboState.Builder.newInstance()
      .startAndEnd(400, 430)
      .priority(50)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(ComboState.TimeoutNext.buildFromFrame(15, (entity)-> SlashBlade.prefix("none")))
      .nextOfTimeout((entity)-> shizuku.prefix("all_reuse"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder()
          .put(3, (entityIn)-> {
                if(entityIn instanceof class_1309)
                  UnlimitedBladeWorks.doUnlimitedBladeWorks(entityIn);
              }
          )
          .build())
      .releaseAction(ComboState::releaseActionQuickCharge)
      ::build);

  public static final DeferredHolder<ComboState, ComboState> MOONLIGHT_SLASH = COMBO_STATES.register("moonlight_slash", ComboState.Builder.newInstance()
      .startAndEnd(400, 430)
      .priority(50)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(ComboState.TimeoutNext.buildFromFrame(15, (entity)-> SlashBlade.prefix("none")))
      .nextOfTimeout((entity)-> shizuku.prefix("all_reuse"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder()
          .put(3, (entityIn)-> {
                if(entityIn instanceof class_1309)
                  MoonlightSlash.doMoonlightSlash(entityIn);
              }
          )
          .build())
      .releaseAction(ComboState::releaseActionQuickCharge)
      ::build);

  public static final DeferredHolder<ComboState, ComboState> TSUBAME_GAESHI = COMBO_STATES.register("tsubame_gaeshi", ComboState.Builder.newInstance()
      .startAndEnd(400, 430)
      .priority(50)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(ComboState.TimeoutNext.buildFromFrame(15, (entity)-> SlashBlade.prefix("none")))
      .nextOfTimeout((entity)-> shizuku.prefix("all_reuse"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder()
          .put(3, (entityIn)-> {
                if(entityIn instanceof class_1309)
                  TsubameGaeshi.doTsubameGaeshi(entityIn);
              }
          )
          .build())
      .releaseAction(ComboState::releaseActionQuickCharge)
      ::build);

  public static final DeferredHolder<ComboState, ComboState> VOID_PRISON = COMBO_STATES.register("void_prison", ComboState.Builder.newInstance()
      .startAndEnd(400, 430)
      .priority(50)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(ComboState.TimeoutNext.buildFromFrame(15, (entity)-> SlashBlade.prefix("none")))
      .nextOfTimeout((entity)-> shizuku.prefix("all_reuse"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder()
          .put(3, (entityIn)-> {
                if(entityIn instanceof class_1309)
                  VoidPrison.doVoidPrison(entityIn);
              }
          )
          .build())
      .releaseAction(ComboState::releaseActionQuickCharge)
      ::build);

  public static final DeferredHolder<ComboState, ComboState> COSMIC_CROSS_SLASH = COMBO_STATES.register("cosmic_cross_slash", ComboState.Builder.newInstance()
      .startAndEnd(400, 430)
      .priority(50)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(ComboState.TimeoutNext.buildFromFrame(15, (entity)-> SlashBlade.prefix("none")))
      .nextOfTimeout((entity)-> shizuku.prefix("all_reuse"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder()
          .put(3, (entityIn)-> {
                if(entityIn instanceof class_1309)
                  CosmicCrossSlash.doCosmicCrossSlash(entityIn);
              }
          )
          .build())
      .releaseAction(ComboState::releaseActionQuickCharge)
      ::build);

  /**
   * Differs from the template: frames 0–90 use the motion from Ymsa.MOTION, and both next and
   * timeout resolve to none rather than all_reuse. The tick lambda dispatches on elapsed time
   * instead of using a TimeLineTickAction.
   */
  public static final DeferredHolder<ComboState, ComboState> YMSA = COMBO_STATES.register("ymsa", ComboState.Builder.newInstance()
      .startAndEnd(0, 90)
      .priority(50)
      .motionLoc(Ymsa.MOTION)
      .next(ComboState.TimeoutNext.buildFromFrame(90, (entity)-> SlashBlade.prefix("none")))
      .nextOfTimeout((e)->SlashBlade.prefix("none"))
      .addTickAction(entity -> {
        // While a class_3222 is casting per UnleashedJudgment.isCasting, the whole tick is
        // skipped. Each step below matches one exact elapsed value, so a step whose tick passes
        // during casting is not run later by this lambda.
        if (entity instanceof class_3222 sp && UnleashedJudgment.isCasting(sp)) return;
        // Example: elapsed 1 begins the judgment, 8 opens the rift, 42 runs the verdict and the
        // slash, and 54 plays the sheath sound. Every other value does nothing.
        long tick = ComboState.getElapsed(entity);
        if (tick == 1) {
          if (entity instanceof class_3222 sp1) Ymsa.beginJudgment(sp1);
        } else if (tick == 8) {
          if (entity instanceof class_3222 sp1) Ymsa.openRift(sp1);
        } else if (tick == 42) {
          if (entity instanceof class_3222 sp1) Ymsa.verdictTick(sp1);
          // The three Ymsa calls above run only for a class_3222, but doYmsaSlash runs for
          // whatever entity holds the state.
          Ymsa.doYmsaSlash(entity);
        } else if (tick == 54) {
          AttackManager.playQuickSheathSoundAction(entity);
        }
      })
      .releaseAction((user, elapsed) -> {
        // getEnvironmentType reports the physical side, so this also holds on an integrated
        // single-player server. A dedicated server never reaches SynthwaveShaderManager from here,
        // and the stop runs only when the user is a class_1657.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT && user instanceof class_1657) {
          SynthwaveShaderManager.stopShader();
        }
        // The default quick-charge release still decides the returned value; stopping the shader
        // is only a side effect placed before it.
        return ComboState.releaseActionQuickCharge(user, elapsed);
      })
      ::build);

  public static final DeferredHolder<ComboState, ComboState> SUMMER_SLASH = COMBO_STATES.register("summer_slash", ComboState.Builder.newInstance()
      .startAndEnd(400, 430)
      .priority(50)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(ComboState.TimeoutNext.buildFromFrame(15, (entity)-> SlashBlade.prefix("none")))
      .nextOfTimeout((entity)-> shizuku.prefix("all_reuse"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder()
          .put(3, (entityIn)-> {
                if(entityIn instanceof class_1309)
                  SummerSlash.doSummerSlash(entityIn);
              }
          )
          .build())
      .releaseAction(ComboState::releaseActionQuickCharge)
      ::build);

  /**
   * Looping standby over frames 0–1 with a 1000 timeout. Each tick, resetRot realigns the entity,
   * StarRiverSlash.standbyCommand picks the next state, and the timeout falls back to none. This
   * is the only state in the class with no priority set.
   */
  public static final DeferredHolder<ComboState, ComboState> COSMIC_STANDBY = COMBO_STATES.register("cosmic_standby", ComboState.Builder.newInstance()
      .startAndEnd(0, 1)
      .loop()
      .timeout(1000)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(StarRiverSlash::standbyCommand)
      .nextOfTimeout((e)->SlashBlade.prefix("none"))
      .addTickAction(SAComboRegistry::resetRot)
      ::build);

  // Giant slash at frame 2, then six qi slashes every 3 frames
  public static final DeferredHolder<ComboState, ComboState> GALAXY_ARC = COMBO_STATES.register("galaxy_arc", ComboState.Builder.newInstance()
      .startAndEnd(400, 430)
      .priority(50)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(ComboState.TimeoutNext.buildFromFrame(15, (entity)-> SlashBlade.prefix("none")))
      .nextOfTimeout((entity)-> shizuku.prefix("all_reuse"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder()
          .put(2, (entityIn)-> {
                // The giant blade fires at frame 2, two frames before the first qi slash.
                if(entityIn instanceof class_1309)
                  GalaxyArc.fireGiantDaoguang(entityIn);
              }
          )
          .put(4, (entityIn)-> {
                // Qi slash k fires at frame 4 + 3k, so index 0 runs at frame 4 and index 5 at
                // frame 19. The index and the frame must stay in step when a slash is added or
                // removed.
                if(entityIn instanceof class_1309)
                  GalaxyArc.fireQiSlash(entityIn, 0);
              }
          )
          .put(7, (entityIn)-> {
                if(entityIn instanceof class_1309)
                  GalaxyArc.fireQiSlash(entityIn, 1);
              }
          )
          .put(10, (entityIn)-> {
                if(entityIn instanceof class_1309)
                  GalaxyArc.fireQiSlash(entityIn, 2);
              }
          )
          .put(13, (entityIn)-> {
                if(entityIn instanceof class_1309)
                  GalaxyArc.fireQiSlash(entityIn, 3);
              }
          )
          .put(16, (entityIn)-> {
                if(entityIn instanceof class_1309)
                  GalaxyArc.fireQiSlash(entityIn, 4);
              }
          )
          .put(19, (entityIn)-> {
                if(entityIn instanceof class_1309)
                  GalaxyArc.fireQiSlash(entityIn, 5);
              }
          )
          .build())
      .releaseAction(ComboState::releaseActionQuickCharge)
      ::build);

  /**
   * First link of the cosmic chain: frames 1–10 at priority 100, with the timeout leading to
   * cosmic_attack_end. The phantom slash is attached through clickAction rather than a timeline
   * frame, and its hits stun.
   */
  public static final DeferredHolder<ComboState, ComboState> COSMIC_ATTACK = COMBO_STATES.register("cosmic_attack", ComboState.Builder.newInstance()
      .startAndEnd(1, 10)
      .priority(100)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next(ComboState.TimeoutNext.buildFromFrame(5, (e)->SlashBlade.prefix("none")))
      .nextOfTimeout((e)->shizuku.prefix("cosmic_attack_end"))
      .clickAction(entityIn->{
        if(entityIn instanceof class_1309)
          StarRiverSlash.firePhantomSlash(entityIn);
      })
      .addTickAction(SAComboRegistry::resetRot)
      .addHitEffect(StunManager::setStun)
      ::build);

  /**
   * Second link: frames 10–21 pick up where cosmic_attack stops. It plays the sheath sound at
   * timeline frame 0 and times out into cosmic_attack_end2.
   */
  public static final DeferredHolder<ComboState, ComboState> COSMIC_ATTACK_END = COMBO_STATES.register("cosmic_attack_end", ComboState.Builder.newInstance()
      .startAndEnd(10, 21)
      .priority(100)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next((e)->SlashBlade.prefix("none"))
      .nextOfTimeout((e)->shizuku.prefix("cosmic_attack_end2"))
      .addTickAction(ComboState.TimeLineTickAction.getBuilder()
          .put(0, (entityIn)-> AttackManager.playQuickSheathSoundAction(entityIn))
          .build())
      .releaseAction(ComboState::releaseActionQuickCharge)
      ::build);

  /**
   * Final link: frames 21–41 with no actions, where both input and timeout end in none. The three
   * links cover frames 1–10, 10–21 and 21–41 without a gap.
   */
  public static final DeferredHolder<ComboState, ComboState> COSMIC_ATTACK_END2 = COMBO_STATES.register("cosmic_attack_end2", ComboState.Builder.newInstance()
      .startAndEnd(21, 41)
      .priority(100)
      .motionLoc(DefaultResources.ExMotionLocation)
      .next((e)->SlashBlade.prefix("none"))
      .nextOfTimeout((e)->SlashBlade.prefix("none"))
      ::build);

  /**
   * Tick action for cosmic_standby and cosmic_attack. It copies the value of method_36454 into
   * field_6283 and field_6241 on every tick, so both fields match it while those states run.
   */
  private static void resetRot(class_1309 entity) {
    entity.field_6283 = entity.method_36454();
    entity.field_6241 = entity.method_36454();
  }
}
