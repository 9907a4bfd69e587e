/*
 * Holds a caster UUID and a start tick, serializes them with a paired writer and reader, and on
 * handling hands both values to JudgmentPoseClient.setStart.
 */
package com.calrevik.shizuku.network;

import com.calrevik.shizuku.client.JudgmentPoseClient;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Server->Client: synchronize the UJ cutting pose start tick for caster. */
public record JudgmentPosePacket(UUID caster, long startTick) implements class_8710 {
    public static final class_8710.class_9154<JudgmentPosePacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("shizuku", "judgment_pose"));

    /**
     * The writer emits the UUID and then the long, and the reader consumes them in that order, so
     * reordering one lambda without the other breaks decoding.
     */
    public static final class_9139<class_9129, JudgmentPosePacket> STREAM_CODEC =
            class_9139.method_56437(
                    (buf, msg) -> { buf.method_10797(msg.caster); buf.method_52974(msg.startTick); },
                    buf -> new JudgmentPosePacket(buf.method_10790(), buf.readLong()));

    /**
     * Every instance returns the same TYPE constant.
     */
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public void handleClient() {
        JudgmentPoseClient.setStart(caster, startTick);
    }
}
