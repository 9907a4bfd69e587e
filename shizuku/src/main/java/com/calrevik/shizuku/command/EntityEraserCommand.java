/*
 * Builds the /shizuku command tree on a Forge server and turns each subcommand into calls on the
 * EntityEraserManager singleton, the AllReturnService singleton, AdvancedProtectionSystem flags or
 * a JVM system property. The Forge event handler passes the dispatcher to register. That method
 * builds five literal trees, each rooted at "shizuku", plus a separate testshizuku command, and
 * Brigadier merges the same-named roots into one /shizuku command. Handlers that change state
 * first require the executing entity to be a Player, while read-only handlers print fixed or
 * manager-derived text to any source. The class has no fields, so the only state shared between
 * calls lives in the manager and service singletons and in the system property that the chaos
 * subcommands read and write.
 */
package com.calrevik.shizuku.command;

import com.calrevik.shizuku.core.AdvancedProtectionSystem;
import com.calrevik.shizuku.entity.EntityEraserManager;
import com.calrevik.shizuku.entity.eraserservice.AllReturnService;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The annotation subscribes this class to the Forge event bus, so its static handler is found
 * without manual registration; every member is static and there is no instance state.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EntityEraserCommand {

    /**
     * Called by Forge when commands are being registered; it forwards the dispatcher to register,
     * which does all the tree building and can also be called directly with any dispatcher.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Every tree built inside register is added to this one dispatcher, so all /shizuku
        // subcommands and testshizuku become available together.
        register(event.getDispatcher());
    }

    /**
     * 注册命令
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /shizuku entityeraser 命令组
        LiteralArgumentBuilder<CommandSourceStack> entityEraserCommand = net.minecraft.commands.Commands.m_82127_("shizuku")
                .then(net.minecraft.commands.Commands.m_82127_("entityeraser")
                        .requires(source -> source.m_6761_(2))
                        // /shizuku entityeraser - 显示状态
                        .executes(context -> {
                            // Bare /shizuku entityeraser and its status subcommand share one
                            // handler. The requires predicate on this literal also gates every
                            // child, because Brigadier reaches a child only after the parent node
                            // is accepted.
                            showEntityEraserStatus(context.getSource());
                            // Every executes lambda in these trees returns 1, even on the branch
                            // that only sends an error line, so Brigadier counts each run as a
                            // single success.
                            return 1;
                        })
                        
                        // /shizuku entityeraser help - 显示帮助
                        .then(net.minecraft.commands.Commands.m_82127_("help")
                                .executes(context -> {
                                    showEntityEraserHelp(context.getSource());
                                    return 1;
                                }))
                        
                        // /shizuku entityeraser status - 显示状态
                        .then(net.minecraft.commands.Commands.m_82127_("status")
                                .executes(context -> {
                                    showEntityEraserStatus(context.getSource());
                                    return 1;
                                }))
                        
                        // /shizuku entityeraser reset - 重置所有功能
                        .then(net.minecraft.commands.Commands.m_82127_("reset")
                                .executes(context -> {
                                    // A source with no entity (null) or with a non-player entity
                                    // fails the Player pattern match and gets the error text,
                                    // because the manager methods here need a Player argument.
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        // resetAllFeatures is called without first checking or
                                        // initializing the manager, unlike the on handler below.
                                        EntityEraserManager.getInstance().resetAllFeatures(player);
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("EntityEraser功能已重置"), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        
                        // /shizuku entityeraser on - 激活功能
                        .then(net.minecraft.commands.Commands.m_82127_("on")
                                .executes(context -> {
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        EntityEraserManager manager = EntityEraserManager.getInstance();
                                        // The manager is initialized lazily: if isManagerActive
                                        // reports false, initialize runs before activation, so on
                                        // is the subcommand that can bring the manager up. Off,
                                        // toggle and reset do not take this step.
                                        if (!manager.isManagerActive()) {
                                            manager.initialize();
                                        }
                                        // Activation comes after the initialize guard. Reversing
                                        // the two calls would activate the feature before the
                                        // manager is set up.
                                        manager.activateEntityEraser(player);
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("EntityEraser功能已启用"), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        
                        // /shizuku entityeraser off - 停用功能
                        .then(net.minecraft.commands.Commands.m_82127_("off")
                                .executes(context -> {
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        // Off calls deactivateEntityEraser directly, with no
                                        // initialize guard.
                                        EntityEraserManager.getInstance().deactivateEntityEraser(player);
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("EntityEraser功能已禁用"), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        
                        // /shizuku entityeraser toggle - 切换功能
                        .then(net.minecraft.commands.Commands.m_82127_("toggle")
                                .executes(context -> {
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        // Toggle has no initialize guard. The flip is left
                                        // entirely to toggleEntityEraser.
                                        EntityEraserManager.getInstance().toggleEntityEraser(player);
                                        // The flag is read back after the toggle returns, so the
                                        // message reports the resulting state. For example,
                                        // starting from off the toggle flips it, isActive becomes
                                        // true and the enabled text is shown. The local copy is
                                        // what the feedback lambda captures.
                                        boolean isActive = EntityEraserManager.getInstance().isEntityEraserActive();
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("EntityEraser功能: " + (isActive ? "已启用" : "已禁用")), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        
                        // /shizuku entityeraser stats - 显示统计信息
                        .then(net.minecraft.commands.Commands.m_82127_("stats")
                                .executes(context -> {
                                    // Stats, keywords and cooldown only read or print, so they
                                    // need no player and run from any source that passed the
                                    // requires check.
                                    showEntityEraserStats(context.getSource());
                                    return 1;
                                }))
                        
                        // /shizuku entityeraser keywords - 显示关键词列表
                        .then(net.minecraft.commands.Commands.m_82127_("keywords")
                                .executes(context -> {
                                    showEntityEraserKeywords(context.getSource());
                                    return 1;
                                }))
                        
                        // /shizuku entityeraser cooldown - 显示冷却时间
                        .then(net.minecraft.commands.Commands.m_82127_("cooldown")
                                .executes(context -> {
                                    showEntityEraserCooldown(context.getSource());
                                    return 1;
                                }))
                );

        // /shizuku ee 命令组 (别名)
        LiteralArgumentBuilder<CommandSourceStack> eeAlias = net.minecraft.commands.Commands.m_82127_("shizuku")
                .then(net.minecraft.commands.Commands.m_82127_("ee")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> {
                            // The ee tree is built separately and repeats each entityeraser
                            // subcommand with the same handlers rather than redirecting to it, so
                            // a change to one tree has to be copied into the other.
                            showEntityEraserStatus(context.getSource());
                            return 1;
                        })
                        .then(net.minecraft.commands.Commands.m_82127_("help")
                                .executes(context -> {
                                    showEntityEraserHelp(context.getSource());
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("status")
                                .executes(context -> {
                                    showEntityEraserStatus(context.getSource());
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("reset")
                                .executes(context -> {
                                    // Same player check and resetAllFeatures call as the long-form
                                    // reset.
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        EntityEraserManager.getInstance().resetAllFeatures(player);
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("EntityEraser功能已重置"), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("on")
                                .executes(context -> {
                                    // Same initialize-then-activate order as entityeraser on.
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        EntityEraserManager manager = EntityEraserManager.getInstance();
                                        if (!manager.isManagerActive()) {
                                            manager.initialize();
                                        }
                                        manager.activateEntityEraser(player);
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("EntityEraser功能已启用"), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("off")
                                .executes(context -> {
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        EntityEraserManager.getInstance().deactivateEntityEraser(player);
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("EntityEraser功能已禁用"), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("toggle")
                                .executes(context -> {
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        // Same toggle-then-read-back sequence as the long form, so
                                        // the message shows the state after the toggle.
                                        EntityEraserManager.getInstance().toggleEntityEraser(player);
                                        boolean isActive = EntityEraserManager.getInstance().isEntityEraserActive();
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("EntityEraser功能: " + (isActive ? "已启用" : "已禁用")), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("stats")
                                .executes(context -> {
                                    showEntityEraserStats(context.getSource());
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("keywords")
                                .executes(context -> {
                                    showEntityEraserKeywords(context.getSource());
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("cooldown")
                                .executes(context -> {
                                    showEntityEraserCooldown(context.getSource());
                                    return 1;
                                }))
                );

        // /shizuku allreturn 命令组
        LiteralArgumentBuilder<CommandSourceStack> allReturnCommand = net.minecraft.commands.Commands.m_82127_("shizuku")
                .then(net.minecraft.commands.Commands.m_82127_("allreturn")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> {
                            // The AllReturn tree has the same shape as the entityeraser tree. Its
                            // on, off and toggle go to the AllReturn methods of the manager, and
                            // it adds the diagnostic subcommands test, scan and check.
                            showAllReturnStatus(context.getSource());
                            return 1;
                        })
                        .then(net.minecraft.commands.Commands.m_82127_("help")
                                .executes(context -> {
                                    showAllReturnHelp(context.getSource());
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("status")
                                .executes(context -> {
                                    showAllReturnStatus(context.getSource());
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("reset")
                                .executes(context -> {
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        // Reset here calls the same resetAllFeatures as the
                                        // entityeraser tree, so it resets every manager feature,
                                        // not only AllReturn; only the feedback text differs.
                                        EntityEraserManager.getInstance().resetAllFeatures(player);
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("AllReturn功能已重置"), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("on")
                                .executes(context -> {
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        EntityEraserManager manager = EntityEraserManager.getInstance();
                                        if (!manager.isManagerActive()) {
                                            // Lazy initialization as in entityeraser on, so the
                                            // manager is running before activateAllReturn is
                                            // called.
                                            manager.initialize();
                                        }
                                        manager.activateAllReturn(player);
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("AllReturn功能已启用"), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("off")
                                .executes(context -> {
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        // Off turns off only AllReturn; EntityEraser keeps
                                        // whatever state it had.
                                        EntityEraserManager.getInstance().deactivateAllReturn(player);
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("AllReturn功能已禁用"), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("toggle")
                                .executes(context -> {
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        EntityEraserManager.getInstance().toggleAllReturn(player);
                                        // isAllReturnActive is read after toggleAllReturn, so the
                                        // message shows the new state.
                                        boolean isActive = EntityEraserManager.getInstance().isAllReturnActive();
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("AllReturn功能: " + (isActive ? "已启用" : "已禁用")), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("test")
                                .executes(context -> {
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        // Test, scan and check take the Player so they can reach
                                        // its level and held item; other sources get the error
                                        // line.
                                        testAllReturnFunctionality(context.getSource(), player);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("stats")
                                .executes(context -> {
                                    showAllReturnStats(context.getSource());
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("scan")
                                .executes(context -> {
                                    // Scan needs a player only to pick the level to walk; it
                                    // counts every living non-player entity in that level, not
                                    // only those near the player.
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        scanForModEntities(context.getSource(), player);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("check")
                                .executes(context -> {
                                    // Check only reads flags and the held item and prints them; it
                                    // changes no state.
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        checkProtectionSystems(context.getSource(), player);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                );

        // /shizuku ar 命令组 (别名)
        LiteralArgumentBuilder<CommandSourceStack> arAlias = net.minecraft.commands.Commands.m_82127_("shizuku")
                .then(net.minecraft.commands.Commands.m_82127_("ar")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> {
                            // The ar alias is not a copy of allreturn. It adds replacements and
                            // interval but has no test, scan or check subcommands.
                            showAllReturnStatus(context.getSource());
                            return 1;
                        })
                        .then(net.minecraft.commands.Commands.m_82127_("help")
                                .executes(context -> {
                                    showAllReturnHelp(context.getSource());
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("status")
                                .executes(context -> {
                                    showAllReturnStatus(context.getSource());
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("reset")
                                .executes(context -> {
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        // Same global resetAllFeatures as every other reset
                                        // subcommand.
                                        EntityEraserManager.getInstance().resetAllFeatures(player);
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("AllReturn功能已重置"), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("on")
                                .executes(context -> {
                                    // Same lazy initialize-then-activateAllReturn order as
                                    // allreturn on.
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        EntityEraserManager manager = EntityEraserManager.getInstance();
                                        if (!manager.isManagerActive()) {
                                            manager.initialize();
                                        }
                                        manager.activateAllReturn(player);
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("AllReturn功能已启用"), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("off")
                                .executes(context -> {
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        EntityEraserManager.getInstance().deactivateAllReturn(player);
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("AllReturn功能已禁用"), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("toggle")
                                .executes(context -> {
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        // Toggle followed by a read-back, as in allreturn toggle.
                                        EntityEraserManager.getInstance().toggleAllReturn(player);
                                        boolean isActive = EntityEraserManager.getInstance().isAllReturnActive();
                                        context.getSource().m_288197_(() -> 
                                                Component.m_237113_("AllReturn功能: " + (isActive ? "已启用" : "已禁用")), false);
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("stats")
                                .executes(context -> {
                                    showAllReturnStats(context.getSource());
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("replacements")
                                .executes(context -> {
                                    // Replacements and interval print constant text only; neither
                                    // queries the manager or the service.
                                    showAllReturnReplacements(context.getSource());
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("interval")
                                .executes(context -> {
                                    showAllReturnInterval(context.getSource());
                                    return 1;
                                }))
                );

        // /shizuku all 命令组 - 全局功能控制
        LiteralArgumentBuilder<CommandSourceStack> globalCommand = net.minecraft.commands.Commands.m_82127_("shizuku")
                .then(net.minecraft.commands.Commands.m_82127_("all")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> {
                            // The all tree switches both features together through
                            // activateAllFeatures and deactivateAllFeatures; bare /shizuku all
                            // shows the combined status.
                            showGlobalStatus(context.getSource());
                            return 1;
                        })
                        .then(net.minecraft.commands.Commands.m_82127_("on")
                                .executes(context -> {
                                    // Activation is handed off to activateAllFeatures, which does
                                    // its own initialization and catches its own exceptions.
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        activateAllFeatures(player, context.getSource());
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("off")
                                .executes(context -> {
                                    Entity executor = context.getSource().m_81373_();
                                    if (executor instanceof Player player) {
                                        // Deactivation is handed off to deactivateAllFeatures,
                                        // which catches its own exceptions.
                                        deactivateAllFeatures(player, context.getSource());
                                    } else {
                                        context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                                    }
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("status")
                                .executes(context -> {
                                    showGlobalStatus(context.getSource());
                                    return 1;
                                }))
                        .then(net.minecraft.commands.Commands.m_82127_("help")
                                .executes(context -> {
                                    showGlobalHelp(context.getSource());
                                    return 1;
                                }))
                );

        // 添加混沌凋零控制命令
        globalCommand = globalCommand.then(net.minecraft.commands.Commands.m_82127_("chaos")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    // This literal is attached to the root "shizuku" builder held in
                    // globalCommand, not to "all", so the command is /shizuku chaos, with its own
                    // requires check. then returns the same builder, so reassigning globalCommand
                    // keeps the full tree, which is registered afterwards.
                    showChaosWitherStatus(context.getSource());
                    return 1;
                })
                .then(net.minecraft.commands.Commands.m_82127_("allow")
                        .executes(context -> {
                            // Allow and block need a player only to pass the pattern match; the
                            // change they make is to a JVM-wide system property, not to per-player
                            // state.
                            Entity executor = context.getSource().m_81373_();
                            if (executor instanceof Player player) {
                                allowChaosWither(player, context.getSource());
                            } else {
                                context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                            }
                            return 1;
                        }))
                .then(net.minecraft.commands.Commands.m_82127_("block")
                        .executes(context -> {
                            Entity executor = context.getSource().m_81373_();
                            if (executor instanceof Player player) {
                                blockChaosWither(player, context.getSource());
                            } else {
                                context.getSource().m_81352_(Component.m_237113_("此命令只能由玩家执行"));
                            }
                            return 1;
                        }))
                .then(net.minecraft.commands.Commands.m_82127_("status")
                        .executes(context -> {
                            // Status and help for chaos need no player, so any source that passed
                            // the requires check can run them.
                            showChaosWitherStatus(context.getSource());
                            return 1;
                        }))
                .then(net.minecraft.commands.Commands.m_82127_("help")
                        .executes(context -> {
                            showChaosWitherHelp(context.getSource());
                            return 1;
                        }))
        );

        // 注册所有命令
        dispatcher.register(entityEraserCommand);
        // Each register call merges its "shizuku" root into the node already in the dispatcher.
        // Because no second-level name repeats across the five trees (entityeraser, ee, allreturn,
        // ar, all, chaos), no subtree replaces another.
        dispatcher.register(eeAlias);
        dispatcher.register(allReturnCommand);
        dispatcher.register(arAlias);
        dispatcher.register(globalCommand);
        
        // 添加测试命令来验证Shizuku命令系统
        dispatcher.register(net.minecraft.commands.Commands.m_82127_("testshizuku")
                .executes(context -> {
                    // testshizuku is a separate top-level command with no requires predicate, so
                    // any source can run it; it only echoes a fixed confirmation line.
                    context.getSource().m_288197_(() -> 
                        Component.m_237113_("§a[测试] Shizuku命令系统正常工作！"), false);
                    return 1;
                }));
    }

    /**
     * 显示EntityEraser状态
     */
    private static void showEntityEraserStatus(CommandSourceStack source) {
        // Viewing status has a side effect: an inactive manager is initialized first, so the
        // manager line shows isManagerActive as it stands after initialize has run.
        EntityEraserManager manager = EntityEraserManager.getInstance();
        if (!manager.isManagerActive()) {
            manager.initialize();
        }
        
        source.m_288197_(() -> Component.m_237113_("=== EntityEraser 状态 ==="), false);
        source.m_288197_(() -> Component.m_237113_("管理器状态: " + (manager.isManagerActive() ? "活跃" : "未活跃")), false);
        // The two feature flags come from the manager, not from AllReturnService or
        // AdvancedProtectionSystem, so they can differ from what test and check report.
        source.m_288197_(() -> Component.m_237113_("EntityEraser: " + (manager.isEntityEraserActive() ? "开启" : "关闭")), false);
        source.m_288197_(() -> Component.m_237113_("AllReturn: " + (manager.isAllReturnActive() ? "开启" : "关闭")), false);
        // The hint always names the entityeraser path, even when this method is reached through
        // the ee alias.
        source.m_288197_(() -> Component.m_237113_("提示: 使用 /shizuku entityeraser on 激活功能"), false);
    }

    /**
     * 显示EntityEraser统计信息
     */
    private static void showEntityEraserStats(CommandSourceStack source) {
        EntityEraserManager manager = EntityEraserManager.getInstance();
        // getFeatureStats returns a map keyed by string, and the two keys read here have to match
        // the manager's keys exactly. A missing key prints as "null" through string concatenation.
        Map<String, Object> stats = manager.getFeatureStats();
        
        source.m_288197_(() -> Component.m_237113_("=== EntityEraser 统计 ==="), false);
        // Unlike the status view, stats does not initialize the manager before reading.
        source.m_288197_(() -> Component.m_237113_("EntityEraser使用次数: " + stats.get("entity_eraser_usage_count")), false);
        source.m_288197_(() -> Component.m_237113_("AllReturn使用次数: " + stats.get("allreturn_usage_count")), false);
    }

    /**
     * 显示AllReturn状态
     */
    private static void showAllReturnStatus(CommandSourceStack source) {
        // Identical to showEntityEraserStatus, including the initialize side effect; only the
        // header and hint text differ.
        EntityEraserManager manager = EntityEraserManager.getInstance();
        if (!manager.isManagerActive()) {
            manager.initialize();
        }
        
        source.m_288197_(() -> Component.m_237113_("=== AllReturn 状态 ==="), false);
        source.m_288197_(() -> Component.m_237113_("管理器状态: " + (manager.isManagerActive() ? "活跃" : "未活跃")), false);
        source.m_288197_(() -> Component.m_237113_("EntityEraser: " + (manager.isEntityEraserActive() ? "开启" : "关闭")), false);
        source.m_288197_(() -> Component.m_237113_("AllReturn: " + (manager.isAllReturnActive() ? "开启" : "关闭")), false);
        source.m_288197_(() -> Component.m_237113_("提示: 使用 /shizuku allreturn on 激活功能"), false);
    }

    /**
     * 显示AllReturn统计信息
     */
    private static void showAllReturnStats(CommandSourceStack source) {
        EntityEraserManager manager = EntityEraserManager.getInstance();
        // Reads the same two counters as showEntityEraserStats; only the header differs.
        Map<String, Object> stats = manager.getFeatureStats();
        
        source.m_288197_(() -> Component.m_237113_("=== AllReturn 统计 ==="), false);
        source.m_288197_(() -> Component.m_237113_("EntityEraser使用次数: " + stats.get("entity_eraser_usage_count")), false);
        source.m_288197_(() -> Component.m_237113_("AllReturn使用次数: " + stats.get("allreturn_usage_count")), false);
    }

    /**
     * 显示EntityEraser帮助信息
     */
    private static void showEntityEraserHelp(CommandSourceStack source) {
        // Help lines are constant strings, so adding or renaming a subcommand in the tree leaves
        // this text unchanged until it is edited.
        source.m_288197_(() -> Component.m_237113_("=== EntityEraser 帮助 ==="), false);
        source.m_288197_(() -> Component.m_237113_("/shizuku entityeraser help - 显示此帮助"), false);
        source.m_288197_(() -> Component.m_237113_("/shizuku entityeraser status - 显示状态"), false);
        source.m_288197_(() -> Component.m_237113_("/shizuku entityeraser on/off/toggle - 启用/禁用/切换功能"), false);
        source.m_288197_(() -> Component.m_237113_("/shizuku entityeraser reset - 重置所有功能"), false);
        source.m_288197_(() -> Component.m_237113_("/shizuku entityeraser stats - 显示统计信息"), false);
        source.m_288197_(() -> Component.m_237113_("/shizuku entityeraser keywords - 显示关键词列表"), false);
        source.m_288197_(() -> Component.m_237113_("/shizuku entityeraser cooldown - 显示冷却时间"), false);
        source.m_288197_(() -> Component.m_237113_("别名: /shizuku ee"), false);
    }

    /**
     * 显示AllReturn帮助信息
     */
    private static void showAllReturnHelp(CommandSourceStack source) {
        // Constant help text shown for both the allreturn and ar trees; nothing here is derived
        // from the registered nodes.
        source.m_288197_(() -> Component.m_237113_("=== AllReturn 帮助 ==="), false);
        source.m_288197_(() -> Component.m_237113_("/shizuku allreturn help - 显示此帮助"), false);
        source.m_288197_(() -> Component.m_237113_("/shizuku allreturn status - 显示状态"), false);
        source.m_288197_(() -> Component.m_237113_("/shizuku allreturn on/off/toggle - 启用/禁用/切换功能"), false);
        source.m_288197_(() -> Component.m_237113_("/shizuku allreturn reset - 重置所有功能"), false);
        source.m_288197_(() -> Component.m_237113_("/shizuku allreturn stats - 显示统计信息"), false);
        source.m_288197_(() -> Component.m_237113_("/shizuku allreturn replacements - 显示替换规则"), false);
        source.m_288197_(() -> Component.m_237113_("/shizuku allreturn interval - 显示扫描间隔"), false);
        source.m_288197_(() -> Component.m_237113_("别名: /shizuku ar"), false);
    }

    /**
     * 显示关键词列表
     */
    private static void showEntityEraserKeywords(CommandSourceStack source) {
        // The keyword list is fixed text; no keyword set is read from the manager here.
        source.m_288197_(() -> Component.m_237113_("=== EntityEraser 关键词 ==="), false);
        source.m_288197_(() -> Component.m_237113_("默认关键词: wither, ender_dragon, shulker, enderman"), false);
        source.m_288197_(() -> Component.m_237113_("支持关键词匹配和命名空间过滤"), false);
    }

    /**
     * 显示冷却时间
     */
    private static void showEntityEraserCooldown(CommandSourceStack source) {
        // The cooldown value is printed as fixed text, not read from any service.
        source.m_288197_(() -> Component.m_237113_("=== EntityEraser 冷却时间 ==="), false);
        source.m_288197_(() -> Component.m_237113_("默认冷却时间: 5000ms (5秒)"), false);
        source.m_288197_(() -> Component.m_237113_("防止重复删除同一实体"), false);
    }

    /**
     * 显示替换规则
     */
    private static void showAllReturnReplacements(CommandSourceStack source) {
        // The replacement rule shown is fixed text; no mapping is read from AllReturnService.
        source.m_288197_(() -> Component.m_237113_("=== AllReturn 替换规则 ==="), false);
        source.m_288197_(() -> Component.m_237113_("Wither -> Ender Dragon"), false);
        source.m_288197_(() -> Component.m_237113_("支持自定义替换映射"), false);
    }

    /**
     * 显示扫描间隔
     */
    private static void showAllReturnInterval(CommandSourceStack source) {
        // Both intervals are printed as fixed text.
        source.m_288197_(() -> Component.m_237113_("=== AllReturn 扫描间隔 ==="), false);
        source.m_288197_(() -> Component.m_237113_("核心扫描间隔: 50ms"), false);
        source.m_288197_(() -> Component.m_237113_("强制清理间隔: 200ms"), false);
        source.m_288197_(() -> Component.m_237113_("高频率扫描确保及时处理"), false);
    }
    
    /**
     * 测试AllReturn功能
     */
    private static void testAllReturnFunctionality(CommandSourceStack source, Player player) {
        // Reports AllReturnService state, may switch the service on, then counts living entities
        // in the player's level. The header is sent before the try, so it appears even if a later
        // step throws; any exception ends the report with one error line carrying the exception
        // message.
        source.m_288197_(() -> Component.m_237113_("=== AllReturn 功能测试 ==="), false);
        
        try {
            // 1. 检查服务状态
            AllReturnService allReturnService = AllReturnService.getInstance();
            // AllReturnService is reached directly as a singleton here, bypassing
            // EntityEraserManager, so this line reports the service's own flag.
            source.m_288197_(() -> Component.m_237113_("服务状态: " + (allReturnService.isAllReturnActive() ? "活跃" : "未活跃")), false);
            
            // 2. 获取统计信息
            Map<String, Object> stats = allReturnService.getStats();
            // Stats are read before the activation step below, so for a service that was inactive
            // they describe its state before this test turned it on.
            source.m_288197_(() -> Component.m_237113_("已替换实体数: " + stats.get("replaced_entities_count")), false);
            source.m_288197_(() -> Component.m_237113_("受保护实体数: " + stats.get("protected_entities_count")), false);
            source.m_288197_(() -> Component.m_237113_("死亡实体数: " + stats.get("dead_entities_count")), false);
            source.m_288197_(() -> Component.m_237113_("强制移除队列: " + stats.get("force_removal_queue_size")), false);
            source.m_288197_(() -> Component.m_237113_("待处理强制移除: " + stats.get("pending_force_removals")), false);
            // Each value comes from the service's stats map by key; an absent key prints as
            // "null".
            source.m_288197_(() -> Component.m_237113_("最近转换数: " + stats.get("recently_converted")), false);
            
            // 3. 测试功能激活
            if (!allReturnService.isAllReturnActive()) {
                // The test leaves AllReturn running: it activates an inactive service and nothing
                // later in the method deactivates it. It also activates the service directly,
                // without the manager's initialize guard.
                allReturnService.activateAllReturn();
                source.m_288197_(() -> Component.m_237113_("已激活 AllReturn 功能进行测试"), false);
            } else {
                source.m_288197_(() -> Component.m_237113_("AllReturn 功能已在运行中"), false);
            }
            
            // 4. 检查世界实体
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                // One-element arrays let the loop increment counters that the feedback lambdas
                // later capture; a plain int local is reassigned in the loop and so could not be
                // captured.
                int[] modEntityCount = {0};
                int[] vanillaEntityCount = {0};
                
                for (Entity entity : serverLevel.m_8583_()) {
                    // Players and non-living entities are skipped. An entity counts as modded when
                    // its registry key exists and m_135827_ of that key is not "minecraft"; a null
                    // key also falls into the vanilla count. For example, 3 mobs of a
                    // non-"minecraft" type, 2 of a "minecraft" type and one player give 3 and 2.
                    if (entity instanceof LivingEntity && !(entity instanceof Player)) {
                        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
                        if (entityId != null && !"minecraft".equals(entityId.m_135827_())) {
                            modEntityCount[0]++;
                        } else {
                            vanillaEntityCount[0]++;
                        }
                    }
                }
                
                source.m_288197_(() -> Component.m_237113_("当前世界实体统计:"), false);
                source.m_288197_(() -> Component.m_237113_("模组实体: " + modEntityCount[0]), false);
                source.m_288197_(() -> Component.m_237113_("原版实体: " + vanillaEntityCount[0]), false);
            }
            
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("测试失败: " + e.getMessage()));
        }
    }
    
    /**
     * 扫描模组实体
     */
    private static void scanForModEntities(CommandSourceStack source, Player player) {
        // Groups the living non-player entities of the player's level by type string, then lists
        // every modded type and at most ten vanilla types, each list sorted by descending count.
        source.m_288197_(() -> Component.m_237113_("=== 模组实体扫描 ==="), false);
        
        try {
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                // Two separate tallies keyed by the toString of the entity type. getOrDefault
                // starts each new key at 0, so the first entity of a type stores 1.
                Map<String, Integer> modEntities = new HashMap<>();
                Map<String, Integer> vanillaEntities = new HashMap<>();
                
                for (Entity entity : serverLevel.m_8583_()) {
                    if (entity instanceof LivingEntity && !(entity instanceof Player)) {
                        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
                        String entityType = entity.m_6095_().toString();
                        
                        // Same split as in the test: modded means a non-null registry key whose
                        // m_135827_ is not "minecraft"; everything else, including a null key,
                        // goes to the vanilla tally.
                        if (entityId != null && !"minecraft".equals(entityId.m_135827_())) {
                            modEntities.put(entityType, modEntities.getOrDefault(entityType, 0) + 1);
                        } else {
                            vanillaEntities.put(entityType, vanillaEntities.getOrDefault(entityType, 0) + 1);
                        }
                    }
                }
                
                source.m_288197_(() -> Component.m_237113_("模组实体列表:"), false);
                if (modEntities.isEmpty()) {
                    source.m_288197_(() -> Component.m_237113_("未发现模组实体"), false);
                } else {
                    // Sorted by count, highest first. Types with equal counts come out in HashMap
                    // iteration order, which is unspecified, and every modded type is printed.
                    modEntities.entrySet().stream()
                        .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                        .forEach(entry -> source.m_288197_(() -> 
                            Component.m_237113_(entry.getKey() + ": " + entry.getValue()), false));
                }
                
                source.m_288197_(() -> Component.m_237113_("原版实体列表:"), false);
                if (vanillaEntities.isEmpty()) {
                    source.m_288197_(() -> Component.m_237113_("未发现原版实体"), false);
                } else {
                    // Only the ten most frequent vanilla types are printed; for example, with 14
                    // vanilla types the four least frequent are left out.
                    vanillaEntities.entrySet().stream()
                        .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                        .limit(10) // 只显示前10个
                        .forEach(entry -> source.m_288197_(() -> 
                            Component.m_237113_(entry.getKey() + ": " + entry.getValue()), false));
                }
                
                // Totals sum every counter, including vanilla types cut from the top-ten list. For
                // example, ten printed types with 2 each plus four hidden types with 1 each give a
                // vanilla total of 24.
                source.m_288197_(() -> Component.m_237113_("总计 - 模组实体: " + modEntities.values().stream().mapToInt(Integer::intValue).sum() + 
                    ", 原版实体: " + vanillaEntities.values().stream().mapToInt(Integer::intValue).sum()), false);
                
            } else {
                // Reached when the player's level is not a ServerLevel; nothing is counted.
                source.m_81352_(Component.m_237113_("无法在客户端执行此命令"));
            }
            
        } catch (Exception e) {
            // Any exception during the walk or the printing ends the scan with one error line;
            // lines already sent stay in chat.
            source.m_81352_(Component.m_237113_("扫描失败: " + e.getMessage()));
        }
    }
    
    /**
     * 检查保护系统状态
     */
    private static void checkProtectionSystems(CommandSourceStack source, Player player) {
        // A diagnostic report: protection flags, then manager flags, then the main-hand item, then
        // advice derived from those values. It only reads state and prints.
        source.m_288197_(() -> Component.m_237113_("=== 保护系统检查 ==="), false);
        source.m_288197_(() -> Component.m_237113_("检查拔刀剑缴械保护..."), false);
        
        // The protection flags come from AdvancedProtectionSystem by string key, and the lookup
        // keys have to match the keys that system uses. They are separate from the manager flags
        // printed next, so the report shows both sets side by side.
        try {
            // 检查各个系统的激活状态
            boolean superBadCoreActive = AdvancedProtectionSystem.isProtectionActive("SUPER_BAD_CORE");
            boolean entityEraserActive = AdvancedProtectionSystem.isProtectionActive("ENTITY_ERASER");
            boolean allReturnActive = AdvancedProtectionSystem.isProtectionActive("ALLRETURN");
            
            source.m_288197_(() -> Component.m_237113_("SuperBadCore 状态: " + (superBadCoreActive ? "已激活" : "未激活")), false);
            source.m_288197_(() -> Component.m_237113_("EntityEraser 状态: " + (entityEraserActive ? "已激活" : "未激活")), false);
            source.m_288197_(() -> Component.m_237113_("AllReturn 状态: " + (allReturnActive ? "已激活" : "未激活")), false);
            
            // 检查EntityEraserManager状态
            EntityEraserManager manager = EntityEraserManager.getInstance();
            // Unlike the status views, the manager is not initialized here, so an uninitialized
            // manager is reported as it is.
            boolean managerActive = manager.isManagerActive();
            boolean entityEraserManagerActive = manager.isEntityEraserActive();
            boolean allReturnManagerActive = manager.isAllReturnActive();
            
            source.m_288197_(() -> Component.m_237113_("EntityEraserManager 状态: " + (managerActive ? "已激活" : "未激活")), false);
            source.m_288197_(() -> Component.m_237113_("EntityEraser 管理器状态: " + (entityEraserManagerActive ? "已激活" : "未激活")), false);
            source.m_288197_(() -> Component.m_237113_("AllReturn 管理器状态: " + (allReturnManagerActive ? "已激活" : "未激活")), false);
            
            // 检查玩家手上的物品
            ItemStack mainHandItem = player.m_21205_();
            // Both flags start false, so an empty hand later triggers the not-a-blade warning.
            boolean isBlade = false;
            boolean isNameless = false;
            // The result of m_41619_ picks the branch; when it is true, the else branch reports
            // the hand as empty and leaves both flags false.
            if (!mainHandItem.m_41619_()) {
                // The name is the item's display text and the id is the toString of the item, and
                // both feed the substring tests below.
                String itemName = mainHandItem.m_41786_().getString();
                String itemId = mainHandItem.m_41720_().toString();
                
                source.m_288197_(() -> Component.m_237113_("主手物品: " + itemName + " (" + itemId + ")"), false);
                
                // 检查是否是拔刀剑
                isBlade = itemId.contains("slashblade") || itemId.contains("blade") || itemName.contains("刀");
                // 检查是否是无铭有名
                isNameless = itemName.contains("无铭") || itemName.contains("有名") || itemName.toLowerCase().contains("nameless");
                // The item checks are plain substring tests. An id containing "blade" (which also
                // covers "slashblade") or a name containing 刀 marks a blade. Because isBlade and
                // isNameless are reassigned above, they are not effectively final, so these final
                // copies are what the lambdas capture.
                boolean finalIsBlade = isBlade;
                boolean finalIsNameless = isNameless;
                source.m_288197_(() -> Component.m_237113_("是否是拔刀剑: " + finalIsBlade), false);
                source.m_288197_(() -> Component.m_237113_("是否是无铭有名: " + finalIsNameless), false);
            } else {
                source.m_288197_(() -> Component.m_237113_("主手物品: 空"), false);
            }
            
            // Each warning below is decided on its own, so zero to three may print. For example,
            // SuperBadCore active with a blade in hand and both other protections off prints only
            // the first.
            source.m_288197_(() -> Component.m_237113_("=== 诊断建议 ==="), false);
            
            if (superBadCoreActive) {
                source.m_288197_(() -> Component.m_237113_("⚠️ SuperBadCore 已激活，可能会干扰拔刀剑的缴械保护"), false);
                source.m_288197_(() -> Component.m_237113_("建议: 使用 /shizuku pk off 关闭 SuperBadCore"), false);
            }
            
            // This warning uses the AdvancedProtectionSystem flags, not the manager flags read
            // above.
            if (entityEraserActive || allReturnActive) {
                source.m_288197_(() -> Component.m_237113_("⚠️ EntityEraser 或 AllReturn 已激活，可能会影响游戏体验"), false);
                source.m_288197_(() -> Component.m_237113_("建议: 使用 /shizuku entityeraser off 或 /shizuku allreturn off 关闭"), false);
            }
            
            // Driven by the substring heuristic, so an item whose id and name both lack the
            // matched substrings gets this warning even if it behaves like a blade.
            if (!isBlade) {
                source.m_288197_(() -> Component.m_237113_("⚠️ 主手物品不是拔刀剑，缴械保护可能不生效"), false);
                source.m_288197_(() -> Component.m_237113_("建议: 确保主手拿着拔刀剑"), false);
            }
            
            // The closing explanation is fixed text and does not depend on any of the checks
            // above.
            source.m_288197_(() -> Component.m_237113_("=== 拔刀剑缴械保护说明 ==="), false);
            source.m_288197_(() -> Component.m_237113_("正常情况下: 按 Q 键应该无法丢弃拔刀剑"), false);
            source.m_288197_(() -> Component.m_237113_("强制丢弃: 按 Shift+Q 键可以强制丢弃"), false);
            source.m_288197_(() -> Component.m_237113_("如果按 Q 键可以丢弃，说明缴械保护失效"), false);
            
        } catch (Exception e) {
            // An exception ends the report at that point with one error line; everything sent
            // before it remains.
            source.m_81352_(Component.m_237113_("保护系统检查失败: " + e.getMessage()));
        }
    }
    
    /**
     * 激活所有功能
     */
    private static void activateAllFeatures(Player player, CommandSourceStack source) {
        // Order matters: initialize if needed, then EntityEraser, then AllReturn. If a step
        // throws, the later steps and all success lines are skipped and only the error line is
        // sent, so EntityEraser can be left on while AllReturn is off.
        try {
            EntityEraserManager manager = EntityEraserManager.getInstance();
            
            // 初始化管理器
            if (!manager.isManagerActive()) {
                manager.initialize();
            }
            
            // 激活EntityEraser
            manager.activateEntityEraser(player);
            
            // 激活AllReturn
            manager.activateAllReturn(player);
            
            // The summary lines are fixed text sent only after both activations return; the
            // manager is not read back to confirm the state.
            source.m_288197_(() -> Component.m_237113_("§a[全局控制] 所有功能已激活！"), false);
            source.m_288197_(() -> Component.m_237113_("§a✓ EntityEraser: 已开启"), false);
            source.m_288197_(() -> Component.m_237113_("§a✓ AllReturn: 已开启"), false);
            source.m_288197_(() -> Component.m_237113_("§a✓ 拔刀剑保护: 已开启"), false);
            source.m_288197_(() -> Component.m_237113_("§e提示: 使用 /shizuku all off 关闭所有功能"), false);
            
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("§c[全局控制] 激活失败: " + e.getMessage()));
        }
    }
    
    /**
     * 关闭所有功能
     */
    private static void deactivateAllFeatures(Player player, CommandSourceStack source) {
        // Deactivation skips the initialize guard. If deactivateEntityEraser throws,
        // deactivateAllReturn and every summary line are skipped.
        try {
            EntityEraserManager manager = EntityEraserManager.getInstance();
            
            // 关闭EntityEraser
            manager.deactivateEntityEraser(player);
            
            // 关闭AllReturn
            manager.deactivateAllReturn(player);
            
            // Like the activation summary, these lines are fixed text and are not read back from
            // the manager.
            source.m_288197_(() -> Component.m_237113_("§c[全局控制] 所有功能已关闭！"), false);
            source.m_288197_(() -> Component.m_237113_("§c✗ EntityEraser: 已关闭"), false);
            source.m_288197_(() -> Component.m_237113_("§c✗ AllReturn: 已关闭"), false);
            source.m_288197_(() -> Component.m_237113_("§c✗ 拔刀剑保护: 已关闭"), false);
            source.m_288197_(() -> Component.m_237113_("§e提示: 使用 /shizuku all on 开启所有功能"), false);
            
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("§c[全局控制] 关闭失败: " + e.getMessage()));
        }
    }
    
    /**
     * 显示全局状态
     */
    private static void showGlobalStatus(CommandSourceStack source) {
        // Same initialize side effect as the other status views, so running /shizuku all can start
        // the manager.
        EntityEraserManager manager = EntityEraserManager.getInstance();
        if (!manager.isManagerActive()) {
            manager.initialize();
        }
        
        source.m_288197_(() -> Component.m_237113_("§6=== 全局功能状态 ==="), false);
        // The § sequences are formatting codes inside the string; the state words get their own
        // codes so each one is coloured by its value.
        source.m_288197_(() -> Component.m_237113_("§e管理器状态: " + (manager.isManagerActive() ? "§a活跃" : "§c未活跃")), false);
        source.m_288197_(() -> Component.m_237113_("§eEntityEraser: " + (manager.isEntityEraserActive() ? "§a开启" : "§c关闭")), false);
        source.m_288197_(() -> Component.m_237113_("§eAllReturn: " + (manager.isAllReturnActive() ? "§a开启" : "§c关闭")), false);
        // The integration, hotkey and command lines are constant text, not derived from any state.
        source.m_288197_(() -> Component.m_237113_("§e归寂凋零秒杀: §a已集成"), false);
        source.m_288197_(() -> Component.m_237113_("§e拔刀剑保护: §a已集成"), false);
        source.m_288197_(() -> Component.m_237113_("§e快捷键: §aShift+J (需要无铭有名拔刀剑)"), false);
        source.m_288197_(() -> Component.m_237113_("§e命令: §a/shizuku all on/off"), false);
    }
    
    /**
     * 显示全局帮助
     */
    private static void showGlobalHelp(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237113_("§6=== 全局功能控制帮助 ==="), false);
        source.m_288197_(() -> Component.m_237113_("§e/shizuku all help - 显示此帮助"), false);
        source.m_288197_(() -> Component.m_237113_("§e/shizuku all status - 显示所有功能状态"), false);
        source.m_288197_(() -> Component.m_237113_("§e/shizuku all on - 一次性开启所有功能"), false);
        source.m_288197_(() -> Component.m_237113_("§e/shizuku all off - 一次性关闭所有功能"), false);
        // An empty component is sent as a blank separator line.
        source.m_288197_(() -> Component.m_237113_(""), false);
        source.m_288197_(() -> Component.m_237113_("§a包含的功能:"), false);
        source.m_288197_(() -> Component.m_237113_("§a✓ EntityEraser - 实体擦除器"), false);
        source.m_288197_(() -> Component.m_237113_("§a✓ AllReturn - 全局返回系统"), false);
        source.m_288197_(() -> Component.m_237113_("§a✓ 归寂凋零秒杀 - 特殊Boss处理"), false);
        source.m_288197_(() -> Component.m_237113_("§a✓ 拔刀剑保护 - 防缴械系统"), false);
        source.m_288197_(() -> Component.m_237113_(""), false);
        source.m_288197_(() -> Component.m_237113_("§e注意: 功能不会自动开启，需要手动激活"), false);
        source.m_288197_(() -> Component.m_237113_("§e快捷键: 拿着无铭有名拔刀剑时按 Shift+J"), false);
    }

    /**
     * 显示混沌凋零拦截器状态
     */
    private static void showChaosWitherStatus(CommandSourceStack source) {
        // Reads the system property on every call. Only the exact string "true" counts as allowed;
        // an unset property or any other value, including the "false" written by block, reports
        // the interceptor as enabled.
        source.m_288197_(() -> Component.m_237113_("§6=== 混沌凋零拦截器状态 ==="), false);
        source.m_288197_(() -> Component.m_237113_("true".equals(System.getProperty("shizuku.chaoswither.allowed"))
                ? "§e当前状态: §a已禁用（允许混沌凋零生成）" : "§e当前状态: §c已启用（阻止混沌凋零生成）"), false);
        source.m_288197_(() -> Component.m_237113_("§e使用 /shizuku chaos allow 允许混沌凋零生成"), false);
        source.m_288197_(() -> Component.m_237113_("§e使用 /shizuku chaos block 阻止混沌凋零生成"), false);
    }

    /**
     * 允许混沌凋零生成
     */
    private static void allowChaosWither(Player player, CommandSourceStack source) {
        // System.setProperty changes only the running JVM, so the value is lost on restart, as the
        // note sent to the user says. The try catches exceptions from setProperty, such as a
        // SecurityException raised by a security manager.
        try {
            // 通过系统属性关闭混沌凋零拦截器，重启后失效
            System.setProperty("shizuku.chaoswither.allowed", "true");
            // Reached only if setProperty returned without throwing.
            source.m_288197_(() -> Component.m_237113_("§a[混沌凋零] 已允许混沌凋零生成！"), false);
            source.m_288197_(() -> Component.m_237113_("§a现在你可以正常生成混沌凋零了"), false);
            source.m_288197_(() -> Component.m_237113_("§e注意: 重启游戏后需要重新设置"), false);
            
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("§c[混沌凋零] 设置失败: " + e.getMessage()));
        }
    }

    /**
     * 阻止混沌凋零生成
     */
    private static void blockChaosWither(Player player, CommandSourceStack source) {
        // Writes "false" instead of clearing the property; the status check treats that the same
        // as an unset property.
        try {
            // 恢复混沌凋零拦截器
            System.setProperty("shizuku.chaoswither.allowed", "false");
            source.m_288197_(() -> Component.m_237113_("§c[混沌凋零] 已阻止混沌凋零生成！"), false);
            source.m_288197_(() -> Component.m_237113_("§c混沌凋零拦截器已重新启用"), false);
            
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("§c[混沌凋零] 设置失败: " + e.getMessage()));
        }
    }

    /**
     * 显示混沌凋零控制帮助
     */
    private static void showChaosWitherHelp(CommandSourceStack source) {
        // Constant help text; the blank component separates the command list from the notes below
        // it.
        source.m_288197_(() -> Component.m_237113_("§6=== 混沌凋零控制帮助 ==="), false);
        source.m_288197_(() -> Component.m_237113_("§e/shizuku chaos help - 显示此帮助"), false);
        source.m_288197_(() -> Component.m_237113_("§e/shizuku chaos status - 显示拦截器状态"), false);
        source.m_288197_(() -> Component.m_237113_("§e/shizuku chaos allow - 允许混沌凋零生成"), false);
        source.m_288197_(() -> Component.m_237113_("§e/shizuku chaos block - 阻止混沌凋零生成"), false);
        source.m_288197_(() -> Component.m_237113_(""), false);
        source.m_288197_(() -> Component.m_237113_("§a说明:"), false);
        source.m_288197_(() -> Component.m_237113_("§a默认情况下，混沌凋零拦截器会阻止混沌凋零生成"), false);
        source.m_288197_(() -> Component.m_237113_("§a如果你想生成混沌凋零，请使用 allow 命令"), false);
        source.m_288197_(() -> Component.m_237113_("§a使用完毕后，建议使用 block 命令重新启用拦截器"), false);
    }
}
