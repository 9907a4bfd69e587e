package org.calnono.chapterofyuusha3.comm.compat.ftbquests.network;

/**
 * Messages this mod exchanges with FTB Quests.
 */
public class FTBQuestsNetHandler {
    /**
     * The mod names no FTB Quests message yet, so there is nothing to register.
     */
    public static void init() {
    }
}
