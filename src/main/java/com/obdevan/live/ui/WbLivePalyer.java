/*
 * Runs a full-screen live TV player: it loads channel groups, tracks the current group, channel
 * and source as indices, and plays the chosen stream through either a VideoView or LibVLC on a
 * SurfaceView, depending on the decode setting. Remote keys, list clicks and menu dialogs change
 * those indices and then call switchChannel. switchChannel shows the loading indicator and goes
 * through refreshPlayerState to playChannel and playCurrent. Numbered messages on several handlers
 * are removed and re-posted on each interaction, so only one copy of each stays pending. Settings,
 * indices and favourites are saved through PlayPrefs on pause and on quit, and quitApp releases
 * the players and the local proxy before it ends the process.
 */
package com.obdevan.live.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lisen.Encoder;
import com.obdevan.duoduoTV.R;
import com.obdevan.live.PlugsService;
import com.obdevan.live.adapter.ChannelAdapter;
import com.obdevan.live.adapter.OptionAdapter;
import com.obdevan.live.bean.CacheInfo;
import com.obdevan.live.bean.Favorite;
import com.obdevan.live.data.Channel;
import com.obdevan.live.data.ChannelGroup;
import com.obdevan.live.data.ChannelHolder;
import com.obdevan.live.data.ChannelList;
import com.obdevan.live.data.EpgData;
import com.obdevan.live.server.HlsProxyServer;
import com.obdevan.live.util.ChannelUrlBuilder;
import com.obdevan.live.util.Logger;
import com.obdevan.live.util.NetSpeedMeter;
import com.obdevan.live.util.NetSpeedThread;
import com.obdevan.live.util.PlayPrefs;
import com.obdevan.live.util.PluginClassLoader;
import com.obdevan.live.util.PluginDownloader;
import com.obdevan.live.util.VlcPlayerManager;
import com.obdevan.live.tvback.TVBackActivity;
import com.meltavel.live.parser.ILetv;
import com.meltavel.live.parser.IPlay;
import com.meltavel.recommend.AppRecommendDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;

/**
 * @description 视频播放主界面
 * 
 */
@SuppressLint("HandlerLeak")
public class WbLivePalyer extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener, AdapterView.OnItemSelectedListener, IVideoPlayer {
	//channel news param
	AutoScrollTextView programNews = null;
	
	//channel pic view
	private ImageView leftView = null;
	private ImageView rightView = null;
	//channel name text view!
	private TextView programTitle = null;
	//channel number 
	TextView programNum = null;
	//channel list view
	ListView programList = null;
	//main 
	View leftLayout = null;
	private ProgressDialog loadingDialog = null;
	RelativeLayout loadingBackground;
	/**
	 * Holds the groups that loadCustomList builds from user lists. Each load appends one parent
	 * Channel whose children are the parsed categories. In the class-index layout it takes a
	 * single slot.
	 */
	ChannelGroup diyGroup =  null;
	
	//channel list
	ChannelList channelList = new ChannelList();
	private ChannelAdapter channelAdapter = null;
	/**
	 * Position in the combined group list shown in the left panel. With macFlagValue "false" the
	 * slots run: groupOne groups, then favoriteGroup groups, one custom slot, and one favourites
	 * slot. Otherwise groupTwo groups come first, then groupOne, custom and favourites. Example: 5
	 * groupOne groups and 2 favoriteGroup groups give slots 0–4, 5–6, 7 and 8.
	 */
	private int classIndex = 0;

	/**
	 * Row within the group chosen by classIndex, or within favoriteChannels in favourites mode. It
	 * is restored in initViews and written back on pause and on quit.
	 */
	private int programIndex = 0;

	
	/**
	 * Selects which child URL of currentChannel plays. It is reset to 0 on every channel change
	 * and cycled with wrap-around by switchSource.
	 */
	int sourceIndex = 0;
	
	//current channel
	Channel currentChannel = null;

	Channel favoriteChannel = null;

	/**
	 * groupOne, groupTwo and favoriteGroup arrive asynchronously. The branches in
	 * refreshChannelList, moveChannel, onItemClick and selectNumber that index into one of them
	 * need it set before they run.
	 */
	ChannelGroup groupOne;
	ChannelGroup groupTwo;
	ChannelGroup favoriteGroup;
	
	ChannelHolder groupHolderOne = new ChannelHolder();
	ChannelHolder groupHolderTwo = new ChannelHolder();
	String newsText = "";
	private AudioManager audioManager = null;

	private String lastEpgUrl = "";
	private EpgLoadTask epgLoadTask = null;

	

	boolean isSendNext = false;
	long firstKeyTime = 0;
	long newsIntervalMinutes = 0;
	ArrayList searchList = new ArrayList();


	Dialog mainDialog = null;
	private Dialog quitDialog = null;
	/**
	 * isNormal, isFavorite, isGroupTwo, isUnFavorite and isDiy act as one mode selector. Each
	 * refreshChannelList branch that updates them leaves exactly one true, and moveChannel,
	 * onItemClick, playCurrent and handleMenuItem choose their lookup from it.
	 */
	boolean isNormal = true;
	private boolean isFavorite = false;
	boolean isGroupTwo = false;
	private boolean isUnFavorite = false;
	private boolean isDiy = false;
	private LinearLayout quitYesView = null;
	private LinearLayout quitNoView = null;
	private String versionName;
	private TextView sourceText =null;
	private TextView sourceTotalText =null;
	
	/**
	 * Set together with swipeLeft or swipeRight by the left and right keys while the list is
	 * hidden. refreshPlayerState consumes them to step the source; stopSwitching and onStart clear
	 * them.
	 */
	private boolean channelSwitchPending = false;
	private boolean swipeRight = false;
	private boolean swipeLeft = false;
	
	private ImageView progressImage = null;
	LinearLayout progressBar = null; 
	TextView loadSpeedText = null;
	ImageView shishangLogo = null;
	ImageView cachePicView = null;
	
	/**
	 * @description 设置菜单dialog
	 */
	Dialog	screenDialog = null;
	private ImageButton epgLeftButton = null;
	private ImageButton epgRightButton = null;
	private TextView epgTextView = null;
	
	private ImageButton favoriteOkButton = null;
	
	TextView favoriteText =  null;
	/**
	 * @description 开机 自启动
	 * 
	 */
	private ImageButton startLeftButton;
	private ImageButton startRightButton = null;
	private TextView startTextView = null;
	/**
	 * @description 画面缩放比例
	 */
	private ImageButton screenLeftButton;
	private ImageButton screenRightButton;
	TextView screenSizeValue;
	/**
	 * @description 用户收藏频道集合
	 */
	ArrayList favoriteChannels = new ArrayList();
	private boolean flagHardware = true;
	/**
	 * @description 提示toast
	 */
	String toastMessage = null;
	ToastHelper toastHandler = null;
	ProgressDialog  progressDialog =  null;
	boolean isInput = false;

	/**
	 * @description 自定义dialog
	 */
	Dialog numberDialog = null;

	/**
	 * @description 默认为 15秒
	 */
	int switchDelay = 15000;

	/**
	 * Index into PlayerConfig.zoomOptionNames, also passed directly to setScreenMode, where 0, 1
	 * and 2 pick the video box size. The saved default is 2.
	 */
	private int screenSizeIndex;
	/**
	 * Index into PlayerConfig.delayOptionNames; setScreenMode(epgSizeFlag + 4) turns it into
	 * PlayerConfig.epgShowSeconds.
	 */
	private int epgSizeFlag;
	/**
	 * Index into bootOptions, applied through setScreenMode(startFlag + 10), which only shows a
	 * toast.
	 */
	private int startFlag;
	private final static String TAG  = "WbLivePalyer";
	private SurfaceView surfaceView = null;
	private SurfaceHolder surfaceHolder = null;
	private int videoHeight;
	private int videoWidth;
	/**
	 * Scaling rule read by adjustVideoSize; the default 4 fits a 16:9 box into the window.
	 */
	private int videoMode = 4;
	private int videoSarNum;
	private int videoSarDen;
	/**
	 * Created on the first software-decode play in playCurrent and stopped in quitApp. It stays
	 * null while only the VideoView has been used.
	 */
	LibVLC libVlc = null;
	
	/**
	 * Local HLS proxy, started on port 8000 by initHlsProxyServer and stopped in quitApp.
	 */
	HlsProxyServer hlsProxyServer = null;
	
	private String serialFlag = null;
	private String enterUrl =null;
	/**
	 * Builds the request URL handed to UrlTaskThread for "ecntv" sources in playCurrent.
	 */
	private ChannelUrlBuilder urlResolver = new ChannelUrlBuilder();
	private PluginDownloader cacheHelper;
	PluginDownloader cacheManager;
	PluginDownloader updateDownloader = null;
	
	//favor watch
	ArrayList  favoriteInfos = new ArrayList();
	
	Context appContext = null;
	/**
	 * Starting labels only. initScreenDialog replaces this array with the R.array.boot resource,
	 * and its length bounds startFlag.
	 */
	private String[] bootOptions = {"打开","关闭"};
	private String[] hardsoftOptions = {"硬解","软解"};
	String netSpeedText = null;
	String cpuFlag = null;
	private UrlTaskThread playbackTask = null;
	boolean fullScreenFlag = false;
	HashMap proxyHeaders = null;
	private Thread ipThread = null;
	private PluginClassLoader pluginLoader = null;
	private ILetv letvParser = null;
	IPlay ipPlayer = null;
	String currentPlayUrl = null;
	/**
	 * Each handler receives this activity. The code posts numbered messages to them, for example
	 * 7, 8, 10 and 15 to mainHandler and 2 to eventHandler, and removes the same number first.
	 */
	Handler mainHandler = new PlayerMessageHandler(this);
	Handler listHandler  = new PlayerHandler(this);
	private Handler netSpeedHandler = new NetSpeedHandler(this);
	Handler eventHandler  = new IndexHandler(this);
	private FrameLayout.LayoutParams params = null;
	String enteredSerial = null;
	private FrameLayout content = null;
	String mytvUrl = null;
	String packageName = null;
	
	/**
	 * @description 菜单选择项名称
	 */
	ListView wheelList = null;
	private ListView childWheelList = null;
	private TextView menuTitle = null;
	
	AdapterView.OnItemSelectedListener spinnerListener = new ItemSelectedListener(this);
	AdapterView.OnItemClickListener itemListener = new ItemClickListener(this);
	/**
	 * Top-level menu labels. The clicked position is the case number in handleMenuItem, so
	 * reordering this array changes which action each entry runs.
	 */
	private String[] options = new String[] {"电视回看","解码模式","画面比例","预告显示","开机自启","收藏频道","自定义","网速测试","用户中心","热门推荐"};
	
	/**
	 * @description mac值是否为false标识
	 */
	String macFlagValue = "false";
	/**
	 * Replaced by loadCacheMap with the cached logo map.
	 */
	HashMap tvLogoMap = new HashMap();
	ArrayList cachePicList = new ArrayList();
	private RelativeLayout accountLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout aboutLayout = null;
	/**
	 * True only when the CacheInfo flag is exactly the string "true". When set, setLoadingVisible
	 * posts message 251 instead of showing the spinner.
	 */
	private  boolean cachePicFlag = false;
	
   BitmapDrawable cacheDrawable = null;
   /**
    * @description 用户dialog
    */
   private Dialog userDialog = null;
   private TextView myNumberText;
   private TextView userSaleText = null;
   private TextView versionText = null;
   String  aboutText = null;
   private Dialog hotDialogView;
   String appUrl = null;
   /**
    * @description 启动画面图片标识
    */
   private  String macFlag = "false";
   Dialog upgradeDialog = null;
   private AppRecommendDialog recommendDialog = null;
   
   String diyNumber = "";
   String diyUrlPrefix = "";
   String usbPath = "";
   private String customFolderName = "obdevan";
   String customFileName = "userdiy.txt";
   ArrayList customList = null;
   boolean  customLoaded =  false;
   
   /**
    * Index of the last favourite removed, or the sentinel 10000 when none has been removed since
    * the favourites list was last navigated. removeFavorite refuses a second removal at the same
    * index.
    */
   private int favoriteIndex = 10000;
   /**
    * 0 selects the VideoView path and 1 the LibVLC SurfaceView path in playCurrent; it is stored
    * as video_decode.
    */
   private int videoDecode = 0;
   Dialog netErrorDialog = null;
   ImageView tvLogo = null;
	
   
   /**
    * Re-arms eventHandler message 2 to fire 6 s from now, but only while the menu dialog is
    * showing, so a closed menu gets no new timeout from here.
    */
   final void  restartMenuTimer(){
	  if(screenDialog.isShowing()){
		  eventHandler.removeMessages(2);
		  eventHandler.sendEmptyMessageDelayed(2, 6000);
	  }
   }
	
	/**
	 * Records the current channel as a favourite together with its group and row. When
	 * macFlagValue is not "false", classIndex counts the groupTwo slots first, so their number is
	 * subtracted to store an index relative to groupOne. Example: classIndex 7 with 3 groupTwo
	 * groups stores 4.
	 */
	private void addFavorite(){
		Favorite fav = new Favorite();
		if (macFlagValue.equals("false")) {
			fav.setClassIndex(classIndex);
		} else {
			fav.setClassIndex(classIndex - channelCount(macFlagValue.equals("false")));
		}
		fav.setProgramIndex(programIndex);
		// Duplicates are found with List.contains, which uses Channel.equals. A repeat only shows
		// the already-favourite toast and leaves both lists unchanged.
		if(favoriteChannels.contains(currentChannel)){
			toastMessage = currentChannel.getName() + getString(R.string.favor_haved);
		}else{
			favoriteChannel = currentChannel;
			// favoriteChannels and favoriteInfos are parallel lists: index i in one matches index
			// i in the other. saveFavorites and removeFavorite rely on this.
			favoriteChannels.add(favoriteChannel);
			favoriteInfos.add(fav);
			toastMessage = currentChannel.getName() + getString(R.string.favor_success);
		}
		toastHandler.show(toastMessage);
	}
	
	/**
	 * @description 保存用户收藏频道
	 */
	private void saveFavorites(){
		// Serialises the parallel lists as class,program pairs joined by "#", with no trailing
		// separator. Example: entries (0,3) and (2,1) give "0,3#2,1". An empty list stores an
		// empty string under favorite_flag.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < favoriteChannels.size(); i++) {
			if (i == favoriteChannels.size() - 1) {
				builder.append(((Favorite) favoriteInfos.get(i)).getClassIndex() + ","+ ((Favorite) favoriteInfos.get(i)).getProgramIndex());
			} else {
				builder.append(((Favorite) favoriteInfos.get(i)).getClassIndex() + ","+ ((Favorite) favoriteInfos.get(i)).getProgramIndex());
				builder.append("#");
			}
		}
		PlayPrefs.getInstance(appContext).putString("favorite_flag", builder.toString());
	}
	
	/**
	 * Builds the SurfaceView that LibVLC renders into but does not attach it; playCurrent swaps it
	 * into content when software decode is chosen. The pixel format is set before the callback is
	 * registered.
	 */
	private void initVideoSurface() {
		surfaceView = new SurfaceView(appContext);
		surfaceHolder = surfaceView.getHolder();
		Logger.info(TAG, "create video...."+ surfaceHolder.getSurface());
		surfaceHolder.setFormat(PixelFormat.RGBX_8888);
		surfaceHolder.addCallback(surfaceCallback);
	}
	
	/**
	 * @description 按videoMode计算surface尺寸
	 */
	final void adjustVideoSize() {
		// Reads the window's current size. The swap below makes width and height agree with the
		// orientation, so a 1080x1920 report in landscape becomes 1920x1080. A zero dimension, as
		// before layout, returns without changing anything.
		int screenWidth = getWindow().getDecorView().getWidth();
		int screenHeight = getWindow().getDecorView().getHeight();
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		if (screenWidth > screenHeight && isPortrait || screenWidth < screenHeight && !isPortrait) {
			int i = screenWidth;
			screenWidth = screenHeight;
			screenHeight = i;
		}
		if (screenWidth * screenHeight == 0) {
			return;
		}
		
		// Display aspect is the storage aspect times the sample aspect ratio. With square pixels
		// it is just width/height. Example: 720x576 with SAR 16:15 gives 1.25 × 1.0667 ≈ 1.33.
		double videoWAR = videoSarNum / (double) videoSarDen;
		double videoAR;
		if (videoWAR == 1.0D)
			videoAR = videoWidth / (double) videoHeight;
		else
			videoAR = videoWAR * videoWidth / videoHeight;
		
		double dw = screenWidth;
		double dh = screenHeight;
		double sarA = dw / dh;
		// Modes: 0 is a best fit that keeps the video aspect, 1 fits width, 2 fits height, 3 fills
		// the window, 4 and 5 are fixed 16:9 and 4:3 boxes, and 6 is native pixel size. Example
		// for mode 4 on a 1280x1024 window: 1.25 < 1.78, so the height becomes 1280 / 1.78 = 720.
		switch (videoMode) {
		case 0:
			if (sarA < videoAR)
				dh = dw / videoAR;
			else
				dw = dh * videoAR;
			break;
		case 1:
			dh = dw / videoAR;
			break;
		case 2:
			dw = dh * videoAR;
			break;
		case 3:
			break;
		case 4:

			if (sarA < 16 / 9D)
				dh = dw / (16 / 9D);
			else
				dw = dh * (16 / 9D);
			break;
		case 5:

			if (sarA < 4 / 3D)
				dh = dw / (4 / 3D);
			else
				dw = dh * (4 / 3D);
			break;
		case 6:

			dh = videoHeight;
			dw = videoWidth;
			break;
		default:
			break;
		}
		// The surface buffer keeps the decoded video size, while the view's layout size carries
		// the scaled box.
		surfaceHolder.setFixedSize(videoWidth, videoHeight);
		ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
		lp.width = (int) dw;
		lp.height = (int) dh;
		surfaceView.setLayoutParams(lp);
		surfaceView.invalidate();
	}
	
	
   /**
    * Prepares, but does not show, the number-entry dialog that playCurrent opens for channels in
    * favoriteGroup slots. Its confirm button goes to MacInputClickListener with the edit field.
    */
   private void initDiyDialog(){
	   numberDialog = new Dialog(this);
	   
	   numberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   numberDialog.setContentView(R.layout.mytv_number);
	   numberDialog.getWindow().setGravity(Gravity.CENTER);
	   EditText numberEdit = (EditText) numberDialog.findViewById(R.id.diy_number);
	   progressDialog = new ProgressDialog(appContext);
	   progressDialog.setTitle(getString(R.string.loading_mytv));
	   
	   numberDialog.findViewById(R.id.diy_yes).setOnClickListener(new MacInputClickListener(this, numberEdit));
	   numberDialog.findViewById(R.id.diy_no).setOnClickListener(new DismissClickListener(this));
	}
	
	/**
	 * @description 取消菜单布局
	 */
	final void dismissMenu() {
		// Clears the pending auto-close message before closing, then resets the dialog to the
		// top-level list so the next open starts there.
		if (screenDialog != null && screenDialog.isShowing()) {
			eventHandler.removeMessages(2);
			screenDialog.cancel();
			screenDialog.dismiss();
			showMenuList(true);
		}
	}
    
   /**
    * Builds the two-level settings menu: wheelList holds options, and childWheelList holds the
    * choices of the entry that handleMenuItem opens. Both lists share the same click and selection
    * listeners. This assignment replaces the screenDialog that initScreenDialog created earlier in
    * initViews.
    */
   private void initMenuDialog(){
	   screenDialog  = new Dialog(this,R.style.menuDialogStyle);
	   screenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   screenDialog.setContentView(R.layout.dialog_screen);
	   menuTitle = (TextView) screenDialog.findViewById(R.id.menu_title);
	   childWheelList = (ListView) screenDialog.findViewById(R.id.child_wheel);
	   wheelList = (ListView) screenDialog.findViewById(R.id.wheelView);
	   wheelList.setAdapter(new OptionAdapter(appContext, options,-1));
	   screenDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	   wheelList.setOnItemClickListener(itemListener);
	   childWheelList.setOnItemClickListener(itemListener);
	   wheelList.setOnItemSelectedListener(spinnerListener);
	   childWheelList.setOnItemSelectedListener(spinnerListener);
	   screenDialog.setOnKeyListener(new BackKeyListener(this));
   }
   
   /**
    * @description 刷新菜单消失timer
    */
   final void refreshMenuTimer(){
	   	// Same 6 s re-arm as restartMenuTimer; onKeyDown calls it right after the menu key shows
	   	// the dialog.
	   	if(screenDialog.isShowing()){
	   		 eventHandler.removeMessages(2);
				eventHandler.sendEmptyMessageDelayed(2, 6000);
	   	}
   }
   
   /**
    * Builds the user-centre dialog, whose three rows route to onClick. Menu entry 8 fills the
    * texts each time it opens the dialog.
    */
   private void initUserDialog(){
	   userDialog = new Dialog(appContext,R.style.menuDialogStyle);
	   userDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
	   userDialog.setContentView(R.layout.dialog_user);
	   accountLayout = (RelativeLayout) userDialog.findViewById(R.id.dialog_user_account);
	   updateLayout = (RelativeLayout) userDialog.findViewById(R.id.dialog_user_update);
	   aboutLayout = (RelativeLayout) userDialog.findViewById(R.id.dialog_user_about);
	   
	   accountLayout.setOnClickListener(this);
	   updateLayout.setOnClickListener(this);
	   aboutLayout.setOnClickListener(this);
	   myNumberText =  (TextView) userDialog.findViewById(R.id.my_number);
	   userSaleText = (TextView) userDialog.findViewById(R.id.user_sale);
	   versionText = (TextView) userDialog.findViewById(R.id.version_number);
	   userDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
   }
   
    
    
    /**
     * @description 返回分组数量
     * @param isMac
     * @return
     */
    private Integer channelCount(boolean isMac){
    	// Returns how many slots lie next to groupOne in the class-index layout. Callers pass
    	// macFlagValue.equals("false"): true gives the favoriteGroup size (slots after groupOne),
    	// and false gives the groupTwo size (slots before it). A null group counts as 0.
    	if(isMac){
    		if(favoriteGroup != null){
        		return favoriteGroup.getChannels().size();
        	}
    		return 0;
    	}else{
    		if(groupTwo!=null){
        		return groupTwo.getChannels().size();
        	}
    		return 0;
    	}
    }
    
    /**
     * Steps sourceIndex through currentChannel's children: 1 moves back and 2 moves forward, both
     * wrapping. Example with 3 sources: from 0, direction 1 gives 2 and the toast shows 3. Any
     * other value keeps the index and just replays.
     */
    void switchSource(int i){
		switch(i){
		case 1:
			if(sourceIndex == 0){
				sourceIndex =  currentChannel.getChildren().size()-1;
			}else{
				sourceIndex--;
			}
			break;
		case 2:
			if(sourceIndex==currentChannel.getChildren().size()-1){
				sourceIndex = 0;
			}else{
				sourceIndex++;
			}
			break;
		default:
			break;
		}
		toastMessage = getString(R.string.source_next)+ (sourceIndex + 1);
		toastHandler.show(toastMessage);
		switchChannel();
    }
    
	/**
	 * Gives the VideoView a fixed w x h box centred in its FrameLayout. The WindowManager params
	 * only supply the width and height for the FrameLayout params.
	 */
	private void setVideoLayoutSize(int w,int h){
		 WindowManager.LayoutParams lp  = new WindowManager.LayoutParams();
		 lp.width = w;
		 lp.height = h; 
		 FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(lp);
		 layoutParams.gravity = Gravity.CENTER;
		 videoView.setLayoutParams(layoutParams);
		 videoView.requestLayout();
		 videoView.invalidate();
	   }
	
	/**
	 * @description 收藏/取消收藏频道
	 * @param viewId
	 * @param isMac
	 */
	private void onFavoriteAction( int viewId,boolean isMac){
		// viewId is not read. isMac true adds the current channel; false removes the favourite at
		// programIndex.
		if (isMac) {
			addFavorite();
		} else {
			removeFavorite(programIndex);
		}
	}

	 
	/**
	 * Loads the cached pictures first; if that throws, it downloads the cache named by info's link
	 * and version instead. The flag becomes true only for the exact string "true".
	 */
	void applyCacheInfo(CacheInfo info) {
		try {
			cachePicList = cacheManager.loadCachedBitmaps();
			if (info == null) {
				this.cachePicFlag = false;
			} else if (info.getFlag().equals("true")) {
				this.cachePicFlag = true;
			} else {
				this.cachePicFlag = false;
			}
		} catch (Exception e) {
			Logger.error(TAG, "find CachePic is Failure=>" + e.toString());
			cacheHelper.downloadCache(info.getLink(), info.getVersion());
		}
	}

	/**
	 * Updates the guide panel from entries whose keys are compared with minutes since midnight.
	 * After sorting, the first entry later than now goes to epgCurrent and the one after it,
	 * wrapping to the first, goes to epgNext. The entry before supplies the title text after "-".
	 * Example at 20:30 (1230) with keys 1200, 1260, 1320: index is 1, so 1260 and 1320 are shown
	 * and the title comes from 1200.
	 */
	void applyEpgData(EpgData epgData) {
		if(epgData!=null&&epgData.getItems()!=null&&epgData.getItems().size()>0){
			Collections.sort(epgData.getItems(), new ItemIdComparator(
					this));
			Date now = new Date();
			int index = -1;
			int nowTimeValue = now.getHours() * 60 + now.getMinutes();
			// The search runs only with at least two entries. With one entry, or when no key is
			// later than now, index stays -1 and the panel keeps its old text.
			if (epgData != null&& epgData.getItems() != null&& epgData.getItems().size() > 1) {
				for (int i = 0; i < epgData.getItems().size(); i++) {
					if (nowTimeValue < Integer.valueOf(epgData.getItems().get(i).getKey())) {
						index = i;
						break;
					}
				}
			}
			if (index != -1) {
				if (index > 0) {
					String epgTemp = epgData.getItems().get(index - 1).getValue();
					String[] epgValues = epgTemp.split("-");
					// The title is set only when the text splits into exactly two parts on "-".
					if (epgValues.length == 2) {
						currentTvTitle.setText(epgValues[1]);
					}
				}
				epgCurrent.setText(epgData.getItems().get(index).getValue());
				if (index + 1 >= epgData.getItems().size()) {
					epgNext.setText(epgData.getItems().get(0).getValue());
				} else {
					epgNext.setText(epgData.getItems().get(index + 1).getValue());
				}
			}
		}
	}
	
	/**
	 * Called when a channel group is ready. It wires the VideoView listeners and applies the saved
	 * picture size. It then checks the saved classIndex and programIndex against this group and
	 * falls back to 0/0 when either is out of range, before refreshing the list and starting
	 * playback.
	 */
	void applyChannelGroup(ChannelGroup channelGroup){
		videoView.setOnPreparedListener(new PlayerPreparedListener(this));
		videoView.setOnErrorListener(new PlayerErrorListener(this));
		setScreenMode(screenSizeIndex);
		if(classIndex>=channelGroup.getChannels().size()){
			classIndex = 0;
			programIndex = 0;
		}
		if(programIndex>=channelGroup.getChannels().get(classIndex).getChildren().size()){
			classIndex = 0;
			programIndex = 0;
		}
		currentChannel = (Channel) channelGroup.getChannels().get(classIndex).getChildren().get(programIndex);
		if(currentChannel==null){
			classIndex = 0;
			programIndex = 0;
		}
		refreshChannelList();
		focusList();
		hideLoadingDialog();
		switchChannel();
	}

	/**
	 * Walks a directory tree depth-first. At a folder named customFolderName it loads
	 * customFileName from that folder and does not descend further. Plain files are ignored.
	 */
	void scanCustomFiles(File file){
		if(file.isDirectory()){
			if(!file.getName().equals(customFolderName)){
				for (File child : file.listFiles()) {
					scanCustomFiles(child);
				}
			}else{
				loadCustomList(new File(file.getPath()+File.separator+customFileName), true);
			}
		}
	}

	/**
	 * @description 每行格式: 分组,地址
	 */
	void loadCustomList(File customFile, boolean isLocalFile) {
		// Parses a UTF-8 list with one group,url pair per line. Lines that do not split into
		// exactly two parts on commas are skipped. Consecutive lines with the same group name go
		// into one category Channel, numbered from 1 in order of appearance; a name that reappears
		// after another starts a new category. Example: "A,u1", "A,u2", "B,u3" gives A(1) holding
		// u1 and u2, and B(2) holding u3.
		if(customFile.exists()){
			try {
				FileInputStream fis = new FileInputStream(customFile);
				BufferedReader br = new BufferedReader(new InputStreamReader(fis, "utf-8"));
				customList = new ArrayList();
				String lastCateId = "";
				String customText = "";
				int index = 0;
				Channel cate = null;
				while(true) {
					String line = br.readLine();
					if (line == null) {
						break;
					}
					// The raw text is kept so that a file read from storage can be copied into the
					// app's files directory below.
					customText +=  line+"\n";
					String[] values = line.split(",");
					if(values.length != 2){
						continue;
					}
					if(!values[0].equals(lastCateId)){
						if(cate!=null&&customList!=null){
							customList.add(cate);
						}
						cate = new Channel();
						index++;
						cate.setIndex(index);
						cate.setName(values[0]);
						Channel cc = new Channel();
						cc.setUrl(values[1]);
						cate.getChildren().add(cc);
						lastCateId = values[0];
					}else{
						if(cate!=null){
							Channel cc = new Channel();
							cc.setUrl(values[1]);
							cate.getChildren().add(cc);
						}
					}
				}
				// The last open category is added only after the loop ends.
				if(cate!=null&&customList!=null){
					customList.add(cate);
				}
				fis.close();
				// Only local files with more than 10 characters of text are copied.
				if(isLocalFile&&customText.length()>10){
					FileOutputStream fos = new FileOutputStream(getFilesDir()+File.separator+customFileName);
					fos.write(customText.getBytes());
					fos.flush();
					fos.close();
				}
				// All categories are wrapped in one parent Channel and appended to diyGroup, so
				// each successful load adds another entry instead of replacing the previous one.
				Channel group = new Channel();
				group.setChildren(customList);
				if (diyGroup == null) {
					diyGroup = new ChannelGroup();
				}
				diyGroup.getChannels().add(group);
				// The list is redrawn only once groupOne has been loaded.
				if(groupOne!=null){
					refreshChannelList();
				}
				Toast.makeText(this, "本地自定义成功", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				customList = null;
				Toast.makeText(this, "本地自定义失败", Toast.LENGTH_SHORT).show();
				
			}
		}else{
			Toast.makeText(this, "您的自定义文件不存在 ",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * @description 删除本地文件
	 * @param fileName
	 */
	void deleteLocalFile(String fileName){
		// Deletes fileName from the app's private files directory if it exists; a missing file is
		// ignored.
		File localFile = new File(getFilesDir()+File.separator+fileName);
 		if(localFile.exists()){
 			localFile.delete();
 		}
	}
	
	
	/**
	 * Sends a GET with 5 s connect and read timeouts. It returns false only when a response
	 * arrives with a status other than 200; on IOException it shows the exception text and returns
	 * true. It blocks the calling thread and shows Toasts, so it needs a looper thread.
	 */
	Boolean checkUrlAvailable( String url){
		BasicHttpParams httpParams = new BasicHttpParams();
		int timeoutConnection = 5000;
		int timeoutSocket = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket );
		
		HttpClient client = new DefaultHttpClient(httpParams);
		HttpGet httpGet = new HttpGet(url);
		try{
		int code = client.execute(httpGet).getStatusLine().getStatusCode();
		if(code!=200){
			Toast.makeText(getApplicationContext(), "没有回应", Toast.LENGTH_LONG).show();
			return false;
		}
		}catch(IOException e){
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Starts a guide load for the current channel, stops the VideoView if it is playing, then
	 * plays the child URL at sourceIndex2. The index must lie within currentChannel's children.
	 */
	void playChannel(int sourceIndex2) {
        currentPlayUrl = null;
        loadEpg(currentChannel.getEpgUrl());
        if(videoView.isPlaying()){
        	videoView.stopPlayback();
        }
        currentPlayUrl = ((Channel) currentChannel.getChildren().get(sourceIndex2)).getUrl();
        playCurrent();
    }
	
    /**
     * Runs menu entry i. For entries 1–4, isStart true opens the child list preselected with the
     * stored choice. False stores the highlighted child and applies it through setScreenMode with
     * an offset: +20 for decode, +4 for guide time, +10 for auto-start, none for picture size.
     * Example: choosing child 1 under entry 1 calls setScreenMode(21), which sets videoDecode to 1
     * and replays.
     */
    final void handleMenuItem(final int i, final boolean isStart){
    	 switch (i) {
         case 0:
        	 // Starts TVBackActivity and then runs quitApp, which saves state and ends the
        	 // process.
        	 dismissMenu();
        	 Intent intent = new Intent();
        	 intent.setClass(this, TVBackActivity.class);
			 startActivity(intent);
			 quitApp();
        	 break;
         case 1:
        	 if(isStart){
        		 showMenuList(false);
        		 menuTitle.setText(options[i]);
        		 childWheelList.setAdapter(new OptionAdapter(appContext, hardsoftOptions, videoDecode));
        		 childWheelList.setSelection(videoDecode);
        	 }else{
        		videoDecode = childWheelList.getSelectedItemPosition();
        		((OptionAdapter)childWheelList.getAdapter()).setSelectedIndex(videoDecode);
        		childWheelList.setSelection(videoDecode);
        		setScreenMode(videoDecode + 20);
        	 }
        	 break;
         case 2:
        	 if(isStart){
        		 showMenuList(false);
        		 menuTitle.setText(options[i]);
        		 childWheelList.setAdapter(new OptionAdapter(appContext, PlayerConfig.zoomOptionNames, screenSizeIndex));
        		 childWheelList.setSelection(screenSizeIndex);
        	 }else{
        	   screenSizeIndex = childWheelList.getSelectedItemPosition();
        	   ((OptionAdapter)childWheelList.getAdapter()).setSelectedIndex(screenSizeIndex);
        	   childWheelList.setSelection(screenSizeIndex);
        	   setScreenMode(screenSizeIndex);
        	 }
        	 break;
         case 3:
        	 if(isStart){
        		 showMenuList(false);
        		 menuTitle.setText(options[i]);
        		 childWheelList.setAdapter(new OptionAdapter(appContext, PlayerConfig.delayOptionNames, epgSizeFlag));
        		 childWheelList.setSelection(epgSizeFlag);
        	 }else{
        		 epgSizeFlag = childWheelList.getSelectedItemPosition();
        		 ((OptionAdapter)childWheelList.getAdapter()).setSelectedIndex(epgSizeFlag);
        		 childWheelList.setSelection(epgSizeFlag);
        		 setScreenMode(epgSizeFlag + 4);
        	 }
        	 
        	 break;
         case 4:
        	 if(isStart){
        		 showMenuList(false);
        		 menuTitle.setText(options[i]);
        		 childWheelList.setAdapter(new OptionAdapter(appContext, bootOptions, startFlag));
        		 childWheelList.setSelection(startFlag);
        	 }else{
        		 startFlag = childWheelList.getSelectedItemPosition();
        		 ((OptionAdapter)childWheelList.getAdapter()).setSelectedIndex(startFlag);
        		 childWheelList.setSelection(startFlag);
        		 setScreenMode(startFlag + 10);
        	 }
        	 break;
         case 5:
        	 // Favourites can be toggled only from groupOne groups or the favourites list; custom,
        	 // favoriteGroup and groupTwo modes only get a toast.
        	 if (isDiy) {
				toastMessage = "节目暂不支持收藏功能";
				toastHandler.show(toastMessage);
			} else if (isUnFavorite) {
				toastMessage = "节目暂不支持收藏功能";
				toastHandler.show(toastMessage);
			} else if (isGroupTwo) {
				toastMessage = "节目暂不支持收藏功能";
				toastHandler.show(toastMessage);
			} else {
				// PlayerConfig.canAddFavorite is true only in normal groupOne mode. In that mode the
				// action adds a favourite, and in every other mode it removes one.
				onFavoriteAction(R.id.pop_favoreite_ok, PlayerConfig.canAddFavorite);
			}
        	 break;
         case 6:
        	 dismissMenu();
				// Builds a new custom-source dialog on each call, with four buttons: confirm a
				// number, cancel, import from USB, and import from internal storage.
				Dialog inputDialog = new Dialog(this, R.style.MyStyle);
				getWindow();
				inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				inputDialog.setContentView(R.layout.input_diynum);
				EditText diyEdit = (EditText) inputDialog.findViewById(R.id.diy_number);
				Button diyYes = (Button) inputDialog.findViewById(R.id.diy_yes);
				Button diyNo = (Button) inputDialog.findViewById(R.id.diy_no);
				Button oneKeyUsb = (Button) inputDialog.findViewById(R.id.one_key_find_usb);
				Button oneKeyNative = (Button) inputDialog.findViewById(R.id.one_key_find_native);
				diyYes.setOnClickListener(new DiyChannelClickListener(this, diyEdit, inputDialog));
				diyNo.setOnClickListener(new DialogDismissClickListener(this, inputDialog));
				oneKeyUsb.setOnClickListener(new UsbImportClickListener(this, inputDialog));
				oneKeyNative.setOnClickListener(new InternalFileClickListener(this, inputDialog));

				inputDialog.show();
        	 break;
         case 7:
        	 toastMessage = "暂未开放";
     		 toastHandler.show(toastMessage);
         	 
        	 break;
         case 8:
        	 dismissMenu();
     		// When macFlagValue is "false", the dialog shows the unbound-account text and the sale
     		// line. Otherwise it shows the stored value and hides that line.
     		if (userDialog != null && !userDialog.isShowing()) {
     			userDialog.show();
     			versionText.setText(getString(R.string.version) + versionName);
     			if (macFlagValue.equals("false")) {
     				myNumberText.setText(R.string.account_unbind);
     				userSaleText.setVisibility(View.VISIBLE);
     			} else {
     				myNumberText.setText(macFlagValue.toString());
     				userSaleText.setVisibility(View.GONE);
     			}
     		}
        	 break;
         case 9:
        	 dismissMenu();
     		// The recommendation dialog is built once and then reused. When appUrl is null the
     		// toast is shown, but the dialog is still built or shown.
     		if (appUrl == null) {
     			toastMessage = "暂无应用推荐";
     			toastHandler.show(toastMessage);
     		}
     		if (hotDialogView != null) {
     			hotDialogView.show();
     		} else {
     			recommendDialog = new AppRecommendDialog(appContext);
     			recommendDialog.setConfig(R.drawable.ic_launcher, appUrl, packageName, R.style.menuDialogStyle);
     			hotDialogView = recommendDialog.buildDialog();
     			hotDialogView.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
     			hotDialogView.show();
     		}
        	 break;
         default:
        	 break;
         }
    }
    
    /**
     * Replaces tvLogoMap with the cached logos; if that throws, it downloads them from info's link
     * and version.
     */
    void loadCacheMap(CacheInfo info) {
    	try {
    		this.tvLogoMap = cacheManager.loadTvLogos();
    	} catch (Exception e) {
    		Logger.error(TAG, "find CachePic is Failure=>" + e.toString());
    		cacheHelper.downloadTvLogos(info.getLink(), info.getVersion());
    	}
    }
    
    /**
     * Jumps to the channel whose display number is i, but only in groupOne mode. Numbers above the
     * last channel of the last group are refused with a toast. Otherwise it adds up group sizes
     * until the running total reaches i, then turns i into a row using that group's first channel
     * number. Example with groups of 10 and 20 channels numbered 1–30 and i = 15: totals 10 then
     * 30 give classIndex 1, and 15 − 11 + 1 = 5 gives programIndex 4.
     */
    void selectNumber(int i){
    	if (!isUnFavorite && !isFavorite && !isGroupTwo && !isDiy) {
    		Logger.debug(TAG, "selectNum=>" + i);
    		int localIndex = i;
    		int groupIndex = 0;
    		int nowLength = 0;
    		int groupSize = groupOne.getChannels().size()-1;
    		int channelSize = groupOne.getChannels().get(groupSize).getChildren().size()-1;
    		int currentGroupSize = ((Channel) groupOne.getChannels().get(groupSize).getChildren().get(channelSize)).getNumber();
    		if (i > currentGroupSize) {
    			toastMessage = getString(R.string.no_tv);
    			toastHandler.show(toastMessage);
    			return;
    		}
    		// Numbers within the first group need no walk; the row is i − 1.
    		if (i > groupOne.getChannels().get(0).getChildren().size()) {
    			while (localIndex > nowLength) {
    				nowLength += groupOne.getChannels().get(groupIndex).getChildren().size(); 
    				groupIndex++;
    			}
    			classIndex = groupIndex - 1;
    			localIndex = localIndex - ((Channel) groupOne.getChannels().get(groupIndex - 1).getChildren().get(0)).getNumber() + 1;
    		} else {
    			classIndex = 0;
    		}
    		if (classIndex < groupOne.getChannels().size()) {
    			programIndex = localIndex - 1;
    			if (programIndex < groupOne.getChannels().get(classIndex).getChildren().size()) {
    				sourceIndex   = 0;
    				// A negative row, as with i = 0, falls back to the first channel.
    				if (programIndex < 0) {
    					classIndex = 0;
    					programIndex = 0;
    				}
    				currentChannel = (Channel) groupOne.getChannels().get(classIndex).getChildren().get(programIndex);
    				// The group index was computed relative to groupOne; when groupTwo slots come
    				// first, their count is added back.
    				if(!macFlagValue.equals("false")){
    					classIndex =  classIndex+channelCount(macFlagValue.equals("false"));
    				}
    				refreshChannelList();
    				programList.setSelection(programIndex);
    				switchChannel();
    			}
    		}
    	} else {
    		toastMessage = "此节目不支持数字键选台";
    		toastHandler.show(toastMessage);
    	}
    }
    
    /**
     * Switches the menu dialog between the top-level list (true) and the child list (false). The
     * top level gets its title back, and each list keeps its current highlight.
     */
    void showMenuList(boolean showMenuList){
    	if(showMenuList){
    		menuTitle.setText("菜单");
    		wheelList.setVisibility(View.VISIBLE);
    		childWheelList.setVisibility(View.GONE);
    		wheelList.setSelected(true);
    		wheelList.setSelection(wheelList.getSelectedItemPosition());
    	}else{
    		wheelList.setVisibility(View.GONE);
    		childWheelList.setVisibility(View.VISIBLE);
    		childWheelList.setSelected(true);
    		childWheelList.setSelection(childWheelList.getSelectedItemPosition());
    	}
    }
    
    /**
     * Guide-panel views, bound in initViews and filled by applyEpgData.
     */
    TextView epgCurrent;
    TextView epgNext;
    TextView currentTvTitle;
    RelativeLayout epgLayout;
    
    /**
     * Appends a digit to the shared numberBuffer and restarts a 1.5 s timer (message 10) on
     * mainHandler. Each new digit pushes the timer back, so "1" then "2" within 1.5 s produce one
     * message with the buffer "12".
     */
    private void sendNumberInput(int i){
    	Message msg = new Message();
		msg.what = 10;
		mainHandler.removeMessages(10);
		numberBuffer += i + "";
		programNum.setText(numberBuffer);
		mainHandler.sendMessageDelayed(msg, 1500);
    }
    /**
     * Static, so every instance of the activity shares the typed digits. It is shown in programNum
     * while typing and again by refreshPlayerState.
     */
    public static String numberBuffer = "";
    
    /**
     * Cancels any guide task still running before starting one for the new URL.
     */
    private void loadEpg(String url) {
		lastEpgUrl.equals(url);
		if (epgLoadTask != null) {
			epgLoadTask.cancel(true);
		}
		lastEpgUrl = url;
		epgLoadTask = new EpgLoadTask(this, url);
		epgLoadTask.execute("");
	}
    
    /**
     * Moves currentChannel one row within the current mode: "up" advances programIndex and "down"
     * decreases it, both wrapping at the ends. classIndex changes only when it is pulled back into
     * range. Favourites are indexed directly; every other group is found by subtracting the slots
     * in front of it. Any other dir value changes nothing.
     */
    void moveChannel(final String dir){
		if(dir.equals("up")){
			if(macFlagValue.equals("false")){
				if (isFavorite) {
					if (favoriteChannels.size() > 0) {
						// Navigating the favourites list re-enables removal by resetting
						// favoriteIndex to the sentinel.
						favoriteIndex = 10000;
						if (programIndex == favoriteChannels.size() - 1) {
							programIndex = 0;
						} else {
							programIndex++;
						}
						currentChannel = (Channel) favoriteChannels.get(programIndex);
					}
					
				}else if (isUnFavorite) {
					// favoriteGroup slots follow groupOne, so its group number is classIndex minus
					// the groupOne size.
					if (programIndex == favoriteGroup.getChannels().get(
							classIndex - groupOne.getChannels().size()).getChildren().size() - 1) {
						programIndex = 0;
					} else {
						programIndex++;
					}
					currentChannel = (Channel) favoriteGroup.getChannels().get(classIndex - groupOne.getChannels().size())
							.getChildren().get(programIndex);
				}else if (isNormal) {
					// Together with the bound check below, moving past the last row lands on row
					// 0.
					if (programIndex == groupOne.getChannels().get(classIndex).getChildren().size()) {
						programIndex = 0;
					} else {
						programIndex++;
					}
					// A classIndex outside groupOne is reset to the first group.
					if (classIndex >= groupOne.getChannels().size()) {
						classIndex = 0;
					}
					if (programIndex >= groupOne.getChannels().get(classIndex).getChildren()
							.size()) {
						programIndex = 0;
					}
					currentChannel = (Channel) groupOne.getChannels().get(classIndex).getChildren().get(
							programIndex);
				}else if(isDiy){
					if(diyGroup!=null&&diyGroup.getChannels().size()>0){
						// The custom slot sits after the groupOne groups and the slots counted by
						// channelCount. Example: with 5 groupOne groups and 2 favoriteGroup
						// groups, classIndex 7 maps to diyGroup entry 0.
						if (programIndex == diyGroup.getChannels().get(
								classIndex - channelCount(macFlagValue.equals("false")) - groupOne.getChannels().size()).getChildren().size() - 1) {
							programIndex = 0;
						} else {
							programIndex++;
						}
						currentChannel = (Channel) diyGroup.getChannels().get(classIndex - channelCount(macFlagValue.equals("false")) - groupOne.getChannels().size())
								.getChildren().get(programIndex);
					}
				}
			}else{
				if (isFavorite) {
					if (favoriteChannels.size() > 0) {
						favoriteIndex = 10000;
						if (programIndex == favoriteChannels.size() - 1) {
							programIndex = 0;
						} else {
							programIndex++;
						}
						currentChannel = (Channel) favoriteChannels.get(programIndex);
					}
				}else if (isGroupTwo) {
					if (programIndex == groupTwo.getChannels().get(classIndex).getChildren().size() - 1) {
						programIndex = 0;
					} else {
						programIndex++;
					}
					currentChannel = (Channel) groupTwo.getChannels().get(classIndex).getChildren().get(programIndex);
				} else if (isNormal) {
					// groupTwo slots come first here, so the groupOne group is classIndex minus
					// the groupTwo count. Values out of range are pulled back to the first
					// groupOne slot.
					if (programIndex == groupOne.getChannels().get(classIndex - channelCount(macFlagValue.equals("false"))).getChildren().size()) {
						programIndex = 0;
					} else {
						programIndex++;
					}
					if (classIndex - channelCount(macFlagValue.equals("false")) >= groupOne.getChannels().size()) {
						classIndex = channelCount(macFlagValue.equals("false"));
					}
					if (programIndex >= groupOne.getChannels().get(classIndex - channelCount(macFlagValue.equals("false"))).getChildren().size()) {
						programIndex = 0;
					}
					currentChannel = (Channel) groupOne.getChannels().get(classIndex - channelCount(macFlagValue.equals("false"))).getChildren().get(programIndex);
				} else if(isDiy){
					if(diyGroup!=null&&diyGroup.getChannels().size()>0){
						if (programIndex == diyGroup.getChannels().get(
								classIndex - channelCount(macFlagValue.equals("false")) - groupOne.getChannels().size()).getChildren().size() - 1) {
							programIndex = 0;
						} else {
							programIndex++;
						}
						currentChannel = (Channel) diyGroup.getChannels().get(classIndex - channelCount(macFlagValue.equals("false")) - groupOne.getChannels().size())
								.getChildren().get(programIndex);
					}
				}
			  }
			} else if (dir.equals("down")) {
				if(macFlagValue.equals("false")){
					if (isFavorite) {
						if (favoriteChannels.size() > 0) {
							favoriteIndex = 10000;
							// Down mirrors up: row 0 wraps to the last row of the same list.
							if (programIndex == 0) {
								programIndex = favoriteChannels.size() - 1;
							} else {
								programIndex--;
							}
							currentChannel = (Channel) favoriteChannels.get(programIndex);
						}
					}else if (isUnFavorite) {
						if (programIndex == 0) {
							programIndex = favoriteGroup.getChannels().get(classIndex - groupOne.getChannels().size()).getChildren().size() - 1;
						} else {
							programIndex--;
						}
						currentChannel = (Channel) favoriteGroup.getChannels().get(classIndex - groupOne.getChannels().size()).getChildren().get(programIndex);
					} else if (isNormal) {
						if (programIndex == 0) {
							programIndex = groupOne.getChannels().get(classIndex)
									.getChildren().size() - 1;
						} else {
							programIndex--;
						}
						if (classIndex >= groupOne.getChannels().size()) {
							classIndex = 0;
						}
						if (programIndex >= groupOne.getChannels().get(classIndex).getChildren()
								.size()) {
							programIndex = 0;
						}
						currentChannel = (Channel) groupOne.getChannels().get(classIndex).getChildren().get(
								programIndex);
					}else if (isDiy) {
						if(diyGroup!=null&&diyGroup.getChannels().size()>0){
							if (programIndex == 0) {
								programIndex = diyGroup.getChannels().get(classIndex - channelCount(macFlagValue.equals("false")) - groupOne.getChannels().size()).getChildren().size() - 1;
							} else {
								programIndex--;
							}
							currentChannel = (Channel) diyGroup.getChannels()
									.get(classIndex - channelCount(macFlagValue.equals("false")) - groupOne.getChannels().size())
									.getChildren().get(programIndex);
						}
					}
				}else{
					if (isFavorite) {
						if (favoriteChannels.size() > 0) {
							favoriteIndex = 10000;
							if (programIndex == 0) {
								programIndex = favoriteChannels.size() - 1;
							} else {
								programIndex--;
							}
							currentChannel = (Channel) favoriteChannels.get(programIndex);
						}
					} else if (isGroupTwo) {
						if(programIndex==0){
							programIndex = groupTwo.getChannels().get(classIndex).getChildren().size() - 1;
						}else{
							programIndex--;
						}
						currentChannel = (Channel) groupTwo.getChannels().get(classIndex).getChildren().get(programIndex);
					} else if (isNormal) {
						if(programIndex==0){
							programIndex = groupOne.getChannels().get(classIndex-channelCount(macFlagValue.equals("false"))).getChildren().size()-1;
						}else{
							programIndex--;
						}
						if(classIndex - channelCount(macFlagValue.equals("false"))>=groupOne.getChannels().size()){
							classIndex = channelCount(macFlagValue.equals("false"));
						}
						if(programIndex>=groupOne.getChannels().get(classIndex-channelCount(macFlagValue.equals("false"))).getChildren().size()){
							programIndex = 0;
						}
						currentChannel = (Channel) groupOne.getChannels().get(classIndex-channelCount(macFlagValue.equals("false"))).getChildren().get(programIndex);
					} else if (isDiy) {
						if(diyGroup!=null&&diyGroup.getChannels().size()>0){
							if (programIndex == 0) {
								programIndex = diyGroup.getChannels().get(classIndex - channelCount(macFlagValue.equals("false")) - groupOne.getChannels().size()).getChildren().size() - 1;
							} else {
								programIndex--;
							}
							currentChannel = (Channel) diyGroup.getChannels()
									.get(classIndex - channelCount(macFlagValue.equals("false")) - groupOne.getChannels().size())
									.getChildren().get(programIndex);
						}
					}
			  }
		   }
    }
    
    /**
     * Offers two buttons: positive runs SettingsDialogClickListener and negative runs
     * ExitDialogClickListener. onCreate shows it when no network is found, before the views are
     * built.
     */
    private void showNetErrorDialog(){
    	netErrorDialog = new AlertDialog.Builder(appContext).setTitle(R.string.check_net).setPositiveButton(R.string.update_apk_ok, new SettingsDialogClickListener(this)).setNegativeButton(R.string.update_apk_cancel, new ExitDialogClickListener(this)).create();
    	netErrorDialog.show();
    }
    
	/**
	 * A value of 0 shows the loading indicator and 1 hides it. The visibility checks make repeated
	 * calls harmless and keep the animation from restarting. With cached pictures enabled, showing
	 * is handed to listHandler message 251 and hiding does nothing here.
	 */
	final void setLoadingVisible(int to) {
		if (cachePicFlag) {
			if (to == 0) {
				listHandler.sendEmptyMessage(251);
			}
		} else {
			if (to == 0 && progressBar.getVisibility() == View.INVISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
				loadSpeedText.setVisibility(View.VISIBLE);
				progressImage.setVisibility(View.VISIBLE);
				Animation loadAni = AnimationUtils.loadAnimation(this, R.anim.progress_anim);
				// A linear interpolator keeps the animation speed constant.
				loadAni.setInterpolator(new LinearInterpolator());
				progressImage.setAnimation(loadAni);
				epgLayout.setVisibility(View.VISIBLE);
			}
			if (to == 1 && progressBar.getVisibility() == View.VISIBLE) {
				progressImage.clearAnimation();
				progressBar.setVisibility(View.INVISIBLE);
				loadSpeedText.setVisibility(View.INVISIBLE);
				progressImage.setVisibility(View.INVISIBLE);
				// Removing first keeps only one countdown for message 20 pending.
				listHandler.removeMessages(20);
				// epgShowSeconds holds the option chosen in the guide-time menu (5, 3, 6, 10 or
				// 15), so for example option 3 gives 10 000 ms.
				listHandler.sendEmptyMessageDelayed(20, PlayerConfig.epgShowSeconds * 1000);
			}
		}
	}
    
    /**
     * Restores saved indices and settings, binds views, builds the dialogs and starts loading.
     * Order matters here. Prefs are read before initScreenDialog uses screenSizeIndex and
     * startFlag. initMenuDialog runs after initScreenDialog, so screenDialog ends up as the menu
     * dialog, while favoriteText and the other fields bound in initScreenDialog still point into
     * the first one.
     */
    private void initViews() {
    	pluginLoader = new PluginClassLoader(appContext);
        audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        classIndex = PlayPrefs.getInstance(appContext).getInt("class_type", 0);
        programIndex = PlayPrefs.getInstance(appContext).getInt("program_type", 0);
        screenSizeIndex = PlayPrefs.getInstance(appContext).getInt("screen_size", 2);
        epgSizeFlag = PlayPrefs.getInstance(appContext).getInt("epg_size_flag", 0);
        // Maps the stored guide-time choice to seconds exactly as setScreenMode 4–8 does: 0→5,
        // 1→3, 2→6, 3→10, 4→15.
        switch (epgSizeFlag + 4) {
		case 4:
			PlayerConfig.epgShowSeconds = 5;
			break;
		case 5:
			PlayerConfig.epgShowSeconds = 3;
			break;
		case 6:
			PlayerConfig.epgShowSeconds = 6;
			break;
		case 7:
			PlayerConfig.epgShowSeconds = 10;
			break;
		case 8:
			PlayerConfig.epgShowSeconds = 15;
			break;
		default:
			break;
		}
        startFlag = PlayPrefs.getInstance(appContext).getInt("start_flag", 0);
        videoDecode = PlayPrefs.getInstance(appContext).getInt("video_decode", 0);
        programNews = (AutoScrollTextView) findViewById(R.id.program_news);
        programNews.init(getWindowManager());
        loadingBackground = (RelativeLayout) findViewById(R.id.show_load_bg);
		showStartImage();
        // The VideoView is attached first; playCurrent later swaps it for surfaceView when
        // software decode is chosen.
        videoView = new VideoView(appContext);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        content = (FrameLayout) findViewById(R.id.content);
        content.setLayoutParams(params);
        content.addView(videoView);
        leftView = (ImageView) findViewById(R.id.leftview);
        rightView = (ImageView) findViewById(R.id.rightview);
        programTitle = (TextView) findViewById(R.id.programtitle);
        programNum = (TextView) findViewById(R.id.program_num);
        programList = (ListView) findViewById(R.id.programlist);
        leftLayout = findViewById(R.id.left_layout);
        epgCurrent = (TextView) findViewById(R.id.epg1);
        epgNext    = (TextView) findViewById(R.id.epg2);
        epgLayout = (RelativeLayout) findViewById(R.id.epg_layout);
        currentTvTitle =  (TextView) findViewById(R.id.curren_tv_title);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        programList.setOnItemClickListener(this);
        programList.setOnItemSelectedListener(this);
        sourceText = (TextView) findViewById(R.id.source);
        sourceTotalText = (TextView) findViewById(R.id.source_total);
        progressImage = (ImageView) findViewById(R.id.progress_img);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        loadSpeedText = (TextView) findViewById(R.id.load_speed);
        shishangLogo = (ImageView) findViewById(R.id.shishang_logo);
        cachePicView = (ImageView) findViewById(R.id.cache_pic);
        tvLogo = (ImageView) findViewById(R.id.tvlogo);
        initScreenDialog();
        Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// The screen size is used for picture-size mode 2 and to size the about dialog.
		PlayerConfig.screenWidth = size.x;
		PlayerConfig.screenHeight = size.y;
		Log.e("screen", PlayerConfig.screenWidth + "*"+ PlayerConfig.screenHeight);
        toastHandler = new ToastHelper(this);
        favoriteChannel = new Channel();
		loadingBackground.setVisibility(View.VISIBLE);
		initMainDialog();
		// ANDROID_ID is published as the user id. cpuFlag is then read from prefs and falls back
		// to ANDROID_ID only when the stored value is the default "false".
		cpuFlag = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		com.app.common.config.AppConfig.USER_ID = cpuFlag;
		cpuFlag = PlayPrefs.getInstance(appContext).getString("cpu_flag", "false");
		enterUrl = "http://live-api.example/api/live.php?mac=123456";
		if(cpuFlag.equals("false")){
			cpuFlag = Settings.Secure.getString( getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
		}
		// Starts the download saved as enter.xml on its own thread.
		new DownloadThread(WbLivePalyer.this, enterUrl, "enter.xml", 31).start();
		initDiyDialog();
		initMenuDialog();
		String tvBack = getIntent().getStringExtra("tvBack");
		// When launched with the tvBack extra, the start image is hidden at once.
		if (tvBack != null && tvBack.equals("tvBack")) {
			loadingBackground.setVisibility(View.GONE);
		}
        new InitTask(WbLivePalyer.this, WbLivePalyer.this);
        initHlsProxyServer();
        initUserDialog();
        getVersionName();
    }
    
    /**
     * Gives the channel list focus, including in touch mode, and highlights programIndex.
     */
    final void focusList(){
    	programList.setFocusable(true);
    	programList.setFocusableInTouchMode(true);
    	programList.requestFocus();
    	programList.setSelection(programIndex);
    }
    
    /**
     * Single dispatcher for every setting: 0–2 resize the VideoView, 4–8 set the guide display
     * time, 10–11 show the auto-start toast, and 20–21 change the decoder and replay. 3 and any
     * other value do nothing. Callers add the offsets listed at handleMenuItem.
     */
    private void setScreenMode(final int i){
    	switch (i) {
		case 0:
			// Fixed boxes of 1280x720 and 960x720, that is 16:9 and 4:3 at 720 lines.
			setVideoLayoutSize(1280, 720);
			break;
		case 1:
			setVideoLayoutSize(960, 720);
			break;
		case 2:
			// Mode 2 uses the display size saved in initViews.
			setVideoLayoutSize(PlayerConfig.screenWidth, PlayerConfig.screenHeight);
			break;
		case 4:
			PlayerConfig.epgShowSeconds = 5;
			break;
		case 5:
			PlayerConfig.epgShowSeconds = 3;
			break;
		case 6:
			PlayerConfig.epgShowSeconds = 6;
			break;
		case 7:
			PlayerConfig.epgShowSeconds = 10;
			break;
		case 8:
			PlayerConfig.epgShowSeconds = 15;
			break;
		case 10:
			showSwitchHint(10);
			break;
		case 11:
			showSwitchHint(11);
			break;
		case 20:
			setDecodeMode(20);
			break;
		case 21:
			setDecodeMode(21);
			break;
		default:
			break;
		}
    }
    
	/**
	 * Loads the player plugin through pluginLoader in the required order (init, load, get) and
	 * then calls returnIP. Once ipPlayer is set, playCurrent starts its resolver threads instead
	 * of posting message 253.
	 */
	final void initIpService(){
		pluginLoader.initPlayLoader();
		pluginLoader.loadPlay();
		ipPlayer = pluginLoader.getPlayer();
		ipPlayer.returnIP(); 
	}
	
	/**
	 * @description 设置菜单 选择条目
	 * @param id
	 */
    private void onScreenOptionClick(int id){
    	// Steps one setting of the side panel left or right with wrap-around and applies it at
    	// once. Picture-size changes are also sent to eventHandler as message 0 carrying the new
    	// index. Example: with 3 size options, left from 0 gives 2.
    	Message msg = new Message();
    	switch (id) {
		case R.id.screen_left:
			screenSizeIndex--;
			if (screenSizeIndex < 0) {
				screenSizeIndex = PlayerConfig.zoomOptionNames.length - 1;
			}
			msg.what = 0;
			msg.obj = screenSizeIndex;
			eventHandler.sendMessage(msg);
			setScreenMode(screenSizeIndex);
			break;
		case R.id.screen_right:
			screenSizeIndex++;
			if (screenSizeIndex > PlayerConfig.zoomOptionNames.length - 1) {
				screenSizeIndex = 0;
			}
			msg.what = 0;
			msg.obj = screenSizeIndex;
			eventHandler.sendMessage(msg);
			setScreenMode(screenSizeIndex);
			break;
		case R.id.pop_epg_left:
			epgSizeFlag--;
			if (epgSizeFlag  < 0) {
				epgSizeFlag = PlayerConfig.delayOptionNames.length - 1;
			}
			epgTextView.setText(PlayerConfig.delayOptionNames[epgSizeFlag]);
			setScreenMode(epgSizeFlag + 4);
			break;
		case R.id.pop_epg_right:
			epgSizeFlag++;
			if (epgSizeFlag > PlayerConfig.delayOptionNames.length - 1) {
				epgSizeFlag = 0;
			}
			epgTextView.setText(PlayerConfig.delayOptionNames[epgSizeFlag]);
			setScreenMode(epgSizeFlag + 4);
			break;
		case R.id.pop_start_left:
			startFlag--;
			if (startFlag < 0) {
				startFlag = bootOptions.length - 1;
			}
			startTextView.setText(bootOptions[startFlag]);
			setScreenMode(startFlag + 10);
			break;
		case R.id.pop_start_right:
			startFlag++;
			if (startFlag > bootOptions.length - 1) {
				startFlag = 0;
			}
			startTextView.setText(bootOptions[startFlag]);
			setScreenMode(startFlag + 10);
			break;
		default:
			break;
		}
    
    }
    
    /**
     * Loads the parser plugin, then loads the native library named in prefs (default libutp.so)
     * and starts it. onDestroy calls stop on the result.
     */
    final void initLetv(){
		pluginLoader.initLetvLoader();
		pluginLoader.loadLetv();
		letvParser = pluginLoader.getLetv();
		String soName = PlayPrefs.getInstance(appContext).getString("soName", "libutp.so");
		letvParser.loadLetv(soName, appContext);
	    letvParser.start(); 
	}
	
	/**
	 * @description 删除收藏列表频道
	 * @param index
	 */
	private void removeFavorite(int index){
		// Removes the entry at index from both parallel lists and redraws the list. If index
		// equals favoriteIndex, the last index removed, it only shows a toast. Moving through or
		// clicking in the favourites list resets favoriteIndex to 10000 so removal works again.
		// The toast uses currentChannel's name.
		if (favoriteIndex == index) {
			toastMessage = currentChannel.getName()+ getString(R.string.delete_havaed);
			toastHandler.show(toastMessage);
		} else {
			favoriteChannels.remove(index);
			favoriteInfos.remove(index);
			toastMessage = currentChannel.getName()+ getString(R.string.delete_success);
			favoriteIndex = index;
			toastHandler.show(toastMessage);
			refreshChannelList();
		}
	}
	
	@SuppressLint("NewApi")
	private void showStartImage (){
		// Uses start.jpg from the app's files directory as the loading background, but only when
		// the start-logo pref is "true".
		if (macFlag.equals("true")) {
        	File cacheFile = new File(appContext.getFilesDir()+ File.separator,"start.jpg");
        	try{
        		FileInputStream fis = new FileInputStream(cacheFile);	
				loadingBackground.setBackground(new BitmapDrawable(getResources(),fis));
				fis.close();
        	}catch(Exception e){
        		// keep the default background if the image cannot be read
        	}
		}
	}
	
	private void showSwitchHint(final  int hint){
		// Only 10 and 11 set a message, and setScreenMode passes no other value.
		if(hint==10){
			toastMessage = getString(R.string.close);
		}
		if(hint==11){
			toastMessage = getString(R.string.start);
		}
		toastHandler.show(toastMessage);
	}
	
	Runnable progressRunnable = new LoadFavoritesRunnable(this);
	
	/**
	 * @description 切换解码模式
	 * @param mode
	 */
    private void setDecodeMode(final int mode){
		// 20 selects the VideoView decoder and 21 selects LibVLC; the current source is then
		// replayed so the change takes effect.
		if (mode == 20) {
			videoDecode = 0;
		} else if (mode == 21) {
			videoDecode = 1;
		}
		playChannel(sourceIndex);
    }
    
    /**
     * Decides what a switchChannel call means, in priority order: a pending up or down key moves
     * the channel, a pending left or right key steps the source, and otherwise the current source
     * plays. The first two clear their flag and lead back into switchChannel, which re-enters here
     * and takes the play branch. Example: up key → moveChannel("up"), sourceIndex 0, switchChannel
     * → playChannel(0).
     */
    private void refreshPlayerState(){
    	pendingDirection.equals("");
    	if(pendingDirection.equals("up")){
				pendingDirection = "";
				moveChannel("up");
				sourceIndex = 0;
				switchChannel();
		}else if(pendingDirection.equals("down")){
			pendingDirection = "";
			moveChannel("down");
			sourceIndex = 0;
			switchChannel();
		}else if(channelSwitchPending){
			if (swipeLeft) {
				channelSwitchPending = false;
				swipeLeft = false;
				swipeRight = false;
				switchSource(1);
			}
			if (swipeRight) {
				channelSwitchPending = false;
				swipeLeft = false;
				swipeRight = false;
				switchSource(2);
			}
		}else{
			// The play branch also shows the 1-based source number and the total. It arms message
			// 7 after switchDelay (15 s), unless the channel is in a favoriteGroup slot.
			playChannel(sourceIndex);
			sourceText.setText(sourceIndex+1+"");
			sourceTotalText.setText(currentChannel.getChildren().size()+"");
			mainHandler.removeMessages(7);
			programNum.setText(numberBuffer);
			if (!isUnFavorite) {
				mainHandler.sendEmptyMessageDelayed(7, switchDelay);
			}
		}
    }
    
    /**
     * Set to "up" or "down" by the arrow keys and cleared by refreshPlayerState before it moves.
     */
    String pendingDirection = "";
    

    /**
     * Entry point for every channel or source change: it cancels pending message 7, shows the
     * loading indicator, then lets refreshPlayerState act.
     */
    final void switchChannel() {
    	mainHandler.removeMessages(7);
    	Logger.debug(TAG, "切换台isSendNext=》"+isSendNext);
		setLoadingVisible(0);
		refreshPlayerState();
		if(progressBar.getVisibility()==View.VISIBLE){
			epgLayout.setVisibility(View.VISIBLE);
		}
	}
    
    /**
     * Hides the loading indicator, drops any pending left or right source step, and clears the
     * typed number.
     */
    final void stopSwitching() {
    	setLoadingVisible(1);
    	if (channelSwitchPending) {
			channelSwitchPending = false;
			swipeLeft = false;
			swipeRight = false;
		}
		if(programNum!=null){
			programNum.setText("");
		}
	}
	
	/**
	 * @description 强制终止程序
	 */
	private void quitApp(){
		com.b.b.g.e(getApplicationContext());
		// Shuts down in order: hides the loading views, saves settings and favourites, deletes the
		// downloaded XML files, starts PlugsService, and stops LibVLC if it is playing. It then
		// clears the shared VlcPlayerManager instance and the HLS proxy, and finally calls finish
		// and System.exit, so no code after a call to this method runs.
		hideLoadingDialog();
		stopSwitching();
		saveSettings();
		deleteCacheFiles();
		Intent clearIntent = new Intent(appContext, PlugsService.class);
		appContext.startService(clearIntent);
		if(libVlc!=null&&libVlc.isPlaying()){
			libVlc.stop();
			libVlc.destroy();
		}
		VlcPlayerManager.instance = null;
		if (hlsProxyServer != null) {
			hlsProxyServer.stop();
		}
		finish();
		System.exit(0);
	}
    
    private void deleteCacheFiles(){
    	// Removes seven downloaded XML files from the files directory; files that are missing are
    	// skipped.
    	String folderName = getFilesDir()+File.separator;
    	File enter = new File(folderName+"enter.xml");
		File mytv = new File(folderName+"mytv.xml");
		File news = new File(folderName+"news.xml");
		File mytvList = new File(folderName+"mytvlist.xml");
		File old = new File(folderName+"diy.xml");
		File live = new File(folderName+"live.xml");
		File report = new File(folderName+"mytvreal.xml");
		if(enter.exists()){
			enter.delete();
		}
		if(mytv.exists()){
			mytv.delete();
		}
		if(news.exists()){
			news.delete();
		}
		if(mytvList.exists()){
			mytvList.delete();
		}
		if(old.exists()){
			old.delete();
		}
		if(live.exists()){
			live.delete();
		}
		if(report.exists()){
			report.delete();
		}
    }
    
    /**
     * @descriptor hide loading dialog
     */
	private void hideLoadingDialog() {
		// Dismisses the loading dialog and hides the start-image background; both checks allow
		// repeated calls.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if(loadingBackground!=null&&loadingBackground.getVisibility()==View.VISIBLE){
			loadingBackground.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @description 保存程序自定义设置
	 */
	private void saveSettings(){
		// Writes every persisted setting under the same keys that initViews and onCreate read,
		// then writes the favourites.
		PlayPrefs.getInstance(appContext).putInt("class_type", classIndex);
		PlayPrefs.getInstance(appContext).putInt("program_type", programIndex);
		PlayPrefs.getInstance(appContext).putInt("screen_size", screenSizeIndex);
		PlayPrefs.getInstance(appContext).putInt("epg_size_flag", epgSizeFlag);
		PlayPrefs.getInstance(appContext).putInt("start_flag", startFlag);
		PlayPrefs.getInstance(appContext).putString("cpu_flag", cpuFlag);
		PlayPrefs.getInstance(appContext).putString("serial_flag", serialFlag);
		PlayPrefs.getInstance(appContext).putInt("video_decode", videoDecode);
		saveFavorites();
	}
    /**
     * @description 隐藏左侧列表
     */
    private void hideLeftList(){
    	// Starts the slide-out animation and hides the panel in the same step; an already hidden
    	// panel is left alone.
    	if(leftLayout.getVisibility() == View.VISIBLE){
    		AnimationUtils tom = new AnimationUtils();
    		leftLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.left_list_anim2));
    		leftLayout.setVisibility(View.GONE);
    	}
    }
    
    /**显示左侧列表
     * 
     */
    final void showLeftList(){
    	// Shows the panel and starts its slide-in animation; a panel that is already visible is
    	// left alone.
    	if(leftLayout.getVisibility() == View.GONE){
    		leftLayout.setVisibility(View.VISIBLE);
    		AnimationUtils tom = new AnimationUtils();
    		leftLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.left_list_anim));
    	}
    }

    /**
     * Cancelable dialog whose key events go to RemoteKeyListener; onBackPressed dismisses it.
     */
    private void initMainDialog() {
    	mainDialog = new Dialog(this, R.style.MyStyle);
		mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainDialog.setCancelable(true); // 设置Dialog能够取消
		mainDialog.setContentView(R.layout.main_dialog);
		mainDialog.setOnKeyListener(new RemoteKeyListener(this));
	}
    
	/**
	 * Plays currentPlayUrl in two stages: it first attaches the view for the chosen decoder, then
	 * starts the thread that resolves and plays the URL. Text before the first ':' equal to
	 * "ecntv" marks an encoded source, which is decoded, split into id, name and url, and
	 * redirected to the local service on port 9906. Other URLs go to PlayerThread. Channels in
	 * favoriteGroup slots are not played and open the number dialog instead.
	 */
	private void playCurrent() {
		String[] playUrls = currentPlayUrl.split(":");
		View  currentView = null;
		if(content.getChildCount() > 0){
			 currentView = content.getChildAt(0);
		}
		if(isUnFavorite){
			toastMessage = "此节目需要开通账号";
			toastHandler.show(toastMessage);
			numberDialog.show();
			mainHandler.removeMessages(7);
			mainHandler.removeMessages(15);
		}else{
			// Software decode (videoDecode 1): swap surfaceView into content, then create LibVLC
			// once with 30 s network caching and frame skipping, or stop the existing instance on
			// a worker thread.
			if(videoDecode + 20  == 21){
				fullScreenFlag = true;
				if(videoView.isPlaying()){
					new BufferingThread(this).start();
				}
				if(currentView==null||!currentView.equals(surfaceView)){
					content.removeView(videoView);
					content.addView(surfaceView);
				}
				if(libVlc==null){
					libVlc = VlcPlayerManager.getInstance(appContext).initLibVlc(new PlayerEventListener(this));
					libVlc.setNetworkCaching(30000);
					libVlc.setFrameSkip(true);
				}else{
					new PlayerStopThread(this).start();
				}
			}else if(videoDecode + 20 == 20){
				// Hardware decode: stop whichever player is running, then put the VideoView back
				// in content.
				if(libVlc!=null&&libVlc.isPlaying()){
					new PlayerStopThread(this).start();
				}else if(videoView.isPlaying()){
					videoView.stopPlayback();
				}
				if(currentView==null||!currentView.equals(videoView)){
					content.removeView(surfaceView);
					content.addView(videoView);
				}
				fullScreenFlag = false;
			}
			if(playUrls[0].equals("ecntv")){
				currentPlayUrl = Encoder.getDecode(currentPlayUrl);
				Logger.debug(TAG, "解码后=>"+currentPlayUrl);
				// The decoded text needs at least three '/'-separated parts: id, name and url.
				String[] realUrl = currentPlayUrl.split("/");
				String id = realUrl[0];
				String name = realUrl[1];
				String url = realUrl[2];
				currentPlayUrl = "http://"+getIpAddress()+":9906/"+id;
				playbackTask =  new UrlTaskThread(this, urlResolver.buildSwitchUrl(id, name, url));
				playbackTask.start();
				Logger.debug(TAG, "current=>"+currentPlayUrl);
				flagHardware = false;
				// Without the IP plugin, listHandler gets message 253; with it, a
				// CurrentUrlLogThread is started.
				if(ipPlayer==null){
					listHandler.sendEmptyMessage(253);
				}else{
					new CurrentUrlLogThread(this).start();
				}
			}else{
				new PlayerThread(this).start();
				flagHardware = false;
				if(ipPlayer==null){
					listHandler.sendEmptyMessage(253);
				}else{
					// Keeps a single resolver thread by interrupting an older one that is still
					// alive.
					if(ipThread!=null&&ipThread.isAlive()){
						ipThread.interrupt();
					}
					ipThread = new ResolvePlayUrlThread(this);
					ipThread.start();
				}
			}
		}
		
    }
	
	/**
	 * Hardware-decode view, created in initViews and swapped with surfaceView by playCurrent.
	 */
	VideoView videoView = null;
	
	/**
	 * Surface callbacks, registered on the holder in initVideoSurface.
	 */
	private final SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	Handler vlcHandler = new VisibilityHandler(this);
    
    /**
     * Starts the local HLS proxy on port 8000 and sets a single User-Agent header on it. A start
     * failure is only printed, and hlsProxyServer stays non-null.
     */
    private void initHlsProxyServer(){
    	hlsProxyServer =  new HlsProxyServer(8000);
		try {
			hlsProxyServer.start();
			hlsProxyServer.clearHeaders();
			hlsProxyServer.addHeader("User-Agent", "SuperNode Downloader/0.9.56");
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
	
	 /**
	  * Binds the left list to the group at classIndex and sets the mode flags, panel title,
	  * favourite button text and PlayerConfig.canAddFavorite. Ranges are checked in the slot order
	  * described at classIndex. An empty custom or favourites slot shows an empty list, and an
	  * empty favourites slot keeps the previous mode flags. Finally it focuses the list and
	  * restarts the 10 s message 8.
	  */
	 final void refreshChannelList() {
			if(macFlagValue.equals("false")){
				if (groupOne != null && (classIndex >= 0 && classIndex < groupOne.getChannels().size())) {
					if(macFlagValue.equals("false")){
						channelAdapter = new ChannelAdapter(
								groupOne.getChannels().get(classIndex).getChildren(), this);
						programList.setAdapter(channelAdapter);
						programTitle.setText(groupOne.getChannels().get(classIndex).getTitle());
						isUnFavorite = false;
						isGroupTwo = false;
						isNormal = true;
						isDiy = false;
						isFavorite = false;
						PlayerConfig.canAddFavorite = true;
						favoriteText.setText(getString(R.string.favor_channel));
					}
				} else {
					// favoriteGroup slots run from the groupOne size up to the groupOne size plus
					// the favoriteGroup size.
					if(favoriteGroup!=null&&(classIndex>=groupOne.getChannels().size()&&classIndex<channelCount(macFlagValue.equals("false"))+groupOne.getChannels().size())){
						channelAdapter = new ChannelAdapter(favoriteGroup.getChannels().get(classIndex-groupOne.getChannels().size()).getChildren(), this);
						programList.setAdapter(channelAdapter);
						programTitle.setText(favoriteGroup.getChannels().get(classIndex-groupOne.getChannels().size()).getTitle());
						isUnFavorite = true;
						isGroupTwo = false;
						isNormal = false;
						isDiy = false;
						isFavorite = false;
						PlayerConfig.canAddFavorite = false;
						favoriteText.setText(getString(R.string.unfavor_channel));
					}else if (diyGroup != null && classIndex >= channelCount(macFlagValue.equals("false")) + groupOne.getChannels().size() && classIndex < channelCount(macFlagValue.equals("false")) + groupOne.getChannels().size() + 1) {
						if(diyGroup.getChannels().size()>0){
							channelAdapter = new ChannelAdapter(diyGroup.getChannels().get(classIndex - (channelCount(macFlagValue.equals("false")) + groupOne.getChannels().size())).getChildren(), this);
							programList.setAdapter(channelAdapter);
							programTitle.setText(getString(R.string.diy_channel));
						}else{
							programList.setAdapter(null);
							programTitle.setText(getString(R.string.diy_channel));
						}
						isGroupTwo = false;
						isUnFavorite = false;
						isDiy = true;
						isNormal = false;
						isFavorite = false;
						PlayerConfig.canAddFavorite = false;
						favoriteText.setText(getString(R.string.unfavor_channel));
					} else if (classIndex >= channelCount(macFlagValue.equals("false"))
							+ groupOne.getChannels().size() + 1
							&& classIndex < channelCount(macFlagValue.equals("false"))
									+ groupOne.getChannels().size()
									+ 1 + 1) {
						// The favourites slot is the index after the custom slot. A classIndex
						// past it matches no branch and leaves the list as it was.
						Logger.error(TAG, "favor erro.."+favoriteChannels.size());
						if(favoriteChannels.size()==0){
							programList.setAdapter(null);
							programTitle.setText(getString(R.string.favor_channel));
						}else{
							channelAdapter = new ChannelAdapter(favoriteChannels, this);
							programList.setAdapter(channelAdapter);
							programTitle.setText(getString(R.string.favor_channel));
							isGroupTwo = false;
							isFavorite = true;
							isDiy = false;
							isNormal = false;
							isUnFavorite = false;
							PlayerConfig.canAddFavorite = false;
							favoriteText.setText(getString(R.string.unfavor_channel));
						}
					}
				}
			}else{
				// In this layout groupTwo slots come first, starting at 0.
				if (groupTwo != null && (classIndex >= 0 && classIndex < groupTwo.getChannels().size())) {
						channelAdapter = new ChannelAdapter(
								groupTwo.getChannels().get(classIndex).getChildren(), this);
						programList.setAdapter(channelAdapter);
						programTitle.setText(groupTwo.getChannels().get(classIndex).getTitle());
						isUnFavorite = false;
						isGroupTwo = true;
						isNormal = false;
						isDiy = false;
						isFavorite = false;
						PlayerConfig.canAddFavorite = false;
						favoriteText.setText(getString(R.string.unfavor_channel));
				} else {
					if(groupOne!=null&&(classIndex>=channelCount(macFlagValue.equals("false"))&&classIndex<channelCount(macFlagValue.equals("false"))+groupOne.getChannels().size())){
						channelAdapter = new ChannelAdapter(
								groupOne.getChannels().get(classIndex-channelCount(macFlagValue.equals("false"))).getChildren(), this);
						programList.setAdapter(channelAdapter);
						programTitle.setText(groupOne.getChannels().get(classIndex-channelCount(macFlagValue.equals("false"))).getTitle());
						isUnFavorite = false;
						isGroupTwo = false;
						isNormal = true;
						isDiy = false;
						isFavorite = false;
						PlayerConfig.canAddFavorite = true;
						favoriteText.setText(getString(R.string.favor_channel));
					}else if (diyGroup != null && classIndex >= channelCount(macFlagValue.equals("false")) + groupOne.getChannels().size() && classIndex < channelCount(macFlagValue.equals("false")) + groupOne.getChannels().size() + 1) {
						if(diyGroup.getChannels().size()>0){
							channelAdapter = new ChannelAdapter(diyGroup.getChannels().get(classIndex - (channelCount(macFlagValue.equals("false")) + groupOne.getChannels().size())).getChildren(), this);
							programList.setAdapter(channelAdapter);
							programTitle.setText(getString(R.string.diy_channel));
						}else{
							programList.setAdapter(null);
							programTitle.setText(getString(R.string.diy_channel));
						}
						isGroupTwo = false;
						isUnFavorite = false;
						isDiy = true;
						isNormal = false;
						isFavorite = false;
						PlayerConfig.canAddFavorite = false;
						favoriteText.setText(getString(R.string.unfavor_channel));
					} else if (classIndex >= channelCount(macFlagValue.equals("false")) + groupOne.getChannels().size() + 1 && classIndex < channelCount(macFlagValue.equals("false")) + groupOne.getChannels().size() + 1 + 1) {
						if(favoriteChannels.size()==0){
							programList.setAdapter(null);
							programTitle.setText(getString(R.string.favor_channel));
						}else{
							channelAdapter = new ChannelAdapter(favoriteChannels, this);
							programList.setAdapter(channelAdapter);
							programTitle.setText(getString(R.string.favor_channel));
							isGroupTwo = false;
							isFavorite = true;
							isDiy = false;
							isNormal = false;
							isUnFavorite = false;
							PlayerConfig.canAddFavorite = false;
							favoriteText.setText(getString(R.string.unfavor_channel));
						}
					}
				}
			}
			programList.setFocusable(true);
			programList.requestFocus();
			mainHandler.removeMessages(8);
			mainHandler.sendEmptyMessageDelayed(8, 10000);
	}
	 
	 
	 /**
	  * Sends the stop_all_chan request to the local service on port 9906, using the first IPv4
	  * address from localIp and 5 s timeouts. The status code and errors are ignored. The call
	  * blocks, so it belongs on a worker thread.
	  */
	 final void stopAllChannels(){
		 BasicHttpParams httpParams = new BasicHttpParams();
			int timeoutConnection = 5000;
			int timeoutSocket = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket );
			
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpGet httpGet = new HttpGet("http://"+localIp()+":9906/api?func=stop_all_chan");
			try{
			client.execute(httpGet).getStatusLine().getStatusCode();
			}catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	 }
	 
	 /**
	  * Builds a new quit dialog on every call; both choices route to onClick, where quit_yes runs
	  * quitApp.
	  */
	 private void showQuitDialog(){
		  quitDialog = new Dialog(this,R.style.quitStyle);
		  quitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  quitDialog.setContentView(R.layout.quit);
		  quitYesView = (LinearLayout) quitDialog.findViewById(R.id.quit_yes);
		  quitNoView = (LinearLayout) quitDialog.findViewById(R.id.quit_no);
		  quitYesView.setOnClickListener(this);
		  quitNoView.setOnClickListener(this);
		  quitDialog.show();
	 }
	 /**
  	 * @description 设置菜单全屏切换控件
  	 */
     private void initScreenDialog() {
         // Builds the side settings panel and loads the option name arrays used elsewhere:
         // zoomOptionNames, delayOptionNames and bootOptions. It reads screenSizeIndex and
         // startFlag, so those must be restored first. The guide label starts at
         // PlayerConfig.defaultDelayIndex, not at epgSizeFlag.
         screenDialog  = new Dialog(this,R.style.quitStyle);
    	 screenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         screenDialog.setContentView(R.layout.screen_select);
         screenLeftButton = (ImageButton) screenDialog.findViewById(R.id.screen_left);
         screenRightButton = (ImageButton) screenDialog.findViewById(R.id.screen_right);
         epgLeftButton = (ImageButton) screenDialog.findViewById(R.id.pop_epg_left);
         epgRightButton = (ImageButton) screenDialog.findViewById(R.id.pop_epg_right);
         favoriteOkButton = (ImageButton) screenDialog.findViewById(R.id.pop_favoreite_ok);
         epgTextView = (TextView) screenDialog.findViewById(R.id.pop_epg_text);
         screenSizeValue = (TextView) screenDialog.findViewById(R.id.screen_size_value);
         favoriteText = (TextView) screenDialog.findViewById(R.id.pop_favor);
         startLeftButton = (ImageButton) screenDialog.findViewById(R.id.pop_start_left);
         startRightButton = (ImageButton) screenDialog.findViewById(R.id.pop_start_right);
         startTextView = (TextView) screenDialog.findViewById(R.id.pop_start_text);
         favoriteOkButton.requestFocus();
         
         
         screenLeftButton.setOnClickListener(this);
         screenRightButton.setOnClickListener(this);
         epgLeftButton.setOnClickListener(this);
         epgRightButton.setOnClickListener(this);
         favoriteOkButton.setOnClickListener(this);
         
         startLeftButton.setOnClickListener(this);
         startRightButton.setOnClickListener(this);
         
			favoriteOkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ufav_channel));
         screenDialog.setOnKeyListener(new MenuKeyDismissListener(this));
         Resources res = getResources(); 
		PlayerConfig.zoomOptionNames  = res.getStringArray(R.array.screen_size);
		PlayerConfig.delayOptionNames  = res.getStringArray(R.array.epg_time);
		bootOptions = res.getStringArray(R.array.boot);
         
         screenSizeValue.setText(PlayerConfig.zoomOptionNames[screenSizeIndex]);
         epgTextView.setText(PlayerConfig.delayOptionNames[PlayerConfig.defaultDelayIndex]);
         startTextView.setText(bootOptions[startFlag]);
     }
	
	
	/**
	 * @description 获取本机ip地址
	 * @return String ip address
	 */
	public String localIp() {
		// Returns the first IPv4 address that is neither loopback nor link-local, or null if there
		// is none or the interfaces cannot be listed.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIP = intf.getInetAddresses(); enumIP.hasMoreElements();) {
					InetAddress inetAddress = enumIP.nextElement();
					if (!inetAddress.isLoopbackAddress()&& !inetAddress.isLinkLocalAddress() && inetAddress instanceof Inet4Address) {
						  return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}
	
	/**
	 * @description 执行命令并返回第一行包含flag的输出
	 * @param command
	 * @param flag
	 * @return
	 */
	public String runCommandLine(String command, String flag){
		// Runs command and returns the first output line that contains flag. If no line matches,
		// the loop ends on null and null is returned; any exception returns an empty string.
		InputStreamReader in = null;
		BufferedReader bs = null;
		String line = "";
		try {
			Process p = Runtime.getRuntime().exec(command);
			in = new InputStreamReader(p.getInputStream());
			bs = new BufferedReader(in);
			while ((line = bs.readLine()) != null) {
				if (line.contains(flag))
					break;
			}
			bs.close();
			p.destroy();
		} catch (Exception e) {
			e.printStackTrace();
			line = "";
		}
		return line;
	}
	
	/**
	 * @description 获取ip address
	 * @return
	 */
	public String getIpAddress(){
        // Uses the same filter as localIp but keeps looping, so it returns the last matching
        // address; with two interfaces the two methods can disagree.
        String ipaddress = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                	InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && !ip.isLinkLocalAddress() && ip instanceof Inet4Address) {
                        ipaddress= ip.getHostAddress().toString();
                    }
                }
           }
          }  catch (SocketException ex){
                Log.e("WifiPreference IpAddress", ex.toString());
            }
          return ipaddress;
    }
    
    /**
     * @description 获取mac
     * @return mac
     */
    public String getMacAddress(){
          // Takes the ifconfig line that contains HWaddr and returns the text after the marker,
          // minus its last character and all spaces. Null output gives a fixed fallback string,
          // and a line without the marker gives an empty string. Example: "...HWaddr
          // 01:02:03:04:05:06 " becomes "01:02:03:04:05:06".
          String output = runCommandLine("busybox ifconfig eth0", "HWaddr");
          String mac = "";
          if(output==null){
        	  mac = "555666";
          }else if(output.length()>0&&output.contains("HWaddr")){
        	  mac = output.substring(output.indexOf("HWaddr") + 6, output.length() - 1);
        	  if (mac.length()>1)
              mac = mac.replaceAll(" ", "");
          }
		return mac;
     }
    
    /**
     * Stores the package's versionName in the field used by the user dialog; a missing package
     * leaves it null.
     */
    protected String getVersionName()
    {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        try
        {
            versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }
  
	/**
	 * Remote-control dispatcher. Digits feed the number buffer and menu toggles the settings menu.
	 * Left and right change the group when the list is open and step the source when it is closed.
	 * Up and down change the channel when the list is closed, and OK or centre opens the list.
	 * Left and right return false even when handled, so default handling may still follow.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			return true;
		case KeyEvent.KEYCODE_1:
		case KeyEvent.KEYCODE_2:
		case KeyEvent.KEYCODE_3:
		case KeyEvent.KEYCODE_4:
		case KeyEvent.KEYCODE_5:
		case KeyEvent.KEYCODE_6:
		case KeyEvent.KEYCODE_7:
		case KeyEvent.KEYCODE_8:
		case KeyEvent.KEYCODE_9:
		case KeyEvent.KEYCODE_0:
			// Digit key codes run consecutively from KEYCODE_0 = 7, so subtracting 7 gives the
			// digit; KEYCODE_5 = 12 gives 5.
			sendNumberInput(event.getKeyCode() - 7);
			break;
		case KeyEvent.KEYCODE_MENU:
			if(screenDialog.isShowing()){
				dismissMenu();
				return true;
			}
			if(!screenDialog.isShowing()){
				screenDialog.show();
				wheelList.requestFocus();
				wheelList.setSelection(wheelList.getSelectedItemPosition());
				refreshMenuTimer();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Ignored while the start image covers the screen.
			if(loadingBackground.getVisibility()!=View.VISIBLE){
				if(leftLayout.getVisibility() == View.VISIBLE){
					programList.setFocusable(true);
					programList.requestFocus();
					if(classIndex == 0){
						if(groupOne!=null){
							// From the first slot, left wraps to the last one, the favourites
							// slot: groupOne size + 1 + the channelCount slots. Example: 5
							// groupOne groups and 2 favoriteGroup groups give 8.
							classIndex = groupOne.getChannels().size()-1+1+1+channelCount(macFlagValue.equals("false"));
						}
					}else{
						classIndex--;
					}
					refreshChannelList();
				}else{
					swipeLeft = true;
					swipeRight = false;
					channelSwitchPending = true;
					switchChannel();
					
				}
			}
			return false;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(loadingBackground.getVisibility()!=View.VISIBLE){
				if(leftLayout.getVisibility() == View.VISIBLE){
					programList.setFocusable(true);
					programList.requestFocus();
					// The inverse: from that last slot, right wraps to 0.
					if (groupOne != null && classIndex == groupOne.getChannels().size() - 1+channelCount(macFlagValue.equals("false"))+1+1) {
						classIndex = 0;
					} else {
						classIndex++;
					}
					refreshChannelList();
				}else{
					swipeLeft = false;
					swipeRight = true;
					channelSwitchPending = true;
					switchChannel();
				}
			}
			return false;
		case KeyEvent.KEYCODE_DPAD_UP:
			Log.e("keykey", "DOWN");
			if(leftLayout.getVisibility() == View.GONE){
				// Only the press switches the channel. Message 7 is re-armed for switchDelay and
				// message 15 for switchDelay times the source count; for example, 3 sources give
				// 45 s.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					pendingDirection = "up";
					mainHandler.removeMessages(15);
					mainHandler.removeMessages(7);
					mainHandler.sendEmptyMessageDelayed(7, switchDelay);
					mainHandler.sendEmptyMessageDelayed(15,
						currentChannel.getChildren().size() * switchDelay);
					switchChannel();
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			Log.e("keykey", "DOWN");
			if(leftLayout.getVisibility() == View.GONE){
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					pendingDirection = "down";
					mainHandler.removeMessages(15);
					mainHandler.removeMessages(7);
					mainHandler.sendEmptyMessageDelayed(7, switchDelay);
					mainHandler.sendEmptyMessageDelayed(15,currentChannel.getChildren().size() * switchDelay);
					switchChannel();
				}
			}
			break;
		case KeyEvent.KEYCODE_ENTER:
			// ENTER also requires the start image to be gone, whereas DPAD_CENTER below opens the
			// list regardless.
			if (leftLayout.getVisibility() == View.GONE && loadingBackground.getVisibility() != View.VISIBLE) {
				showLeftList();
				focusList();
				mainHandler.removeMessages(8);
				mainHandler.sendEmptyMessageDelayed(8, 10000);
			}
			if(epgLayout.getVisibility() == View.VISIBLE){
				listHandler.removeMessages(8);
				epgLayout.setVisibility(View.INVISIBLE);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
				if (leftLayout.getVisibility() == View.GONE) {
					showLeftList();
					focusList();
					mainHandler.removeMessages(8);
					mainHandler.sendEmptyMessageDelayed(8, 10000);
				}
				if(epgLayout.getVisibility() == View.VISIBLE){
					epgLayout.setVisibility(View.INVISIBLE);
					listHandler.removeMessages(8);
				}
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Volume keys adjust the music stream with the system UI shown and are consumed here.
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * @description back and remind finish
	 */
	@Override
	public void onBackPressed() {
		// Back closes one layer at a time. The upgrade and main dialogs are dismissed if showing.
		// Then the first of loading dialog, channel list and guide panel that is showing is
		// closed. With none showing, the settings dialog closes and the quit dialog appears.
		if (upgradeDialog != null && upgradeDialog.isShowing()) {
			upgradeDialog.dismiss();
		}
		if(mainDialog.isShowing()){
			mainDialog.dismiss();
		}
			if (loadingDialog != null && loadingDialog.isShowing()) {
				hideLoadingDialog();
			} else if (leftLayout != null
					&& leftLayout.getVisibility() == View.VISIBLE) {
				leftLayout.setVisibility(View.GONE);
			} else if(epgLayout.getVisibility() == View.VISIBLE){
				epgLayout.setVisibility(View.INVISIBLE);
			}else {
				if (screenDialog.isShowing()) {
					screenDialog.dismiss();
				}
				showQuitDialog();
			}
		}

	@Override
	public void onClick(final View v) {
		// Routes clicks from the user dialog, the quit dialog, the side settings panel and the
		// source arrows.
		switch (v.getId()) {
			case R.id.layout_my_tv_num:
				vlcHandler.sendEmptyMessage(27);
				break;
			case R.id.dialog_user_update:
				new AppUpdater(this, listHandler).checkForUpdate();
				break;
			case R.id.dialog_user_about:
				if (userDialog.isShowing()) {
					userDialog.dismiss();
					// Shows the about text in a scrolling box two thirds of the screen wide, with
					// a tenth of the screen height as top and bottom margin. Example: 1920x1080
					// gives a 1280 px text width, a 1290 px box and 108 px margins.
					Dialog aboutDialog = new Dialog(appContext,R.style.menuDialogStyle);
					aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LinearLayout layout = new LinearLayout(appContext);
					TextView aboutView = new TextView(appContext);
					aboutView.setText(aboutText);
					ScrollView scroll  = new ScrollView(appContext);
					aboutView.setTextSize(18f);
					aboutView.setGravity(Gravity.CENTER_VERTICAL);
					aboutView.setMaxWidth(PlayerConfig.screenWidth * 2 / 3);
					aboutView.setTop(PlayerConfig.screenHeight / 10);
					aboutView.setBottom(PlayerConfig.screenHeight / 10);
					layout.addView(aboutView);
					layout.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParam.topMargin = PlayerConfig.screenHeight / 10;
					layoutParam.bottomMargin = PlayerConfig.screenHeight / 10;
					layoutParam.width =  PlayerConfig.screenWidth * 2 / 3 + 10;
					layoutParam.gravity = Gravity.CENTER;
					scroll.setLayoutParams(layoutParam);
					scroll.addView(layout);
					aboutDialog.setContentView(scroll);
					aboutDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
					aboutDialog.show();
				}
				break;
			case R.id.quit_no:
				quitDialog.dismiss();
				break;
			case R.id.quit_yes:
				quitApp();
				break;
			case R.id.pop_favoreite_ok:
				// Unlike menu entry 5, this button blocks only groupTwo mode.
				if (isGroupTwo) {
					toastMessage = "节目暂不支持收藏功能";
					toastHandler.show(toastMessage);
				} else {
					onFavoriteAction(R.id.pop_favoreite_ok, PlayerConfig.canAddFavorite);
				}
				break;
		    case R.id.screen_left:
		    	onScreenOptionClick(R.id.screen_left);
		    	break;
		    case R.id.screen_right:
		    	onScreenOptionClick(R.id.screen_right);
		    	break;
		    case R.id.pop_epg_left:
		    	onScreenOptionClick(R.id.pop_epg_left);
		    	break;
		    case R.id.pop_epg_right:
		    	onScreenOptionClick(R.id.pop_epg_right);
		    	break;
		    case R.id.pop_start_left:
		    	onScreenOptionClick(R.id.pop_start_left);
		    	break;
		    case R.id.pop_start_right:
		    	onScreenOptionClick(R.id.pop_start_right);
		    	break;
			case R.id.leftview:
				switchSource(1);
				break;
			case R.id.rightview:
				switchSource(2);
				break;
			default:
				break;
			}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Loads the identity flags from prefs, derives a serial when none is stored, starts the
		// network-speed meter and the cache parser, then builds the views. initViews runs with or
		// without a network; without one, the network prompt appears first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wb_lives);
		appContext = this;
		packageName = appContext.getPackageName();
		com.b.b.g.d(this);
		new AppUpdater(this, null).checkForUpdate();
		pluginLoader = new PluginClassLoader(appContext);
		serialFlag = PlayPrefs.getInstance(appContext).getString("serial_flag", "false");
		macFlagValue = PlayPrefs.getInstance(appContext).getString("mac_flag", "false");
		macFlag = PlayPrefs.getInstance(appContext).getString(com.app.common.config.AppConfig.START_LOGO_FLAG, "false");
		
		if(serialFlag.equals("false")){
				serialFlag = getMacAddress();
				if(serialFlag.equals("erro")){
				     serialFlag=getString(R.string.wif_mac_erro);
			    }else{
				    // The serial becomes the absolute hashCode of the MAC text in decimal, and
				    // saveSettings stores it later.
				    serialFlag = String.valueOf(Math.abs(serialFlag.hashCode())).trim();
			    }
		}
		new NetSpeedThread(new NetSpeedMeter(netSpeedHandler, new AlwaysTrueCallback(this))).start();
		cacheHelper =  new PluginDownloader(this, mainHandler);
		if(cacheHelper.isNetworkAvailable()){
			cacheHelper.startParse();
	       initViews();
	    }else{
	    	Toast.makeText(appContext, "net link erro", Toast.LENGTH_LONG).show();
	    	showNetErrorDialog();
	    	initViews();
	    }
		// The SurfaceView for LibVLC is created last, after initViews.
		initVideoSurface();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the parser plugin and releases LibVLC on a worker thread.
		letvParser.stop();
		if(libVlc!=null){
			new PlayerShutdownThread(this).start();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(final AdapterView<?> arg0, final View arg1,
			final int arg2, final long arg3) {
		// The clicked row becomes programIndex, and the channel is resolved from the same mode
		// flags and slot layout as moveChannel. Every branch resets sourceIndex to 0, and the
		// favourites branch also resets favoriteIndex. Timers 7 and 15 use the source count of the
		// channel that was current before the click.
		programIndex = arg2;
		mainHandler.removeMessages(15);
		mainHandler.removeMessages(7);
		mainHandler.sendEmptyMessageDelayed(7, switchDelay);
		mainHandler.sendEmptyMessageDelayed(15, currentChannel.getChildren().size() * switchDelay);
		if (leftLayout.getVisibility() == View.VISIBLE) {
			hideLeftList();
		}
		if(macFlagValue.equals("false")){
			if (isUnFavorite) {
				currentChannel = (Channel) favoriteGroup.getChannels().get(
						classIndex - groupOne.getChannels().size()).getChildren().get(programIndex);
				sourceIndex   = 0;	
			}else if (isNormal) {
				currentChannel = (Channel) groupOne.getChannels().get(classIndex)
						.getChildren().get(programIndex);
				sourceIndex = 0;
			} else if (isDiy) {
				currentChannel = (Channel) diyGroup.getChannels().get(classIndex - channelCount(macFlagValue.equals("false")) - groupOne.getChannels().size()).getChildren().get(programIndex);
				sourceIndex = 0;
			}else if (isFavorite) {
				currentChannel = (Channel) favoriteChannels.get(programIndex);
				sourceIndex = 0;
				favoriteIndex = 10000;
			}
		}else{
			 if (isGroupTwo) {
				currentChannel = (Channel) groupTwo.getChannels().get(classIndex)
						.getChildren().get(programIndex);
				sourceIndex = 0;
			} else if (isNormal) {
				currentChannel = (Channel) groupOne.getChannels().get(classIndex-channelCount(macFlagValue.equals("false")))
						.getChildren().get(programIndex);
				sourceIndex = 0;
			} else if (isDiy) {
				currentChannel = (Channel) diyGroup.getChannels().get(classIndex - channelCount(macFlagValue.equals("false")) - groupOne.getChannels().size()).getChildren().get(programIndex);
				sourceIndex = 0;
			}  else if (isFavorite) {
				currentChannel = (Channel) favoriteChannels.get(programIndex);
				sourceIndex = 0;
				favoriteIndex = 10000;
			}
		}
		switchChannel();
	}

	@Override
	public void onItemSelected(final AdapterView<?> arg0, final View arg1,
			final int arg2, final long arg3) {
		// Moving the highlight restarts the 10 s message 8 and the 1 s vlcHandler message 19.
		mainHandler.removeMessages(8);
		mainHandler.sendEmptyMessageDelayed(8, 10000);
		vlcHandler.removeMessages(19);
		vlcHandler.sendEmptyMessageDelayed(19, 1000);
	}

	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the position is saved here; the other settings are saved by saveSettings inside
		// quitApp.
		PlayPrefs.getInstance(appContext).putInt("class_type", classIndex);
		PlayPrefs.getInstance(appContext).putInt("program_type", programIndex);
		com.b.b.g.a(this);
		com.b.b.g.c(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.b.g.b(this);
		com.b.b.g.c(getApplicationContext());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Clears any pending left or right source step and stops PlugsService, which quitApp
		// starts.
		swipeRight = false;
		swipeLeft = false;
		channelSwitchPending = false;
		if (epgLayout.getVisibility() == View.VISIBLE) {
			leftLayout.setVisibility(View.GONE);
		}
		Intent intent = new Intent(appContext, PlugsService.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.stopService(intent);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the foreground tears the app down: LibVLC is released on a worker thread and
		// quitApp ends the process.
		if (libVlc != null) {
			new PlayerShutdownThread(this).start();
		}
		quitApp();
	}
 
	@Override
	 public void setSurfaceSize(int width, int height, int visible_width,
             int visible_height, int sar_num, int sar_den) {
		// LibVLC callback carrying the decoded size and sample aspect ratio. adjustVideoSize reads
		// these fields, and message 3 passes the event on to mainHandler.
		videoHeight = height;
		videoWidth = width;
		videoSarNum = sar_num;
		videoSarDen = sar_den;
		mainHandler.sendEmptyMessage(3);
	}

}
