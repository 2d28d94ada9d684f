package com.norvavel.pkgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.norvavel.pkgame.service.ConsumerDataListener;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.service.vo.GauntletResult;
import com.norvavel.pkgame.service.vo.HallInfo;
import com.norvavel.pkgame.service.vo.PKInfo;
import com.norvavel.pkgame.service.vo.PkgameListInfo;
import com.norvavel.pkgame.service.vo.PkgameListItem;
import com.norvavel.pkgame.service.vo.TopBoardListInfo;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.service.vo.UserInfo;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Each MobileEduService call the screens make, against the server's stand-in, through the parsers. */
@RunWith(RobolectricTestRunner.class)
public class ServerRepliesTest {
	static final MobileEduService svc = MobileEduService.getInstance();
	GameServer s;

	static class Reply implements ConsumerDataListener {
		volatile BaseInfo info;
		volatile Exception error;

		public void onFinished(String key, BaseInfo i) {
			info = i;
		}

		public void onError(String key, Exception e) {
			error = e;
		}

		public void showConnectionProgress(int style) {
		}

		public void closeConnectionProgress() {
		}

		public void notifyDownState(String storage, String fileName, int state) {
		}

		public void notifyDownAction(String fileName, int currentSize, int total) {
		}

		public void notifyDownFinished(String storage, String fileName) {
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends BaseInfo> T call(String key, Consumer<ConsumerDataListener> request) throws Exception {
		Reply r = new Reply();
		request.accept(r);
		assertTrue(PkHost.waitFor(() -> r.info != null || r.error != null));
		assertNull(r.error);
		assertEquals(key, r.info.getRequestKey());
		return (T) r.info;
	}

	static String members(List<ContestantListItem> l) {
		List<String> s = new ArrayList<String>();
		for (ContestantListItem c : l) {
			s.add(c.getUid() + "/" + c.getNickName() + "/" + c.getScore() + "/" + c.getIswin() + "/"
					+ c.getIsapplybattle() + "/" + c.getIsapply());
		}
		return s.toString();
	}

	@Before
	public void start() throws Exception {
		s = PkHost.start("10001");
		s.addUser("10001", "Tom", 1000, 300);
		s.addUser("10002", "Ann", 800, 500);
		s.addUser("10003", "Bob", 600, 100);
	}

	@After
	public void stop() {
		s.stop();
	}

	@Test
	public void profileHallGameListAndTopBoard() throws Exception {
		s.addGame("连连看", "com.x.llk", new byte[1234], 4, 900);
		GauntletResult r = call("902020", l -> svc.updateUserInfo(l, "Ann", "1", "1", "a@b.c", "138"));
		assertFalse("a nickname in use is refused", r.isSuccess());
		r = call("902020", l -> svc.updateUserInfo(l, "汤姆", "1", "1", "t@b.c", "139"));
		assertTrue(r.isSuccess());
		BaseInfo icon = call("902040", l -> svc.updateUserIcon(l, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertEquals("0", icon.getSt());
		assertTrue(s.user("10001").iconSet);

		HallInfo hall = call("901020", l -> svc.queryPkHall(l, "c00"));
		assertEquals("0", hall.getSt());
		assertEquals("0", hall.getBattleTip());
		assertEquals(1, hall.getAdList().size());
		assertTrue(hall.getAdList().get(0).getGoUrl().startsWith(s.base() + "/apk/"));
		assertTrue(hall.getAdList().get(0).getImgUrl().startsWith(s.base() + "/img/"));
		UserInfo me = hall.getUserInfo();
		assertEquals("汤姆|1000|1|139|t@b.c|2|300|1|1", me.getNickName() + "|" + me.getBean() + "|" + me.getSex() + "|"
				+ me.getMobile() + "|" + me.getEmail() + "|" + me.getRank() + "|" + me.getWeekScore() + "|"
				+ me.getIsSetIcon() + "|" + me.getIsSetNickName());

		PkgameListInfo list = call("902030", l -> svc.GetGamelistInfo(l));
		PkgameListItem game = list.Getgamelist().get(0);
		assertEquals("连连看|1234|4|900|0", game.getgameName() + "|" + game.getgamesize() + "|" + game.getgamelevel()
				+ "|" + game.getgameUsercount() + "|" + game.getgamestate());
		assertTrue(game.getgameDownUrl().startsWith(s.base() + "/apk/"));

		Apis.userInfo = me; // as PkHallActivity keeps it
		me.setRank(null);
		TopBoardListInfo top = call("903000", l -> svc.queryTopBoard(l));
		assertEquals("2", me.getRank());
		assertEquals("300", me.getHistoryScore());
		List<String> board = new ArrayList<String>();
		for (UserInfo u : top.GetTopBoardlist()) {
			board.add(u.getNickName() + ":" + u.getHistoryScore());
		}
		assertEquals("[Ann:500, 汤姆:300, Bob:100]", board.toString());
		assertEquals(s.base() + "/img/u/10002.png", top.GetTopBoardlist().get(0).getImgUrl());
	}

	@Test
	public void challengeLettersFromTemplateToResults() throws Exception {
		ChallengeInfo t = call("902000", l -> svc.queryPkGauntlet(l));
		assertEquals("Tom的战书|Tom|100", t.getName() + "|" + t.getOwner() + "|" + t.getCost());
		assertTrue(t.getSmsContent().startsWith("Tom向你下了战书"));
		assertEquals("[10002/Ann/null/null/null/null, 10003/Bob/null/null/null/null]",
				members(t.getContestantList()));
		ChallengeInfo c = call("902011", l -> svc.changePkGauntlet(l));
		assertEquals(2, c.getContestantList().size());
		assertNull(c.getName());

		String xml = "<xml><a>sendbattleusecurrentscorev06</a><cmd>sendbattleusecurrentscorev06</cmd><uid>10001</uid>"
				+ "<letter><name>Tom的战书</name><owner>Tom</owner><award>300</award><cost>100</cost><mycost>100</mycost>"
				+ "<contactnum>0</contactnum><members><member uid= \"10002\" nickname= \"Ann\" sex= \"0\" imgurl= \"\" "
				+ "cost= \"100\" /></members></letter></xml>";
		assertTrue(((GauntletResult) call("902010", l -> svc.submitPkGauntlet(l, xml))).isSuccess());
		assertEquals(900, s.user("10001").bean);

		Apis.Uid = "10002";
		PKInfo apply = call("901110", l -> svc.queryPkApply(l));
		ChallengeInfo letter = apply.getApplyInfoList().get(0);
		assertEquals("Tom的战书|Tom|300|100|0", letter.getName() + "|" + letter.getOwner() + "|" + letter.getAward()
				+ "|" + letter.getCost() + "|" + letter.getState());
		assertEquals("[10001/Tom/null/null/0/1, 10002/Ann/null/null/1/0]", members(letter.getContestantList()));

		UploadReturnInfo up = call("901100",
				l -> svc.uploadGameScore(l, "200", letter.getBattleId(), letter.getCost(), "1"));
		assertEquals("0|1|1|0|300|100", up.getSt() + "|" + up.getIsBattle() + "|" + up.getIsGameFinish() + "|"
				+ up.getIsWin() + "|" + up.getBattleAward() + "|" + up.getBattleCost());
		assertEquals("[10001/Tom/300/1/0/1, 10002/Ann/200/0/0/1]", members(up.getChallengerInfos()));
		// answered: no letters left (PKInfo keeps a list only once an item is added)
		assertNull(((PKInfo) call("901110", l -> svc.queryPkApply(l))).getApplyInfoList());

		Apis.Uid = "10001";
		PKInfo results = call("901120", l -> svc.queryBattleResult(l));
		ChallengeInfo done = results.getBattleInfoList().get(0);
		assertEquals("1|Tom的战书", done.getIsover() + "|" + done.getName());
		assertEquals("[10001/Tom/300/1/0/1, 10002/Ann/200/0/0/1]", members(done.getContestantList()));
		assertEquals(1200, s.user("10001").bean);
	}
}
