package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.jvm.PlatformInfo;

/**
 * AllReturn 测试开关：只在开发环境中启用。
 */
public class AllReturnTest {

    /** The same check as PlatformInfo's: a source tree or build file in the working directory. */
    public static boolean isDevelopmentEnvironment() {
        return PlatformInfo.isDevelopmentEnvironment();
    }
}
