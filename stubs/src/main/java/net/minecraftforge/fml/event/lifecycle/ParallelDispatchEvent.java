// Stand-in for Forge's setup events: work queued with enqueueWork runs after every listener.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work;

    public ParallelDispatchEvent(List<Runnable> work) { this.work = work; }

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(() -> {
            // If the runnable throws, done never completes and the exception escapes to whoever
            // runs the queue; in Forge the future completes exceptionally.
            runnable.run();
            done.complete(null);
        });
        return done;
    }

    public static List<Runnable> newQueue() { return new ArrayList<>(); }
}
