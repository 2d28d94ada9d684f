/*
 * Turns server responses into BaseInfo value objects, with parseConfirmImpl choosing one parse
 * routine per request key. Most routines walk the XML strictly with KXmlParser: they check the
 * root name, confirm every expected start and end tag with require, and skip unknown text-only
 * children. Any mismatch is printed and rethrown, and the input stream is closed in finally. The
 * gauntlet, user-info, gauntlet-result, top-board and change-gauntlet routines instead buffer the
 * whole body as UTF-8, strip line breaks and scan parser events leniently, printing and swallowing
 * XML and I/O errors so a partial result comes back. The XML routines take their result from
 * getBaseInfo(requestKey), cast it to the expected subclass and tag it with the key.
 */
package com.norvavel.pkgame.service.parse.impl;

import android.util.Log;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.net.Resource;
import com.norvavel.pkgame.service.vo.AdListItem;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.service.vo.CourseInfo;
import com.norvavel.pkgame.service.vo.GauntletResult;
import com.norvavel.pkgame.service.vo.HallInfo;
import com.norvavel.pkgame.service.vo.PKInfo;
import com.norvavel.pkgame.service.vo.PkgameListInfo;
import com.norvavel.pkgame.service.vo.PkgameListItem;
import com.norvavel.pkgame.service.vo.TopBoardListInfo;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.service.vo.UserInfo;
import com.norvavel.pkgame.util.BinaryUtil;
import com.norvavel.pkgame.util.MobileEduID;
import com.norvavel.pkgame.util.SimpXml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no fields, so each parse call builds its own parser and result object. The only state
 * shared across calls is Apis.userInfo, which parseTopBoard writes, and the files that
 * parseBinaryPackage saves through the file accessor.
 */
public class EduParserImpl extends BaseParserImpl {

	/**
	 * Selects a parser by exact, case-sensitive match of the request key against the MobileEduID
	 * constants and hands it the raw response stream. Every branch passes the same key on, so the
	 * chosen routine can fetch the matching result object and tag it.
	 */
	@Override
	protected BaseInfo parseConfirmImpl(Resource resource, InputStream is) throws Exception {
		if (resource == null) {
			throw new NullPointerException("resource is null.");
		}
		BaseInfo baseInfo = null;
		System.out.println("(resource.getRequestKey()==================="+resource.getRequestKey());
		// getRequestKey() must not be null: equals is called on it, so a null key throws
		// NullPointerException here rather than falling through to the final return.
		if (resource.getRequestKey().equals(MobileEduID.SERVICE_KEY)) { // 服务调取
			baseInfo = parseService(resource.getRequestKey(), is);
		} else if (resource.getRequestKey().equals(MobileEduID.USER_REG_KEY)) {
			// Registration responses come in two formats. A content type starting with
			// application/srt marks the binary multi-block package; anything else, including a
			// missing content type, is parsed directly as XML by parseLogin. Example:
			// "application/srt; charset=x" takes the binary path, "text/xml" the XML path.
			if (resource.getContentType() != null
					&& resource.getContentType().startsWith("application/srt")) {
				// The binary path needs DataInputStream because each block header is read as a
				// name field followed by an int size.
				DataInputStream dis = new DataInputStream(is);
				baseInfo = parseBinaryPackage(resource.getRequestKey(), dis);
			} else {
				baseInfo = parseLogin(resource.getRequestKey(), is);
			}
		} else if (resource.getRequestKey().equals(MobileEduID.USER_HALL_KEY)) {
			baseInfo = parseHall(resource.getRequestKey(), is);
		} else if (resource.getRequestKey().equals(MobileEduID.COURSE_CONTENT)) {
			baseInfo = parseCourseContent(resource.getRequestKey(), is);
		} else if (resource.getRequestKey().equals(MobileEduID.SET_VIP)) {
			baseInfo = parseSetVip(resource.getRequestKey(), is);
		} else if (resource.getRequestKey().equals(MobileEduID.CATEGORY_LIST)) {
			baseInfo = parseCourseList(resource.getRequestKey(), is);
		} else if (resource.getRequestKey().equals(MobileEduID.UPLOADSCORE_KEY)) {
			baseInfo = parseUploadScoreMsg(resource.getRequestKey(), is);
		} else if (resource.getRequestKey().equals(MobileEduID.USER_HALL_APPLY_KEY)) {
			baseInfo = parseHallApplyBattle(resource.getRequestKey(), is);
		} else if (resource.getRequestKey().equals(MobileEduID.USER_CREATE_CHALLENGE_KEY)) { // 应战信息同步
			baseInfo = parseGauntlet(resource.getRequestKey(), is);
		} else if (resource.getRequestKey().equals(MobileEduID.USER_SUBMIT_CHALLENGE_KEY)) { // 应战结果回调
			baseInfo = parseGauntletResult(resource.getRequestKey(), is);
		} else if (resource.getRequestKey().equals(MobileEduID.UPDATE_USERINFO_KEY)) {
			baseInfo = parseUpdateUserInfoMsg(resource.getRequestKey(), is);
		} else if (resource.getRequestKey().equals(MobileEduID.USER_HALL_RESULT_KEY)) {
			baseInfo = parsePKBattleResult(resource.getRequestKey(), is);
		} else if (resource.getRequestKey().equals(MobileEduID.GAME_LIST_ITMEINFO_KEY)) {
			baseInfo = GamelistDown(resource.getRequestKey(), is);
	
		}	else if (resource.getRequestKey().equals(MobileEduID.UPDATE_USERICON_KEY)) {
			baseInfo = parseUpdateUserIconMsg(resource.getRequestKey(), is);
	
		}	else if (resource.getRequestKey().equals(MobileEduID.USER_TOPBOARD_KEY)) {
			baseInfo = parseTopBoard(resource.getRequestKey(), is);
		} else if (resource.getRequestKey().equals(MobileEduID.DOWNLOAD_FINISH)) {
			baseInfo = parseDown(resource.getRequestKey(), is);
		} else if (resource.getRequestKey().equals(MobileEduID.USER_CHANGE_CHALLENGE_KEY)) {
			baseInfo = parseChangeGauntlet(resource.getRequestKey(), is);
		}
		
		// A request key that matches no branch leaves baseInfo null, so callers get null for keys
		// this parser does not handle.
		return baseInfo;
	}


	/**
	 * 设置vip信息解析
	 */
	private BaseInfo parseSetVip(String requestKey, InputStream is) throws Exception {
		// Parses with SimpXml instead of a pull parser. xmlParser() is called before
		// handleSimpleMessage, which fills one Message from simp; that Message is then set as the
		// result's message list.
		SimpXml simp = new SimpXml(is);
		simp.xmlParser();
		BaseInfo baseInfo = null;
		try {
			baseInfo = getBaseInfo(requestKey);
			baseInfo.setRequestKey(requestKey);
			BaseInfo.Message message = new BaseInfo.Message();
			handleSimpleMessage(simp, message);
			baseInfo.setMessageList(message);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
			if (simp != null) {
				simp.destroy();
			}
		}
		return baseInfo;
	}

	/**
	 * 课程内容
	 */
	private BaseInfo parseCourseContent(String requestKey, InputStream is) throws Exception {
		// Strict walk with KXmlParser: the root must be sim, each expected element is confirmed
		// with require, and any mismatch throws XmlPullParserException, which is printed and
		// rethrown. Each course element sets the same scalar course fields again, and cwlist
		// supplies paging attributes plus one setCourseList call per item.
		XmlPullParser pullParser = null;
		CourseInfo courseInfo = null;
		try {
			pullParser = new KXmlParser();
			// A null encoding lets the pull parser detect the encoding from the XML declaration or
			// fall back to its default.
			pullParser.setInput(is, null);
			// nextTag skips leading whitespace and lands on the root start tag; any other content
			// first makes it throw.
			pullParser.nextTag();
			String rootName = pullParser.getName();
			if (rootName == null || !rootName.equals("sim")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			courseInfo = (CourseInfo) getBaseInfo(requestKey);
			courseInfo.setRequestKey(requestKey);
			// ret is read while the parser sits on the root. The root must carry it, because a
			// missing attribute gives null and ret.equals then throws NullPointerException.
			String ret = pullParser.getAttributeValue(null, "ret");
			pullParser.require(XmlPullParser.START_TAG, null, "sim");
			// Only ret="courseinfo" is walked. For any other value the parser is still on the sim
			// start tag, so the require for the sim end tag below throws.
			if (ret.equals("courseinfo")) {
				courseInfo.setRet(ret);
				// Each pass consumes one child of sim: nextTag returns the child's start tag, and
				// the branch must leave the parser on that child's end tag so the next nextTag
				// moves on.
				while (pullParser.nextTag() != XmlPullParser.END_TAG) {
					String tagName = pullParser.getName();
					if (tagName != null && tagName.equals("course")) {
						pullParser.require(XmlPullParser.START_TAG, null, "course");
						// Missing attributes are passed on to the setters as null.
						String id = pullParser.getAttributeValue(null, "id");
						courseInfo.setCourseid(id);
						String coursename = pullParser.getAttributeValue(null, "name");
						courseInfo.setCoursename(coursename);
						String author = pullParser.getAttributeValue(null, "author");
						courseInfo.setAuthor(author);
						String cpname = pullParser.getAttributeValue(null, "cpname");
						courseInfo.setCpname(cpname);
						String cpid = pullParser.getAttributeValue(null, "cpid");
						courseInfo.setCpid(cpid);
						// Children of course other than description are skipped with nextText,
						// which accepts only text-only elements; a nested element inside one
						// throws.
						while (pullParser.nextTag() != XmlPullParser.END_TAG) {
							tagName = pullParser.getName();
							if (tagName != null && tagName.equals("description")) {
								pullParser.require(XmlPullParser.START_TAG, null, "description");
								// nextText returns the text and leaves the parser on the
								// description end tag, which the following require confirms.
								String description = pullParser.nextText();
								courseInfo.setDescription(description);
								pullParser.require(XmlPullParser.END_TAG, null, "description");
							} else {
								pullParser.nextText();
							}
						}
						pullParser.require(XmlPullParser.END_TAG, null, "course");
					} else if (tagName != null && tagName.equals("cwlist")) {
						pullParser.require(XmlPullParser.START_TAG, null, "cwlist");
						// Paging values are kept as the raw attribute strings, or null when
						// absent; no number parsing happens here.
						String totalpage = pullParser.getAttributeValue(null, "totalpage");
						String pageidx = pullParser.getAttributeValue(null, "pageidx");
						String totalitem = pullParser.getAttributeValue(null, "totalitem");
						courseInfo.setTotalpage(totalpage);
						courseInfo.setPageidx(pageidx);
						courseInfo.setTotalitem(totalitem);
						// Every child of cwlist must be an empty element such as <item id="1"
						// name="a" type="b"/>. After the attributes are read, nextTag moves to
						// that element's end tag, and non-whitespace content or a nested tag would
						// make it throw. Children not named item are stepped over the same way
						// without being recorded.
						while (pullParser.nextTag() != XmlPullParser.END_TAG) {
							tagName = pullParser.getName();
							if (tagName != null && tagName.equals("item")) {
								String id = pullParser.getAttributeValue(null, "id");
								String name = pullParser.getAttributeValue(null, "name");
								String type = pullParser.getAttributeValue(null, "type");
								courseInfo.setCourseList(id, name, type);
							}
							pullParser.nextTag();
						}
						pullParser.require(XmlPullParser.END_TAG, null, "cwlist");
					} else {
						// Unknown children of sim are skipped only if they hold text alone.
						pullParser.nextText();
					}
				}
			}
			// After the sim end tag the document must end; trailing elements make the END_DOCUMENT
			// check throw.
			pullParser.require(XmlPullParser.END_TAG, null, "sim");
			pullParser.next();
			pullParser.require(XmlPullParser.END_DOCUMENT, null, null);
		} catch (Exception e) {
			// Failures are printed and rethrown; the partly filled courseInfo is not returned.
			e.printStackTrace();
			throw e;
		} finally {
			// The stream is closed here on every outcome, so callers must not read it again.
			if (is != null) {
				is.close();
			}
		}
		return courseInfo;
	}

	/**
	 * 课程列表信息
	 */
	private BaseInfo parseCourseList(String requestKey, InputStream is) throws Exception {
		// Same strict layout as parseCourseContent, but only ret="courselist" is walked and item
		// elements sit directly under sim. Any other ret value ends with the sim end-tag check
		// throwing, as there.
		XmlPullParser pullParser = null;
		CourseInfo courseInfo = null;
		try {
			pullParser = new KXmlParser();
			pullParser.setInput(is, null);
			pullParser.nextTag();
			String rootName = pullParser.getName();
			if (rootName == null || !rootName.equals("sim")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			courseInfo = (CourseInfo) getBaseInfo(requestKey);
			courseInfo.setRequestKey(requestKey);
			String ret = pullParser.getAttributeValue(null, "ret");
			pullParser.require(XmlPullParser.START_TAG, null, "sim");
			if (ret.equals("courselist")) {
				courseInfo.setRet(ret);
				// Each direct child must be an empty element, since nextTag after the attributes
				// steps to its end tag. Example: <sim ret="courselist"><item id="3" name="n"
				// type="t"/></sim> yields one setCourseList("3", "n", "t") call.
				while (pullParser.nextTag() != XmlPullParser.END_TAG) {
					String tagName = pullParser.getName();
					if (tagName != null && tagName.equals("item")) {
						String id = pullParser.getAttributeValue(null, "id");
						String name = pullParser.getAttributeValue(null, "name");
						String type = pullParser.getAttributeValue(null, "type");
						courseInfo.setCourseList(id, name, type);
					}
					pullParser.nextTag();
				}
			}
			pullParser.require(XmlPullParser.END_TAG, null, "sim");
			pullParser.next();
			pullParser.require(XmlPullParser.END_DOCUMENT, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return courseInfo;
	}

	/**
	 * 大厅状态判断
	 */
	private BaseInfo parseHall(String requestKey, InputStream is) throws Exception {
		// Strict walk of an xml-rooted hall reply. The top-level st, hasnews, msg and msginfo are
		// text fields, while hallinfo, ad and userinfo are containers read by nested loops. Each
		// nested loop must stop on its container's end tag before the outer loop resumes.
		XmlPullParser pullParser = null;
		HallInfo hallInfo = null;
		try {
			pullParser = new KXmlParser();
			pullParser.setInput(is, null);
			pullParser.nextTag();
			String rootName = pullParser.getName();
			if (rootName == null || !rootName.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			hallInfo = (HallInfo) getBaseInfo(requestKey);
			hallInfo.setRequestKey(requestKey);
			pullParser.require(XmlPullParser.START_TAG, null, "xml");
			while (pullParser.nextTag() != XmlPullParser.END_TAG) {
				String tagName = pullParser.getName();
				if (tagName != null && tagName.equals("st")) {
					pullParser.require(XmlPullParser.START_TAG, null, "st");
					String text = pullParser.nextText();
					hallInfo.setSt(text);
					pullParser.require(XmlPullParser.END_TAG, null, "st");
				} else if (tagName != null && tagName.equals("hasnews")) {
					pullParser.require(XmlPullParser.START_TAG, null, "hasnews");
					String text = pullParser.nextText();
					hallInfo.setHasnews(text);
					pullParser.require(XmlPullParser.END_TAG, null, "hasnews");
				} else if (tagName != null && tagName.equals("hallinfo")) {
					// Inside hallinfo only battletip and achievement are stored; other text-only
					// children are skipped.
					pullParser.require(XmlPullParser.START_TAG, null, "hallinfo");
					while (pullParser.nextTag() != XmlPullParser.END_TAG) {
						tagName = pullParser.getName();
						if (tagName != null && tagName.equals("battletip")) {
							pullParser.require(XmlPullParser.START_TAG, null, "battletip");
							String text = pullParser.nextText();
							hallInfo.setBattleTip(text);
							pullParser.require(XmlPullParser.END_TAG, null, "battletip");
						} else if (tagName != null && tagName.equals("achievement")) {
							pullParser.require(XmlPullParser.START_TAG, null, "achievement");
							String text = pullParser.nextText();
							hallInfo.setAchievement(text);
							pullParser.require(XmlPullParser.END_TAG, null, "achievement");
						} else {
							pullParser.nextText();
						}

					}
					pullParser.require(XmlPullParser.END_TAG, null, "hallinfo");
				} else if (tagName != null && tagName.equals("ad")) {
					pullParser.require(XmlPullParser.START_TAG, null, "ad");
					// This loop leaves an item with next() rather than nextTag(), so each item
					// must be an empty element. With <item .../> the parser reports a start and
					// then an end, and next() lands on the end. If an item held text, next() would
					// stop on that text and the loop's nextTag would return the item's end tag,
					// ending the loop early and making the ad end-tag check throw.
					while (pullParser.nextTag() != XmlPullParser.END_TAG) {
						tagName = pullParser.getName();
						if (tagName != null && tagName.equals("item")) {
							// Each item becomes a new AdListItem added in document order; missing
							// attributes become null.
							AdListItem item = new AdListItem();
							item.setName(pullParser.getAttributeValue(null, "name"));
							item.setGoUrl(pullParser.getAttributeValue(null, "gourl"));
							item.setImgUrl(pullParser.getAttributeValue(null, "imgurl"));
							hallInfo.addAdListItem(item);
						}
						pullParser.next();
					}
					pullParser.require(XmlPullParser.END_TAG, null, "ad");
				} else if (tagName != null && tagName.equals("userinfo")) {
					// A fresh UserInfo is filled from the children and attached to hallInfo only
					// once the loop has consumed them all, so an exception inside the block leaves
					// hallInfo without it.
					UserInfo info = new UserInfo();
					pullParser.require(XmlPullParser.START_TAG, null, "userinfo");
					while (pullParser.nextTag() != XmlPullParser.END_TAG) {
						tagName = pullParser.getName();
						if (tagName != null && tagName.equals("nickname")) {
							pullParser.require(XmlPullParser.START_TAG, null, "nickname");
							String text = pullParser.nextText();
							info.setNickName(text);
							pullParser.require(XmlPullParser.END_TAG, null, "nickname");
						} else if (tagName != null && tagName.equals("mobile")) {
							pullParser.require(XmlPullParser.START_TAG, null, "mobile");
							String text = pullParser.nextText();
							info.setMobile(text);
							pullParser.require(XmlPullParser.END_TAG, null, "mobile");
						} else if (tagName != null && tagName.equals("imgurl")) {
							pullParser.require(XmlPullParser.START_TAG, null, "imgurl");
							String text = pullParser.nextText();
							info.setImgUrl(text);
							pullParser.require(XmlPullParser.END_TAG, null, "imgurl");
						} else if (tagName != null && tagName.equals("bean")) {
							pullParser.require(XmlPullParser.START_TAG, null, "bean");
							String text = pullParser.nextText();
							info.setBean(text);
							pullParser.require(XmlPullParser.END_TAG, null, "bean");
						} else if (tagName != null && tagName.equals("sex")) {
							pullParser.require(XmlPullParser.START_TAG, null, "sex");
							String text = pullParser.nextText();
							info.setSex(text);
							pullParser.require(XmlPullParser.END_TAG, null, "sex");
						} else if (tagName != null && tagName.equals("age")) {
							pullParser.require(XmlPullParser.START_TAG, null, "age");
							String text = pullParser.nextText();
							info.setAge(text);
							pullParser.require(XmlPullParser.END_TAG, null, "age");
						} else if (tagName != null && tagName.equals("email")) {
							pullParser.require(XmlPullParser.START_TAG, null, "email");
							String text = pullParser.nextText();
							info.setEmail(text);
							pullParser.require(XmlPullParser.END_TAG, null, "email");
						} else if (tagName != null && tagName.equals("rank")) {
							pullParser.require(XmlPullParser.START_TAG, null, "rank");
							String text = pullParser.nextText();
							info.setRank(text);
							pullParser.require(XmlPullParser.END_TAG, null, "rank");
						} else if (tagName != null && tagName.equals("monthscore")) {
							pullParser.require(XmlPullParser.START_TAG, null, "monthscore");
							String text = pullParser.nextText();
							info.setMonthScore(text);
							pullParser.require(XmlPullParser.END_TAG, null, "monthscore");
						} else if (tagName != null && tagName.equals("historyscore")) {
							pullParser.require(XmlPullParser.START_TAG, null, "historyscore");
							String text = pullParser.nextText();
							info.setHistoryScore(text);
							pullParser.require(XmlPullParser.END_TAG, null, "historyscore");
						} else if (tagName != null && tagName.equals("battlescore")) {
							pullParser.require(XmlPullParser.START_TAG, null, "battlescore");
							String text = pullParser.nextText();
							info.setBattleScore(text);
							pullParser.require(XmlPullParser.END_TAG, null, "battlescore");
						} else if (tagName != null && tagName.equals("battlehistory")) {
							pullParser.require(XmlPullParser.START_TAG, null, "battlehistory");
							String text = pullParser.nextText();
							info.setBattleHistory(text);
							pullParser.require(XmlPullParser.END_TAG, null, "battlehistory");
						}  else if (tagName != null && tagName.equals("ishasscore")) {
							pullParser.require(XmlPullParser.START_TAG, null, "ishasscore");
							String text = pullParser.nextText();
							info.setIshasscore(text);
							pullParser.require(XmlPullParser.END_TAG, null, "ishasscore");
						}  else if (tagName != null && tagName.equals("weekscore")) {
							pullParser.require(XmlPullParser.START_TAG, null, "weekscore");
							String text = pullParser.nextText();
							info.setWeekScore(text);
							pullParser.require(XmlPullParser.END_TAG, null, "weekscore");
						} else if (tagName != null && tagName.equals("isphoto")) {
							// isphoto and isnickname feed setIsSetIcon and setIsSetNickName, so
							// search by tag name when tracing these fields.
							pullParser.require(XmlPullParser.START_TAG, null, "isphoto");
							String text = pullParser.nextText();
							info.setIsSetIcon(text);
							pullParser.require(XmlPullParser.END_TAG, null, "isphoto");
						} else if (tagName != null && tagName.equals("isnickname")) {
							pullParser.require(XmlPullParser.START_TAG, null, "isnickname");
							String text = pullParser.nextText();
							info.setIsSetNickName(text);
							pullParser.require(XmlPullParser.END_TAG, null, "isnickname");
						} else {
							// Unknown userinfo children are skipped, provided they hold text only.
							pullParser.nextText();
						}

					}
					hallInfo.setUserInfo(info);
					pullParser.require(XmlPullParser.END_TAG, null, "userinfo");
				} else if (tagName != null && tagName.equals("msg")) {
					pullParser.require(XmlPullParser.START_TAG, null, "msg");
					String text = pullParser.nextText();
					hallInfo.setMsg(text);
					pullParser.require(XmlPullParser.END_TAG, null, "msg");
				} else if (tagName != null && tagName.equals("msginfo")) {
					pullParser.require(XmlPullParser.START_TAG, null, "msginfo");
					String text = pullParser.nextText();
					hallInfo.setMsgInfo(text);
					pullParser.require(XmlPullParser.END_TAG, null, "msginfo");
				} else {
					pullParser.nextText();
				}
			}
			// Unlike the other strict parsers, this one does not require END_DOCUMENT after the
			// root, so content after the xml end tag goes unchecked.
			pullParser.require(XmlPullParser.END_TAG, null, "xml");
			pullParser.next();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return hallInfo;
	}

	/* 更新用户信息结果 */
	private BaseInfo parseUpdateUserInfoMsg(String requestKey, InputStream is)
			throws Exception {
		// Event-driven parse over a fully buffered body. The whole stream is read first, then
		// decoded as UTF-8, stripped of CR and LF, and scanned. Only the st text is used, and
		// success is true exactly when it equals "0".
		Log.e("parseUpdateUserInfoMsg", "---------------------------");
		byte[] b = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// The body is copied one byte per read() call, and b is set only when read() returns
			// -1, so parsing starts only after the stream has ended.
			while (true) {
				int c = is.read();
				if (c != -1) {
					baos.write(c);
				} else {
					b = baos.toByteArray();
					baos.close();
					break;
				}
			}
		} catch (Exception e) {
			throw e;
		}

		// Buffering and decoding first lets the body be edited as a string before the parser sees
		// it.
		String xmlString = new String(b, "UTF-8");
		System.out.println(xmlString);
		// Removing line breaks keeps element text exact: <st>\r\n0\r\n</st> becomes <st>0</st>, so
		// the text is "0" and equals("0") holds. With the breaks left in, the text would include
		// them and success would be false.
		xmlString = xmlString.replace("\n", "").replace("\r", "");
		StringReader reader = new StringReader(xmlString);

		// The key's result object must be a GauntletResult, or this cast throws ClassCastException
		// before any parsing.
		GauntletResult result = (GauntletResult) getBaseInfo(requestKey);
		result.setRequestKey(requestKey);
		// currentProperty names the most recent start tag and is cleared at every end tag, so text
		// that follows a closing tag is credited to no element.
		String currentProperty = "";

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(reader);
			int eventType = xpp.getEventType();
			// START_DOCUMENT and other event types pass through the switch untouched; only start,
			// end and text events change state.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					currentProperty = xpp.getName();
					break;
				case XmlPullParser.END_TAG:
					currentProperty = "";
					break;
				case XmlPullParser.TEXT:

					// Text is matched by tag name only, at any depth, so any st element sets
					// success, and each further st calls setSuccess again.
					if (currentProperty.equals("st")) {
						result.setSuccess(xpp.getText().equals("0"));
					}

					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
	
	/**
	 * Strict walk of an xml-rooted score upload reply. Scalar children are copied as raw strings,
	 * some through setters named differently from their tags: isover to setIsGameFinish, name to
	 * setBattleName, remaintime to setBattleRemainTime, award to setBattleAward, cost to
	 * setBattleCost. members becomes a list of contestants.
	 */
	private BaseInfo parseUploadScoreMsg(String requestKey, InputStream is) throws Exception {
		XmlPullParser pullParser = null;
		UploadReturnInfo uploadReturnInfo = null;
		try {
			pullParser = new KXmlParser();
			pullParser.setInput(is, null);
			pullParser.nextTag();
			String rootName = pullParser.getName();
			if (rootName == null || !rootName.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			uploadReturnInfo = (UploadReturnInfo) getBaseInfo(requestKey);
			uploadReturnInfo.setRequestKey(requestKey);
			pullParser.require(XmlPullParser.START_TAG, null, "xml");
			while (pullParser.nextTag() != XmlPullParser.END_TAG) {
				String tagName = pullParser.getName();
				if (tagName != null && tagName.equals("st")) {
					pullParser.require(XmlPullParser.START_TAG, null, "st");
					String text = pullParser.nextText();
					uploadReturnInfo.setSt(text);
					pullParser.require(XmlPullParser.END_TAG, null, "st");
				} else if (tagName != null && tagName.equals("ishighestscore")) {
					pullParser.require(XmlPullParser.START_TAG, null, "ishighestscore");
					String text = pullParser.nextText();
					uploadReturnInfo.setIsHighestScore(text);
					pullParser.require(XmlPullParser.END_TAG, null, "ishighestscore");
				} else if (tagName != null && tagName.equals("percentage")) {
					pullParser.require(XmlPullParser.START_TAG, null, "percentage");
					String text = pullParser.nextText();
					uploadReturnInfo.setPercentage(text);
					pullParser.require(XmlPullParser.END_TAG, null, "percentage");
				} else if (tagName != null && tagName.equals("isbattle")) {
					pullParser.require(XmlPullParser.START_TAG, null, "isbattle");
					String text = pullParser.nextText();
					uploadReturnInfo.setIsBattle(text);
					pullParser.require(XmlPullParser.END_TAG, null, "isbattle");
				} else if (tagName != null && tagName.equals("isover")) {
					pullParser.require(XmlPullParser.START_TAG, null, "isover");
					String text = pullParser.nextText();
					uploadReturnInfo.setIsGameFinish(text);
					pullParser.require(XmlPullParser.END_TAG, null, "isover");
				} else if (tagName != null && tagName.equals("iswin")) {
					pullParser.require(XmlPullParser.START_TAG, null, "iswin");
					String text = pullParser.nextText();
					uploadReturnInfo.setIsWin(text);
					pullParser.require(XmlPullParser.END_TAG, null, "iswin");
				} else if (tagName != null && tagName.equals("battleid")) {
					pullParser.require(XmlPullParser.START_TAG, null, "battleid");
					String text = pullParser.nextText();
					uploadReturnInfo.setBattleId(text);
					pullParser.require(XmlPullParser.END_TAG, null, "battleid");
				} else if (tagName != null && tagName.equals("name")) {
					pullParser.require(XmlPullParser.START_TAG, null, "name");
					String text = pullParser.nextText();
					uploadReturnInfo.setBattleName(text);
					pullParser.require(XmlPullParser.END_TAG, null, "name");
				} else if (tagName != null && tagName.equals("owner")) {
					pullParser.require(XmlPullParser.START_TAG, null, "owner");
					String text = pullParser.nextText();
					uploadReturnInfo.setOwner(text);
					pullParser.require(XmlPullParser.END_TAG, null, "owner");
				} else if (tagName != null && tagName.equals("remaintime")) {
					pullParser.require(XmlPullParser.START_TAG, null, "remaintime");
					String text = pullParser.nextText();
					uploadReturnInfo.setBattleRemainTime(text);
					pullParser.require(XmlPullParser.END_TAG, null, "remaintime");
				} else if (tagName != null && tagName.equals("award")) {
					pullParser.require(XmlPullParser.START_TAG, null, "award");
					String text = pullParser.nextText();
					uploadReturnInfo.setBattleAward(text);
					pullParser.require(XmlPullParser.END_TAG, null, "award");
				} else if (tagName != null && tagName.equals("cost")) {
					pullParser.require(XmlPullParser.START_TAG, null, "cost");
					String text = pullParser.nextText();
					uploadReturnInfo.setBattleCost(text);
					pullParser.require(XmlPullParser.END_TAG, null, "cost");
				} else if (tagName != null && tagName.equals("members")) {
					pullParser.require(XmlPullParser.START_TAG, null, "members");
					// A ContestantListItem is created on every pass but added only for member
					// elements. next() after reading the attributes reaches the member's end tag
					// only when the element is empty, as in <member uid="1" score="90"/>. Content
					// inside a member would end this loop early and fail the members end-tag
					// check.
					while (pullParser.nextTag() != XmlPullParser.END_TAG) {
						ContestantListItem item = new ContestantListItem();
						tagName = pullParser.getName();
						if (tagName != null && tagName.equals("member")) {
							item.setUid(pullParser.getAttributeValue(null,
									"uid"));
							item.setNickName(pullParser.getAttributeValue(null,
									"nickname"));
							item.setSex(pullParser.getAttributeValue(null,
									"sex"));
							item.setImgUrl(pullParser.getAttributeValue(null,
									"imgurl"));
							item.setScore(pullParser.getAttributeValue(null,
									"score"));
							item.setIswin(pullParser.getAttributeValue(null,
									"iswin"));
							item.setIsapplybattle(pullParser.getAttributeValue(
									null, "isapplybattle"));
							item.setIsapply(pullParser.getAttributeValue(null,
									"isapply"));
							// Items are appended, in document order, to the list that
							// getChallengerInfos returns.
							uploadReturnInfo.getChallengerInfos().add(item);
						}
						pullParser.next();
					}
					pullParser.require(XmlPullParser.END_TAG, null, "members");
				} else {
					// Unknown top-level children are skipped with nextText and must therefore be
					// text-only.
					pullParser.nextText();
				}
			}
			pullParser.require(XmlPullParser.END_TAG, null, "xml");
			pullParser.next();
			// Trailing content after the xml end tag makes this check throw.
			pullParser.require(XmlPullParser.END_DOCUMENT, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return uploadReturnInfo;
	}

	
	
	

	/* 头像和昵称 */
	private BaseInfo parseUpdateUserIconMsg(String requestKey, InputStream is)
			throws Exception {
		// Strict walk of an xml-rooted reply that keeps only st and msg on a plain BaseInfo. Any
		// other text-only child is skipped, and a child with nested tags throws.
		XmlPullParser pullParser = null;
		BaseInfo baseInfo = null;
		try {
			pullParser = new KXmlParser();
			pullParser.setInput(is, null);
			pullParser.nextTag();
			String rootName = pullParser.getName();
			if (rootName == null || !rootName.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			baseInfo = getBaseInfo(requestKey);
			baseInfo.setRequestKey(requestKey);
			pullParser.require(XmlPullParser.START_TAG, null, "xml");
			while (pullParser.nextTag() != XmlPullParser.END_TAG) {
				String tagName = pullParser.getName();
				if (tagName != null && tagName.equals("st")) {
					pullParser.require(XmlPullParser.START_TAG, null,
							"st");
					String text = pullParser.nextText();
					baseInfo.setSt(text);
					pullParser.require(XmlPullParser.END_TAG, null,
							"st");
				} else if (tagName != null
						&& tagName.equals("msg")) {
					pullParser.require(XmlPullParser.START_TAG, null,
							"msg");
					String text = pullParser.nextText();
					baseInfo.setMsg(text);
					pullParser.require(XmlPullParser.END_TAG, null,
							"msg");
				} else {
					pullParser.nextText();
				}
			}
			pullParser.require(XmlPullParser.END_TAG, null, "xml");
			pullParser.next();
			pullParser.require(XmlPullParser.END_DOCUMENT, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return baseInfo;
	}

	/**
	 * 课程客户端大厅应战信息
	 */
	private BaseInfo parseHallApplyBattle(String requestKey, InputStream is) throws Exception {
		// Strict walk of the hall challenge list. Each letter under letters becomes a
		// ChallengeInfo built from its text children plus a nested members list of contestants,
		// and is added with addApplyInfoListItem in document order.
		XmlPullParser pullParser = null;
		PKInfo pkInfo = null;
		try {
			pullParser = new KXmlParser();
			pullParser.setInput(is, null);
			pullParser.nextTag();
			String rootName = pullParser.getName();
			if (rootName == null || !rootName.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			pkInfo = (PKInfo) getBaseInfo(requestKey);
			pkInfo.setRequestKey(requestKey);
			pullParser.require(XmlPullParser.START_TAG, null, "xml");
			while (pullParser.nextTag() != XmlPullParser.END_TAG) {
				String tagName = pullParser.getName();
				if (tagName != null && tagName.equals("st")) {
					pullParser.require(XmlPullParser.START_TAG, null, "st");
					String text = pullParser.nextText();
					pkInfo.setSt(text);
					pullParser.require(XmlPullParser.END_TAG, null, "st");
				} else if (tagName != null && tagName.equals("page")) {
					pullParser.require(XmlPullParser.START_TAG, null, "page");
					// 不需要解析
					pullParser.nextText();
					pullParser.require(XmlPullParser.END_TAG, null, "page");
				} else if (tagName != null && tagName.equals("letters")) {
					pullParser.require(XmlPullParser.START_TAG, null, "letters");
					// Children of letters other than letter are skipped with nextText, so they
					// must be text-only.
					while (pullParser.nextTag() != XmlPullParser.END_TAG) {
						tagName = pullParser.getName();
						if (tagName != null && tagName.equals("letter")) {
							// A new ChallengeInfo for each letter; it is added to pkInfo after its
							// children are consumed and before the letter end tag is confirmed.
							ChallengeInfo letter = new ChallengeInfo();
							pullParser.require(XmlPullParser.START_TAG, null, "letter");
							while (pullParser.nextTag() != XmlPullParser.END_TAG) {
								tagName = pullParser.getName();
								if (tagName != null && tagName.equals("battleid")) {
									pullParser.require(XmlPullParser.START_TAG, null, "battleid");
									String text = pullParser.nextText();
									letter.setBattleId(text);
									pullParser.require(XmlPullParser.END_TAG, null, "battleid");
								} else if (tagName != null && tagName.equals("name")) {
									pullParser.require(XmlPullParser.START_TAG, null, "name");
									String text = pullParser.nextText();
									letter.setName(text);
									pullParser.require(XmlPullParser.END_TAG, null, "name");
								} else if (tagName != null && tagName.equals("owner")) {
									pullParser.require(XmlPullParser.START_TAG, null, "owner");
									String text = pullParser.nextText();
									letter.setOwner(text);
									pullParser.require(XmlPullParser.END_TAG, null, "owner");
								} else if (tagName != null && tagName.equals("winner")) {
									pullParser.require(XmlPullParser.START_TAG, null, "winner");
									String text = pullParser.nextText();
									letter.setWinner(text);
									pullParser.require(XmlPullParser.END_TAG, null, "winner");
								} else if (tagName != null && tagName.equals("remaintime")) {
									pullParser.require(XmlPullParser.START_TAG, null, "remaintime");
									String text = pullParser.nextText();
									letter.setRemainTime(text);
									pullParser.require(XmlPullParser.END_TAG, null, "remaintime");
								} else if (tagName != null && tagName.equals("state")) {
									pullParser.require(XmlPullParser.START_TAG, null, "state");
									String text = pullParser.nextText();
									letter.setState(text);
									pullParser.require(XmlPullParser.END_TAG, null, "state");
								} else if (tagName != null && tagName.equals("award")) {
									pullParser.require(XmlPullParser.START_TAG, null, "award");
									String text = pullParser.nextText();
									letter.setAward(text);
									pullParser.require(XmlPullParser.END_TAG, null, "award");
								} else if (tagName != null && tagName.equals("cost")) {
									pullParser.require(XmlPullParser.START_TAG, null, "cost");
									String text = pullParser.nextText();
									letter.setCost(text);
									pullParser.require(XmlPullParser.END_TAG, null, "cost");
								} else if (tagName != null
										&& tagName.equals("members")) {
									pullParser.require(XmlPullParser.START_TAG, null,
											"members");
									// Members must be empty elements, as in the other member
									// lists, because next() steps from a member's start tag to its
									// end tag. Only uid, nickname, imgurl, isapplybattle and
									// isapply are read here; sex and score are not.
									while (pullParser.nextTag() != XmlPullParser.END_TAG) {
										tagName = pullParser.getName();
										if (tagName != null
												&& tagName.equals("member")) {
											ContestantListItem item = new ContestantListItem();
											item.setUid(pullParser.getAttributeValue(null,
													"uid"));
											item.setNickName(pullParser.getAttributeValue(null,
													"nickname"));
											item.setImgUrl(pullParser.getAttributeValue(null,
													"imgurl"));
											item.setIsapplybattle(pullParser.getAttributeValue(null,
													"isapplybattle"));
											item.setIsapply(pullParser.getAttributeValue(null,
													"isapply"));
											letter.addContestantListItem(item);
										}
										pullParser.next();
									}
									pullParser.require(XmlPullParser.END_TAG, null,
											"members");
								} else {
									pullParser.nextText();
								}
							}
							pkInfo.addApplyInfoListItem(letter);
							pullParser.require(XmlPullParser.END_TAG, null, "letter");
						} else {
							pullParser.nextText();
						}
					}
					pullParser.require(XmlPullParser.END_TAG, null, "letters");
				} else if (tagName != null && tagName.equals("msg")) {
					pullParser.require(XmlPullParser.START_TAG, null, "msg");
					String text = pullParser.nextText();
					pkInfo.setMsg(text);
					pullParser.require(XmlPullParser.END_TAG, null, "msg");
				} else if (tagName != null && tagName.equals("msginfo")) {
					pullParser.require(XmlPullParser.START_TAG, null, "msginfo");
					String text = pullParser.nextText();
					pkInfo.setMsgInfo(text);
					pullParser.require(XmlPullParser.END_TAG, null, "msginfo");
				} else {
					pullParser.nextText();
				}
			}
			pullParser.require(XmlPullParser.END_TAG, null, "xml");
			pullParser.next();
			pullParser.require(XmlPullParser.END_DOCUMENT, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return pkInfo;
	}

	/**
	 * 二进制包解析：逐个读取文件块并保存，遇到TEXT块时按登录信息解析
	 */
	private BaseInfo parseBinaryPackage(String requestKey, DataInputStream dis) throws Exception {
		// Reads a sequence of blocks until one named TEXT appears. Each block is a name, an int
		// length and that many bytes. Blocks before TEXT are saved as files when their name is one
		// plain component. TEXT is saved too and then parsed as login XML from memory, and its
		// result is returned without reading any further blocks.
		String fileName = "";
		BaseInfo baseInfo = null;
		// The loop ends only by returning: either at the TEXT block or on the first read failure.
		while (true) {
			byte[] data = null;
			try {
				fileName = BinaryUtil.readDisString(dis, 28);
				int size = BinaryUtil.readDisInt(dis);
				data = readBlock(dis, size);
			} catch (Exception e) {
				e.printStackTrace();
				return baseInfo;
			}
			// "TEXT".equals is used so a null name simply fails the test instead of throwing.
			if ("TEXT".equals(fileName)) {
				Apis.getInstance().getFileAccessor().saveStreamFile(fileName, data);
				// The block is parsed from an in-memory copy, so parseLogin sees only this block's
				// bytes and not the rest of the package.
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				baseInfo = parseLogin(requestKey, bais);
				return baseInfo;
			} else if (isPlainFileName(fileName)) {
				Apis.getInstance().getFileAccessor().saveStreamFile(fileName, data);
			}
		}
	}

	/**
	 * Accepts a name only when it is a single path component: non-null, non-empty, free of / and
	 * \, and neither . nor .. as a whole. Examples: "icon.png" passes; "a/icon.png", "..\x" and
	 * ".." fail.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& !name.equals(".") && !name.equals("..");
	}

	private static byte[] readBlock(DataInputStream dis, int size) throws IOException {
		// Reads exactly size bytes or throws. A negative size is rejected here, and size 0 skips
		// the loop and returns an empty array.
		if (size < 0) {
			throw new IOException("invalid block size: " + size);
		}
		// Initial capacity is capped at 8192, so a large declared size does not allocate a full
		// buffer before any data arrives; the output grows as bytes are written.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] buf = new byte[8192];
		int remaining = size;
		// read may return fewer bytes than asked, so the loop repeats until remaining reaches
		// zero. Example: size 20000 with full reads takes 8192, 8192, then 3616 bytes.
		while (remaining > 0) {
			int n = dis.read(buf, 0, Math.min(buf.length, remaining));
			// A negative count means the stream ended before size bytes arrived, and EOFException
			// reports the short block to the caller.
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Strict walk of a sim-rooted service reply whose service_prefix text becomes the result's
	 * URL; other text-only children are skipped.
	 */
	private BaseInfo parseService(String requestKey, InputStream is) throws Exception {
		XmlPullParser pullParser = null;
		BaseInfo baseInfo = null;
		try {
			pullParser = new KXmlParser();
			pullParser.setInput(is, null);
			pullParser.nextTag();
			String rootName = pullParser.getName();
			if (rootName == null || !rootName.equals("sim")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			baseInfo = getBaseInfo(requestKey);
			baseInfo.setRequestKey(requestKey);
			// isOccurError runs before the structure walk. When it reports an error, the partly
			// filled baseInfo is returned at once, and the finally block still closes the stream.
			if (isOccurError(rootName, pullParser, baseInfo)) {
				return baseInfo;
			}
			pullParser.require(XmlPullParser.START_TAG, null, "sim");
			while (pullParser.nextTag() != XmlPullParser.END_TAG) {
				String tagName = pullParser.getName();
				if (tagName != null && tagName.equals("service_prefix")) {
					pullParser.require(XmlPullParser.START_TAG, null, "service_prefix");
					String text = pullParser.nextText();
					baseInfo.setUrl(text);
					pullParser.require(XmlPullParser.END_TAG, null, "service_prefix");
				} else {
					pullParser.nextText();
				}
			}
			pullParser.require(XmlPullParser.END_TAG, null, "sim");
			pullParser.next();
			pullParser.require(XmlPullParser.END_DOCUMENT, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return baseInfo;
	}

	/* 应战设置 */
	private BaseInfo parseGauntlet(String requestKey, InputStream is)
			throws Exception {
		// Buffers the body, decodes UTF-8, strips line breaks and scans events leniently. It fills
		// a ChallengeInfo with name, owner, cost and SMS text, and adds one contestant for each
		// start tag that has attributes. Parse and read errors are printed, and the partial result
		// is returned.
		byte[] b = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			while (true) {
				int c = is.read();
				if (c != -1) {
					baos.write(c);
				} else {
					b = baos.toByteArray();
					baos.close();
					break;
				}
			}
		} catch (Exception e) {
			throw e;
		}

		String xmlString = new String(b, "UTF-8");
		System.out.println(xmlString);
		xmlString = xmlString.replace("\n", "");
		xmlString = xmlString.replace("\r", "");
		// A bare '&' is not well-formed XML, so every '&' becomes "(and)" before parsing. It is
		// turned back only for uid, nickname and imgurl attributes and for name, owner and
		// smscontent text; sex and cost keep "(and)". Entities are not resolved, e.g. "a&amp;b"
		// reads back as "a&amp;b". Any "(and)" already in the body also comes out as "&".
		xmlString = xmlString.replace("&", "(and)"); // 先替换&，取值时再还原
		StringReader reader = new StringReader(xmlString);

		// The key's result object must be a ChallengeInfo, or this cast throws before parsing.
		ChallengeInfo result = (ChallengeInfo) getBaseInfo(requestKey);
		result.setRequestKey(requestKey);
		String currentProperty = "";

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(reader);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					currentProperty = xpp.getName();
					
					// Any start tag with at least one attribute adds a contestant, whatever its
					// name. Attributes other than uid, nickname, sex and imgurl are ignored, so <m
					// uid="5" other="1"/> adds an item with only uid set.
					if (xpp.getAttributeCount() > 0) {
						ContestantListItem g = new ContestantListItem();
						for(int i = 0; i < xpp.getAttributeCount(); i++) {
							String g_name;
							if(xpp.getAttributeName(i).equals("uid")) {
								g_name = xpp.getAttributeValue(i).replace("(and)", "&");
								g.setUid(g_name);
							}
							else if(xpp.getAttributeName(i).equals("nickname")) {
								g_name = xpp.getAttributeValue(i).replace("(and)", "&");
								g.setNickName(g_name);
							}
							else if(xpp.getAttributeName(i).equals("sex")) {
								g.setSex(xpp.getAttributeValue(i));
							}
							else if(xpp.getAttributeName(i).equals("imgurl")) {
								g_name = xpp.getAttributeValue(i).replace("(and)", "&");
								g.setImgUrl(g_name);
							}
						}
						result.addContestantListItem(g);
					}
					
					break;
				case XmlPullParser.END_TAG:
					currentProperty = "";
					break;
				case XmlPullParser.TEXT:

					// Text is credited to the most recent start tag under any parent, and each
					// further name, owner, cost or smscontent text calls its setter again.
					if (currentProperty.equals("name")) {
						String g_name = xpp.getText().replace("(and)", "&");
						result.setName(g_name);
					}
					else if (currentProperty.equals("owner")) {
						String g_name = xpp.getText().replace("(and)", "&");
						result.setOwner(g_name);
					}
					else if (currentProperty.equals("cost")) {
						result.setCost(xpp.getText());
					}
					else if (currentProperty.equals("smscontent")) {
						String g_sms = xpp.getText().replace("(and)", "&");
						result.setSmsContent(g_sms);
					}

					
					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			// XML and read errors stop the scan and are swallowed, so contestants and fields
			// gathered up to that point are returned.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
	
	
	/**
	 * PK大厅对战结果解析
	 */
	private BaseInfo parsePKBattleResult(String requestKey, InputStream is) throws Exception {
		// Strict walk of the battle result reply, with the same letters, letter and members
		// nesting as parseHallApplyBattle. Here each letter also takes isover, and a winner child
		// would be skipped as unknown. Members carry sex, cost, score and iswin, and letters are
		// added with addBattleInfoListItem.
		XmlPullParser pullParser = null;
		PKInfo pkInfo = null;
		try {
			pullParser = new KXmlParser();
			pullParser.setInput(is, null);
			pullParser.nextTag();
			String rootName = pullParser.getName();
			Log.d("-------parseHallBattleResult----------", "rootName----->" + rootName);
			if (rootName == null || !rootName.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			pkInfo = (PKInfo) getBaseInfo(requestKey);
			pkInfo.setRequestKey(requestKey);
			pullParser.require(XmlPullParser.START_TAG, null, "xml");
			while (pullParser.nextTag() != XmlPullParser.END_TAG) {
				String tagName = pullParser.getName();
				if (tagName != null && tagName.equals("st")) {
					pullParser.require(XmlPullParser.START_TAG, null, "st");
					String text = pullParser.nextText();
					pkInfo.setSt(text);
					pullParser.require(XmlPullParser.END_TAG, null, "st");
				}
				else if (tagName != null && tagName.equals("letters")) {
					pullParser.require(XmlPullParser.START_TAG, null, "letters");
					while (pullParser.nextTag() != XmlPullParser.END_TAG) {
						tagName = pullParser.getName();
						if (tagName != null && tagName.equals("letter")) {
							ChallengeInfo letter = new ChallengeInfo();
							pullParser.require(XmlPullParser.START_TAG, null, "letter");
							while (pullParser.nextTag() != XmlPullParser.END_TAG) {
								tagName = pullParser.getName();
								if (tagName != null && tagName.equals("battleid")) {
									pullParser.require(XmlPullParser.START_TAG, null, "battleid");
									String text = pullParser.nextText();
									letter.setBattleId(text);
									pullParser.require(XmlPullParser.END_TAG, null, "battleid");
								} else if (tagName != null && tagName.equals("name")) {
									pullParser.require(XmlPullParser.START_TAG, null, "name");
									String text = pullParser.nextText();
									letter.setName(text);
									pullParser.require(XmlPullParser.END_TAG, null, "name");
								} else if (tagName != null && tagName.equals("owner")) {
									pullParser.require(XmlPullParser.START_TAG, null, "owner");
									String text = pullParser.nextText();
									letter.setOwner(text);
									pullParser.require(XmlPullParser.END_TAG, null, "owner");
								} else if (tagName != null && tagName.equals("remaintime")) {
									pullParser.require(XmlPullParser.START_TAG, null, "remaintime");
									String text = pullParser.nextText();
									letter.setRemainTime(text);
									pullParser.require(XmlPullParser.END_TAG, null, "remaintime");
								} else if (tagName != null && tagName.equals("state")) {
									pullParser.require(XmlPullParser.START_TAG, null, "state");
									String text = pullParser.nextText();
									letter.setState(text);
									pullParser.require(XmlPullParser.END_TAG, null, "state");
								} else if (tagName != null && tagName.equals("award")) {
									pullParser.require(XmlPullParser.START_TAG, null, "award");
									String text = pullParser.nextText();
									letter.setAward(text);
									pullParser.require(XmlPullParser.END_TAG, null, "award");
								} else if (tagName != null && tagName.equals("isover")) {
									pullParser.require(XmlPullParser.START_TAG, null, "isover");
									String text = pullParser.nextText();
									letter.setIsover(text);
									pullParser.require(XmlPullParser.END_TAG, null, "isover");
								} else if (tagName != null
										&& tagName.equals("members")) {
									pullParser.require(XmlPullParser.START_TAG, null, "members");
									// Members must be empty elements, because next() after the
									// attributes has to reach the member end tag.
									while (pullParser.nextTag() != XmlPullParser.END_TAG) {
										tagName = pullParser.getName();
										if (tagName != null
												&& tagName.equals("member")) {
											ContestantListItem item = new ContestantListItem();
											item.setUid(pullParser.getAttributeValue(null, "uid"));
											item.setNickName(pullParser.getAttributeValue(null, "nickname"));
											item.setSex(pullParser.getAttributeValue(null, "sex"));

											item.setImgUrl(pullParser.getAttributeValue(null, "imgurl"));
											item.setCost(pullParser.getAttributeValue(null, "cost"));
											item.setScore(pullParser.getAttributeValue(null, "score"));
											item.setIswin(pullParser.getAttributeValue(null, "iswin"));

											item.setIsapplybattle(pullParser.getAttributeValue(null,"isapplybattle"));
											item.setIsapply(pullParser.getAttributeValue(null, "isapply"));
											// These log lines read the same attributes again for
											// output only and do not change the item.
											Log.d("-------parseHallBattleResult----------", "nickname----->" + pullParser.getAttributeValue(null, "nickname"));
											Log.d("-------parseHallBattleResult----------", "iswin----->" + pullParser.getAttributeValue(null, "iswin"));
											Log.d("-------parseHallBattleResult----------", "score----->" + pullParser.getAttributeValue(null, "score"));

											letter.addContestantListItem(item);
										}
										pullParser.next();
									}
									pullParser.require(XmlPullParser.END_TAG, null, "members");
								} else {
									pullParser.nextText();
								}
							}
							pkInfo.addBattleInfoListItem(letter);
							pullParser.require(XmlPullParser.END_TAG, null, "letter");
						} else {
							pullParser.nextText();
						}
					}
					pullParser.require(XmlPullParser.END_TAG, null, "letters");
				} else if (tagName != null && tagName.equals("msg")) {
					pullParser.require(XmlPullParser.START_TAG, null, "msg");
					String text = pullParser.nextText();
					pkInfo.setMsg(text);
					pullParser.require(XmlPullParser.END_TAG, null, "msg");
				} else if (tagName != null && tagName.equals("msginfo")) {
					pullParser.require(XmlPullParser.START_TAG, null, "msginfo");
					String text = pullParser.nextText();
					pkInfo.setMsgInfo(text);
					pullParser.require(XmlPullParser.END_TAG, null, "msginfo");
				} else {
					pullParser.nextText();
				}
			}
			pullParser.require(XmlPullParser.END_TAG, null, "xml");
			pullParser.next();
			pullParser.require(XmlPullParser.END_DOCUMENT, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return pkInfo;
	}
	

	

	/*应战结果回调*/
	private BaseInfo parseGauntletResult(String requestKey, InputStream is) throws Exception {
		// Same buffered, lenient handling as parseUpdateUserInfoMsg. The body is read to its end,
		// decoded as UTF-8, stripped of CR and LF, and only the st text is used. success is true
		// exactly when that text is "0", so <st>1</st> gives false.
		byte[] b = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
        try {
        	while(true) {
            	int c = is.read();
            	if(c != -1)
            		baos.write(c);
            	else{
            		b = baos.toByteArray();
            		baos.close();
            		break;
            	}
            }
		} catch (Exception e) {
			throw e;
		}
        
        String xmlString = new String(b, "UTF-8");
        System.out.println(xmlString);
		xmlString = xmlString.replace("\n", "");
		xmlString = xmlString.replace("\r", "");
		StringReader reader = new StringReader(xmlString);

		// The key's result object must be a GauntletResult, or this cast throws before parsing.
		GauntletResult result = (GauntletResult) getBaseInfo(requestKey);
		result.setRequestKey(requestKey);
		String currentProperty = "";

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(reader);
			int eventType = xpp.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){  
	            switch (eventType){  
	                case XmlPullParser.START_TAG:  
	                	currentProperty = xpp.getName();
	                    break;  
	                case XmlPullParser.END_TAG:  
	                	currentProperty = "";
	            		break;
	            	case XmlPullParser.TEXT:
	            		
	            		if (currentProperty.equals("st")) {
	            			result.setSuccess(xpp.getText().equals("0"));
	            		}
		                    
		                break;  
	                }
	            eventType = xpp.next();  
	        } 
		} catch (XmlPullParserException e) {
			// Errors are printed and swallowed, and the result is returned with success possibly
			// unset.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return result;
	}
	
	
	
	
	/**
	 * 游戏列表
	 */
	private BaseInfo GamelistDown(String requestKey, InputStream is) throws Exception {
		
		// Strict walk of the game list reply. st is kept as text, and each empty game element
		// under games becomes a PkgameListItem built from its attributes and added with Addgame in
		// document order. The star attribute feeds setgamelevel.
		XmlPullParser pullParser = null;
		PkgameListInfo gameListInfo = null;
		try {
			pullParser = new KXmlParser();
			pullParser.setInput(is, null);
			pullParser.nextTag();
			String rootName = pullParser.getName();
			if (rootName == null || !rootName.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			gameListInfo = (PkgameListInfo) getBaseInfo(requestKey);
			gameListInfo.setRequestKey(requestKey);
			pullParser.require(XmlPullParser.START_TAG, null, "xml");
			while (pullParser.nextTag() != XmlPullParser.END_TAG) {
				String tagName = pullParser.getName();
				if (tagName != null && tagName.equals("st")) {
					pullParser.require(XmlPullParser.START_TAG, null, "st");
					String text = pullParser.nextText();
					gameListInfo.setSt(text);
					pullParser.require(XmlPullParser.END_TAG, null, "st");
				} else if (tagName != null && tagName.equals("games")) {
					pullParser.require(XmlPullParser.START_TAG, null, "games");
					// next() after the attributes must reach the game's end tag, so each game must
					// be an empty element. Content inside one ends this loop early and makes the
					// games end-tag check throw.
					while (pullParser.nextTag() != XmlPullParser.END_TAG) {
						tagName = pullParser.getName();
						if (tagName != null && tagName.equals("game")) {
							PkgameListItem item = new PkgameListItem ();
							
							item.setgameName(pullParser.getAttributeValue(null, "name"));
							item.setId(pullParser.getAttributeValue(null, "id"));
							item.setgameIconUrl(pullParser.getAttributeValue(null, "imgurl"));
							item.setgamesize(pullParser.getAttributeValue(null, "size"));
							item.setgamelevel(pullParser.getAttributeValue(null, "star"));
							item.setgameUsercount(pullParser.getAttributeValue(null, "usercount"));
							item.setgameDownUrl(pullParser.getAttributeValue(null, "downurl"));
							item.setapkinnerpkgname(pullParser.getAttributeValue(null, "apkinnerpkgname"));
							gameListInfo.Addgame(item);
						}
						pullParser.next();
					}
					
					pullParser.require(XmlPullParser.END_TAG, null, "games");
				} else { 
					pullParser.nextText(); 
				}
			}
			pullParser.require(XmlPullParser.END_TAG, null, "xml");
			pullParser.next();
			pullParser.require(XmlPullParser.END_DOCUMENT, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return gameListInfo;
	}	
	
	
	
	// 内置的游戏列表
	private PkgameListInfo additem(PkgameListInfo Info)
	{
		// Appends twelve built-in games to the given list, in the order of the Addgame calls
		// below, and returns the same object it was given. Every value is a string literal: sizes
		// and user counts are kept as text, and apkinnerpkgname is left unset.
		PkgameListItem item = new PkgameListItem ();

		item.setgameName("雪山大冒险");
		item.setId("4766");
		item.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/xsdmx_h_1.png");
		item.setgamesize("24039743");
		item.setgameUsercount("9054");
		item.setgameDownUrl("http://downloads.example/cogame/wap05/gapk.jsp?url=1163-13-3-H-13311jQIk6MxBj6pDn98-1-r8n6tvqJP2-/2013083015_xsdmx.52782.apk");
		
		PkgameListItem item1 = new PkgameListItem ();

		item1.setgameName("绝密行动");
		item1.setId("4768");
		item1.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/jmxd_h_2.png");
		item1.setgamesize("22146730");
		item1.setgameUsercount("9048");
		item1.setgameDownUrl("http://downloads.example/cogame/wap05/gapk.jsp?url=1156-13-3-H-13311jQIk6MxBj6pDn98-1-Q8ev2RL8gr-/2013091114_jmxd.52832.apk");

		
		PkgameListItem item2 = new PkgameListItem ();

		item2.setgameName("现代战争-搏击长空");
		item2.setId("4767");
		item2.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/xdzzbjck_h_1.png");
		item2.setgamesize("9836854");
		item2.setgameUsercount("9001");
		item2.setgameDownUrl("http://downloads.example/cogame/wap05/gapk.jsp?url=1159-13-3-H-13311jQIk6MxBj6pDn98-1-qnYuxKVOKt-/2013080617_xdzzbjck.5220d.apk");
		
		PkgameListItem item3 = new PkgameListItem ();

		item3.setgameName("超级玛丽");
		item3.setId("4765");
		item3.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/chaojimali_h_1.png");
		item3.setgamesize("4330398");
		item3.setgameUsercount("10002");
		item3.setgameDownUrl("http://downloads.example/cogame/wap05/gapk.jsp?url=610-13-3-H-13311jQIk6MxBj6pDn98-1-JIU2ft5me8-/2013091111_chaojimali.52612.apk");
		
		PkgameListItem item4 = new PkgameListItem ();
		
		item4.setgameName("金字塔大逃亡");
		item4.setId("4757");
		item4.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/jztdtw_h_1.png");
		item4.setgamesize("15653931");
		item4.setgameUsercount("9078");
		item4.setgameDownUrl("http://downloads.example/cogame/wap05/gapk.jsp?url=1114-13-3-H-13311jQIk6MxBj6pDn98-1-6Fl8YBdESK-/2013072515_jztdtw.52781.apk");
		
		PkgameListItem item5 = new PkgameListItem ();
		item5.setgameName("捕鱼之星-深海巨兽");
		item5.setId("4760");
		item5.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/buyuzhixing_h_1.png");
		item5.setgamesize("22971222");
		item5.setgameUsercount("11986");
		item5.setgameDownUrl("http://downloads.example/cogame/wap05/gapk.jsp?url=25-13-3-H-13311jQIk6MxBj6pDn98-1-lHKL56UNuK-/2013091311_byzx.52191.apk");
		
		PkgameListItem item6 = new PkgameListItem ();
		
		item6.setgameName("地下城魔女与勇士");
		item6.setId("4758");
		item6.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/dxcysymn_h_1.png");
		item6.setgamesize("16777467");
		item6.setgameUsercount("9074");
		item6.setgameDownUrl("http://downloads.example/cogame/wap05/gapk.jsp?url=1096-13-3-H-13311jQIk6MxBj6pDn98-1-l7cWW6KFVj-/2013092611_dxcysymn.52055.apk");
		
		PkgameListItem item7 = new PkgameListItem ();
		
		item7.setgameName("格斗之王");
		item7.setId("4762");
		item7.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/gdzw_h.png");
		item7.setgamesize("8524223");
		item7.setgameUsercount("8903");
		item7.setgameDownUrl("http://downloads.example/cogame/wap05/gapk.jsp?url=482-13-3-H-13311jQIk6MxBj6pDn98-1-BcmqBctPc4-/2013090616_gdzw.52313.apk");
		
		PkgameListItem item8 = new PkgameListItem ();
		
		item8.setgameName("战三国");
		item8.setId("4769");
		item8.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/zsg_h_1.png");
		item8.setgamesize("16939391");
		item8.setgameUsercount("12554");
		item8.setgameDownUrl("http://downloads.example/cogame/wap05/gapk.jsp?url=1181-13-3-H-13311jQIk6MxBj6pDn98-1-TCSN3FVryg-/2013091717_zsg.520h1.apk");
		
		PkgameListItem item9 = new PkgameListItem ();
		item9.setgameName("娘来救你");
		item9.setId("4764");
		item9.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/nljn_h_1.png");
		item9.setgamesize("5978169");
		item9.setgameUsercount("7952");
		item9.setgameDownUrl("http://downloads.example/cogame/wap05/gapk.jsp?url=1120-13-3-H-13311jQIk6MxBj6pDn98-1-XiOQv6OxwU-/2013092511_nljn.52895.apk");

		PkgameListItem item11 = new PkgameListItem ();
		item11.setgameName("赤色要塞");
		item11.setId("4756");
		item11.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/chiseyaosai_h_1.png");
		item11.setgamesize("3222761");
		item11.setgameUsercount("9645");
		item11.setgameDownUrl("http://downloads.example/cogame/wap05/gapk.jsp?url=1084-13-3-H-13311jQIk6MxBj6pDn98-1-qnYm6vV6Vl-/2013091213_csys.520c2.apk");
		
		PkgameListItem item12 = new PkgameListItem ();
		item12.setgameName("顶蘑菇4");
		item12.setId("4759");
		item12.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/dingmogu4_h_1.png");
		item12.setgamesize("5078987");
		item12.setgameUsercount("7952");
		item12.setgameDownUrl("http://downloads.example/cogame/wap05/gapk.jsp?url=1042-13-3-H-13311jQIk6MxBj6pDn98-1-bWLm6bYu3N-/2013052217_dingmogu4.52319.apk");
		
		// Levels are set in a separate pass; each call pairs with the item of the same variable
		// name, and there is no item10.
		item.setgamelevel("5");
		item1.setgamelevel("4");
		item2.setgamelevel("5");
		item3.setgamelevel("5");
		item4.setgamelevel("4");
		item5.setgamelevel("4");
		item6.setgamelevel("5");
		item7.setgamelevel("5");
		item8.setgamelevel("4");
		item9.setgamelevel("4");
		item11.setgamelevel("3");
		item12.setgamelevel("2");
		
		// The order of these calls is the order in which the items are added to Info.
		Info.Addgame(item);
		Info.Addgame(item1);
		Info.Addgame(item2);
		Info.Addgame(item3);
		Info.Addgame(item4);
		Info.Addgame(item5);
		Info.Addgame(item6);
		Info.Addgame(item7);
		Info.Addgame(item8);
		Info.Addgame(item9);
		Info.Addgame(item11);
		Info.Addgame(item12);
		
		return Info;
	}

	
	/**
	 * 好友排行榜
	 */
	private BaseInfo parseTopBoard(String requestKey, InputStream is) throws Exception {
		// Lenient, state-driven parse of the leaderboard. The body is buffered and stripped of
		// line breaks, and each text event is routed by its enclosing tag. Player fields go to the
		// UserInfo opened by the latest pker tag, while a rank before any pker, and every score,
		// go to the shared Apis.userInfo.
		byte[] b = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
        try {
        	while(true) {
            	int c = is.read();
            	if(c != -1)
            		baos.write(c);
            	else{
            		b = baos.toByteArray();
            		baos.close();
            		break;
            	}
            }
		} catch (Exception e) {
			throw e;
		}
        
        String xmlString = new String(b, "UTF-8"); 
        System.out.println(xmlString);
		xmlString = xmlString.replace("\n", "");
		xmlString = xmlString.replace("\r", "");
		StringReader reader = new StringReader(xmlString);

		TopBoardListInfo result = (TopBoardListInfo) getBaseInfo(requestKey);
		result.setRequestKey(requestKey);
		// gamer is the player being built. It is replaced at each pker start tag and stays
		// non-null from then on.
		UserInfo gamer = null;
		String currentProperty = "";
		// Holds the last imgurl text, used as a prefix for each later upic. Example: imgurl "img/"
		// followed by upic "7.png" gives "img/7.png"; an upic before any imgurl gets the empty
		// prefix.
		String playerIcoUrlRoot = "";
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(reader);
			int eventType = xpp.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){  
	            switch (eventType){  
	                case XmlPullParser.START_TAG:  
	                	currentProperty = xpp.getName();
	                	if (currentProperty.equals("pker"))
	                		gamer = new UserInfo();
	                
	                    break;  
	                case XmlPullParser.END_TAG:  
	                	currentProperty = "";
	            		break;
	            	case XmlPullParser.TEXT:
	            		
	            		if (currentProperty.equals("st")) {
		                    // The st text is read and discarded; it does not affect the result.
		                    xpp.getText();
	            		} else if (currentProperty.equals("imgurl")) {
		                    playerIcoUrlRoot = xpp.getText();  
	            		} else if (currentProperty.equals("rank")) {
	            			//一个特例，当gamer为null时，即本人分数栏
	            			if (gamer != null) { 
		            			// Because gamer is never reset to null, only a rank that comes
		            			// before the first pker reaches Apis.userInfo; later ranks go to
		            			// the latest player.
		            			gamer.setRank(xpp.getText());
	            			}
	            			else {
	            				Apis.userInfo.setRank(xpp.getText());
	            			}
		                }
	            		else if (currentProperty.equals("name")) {
		                    // name, levelscore and upic need a pker seen earlier. Before one,
		                    // gamer is null and the setter call throws NullPointerException, which
		                    // the catches below do not handle, so it leaves the method.
		                    gamer.setNickName(xpp.getText());  
		                }
	            		else if (currentProperty.equals("levelscore")) {
		                    gamer.setHistoryScore(xpp.getText());  
		                }
	            		else if (currentProperty.equals("upic")) {
		                    gamer.setImgUrl(playerIcoUrlRoot + xpp.getText());
		                }
	            		else if (currentProperty.equals("level")) {
	            			// A player is added when its level text arrives, not at the pker end
	            			// tag. A pker whose level element is missing or empty is never added,
	            			// and fields that come after level still change the already-added
	            			// object. The level value itself is not stored.
	            			result.AddPlayer(gamer);
	            		}
	            		else if (currentProperty.equals("score")) {
	            			
		                    // Any score text, at any depth, overwrites the history score of the
		                    // shared Apis.userInfo.
		                    Apis.userInfo.setHistoryScore(xpp.getText());
		                }
	            		
		                    
		                break;  
	                }
	            eventType = xpp.next();  
	        } 
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return result;
        
		
	}
	
	/**
	 * 下载统计回调
	 */
	private BaseInfo parseDown(String requestKey, InputStream is) throws Exception {
		// Strict walk of the download report reply that keeps only st; other text-only children
		// are skipped.
		XmlPullParser pullParser = null;
		BaseInfo baseInfo = null;
		try {
			pullParser = new KXmlParser();
			pullParser.setInput(is, null);
			pullParser.nextTag();
			String rootName = pullParser.getName();
			if (rootName == null || !rootName.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			baseInfo = getBaseInfo(requestKey);
			baseInfo.setRequestKey(requestKey);
			pullParser.require(XmlPullParser.START_TAG, null, "xml");
			while (pullParser.nextTag() != XmlPullParser.END_TAG) {
				String tagName = pullParser.getName();
				if (tagName != null && tagName.equals("st")) {
					pullParser.require(XmlPullParser.START_TAG, null, "st");
					String text = pullParser.nextText();
					baseInfo.setSt(text);
					pullParser.require(XmlPullParser.END_TAG, null, "st");
				} else {
					pullParser.nextText();
				}
			}
			pullParser.require(XmlPullParser.END_TAG, null, "xml");
			pullParser.next();
			pullParser.require(XmlPullParser.END_DOCUMENT, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return baseInfo;
	}
	
	
	
	/* 切换挑战对手 */
	private BaseInfo parseChangeGauntlet(String requestKey, InputStream is)
			throws Exception {
		// Same buffering and & swap as parseGauntlet, but only start tags are handled. Each start
		// tag with attributes adds a contestant built from uid, nickname, sex and imgurl, and all
		// text, including name or owner, is ignored.
		byte[] b = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			while (true) {
				int c = is.read();
				if (c != -1) {
					baos.write(c);
				} else {
					b = baos.toByteArray();
					baos.close();
					break;
				}
			}
		} catch (Exception e) {
			throw e;
		}

		String xmlString = new String(b, "UTF-8");
		System.out.println(xmlString);
		xmlString = xmlString.replace("\n", "");
		xmlString = xmlString.replace("\r", "");
		// (and) is turned back into & only in uid, nickname and imgurl below; sex keeps it as
		// read.
		xmlString = xmlString.replace("&", "(and)"); // 先替换&，取值时再还原
		StringReader reader = new StringReader(xmlString);

		ChallengeInfo result = (ChallengeInfo) getBaseInfo(requestKey);
		result.setRequestKey(requestKey);

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(reader);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// The tag name is not used; contestants are recognised only by having
					// attributes.
					xpp.getName();
					
					if (xpp.getAttributeCount() > 0) {
						ContestantListItem g = new ContestantListItem();
						for(int i = 0; i < xpp.getAttributeCount(); i++) {
							String g_name;
							if(xpp.getAttributeName(i).equals("uid")) {
								g_name = xpp.getAttributeValue(i).replace("(and)", "&");
								g.setUid(g_name);
							}
							else if(xpp.getAttributeName(i).equals("nickname")) {
								g_name = xpp.getAttributeValue(i).replace("(and)", "&");
								g.setNickName(g_name);
							}
							else if(xpp.getAttributeName(i).equals("sex")) {
								g.setSex(xpp.getAttributeValue(i));
							}
							else if(xpp.getAttributeName(i).equals("imgurl")) {
								g_name = xpp.getAttributeValue(i).replace("(and)", "&");
								g.setImgUrl(g_name);
							}
						}
						result.addContestantListItem(g);
					}
					
					break;
				
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			// Parse and read errors are printed and swallowed, and the contestants collected so
			// far are returned.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
