/*
 * Sets up the mod when the loader constructs it: it loads config, prepares affixes and the quest
 * network handler, and binds attributes, items, creative tabs, enchantments and effects to the mod
 * event bus. Command and network registration are hooked to later events instead of running now.
 * Server commands get their listener on the global Forge bus at construction. Client commands are
 * only built and listened for once client setup runs, which a dedicated server does not fire.
 */
package org.calnono.chapterofyuusha3;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;

import org.calnono.chapterofyuusha3.comm.attributes.Attributes;
import org.calnono.chapterofyuusha3.comm.command.CY3Command;
import org.calnono.chapterofyuusha3.comm.command.CommandManager;
import org.calnono.chapterofyuusha3.comm.compat.champions.affix.AffixManager;
import org.calnono.chapterofyuusha3.comm.compat.ftbquests.network.FTBQuestsNetHandler;
import org.calnono.chapterofyuusha3.comm.effect.ModMobEffects;
import org.calnono.chapterofyuusha3.comm.enchantment.ModEnchantments;
import org.calnono.chapterofyuusha3.comm.init.ConfigInit;
import org.calnono.chapterofyuusha3.comm.init.ModCreativeTabs;
import org.calnono.chapterofyuusha3.comm.init.ModItems;
import org.calnono.chapterofyuusha3.network.ModNetwork;
import org.slf4j.Logger;

@Mod(ChapterOfYuusha3Core.MODID)
public class ChapterOfYuusha3Core {
    //记录registry名称和modid
    public static final String MODID = "chapter_of_yuusha_3_core";

    //日志记录器
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Runs once, at mod construction, so every init that takes modEventBus attaches its listeners
     * before the mod bus starts posting lifecycle and registry events.
     */
    public ChapterOfYuusha3Core(FMLJavaModLoadingContext context) {
        FMLModContainer modContainer = context.getContainer();
        //Mod事件总线
        IEventBus modEventBus = context.getModEventBus();
        //Forge事件总线
        IEventBus forgeBus = MinecraftForge.EVENT_BUS;
        //初始化Config
        ConfigInit.init(modContainer);
        //初始化生物词缀
        AffixManager.init();
        //注册属性修改器
        Attributes.register(modEventBus);
        //注册物品
        ModItems.init(modEventBus);
        //注册创造标签
        ModCreativeTabs.register(modEventBus);
        //注册FTBQ网络通信
        FTBQuestsNetHandler.init();
        //命令管理器Buildmap
        CommandManager.ServerInit();
        //注册命令
        forgeBus.addListener(CY3Command::registerServerCommands);
        // Client-only work is deferred to the client setup event rather than done during
        // construction.
        modEventBus.addListener(this::onClientSetup);
        // Attached as a listener, so network registration runs when the mod bus posts the matching
        // event, not immediately.
        modEventBus.addListener(ModNetwork::registerNetwork);

        ModEnchantments.init(modEventBus);
        ModMobEffects.init(modEventBus);
    }

    private void onClientSetup(final FMLClientSetupEvent event) {
        // enqueueWork runs the lambda on the main thread after the parallel setup phase, keeping
        // command map building and listener registration off worker threads.
        event.enqueueWork(() -> {
            IEventBus forgeBus = MinecraftForge.EVENT_BUS;
            // Built before the listener is added, the same order the server side uses.
            CommandManager.ClientInit();
            forgeBus.addListener(CY3Command::registerClientCommands);
        });
    }
}
