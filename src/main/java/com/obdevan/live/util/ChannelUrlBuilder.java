package com.obdevan.live.util;

import com.app.common.config.AppConfig;

public class ChannelUrlBuilder {
    private String serverAddress = "";
    private String channelName = ""; 
    private String streamLink = "";  

    /**
     * Values are appended exactly as given, with no URL encoding. The flag, monitor, path and file
     * parameters are always sent empty.
     */
    public String buildSwitchUrl(String channelName, String sessionId, String channelUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://127.0.0.1:9906/api?func=switch_chan");
        sb.append("&id=");
        sb.append(channelName);
        sb.append("&link=");
        sb.append(channelUrl);
        sb.append("&userid=");
        sb.append(AppConfig.USER_ID);
        sb.append("&flag=");
        sb.append("");
        sb.append("&monitor=");
        sb.append("");
        sb.append("&path=");
        sb.append("");
        sb.append("&file=");
        sb.append("");
        sb.append("&server=");
        sb.append(sessionId);
        return sb.toString();
    }
}
