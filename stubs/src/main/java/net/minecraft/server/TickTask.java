// Stand-in for Minecraft's server task tagged with the tick it may run at.
package net.minecraft.server;

public class TickTask implements Runnable {
    private final int tick;
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.tick = tick;
        this.runnable = runnable;
    }

    /** getTick */
    public int m_136254_() { return tick; }

    @Override
    public void run() { runnable.run(); }
}
