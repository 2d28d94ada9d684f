/*
 * Shared base for response parsers: doParser hands straight to the subclass's parseConfirmImpl,
 * and subclasses call the helpers here. getBaseInfo picks the result class from the request key.
 * parseLogin fills a LoginInfo from a SimpXml tree. isOccurError reads the error prompt box from a
 * pull parser, and handleSimpleMessage reads it from a SimpXml tree.
 */
package com.norvavel.pkgame.service.parse.impl;

import com.norvavel.pkgame.service.net.Resource;
import com.norvavel.pkgame.service.parse.Parser;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.CourseInfo;
import com.norvavel.pkgame.service.vo.GauntletResult;
import com.norvavel.pkgame.service.vo.HallInfo;
import com.norvavel.pkgame.service.vo.LoginInfo;
import com.norvavel.pkgame.service.vo.PKInfo;
import com.norvavel.pkgame.service.vo.PkgameListInfo;
import com.norvavel.pkgame.service.vo.TopBoardListInfo;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.util.MobileEduID;
import com.norvavel.pkgame.util.SimpXml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public abstract class BaseParserImpl implements Parser {

	public BaseInfo doParser(Resource res, InputStream in) throws Exception {
		return parseConfirmImpl(res, in);
	}

	protected abstract BaseInfo parseConfirmImpl(Resource resource, InputStream is) throws Exception;

	/**
	 * 按请求业务号创建对应的应答对象，未列出的业务号为BaseInfo
	 */
	protected BaseInfo getBaseInfo(String requestKey) {
		// Several keys share one class: for example, COURSE_CONTENT and CATEGORY_LIST both give
		// CourseInfo, and any unlisted key gives a plain BaseInfo.
		if (MobileEduID.USER_REG_KEY.equals(requestKey)) {
			return new LoginInfo();
		} else if (MobileEduID.USER_HALL_KEY.equals(requestKey)) {
			return new HallInfo();
		} else if (MobileEduID.COURSE_CONTENT.equals(requestKey) || MobileEduID.CATEGORY_LIST.equals(requestKey)) {
			return new CourseInfo();
		} else if (MobileEduID.UPLOADSCORE_KEY.equals(requestKey)) {
			return new UploadReturnInfo();
		} else if (MobileEduID.USER_HALL_APPLY_KEY.equals(requestKey) || MobileEduID.USER_HALL_RESULT_KEY.equals(requestKey)) {
			return new PKInfo();
		} else if (MobileEduID.USER_CREATE_CHALLENGE_KEY.equals(requestKey) || MobileEduID.USER_CHANGE_CHALLENGE_KEY.equals(requestKey)) {
			return new ChallengeInfo();
		} else if (MobileEduID.USER_SUBMIT_CHALLENGE_KEY.equals(requestKey) || MobileEduID.UPDATE_USERINFO_KEY.equals(requestKey)) {
			return new GauntletResult();
		} else if (MobileEduID.GAME_LIST_ITMEINFO_KEY.equals(requestKey)) {
			return new PkgameListInfo();
		} else if (MobileEduID.USER_TOPBOARD_KEY.equals(requestKey)) {
			return new TopBoardListInfo();
		}
		return new BaseInfo();
	}

	/**
	 * 登录应答(根节点sim或xml)：文字子节点uid、greet、pic_ver、module_type、law、about、pushflag、
	 * recommend、tip(可多个)、st，以及带mid、note、cpid、tipflag、imgurl属性的module节点
	 */
	protected BaseInfo parseLogin(String requestKey, InputStream is) throws Exception {
		SimpXml simp = new SimpXml(is);
		try {
			// xmlParser must run before childCount or any child is read.
			simp.xmlParser();
			// The cast holds only for USER_REG_KEY; any other key makes getBaseInfo return another
			// class, and the cast throws ClassCastException.
			LoginInfo info = (LoginInfo) getBaseInfo(requestKey);
			info.setRequestKey(requestKey);
			info.setRet(simp.getAttribute("ret"));
			// Unknown child names are ignored, and each repeated tip or module node calls its
			// setter once, so three tip children mean three setTips calls.
			for (int i = 0; i < simp.childCount; i++) {
				SimpXml child = simp.getChildren(i);
				String name = child.getName();
				String text = child.getText();
				if (name.equals("module")) {
					info.setModules(child.getAttribute("mid"), child.getAttribute("note"),
							child.getAttribute("cpid"), child.getAttribute("tipflag"),
							child.getAttribute("imgurl"));
				} else if (name.equals("uid")) {
					info.setUid(text);
				} else if (name.equals("greet")) {
					info.setGreet(text);
				} else if (name.equals("pic_ver")) {
					info.setPic_ver(text);
				} else if (name.equals("module_type")) {
					info.setModule_type(text);
				} else if (name.equals("law")) {
					info.setLaw(text);
				} else if (name.equals("about")) {
					info.setAbout(text);
				} else if (name.equals("pushflag")) {
					info.setpushFlag(text);
				} else if (name.equals("recommend")) {
					info.setRecommend(text);
				} else if (name.equals("tip")) {
					info.setTips(text);
				} else if (name.equals("st")) {
					info.setSt(text);
				}
			}
			return info;
		} finally {
			// The stream is closed here whether parsing returned or threw, so callers must not
			// reuse it; the tree is then released by destroy.
			if (is != null) {
				is.close();
			}
			simp.destroy();
		}
	}

	/**
	 * sim应答的ret为"message"时表示出错：读出msgbox提示放入b并返回true。
	 * 返回false时解析器位置不变。
	 */
	protected boolean isOccurError(String rootName, XmlPullParser p, BaseInfo b) throws Exception {
		String ret = p.getAttributeValue(null, "ret");
		// The root must be named sim and ret must equal message; otherwise nothing has been
		// consumed yet and the caller can keep parsing.
		if (!"sim".equals(rootName) || !"message".equals(ret)) {
			return false;
		}
		b.setRet(ret);
		BaseInfo.Message message = new BaseInfo.Message();
		// nextTag skips whitespace and stops at the next start or end tag, so this walks the
		// root's children until the root's end tag.
		while (p.nextTag() != XmlPullParser.END_TAG) {
			if ("msgbox".equals(p.getName())) {
				message.setLeft(p.getAttributeValue(null, "left"));
				message.setRight(p.getAttributeValue(null, "right"));
				message.setAction(p.getAttributeValue(null, "action"));
				while (p.nextTag() != XmlPullParser.END_TAG) {
					// The name is taken before nextText moves the parser to the child's end tag;
					// every child of msgbox is consumed, but only the one named text is kept.
					boolean isText = "text".equals(p.getName());
					String text = p.nextText();
					if (isText) {
						message.setText(text);
					}
				}
			} else {
				// Other children are skipped by reading their text, which works only for text-only
				// elements, since nextText throws on nested tags.
				p.nextText();
			}
		}
		// With several msgbox nodes, each one overwrites the same Message, so the last values win.
		b.setMessageList(message);
		return true;
	}

	/**
	 * 读取sim应答中的提示框：msgbox的left、right、action属性及其text子节点
	 */
	protected void handleSimpleMessage(SimpXml simp, BaseInfo.Message m) {
		SimpXml msgbox = simp.getChildren("msgbox");
		// A missing msgbox leaves m unchanged, and a missing text child leaves its text as it was.
		if (msgbox == null) {
			return;
		}
		m.setLeft(msgbox.getAttribute("left"));
		m.setRight(msgbox.getAttribute("right"));
		m.setAction(msgbox.getAttribute("action"));
		SimpXml text = msgbox.getChildren("text");
		if (text != null) {
			m.setText(text.getText());
		}
	}
}
