/*
 * Main-thread dispatcher for the WbLivePalyer screen: each msg.what code runs one step of UI
 * update, playback retry or list loading, reading and writing the player's fields directly.
 * Configuration loading is a chain: code 31 parses enter.xml and starts DownloadThreads tagged
 * with codes 33 to 39, and the cases with those codes parse the matching downloaded files into
 * channel groups and apply them. Each parse step deletes its local file right after reading it.
 * Codes 14 and 16 schedule each other to show and hide the channel notice, and code 7 re-queues
 * itself until something removes it.
 */
package com.obdevan.live.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdevan.duoduoTV.R;
import com.obdevan.live.bean.CacheInfo;
import com.obdevan.live.data.Channel;
import com.obdevan.live.data.ChannelGroup;
import com.obdevan.live.data.XmlItem;
import com.obdevan.live.data.XmlParser;
import com.obdevan.live.util.Logger;
import com.obdevan.live.util.PlayPrefs;
import com.obdevan.live.util.PluginDownloader;
import com.meltavel.recommend.AppDownloader;

import java.io.File;
import java.util.ArrayList;

class PlayerMessageHandler extends Handler {
	final WbLivePalyer player;

	PlayerMessageHandler(WbLivePalyer wbPlayer) {
		player = wbPlayer;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			player.adjustVideoSize();
			break;
		case 6:
			player.showDialog(R.string.load_err);
			break;
		case 7:// 切换播放源并定时重试
			// Switches source and queues 7 again after switchDelay ms, so retries keep looping
			// until PlayerPreparedListener removes code 7 on a successful prepare.
			player.switchSource(2);
			player.mainHandler.sendEmptyMessageDelayed(
					7, player.switchDelay);
			break;
		case 8:
			// Hides the left channel list; RemoteKeyListener schedules this 10 s after opening the
			// list.
			player.leftLayout.setVisibility(View.GONE);
			break;
		case 9:
			player.programNum.setText("");
			break;
		case 10://查找节目
			// numberBuffer holds the typed digits, e.g. "12" calls selectNumber(12); an empty
			// buffer skips the lookup, and the buffer and on-screen number are cleared either way.
			if (!player.numberBuffer.equals("")) {
				int visiblePosition = Integer
						.parseInt(player.numberBuffer);
				player.selectNumber(visiblePosition);
			}
			player.numberBuffer = "";
			player.programNum.setText(player.numberBuffer);
			break;
		case 14:// 显示频道公告
			// An interval of zero or less leaves the notice hidden and stops the 14/16 cycle;
			// otherwise the notice shows and code 16 hides it after 40 s.
			if (player.newsIntervalMinutes > 0) {
				player.programNews.setText(player.newsText);
				player.programNews.init(player.getWindowManager());
				player.programNews.show();
				player.mainHandler.sendEmptyMessageDelayed(16,
						40000);
			}
			break;
		case 15:
			// Moves one channel up, restarts at its first source, and tells the user that the next
			// channel is playing.
			player.moveChannel("up");
			player.sourceIndex = 0;
			player.switchChannel();
			player.toastMessage = player.getString(R.string.play_next);
			player.toastHandler.show(player.toastMessage);
			break;
		case 16:// 隐藏频道公告
			player.programNews.setText("");
			player.programNews.hide();
			// Re-arms the notice, e.g. an interval of 5 minutes waits 300000 ms before code 14
			// shows it again.
			player.mainHandler.sendEmptyMessageDelayed(
					14, player.newsIntervalMinutes * 60000);
			break;
		case 23://xml解析错误
			player.toastMessage = (String) msg.obj;
			// Known server error texts are replaced by localized messages; any other text in
			// msg.obj is shown as received.
			if (player.toastMessage.contains("xmlErrorMacAdds MAC未授权"))
				player.toastMessage = player.getString(R.string.mac_erro);
			if (player.toastMessage.contains("MAC已经被锁定"))
				player.toastMessage = player.getString(R.string.mac_locked);
			if (player.toastMessage.contains("CpuMistake"))
				player.toastMessage = player.getString(R.string.cpu_erro);
			// The progress dialog may never have been created or may already be hidden, so it is
			// dismissed only while showing.
			if (player.progressDialog != null
					&& player.progressDialog.isShowing()) {
				player.progressDialog.dismiss();
			}
			player.toastHandler.show(player.toastMessage);
			break;
		case 31:
			player.groupHolderOne = new XmlParser().parse(new File(player
					.getFilesDir() + File.separator + "enter.xml"));
			// enter.xml is deleted once parsed, whether or not parsing produced a result.
			player.deleteLocalFile("enter.xml");
			if (player.groupHolderOne == null) {
				player.toastMessage = player.getString(R.string.xml_null);
				player.toastHandler.show(player.toastMessage);

			} else {
				// Each item name selects one resource to fetch or store; items named playback and
				// any name not listed below are skipped.
				for (XmlItem xmlItem : player.groupHolderOne
						.getChannels()) {
					if (!xmlItem.getName().equals("playback")) {
						// 下载程序列表
						if (xmlItem.getName().equals("zblive")) {
							new DownloadThread(player, xmlItem.getValue(),
									"live.xml",
									33).start();
						} else if (xmlItem.getName().equals("mytvlist")) {
							// mytvlist is fetched only while macFlagValue is "false", and mytv
							// only while it is not, so just one of the two downloads runs.
							if (player.macFlagValue.equals("false"))
								new DownloadThread(player,
										xmlItem.getValue(),
										"mytvlist.xml",
										34).start();
						} else if (xmlItem.getName().equals("mytv")) {//个人定制service
							player.mytvUrl = xmlItem.getValue();
							// The request appends mac= and &cpu= straight onto mytvUrl, so mytvUrl
							// must already end with the query separator.
							if (!player.macFlagValue.equals("false"))
								new DownloadThread(player, player.mytvUrl
										+ "mac=" + player.macFlagValue
										+ "&cpu=" + player.cpuFlag,
										"mytv.xml",
										35).start();

						} else if (xmlItem.getName().equals("diy")) {//个人定制列表
							player.diyUrlPrefix = xmlItem.getValue();
							// The saved diy_number takes precedence, with the current diyNumber as
							// the default when none is stored.
							player.diyNumber = PlayPrefs.getInstance(
									player.appContext).getString(
									"diy_number", player.diyNumber);
							// The URL is the prefix with the number appended, e.g. prefix P and
							// number 123 give P123.
							new DownloadThread(player, player.diyUrlPrefix
									+ player.diyNumber, "diy.xml",
									36).start();
						} else if (xmlItem.getName().equals("tupian")) {
							// 下载图片
							player.cacheManager = new PluginDownloader(
									player.appContext, this,
									xmlItem.getValue(),
									player.packageName);
						} else if (xmlItem.getName().equals("news")) {
							// 下载频道公告
							new DownloadThread(player, xmlItem.getValue(),
									"news.xml",
									38).start();
						} else if (xmlItem.getName().equals("apprecommend")) {
							// Only stored here; no download starts for this item.
							player.appUrl = xmlItem.getValue();
						} else if (xmlItem.getName().equals("guanggaoapp")) {//广告service
							// Each of these items overwrites cacheManager, so it holds whichever
							// PluginDownloader was created last.
							player.cacheManager = new PluginDownloader(
									this, xmlItem.getValue(),
									player.packageName);
						} else if (xmlItem.getName().equals("tvlogo")) {
							player.cacheManager = new PluginDownloader(
									this, xmlItem.getValue(),
									player.packageName);
						} else if (xmlItem.getName().equals("about")) {//关于
							player.cacheManager = new PluginDownloader(
									this, xmlItem.getValue(),
									player.packageName);
						} else if (xmlItem.getName().equals("startlogo")) {//开机欢迎图下载service
							player.cacheManager = new PluginDownloader(
									player.appContext, this,
									xmlItem.getValue(),
									player.packageName);
						}
					}
				}
			}
			break;
		case 33:
			// Parsing must come before deleteLocalFile, which removes the file being read.
			player.groupOne = player.channelList.parse(new File(player
					.getFilesDir() + File.separator + "live.xml"));
			player.deleteLocalFile("live.xml");
			// A new thread running progressRunnable starts every time this code arrives.
			new Thread(player.progressRunnable).start();
			// The public list is applied only without a MAC flag; with one, code 39 applies the
			// personal list instead.
			if (player.macFlagValue.equals("false")) {
				player.applyChannelGroup(player.groupOne);
				player.loadingBackground.setVisibility(View.INVISIBLE);
				player.epgLayout.setVisibility(View.VISIBLE);
				player.leftLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 34:
			// The favorites list is parsed and kept here but not applied to the screen.
			player.favoriteGroup = player.channelList.parse(new File(player
					.getFilesDir() + File.separator + "mytvlist.xml"));
			player.deleteLocalFile("mytvlist.xml");
			break;
		case 35:
			// 个人定制
			player.groupHolderTwo = new XmlParser().parse(new File(player
					.getFilesDir() + File.separator + "mytv.xml"));
			player.deleteLocalFile("mytv.xml");
			if (player.groupHolderTwo == null) {
				player.toastMessage = player.getString(R.string.xml_null);
				player.toastHandler.show(player.toastMessage);
			} else {
				for (XmlItem xmlItem : player.groupHolderTwo
						.getChannels()) {
					Logger.debug("WbLivePalyer",
							"item=>" + xmlItem.getName());
					// Only items named diy start the second download, mytvreal.xml, which code 39
					// parses.
					if (xmlItem.getName().equals("diy")) {
						new DownloadThread(player, xmlItem.getValue(),
								"mytvreal.xml",
								39).start();
						Logger.debug("WbLivePalyer",
								"diyMyTV=>" + xmlItem.getValue());
					}
				}
			}
			break;
		case 36:
			player.diyGroup = player.channelList.parse(new File(
					player.getFilesDir() + File.separator
							+ "diy.xml"));
			player.deleteLocalFile("diy.xml");
			// A fresh list each time, so channels from an earlier custom load are discarded.
			player.customList = new ArrayList<Channel>();
			Logger.debug("WbLivePalyer",
					"diyData---" + player.diyGroup);
			if ((player.diyGroup != null)
					&& (player.diyGroup.getChannels().size() > 0)) {
				// Flattens the children of every parsed channel into customList, e.g. two channels
				// with 3 and 2 children give 5 entries.
				for (int m = 0; m < player.diyGroup.getChannels().size(); m++) {
					for (int n = 0; n < player.diyGroup.getChannels().get(m)
							.getChildren().size(); n++) {
						player.customList.add(player.diyGroup
								.getChannels().get(m).getChildren().get(n));
					}
				}
				// diyGroup is rebuilt as one channel whose children are the flattened list.
				player.diyGroup = new ChannelGroup();
				Channel channel = new Channel();
				channel.setChildren(player.customList);
				player.diyGroup.getChannels().add(channel);
				// Success saves the diy number and toasts; failure clears the saved number only
				// when customLoaded is set, then resets that flag so the failure toast shows once.
				if (player.customList.size() > 0) {
					PlayPrefs.getInstance(player.appContext).putString(
							"diy_number", player.diyNumber);
					player.toastMessage = player
							.getString(R.string.diy_success);
					player.toastHandler.show(player.toastMessage);
				} else {
					Logger.debug("WbLivePalyer",
							"diy--failure...");
					if (player.customLoaded) {
						PlayPrefs.getInstance(player.appContext)
								.putString("diy_number", "");
						player.toastMessage = player
								.getString(R.string.diy_failure);
						player.toastHandler.show(player.toastMessage);
						player.customLoaded = false;
					}
				}
				// The channel list is refreshed only after the main list from code 33 exists.
				if (player.groupOne != null)
					player.refreshChannelList();
			} else {
				if (player.customLoaded) {
					PlayPrefs.getInstance(player.appContext).putString(
							"diy_number", "");
					player.toastMessage = player
							.getString(R.string.diy_failure);
					player.toastHandler.show(player.toastMessage);
					player.customLoaded = false;
				}
			}
			break;
		case 38:
			player.groupHolderOne = new XmlParser().parse(new File(player
					.getFilesDir() + File.separator + "news.xml"));
			player.deleteLocalFile("news.xml");
			// The timeout item sets the notice interval in minutes; every other item's value is
			// appended to newsText in file order.
			if (player.groupHolderOne != null) {
				for (int i = 0; i < player.groupHolderOne
						.getChannels().size(); i++) {
					if (player.groupHolderOne.getChannels().get(i)
							.getName().equals("timeout")) {
						if (player.groupHolderOne.getChannels().get(i)
								.getName().equals("timeout"))
							player.newsIntervalMinutes = Long
									.parseLong(player.groupHolderOne
											.getChannels().get(i)
											.getValue());
					} else
						player.newsText += player.groupHolderOne
								.getChannels().get(i).getValue();
				}
			}
			// Sent even when news.xml gave no result; case 14 shows nothing unless the interval is
			// positive.
			player.mainHandler.sendEmptyMessage(14);
			break;
		case 39:
			player.groupTwo = player.channelList
					.parse(new File(player.getFilesDir()
							+ File.separator + "mytvreal.xml"));
			player.deleteLocalFile("mytvreal.xml");
			// When enteredSerial is set, a non-empty parsed list adopts it as macFlagValue, an
			// empty or null one shows an error toast, and both dialogs are dismissed either way.
			if (player.enteredSerial != null) {
				if ((player.groupTwo != null)
						&& (player.groupTwo.getChannels().size() > 0))
					player.macFlagValue = player.enteredSerial;
				else {
					player.toastMessage = "序列号错误";
					player.toastHandler.show(player.toastMessage);
				}
				player.numberDialog.dismiss();
				player.progressDialog.dismiss();
			}
			if (!player.macFlagValue.equals("false")) {
				// isInput clears searchList once before the personal list is applied.
				if (player.isInput) {
					player.searchList.clear();
					player.isInput = false;
				}
				player.applyChannelGroup(player.groupTwo);
				player.loadingBackground.setVisibility(View.INVISIBLE);
				player.epgLayout.setVisibility(View.VISIBLE);
				player.leftLayout.setVisibility(View.VISIBLE);
			}
			// The MAC flag is saved on every code 39, whether or not it changed.
			PlayPrefs.getInstance(player.appContext).putString("mac_flag",
					player.macFlagValue);
			break;
		case 40:
			CacheInfo cacheHolder = (CacheInfo) msg.obj;
			player.applyCacheInfo(cacheHolder);
			break;
		case 41:
			CacheInfo appCache = (CacheInfo) msg.obj;
			String appStart = appCache.getFlag();
			Logger.debug("WbLivePalyer", "appStrat=>" + appStart + "\nlink=>" + appCache.getLink());
			// Only the exact flag "true" starts the download; the downloader's dialog is kept in
			// upgradeDialog.
			if (appStart.equals("true")) {
				AppDownloader appDownloader = new AppDownloader(player.appContext);
				appDownloader.downloadApp(appCache.getLink(), player.packageName);
				player.upgradeDialog = appDownloader.getDialog();
			}
			break;
		case 42:
			CacheInfo cacheHolder1 = (CacheInfo) msg.obj;
			player.loadCacheMap(cacheHolder1);
			break;
		case 43:
			CacheInfo aboutHolder = (CacheInfo) msg.obj;
			// Each ";" gets a line break and indent after it, e.g. "a;b" becomes five spaces,
			// "a;", a newline, four spaces, then "b".
			player.aboutText = aboutHolder.getLink().trim()
					.toString();
			try {
				player.aboutText = "     "
						+ player.aboutText.replace(";",
								";\n    ");
			} catch (NullPointerException e) {

			}
			Logger.info("WbLivePalyer",
					"aboutInfo=>" + player.aboutText);
			break;
		case 210:
			player.initIpService();
			break;
		case 255:
			player.initLetv();
			break;
		}
		super.handleMessage(msg);
	}
}
