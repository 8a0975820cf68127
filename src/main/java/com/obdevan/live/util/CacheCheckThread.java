/*
 * Background thread that fetches the owner's plugin data and, for entries whose flag is "true",
 * compares the server version with the one stored in PlayPrefs. A newer "cachePic" calls
 * downloadCache, and an up-to-date one posts code 0x28 to the owner's handler. A newer "startLogo"
 * starts the owner's parse task; otherwise only its flag is saved.
 */
package com.obdevan.live.util;

import android.os.Message;

import com.app.common.config.AppConfig;
import com.obdevan.live.bean.CacheInfo;

import java.util.ArrayList;

class CacheCheckThread extends Thread {
	final PluginDownloader owner;
	ArrayList items = null;
	CacheCheckThread(PluginDownloader owner){
		this.owner = owner;
	}
	
	public void run(){
		super.run();
		items = owner.fetchPluginData();
		for(CacheInfo item:(ArrayList<CacheInfo>) items){
			if(item.getDescription().equals("cachePic")){
				// The flag is compared as the string "true"; any other cachePic entry is skipped
				// with no message at all.
				if(item.getFlag().equals("true")){
					// 判断版本号，本地版本较低则下载打包文件
					String picVersion = PlayPrefs.getInstance(owner.context).getString(
							AppConfig.CACHE_PIC_VERSION, "0.0");
					Logger.d(PluginDownloader.downloadTag, "picVersion=>" + picVersion +"--netVersion=>"+ item.getVersion());
					// Versions are compared as floats: stored "1.0" against server "2.0" gives 1.0
					// < 2.0, so the cache is downloaded again.
					if(!picVersion.equals("") && picVersion != null){
						if(Float.parseFloat(picVersion)<Float.valueOf(item.getVersion())){
							owner.downloadCache(item.getLink(), item.getVersion());
						}else{
							Message msg = new Message();
							msg.obj = item;
							msg.what = 0x28;
							owner.handler.sendMessage(msg);
						}
					}else{
						owner.downloadCache(item.getLink(), item.getVersion());
					}
				}
			}else if(item.getDescription().equals("startLogo")){
				if(item.getFlag().equals("true")){
					// 判断版本号，本地版本较低则下载打包文件
					String picVersion = PlayPrefs.getInstance(owner.context).getString(
							AppConfig.START_LOGO_VERSION, "0.0");
					Logger.d(PluginDownloader.downloadTag, "startlogoVersion=>" + picVersion +"--netVersion=>"+ item.getVersion());
					if(!picVersion.equals("") && picVersion != null){
						if(Float.parseFloat(picVersion)<Float.valueOf(item.getVersion())){
							owner.startParseTask(item.getLink(), item.getVersion());
						}else{
							// No download here, just the server flag written to START_LOGO_FLAG.
							PlayPrefs.getInstance(owner.context)
							.putString(AppConfig.START_LOGO_FLAG, item.getFlag());
						}
					}else{
						owner.startParseTask(item.getLink(), item.getVersion());
					}
				}else{
					// A flag other than "true" is still stored, so START_LOGO_FLAG follows the
					// server's latest value.
					PlayPrefs.getInstance(owner.context)
					.putString(AppConfig.START_LOGO_FLAG, item.getFlag());
				}
			}
		}
	}

}
