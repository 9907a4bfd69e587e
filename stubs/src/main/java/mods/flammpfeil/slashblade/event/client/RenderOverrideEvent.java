// Stand-in for SlashBlade's render override event: posted for each model part of a blade about to
// be drawn; cancelling it skips the part.
package mods.flammpfeil.slashblade.event.client;

import com.mojang.blaze3d.vertex.PoseStack;
import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class RenderOverrideEvent extends Event {
    private final ItemStack stack;
    private final WavefrontObject model;
    private final String target;
    private final ResourceLocation texture;
    private final PoseStack poseStack;
    private final MultiBufferSource buffer;

    public RenderOverrideEvent(ItemStack stack, WavefrontObject model, String target, ResourceLocation texture, PoseStack poseStack, MultiBufferSource buffer) {
        this.stack = stack;
        this.model = model;
        this.target = target;
        this.texture = texture;
        this.poseStack = poseStack;
        this.buffer = buffer;
    }

    public ItemStack getStack() { return stack; }
    public WavefrontObject getModel() { return model; }
    public String getTarget() { return target; }
    public ResourceLocation getTexture() { return texture; }
    public PoseStack getPoseStack() { return poseStack; }
    public MultiBufferSource getBuffer() { return buffer; }
}
