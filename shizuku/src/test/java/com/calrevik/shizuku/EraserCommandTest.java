/*
 * Types the /shizuku command tree through GameHost and checks each reply, then checks the eraser's
 * effect over ticks, how mistakes are answered, and the permission rules. Each test starts on a
 * joined server with the eraser reset and the level emptied of non-player entities. Afterwards it
 * resets the eraser again, sets chaos back to block and empties the level, so switches flipped by
 * one test do not reach the next.
 */
package com.calrevik.shizuku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J29: the /shizuku command tree (001 EntityEraserCommand) typed by the player. */
class EraserCommandTest {
    @BeforeEach
    void join() {
        GameHost.startServer();
        GameHost.joinPlayer("Dev");
        // Resetting first makes the status and stats replies expected below start from the reset
        // state.
        GameHost.command("/shizuku ee reset");
        emptyLevel();
    }

    @AfterEach
    void allOff() {
        GameHost.command("/shizuku ee reset");
        GameHost.command("/shizuku chaos block");
        emptyLevel();
    }

    /** AllReturn's own threads would otherwise act on what other tests left while these commands run. */
    private static void emptyLevel() {
        // Discards every entity in the level that is not a player, so GameHost's player survives.
        for (Entity e : GameHost.player().m_284548_().m_8583_()) if (!(e instanceof Player)) e.m_146870_();
    }

    @Test
    void everyBranchAnswers() {
        // LinkedHashMap keeps insertion order, and the order matters: status is read right after
        // reset, toggle comes after on, and stats reads 1 only after that one on.
        Map<String, String> answers = new LinkedHashMap<>();
        answers.put("testshizuku", "Shizuku命令系统正常工作");
        // The long name and its alias run the same sequence. The alias's run starts after the long
        // name's closing reset, so its status again reads from the reset state.
        for (String ee : List.of("entityeraser", "ee")) {
            answers.put("shizuku " + ee, "=== EntityEraser 状态 ===");
            answers.put("shizuku " + ee + " help", "别名: /shizuku ee");
            answers.put("shizuku " + ee + " status", "EntityEraser: 关闭");
            answers.put("shizuku " + ee + " on", "EntityEraser功能已启用");
            answers.put("shizuku " + ee + " toggle", "EntityEraser功能: 已禁用");
            answers.put("shizuku " + ee + " stats", "EntityEraser使用次数: 1");
            answers.put("shizuku " + ee + " keywords", "默认关键词: wither, ender_dragon, shulker, enderman");
            answers.put("shizuku " + ee + " cooldown", "默认冷却时间: 5000ms");
            answers.put("shizuku " + ee + " off", "EntityEraser功能已禁用");
            answers.put("shizuku " + ee + " reset", "EntityEraser功能已重置");
        }
        for (String ar : List.of("allreturn", "ar")) {
            answers.put("shizuku " + ar, "=== AllReturn 状态 ===");
            answers.put("shizuku " + ar + " help", "别名: /shizuku ar");
            answers.put("shizuku " + ar + " on", "AllReturn功能已启用");
            answers.put("shizuku " + ar + " status", "AllReturn: 开启");
            answers.put("shizuku " + ar + " toggle", "AllReturn功能: 已禁用");
            answers.put("shizuku " + ar + " stats", "AllReturn使用次数: 1");
            answers.put("shizuku " + ar + " off", "AllReturn功能已禁用");
            answers.put("shizuku " + ar + " reset", "AllReturn功能已重置");
        }
        // These subcommands exist under one spelling only and run after the ar loop's reset.
        answers.put("shizuku allreturn test", "已激活 AllReturn 功能进行测试");
        answers.put("shizuku allreturn scan", "总计 - 模组实体: ");
        answers.put("shizuku allreturn check", "AllReturn 状态: 已激活");
        answers.put("shizuku ar replacements", "Wither -> Ender Dragon");
        answers.put("shizuku ar interval", "核心扫描间隔: 50ms");
        // The all and chaos replies include their § colour codes. chaos block runs last, so the
        // property checked after the loop ends at "false".
        answers.put("shizuku all", "§6=== 全局功能状态 ===");
        answers.put("shizuku all on", "§a[全局控制] 所有功能已激活！");
        answers.put("shizuku all status", "§eEntityEraser: §a开启");
        answers.put("shizuku all help", "§e/shizuku all on - 一次性开启所有功能");
        answers.put("shizuku all off", "§c[全局控制] 所有功能已关闭！");
        answers.put("shizuku chaos status", "§c已启用（阻止混沌凋零生成）");
        answers.put("shizuku chaos help", "§6=== 混沌凋零控制帮助 ===");
        answers.put("shizuku chaos allow", "§a[混沌凋零] 已允许混沌凋零生成！");
        answers.put("shizuku chaos", "§a已禁用（允许混沌凋零生成）");
        answers.put("shizuku chaos block", "§c[混沌凋零] 已阻止混沌凋零生成！");
        // contains is used, so each expected string needs to be only part of a longer reply.
        answers.forEach((line, expected) -> {
            String told = GameHost.command("/" + line);
            assertTrue(told.contains(expected), "/" + line + " answered:\n" + told);
        });
        assertEquals("false", System.getProperty("shizuku.chaoswither.allowed"));
    }

    @Test
    void eraserErasesKeywordEntitiesOnServerTicksWhileOn() {
        ResourceLocation enderman = new ResourceLocation("minecraft:enderman");
        // The enderman's id contains a keyword and the zombie's id does not. While the eraser is
        // off, two ticks must leave the enderman in place.
        Entity early = GameHost.summon(enderman, 3, 64, 0);
        Entity zombie = GameHost.summon(new ResourceLocation("minecraft:zombie"), -3, 64, 0);
        GameHost.tick(2);
        assertFalse(early.m_213877_(), "off: nothing is erased");

        // One tick after switching on is enough to remove the enderman, while the zombie and the
        // player stay.
        GameHost.command("/shizuku ee on");
        GameHost.tick(1);
        assertTrue(early.m_213877_(), "minecraft:enderman holds the keyword enderman");
        assertFalse(zombie.m_213877_(), "no keyword in minecraft:zombie");
        assertFalse(GameHost.player().m_213877_());
        // A second on while already on must leave the use count at 1.
        GameHost.command("/shizuku ee on");
        assertTrue(GameHost.command("/shizuku ee stats").contains("EntityEraser使用次数: 1"), "turning it on again is no new use");

        // After toggle switches the eraser off, a fresh enderman survives two ticks, and reset
        // puts the count back to 0.
        GameHost.command("/shizuku ee toggle");
        Entity late = GameHost.summon(enderman, 3, 64, 0);
        GameHost.tick(2);
        assertFalse(late.m_213877_(), "toggled off");
        GameHost.command("/shizuku ee reset");
        assertTrue(GameHost.command("/shizuku ee stats").contains("EntityEraser使用次数: 0"));
    }

    @Test
    void mistakesAreToldAndChangeNothing() {
        // The parser rejects an unknown subcommand with the standard message and a cursor in the
        // echoed input, and the status afterwards shows nothing changed.
        assertEquals("Incorrect argument for command\n...hizuku ee <--[HERE]", GameHost.command("/shizuku ee bogus"));
        assertTrue(GameHost.command("/shizuku ee status").contains("EntityEraser: 关闭"));

        List<Component> console = new ArrayList<>();
        // A source that collects its messages into console, at the origin, with level 4 and no
        // player. Even with that level, on is refused because the source is no player.
        CommandSourceStack server = new CommandSourceStack(console::add, Vec3.f_82478_, 4, GameHost.server(), null);
        GameHost.commands().m_230957_(server, "shizuku ee on");
        assertEquals("此命令只能由玩家执行", console.get(0).getString(), "the console is no player");
        assertTrue(GameHost.command("/shizuku ee status").contains("EntityEraser: 关闭"));
    }

    @Test
    void aPlayerWhoIsNoOperatorSwitchesNothing() {
        List<Component> told = new ArrayList<>();
        // The same player at level 0. Every switching line must yield 0, and the status lines and
        // the chaos property must show nothing switched on.
        CommandSourceStack nonOp = CommandSourceStack.forEntity(GameHost.player(), 0, told::add);
        for (String line : List.of("shizuku ee on", "shizuku entityeraser on", "shizuku ar on", "shizuku allreturn on", "shizuku all on", "shizuku chaos allow")) {
            assertEquals(0, GameHost.commands().m_230957_(nonOp, line), line);
        }
        assertTrue(GameHost.command("/shizuku all status").contains("§eEntityEraser: §c关闭"));
        assertTrue(GameHost.command("/shizuku all status").contains("§eAllReturn: §c关闭"));
        // The "false" default also covers the property never having been set.
        assertEquals("false", System.getProperty("shizuku.chaoswither.allowed", "false"));
    }
}
