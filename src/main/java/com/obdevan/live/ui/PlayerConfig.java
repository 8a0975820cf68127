/*
 * Static playback settings and screen metrics shared by the player UI, held as mutable globals.
 */
package com.obdevan.live.ui;

class PlayerConfig {
    // 节目预告显示的秒数
    static int epgShowSeconds = 5;

    /**
     * Index into delayOptionNames; 0 selects the first, default entry.
     */
    static int defaultDelayIndex = 0;
    // 窗口可用的缩放比
    static String zoomOptionNames[] = new String[]{"16:9", "4:3", "原始"};
    // 可用的延时
    static String delayOptionNames[] = new String[]{"默认", "3秒", "6秒", "10秒", "15秒"};

    // 屏幕宽度（像素）
    static int screenWidth = 0;

    // 屏幕高度（像素）
    static int screenHeight = 0;

    // 收藏键是否为添加收藏（否则为取消收藏）
    static boolean canAddFavorite = true;

}
