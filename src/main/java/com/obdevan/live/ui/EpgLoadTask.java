/*
 * Loads the program guide for the current channel. The constructor runs on the calling thread and
 * resets the title, logo and guide labels straight away. doInBackground fetches the guide as JSON
 * and turns each top-level key and its string value into an EpgItem. onPostExecute then hands the
 * resulting EpgData to the player's applyEpgData.
 */
package com.obdevan.live.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.obdevan.duoduoTV.R;
import com.obdevan.live.data.EpgData;
import com.obdevan.live.data.EpgItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class EpgLoadTask extends AsyncTask {
    private String mUrl = "";
    /**
     * Base address; the channel id is appended to it unchanged to form the request.
     */
    private final String epgUrl = "http://epg.example/app/egp/?id=";

    /**
     * 加载节目单
     *
     * @param p  播放器
     * @param id 频道编号
     */
    public EpgLoadTask(WbLivePalyer p, String id) {
        player = p;

        // 设置标题

        int tvno = p.currentChannel.getNumber();

        String tvNoStr = "";


        // Pads the channel number to three digits; for example, 7 becomes 007 and 42 becomes 042,
        // while 100 and above are used as they are.
        if (tvno < 10) {
            tvNoStr = "00" + tvno;
        } else if (tvno < 100) {
            tvNoStr = "0" + tvno;
        } else {
            tvNoStr = tvno + "";
        }

        p.currentTvTitle.setText(tvNoStr + p.getString(R.string.epg_split)
                + p.currentChannel.getName());
        // Uses the cached logo bitmap keyed by channel id, or the default logo when the channel
        // has none. Errors here are ignored, so the title still updates.
        if (p.tvLogoMap != null) {
            try {
                if (p.tvLogoMap.containsKey(p.currentChannel.getId())) {
                    p.tvLogo.setImageBitmap((Bitmap) p.tvLogoMap.get(p.currentChannel.getId()));
                } else {
                    p.tvLogo.setImageResource(R.drawable.tvlogo_default);
                }
            } catch (Exception e) {

            }

        }
        // Clears the guide text so the previous channel's entries are not shown while the new
        // guide loads.
        p.epgNext.setText("");
        p.epgCurrent.setText("");
        mUrl = id;
        mUrl = epgUrl + id;
    }

    /**
     * Ignores params and reads the URL built in the constructor. A network error leaves result
     * empty, which then fails JSON parsing, so null is returned; invalid JSON also returns null.
     */
    protected EpgData fetchEpg(String... params) {
        String result = "";
        try {
            URL url = new URL(mUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            InputStream inStream = conn.getInputStream();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            inStream.close();
            outStream.close();
            result = new String(outStream.toByteArray(), "UTF-8");
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        JSONObject j1 = null;
        EpgData d = null;
        try {
            j1 = new JSONObject(result);

            Iterator it = j1.keys();

            d = new EpgData();

            // Items follow the JSONObject iterator's order, not the order in the response.
            // getString also turns non-string values into text.
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = j1.getString(key);
                EpgItem item = new EpgItem();
                item.setKey(key);
                item.setValue(value);

                d.getItems().add(item);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return d;
    }

    protected void showEpg(EpgData tvProgram) {
        player.applyEpgData(tvProgram);
    }

    final WbLivePalyer player;

    /**
     * Runs on a worker thread; params are not used.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return fetchEpg();
    }

    @Override
    protected void onPostExecute(Object o) {
        // Runs on the UI thread; the value is null when the fetch or parse failed.
        showEpg((EpgData)o);
    }

    @Override
    protected void onPreExecute() {
        // 预处理操作
        super.onPreExecute();
    }
}
