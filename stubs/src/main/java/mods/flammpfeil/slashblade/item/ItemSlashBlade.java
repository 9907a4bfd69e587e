// Stand-in for SlashBlade's blade item: the blade state capability on its stacks, its name (the state's translation key), the combo run
// each tick while held and moved on by the swing of a left click, the slash art on a charged release, and the hit handling.
package mods.flammpfeil.slashblade.item;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import mods.flammpfeil.slashblade.capability.inputstate.CapabilityInputState;
import mods.flammpfeil.slashblade.capability.slashblade.CapabilitySlashBlade;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.capability.slashblade.SlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.slasharts.SlashArts;
import mods.flammpfeil.slashblade.util.InputCommand;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class ItemSlashBlade extends Item {
    public static final Capability<ISlashBladeState> BLADESTATE = CapabilitySlashBlade.BLADE_STATE;
    private static final ResourceLocation NONE = SlashBlade.prefix("none");

    public ItemSlashBlade(Item.Properties properties) { super(properties); }

    /** Each blade stack carries its state, kept in the stack's tag. */
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
        LazyOptional<ISlashBladeState> state = LazyOptional.of(() -> new SlashBladeState(stack));
        return new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return BLADESTATE.orEmpty(cap, state); }
        };
    }

    /** getDescriptionId(stack): a blade is named by its state's translation key, when it has one. */
    @Override
    public String m_5671_(ItemStack stack) { return stack.getCapability(BLADESTATE).map(ISlashBladeState::getTranslationKey).filter(k -> !k.isEmpty()).orElseGet(this::m_5524_); }

    /** Blades are drawn by SlashBladeTEISR. */
    @Override
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
        consumer.accept(new net.minecraftforge.client.extensions.common.IClientItemExtensions() {
            private final mods.flammpfeil.slashblade.client.renderer.SlashBladeTEISR renderer = new mods.flammpfeil.slashblade.client.renderer.SlashBladeTEISR();

            @Override
            public net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer getCustomRenderer() { return renderer; }
        });
    }

    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.getCapability(BLADESTATE).ifPresent(state -> {
            MinecraftForge.EVENT_BUS.post(new SlashBladeEvent.HitEvent(stack, state, target, attacker));
            ComboState combo = ComboStateRegistry.get(state.getComboSeq());
            if (combo != null) combo.hitEffect(target, attacker);
            if (!target.m_6084_()) state.setKillCount(state.getKillCount() + 1);
            long time = attacker.m_9236_().m_46467_();
            attacker.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT).ifPresent(r -> r.addRankPoint(time, 10));
        });
        stack.hurtAndBreak(1, attacker, e -> {}); // a hit wears the blade by one, as items do
        return true;
    }

    /** hurtEnemy */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return hurtEnemy(stack, target, attacker); }

    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity user) { return true; }

    /** inventoryTick: the update event, then the held blade's combo. */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        stack.getCapability(BLADESTATE).ifPresent(state -> {
            MinecraftForge.EVENT_BUS.post(new SlashBladeEvent.UpdateEvent(stack, state, level, entity, slot, selected));
            if (selected && entity instanceof LivingEntity user && !level.m_5776_()) tickCombo(user, state);
        });
    }

    /** Runs the current combo state's actions; past its timeout the state moves on. */
    public static void tickCombo(LivingEntity user, ISlashBladeState state) {
        ResourceLocation seq = state.getComboSeq();
        ComboState combo = ComboStateRegistry.get(seq);
        if (combo == null || seq.equals(NONE)) return;
        combo.tickAction(user);
        if (!seq.equals(state.getComboSeq())) return;
        if (state.getElapsedTime(user) >= combo.getTimeout()) {
            ResourceLocation next = combo.getNextOfTimeout(user);
            state.updateComboSeq(user, next == null ? NONE : next);
        }
    }

    /** Left click: the combo moves to its next state (from none, to the blade's combo root). */
    public static ResourceLocation progressCombo(LivingEntity user) {
        ISlashBladeState state = user.m_21205_().getCapability(BLADESTATE).orElse(null);
        if (state == null) return NONE;
        ResourceLocation current = state.getComboSeq();
        ComboState combo = ComboStateRegistry.get(current);
        ResourceLocation next = combo == null || current.equals(NONE) ? state.getComboRoot() : combo.getNext(user);
        ComboState nextState = next == null ? null : ComboStateRegistry.get(next);
        if (nextState == null || next.equals(NONE)) next = state.getComboRoot();
        nextState = ComboStateRegistry.get(next);
        if (nextState == null) return NONE;
        state.updateComboSeq(user, next);
        nextState.clickAction(user);
        return next;
    }

    /** A click with the command held: left click progresses the combo; right click only moves to a named next state. */
    public static ResourceLocation onClick(LivingEntity user, InputCommand command) {
        var input = user.getCapability(CapabilityInputState.INPUT_STATE).resolve();
        input.ifPresent(i -> i.getCommands().add(command));
        try {
            if (command == InputCommand.L_CLICK) return progressCombo(user);
            ISlashBladeState state = user.m_21205_().getCapability(BLADESTATE).orElse(null);
            ComboState combo = state == null ? null : ComboStateRegistry.get(state.getComboSeq());
            ResourceLocation next = combo == null ? null : combo.getNext(user);
            if (next == null || next.equals(NONE) || next.equals(state.getComboSeq()) || ComboStateRegistry.get(next) == null) return NONE;
            state.updateComboSeq(user, next);
            ComboStateRegistry.get(next).clickAction(user);
            return next;
        } finally {
            input.ifPresent(i -> i.getCommands().remove(command));
        }
    }

    /** The arm swing of a left click, on the server: the click input drives the combo. */
    @Override
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {
        if (!entity.m_9236_().m_5776_()) onClick(entity, InputCommand.L_CLICK);
        return false;
    }

    /** A charged release performs the blade's slash art: its combo state starts (ChargeActionEvent may change it). */
    public static ResourceLocation doChargeAction(LivingEntity user, ISlashBladeState state, int elapsed) {
        SlashArts arts = state.getSlashArts();
        ResourceLocation combo = arts == null ? NONE : arts.doArts(SlashArts.ArtsType.Success, user);
        SlashBladeEvent.ChargeActionEvent event = new SlashBladeEvent.ChargeActionEvent(user.m_21205_(), state, user, elapsed, combo);
        if (MinecraftForge.EVENT_BUS.post(event)) return NONE;
        combo = event.getComboState();
        if (combo == null || combo.equals(NONE) || ComboStateRegistry.get(combo) == null) return NONE;
        if (arts != null) state.setProudSoulCount(state.getProudSoulCount() - arts.getProudSoulCost());
        state.updateComboSeq(user, combo);
        return combo;
    }

    /** use: the blade is held to charge. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (!level.m_5776_()) onClick(player, InputCommand.R_CLICK);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    /** getUseDuration */
    @Override
    public int m_8105_(ItemStack stack) { return 72000; }

    /** releaseUsing: the current state's release action (default: the slash art when fully charged). */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
        if (level.m_5776_()) return;
        int elapsed = m_8105_(stack) - timeLeft;
        stack.getCapability(BLADESTATE).ifPresent(state -> {
            ComboState combo = ComboStateRegistry.get(state.getComboSeq());
            ResourceLocation next = combo == null ? null : combo.releaseAction(user, elapsed);
            if (next == null) next = ComboState.releaseActionQuickCharge(user, elapsed);
            if (!next.equals(state.getComboSeq()) && ComboStateRegistry.get(next) != null) state.updateComboSeq(user, next);
        });
    }
}
