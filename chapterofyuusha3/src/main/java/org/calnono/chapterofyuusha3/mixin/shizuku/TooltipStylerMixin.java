/*
 * Takes over a tooltip gather handler by cancelling it at its head, then rewrites the event's
 * element list in place, but only for ItemSlashBlade stacks that isOnlyNamelessFamous accepts. The
 * first pass looks for existing tag texts. The second swaps attack damage lines for
 * infiniteDamage(). The third rebuilds every other text line through makeAllTextJump, and finally
 * a gradient tag is inserted unless one was found. The helpers are Shadow declarations whose
 * bodies Mixin binds to the target class's own methods.
 */
package org.calnono.chapterofyuusha3.mixin.shizuku;

import com.calrevik.shizuku.client.TooltipStyler;
import com.mojang.datafixers.util.Either;

import java.util.List;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderTooltipEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TooltipStyler.class)
@OnlyIn(value = Dist.CLIENT)
public abstract class TooltipStylerMixin {
    @Inject(
            method = "onGatherComponents",
            at = @At("HEAD"),
            remap = false,
            cancellable = true
    )
    private static void onGatherComponents(RenderTooltipEvent.GatherComponents event, CallbackInfo ci) {
        // Cancelled first, so the original handler never runs and stacks other than ItemSlashBlade
        // get no styling.
        ci.cancel();
        ItemStack stack = event.getItemStack();
        if (!(stack.m_41720_() instanceof ItemSlashBlade)) return;

        // 只有 Nameless + Famous 才处理攻击区/加防缴标签/跳字
        if (isOnlyNamelessFamous(stack)) {
            List<Either<FormattedText, TooltipComponent>> elements = event.getTooltipElements();

            // 查找原有tag
            boolean hasAnti = false;
            boolean hasKeep = false;
            for (Either<FormattedText, TooltipComponent> e : elements) {
                if (e.left().isPresent()) {
                    String text;
                    // Components are matched on their plain getString text, while any other
                    // FormattedText is matched on its toString output.
                    if (e.left().get() instanceof Component c) text = c.getString();
                    else text = e.left().get().toString();
                    if (text.contains("防缴械保护")) hasAnti = true;
                    if (text.contains("死亡不掉落")) hasKeep = true;
                }
            }

            // 攻击区：替换为无穷伤害说明
            boolean replacedAttack = false;
            // The flags stay aligned with the list by index because set never changes the list's
            // size, and the only insertion happens after both loops have finished.
            boolean[] infinite = new boolean[elements.size()];
            for (int i = 0; i < elements.size(); i++) {
                Either<FormattedText, TooltipComponent> e = elements.get(i);
                if (e.left().isPresent()) {
                    String text;
                    if (e.left().get() instanceof Component c) text = c.getString();
                    else text = e.left().get().toString();

                    // Only the first line with that label longer than 16 chars without spaces is
                    // replaced. Any line looksLikeHugeNumber matches is always replaced.
                    if (!replacedAttack && (text.contains("攻击伤害") && text.replace(" ", "").length() > 16)) {
                        // For example, "攻击伤害: 123456789012" has 4 label characters, 1 colon and 12
                        // digits, so it is 17 characters long without spaces and gets replaced.
                        elements.set(i, Either.left(infiniteDamage()));
                        replacedAttack = true;
                        infinite[i] = true;
                    } else if (looksLikeHugeNumber(text)) {
                        elements.set(i, Either.left(infiniteDamage()));
                        // Setting replacedAttack here also stops a later line that only carries
                        // the label from being replaced by the first branch.
                        replacedAttack = true;
                        infinite[i] = true;
                    }
                }
            }

            // 全tooltip文字跳字
            for (int i = 0; i < elements.size(); i++) {
                // Lines replaced above keep the infinite damage styling.
                Either<FormattedText, TooltipComponent> e = elements.get(i);
                // Right-side TooltipComponent entries are skipped, as are the lines already
                // replaced with infinite damage.
                if (e.left().isPresent() && !infinite[i]) {
                    String text;
                    if (e.left().get() instanceof Component c) text = c.getString();
                    else text = e.left().get().toString();
                    // makeAllTextJump receives only the plain string, so any original styling on
                    // the line is dropped.
                    elements.set(i, Either.left(makeAllTextJump(text)));
                }
            }

            // 添加防缴械保护tag，插入在第二行（列表为空时在顶部）
            int insertAt = Math.min(1, elements.size());
            // Because hasAnti was set by the first scan, a line that already holds the tag text
            // prevents a second copy from being added.
            if (!hasAnti) elements.add(insertAt, Either.left(gradient(" 防缴械保护 ")));
        }
    }

    /** 仅无名且著名判定 */
    @Shadow(remap = false)
    private static boolean isOnlyNamelessFamous(ItemStack stack) { return false; }

    /** 返回无穷伤害说明 */
    @Shadow(remap = false)
    private static MutableComponent infiniteDamage() { return null; }

    /** 检测大数字特征 */
    @Shadow(remap = false)
    private static boolean looksLikeHugeNumber(String s) { return false; }

    /** 逐字跳动 */
    @Shadow(remap = false)
    private static MutableComponent makeAllTextJump(String s) { return null; }

    /** 渐变文字 */
    @Shadow(remap = false)
    private static MutableComponent gradient(String c) { return null; }
}
