/*
 * Drives plugin and image downloads: it parses XML manifests into CacheInfo lists, starts
 * background tasks that unpack ZIP packages into app storage or /sdcard/<folderName>, and reads
 * cached images back as Bitmaps. The constructor chosen sets the behavior. The (Handler, String,
 * String) and (Context, Handler, String, String) forms build a PathConfig and start
 * AdLogoCheckThread or CacheCheckThread right away, while (Context, Handler) waits for startParse.
 * The tasks share this object's context, handler, paths and url, and the shown ones report
 * completion through handler.
 */
package com.obdevan.live.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.app.common.config.AppConfig;
import com.obdevan.live.bean.CacheInfo;

public class PluginDownloader {
	/**
	 * Stays null with the (Handler, String, String) constructor; isNetworkAvailable and the tasks
	 * that write preferences or files through it need a constructor that sets it.
	 */
	Context context = null;
	Handler handler = null;

	private Thread parseThread = null;
	private Thread picThread;
	private Thread tvLogoThread;
	private Thread unzipThread;
	private Thread cachePicThread;

	private String url = null;
	/**
	 * Null unless a url-taking constructor ran; downloadTvLogos and downloadCache assign into it,
	 * so they need one of those constructors.
	 */
	PathConfig paths = null;
	private String folderName = null;
	/**
	 * Static so the package's task classes log under the same tag.
	 */
	static String downloadTag = "DownloadResourse";

	public PluginDownloader() {
	}

	public PluginDownloader(Handler handler, String url, String folderName) {
		this.handler = handler;
		this.url = url;
		this.folderName = folderName;
		paths = new PathConfig(this);
		new AdLogoCheckThread(this).start();
	}

	public PluginDownloader(Context context, Handler handler, String url,
			String folderName) {
		this.context = context;
		this.handler = handler;
		this.url = url;
		this.folderName = folderName;
		paths = new PathConfig(this);
		new CacheCheckThread(this).start();
	}

	public PluginDownloader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void startParse() {
		new PluginCheckThread(this).start();
	}

	public void downloadTvLogos(String link, String version) {
		// Builds /sdcard/<folderName>/tvlogo, creating any missing folders, and deletes every file
		// in it before downloading, so a failed download leaves it empty; File.delete removes a
		// subfolder only when it is empty.
		paths.sdcardDir = new File(File.separator + "sdcard");
		if (!paths.sdcardDir.exists()) {
			paths.sdcardDir.mkdirs();
		}
		paths.appDir = new File(paths.sdcardDir + File.separator, folderName);
		if (!paths.appDir.exists()) {
			paths.appDir.mkdirs();
		}
		paths.tvLogoDir = new File(paths.appDir + File.separator, "tvlogo");
		if (!paths.tvLogoDir.exists()) {
			paths.tvLogoDir.mkdirs();
		}
		String[] names = paths.tvLogoDir.list();
		if (names != null) {
			for (int i = 0; i < names.length; ++i) {
				File temp = new File(paths.tvLogoDir + File.separator, names[i]);
				temp.delete();
			}
		}
		// Keeps only the latest task in the field; a task started earlier is not stopped.
		tvLogoThread = new PicDownloadTask(this, link, version);
		tvLogoThread.start();
	}

	/**
	 * Decodes every file in /sdcard/<folderName>/cache in listing order; a file that BitmapFactory
	 * cannot decode adds a null entry, and a missing folder gives an empty list.
	 */
	public ArrayList loadCachedBitmaps() {
		ArrayList retVal = new ArrayList();

		File path = new File(File.separator + "sdcard");
		File dstFilesPath = new File(path + File.separator, folderName);
		File cachedPath = new File(dstFilesPath + File.separator, "cache");

		String[] names = cachedPath.list();
		if (names != null) {
			for (int i = 0; i < names.length; ++i) {
				File temp = new File(cachedPath + File.separator, names[i]);
				Logger.verbose(downloadTag, "name=>" + names[i]);
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(temp);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				Bitmap m = BitmapFactory.decodeStream(fis);
				retVal.add(m);
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}

		return retVal;
	}

	/**
	 * Keys each bitmap by the file name before its first dot, so a.png gives key a; files sharing
	 * that stem replace one another, and errors while reading a file are swallowed.
	 */
	public HashMap loadTvLogos() {
		HashMap retVal = new HashMap();

		File path = new File(File.separator + "sdcard");
		File dstFilesPath = new File(path + File.separator, folderName);
		File tvLogoPath = new File(dstFilesPath + File.separator, "tvlogo");

		String[] names = tvLogoPath.list();
		if (names != null) {
			for (int i = 0; i < names.length; ++i) {
				File temp = new File(tvLogoPath + File.separator, names[i]);
				Logger.verbose(downloadTag, "name=>" + names[i]);
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(temp);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				try {
					Bitmap m = BitmapFactory.decodeStream(fis);
					String key = names[i].split("\\.")[0];
					retVal.put(key, m);
					fis.close();
				} catch (Exception exception) {

				}
			}
		}

		return retVal;
	}

	/**
	 * Same layout as downloadTvLogos but for the cache folder, which PicZipTask fills through
	 * paths.cacheDir.
	 */
	public void downloadCache(String link, String version) {
		paths.sdcardDir = new File(File.separator + "sdcard");
		if (!paths.sdcardDir.exists()) {
			paths.sdcardDir.mkdirs();
		}
		paths.appDir = new File(paths.sdcardDir + File.separator, folderName);
		if (!paths.appDir.exists()) {
			paths.appDir.mkdirs();
		}
		paths.cacheDir = new File(paths.appDir + File.separator, "cache");
		if (!paths.cacheDir.exists()) {
			paths.cacheDir.mkdirs();
		}

		String[] names = paths.cacheDir.list();
		if (names != null) {
			for (int i = 0; i < names.length; ++i) {
				File temp = new File(paths.cacheDir + File.separator, names[i]);
				temp.delete();
			}
		}
		cachePicThread = new PicZipTask(this, link, version);
		cachePicThread.start();
	}

	/**
	 * Collects every <url> element anywhere in the manifest at url and reads its link, version,
	 * description and flag attributes. A missing attribute makes getNamedItem return null, and the
	 * resulting exception ends the loop, returning the entries parsed so far. If openStream
	 * returns null, parse throws and the list is empty.
	 */
	final ArrayList<CacheInfo> fetchPluginInfos() {
		ArrayList<CacheInfo> links = new ArrayList<CacheInfo>();
		InputStream inStream = null;
		try {
			inStream = openStream(url);
			DocumentBuilderFactory docBuilderFac = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docBuilderFac.newDocumentBuilder();
			Document doc = docBuilder.parse(inStream);

			NodeList nodeList = doc.getElementsByTagName("url");
			for (int i = 0; i < nodeList.getLength(); ++i) {
				Node node = nodeList.item(i);
				CacheInfo entity = new CacheInfo();
				Node linkNode = node.getAttributes().getNamedItem("link");
				String linkStr = linkNode.getTextContent();
				entity.setLink(linkStr);

				Node versionNode = node.getAttributes().getNamedItem("version");
				String versionStr = versionNode.getTextContent();
				entity.setVersion(versionStr);

				Node dNode = node.getAttributes().getNamedItem("description");
				String dStr = dNode.getTextContent();
				entity.setDescription(dStr);
				
				Node flagNode = node.getAttributes().getNamedItem("flag");
				String flagStr = flagNode.getTextContent();
				entity.setFlag(flagStr);

				links.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return links;
	}
	
	final ArrayList<CacheInfo> fetchPluginData() {
		ArrayList<CacheInfo> links = new ArrayList<CacheInfo>();
		InputStream inStream = null;
		try {
			inStream = openStream(url);
			DocumentBuilderFactory docBuilderFac = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docBuilderFac.newDocumentBuilder();
			Document doc = docBuilder.parse(inStream);

			// Only direct children of the first <data> element are read; text nodes such as
			// whitespace between elements match neither name and are passed over.
			Node dataNode = doc.getElementsByTagName("data").item(0);
			NodeList childList = dataNode.getChildNodes();
			Logger.info(downloadTag, "nodeList=>" + childList.getLength());
			for (int i = 0; i < childList.getLength(); ++i) {
				Node node = childList.item(i);
				CacheInfo entity = new CacheInfo();
				if (node.getNodeName().equals("url")) {
					Node linkNode = node.getAttributes().getNamedItem("link");
					String linkStr = linkNode.getTextContent();
					entity.setLink(linkStr);

					Node versionNode = node.getAttributes().getNamedItem(
							"version");
					String versionStr = versionNode.getTextContent();
					entity.setVersion(versionStr);

					Node dNode = node.getAttributes().getNamedItem(
							"description");
					String dStr = dNode.getTextContent();
					entity.setDescription(dStr);

					Node flagNode = node.getAttributes().getNamedItem("flag");
					String flagStr = flagNode.getTextContent();
					entity.setFlag(flagStr);

					links.add(entity);
				} else if (node.getNodeName().equals("m")) {
					// An <m> child sets AppConfig.showTime from show_time; a missing or
					// non-numeric value is only logged, and the previous value stays.
					try
					{
						Node timeNode = node.getAttributes().getNamedItem("show_time");
						String timestr = timeNode.getTextContent();
						AppConfig.showTime = Integer.parseInt(timestr);
						Logger.info(downloadTag, "time=>" + AppConfig.showTime);
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return links;
	}

	final ArrayList<CacheInfo> fetchPluginList() {
		ArrayList<CacheInfo> links = new ArrayList<CacheInfo>();
		InputStream inStream = null;
		try {
			// Uses a fixed manifest address instead of url and reads no flag attribute.
			inStream = openStream("http://plugins.example/plugs/plugs.xml");
			DocumentBuilderFactory docBuilderFac = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docBuilderFac.newDocumentBuilder();
			Document doc = docBuilder.parse(inStream);

			NodeList nodeList = doc.getElementsByTagName("url");
			for (int i = 0; i < nodeList.getLength(); ++i) {
				Node node = nodeList.item(i);
				CacheInfo entity = new CacheInfo();
				
				Node linkNode = node.getAttributes().getNamedItem("link");
				String linkStr = linkNode.getTextContent();
				entity.setLink(linkStr);

				Node versionNode = node.getAttributes().getNamedItem("version");
				String versionStr = versionNode.getTextContent();
				entity.setVersion(versionStr);

				Node dNode = node.getAttributes().getNamedItem("description");
				String dStr = dNode.getTextContent();
				entity.setDescription(dStr);

				links.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return links;
	}

	/**
	 * Returns the live response stream, which the caller must read and close, or null on any
	 * failure; HttpURLConnection.getInputStream also throws for error status codes, so those give
	 * null too.
	 */
	public InputStream openStreamOrNull(String link) {
		HttpURLConnection httpcon = null;
		InputStream in = null;

		try {
			URL url = new URL(link);
			httpcon = (HttpURLConnection) url.openConnection();

			httpcon.setDoInput(true);

			httpcon.setConnectTimeout(10 * 1000); // 设置超时的时间为10s
			httpcon.setReadTimeout(10 * 1000);

			in = httpcon.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}
	
	/**
	 * Reads the whole response byte by byte into memory, decodes it with the platform default
	 * charset and re-encodes it as UTF-8. It returns an in-memory stream, or null on any failure,
	 * because the UnsupportedEncodingException is caught inside.
	 */
	public InputStream openStream(String link)
			throws UnsupportedEncodingException {
		HttpURLConnection httpcon = null;
		InputStream in = null;
		ByteArrayInputStream bytein = null;
		ByteArrayOutputStream outputStream = null;
		try {
			URL url = new URL(link);
			httpcon = (HttpURLConnection) url.openConnection();

			httpcon.setDoInput(true);

			httpcon.setConnectTimeout(10 * 1000); // 设置超时的时间为10s
			httpcon.setReadTimeout(10 * 1000);

			in = httpcon.getInputStream();

			outputStream = new ByteArrayOutputStream();

			int temp = 0;
			while ((temp = in.read()) != -1) {
				outputStream.write(temp);
			}
			in.close();
			bytein = new ByteArrayInputStream(outputStream.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytein;
	}
	

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True when any active network exists; it does not check that the network can reach a
		// server.
		return connectivity.getActiveNetworkInfo() != null;
	}

	/**
	 * The three start methods replace the thread field and start a new task; the catch covers only
	 * creating and starting it, because failures inside a task are handled by that task.
	 */
	final void startPicTask(String link, String version) {
		try {
			picThread = new PluginZipTask(this, link, version);
			picThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(downloadTag, "写入版本号异常->" + e.toString());
		}
	}

	final void startUnzipTask(String link, String version) {
		try {
			unzipThread = new PluginUnzipTask(this, link, version);
			unzipThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(downloadTag, "写入版本号异常->" + e.toString());
		}
	}

	public void startParseTask(String link, String version) {
		try {
			parseThread = new StartPicUnzipTask(this, link, version);
			parseThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(downloadTag, "写入版本号异常->" + e.toString());
		}
	}
}
