/*
 * Background thread that fetches the owner's plugin list and checks "livePlugs" and "letvPlugs"
 * entries against versions stored in PlayPrefs. A newer livePlugs starts the owner's pic task, and
 * a newer letvPlugs starts its unzip task. Up-to-date entries post code 0xff or 0xd2 instead. Each
 * entry has its own try block, so an unparsable version is logged and the loop moves on.
 */
package com.obdevan.live.util;

import com.obdevan.live.bean.CacheInfo;

import java.util.ArrayList;

class PluginCheckThread extends Thread {
	final PluginDownloader owner;

	ArrayList items = null;
	PluginCheckThread(PluginDownloader owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		super.run();
		items = owner.fetchPluginList();
		for(CacheInfo item:(ArrayList<CacheInfo>) items){
			if(item.getDescription().equals("livePlugs")){
				// 判断版本号，本地版本较低则下载打包文件
				Logger.i(PluginDownloader.downloadTag, "updateVersion->" + item.getVersion());
				try {
					String picVersion = PlayPrefs.getInstance(owner.context).getString(
							"plugs", "0.0");
					Logger.i(PluginDownloader.downloadTag, "livePlugs==res->" + picVersion);
					if(!picVersion.equals("") && picVersion != null){
						// With no stored key the value is "0.0", so a server version of "1.2"
						// gives 0.0 < 1.2 and starts the download.
						if(Float.parseFloat(picVersion)<Float.valueOf(item.getVersion())){
							owner.startPicTask(item.getLink(), item.getVersion());		
						}else{
							owner.handler.sendEmptyMessage(0xff);
						}
					}else{
						owner.startPicTask(item.getLink(), item.getVersion());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(PluginDownloader.downloadTag, "文件读入异常->" + e.toString());
				}
			}else if(item.getDescription().equals("letvPlugs")){
				// 判断版本号，本地版本较低则下载打包文件
				Logger.i(PluginDownloader.downloadTag, "updateVersion->" + item.getVersion());
				try {
					String picVersion = PlayPrefs.getInstance(owner.context).getString(
							"letv_plugs", "0.0");
					Logger.i(PluginDownloader.downloadTag, "res->" + picVersion);
					if(!picVersion.equals("") && picVersion != null){
						if(Float.parseFloat(picVersion)<Float.valueOf(item.getVersion())){
							owner.startUnzipTask(item.getLink(), item.getVersion());
						}else{
							owner.handler.sendEmptyMessage(0xd2);
						}
					}else{
						owner.startUnzipTask(item.getLink(), item.getVersion());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(PluginDownloader.downloadTag, "文件读入异常->" + e.toString());
				}
			}
		}
	}
}
