/*
 * A background service that, on a repeating timer, asks a server for new push messages and shows
 * them as notifications, and also posts a fixed "awaken" notification at a set interval within an
 * hour window. onCreate copies two switches from preferences into Apis and loads the awaken text,
 * window and interval, either from the tompkgame.properties asset on first run or from preferences
 * afterwards. It then queues updateThread, which polls when Apis.switch_push is "1", runs the
 * awaken check when Apis.awakenKey is "1", and reschedules itself after m_MsgDelay. A server reply
 * reaches m_HttpHandler, which runs ParsePushInfo to rebuild m_PushInfo, store each returned
 * type's version for the next request, and call DoPushInfo; it then takes the next delay from the
 * reply's reqtime.
 */
package com.norvavel.pkgame.service.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.download.DownloadFileManager;
import com.norvavel.pkgame.service.vo.PushInfo;
import com.norvavel.pkgame.service.vo.PushMsgType;
import com.norvavel.pkgame.service.vo.PushMsgValue;
import com.norvavel.pkgame.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PushInfomation extends Service {

	/**
	 * Milliseconds between runs of updateThread. It starts at one hour (1000*60*60 = 3,600,000)
	 * and m_HttpHandler replaces it after each reply, so it takes effect when updateThread next
	 * reschedules.
	 */
	private long m_MsgDelay = 1000 * 60 * 60;

	private NotificationManager m_NotiManager;
	private Handler m_Handler;

	/**
	 * Static, so other classes can reach the manager through this class once onCreate has set it.
	 */
	public static DownloadFileManager m_DownloadFileManager;
	
	private String m_Uid;
	private String m_ReqMsgVsn;
	
	private PushInfo  m_PushInfo;

	/**
	 * Hours between awaken notifications until onCreate multiplies it into milliseconds, for
	 * example 24 becomes 86,400,000.
	 */
	private int m_Interval = 24;
	/**
	 * -1 marks the icon as not yet resolved; runclock fills it from the application icon on first
	 * use and keeps it.
	 */
	private int m_IconId = -1;
	/**
	 * Time of the last awaken notification in milliseconds; runclock reloads it from preferences
	 * on each call.
	 */
	private long start = 0;

	/**
	 * Start and end hours of the awaken window, compared as start <= hour < end. Both default to
	 * 0, so with no configured times the window is empty and no awaken notification is posted.
	 */
	private int m_PushStartTime;
	private int m_PushEndTime;
	/**
	 * Built once by runclock and reused for every later awaken notification from this service
	 * instance.
	 */
	private PendingIntent m_InformationPendIntent = null;
	private String m_AwakenGameString;
	private String m_AwakenGameTitel;

	/**
	 * AWAKEN_GAME names the preferences file; the constants below are keys inside it.
	 */
	public static final String AWAKEN_GAME = "pkpay_awaken_game";
	public static final String AWAKEN_GAME_KEY = "pkpay_awaken_game_key";
	public static final String AWAKEN_GAME_ROUND = "pkpay_awaken_game_round";
	public static final String AWAKEN_GAME_STRING = "pkpay_awaken_game_string";
	public static final String AWAKEN_GAME_TIME_BEGIN = "pkpay_awaken_game_time_begin";
	public static final String AWAKEN_GAME_TIME_END = "pkpay_awaken_game_time_end";
	public static final String AWAKEN_GAME_TITEL = "pkpay_awaken_game_titel";

	/**
	 * Preferences file holding the last message version seen for each push type, under the keys
	 * below.
	 */
	static final String MSGPUSHINFO_PREFS = "msgpushinfo";
	static final String MSGPUSHINFO_PREFS_PRIZE = "prizeinfovsn";
	static final String MSGPUSHINFO_PREFS_ACTIVITY = "activityvsn";
	static final String MSGPUSHINFO_PREFS_MESSAGE_PRIVATE = "messageprivatevsn";
	static final String MSGPUSHINFO_PREFS_MESSAGE_PUBLIC = "messagepublicvsn";
	static final String MSGPUSHINFO_PREFS_OTHERGAME = "othergamevsn";
	static final String MSGPUSHINFO_PREFS_PK = "pkvsn";
	static final String MSGPUSHINFO_PREFS_UPDATE = "updatevsn";

	/**
	 * Extra keys for the intent that opens PushInfomationActivity from a message notification.
	 */
	static final String MSGPUSHINFO_TYPE = "msgpushinfotype";
	static final String MSGPUSHINFO_URL = "msgpushinfourl";
	static final String MSGPUSHINFO_ICONNAME = "msgpushinfogamedata";
	static final String MSGPUSHINFO_PAGEID = "msgpushinfopageid";
	static final String MSGPUSHINFO_MSGID = "msgpushinfomsgid";

	/**
	 * Type codes compared with the server's <type> values; they are also the number before each
	 * comma in the msgvsn request field.
	 */
	public final static int MSGPUSH_MSGTYPE_UPDATE = 1;
	public final static int MSGPUSH_MSGTYPE_MESSAGE_PUBLIC = 2;
	public final static int MSGPUSH_MSGTYPE_PK = 3;
	public final static int MSGPUSH_MSGTYPE_PRIZES = 4;
	public final static int MSGPUSH_MSGTYPE_ACTIVITY = 5;
	public final static int MSGPUSH_MSGTYPE_MESSAGE_PRIVATE = 6;
	public final static int MSGPUSH_MSGTYPE_OTHERGAME = 7;




	@Override
	public void onCreate() {
		super.onCreate();
		m_Handler = new Handler();
		// Message polling stays off unless "1" has been stored, and the ">-<" default keeps awaken
		// notifications off for the same reason.
		Apis.switch_push = this.getSharedPreferences("pkgame_switch_push", Context.MODE_PRIVATE).getString("pkgame_switch_push", "0");
		Apis.awakenKey = this.getSharedPreferences(AWAKEN_GAME, Context.MODE_PRIVATE).getString(AWAKEN_GAME_KEY, ">-<");
		// The runnable is queued on this thread's looper, so it runs only after onCreate returns
		// and the fields set below are ready.
		m_Handler.post(updateThread);
		m_NotiManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// the app's one download manager, so that its downloads share one lock
		m_DownloadFileManager = Apis.getInstance().getDownManger();
		// If the asset can't be read, properties stays empty and each getProperty below falls back
		// to its default.
		Properties properties = new Properties();
		try (InputStream inputStream = getAssets().open("tompkgame.properties")) {
			properties.load(inputStream);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		m_AwakenGameString = getSharedPreferences(AWAKEN_GAME, Context.MODE_PRIVATE).getString(
				AWAKEN_GAME_STRING,
				"000000");

		// "000000" marks that settings have not yet been copied into preferences; this branch
		// writes them, including the string itself, so later creates take the else branch.
		if (m_AwakenGameString.equals("000000")) {
			// through tompkgame.properties file
			String tmp = "";

			// get time interval
			tmp = properties.getProperty("awakengameround", ">-<");
			if (!tmp.equals(">-<")) {
				// A non-numeric value makes parseInt throw NumberFormatException, which escapes
				// onCreate.
				m_Interval = Integer.parseInt(tmp);
			}
			// get push time
			// without a time the window stays as it is
			tmp = properties.getProperty("awakengametime", m_PushStartTime + "-" + m_PushEndTime);
			String tmpTime1 = tmp.substring(0, tmp.indexOf("-"));
			if (!tmpTime1.equals(">-<"))
				m_PushStartTime = Integer.parseInt(tmpTime1);
			tmpTime1 = tmp.substring(tmp.indexOf("-") + "-".length(),
					tmp.length());
			if (!tmpTime1.equals(">-<"))
				m_PushEndTime = Integer.parseInt(tmpTime1);

			// get msg
			m_AwakenGameString = properties.getProperty("awakengamestring","");
			m_AwakenGameTitel = properties.getProperty("awakengametitel","");

			// record in preferences
			this.getSharedPreferences(AWAKEN_GAME, Context.MODE_PRIVATE).edit().putString(
					AWAKEN_GAME_ROUND, "" + m_Interval)
					.commit();

			// Each value is saved separately and in hours, before the conversion below, so the
			// else branch reads back the same units.
			this
					.getSharedPreferences(AWAKEN_GAME, Context.MODE_PRIVATE)
					.edit()
					.putString(AWAKEN_GAME_TIME_BEGIN,
							"" + m_PushStartTime)
					.commit();
			this
					.getSharedPreferences(AWAKEN_GAME, Context.MODE_PRIVATE)
					.edit()
					.putString(AWAKEN_GAME_TIME_END,
							"" + m_PushEndTime).commit();
			this.getSharedPreferences(AWAKEN_GAME, Context.MODE_PRIVATE).edit().putString(
					AWAKEN_GAME_STRING, m_AwakenGameString).commit();
			this.getSharedPreferences(AWAKEN_GAME, Context.MODE_PRIVATE).edit().putString(
					AWAKEN_GAME_TITEL, m_AwakenGameTitel).commit();

		} else {
			// through preference
			String tmp = this.getSharedPreferences(AWAKEN_GAME, Context.MODE_PRIVATE).getString(
					AWAKEN_GAME_TIME_BEGIN,
					">-<");
			if (!tmp.equals(">-<"))
				m_PushStartTime = Integer.parseInt(tmp);

			tmp = this.getSharedPreferences(AWAKEN_GAME, Context.MODE_PRIVATE).getString(
					AWAKEN_GAME_TIME_END, ">-<");
			if (!tmp.equals(">-<"))
				m_PushEndTime = Integer.parseInt(tmp);


			m_AwakenGameString = this.getSharedPreferences(AWAKEN_GAME,
					Context.MODE_PRIVATE).getString(AWAKEN_GAME_STRING,
							">-<");
			m_AwakenGameTitel = this.getSharedPreferences(AWAKEN_GAME,
					Context.MODE_PRIVATE).getString(AWAKEN_GAME_TITEL,
							">-<");

			// Defaults to the current interval as text, so an absent key keeps 24 hours.
			tmp = this.getSharedPreferences(AWAKEN_GAME, Context.MODE_PRIVATE).getString(
					AWAKEN_GAME_ROUND,
					"" + m_Interval);
			if (!tmp.equals(">-<")) {
				m_Interval = Integer.parseInt(tmp);
			}

		}
		// interval is configured in hours
		m_Interval = m_Interval * 60 * 60 * 1000;

		LogUtil.WriteLogFile(
				Apis.getInstance().getFileAccessor().getCurrentDir()
						+ "downgameload/awaken.log", "service is oncreate");
	}

	public void onStart(Intent intent, int startid) {

	}

	/**
	 * Runs on the service's main-thread handler. Exceptions from either task are caught, so the
	 * loop always reaches the reschedule and keeps running even when both switches are off.
	 */
	Runnable updateThread = new Runnable() {
		public void run() {
			try {
				if (Apis.switch_push.equals("1")) {
					runGetMessageList();
				}
				if (Apis.awakenKey.equals("1")) {
					runclock();
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A switch changed in Apis takes effect on the next cycle, because it is read at the
			// start of each run.
			m_Handler.postDelayed(updateThread, m_MsgDelay);

			LogUtil.WriteLogFile(Apis.getInstance().getFileAccessor()
					.getCurrentDir()
					+ "downgameload/awaken.log", "Notify time:" + m_MsgDelay);
		}
	};
	/**
	 * get push message vsn and send http request
	 */
	public void runGetMessageList(){
		
		// Without a stored uid no request is made and m_PushInfo keeps its last value.
		m_Uid = getSharedPreferences("uid", Context.MODE_PRIVATE).getString("uid", "");
		if (m_Uid.length() == 0) {
			return;
		}
		
        
		// The version list starts with type 1 carrying the app's own version, then adds
		// "|type,version" for each non-blank stored version in a fixed order. With prize "12" and
		// pk "3" stored, it becomes "1,<app version>|4,12|3,3".
		m_ReqMsgVsn="1"+","+Apis.PKGAME_VERSION;
		String prizeinfovsn=getSharedPreferences(MSGPUSHINFO_PREFS, Context.MODE_PRIVATE)
		.getString(MSGPUSHINFO_PREFS_PRIZE, "");
		
	    String activityvsn=getSharedPreferences(MSGPUSHINFO_PREFS, Context.MODE_PRIVATE)
		.getString(MSGPUSHINFO_PREFS_ACTIVITY, "");
	    
	    String messageprivatevsn=getSharedPreferences(MSGPUSHINFO_PREFS, Context.MODE_PRIVATE)
		.getString(MSGPUSHINFO_PREFS_MESSAGE_PRIVATE, "");
	    
	    String messagepublicvsn=getSharedPreferences(MSGPUSHINFO_PREFS, Context.MODE_PRIVATE)
		.getString(MSGPUSHINFO_PREFS_MESSAGE_PUBLIC, "");
	    
	    String othergamevsn=getSharedPreferences(MSGPUSHINFO_PREFS, Context.MODE_PRIVATE)
		.getString(MSGPUSHINFO_PREFS_OTHERGAME, "");
	    
	    String pkvsn=getSharedPreferences(MSGPUSHINFO_PREFS, Context.MODE_PRIVATE)
		.getString(MSGPUSHINFO_PREFS_PK, "");

	    
	    if (prizeinfovsn.trim().length() != 0) {
	    	m_ReqMsgVsn+="|"+MSGPUSH_MSGTYPE_PRIZES+","+prizeinfovsn;
	    }
	    
	    if (activityvsn.trim().length() != 0) {
	    	m_ReqMsgVsn+="|"+MSGPUSH_MSGTYPE_ACTIVITY+","+activityvsn;
	    }
	    
	    if (messageprivatevsn.trim().length() != 0) {
	    	m_ReqMsgVsn+="|"+MSGPUSH_MSGTYPE_MESSAGE_PRIVATE+","+messageprivatevsn;
	    }
	    
	    if (messagepublicvsn.trim().length() != 0) {
	    	m_ReqMsgVsn+="|"+MSGPUSH_MSGTYPE_MESSAGE_PUBLIC+","+messagepublicvsn;
	    }
	    
	    if (othergamevsn.trim().length() != 0) {
	    	m_ReqMsgVsn+="|"+MSGPUSH_MSGTYPE_OTHERGAME+","+othergamevsn;
	    }
	    
	    
	    
	    if (pkvsn.trim().length() != 0) {
	    	m_ReqMsgVsn+="|"+MSGPUSH_MSGTYPE_PK+","+pkvsn;
	    }
		
		
		String xmlCommand = "<xml><a>getmsgpushinfov06</a><cmd>getmsgpushinfov06</cmd>"
				+ "<uid>"
				+ m_Uid
				+ "</uid>"
				+ "<msgvsn>"
				+ m_ReqMsgVsn
				+ "</msgvsn>"
				+ "<size>"
				+ Apis.size
				+ "</size></xml>";
		
		
        HttpGetPush getPush = new HttpGetPush();
        // The last argument becomes msg.what of the reply; 1 routes it to the parsing case in
        // m_HttpHandler.
        getPush.GetRequest(Apis.URL, xmlCommand, m_HttpHandler,1);

	}
	 // 根据状态码返回相应的操作
    private Handler m_HttpHandler = new Handler() {
        // Only what == 1 is handled; replies tagged 2 by runclock pass straight to super.
        public void handleMessage(Message msg) {
            // 处理消息
                switch (msg.what) {
                case 1: {
                    InputStream inFile = (InputStream) msg.obj;
                    ParsePushInfo(inFile);
					// m_PushInfo is never null here because ParsePushInfo creates it first, even
					// for a null stream. reqtime is set only by a status-1 reply or a non-empty
					// message list; otherwise the delay returns to one hour.
					if (m_PushInfo.GetReqTime() != null) {
						m_MsgDelay = 1000 * 60 * 60;
						// The server value is used directly as milliseconds; a non-numeric value
						// throws NumberFormatException out of handleMessage.
						m_MsgDelay = Long.parseLong(m_PushInfo.GetReqTime());
					} else {
						m_MsgDelay = 1000 * 60 * 60;
					}
                }
                    break;

            }
            super.handleMessage(msg);
        };
    };

    /**
     * parse http message xml
     * @param inFile
     */
	public void ParsePushInfo(InputStream inFile) {
		// Created before the null check, so a null stream still leaves an empty PushInfo for
		// m_HttpHandler to read.
		m_PushInfo = new PushInfo();
		if (inFile == null) {
			return;
		} else {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			try {
				// refuse DOCTYPE declarations so no external entities get resolved
				try {
					// Parsers that don't know this feature throw ParserConfigurationException; it
					// is swallowed and parsing continues without the setting.
					factory.setFeature(
							"http://apache.org/xml/features/disallow-doctype-decl",
							true);
				} catch (ParserConfigurationException e) {
					// feature not supported by this parser
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document dom = builder.parse(inFile);
				Element root = dom.getDocumentElement();

				// <st> "1" means the reply carries only <reqtime>; any other value means a
				// <msgpush> block. A missing element throws a NullPointerException, which the
				// catch at the bottom swallows, leaving m_PushInfo partly filled.
				NodeList stList = root.getElementsByTagName("st");
				Element stEl = (Element) stList.item(0);
				String stStr = stEl.getChildNodes().item(0).getNodeValue();
				if (stStr.equals("1")) {
					NodeList reqtimeList = root.getElementsByTagName("reqtime");
					Element reqtimeEl = (Element) reqtimeList.item(0);
					String reqtimeStr = reqtimeEl.getChildNodes().item(0)
							.getNodeValue();
					m_PushInfo.SetReqTime(reqtimeStr);
				} else {
					NodeList msgPushItems = root
							.getElementsByTagName("msgpush");
					Element msgPush = (Element) msgPushItems.item(0);

					NodeList allACStrList = msgPush.getElementsByTagName("ac");
					Element allEl = (Element) allACStrList.item(0);
					String allACStr = allEl.getChildNodes().item(0)
							.getNodeValue();
					// <ac> is the total message count; the per-type parse runs only when it is
					// positive.
					if (allACStr != null) {
						m_PushInfo.SetPushMsgSize(Integer.parseInt(allACStr));
						if (m_PushInfo.GetPushMsgSize() > 0) {

							NodeList reqtimeList = msgPush
									.getElementsByTagName("reqtime");
							Element reqtimeEl = (Element) reqtimeList.item(0);
							String reqtimeStr = reqtimeEl.getChildNodes()
									.item(0).getNodeValue();
							m_PushInfo.SetReqTime(reqtimeStr);

							NodeList viewtimeList = msgPush
									.getElementsByTagName("viewtime");
							Element viewtimeEl = (Element) viewtimeList.item(0);
							String viewtimeStr = viewtimeEl.getChildNodes()
									.item(0).getNodeValue();
							m_PushInfo.SetViewTime(viewtimeStr);

							NodeList msgTypeItems = msgPush
									.getElementsByTagName("msgtype");

							List<PushMsgType> pushMsgTypeList = new ArrayList<PushMsgType>();

							// One PushMsgType per <msgtype>, each with its own count, type code,
							// name, version and list of <msg> entries.
							for (int i = 0; i < msgTypeItems.getLength(); i++) {
								Element msgTypeElt = (Element) msgTypeItems
										.item(i);
								PushMsgType pushMsgType = new PushMsgType();

								NodeList acList = msgTypeElt
										.getElementsByTagName("ac");
								Element acEl = (Element) acList.item(0);
								String acStr = acEl.getChildNodes().item(0)
										.getNodeValue();
								pushMsgType.SetPushMsgTypesSize(Integer
										.parseInt(acStr));

								NodeList typeList = msgTypeElt
										.getElementsByTagName("type");
								Element typeEl = (Element) typeList.item(0);
								String typeStr = typeEl.getChildNodes().item(0)
										.getNodeValue();
								pushMsgType.SetPushMsgTypeType(typeStr);

								NodeList tnameList = msgTypeElt
										.getElementsByTagName("tname");
								Element tnameEl = (Element) tnameList.item(0);
								String tnameStr = tnameEl.getChildNodes()
										.item(0).getNodeValue();
								pushMsgType.SetpushMsgTypesName(tnameStr);

								NodeList msgvsnList = msgTypeElt
										.getElementsByTagName("msgvsn");
								Element msgvsnEl = (Element) msgvsnList.item(0);
								String msgvsnStr = msgvsnEl.getChildNodes()
										.item(0).getNodeValue();
								pushMsgType.SetPushMsgVsn(msgvsnStr);
								

								NodeList msgItems = msgTypeElt
										.getElementsByTagName("msg");

								List<PushMsgValue> pushMsgValueList = new ArrayList<PushMsgValue>();

								for (int j = 0; j < msgItems.getLength(); j++) {
									Element msgElt = (Element) msgItems.item(j);
									PushMsgValue pushMV = new PushMsgValue();

									// Children are matched by node name, so whitespace text nodes
									// ("#text") and unknown tags are skipped.
									NodeList msgEltNoteList = msgElt.getChildNodes();
									for (int x = 0; x < msgEltNoteList.getLength(); x++) {
										Node property = msgEltNoteList.item(x);
										String nodeName = property.getNodeName();
										if (nodeName.equals("id")) {
											pushMV.SetPushMsgID(Integer.parseInt(property.getFirstChild()
													.getNodeValue()));
										} else if (nodeName.equals("msginfo")) {
											pushMV.SetPushMsgInfo(property.getFirstChild()
													.getNodeValue());  
										} else if (nodeName.equals("isfp")) {
											pushMV.SetPushMsgisFp(property.getFirstChild()
													.getNodeValue());   
										} else if (nodeName.equals("ptime")) {
											pushMV.SetPushMsgpTime(property.getFirstChild()
													.getNodeValue());      
										} else if (nodeName.equals("etime")) {
											pushMV.SetpushMsgeTime(property.getFirstChild()
													.getNodeValue());    
										} else if (nodeName.equals("pageid")) {
											// pageid is kept only for PK messages, msgurl only for
											// update and other-game messages, and data only for
											// other-game and update messages.
											if (Integer.parseInt(pushMsgType
													.GetPushMsgTypeType()) == MSGPUSH_MSGTYPE_PK) {
												pushMV.SetPushMagPageId(property.getFirstChild()
														.getNodeValue());
											}
										} else if (nodeName.equals("msgurl")) {
											if (Integer.parseInt(pushMsgType
													.GetPushMsgTypeType()) == MSGPUSH_MSGTYPE_UPDATE
													|| Integer
															.parseInt(pushMsgType
																	.GetPushMsgTypeType()) == MSGPUSH_MSGTYPE_OTHERGAME) {
												pushMV
														.SetpushMsgUrl(property.getFirstChild()
																.getNodeValue());
											}
										} else if (nodeName.equals("data")) {
											if (Integer.parseInt(pushMsgType
													.GetPushMsgTypeType()) == MSGPUSH_MSGTYPE_OTHERGAME) {
												String dataStr = property
														.getFirstChild()
														.getNodeValue();
												pushMV
														.SetPushMagPageData(dataStr);
											}else
											if (Integer.parseInt(pushMsgType
													.GetPushMsgTypeType()) == MSGPUSH_MSGTYPE_UPDATE) {
												
												// For update messages the server's data is replaced
												// by a fragment holding this app's label and package
												// name.
												PackageManager pm=getPackageManager();
												String dataStr="<gamename>"+pm.getApplicationLabel(getApplicationInfo())+"</gamename><gamepkg>"+this.getPackageName()+"</gamepkg>";
												
												
												pushMV.SetPushMagPageData(dataStr);
											}
										}
									}
									pushMsgValueList.add(pushMV);
								}
								pushMsgType.SetPushMsgValueList(pushMsgValueList);
								pushMsgTypeList.add(pushMsgType);
							}
							m_PushInfo.SetPushMsgTypesList(pushMsgTypeList);

						}
						
						
						
						
						// Each type that returned at least one message has its version stored
						// under its own key, so the next runGetMessageList reports it. Type codes
						// outside 1 to 7 are not stored.
						List<PushMsgType> pushMsgTypeList = m_PushInfo
								.GetPushMsgTypesList();
						for (PushMsgType type : pushMsgTypeList) {
							if (type != null) {
								if ((type.GetPushMsgValueList() != null)
										&& (type.GetPushMsgValueList().size() > 0)) {
									if (MSGPUSH_MSGTYPE_PRIZES == Integer
											.parseInt(type.GetPushMsgTypeType())) {//4
										this.getSharedPreferences(
												MSGPUSHINFO_PREFS, Context.MODE_PRIVATE).edit()
												.putString(
														MSGPUSHINFO_PREFS_PRIZE,
														type.GetPushMsgVsn())
												.commit();
									} else if (MSGPUSH_MSGTYPE_UPDATE == Integer
											.parseInt(type.GetPushMsgTypeType())) {//1
										this.getSharedPreferences(
												MSGPUSHINFO_PREFS, Context.MODE_PRIVATE).edit()
												.putString(
														MSGPUSHINFO_PREFS_UPDATE,
														type.GetPushMsgVsn())
												.commit();
									} else if (MSGPUSH_MSGTYPE_PK == Integer
											.parseInt(type.GetPushMsgTypeType())) {//3
										this.getSharedPreferences(
												MSGPUSHINFO_PREFS, Context.MODE_PRIVATE).edit()
												.putString(
														MSGPUSHINFO_PREFS_PK,
														type.GetPushMsgVsn())
												.commit();
									} else if (MSGPUSH_MSGTYPE_OTHERGAME == Integer
											.parseInt(type.GetPushMsgTypeType())) {//7
										this.getSharedPreferences(
												MSGPUSHINFO_PREFS, Context.MODE_PRIVATE).edit()
												.putString(
														MSGPUSHINFO_PREFS_OTHERGAME,
														type.GetPushMsgVsn())
												.commit();
									} else if (MSGPUSH_MSGTYPE_ACTIVITY == Integer
											.parseInt(type.GetPushMsgTypeType())) {//5
										this.getSharedPreferences(
												MSGPUSHINFO_PREFS, Context.MODE_PRIVATE).edit()
												.putString(
														MSGPUSHINFO_PREFS_ACTIVITY,
														type.GetPushMsgVsn())
												.commit();
									} else if (MSGPUSH_MSGTYPE_MESSAGE_PRIVATE == Integer
											.parseInt(type.GetPushMsgTypeType())) {//6
										this.getSharedPreferences(
												MSGPUSHINFO_PREFS, Context.MODE_PRIVATE).edit()
												.putString(
														MSGPUSHINFO_PREFS_MESSAGE_PRIVATE,
														type.GetPushMsgVsn())
												.commit();
									} else if (MSGPUSH_MSGTYPE_MESSAGE_PUBLIC == Integer
											.parseInt(type.GetPushMsgTypeType())) {//2
										this.getSharedPreferences(
												MSGPUSHINFO_PREFS, Context.MODE_PRIVATE).edit()
												.putString(
														MSGPUSHINFO_PREFS_MESSAGE_PUBLIC,
														type.GetPushMsgVsn())
												.commit();
									} 
								}

							}
						}
						
						
					}
					// Notifications are shown only when the total count is positive. The version
					// writes above have already been committed by then.
					if (m_PushInfo.GetPushMsgSize() > 0) {
						DoPushInfo();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * display the notification
	 */
	public void DoPushInfo() {

		// One notification per message, across every type in m_PushInfo.
		for (int i = 0; i < m_PushInfo.GetPushMsgTypesList().size(); i++) {
			for (int j = 0; j < m_PushInfo.GetPushMsgTypesList().get(i)
					.GetPushMsgValueList().size(); j++) {
				// Looked up by name; getIdentifier returns 0 when no such drawable exists.
				int resourceId = getResources().getIdentifier("icon_notify",
						"drawable", this.getPackageName());
				// This text becomes the ticker; setLatestEventInfo below uses the type name as
				// title and the message text as content.
				String notiTitel = "您有PKgame新消息: "
						+ m_PushInfo.GetPushMsgTypesList().get(i)
								.GetPushMsgValueList().get(j).GetPushMsgInfo();

				Notification pushMsg_UpdateNotifi = new Notification(
						resourceId, notiTitel, System.currentTimeMillis());
				pushMsg_UpdateNotifi.flags = Notification.FLAG_AUTO_CANCEL;
				pushMsg_UpdateNotifi.defaults = Notification.DEFAULT_SOUND;
				pushMsg_UpdateNotifi.defaults |= Notification.DEFAULT_VIBRATE;
				pushMsg_UpdateNotifi.defaults |= Notification.DEFAULT_LIGHTS;

				Intent updateIntent = new Intent(this,
						PushInfomationActivity.class);
				updateIntent.putExtra(MSGPUSHINFO_TYPE, m_PushInfo
						.GetPushMsgTypesList().get(i).GetPushMsgTypeType());
				updateIntent.putExtra(MSGPUSHINFO_URL, m_PushInfo
						.GetPushMsgTypesList().get(i).GetPushMsgValueList()
						.get(j).GetPushMsgUrl());
				updateIntent.putExtra(MSGPUSHINFO_ICONNAME, m_PushInfo
						.GetPushMsgTypesList().get(i).GetPushMsgValueList()
						.get(j).GetPushMagPageData());
				updateIntent.putExtra(MSGPUSHINFO_PAGEID, m_PushInfo
						.GetPushMsgTypesList().get(i).GetPushMsgValueList()
						.get(j).GetPushMagPageId());

				updateIntent.putExtra(MSGPUSHINFO_MSGID, ""
						+ m_PushInfo.GetPushMsgTypesList().get(i)
								.GetPushMsgValueList().get(j).GetPushMsgID());
				updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The message id serves as both the PendingIntent request code and the
				// notification id. A later message with the same id replaces the earlier
				// notification, and FLAG_UPDATE_CURRENT updates the extras on the intent already
				// held.
				int notifyId =m_PushInfo
				.GetPushMsgTypesList().get(i).GetPushMsgValueList()
				.get(j).GetPushMsgID(); 
				PendingIntent updatePendingIntent = PendingIntent.getActivity(
						this, notifyId, updateIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				notiTitel = m_PushInfo.GetPushMsgTypesList().get(i)
						.GetPushMsgTypesName();
				String notiContent = m_PushInfo.GetPushMsgTypesList()
						.get(i).GetPushMsgValueList().get(j)
						.GetPushMsgInfo();

				pushMsg_UpdateNotifi.setLatestEventInfo(this,
						notiTitel, notiContent, updatePendingIntent);
				m_NotiManager.notify(notifyId, pushMsg_UpdateNotifi);

			}
		}
	}

	@Override
	public void onDestroy() {
		// restart the service when it gets destroyed
		m_Handler.removeCallbacks(updateThread);
		// Starts the service again as it is being destroyed, after removing the pending runnable
		// so the old handler loop stops.
		Intent msgPushInfoService = new Intent(this, PushInfomation.class);

		startService(msgPushInfoService);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}
	
	
	/**
	 * about awaken game!!
	 */
	
	public void runclock(){
		// get preference to receive the start value
		start = this.getSharedPreferences(AWAKEN_GAME, Context.MODE_PRIVATE).getLong("start", 0);
		// Called only from updateThread, so awaken checks happen at most once per m_MsgDelay (one
		// hour by default).
		long end = System.currentTimeMillis();

		// The first call only records the time, so the first awaken notification comes at least
		// one full interval later.
		if (start == 0) {
			// record the first running time
			this
					.getSharedPreferences(AWAKEN_GAME, Context.MODE_PRIVATE)
					.edit()
					.putLong("start", end)
					.commit();
		} else {
			LogUtil.WriteLogFile(Apis.getInstance().getFileAccessor()
					.getCurrentDir()
					+ "downgameload/awaken.log", "start:" + start + "|end:" + end +"|interval"+m_Interval);
			// With a 24-hour interval, a notification is due once more than 86,400,000 ms have
			// passed since start.
			if ((end - start) > m_Interval) {
				// get current hour
				SimpleDateFormat sDateFormat = new SimpleDateFormat("HH");
				// The "HH" pattern yields the local hour as 00 to 23.
				String hour = sDateFormat.format(new Date());
				int hourInt = -1;
				if (null != hour) {
					hourInt = Integer.parseInt(hour);
				}

				
				// With a 9-22 window, hours 9 through 21 pass and 22 does not. A window whose
				// start is not below its end, such as 22-6, never passes. Outside the window start
				// is not updated, so a later cycle inside the window posts the notification.
				if ((hourInt >= m_PushStartTime) && (hourInt < m_PushEndTime)) {

					ApplicationInfo info = this.getApplicationInfo();

					Intent intent = new Intent(this, AwakenActivity.class);

					if (m_IconId == -1) {
						m_IconId = info.icon;
					}

					LogUtil.WriteLogFile(Apis.getInstance().getFileAccessor()
							.getCurrentDir()
							+ "downgameload/awaken.log",
							"Notify is awaken.icon:" + m_IconId);

					if (null == m_InformationPendIntent) {
						m_InformationPendIntent = PendingIntent.getActivity(
								this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					}
					NotificationManager notiManager = (NotificationManager) getApplicationContext()
							.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification noti = new Notification();

					noti.flags |= Notification.FLAG_AUTO_CANCEL;
					noti.icon = m_IconId;

					noti.tickerText = m_AwakenGameString;
					noti.when = 0;
					noti.setLatestEventInfo(this, m_AwakenGameTitel,
							m_AwakenGameString, m_InformationPendIntent);
					// Notification id 0, so each awaken notification replaces the previous one.
					notiManager.notify(0, noti);

					// update the new start time
					end = System.currentTimeMillis();
					this
							.getSharedPreferences(AWAKEN_GAME, Context.MODE_PRIVATE)
							.edit()
							.putLong("start", end)
							.commit();

					// report the awaken notification to the server
					String xmlCommand = "<xml><cmd>clientcmdrecorderv06</cmd>"
							+ "<uid>" + getSharedPreferences("uid", Context.MODE_PRIVATE).getString("uid", "") + "</uid>"
							+ "<cmdcode>c55</cmdcode><openid></openid><pageid></pageid><cmdinfo></cmdinfo><key></key></xml>";
					HttpGetPush getPush = new HttpGetPush();
					// Tag 2 makes m_HttpHandler ignore the reply.
					getPush.GetRequest(Apis.URL, xmlCommand, m_HttpHandler,2);
				}

			}
		}
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.WriteLogFile(Apis.getInstance().getFileAccessor()
				.getCurrentDir()
				+ "downgameload/awaken.log",
				"service is startcommand");
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
}
