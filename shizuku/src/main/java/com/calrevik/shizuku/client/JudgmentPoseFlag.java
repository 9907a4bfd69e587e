package com.calrevik.shizuku.client;

/**
 * 每帧刷新的 judgmentSword 出刀姿态标记，供同一次渲染内读取。
 */
public interface JudgmentPoseFlag {

    /**
     * @param time 动作进度（见 {@link JudgmentPoseClient#progress}），-1 表示不在动作期。
     * @param rightArm 是否右臂握刀。
     */
    void shizuku$setJudgmentPose(float time, boolean rightArm);

    boolean shizuku$hasJudgmentPose();

    /**
     * Same scale as JudgmentPoseClient.progress, with -1 outside the action.
     */
    float shizuku$judgmentPoseTime();

    boolean shizuku$judgmentPoseRightArm();
}
