/*
 * Background thread that fetches the owner's plugin info list and routes each entry by
 * description. "guanggao" and "about" entries are posted to the owner's handler as codes 0x29 and
 * 0x2b. A "tvlogo" entry triggers a logo download when the stored version is older, and otherwise
 * is posted as 0x2a.
 */
package com.obdevan.live.util;

import android.os.Message;

import com.app.common.config.AppConfig;
import com.obdevan.live.bean.CacheInfo;

import java.util.ArrayList;

class AdLogoCheckThread extends Thread{
	final PluginDownloader owner;
	ArrayList items = null;
	AdLogoCheckThread(PluginDownloader owner){
		this.owner = owner;
	}
	
	public void run(){
		super.run();
		items = owner.fetchPluginInfos();
		for(CacheInfo item:(ArrayList<CacheInfo>) items){
			if(item.getDescription().equals("guanggao")){
				Message msg = new Message();
				msg.obj = item;
				msg.what = 0x29;
				owner.handler.sendMessage(msg);
			}else if(item.getDescription().equals("tvlogo")){
				// 判断版本号，本地版本较低则下载打包文件
				String picVersion = PlayPrefs.getInstance(owner.context).getString(
						AppConfig.TV_LOGO_VERSION, "0.0");
				// An empty stored version counts as never downloaded. A missing key reads as
				// "0.0", so stored "0.0" against server "1.5" downloads.
				if(!picVersion.equals("") && picVersion != null){
					if(Float.parseFloat(picVersion)<Float.valueOf(item.getVersion())){
						owner.downloadTvLogos(item.getLink(), item.getVersion());
					}else{
						Message msg = new Message();
						msg.obj = item;
						msg.what = 0x2a;
						owner.handler.sendMessage(msg);
					}
				}else{
					owner.downloadTvLogos(item.getLink(), item.getVersion());
				}
			}else if(item.getDescription().equals("about")){
				Message msg = new Message();
				msg.obj = item;
				msg.what = 0x2b;
				owner.handler.sendMessage(msg);
			}
		}
	}
	
}
