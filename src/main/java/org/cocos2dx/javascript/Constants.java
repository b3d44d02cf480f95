/*
 * Public static final settings shared by the app: ad slot IDs per format, a crash-report ID, a
 * reload count and a native banner button flag.
 */
package org.cocos2dx.javascript;

public class Constants {
    /**
     * Holds the literal text AppActivity, not a reference to that class, so renaming the activity
     * leaves this value unchanged.
     */
    public static final String TAG = "AppActivity";

    // 游戏自己的小米广告位ID和Bugly ID不在代码里: 以下都是占位值
    public static final String NATIVE = "native_placeholder";
    public static final String INSERT = "insert_placeholder";
    public static final String VIDEO = "video_placeholder";
    public static final String SPLASH = "splash_placeholder";
    public static final String BANNER = "banner_placeholder";
    public static final String FULL = "full_placeholder";
    public static final String BUGLY_ID = "bugly_placeholder";

    /** banner和原生广告展示多少次后重新加载 */
    public static final int BANNER_FRESH_COUNT = 3;

    /** 原生banner上是否显示下载按钮 */
    public static final boolean SHOW_NATIVE_BUTTON = true;
}
