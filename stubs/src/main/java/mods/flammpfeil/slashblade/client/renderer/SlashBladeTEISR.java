// Stand-in for SlashBlade's blade item renderer: draws the blade's OBJ model with its texture, as
// an icon in GUIs and as the held model elsewhere, posting RenderOverrideEvent for each part.
package mods.flammpfeil.slashblade.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.Optional;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.client.renderer.model.BladeModelManager;
import mods.flammpfeil.slashblade.client.renderer.model.BladeRenderState;
import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;
import mods.flammpfeil.slashblade.event.client.RenderOverrideEvent;
import mods.flammpfeil.slashblade.init.DefaultResources;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

public class SlashBladeTEISR extends BlockEntityWithoutLevelRenderer {
    /** renderByItem */
    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
        if (!(stack.m_41720_() instanceof ItemSlashBlade)) return;
        Runnable draw = context == ItemDisplayContext.GUI ? () -> renderIcon(stack, pose, buffer, light) : () -> renderModel(stack, pose, buffer, light);
        pose.m_85836_();
        draw.run();
        pose.m_85849_();
    }

    private static Optional<ISlashBladeState> state(ItemStack stack) { return stack.getCapability(ItemSlashBlade.BLADESTATE).resolve(); }

    private static WavefrontObject getModel(ResourceLocation loc) { return BladeModelManager.getInstance().getModel(loc); }

    private static boolean renderIcon(ItemStack stack, PoseStack pose, MultiBufferSource buffer, int light) {
        ResourceLocation modelLoc = state(stack).map(s -> s.getModel().orElse(DefaultResources.resourceDefaultModel)).orElse(DefaultResources.resourceDefaultModel);
        WavefrontObject model = Optional.ofNullable(getModel(modelLoc)).orElseGet(() -> getModel(DefaultResources.resourceDefaultModel));
        if (model == null) return false;
        ResourceLocation texture = state(stack).map(s -> s.getTexture().orElse(DefaultResources.resourceDefaultTexture)).orElse(DefaultResources.resourceDefaultTexture);
        // The icon draws every item_* group here, intact and damaged alike. SlashBlade chooses
        // item_blade or item_damaged depending on whether the blade is broken.
        iconParts(model).forEach(part -> renderPart(stack, model, part, texture, pose, buffer, light));
        return true;
    }

    /** The icon draws the model's item_* groups, the held model the others. */
    private static List<String> iconParts(WavefrontObject model) { return model.groups.keySet().stream().filter(n -> n.startsWith("item_")).toList(); }

    private static List<String> modelParts(WavefrontObject model) { return model.groups.keySet().stream().filter(n -> !n.startsWith("item_")).toList(); }

    private static boolean renderModel(ItemStack stack, PoseStack pose, MultiBufferSource buffer, int light) {
        ResourceLocation modelLoc = state(stack).map(s -> s.getModel().orElse(DefaultResources.resourceDefaultModel)).orElse(DefaultResources.resourceDefaultModel);
        WavefrontObject model = Optional.ofNullable(getModel(modelLoc)).orElseGet(() -> getModel(DefaultResources.resourceDefaultModel));
        if (model == null) return false;
        ResourceLocation texture = state(stack).map(s -> s.getTexture().orElse(DefaultResources.resourceDefaultTexture)).orElse(DefaultResources.resourceDefaultTexture);
        modelParts(model).forEach(part -> renderPart(stack, model, part, texture, pose, buffer, light));
        return true;
    }

    /** One model part, unless a RenderOverrideEvent listener takes it over. */
    private static void renderPart(ItemStack stack, WavefrontObject model, String part, ResourceLocation texture, PoseStack pose, MultiBufferSource buffer, int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderOverrideEvent(stack, model, part, texture, pose, buffer))) return;
        model.tessellateOnly(buffer.m_6299_(BladeRenderState.getSlashBladeBlend(texture)), pose, light, 0, part);
    }
}
