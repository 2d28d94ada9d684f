/*
 * Holds process-wide state for the game client as an Application subclass. onCreate stores the
 * single instance for getInstance(), then init() loads the channel, cp and game ids from a bundled
 * properties file and prepares the file directories. It then detects the network type and proxy,
 * registers the Wi-Fi receiver, reads the device ids, restores the saved user id and creates the
 * download manager and async image loader. Other code then reads this state through the static
 * fields and getters. It also builds request URLs, decodes bitmaps scaled by screen size and
 * starts the score-upload and hall activities.
 */
package com.norvavel.pkgame;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvavel.pkgame.activity.PkHallActivity;
import com.norvavel.pkgame.activity.UpLoadScoreAcitvity;
import com.norvavel.pkgame.io.FileAccessor;
import com.norvavel.pkgame.service.GameListener;
import com.norvavel.pkgame.service.download.DownloadFileManager;
import com.norvavel.pkgame.service.receiver.WIFIChangedReceiver;
import com.norvavel.pkgame.service.vo.UserInfo;
import com.norvavel.pkgame.synimage.AsyncImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Properties;

public class Apis extends Application {
	private static Apis instance;
	private DownloadFileManager gDownloadFileManager;
	/**
	 * Kept as a string, starting at "0", and only changed through setCacheDate.
	 */
	private String cachedate = "0";
	private ConnectivityManager cm; 
	private String IMEI = "";
	private String IMSI = "";
	private String MDN = "";// 号码
	private String User_Agent = "";
	private String SDKVersion = "";
	private String OSVersion = "";
	private String uid="";
	/**
	 * Starts as cmnet and keeps its last value whenever checkNetProxy matches no known network
	 * case.
	 */
	private String APN = "cmnet";
	public static String area;  // 区域
	/**
	 * These two default to 480x800 until setWidth and setHeight are called, and the decodeBitmap
	 * scaling test reads them.
	 */
	private int width = 480; // 屏幕宽度
	private int height = 800;// 屏幕高度
	
	private String rootid="0";//附带信息：根分类id
	private String Pic_Ver="";//图片版本
	
	private String VIP="NO";
	private String LANGUAGE="zh";
	private String Chan="tencent";
	private String Popup="1";
	private String updatedUrl="";
	private String about="";
	private String law="";
	private String recommend="";
	
	private FileAccessor fileAccessor;
	public static UserInfo userInfo;
	
	/**
	 * isProxy and mProxy are written only by checkNetProxy; mProxy stays null unless a cmwap
	 * connection reported a non-null default proxy host.
	 */
	private boolean isProxy = false;
	private Proxy mProxy;
	public static final String DRM_CHECK_ACTION = "drmCheck.action"; // 验证key值
	public static final String MENU_UPDATE_ACTION = "menuRefresh.action";//菜单动态更新
	public static final String GET_GAMELISTINFO_ACTION = "";
   
	public static final String FROM_END_GAME="c01";  //游戏结束广告
	
	public static final String FROM_JINGJICHANG="c03";
	
	public static final String FROM_DATING_YINGZHAN="c08";  //游戏大厅应战
	
	public static final String FROM_TIAOZHAN_DATING="c07";  //游戏挑战的页面主动返回大厅
	
	public static final String FROM_DAOHANG_YINGZHAN="c06";
	
	public static final String FROM_DAOHANG_TIAOZHAN="c05";  //高手挑战截屏界面返回主页
	
	public static final String FROM_DAOHANG_DATING="c04";
	
	public static final String FROM_PUSH = "#B";//游戏中push精灵
	
	public static final String FROM_START_GAME = "c00";
	public static final String FROM_UNINSTALL_GAME = "c02";//卸载
	public static final String FROM_PAIHANGBANG_DATING_LOGO = "c09";
	public static final String FROM_TIAOZHAN_PAIHANGBANG = "c11";
	public static final String FROM_GAME_JJC_ = "c13";
	public static final String FROM_GAME_TO_DATING = "c12";
	public static final String FROM_PAIHANGBANG_DANJI_SHANGCHUAN = "c10";
	public static final String FROM_SCJF_TO_DATING = "c14";
	
	public static final String FROM_SHARE = "c33";//分享
	public static final String FROM_SHARE_VIEW = "c34";//查看分享
	
	public static final String FROM_SMS_PHONENUM = "c35";//发条短信
	
	public static final String FROM_SMS_DOWNLOAD = "c36";//发条短信
	
	
	public static final String FROM_SMS_CMBILLING ="c48";//点击拨打按钮（移动）
	public static final String FROM_SMS_CMBILLING_CP ="c50";//点开CP查看详情
	
	public static final String FROM_ICON1 = "A";//棋牌在线图标1
	public static final String FROM_ICON2 = "B";//棋牌在线图标2
	
	
	public static final String APP_DOWNLOAD_DIR = "/pkgame/";
	public static String CP_MAINACTIVITY_NAME="com.norvavel.pkgame61demo.MainActivity";
	
	public static final String VERSION_UPDATED_ACTION = "checkupdate.action";    //检测版本更新
	public static final String LOCAL_LOAD_ERROR = "资源加载错误,请重试!";
	public static final String LOCAL_NET_ERROR = "网络不给力，请检查一下网络吧! ";
	public static final String LOCAL_PARSE_ERROR = "系统错误, 请稍侯再试。";
	/**
	 * 当前的版本号
	 */
	public static String PKGAME_VERSION = "4.1.6";
	public static final String COURSE_CONTENT_ACTION = "courseInfo.action";
	public static final String DOWNLOAD_ACTION = "cwDownload.action";
	// 登录请求URL路径
	public static String LOGIN_ACTION = "";
	public static final String HALL_ACTION = ""; // 游戏大厅接口(列表和积分)
	public static final String HALL_APPLY_ACTION = "";
	public static final String TOPBOARD_ACTION = "";
	public static final String CATEGORY_LIST_ACTION = "courseList.action";
	public static final String UPDATE_USERINFO_ACTION = "";
	public static final String UPLOAD_SCORE_ACTION = "";
	public static final String MYACCOUNT_ACTION = "myaccountInfo.action";
	public static int CACHE_DATE = 259200000;
	public static String Greet = "欢迎来到竞技场";
	public static String Uid = "";// 用户id
	public static String cpid = "00";
	public static String gid = "1";
	public static String qid = "00";
	public static String size="h";   //h=高质量 c=低质量
	public static String pt="01";   //游戏的父游戏id
	public static String switch_push="0";
	public static String awakenKey = "0";  //是否被某个游戏唤醒，是=1--具体游戏id=0
	public static final String SERVICE_URL = "http://game-server.example/cogame/v04/op.jsp";
	/**
	 * URL基址
	 */

	public static String URL = "http://game-server.example/cogame/v06/op.jsp";

	public static final String TAG = "MobileEduApplication";
	public static final int WHAT_DISPLAY_DATA = 9997;
	public static final int WHAT_CLOSE_PROGRESS = 9998;
	public static final int WHAT_SHOW_PROGRESS = 9999;
	public static final int WHAT_TOAST_INFO = 9994;
	public static final int WHAT_ALERT_INFO = 9995;
	public static final int WHAT_ALERT_ERROR = 9996;
	public static final int WHAT_OPEN_COURSEWARE = 9993;
	public static final int DOWNLOAD = 491820;

	public static final int LOCALE = 622890;
	public static final int REMOTE = 557355;

	public static final int NumPerPage = 15; // 每页条数
	public static final String XML_FILE_NAME = "TEXT";
	public static final String CMWAP = "cmwap";
	public static final String CMNET = "cmnet";
	public static final int HTTPIMAGE = 426285;
	public static final String TEMP_FILE_POSTFIX = ".tmp";
	// file dir navigation:
	public static final String IMAGE_DIR = "/Images/";
	public static final String CACHE_DIR = "cache/";
	/**
	 * These static LayoutParams objects are single shared instances, so changing one affects every
	 * view that was given it.
	 */
	public static final LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	public static final LinearLayout.LayoutParams tLayoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,  
			ViewGroup.LayoutParams.FILL_PARENT);
	public int getbattlycount()
	{
		return battlycount ;
	}
	public void setbattlycount(int battlycoun)
	{
		battlycount = battlycoun;
	}
	private int battlycount = 0;
	public AsyncImage asyncImage;
	/**
	 * Returns null until onCreate has run, because the field is only assigned there.
	 */
	public static Apis getInstance() {
		return instance;
	}

	public void onCreate() {
		super.onCreate();
		// The instance is published before init() so code reached during initialization can
		// already call getInstance().
		instance = this;
		init();
	}

	/**
	 * The order matters where steps depend on each other: the config ids are set first, the
	 * FileAccessor exists before any image path is built, and checkNetProxy fills the APN and
	 * proxy fields before anything reads them.
	 */
	private void init() {
		initConfig();
		initFilePath();
		checkNetProxy(); // 检测网络代理和APN
		// Wi-Fi state changes reach only receivers registered at runtime (API 26+)
		registerReceiver(new WIFIChangedReceiver(), new IntentFilter(WIFIChangedReceiver.WIFI_ACTION));
		getDeviceAttrs(); // 读取设备参数
		initDB();
		initDownManger();
		asyncImage=new AsyncImage();
	}
	
	private void initConfig()
	{
		//read config from .propertie file
		 Properties properties = new Properties();

		   // If the asset cannot be opened or read, the stack trace is printed and the getProperty
		   // defaults below are used instead.
		   try (InputStream in = this.getAssets().open("tompkgame.properties")) {
			      properties.load(in); 
		   } 
		   catch (IOException e) 
		   {
			   e.printStackTrace();
		   }
		   qid=properties.getProperty("tompkgamechannelid","00");
		   cpid=properties.getProperty("tompkgamecpid","00");
		   gid=properties.getProperty("tompkgamegameid","1");
		   // getProperty only falls back to its default when the key is absent, so a key present
		   // with an empty value is reset here to the same defaults.
		   if(qid==null||qid.equals(""))
			   qid="00";
		   if(cpid==null||cpid.equals(""))
			   cpid="00";
		   if(gid==null||gid.equals(""))
			   gid="1";
		   
	}
	
	private void initDB() {
		// This fills the static Uid, which is "" when none is stored; the instance field returned
		// by getUid() is separate.
		SharedPreferences pref = getSharedPreferences("uid", Context.MODE_PRIVATE);
		Uid = pref.getString("uid", "");
	}

	private void initDownManger() {
		
		// The application context is passed so the manager is not tied to any single activity.
		gDownloadFileManager=new DownloadFileManager(getApplicationContext());
	}
	
	
	public DownloadFileManager getDownManger()
	{
		return gDownloadFileManager;
	}

	private void initFilePath() {
		// The accessor is both created and told to create its directories here; getImageFullPath
		// relies on it being non-null.
		fileAccessor = new FileAccessor(this);
		fileAccessor.initDir(this);
	}

	private void getDeviceAttrs() {
		TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// A null device id or subscriber id is stored as an empty string, so getIMEI and getIMSI
		// never return null.
		IMEI = mTelephonyManager.getDeviceId() == null ? "" : mTelephonyManager
				.getDeviceId();
		IMSI = mTelephonyManager.getSubscriberId() == null ? ""
				: mTelephonyManager.getSubscriberId();
	}

	/**
	 * 检测网络代理和APN信息
	 */
	public void checkNetProxy() {
		// The ConnectivityManager is looked up once and reused when this public method is called
		// again.
		if (cm== null) {
		cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		// Any exception in the block below, including the null returned when there is no active
		// network, is caught; isProxy is then set to false and APN keeps its previous value.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		try {
			if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				String apn = ni.getExtraInfo();
				// On a mobile connection the APN name from getExtraInfo decides the mode, ignoring
				// case; a name other than cmwap, cmnet or internet leaves both fields unchanged.
				if (apn != null && apn.equalsIgnoreCase(CMWAP)) {
					isProxy = true;
					APN = CMWAP;

					// 以下设备表示如果当前网络是CMWAP, APN到代理用户其实是对外不可见的
					String proxyHost = android.net.Proxy.getDefaultHost();
					int port = android.net.Proxy.getDefaultPort();
					// With no default proxy host, isProxy is still true but mProxy keeps whatever
					// value it had before.
					if (proxyHost != null) {
						InetSocketAddress sa = new InetSocketAddress(proxyHost,
								port);
						mProxy = new Proxy(Proxy.Type.HTTP, sa);
					}
				} else if (apn != null && apn.equalsIgnoreCase(CMNET)) {
					isProxy = false;
					APN = CMNET;
				} else if(apn != null&&apn.equalsIgnoreCase("internet")){
					isProxy = false;
					APN = CMNET;
				}
			} else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				isProxy = false;
				APN = CMNET;
			}

			
			Log.w(TAG, "Current Net Proxy:" + isProxy + ", APN:" + APN);
		} catch (Exception e) {
			isProxy = false;
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Plain concatenation with no separator, so the action must supply its own path part, for
	 * example URL plus courseList.action. Because URL is a mutable static, the result follows its
	 * current value.
	 */
	public String getRequestUrl(String action) {
		return URL + action;
	}

	public String getImageFullPath(String imageName) {
		// Concatenates directly, so the image directory string must already end with a separator.
		return fileAccessor.getImageDir() + imageName;
	}

	/**
	 * Scales by independent x and y factors, so the aspect ratio is not kept. For example, a
	 * 200x100 source scaled to 360x350 gives kx 1.8 and ky 3.5. When the size already matches, the
	 * same Bitmap object is returned rather than a copy. A null source gives null.
	 */
	Bitmap scaleBitmap(Bitmap srcBmp, float scaleWidth, float scaleHeight) {
		if (srcBmp == null) {
			return null;
		}

		Bitmap resizeBmp = null;
		int bmpWidth = srcBmp.getWidth();
		int bmpHeight = srcBmp.getHeight();

		// 缩放图片的尺寸
		if (bmpWidth != scaleWidth || bmpHeight != scaleHeight) {
			float kx = scaleWidth / bmpWidth;
			float ky = scaleHeight / bmpHeight;
			Matrix matrix = new Matrix();
			matrix.postScale(kx, ky);

			resizeBmp = Bitmap.createBitmap(srcBmp, 0, 0, bmpWidth, bmpHeight,
					matrix, false);
		} else {
			resizeBmp = srcBmp;
		}

		return resizeBmp;
	}

	public Bitmap decodeBitmap(int id) {
		TypedValue value = new TypedValue();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The target density comes from a freshly constructed TypedValue that was never filled
		// from a resource.
		opts.inTargetDensity = value.density;
		Bitmap bm = BitmapFactory.decodeResource(getResources(), id, opts);
		// Scaling applies to exactly 480x800 or 480x854, or any width above 480 or height above
		// 854. For example, 720x1280 is scaled to 360x350 and 320x480 is left alone. With the
		// default fields of 480x800 the test is true.
		if ((getWidth() == 480 && (getHeight() == 800 || getHeight() == 854))
				|| getWidth() > 480 || getHeight() > 854) {
			bm = scaleBitmap(bm, 360, 350);
		}
		return bm;
	}
	public Bitmap decodeBitmap(byte[] data) {
		TypedValue value = new TypedValue();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTargetDensity = value.density;
		// data must be non-null, since its length is read before decoding.
		Bitmap bm =  BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		
		// Uses the same screen test and 360x350 target as the resource variant.
		if ((getWidth() == 480 && (getHeight() == 800 || getHeight() == 854))
				|| getWidth() > 480 || getHeight() > 854) {
			bm = scaleBitmap(bm, 360, 350);
		}
		return bm;
	}
	public Bitmap decodeBitmap(String path) {
		TypedValue value = new TypedValue();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTargetDensity = value.density;
		// When the file cannot be decoded, bm is null and scaleBitmap passes the null through.
		Bitmap bm =  BitmapFactory.decodeFile(path, opts);
		
		if ((getWidth() == 480 && (getHeight() == 800 || getHeight() == 854))
				|| getWidth() > 480 || getHeight() > 854) {
			Log.i(TAG, "Width="+getWidth()+",Height="+getHeight());
			// Unlike the other two variants, file images are scaled to 120x120.
			bm = scaleBitmap(bm, 120, 120);
		}
		return bm;
	}

	// 获取app Version
	public String getVersion() {
		// Returned unchanged if the package lookup throws.
		String version = "0.0.0";
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	// ======================== Setter or Getter Methods
	// ===========================
	public Proxy getMProxy() {
		return mProxy;
	}

	public boolean isProxy() {
		return isProxy;
	}

	public FileAccessor getFileAccessor() {
		return fileAccessor;
	}

	public void setFileAccessor(FileAccessor fileAccessor) {
		this.fileAccessor = fileAccessor;
	}

	public String getIMEI() {
		return IMEI;
	}

	public String getIMSI() {
		return IMSI;
	}

	public String getMDN() {
		return MDN;
	}

	public String getUser_Agent() {
		return User_Agent;
	}

	public String getSDKVersion() {
		return SDKVersion;
	}

	public String getOSVersion() {
		return OSVersion;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getAPN() {
		return APN;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getVIP() {
		return VIP;
	}

	public void setVIP(String vIP) {
		VIP = vIP;
	}

	public String getPic_Ver() {
		return Pic_Ver;
	}

	public void setPic_Ver(String pic_Ver) {
		Pic_Ver = pic_Ver;
	}

	public String getLANGUAGE() {
		return LANGUAGE;
	}

	public void setLANGUAGE(String lANGUAGE) {
		LANGUAGE = lANGUAGE;
	}

	public String getChan() {
		return Chan;
	}

	public void setChan(String chan) {
		Chan = chan;
	}

	public String getPopup() {
		return Popup;
	}

	public void setPopup(String popup) {
		Popup = popup;
	}

	public String getUpdatedUrl() {
		return updatedUrl;
	}

	public void setUpdatedUrl(String updatedUrl) {
		this.updatedUrl = updatedUrl;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getLaw() {
		return law;
	}

	public void setLaw(String law) {
		this.law = law;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getRootid() {
		return rootid;
	}

	public void setRootid(String rootid) {
		this.rootid = rootid;
	}
	
	/**
	 * Setting the screen size changes whether the decodeBitmap methods scale their results.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setCacheDate(String date)
	{
		cachedate = date;
		
	}
	public String getCacheDate()
	{
		return cachedate;
	}
	public String getGreet()
	{
		return Greet;
	}

	public void setGameListener(GameListener game) {
		gamelistener = game;
	}
	
	/**
	 * Does nothing until setGameListener has supplied a listener.
	 */
	public void startGame() {
		if (gamelistener != null)
			gamelistener.onStartGame();
	}
	
	public void upLoadScore(Context context, int score) {
		Intent intent = new Intent();
		intent.setClass(context, UpLoadScoreAcitvity.class);
		// Required because startActivity is called on the Application context, and starting an
		// activity from a non-activity context needs a new task. The passed context is used only
		// to resolve the target class.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("score", score);
		startActivity(intent);
	}
	
	/**
	 * The caller's Intent is modified in place: its target class and flags are set and the type is
	 * added under cpActivityonClick. Any extras the caller already put on it travel to
	 * PkHallActivity.
	 */
	public void goPkHall(Context context, String type, Intent intent) {
		intent.setClass(context, PkHallActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("cpActivityonClick", type);
		startActivity(intent);
	}
	
	/**
	 * Set only through setGameListener and read by startGame.
	 */
	private GameListener gamelistener;
}
