/*
 * Cancels KeybindHelpCommand.onClientChat at its head, so that handler does nothing for any
 * ClientChatEvent. Only the callback is cancelled, not the chat event itself.
 */
package org.calnono.chapterofyuusha3.mixin.shizuku;

import com.calrevik.shizuku.client.KeybindHelpCommand;

import net.minecraftforge.client.event.ClientChatEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeybindHelpCommand.class)
public class KeybindHelpCommandMixin {
    @Inject(
            method = "onClientChat",
            at = @At("HEAD"),
            remap = false,
            cancellable = true
    )
    private static void onClientChat(ClientChatEvent event, CallbackInfo ci) {
        ci.cancel();
    }
}
