package com.calrevik.shizuku.client;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.GameHost;

/** What the client tests share: a joined player, and the draws of the next tick's frame. */
final class Frames {
    private static int joins;

    private Frames() {}

    static ServerPlayer join() {
        GameHost.startServer();
        GameHost.logout();
        // What other tests left in the levels would be sent to this client and drawn.
        for (var level : GameHost.server().m_129785_()) for (var e : level.m_8583_()) if (!(e instanceof net.minecraft.world.entity.player.Player)) e.m_146870_();
        // A fresh name each time: joinPlayer leaves a player another test joined in the level, and
        // the level refuses a second entity with the same UUID.
        ServerPlayer p = GameHost.joinPlayer("Viewer" + ++joins);
        GameHost.tick(1);
        return p;
    }

    static Minecraft mc() { return Minecraft.m_91087_(); }

    /** n ticks; the draws of the last one's frame. */
    static List<RenderSystem.Draw> tick(int n) {
        if (n > 1) GameHost.tick(n - 1);
        RenderSystem.clearDraws();
        GameHost.tick(1);
        return List.copyOf(RenderSystem.draws());
    }

    /** The entity shot by the player on the server; returns the client's copy, which the server's spawn packet brought on the next tick. */
    @SuppressWarnings("unchecked")
    static <E extends mods.flammpfeil.slashblade.entity.EntityAbstractSummonedSword> E spawnDrive(java.util.function.BiFunction<net.minecraft.world.entity.EntityType<E>, net.minecraft.world.level.Level, E> make,
            net.minecraft.world.entity.EntityType<E> type) {
        E e = make.apply(type, GameHost.player().m_9236_());
        e.setShooter(GameHost.player());
        e.m_6034_(3, 65, 3);
        GameHost.player().m_9236_().m_7967_(e);
        GameHost.tick(1);
        return (E) mc().f_91073_.m_6815_(e.m_19879_());
    }

    static long count(List<RenderSystem.Draw> draws, Predicate<RenderSystem.Draw> which) { return draws.stream().filter(which).count(); }

    static Predicate<RenderSystem.Draw> shader(String name) { return d -> name.equals(d.shader()); }
}
