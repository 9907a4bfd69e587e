// Stand-in for Curios: per-entity curio slots; worn curios tick with their wearer.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, Handler> HANDLERS = new WeakHashMap<>();

    static {
        // Worn curios tick once per server tick while their wearer is in the world.
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent event) -> {
            if (event.phase != TickEvent.Phase.END) return;
            List<Handler> handlers;
            synchronized (HANDLERS) { handlers = new ArrayList<>(HANDLERS.values()); }
            for (Handler handler : handlers) {
                if (!handler.wearer.m_213877_() && !handler.wearer.m_9236_().f_46443_) handler.tick();
            }
        });
    }

    private CuriosApi() {}

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Any entity gets open slots here under any identifier and index. Real Curios only has the
        // slot types registered for that entity, and gives an empty result when the entity has
        // none.
        synchronized (HANDLERS) { return Optional.of(HANDLERS.computeIfAbsent(entity, Handler::new)); }
    }

    private static final class Handler implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<String, ItemStack> slots = new LinkedHashMap<>(); // "identifier#index"

        Handler(LivingEntity wearer) { this.wearer = wearer; }

        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            ItemStack old = getEquippedCurio(identifier, index);
            slots.put(identifier + "#" + index, stack);
            SlotContext ctx = new SlotContext(identifier, wearer, index, false, true);
            // Here unequip and equip fire as soon as the slot is set. Real Curios fires them when
            // the wearer next ticks.
            if (!old.m_41619_() && old.m_41720_() instanceof ICurioItem curio) curio.onUnequip(ctx, stack, old);
            if (!stack.m_41619_() && stack.m_41720_() instanceof ICurioItem curio) curio.onEquip(ctx, old, stack);
        }

        @Override
        public ItemStack getEquippedCurio(String identifier, int index) {
            return slots.getOrDefault(identifier + "#" + index, ItemStack.f_41583_);
        }

        @Override
        public boolean isEquipped(Item item) {
            return slots.values().stream().anyMatch(s -> !s.m_41619_() && s.m_41720_() == item);
        }

        void tick() {
            for (Map.Entry<String, ItemStack> e : Map.copyOf(slots).entrySet()) {
                if (e.getValue().m_41619_() || !(e.getValue().m_41720_() instanceof ICurioItem curio)) continue;
                String[] key = e.getKey().split("#");
                curio.curioTick(new SlotContext(key[0], wearer, Integer.parseInt(key[1]), false, true), e.getValue());
            }
        }
    }
}
