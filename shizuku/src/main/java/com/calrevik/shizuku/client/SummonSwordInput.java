/*
 * Sends a move command packet containing M_DOWN to the server when a SlashBlade is in the main
 * hand. One path is an external call to onSummonKeyPressed. The other is tick, which polls the
 * middle mouse button on each call and keeps the previous state in a static field so only a fresh
 * press counts. Both paths skip when field_1724 is null or field_1755 is set. Both paths then meet
 * in sendSummonCommand.
 */
package com.calrevik.shizuku.client;

import java.util.EnumSet;

import mods.flammpfeil.slashblade.capability.inputstate.CapabilityInputState;
import mods.flammpfeil.slashblade.capability.inputstate.IInputState;
import mods.flammpfeil.slashblade.client.SlashBladeKeyMappings;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.network.MoveCommandPacket;
import mods.flammpfeil.slashblade.util.EnumSetConverter;
import mods.flammpfeil.slashblade.util.InputCommand;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

/**
 * Sends SlashBlade's M_DOWN move command, from the summon key or a fresh
 * middle click, while a SlashBlade is held in the main hand.
 */
public final class SummonSwordInput {

    /**
     * Previous middle-button state, updated before any later check so a press held through an open
     * screen never fires afterwards.
     */
    private static boolean wasMiddleDown;

    private SummonSwordInput() {}

    public static void onSummonKeyPressed() {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1724 == null || minecraft.field_1755 != null) {
            return;
        }

        sendSummonCommand(minecraft);
    }

    public static void tick() {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1724 == null || minecraft.method_22683() == null) {
            return;
        }

        long window = minecraft.method_22683().method_4490();
        boolean middleDown = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_MIDDLE) == GLFW.GLFW_PRESS;
        // Example: false then true gives one click; true then true gives none.
        boolean middleClicked = middleDown && !wasMiddleDown;
        wasMiddleDown = middleDown;

        if (!middleClicked || minecraft.field_1755 != null) {
            return;
        }

        class_1799 mainHand = minecraft.field_1724.method_6047();
        if (!(mainHand.method_7909() instanceof ItemSlashBlade)) {
            return;
        }

        // Leave it to SlashBlade's own summon binding while that key is held.
        if (SlashBladeKeyMappings.KEY_SUMMON_BLADE.method_1434()) {
            return;
        }

        sendSummonCommand(minecraft);
    }

    private static void sendSummonCommand(class_310 minecraft) {
        // This check also covers onSummonKeyPressed, which does not test the item itself.
        class_1799 mainHand = minecraft.field_1724.method_6047();
        if (!(mainHand.method_7909() instanceof ItemSlashBlade)) {
            return;
        }

        // The clone means adding M_DOWN does not change the capability's own set; without the
        // capability an empty set is used.
        EnumSet<InputCommand> inputState = CapabilityInputState.INPUT_STATE.maybeGet(minecraft.field_1724)
                .map(IInputState::getCommands)
                .map(EnumSet::clone)
                .orElseGet(() -> EnumSet.noneOf(InputCommand.class));
        inputState.add(InputCommand.M_DOWN);
        // The whole set is sent as one int, so commands already active travel together with
        // M_DOWN.
        ClientPlayNetworking.send(new MoveCommandPacket(EnumSetConverter.convertToInt(inputState)));
    }
}
