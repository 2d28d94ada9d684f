/*
 * Builds XML request bodies and posts them to Apis.URL. Each public method pairs a MobileEduID
 * request key with a command name and optional escaped fields. body() adds uid, gid, cpid and the
 * SDK version, and send() passes a Resource carrying the listener to HttpConnection on a new
 * thread. An exception thrown by handle is posted to the main looper and delivered as onError with
 * that request's key.
 */
package com.norvavel.pkgame.service;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.net.AbstractConnection;
import com.norvavel.pkgame.service.net.HttpConnection;
import com.norvavel.pkgame.service.net.Resource;
import com.norvavel.pkgame.util.Base64;
import com.norvavel.pkgame.util.MobileEduID;

import java.io.ByteArrayOutputStream;

/**
 * 业务请求入口：每个请求在工作线程中发往Apis.URL，解析结果经listener.onFinished返回，
 * 出错时在UI线程中调用listener.onError。
 */
public class MobileEduService {
	private static MobileEduService instance;

	/**
	 * Lazily created, and synchronized so that concurrent first calls still share one instance.
	 */
	public static synchronized MobileEduService getInstance() {
		if (instance == null) {
			instance = new MobileEduService();
		}
		return instance;
	}

	/** 对战大厅 */
	public void queryPkHall(ConsumerDataListener l, String from) {
		send(l, MobileEduID.USER_HALL_KEY, body("hallinfov06", tag("from", from)));
	}

	/** 可应战的战书 */
	public void queryPkApply(ConsumerDataListener l) {
		send(l, MobileEduID.USER_HALL_APPLY_KEY, body("applybattlelistv06", ""));
	}

	/** 我的战果 */
	public void queryBattleResult(ConsumerDataListener l) {
		send(l, MobileEduID.USER_HALL_RESULT_KEY, body("battleresultlistv06", ""));
	}

	/** 上传积分，flag: 0 普通，1 应战(本局分数)，2 应战(最好成绩) */
	public void uploadGameScore(ConsumerDataListener l, String score, String battleid, String cost, String flag) {
		// Each value is escaped by tag, and a null value becomes an empty element.
		send(l, MobileEduID.UPLOADSCORE_KEY, body("uploadscorev06", tag("score", score)
				+ tag("battleid", battleid) + tag("cost", cost) + tag("flag", flag)));
	}

	/** 战书模板 */
	public void queryPkGauntlet(ConsumerDataListener l) {
		send(l, MobileEduID.USER_CREATE_CHALLENGE_KEY, body("getbattletemplatev06", ""));
	}

	/** 换一批对手 */
	public void changePkGauntlet(ConsumerDataListener l) {
		send(l, MobileEduID.USER_CHANGE_CHALLENGE_KEY, body("changebattlememberv06", ""));
	}

	/** 发送战书，xml为界面拼好的请求体 */
	public void submitPkGauntlet(ConsumerDataListener l, String xml) {
		// The xml is sent unchanged because body() is not applied, so no uid, gid, cpid or sdkvsn
		// elements are added here.
		send(l, MobileEduID.USER_SUBMIT_CHALLENGE_KEY, xml);
	}

	/** 修改个人信息 */
	public void updateUserInfo(ConsumerDataListener l, String nickname, String ischange, String sex,
			String email, String phone) {
		send(l, MobileEduID.UPDATE_USERINFO_KEY, body("updateuserinfov06", tag("nickname", nickname)
				+ tag("ischange", ischange) + tag("sex", sex) + tag("email", email) + tag("phone", phone)));
	}

	/** 上传头像，PNG数据Base64编码 */
	public void updateUserIcon(ConsumerDataListener l, Bitmap icon) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect on the bytes; they are then
		// Base64-encoded into the icon element.
		icon.compress(Bitmap.CompressFormat.PNG, 100, out);
		send(l, MobileEduID.UPDATE_USERICON_KEY, body("updateusericonv06",
				tag("icon", Base64.encode(out.toByteArray()))));
	}

	/** 大家都在玩 */
	public void GetGamelistInfo(ConsumerDataListener l) {
		send(l, MobileEduID.GAME_LIST_ITMEINFO_KEY, body("gamelistv06", ""));
	}

	/** 下载完成：领取下载奖励 */
	public void downloadFinish(ConsumerDataListener l, String gameId) {
		send(l, MobileEduID.DOWNLOAD_FINISH, body("downloadfinishv06", tag("gameid", gameId)));
	}

	/** 排行榜 */
	public void queryTopBoard(ConsumerDataListener l) {
		send(l, MobileEduID.USER_TOPBOARD_KEY, body("topboardv06", ""));
	}

	private static String body(String cmd, String extra) {
		// The command goes into both a and cmd, followed by uid, gid, cpid and sdkvsn, with extra
		// last. For example, body("topboardv06", "") gives
		// <xml><a>topboardv06</a><cmd>topboardv06</cmd><uid>…</uid>…<sdkvsn>…</sdkvsn></xml>.
		return "<xml><a>" + cmd + "</a><cmd>" + cmd + "</cmd>" + tag("uid", Apis.Uid) + tag("gid", Apis.gid)
				+ tag("cpid", Apis.cpid) + tag("sdkvsn", Apis.PKGAME_VERSION) + extra + "</xml>";
	}

	private static String tag(String name, String value) {
		// htmlEncode escapes <, >, & and quotes, so a nickname like a<b is sent as a&lt;b and
		// cannot break the element structure. A null value gives an empty element.
		return "<" + name + ">" + (value == null ? "" : TextUtils.htmlEncode(value)) + "</" + name + ">";
	}

	private void send(final ConsumerDataListener l, final String key, String xml) {
		final Resource res = new Resource(l);
		res.setUrl(Apis.URL);
		res.setRequestKey(key);
		res.setRequestMethod(AbstractConnection.POST);
		// The XML body travels as a request property under "Request-Body"; HttpConnection decides
		// how it is sent.
		res.setRequestProperties("Request-Body", xml);
		res.setResourceType(Apis.REMOTE);
		// Each call starts its own thread with no queue, so replies to two requests may arrive in
		// either order.
		new Thread() {
			@Override
			public void run() {
				try {
					new HttpConnection().handle(res);
				} catch (final Exception e) {
					// Posting to the main looper runs onError on the UI thread.
					// BaseActivity.onError shows an AlertDialog there, which must happen on that
					// thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							l.onError(key, e);
						}
					});
				}
			}
		}.start();
	}
}
