/*
 * Shows the pending challenge letters from the server, one swipeable page each, and lets the
 * player answer the selected letter by submitting a stored score or by starting a new game.
 * onCreate builds the pager and sends queryPkApply. The reply reaches handlerDisplay, which stores
 * it in info and calls initPagerView to inflate the pages. Both answer buttons go through
 * doClickFinish, and its score upload comes back to handlerDisplay, which charges the cost, drops
 * the answered entry and shows a result dialog. Choosing to continue moves the pager one page on,
 * and a page-state counter, the isClick flag, RefreshViewThread and handler then rebuild the pages
 * from the shortened list.
 */
package com.norvavel.pkgame.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.MyPagerAdatper;
import com.norvavel.pkgame.adapter.YingZhanContestantListViewAdapter;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.dialog.YingzhanDialogViewLayout;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.service.vo.PKInfo;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.service.vo.UserInfo;
import com.norvavel.pkgame.util.MobileEduID;
import com.norvavel.pkgame.util.WifiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应战
 * 
 */
public class YingZhanActivity extends BaseActivity {

	/**
	 * Modes for doClickFinish: 0 uploads the player's stored weekly score at once, and 1 saves the
	 * letter and starts a new game.
	 */
	private static final int CHALLENGE_BY_MONTH_BEST_SCORE = 0;
	private static final int CHALLENGE_BY_NEXT_SCORE = 1;

	private ViewPager myPager = null;
	private ImageView guideIv = null;

	private MyPagerAdatper adapter = null;

	/**
	 * One inflated page per entry of info's apply list, in list order, so page index i is list
	 * index i until the list is changed.
	 */
	private List<View> viewList;

	/**
	 * Replaced by the server reply in handlerDisplay; the empty default only lives until then.
	 */
	private PKInfo info = new PKInfo();
	/**
	 * Re-read from Apis.userInfo on every handlerDisplay call; its bean count and nickname drive
	 * the cost checks and contestant lists.
	 */
	private UserInfo userInfo = new UserInfo();

	/**
	 * Letters still open: set to the list size on each page build and lowered by one per
	 * successful upload; zero selects the final-dialog variants.
	 */
	private int lastNumber = 0;

	/**
	 * Counts page-scroll state changes in pairs; a programmatic page move reports settling then
	 * idle, so the second change marks the move as done.
	 */
	private int isSecondScrolled = 0;
	/**
	 * Set after a successful upload so that the next completed page move rebuilds the pages;
	 * cleared once that refresh has been started.
	 */
	private boolean isClick = false;

	private TranslateAnimation translateAnimation;
	/**
	 * Milliseconds shared by the slide animation and RefreshViewThread's sleep, so the rebuild
	 * waits until the slide has played.
	 */
	private long aimationLastTime = 500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getApplication().getResources().getIdentifier(
				"pkyingzhan_tom", "layout", getApplication().getPackageName()));
		// initView has to run before the request so that the pager and guide image exist when
		// handlerDisplay fills them.
		initView();
		loadingDialog.setMessage("正在加载战书...");
		// The reply comes back through handlerDisplay with USER_HALL_APPLY_KEY.
		MobileEduService.getInstance().queryPkApply(YingZhanActivity.this);
	}

	public void initView() {
		this.myPager = (ViewPager) findViewById(this.getApplication()
				.getResources().getIdentifier("pager", "id",
						getApplication().getPackageName()));
		this.guideIv = (ImageView) findViewById(this.getApplication()
				.getResources().getIdentifier("imageView_guide_pic", "id",
						getApplication().getPackageName()));
		guideIv.setScaleType(ScaleType.FIT_XY);
		// The first-run guide image, made visible by isFisrtRun, hides itself on tap.
		guideIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				guideIv.setVisibility(View.GONE);
			}
		});

		// 添加滑动动画
		translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0);
		// Moves a view in from one width to its right to its resting place; goNextView plays it on
		// both the leaving and the arriving page.
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		translateAnimation.setDuration(aimationLastTime);
		this.myPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int postion) {
						// 没作用
					}

					@Override
					public void onPageScrolled(int postion,
							float positionOffset, int positionOffsetPixels) {
						// 没作用
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						// Every state change counts, so a move that reports two changes triggers
						// the check once; the counter returns to 0 after each pair whether or not
						// a refresh runs.
						isSecondScrolled++;
						if (isSecondScrolled == 2) {
							if (isClick == true) {
								// After goNextView has advanced the pager, current minus one is
								// the old index, which in the shortened list now holds the letter
								// just moved to. Example: pages a,b,c with b answered leave the
								// list a,c; the pager moves to 2, and the rebuild opens index 1,
								// which is c.
								new RefreshViewThread(myPager.getCurrentItem() - 1).start();
								isClick = false;
							}
							isSecondScrolled = 0;
						}
					}

				});
	}

	/**
	 * 检测豆是否够
	 */
	public boolean isGoldEnough(int cost) {
		// Balance and cost are decimal strings, so a non-numeric one throws NumberFormatException.
		// A balance equal to the cost passes: 300 beans against cost 300 gives 0 and true, while
		// cost 400 gives -100 and false.
		int myBean = Integer.parseInt(userInfo.getBean());
		if ((myBean - cost) < 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 提交结果
	 */
	public void doClickFinish(int mode) {
		// The selected page index is used directly as the apply-list index, so this relies on
		// pages and list being in step.
		if (isGoldEnough(Integer.parseInt(info.getApplyInfoList().get(
				myPager.getCurrentItem()).getCost())) == true) {
			int netstate = WifiUtil.getNetworkState(YingZhanActivity.this);
			// A network state of 0 means no connection; the request is only tried otherwise.
			if (netstate != 0) {
				loadingDialog.setMessage("正在提交应战信息...");
				// The play path hands off: battle id and cost are saved to preferences, this
				// screen closes, and then the game starts.
				if (mode == CHALLENGE_BY_NEXT_SCORE) {
					// 记录挑战书ID和花费
					SharedPreferences sharedPreferences = getSharedPreferences(
							"pkgame6.1_yingzhan", Context.MODE_PRIVATE);
					Editor editor = sharedPreferences.edit();
					String battleid = info.getApplyInfoList()
							.get(myPager.getCurrentItem()).getBattleId();
					editor.putString("battleid", battleid);
					editor.putString("yingzhancost", info.getApplyInfoList()
							.get(myPager.getCurrentItem()).getCost());
					editor.commit();
					finish();
					Apis.getInstance().startGame();
					// Sets the inherited finished flag once the game has been launched.
					finished = true;
				} else if (mode == CHALLENGE_BY_MONTH_BEST_SCORE) {
					// The reply to this upload returns to handlerDisplay under UPLOADSCORE_KEY,
					// where the cost is deducted and the entry removed.
					String month_best_score = userInfo.getWeekScore();
					MobileEduService.getInstance().uploadGameScore(
							YingZhanActivity.this,
							month_best_score,
							info.getApplyInfoList()
									.get(myPager.getCurrentItem()).getBattleId(),
							info.getApplyInfoList().get(myPager.getCurrentItem())
									.getCost(), "2");
				}
			} else {
				CustomToast.showToast(YingZhanActivity.this, "网络不给力，请检查一下网络吧",
						3000);
			}
		} else {
			final String str[] = { "下战书，邀请好友", "下载热门应用" };
			// Shortfall shown to the player: a cost of 500 with 320 beans gives 180 in the
			// message.
			int needGold = Integer.parseInt(info.getApplyInfoList()
					.get(myPager.getCurrentItem()).getCost())
					- Integer.parseInt(userInfo.getBean());
			String msString = "还需" + needGold + "豆，可以通过以下方式赚取";
			final String str2[] = { msString };
			View.OnClickListener gauntletListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(YingZhanActivity.this,
							GauntletInfoViewActivity.class);
					startActivity(intent);
					finish();
				}
			};
			View.OnClickListener gamelistListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(YingZhanActivity.this,
							GamelistActivity.class);
					startActivity(intent);
					finish();
				}
			};
			// Type 0 makes the back key only dismiss this dialog in showDialog, keeping the player
			// on this screen; both options leave for another screen.
			YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(
					YingZhanActivity.this, 0, "豆不足", str, gauntletListener,
					gamelistListener, str2);
			showDialog(helpViewLayout);
		}
	}

	/**
	 * Builds every page from the field info, wires each page's buttons, and installs a new adapter
	 * over the fresh view list.
	 */
	public void initPagerView(PKInfo pkInfo) {
		viewList = new ArrayList<View>();
		for (int i = 0; i < info.getApplyInfoList().size(); i++) {
			View v = View.inflate(
					this,
					getApplication().getResources().getIdentifier(
							"pkyingzhan_item_tom", "layout",
							getApplication().getPackageName()), null);

			TextView inflate_textView = (TextView) v.findViewById(this
					.getApplication().getResources()
					.getIdentifier("inflate_textView", "id", getApplication().getPackageName()));
			Button inflate_leftbtn = (Button) v.findViewById(this
					.getApplication().getResources()
					.getIdentifier("inflate_leftbtn", "id", getApplication().getPackageName()));
			Button inflate_rightbtn = (Button) v.findViewById(this
					.getApplication().getResources()
					.getIdentifier("inflate_rightbtn", "id", getApplication().getPackageName()));

			TextView challengeFlagTv = (TextView) (v.findViewById(this
					.getApplication().getResources()
					.getIdentifier("textView_yingzhan_item_flag", "id", getApplication().getPackageName())));
			ImageView listIv = (ImageView) v
					.findViewById(this
							.getApplication()
							.getResources()
							.getIdentifier("imageView_yingzhan_item_list",
									"id", getApplication().getPackageName()));
			Button yingzhan_playgame_btn = (Button) v
					.findViewById(this
							.getApplication()
							.getResources()
							.getIdentifier("yingzhan_playgame_btn", "id",
									getApplication().getPackageName()));
			Button yingzhan_usebestscore_btn = (Button) v
					.findViewById(this
							.getApplication()
							.getResources()
							.getIdentifier("yingzhan_usebestscore_btn", "id",
									getApplication().getPackageName()));
			TextView challengeBookNameTv = (TextView) v
					.findViewById(this
							.getApplication()
							.getResources()
							.getIdentifier(
									"textView_yingzhan_challengeBookName",
									"id", getApplication().getPackageName()));
			TextView challengeRewardTv = (TextView) v
					.findViewById(this
							.getApplication()
							.getResources()
							.getIdentifier("textView_yingzhan_reward", "id",
									getApplication().getPackageName()));
			TextView challengelastTimeTv = (TextView) v.findViewById(this
					.getApplication().getResources()
					.getIdentifier("textView_yingzhan_chanllengeLastTime", "id",
							getApplication().getPackageName()));
			TextView challengeExpendTv = (TextView) v
					.findViewById(this
							.getApplication()
							.getResources()
							.getIdentifier("textView_yingzhan_challengeExpend",
									"id", getApplication().getPackageName()));
			TextView challengerNumberTv = (TextView) v
					.findViewById(this
							.getApplication()
							.getResources()
							.getIdentifier("textView_girdview_challengerNumber",
									"id", getApplication().getPackageName()));
			ListView contestant_lv = (ListView) v
					.findViewById(this
							.getApplication()
							.getResources()
							.getIdentifier("yingzhan_contestant_listview", "id",
									getApplication().getPackageName()));

			inflate_textView.setText("我要应战");
			inflate_leftbtn.setText("大厅");
			inflate_leftbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The help dialog is built by hand rather than through showDialog, so it gets no
			// back-key listener that would close the screen.
			inflate_rightbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str[] = { "我知道了" };
					String content[] = { "1.一封战书的有效时间为1天",
							"2.战书发起人每次应战少消耗100豆",
							"3.设置个人信息每次应战少消耗100豆" };
					final Dialog dialog = new Dialog(
							YingZhanActivity.this,
							getApplication().getResources().getIdentifier(
									"PKGameDialog", "style",
									getApplication().getPackageName()));
					YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(
							YingZhanActivity.this, 2, "帮助", str,
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}, content);
					dialog.setContentView(helpViewLayout.CreateView());
					dialog.show();

					// 设置dialog的宽度等属性
					LayoutParams params = dialog.getWindow().getAttributes();
					DisplayMetrics dm = new DisplayMetrics();

					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// The margin is 0x28 (40) dp. Density 2.0 on a 720 px wide screen gives
					// 640 px; density 1.5 subtracts 60 px.
					int dialogwidth = dm.widthPixels
							- ((int) (getResources().getDisplayMetrics().density * 0x28));
					params.width = dialogwidth;
					params.height = LayoutParams.WRAP_CONTENT;
					dialog.getWindow().setAttributes(params);
				}
			});

			// Every page shows the same total; with three letters each one reads 剩3局.
			challengeFlagTv.setText("剩" + info.getApplyInfoList().size() + "局");
			challengeBookNameTv.setText(info.getApplyInfoList()
					.get(i).getName());
			String number = info.getApplyInfoList()
					.get(i).getAward();
			String text = "胜者奖励" + "<font color=\"#FF0000\">" + number + "</font>"
					+ "豆";
			// Html.fromHtml renders the font tag, so only the award number appears in red.
			challengeRewardTv.setText(Html.fromHtml(text));

			info.getApplyInfoList()
					.get(i).getOwner();
			challengelastTimeTv.setText("剩余时间"
					+ info.getApplyInfoList().get(i)
							.getRemainTime());

			info.getApplyInfoList()
					.get(i).getRemainTime();

			challengeExpendTv.setText("开战消耗"
					+ info.getApplyInfoList()
							.get(i).getCost() + "豆");

			ArrayList<ContestantListItem> contestantList_aft = new ArrayList<ContestantListItem>() {
				private static final long serialVersionUID = 1L;

			};
			List<ContestantListItem> contestantList = info
					.getApplyInfoList().get(i).getContestantList();
			// Stepping j back after a removal keeps the next entry from being skipped: for [me,
			// me, A] both copies of the player go.
			for (int j = 0; j < contestantList.size(); j++) {
				if (contestantList.get(j).getNickName()
						.equals(userInfo.getNickName())) {
					contestantList.remove(j);
					j--;
				}

			}
			ContestantListItem mine = new ContestantListItem();
			mine.setNickName(userInfo.getNickName());
			mine.setImgUrl(userInfo.getImgUrl());
			// The player is placed first and the others follow; the shown count subtracts one, so
			// it counts only the other players, and two others give (2人).
			contestantList_aft.add(mine);
			contestantList_aft.addAll(contestantList);
			// An absent area, an empty one or the literal string "null" all fall back to 附近.
			if (Apis.area == null || "".equals(Apis.area)
					|| "null".equals(Apis.area)) {
				challengerNumberTv.setText(Html.fromHtml("应战  <font color=\"#ff0000\">附近</font> 的玩家("
						+ (contestantList_aft.size() - 1) + "人)"));
			} else {
				challengerNumberTv.setText(Html.fromHtml("应战  <font color=\"#ff0000\">"
						+ Apis.area
						+ "</font> 的玩家("
						+ (contestantList_aft.size() - 1) + "人)"));
			}

			// The list view is given getContestantList() again, not contestantList_aft, so the
			// player-first list only feeds the count above.
			YingZhanContestantListViewAdapter adapter = new YingZhanContestantListViewAdapter(
					YingZhanActivity.this, info.getApplyInfoList()
							.get(i).getContestantList());
			contestant_lv.setAdapter(adapter);

			listIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(YingZhanActivity.this,
							YingzhanChallengeBookListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("pkInfo", info);
					intent.putExtras(bundle);
					// Request code 1 is matched in onActivityResult, which rebuilds the pages and
					// jumps to the chosen letter.
					startActivityForResult(intent, 1);
				}
			});
			yingzhan_usebestscore_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doClickFinish(CHALLENGE_BY_MONTH_BEST_SCORE);
				}
			});

			yingzhan_playgame_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doClickFinish(CHALLENGE_BY_NEXT_SCORE);
				}
			});

			viewList.add(v);
		}

		// Resets the open-letter count to the list size on each rebuild.
		lastNumber = info.getApplyInfoList().size();
		adapter = new MyPagerAdatper(viewList);
		myPager.setAdapter(adapter);
	}

	/**
	 * Shows the guide drawable in a full-screen dialog; the pager is marked clickable while it is
	 * up and unclickable again once a tap on the image dismisses it.
	 */
	public void showGuideView(Context context) {
		final Dialog dialog = new Dialog(context,
				getApplication().getResources().getIdentifier(
						"Dialog_Fullscreen", "style",
						getApplication().getPackageName()));
		ImageView iv = new ImageView(context);
		iv.setScaleType(ScaleType.FIT_XY);
		myPager.setClickable(true);
		iv.setImageResource(getApplication().getResources().getIdentifier(
				"pkyingzhan_guide", "drawable",
				getApplication().getPackageName()));
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myPager.setClickable(false);
				dialog.dismiss();
			}
		});
		dialog.setContentView(iv);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 1 is handled; the pages are rebuilt first, and a
		// missing index extra falls back to page 0.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				initPagerView(info);
				myPager.setCurrentItem(data.getIntExtra("index", 0));
			}
		}
	}

	@Override
	public void handlerDisplay(BaseInfo baseInfo) {
		// Each reply first re-reads the shared user info; a null user closes the screen whatever
		// the request key.
		userInfo = Apis.userInfo;
		if (userInfo == null) {
			Toast.makeText(YingZhanActivity.this, "网络连接超时！请重新尝试连接",
					Toast.LENGTH_SHORT).show();
			finish();
		} else if (baseInfo.getRequestKey().equals(MobileEduID.USER_HALL_APPLY_KEY)) {
			info = (PKInfo) baseInfo;
			if (info != null) {
				if (info.getApplyInfoList() != null
						&& info.getApplyInfoList().size() != 0) {
					// The first-run guide check only happens when there is at least one letter to
					// show; an empty or null list closes the screen with a toast.
					isFisrtRun();
					initPagerView(info);
				} else {
					Toast.makeText(YingZhanActivity.this, "目前无应战",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				Toast.makeText(YingZhanActivity.this, "网络连接超时！请重新尝试连接",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} else if (baseInfo.getRequestKey().equals(MobileEduID.UPLOADSCORE_KEY)) {
			// Only an st of "0" counts as success; any other value only shows a toast and leaves
			// the list and balance untouched.
			if (baseInfo.getSt().equals("0")) {
				final UploadReturnInfo ui = (UploadReturnInfo) baseInfo;
				// 将门票扣掉
				int curBean = Integer.parseInt(Apis.userInfo.getBean())
						- Integer.parseInt(info.getApplyInfoList().get(
								myPager.getCurrentItem()).getCost());
				// The cost comes from the current entry, which is still present, so this has to
				// come before the removal below, after which that index would name the next
				// letter. Example: 1000 beans and cost 200 store "800".
				Apis.userInfo.setBean(curBean + "");

				// Set before the dialogs so that the page move goNextView makes later triggers the
				// rebuild.
				isClick = true;
				// Only the data shrinks here; the pager keeps showing the old pages until the
				// handler rebuilds them.
				info.getApplyInfoList().remove(myPager.getCurrentItem());
				lastNumber--;
				// Writes the remaining count into the hall screen's static info as its tip text.
				PkHallActivity.info.setBattleTip(Integer.toString(lastNumber));

				// 判断比赛是否结束
				if ("1".equals(ui.getIsGameFinish())) {
					// Three outcomes: finished and won, finished and lost, or not finished while
					// others still play; in the won and unfinished cases a zero lastNumber offers
					// only leaving, otherwise 继续应战.
					if ("1".equals(ui.getIsWin())) {
						if (lastNumber == 0) {
							String[] str = { "返回大厅", "下战书" };
							String[] content = {
									"你获胜了！得到了胜者奖励"
											+ ui.getBattleAward() + "豆",
									"攒够豆子将来可兑换奖品哦！" };
							YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(
									YingZhanActivity.this, 1, "应战成功", str,
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(YingZhanActivity.this,PkHallActivity.class);
											startActivity(intent);
											finish();
										}
									}, new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(YingZhanActivity.this,GauntletInfoViewActivity.class);
											startActivity(intent);
											finish();
										}
									}, content);
							showDialog(helpViewLayout);
						} else {
							// Built here rather than through showDialog because goNextView needs
							// this Dialog to dismiss it, and showDialog does not return its
							// dialog.
							final Dialog dialog = new Dialog(
									YingZhanActivity.this,
									getApplication()
											.getResources()
											.getIdentifier(
													"PKGameDialog",
													"style",
													getApplication()
															.getPackageName()));
							String[] str = { "返回大厅", "继续应战" };
							String[] content = {
									"你获胜了！得到了胜者奖励"
											+ ui.getBattleAward() + "豆",
									"攒够豆子将来可兑换奖品哦！" };
							YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(
									YingZhanActivity.this, 1, "应战成功", str,
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(YingZhanActivity.this,PkHallActivity.class);
											startActivity(intent);
											finish();
										}
									}, new OnClickListener() {
										@Override
										public void onClick(View v) {
											goNextView(dialog);
										}
									}, content);
							dialog.setContentView(helpViewLayout.CreateView());
							dialog.show();

							// 设置dialog的宽度等属性
							LayoutParams params = dialog.getWindow()
									.getAttributes();
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(
									dm);
							// Same 40 dp side margin as the other dialogs.
							int dialogwidth = dm.widthPixels
									- ((int) (getResources().getDisplayMetrics().density * 0x28));
							params.width = dialogwidth;
							params.height = LayoutParams.WRAP_CONTENT;
							dialog.getWindow().setAttributes(params);
						}
					} else {
						String[] str = { "返回大厅", "玩游戏" };
						String[] content = { "很可惜，离胜利就差一点点",
								"你还需练一练哦，马上玩游戏提高分数！" };
						YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(
								YingZhanActivity.this, 1, "应战成功", str,
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(YingZhanActivity.this,PkHallActivity.class);
										startActivity(intent);
										finish();
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										// Losing offers a new game, launched the same way as the
										// play mode of doClickFinish.
										Apis.getInstance().startGame();
										finished = true;
										YingZhanActivity.this.finish();
									}
								}, content);
						showDialog(helpViewLayout);
					}
				} else {
					if (lastNumber == 0) {
						String[] str = { "返回大厅", "下战书" };
						String[] content = { "其他玩家正在游戏中，请耐心等待",
								"在我的战果中可查看比赛结果" };
						YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(
								YingZhanActivity.this, 1, "应战成功", str,
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										// Unlike the other 返回大厅 buttons, this one only closes the
										// screen and starts no PkHallActivity.
										YingZhanActivity.this.finish();
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(YingZhanActivity.this,GauntletInfoViewActivity.class);
										startActivity(intent);
										finish();
									}
								}, content);
						showDialog(helpViewLayout);
					} else {
						// Built by hand for the same reason as the won case: goNextView must be
						// able to dismiss it.
						final Dialog dialog = new Dialog(
								YingZhanActivity.this,
								getApplication()
										.getResources()
										.getIdentifier("PKGameDialog", "style",
												getApplication()
														.getPackageName()));
						String[] str = { "返回大厅", "继续应战" };
						String[] content = { "其他玩家正在游戏中，请耐心等待",
								"在我的战果中可查看比赛结果" };
						YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(
								YingZhanActivity.this, 1, "应战成功", str,
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(YingZhanActivity.this,PkHallActivity.class);
										startActivity(intent);
										finish();
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										goNextView(dialog);
									}
								}, content);
						dialog.setContentView(helpViewLayout.CreateView());
						dialog.show();

						// 设置dialog的宽度等属性
						LayoutParams params = dialog.getWindow()
								.getAttributes();
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int dialogwidth = dm.widthPixels
								- ((int) (getResources().getDisplayMetrics().density * 0x28));
						params.width = dialogwidth;
						params.height = LayoutParams.WRAP_CONTENT;
						dialog.getWindow().setAttributes(params);
					}
				}
			} else {
				Toast.makeText(YingZhanActivity.this, "应战失败，请检查一下网络吧",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows a layout in a PKGameDialog-styled dialog sized to the screen width minus 40 dp; the
	 * back key dismisses it and, unless the layout's type is 0, also closes this screen.
	 */
	public void showDialog(final YingzhanDialogViewLayout helpViewLayout) {
		final Dialog dialog = new Dialog(
				YingZhanActivity.this,
				getApplication()
						.getResources()
						.getIdentifier("PKGameDialog", "style",
								getApplication().getPackageName()));
		dialog.setContentView(helpViewLayout.CreateView());
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();

					if (helpViewLayout.getType() != 0) {// 有可能是两个选项的对话框，所以按下手机返回应该还是退出应战界面
						YingZhanActivity.this.finish();
					}
				}
				// Returning false leaves the back key to the dialog's default handling after the
				// dismissal above.
				return false;
			}
		});
		dialog.show();

		// 设置dialog的宽度等属性
		LayoutParams params = dialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dialogwidth = dm.widthPixels
				- ((int) (getResources().getDisplayMetrics().density * 0x28));
		params.width = dialogwidth;
		params.height = LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
	}

	/*
	 * 动画跳转下页
	 */
	class RefreshViewThread extends Thread {
		/**
		 * Page index to restore after the rebuild; 0 leaves the rebuilt pager at its own position.
		 */
		int currentViewIndex;

		public RefreshViewThread(int currentViewIndex) {
			this.currentViewIndex = currentViewIndex;
		}

		@Override
		public void run() {
			// Runs off the UI thread, so it only waits and posts a message; the rebuild itself
			// happens in handler.
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("index", currentViewIndex);
			msg.setData(data);
			msg.what = 1;

			try {
				sleep(aimationLastTime);
			} catch (InterruptedException e) {
				// An interrupted sleep is only logged; the message is still sent, just earlier.
				e.printStackTrace();
			}

			handler.sendMessage(msg);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread, where initPagerView may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				initPagerView(info);
				int dataIndex = msg.getData().getInt("index", 0);
				// Index 0 skips the jump, so callers pass 0 when no particular page is wanted.
				if (dataIndex != 0) {
					myPager.setCurrentItem(dataIndex);
				}
			}
		};
	};

	/**
	 * FIRST defaults to true and is written false the first time it is read, so the guide appears
	 * only on the first non-empty load until the app's data is cleared.
	 */
	public void isFisrtRun() {
		SharedPreferences setting = getSharedPreferences("pkGame6.1_yingzhan",
				Context.MODE_PRIVATE);
		Boolean user_first = setting.getBoolean("FIRST", true);
		if (user_first == true) {
			setting.edit().putBoolean("FIRST", false).commit();
			guideIv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Dismisses the given result dialog if any, then moves on to the next letter or starts a
	 * refresh directly.
	 */
	public void goNextView(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// With a later page present, both the leaving and the arriving views play the slide and
		// the pager moves one page on; its two scroll-state changes, with isClick set, start the
		// rebuild.
		if (myPager.getCurrentItem() < viewList.size() - 1) {

			viewList.get(myPager.getCurrentItem()).startAnimation(
					translateAnimation);
			viewList.get(myPager.getCurrentItem() + 1).startAnimation(
					translateAnimation);
			myPager.setCurrentItem(myPager.getCurrentItem() + 1);

		} else {
			// On the last page there is no move to fire the listener, so the refresh starts at
			// index 0 and isClick is cleared so that a later scroll does not refresh again.
			if (lastNumber != 0) {
				new RefreshViewThread(0).start();
				isClick = false;
			}
		}
	}

}
