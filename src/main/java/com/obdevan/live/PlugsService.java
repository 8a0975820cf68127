/*
 * Service that launches a PlugCheckThread on each start command if a network is present. That
 * thread polls a remote XML list of plug packages. The service provides the helpers the thread and
 * unzip tasks call: fetchPlugList parses the list, openUrlStream and downloadText open HTTP
 * connections with 10-second timeouts, and the two start methods spawn unzip tasks. The running
 * flag is shared with the check thread. onDestroy clears it and interrupts the thread so the loop
 * ends.
 */
package com.obdevan.live;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.widget.Toast;

import com.obdevan.live.bean.CacheInfo;
import com.obdevan.live.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PlugsService extends Service
{
	/**
	 * Read directly by the thread and task classes for their log output.
	 */
	static String TAG = "PlugsService";
	/**
	 * Set in onCreate. The helper classes use it for preferences, file output and connectivity, so
	 * they depend on onCreate having run.
	 */
	Context context = null;
    private PlugsBinder binder = new PlugsBinder(this);
    private PlugCheckThread checkThread = null;
    /**
     * Shared with PlugCheckThread, which leaves its loop once this is false.
     */
    boolean running = true;
    private Thread plugsThread;
    private Thread letvThread = null;

    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    void startLetvUpdate(String url, String version)
    {
        try
        {
            // Each call creates a new task and overwrites the field. An earlier task that is still
            // running is neither stopped nor awaited.
            letvThread = (new LetvUnzipTask(this, url, version));
            letvThread.start();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            Logger.e(TAG, (new StringBuilder("\u5199\u5165\u7248\u672C\u53F7\u5F02\u5E38->")).append(exception.toString()).toString());
        }
    }

    void startPlugsUpdate(String url, String version)
    {
        try
        {
            // Same pattern as startLetvUpdate, but the task records its version under "plugs".
            plugsThread = (new PlugsUnzipTask(this, url, version));
            plugsThread.start();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            Logger.e(TAG, (new StringBuilder("\u5199\u5165\u7248\u672C\u53F7\u5F02\u5E38->")).append(exception.toString()).toString());
        }
    }

    
    public void onCreate() {
        super.onCreate();
        context = this;
        running = true;
        Logger.info(TAG, "onCreate..");
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.info(TAG, "onStart..");
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.info(TAG, "\u51C6\u5907\u66F4\u65B0\u4E86....");
        // Every start command calls startUpdate, so each startService call launches another check
        // thread.
        startUpdate();
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy()
    {
        // running is cleared before the interrupt so the woken thread sees false and leaves its
        // loop.
        running = false;
        if(checkThread != null && checkThread.isAlive())
        {
            checkThread.interrupt();
            Logger.info(TAG, "\u7ED3\u675F\u7EBF\u7A0B......");
        }
        stopSelf();
        super.onDestroy();
        Logger.info(TAG, "\u66F4\u65B0\u7ED3\u675F......");
    }

    private boolean isNetworkAvailable()
    {
        // Only tests that an active network exists. No request is made here.
        return ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Each <url> element becomes one CacheInfo built from its "link", "version" and "description"
     * attributes. Any error, such as a failed download or a missing attribute, is printed, and the
     * items collected so far are returned. The result may be empty but is never null.
     */
    final ArrayList fetchPlugList()
    {
    	ArrayList cacheArray = new ArrayList();
        try
        {
            InputStream inputStream = downloadText("http://plugins.example/plugs/plugs.xml");
            DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentbuilder = documentbuilderfactory.newDocumentBuilder();
            org.w3c.dom.Document document = documentbuilder.parse(inputStream);
            NodeList nodeList = document.getElementsByTagName("url");
            for(int i = 0; i < nodeList.getLength(); i++)
            {
            	Node node = nodeList.item(i);
            	CacheInfo cacheInfo = new CacheInfo();
                String url = node.getAttributes().getNamedItem("link").getTextContent();
                String version = node.getAttributes().getNamedItem("version").getTextContent();
                String description = node.getAttributes().getNamedItem("description").getTextContent();
                cacheInfo.setLink(url);
                cacheInfo.setVersion(version);
                cacheInfo.setDescription(description);
                cacheArray.add(cacheInfo);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return cacheArray;
    }

    /**
     * Reads the whole response one byte at a time into memory and returns it as a new stream. On
     * any connection or read error it returns null.
     */
    public InputStream downloadText(String url)
    throws UnsupportedEncodingException
    {
        ByteArrayOutputStream byteArrayOutputStream;
        try
        {
            URL _url = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection)_url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            InputStream inputStream = urlConnection.getInputStream();
            byteArrayOutputStream = new ByteArrayOutputStream();
            do
            {
                int temp = inputStream.read();
                if(temp == -1)
                {
                    inputStream.close();
                    break;
                }
                byteArrayOutputStream.write(temp);
            } while(true);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
        // toString decodes the bytes with the platform default charset and getBytes re-encodes
        // them as UTF-8, so the parser always receives UTF-8 bytes.
        return new ByteArrayInputStream(byteArrayOutputStream.toString().getBytes("UTF-8"));
    }

    public void startUpdate()
    {
        if(isNetworkAvailable())
        {
            checkThread = new PlugCheckThread(this);
            checkThread.start();
        } else
        {
            // Without a network no thread starts and no retry is scheduled; only a toast is shown.
            Toast.makeText(context, "net link erro", Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Returns the live connection stream for the caller to read and close, or null if connecting
     * fails. Unlike downloadText, it does not buffer the body.
     */
    public InputStream openUrlStream(String url){
    	InputStream fileStream = null;
    	try{
	    	URL fileURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection)fileURL.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
	        fileStream = conn.getInputStream();
    	}catch(Exception ex){
    		ex.printStackTrace();
    		fileStream = null;
    	}
    	return fileStream;
    }
}
