package com.calrevik.shizuku.client;

/**
 * 注入到 {@code SlashEffectRenderState}（SAVE）与 {@code DriveRenderState}（DRIVE）的渲染期字段。
 *
 * {@link CosmicFx#submitSlashEffect} 与 {@link CosmicFx#submitDrive} 均读这一份 flag。
 */
public interface CosmicFxFlag {
    /**
     * Only states returning true are redrawn by CosmicFx. The rest pass through.
     */
    boolean shizuku$isCosmicFx();

    void shizuku$setCosmicFx(boolean cosmic);

    /** 斩痕/刀气几何用的 baseSize。 */
    float shizuku$getBaseSize();

    /**
     * submitDrive treats any value below 1 as 1.
     */
    void shizuku$setBaseSize(float baseSize);
}
