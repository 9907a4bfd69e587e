// Stand-in for Minecraft's server: its levels, player list, boss bars, task queue and tick counter.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.minecraft.class_3218;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.bossevents.CustomBossEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final CustomBossEvents customBossEvents = new CustomBossEvents();
    private final Queue<TickTask> pendingTasks = new ConcurrentLinkedQueue<>(); // as the game's: execute is called from other threads too
    private final net.minecraft.world.item.crafting.RecipeManager recipeManager = new net.minecraft.world.item.crafting.RecipeManager();
    private int tickCount;

    public MinecraftServer() { levels.put(Level.f_46428_, new class_3218(this, Level.f_46428_)); }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** Host: the level of another dimension, made on first use (the stand-in starts with the overworld only). */
    public ServerLevel levelOrCreate(ResourceKey<Level> key) { return levels.computeIfAbsent(key, k -> new class_3218(this, k)); }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    /** getOverworld (intermediary) */
    public class_3218 method_30002() { return (class_3218) m_129783_(); }

    /** getWorlds (intermediary) */
    public Iterable<class_3218> method_3738() { return levels.values().stream().map(l -> (class_3218) l).toList(); }

    /** getPlayerManager (intermediary) */
    public PlayerList method_3760() { return playerList; }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getCustomBossEvents */
    public CustomBossEvents m_129901_() { return customBossEvents; }

    /** isPvpAllowed */
    public boolean m_129799_() { return true; }

    /** registryAccess */
    public net.minecraft.core.RegistryAccess m_206579_() { return net.minecraft.core.RegistryAccess.HOST; }

    /** getRecipeManager */
    public net.minecraft.world.item.crafting.RecipeManager m_129894_() { return recipeManager; }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** tell: queue a task for a later tick. */
    public void m_6937_(TickTask task) { pendingTasks.add(task); }

    @Override
    public void execute(Runnable task) { m_6937_(new TickTask(tickCount, task)); }

    /** tickServer: due tasks, then every level. */
    public void m_5705_(java.util.function.BooleanSupplier hasTime) {
        ForgeEventFactory.onPreServerTick(hasTime, this);
        tickCount++;
        for (int n = pendingTasks.size(); n > 0; n--) {
            TickTask task = pendingTasks.poll();
            if (task.m_136254_() <= tickCount) task.run();
            else pendingTasks.add(task);
        }
        for (ServerLevel level : levels.values()) {
            ForgeEventFactory.onPreLevelTick(level);
            level.m_8793_(hasTime);
            ForgeEventFactory.onPostLevelTick(level);
        }
        ForgeEventFactory.onPostServerTick(hasTime, this);
    }
}
