/*
 * Background loop that runs while the service's running flag is set. Each pass fetches the plug
 * list, compares each listed version with the one stored in preferences, and asks the service to
 * start an unzip task when the stored version is older. It then sleeps one hour. "livePlugs"
 * entries are checked against the "plugs" key and "letvPlugs" entries against "letv_plugs".
 * Because the unzip tasks write those keys on success, an installed version stops repeat
 * downloads.
 */
package com.obdevan.live;

import com.obdevan.live.bean.CacheInfo;
import com.obdevan.live.util.Logger;
import com.obdevan.live.util.PlayPrefs;

import java.util.ArrayList;
import java.util.Iterator;

class PlugCheckThread extends Thread
{
	
	final PlugsService service;
	/**
	 * Replaced on every pass. fetchPlugList returns an empty list when it fails, so a failed fetch
	 * goes straight to the sleep.
	 */
	ArrayList plugList = null;
	
	PlugCheckThread(PlugsService paramPlugsService)
	{
		super();
		service = paramPlugsService;
	}

	public void run()
	{
		super.run();
		do
		{
			// running is read only at the top of each pass. After it is cleared, the thread exits
			// once its current sleep ends or is interrupted.
			if(!service.running)
			{
				break;
			}
			plugList = service.fetchPlugList();
			for(Iterator plugItor = plugList.iterator(); plugItor.hasNext();)
			{
				CacheInfo cacheInfo = (CacheInfo)plugItor.next();
				if(cacheInfo.getDescription().equals("livePlugs"))
				{
					Logger.info(service.TAG, (new StringBuilder("updateVersion->")).append(cacheInfo.getVersion()).toString());
					try
					{
						// The "0.0" default means a first run compares 0.0 with the listed
						// version, so any positive version, such as "1.2", starts an update.
						String res = PlayPrefs.getInstance(service.context).getString("plugs", "0.0");
						Logger.info(service.TAG, (new StringBuilder("res->")).append(res).toString());
						if(res.equals("") || res == null)
						{
							service.startPlugsUpdate(cacheInfo.getLink(), cacheInfo.getVersion());
						} else
						if(Float.parseFloat(res) < Float.valueOf(cacheInfo.getVersion()).floatValue())
						{
							service.startPlugsUpdate(cacheInfo.getLink(), cacheInfo.getVersion());
						}
					}
					catch(Exception exception)
					{
						exception.printStackTrace();
						Logger.e(service.TAG, (new StringBuilder("文件读入异常->")).append(exception.toString()).toString());
					}
					continue;
				}
				if(cacheInfo.getDescription().equals("letvPlugs"))
				{
					Logger.info(service.TAG, (new StringBuilder("updateVersion->")).append(cacheInfo.getVersion()).toString());
					try
					{
						String res = PlayPrefs.getInstance(service.context).getString("letv_plugs", "0.0");
						Logger.info(service.TAG, (new StringBuilder("res->")).append(res).toString());
						if(res.equals("") || res == null)
						{
							service.startLetvUpdate(cacheInfo.getLink(), cacheInfo.getVersion());
						} else
						if(Float.parseFloat(res) < Float.valueOf(cacheInfo.getVersion()).floatValue())
						{
							service.startLetvUpdate(cacheInfo.getLink(), cacheInfo.getVersion());
						}
					}
					catch(Exception exception)
					{
						exception.printStackTrace();
						Logger.e(service.TAG, (new StringBuilder("文件读入异常->")).append(exception.toString()).toString());
					}
					continue;
				}
			}

			try
			{
				// 3,600,000 ms is one hour between checks.
				Thread.sleep(3600000L);
			}
			catch(InterruptedException interruptedexception)
			{
				interruptedexception.printStackTrace();
			}
		} while(true);
	}
}
