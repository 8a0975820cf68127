package com.obdevan.live.ui;

class PlayerConfig {
    // 默认的窗口缩放比
    static int defaultAspectRatio = 5;

    static int aspectRatioIndex = 0;
    // 窗口可用的缩放比
    static String zoomOptionNames[] = new String[]{"16:9", "4:3", "原始"};
    // 可用的延时
    static String delayOptionNames[] = new String[]{"默认", "3秒", "6秒", "10秒", "15秒"};

    // 当前延时
    static int delayOptionIndex = 0;

    // 视频缩放的比例
    static int zoomIndex = 0;

    // 是否自动播放
    static boolean autoPlay = true;

}
