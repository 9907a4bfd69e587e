// Stand-in for SlashBlade's combo state registry and its built-in states.
package mods.flammpfeil.slashblade.registry;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.init.DefaultResources;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.util.AttackManager;
import mods.flammpfeil.slashblade.util.KnockBacks;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class ComboStateRegistry {
    public static final ResourceKey<Registry<ComboState>> REGISTRY_KEY = ResourceKey.m_135788_(SlashBlade.prefix("combo_state"));
    public static final MappedRegistry<ComboState> COMBO_STATE = BuiltInRegistries.get(REGISTRY_KEY);

    public static final ComboState NONE = register("none", ComboState.Builder.newInstance().startAndEnd(0, 1).build());
    public static final ComboState STANDBY = register("standby", ComboState.Builder.newInstance().startAndEnd(0, 1).loop().timeout(Integer.MAX_VALUE)
            .motionLoc(DefaultResources.ExMotionLocation).next(e -> SlashBlade.prefix("combo_a1")).build());
    public static final ComboState COMBO_A1 = register("combo_a1", ComboState.Builder.newInstance().startAndEnd(1, 11).priority(100)
            .motionLoc(DefaultResources.ExMotionLocation).next(ComboState.TimeoutNext.buildFromFrame(8, e -> SlashBlade.prefix("combo_a1")))
            .nextOfTimeout(e -> SlashBlade.prefix("none"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder().put(1, e -> AttackManager.doSlash(e, -30f, new Vec3(0, 0, 0), false, false, 1.0)).build())
            .releaseAction(ComboState::releaseActionQuickCharge).build());
    public static final ComboState JUDGEMENT_CUT = register("judgement_cut", ComboState.Builder.newInstance().startAndEnd(1, 21).priority(50)
            .motionLoc(DefaultResources.ExMotionLocation).nextOfTimeout(e -> SlashBlade.prefix("none"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder().put(2, e -> AttackManager.doSlash(e, 0f, new Vec3(0, 0, 0), false, true, 2.0, KnockBacks.cancel)).build())
            .build());

    private static ComboState register(String name, ComboState state) {
        ResourceLocation id = SlashBlade.prefix(name);
        return COMBO_STATE.m_7804_(id) ? COMBO_STATE.m_7745_(id) : COMBO_STATE.register(id, state);
    }

    public static void bootstrap() {}

    public static ComboState get(ResourceLocation id) { return COMBO_STATE.m_7745_(id); }
}
