// Stand-in for Minecraft's built-in sounds the mods play (named by their SRG field).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /**
     * Each id here is its own field's name, whereas in the game each is the sound's real id.
     */
    public static final SoundEvent f_11739_ = SoundEvent.m_262824_(new ResourceLocation("f_11739_"));
    public static final SoundEvent f_11852_ = SoundEvent.m_262824_(new ResourceLocation("f_11852_"));
    public static final SoundEvent f_11886_ = SoundEvent.m_262824_(new ResourceLocation("f_11886_"));
    public static final SoundEvent f_11913_ = SoundEvent.m_262824_(new ResourceLocation("f_11913_"));
    public static final SoundEvent f_12089_ = SoundEvent.m_262824_(new ResourceLocation("f_12089_"));
    public static final SoundEvent f_12090_ = SoundEvent.m_262824_(new ResourceLocation("f_12090_"));
    public static final SoundEvent f_12288_ = SoundEvent.m_262824_(new ResourceLocation("f_12288_"));
    public static final SoundEvent f_12313_ = SoundEvent.m_262824_(new ResourceLocation("f_12313_"));
    public static final SoundEvent f_12317_ = SoundEvent.m_262824_(new ResourceLocation("f_12317_"));
    public static final SoundEvent f_144243_ = SoundEvent.m_262824_(new ResourceLocation("f_144243_"));
}
