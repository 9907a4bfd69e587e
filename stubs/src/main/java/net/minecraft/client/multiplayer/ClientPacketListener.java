// Stand-in for Minecraft's client connection: commands typed by the player go to the host's handler
// (the integrated server's dispatcher).
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;
import net.minecraft.class_634;

public class ClientPacketListener extends class_634 {
    private final Consumer<String> commands;

    public ClientPacketListener(Consumer<String> commands) { this.commands = commands; }

    /** sendCommand (without the slash) */
    public void m_246623_(String command) { if (!net.minecraftforge.client.ClientCommandHandler.runCommand(command)) commands.accept(command); }

    /** sendUnsignedCommand */
    public boolean m_246979_(String command) { commands.accept(command); return true; }

    @Override
    public void method_45731(String command) { m_246623_(command); }
}
