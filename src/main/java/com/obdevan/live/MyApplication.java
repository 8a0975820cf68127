package com.obdevan.live;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

import org.videolan.libvlc.BitmapCache;

/**
 * Application subclass that applies a language saved in default preferences under "set_locale" to
 * the default Locale and the base resources at startup. It also exposes static access to the
 * instance, its resources and an int flag in the "play_file" preferences. The static getters rely
 * on fields set in onCreate, so they only work after onCreate has run. onLowMemory clears a shared
 * bitmap cache.
 */
public class MyApplication extends Application {

    /**
     * Set at the start of onCreate. getPrefInt dereferences it, so getStartFlag throws
     * NullPointerException if called before then.
     */
    private static Context context;
    private static MyApplication instance;
    private String locale;

    private static int getPrefInt(String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences("play_file",
                Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    /**
     * Returns instance, which is assigned only at the end of onCreate, so it is null while the
     * locale setup below runs.
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * Gives null instead of throwing when onCreate has not yet set instance.
     */
    public static Resources getAppResources() {
        return instance == null ? null : instance.getResources();
    }

    /**
     * Reads "start_flag" from the private "play_file" preferences and defaults to 0 when the key
     * is absent.
     */
    public static int getStartFlag() {
        return getPrefInt("start_flag", 0);
    }

    public void setLocale(String lang) {
        locale = lang;
    }

    public String getLocale() {
        return locale;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String lang = pref.getString("set_locale", "");
        // An empty value leaves the system locale as it is.
        if (lang != null && !lang.equals("")) {
        	Locale language = null;
	        // The checks run in order, so "zh-TW" must be tested before the general "zh" prefix.
	        // "zh-HK", for example, falls through to Locale.CHINA.
	        if (lang.equals("zh-TW"))
	            language = Locale.TRADITIONAL_CHINESE;
	        else if (lang.startsWith("zh"))
	            language = Locale.CHINA;
	        else if (lang.equals("pt-BR") == true)
	            language = new Locale("pt", "BR");
	        else if (lang.equals("bn-IN") || lang.startsWith("bn"))
	            language = new Locale("bn", "IN");
	        else {
                String country = "";
                // Any other tagged value keeps only its language part: "fr-CA" becomes new
                // Locale("fr") and the region is dropped.
                if (lang.contains("-")) {
                    country = lang.substring(0, lang.indexOf('-'));
                    lang = country;
                }
	        	language = new Locale(lang);
	        }
	        // Both the JVM default and the base resources' configuration are updated, so later
	        // resource lookups use the chosen language.
	        Locale.setDefault(language);
	        Configuration config = new Configuration();
	        config.locale = language;
	        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
        
        instance = this;
    }

    /**
     * Called when the overall system is running low on memory
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.w("MyApplication", "System is running low on memory");
        BitmapCache.getInstance().clear();
    }
}
