// Stand-in for Minecraft's player model: the humanoid parts and their overlay layers, posed each frame
// by setupAnim (head look, walking swing) with the layers copying their parts.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> {
    /** head, hat, body, rightArm, leftArm, rightLeg, leftLeg */
    public final ModelPart f_102808_ = new ModelPart(), f_102809_ = new ModelPart(), f_102810_ = new ModelPart(),
            f_102811_ = new ModelPart(), f_102812_ = new ModelPart(), f_102813_ = new ModelPart(), f_102814_ = new ModelPart();
    /** leftSleeve, rightSleeve, leftPants, rightPants, jacket */
    public final ModelPart f_103374_ = new ModelPart(), f_103375_ = new ModelPart(), f_103376_ = new ModelPart(),
            f_103377_ = new ModelPart(), f_103378_ = new ModelPart();

    public PlayerModel() {
        f_102811_.f_104200_ = -5; f_102811_.f_104201_ = 2;
        f_102812_.f_104200_ = 5; f_102812_.f_104201_ = 2;
        f_102813_.f_104200_ = -1.9F; f_102813_.f_104201_ = 12;
        f_102814_.f_104200_ = 1.9F; f_102814_.f_104201_ = 12;
    }

    /**
     * Unlike the game's player model, this stub ignores entity and ageInTicks: arms and legs swing
     * from limbSwing alone, with no idle arm sway, crouch, attack or riding pose.
     */
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        float deg = (float) Math.PI / 180F;
        f_102808_.f_104204_ = netHeadYaw * deg;
        f_102808_.f_104203_ = headPitch * deg;
        f_102810_.f_104204_ = 0;
        f_102810_.f_104203_ = 0;
        f_102811_.f_104203_ = (float) Math.cos(limbSwing * 0.6662F + Math.PI) * 2.0F * limbSwingAmount * 0.5F;
        f_102812_.f_104203_ = (float) Math.cos(limbSwing * 0.6662F) * 2.0F * limbSwingAmount * 0.5F;
        f_102811_.f_104204_ = f_102812_.f_104204_ = 0;
        f_102811_.f_104205_ = f_102812_.f_104205_ = 0;
        f_102813_.f_104203_ = (float) Math.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        f_102814_.f_104203_ = (float) Math.cos(limbSwing * 0.6662F + Math.PI) * 1.4F * limbSwingAmount;
        f_102809_.m_104315_(f_102808_);
        f_103374_.m_104315_(f_102812_);
        f_103375_.m_104315_(f_102811_);
        f_103376_.m_104315_(f_102814_);
        f_103377_.m_104315_(f_102813_);
        f_103378_.m_104315_(f_102810_);
    }
}
