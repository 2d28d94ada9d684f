/*
 * Builds and sends a challenge letter: a server query fills a grid of contestants, and the user
 * picks opponents, edits the letter name and cost, and adds phone contacts before submitting.
 * Server answers come back through handlerDisplay, split by request key into create, change and
 * submit. challengeInfo, costNum, ewardNum, contactNum and ownCostNum are shared by the click
 * handlers, the adapter callbacks and the XML builder. The create answer has to arrive before
 * changing opponents, editing or submitting, because those paths read challengeInfo. A successful
 * submit updates the local bean balance and texts each invited contact from a background thread.
 */
package com.norvavel.pkgame.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.component.GauntletDialog;
import com.norvavel.pkgame.component.PKHead;
import com.norvavel.pkgame.component.UserView;
import com.norvavel.pkgame.component.WarInfoView;
import com.norvavel.pkgame.dialog.YingzhanDialogViewLayout;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.service.vo.GauntletResult;
import com.norvavel.pkgame.service.vo.UserInfo;
import com.norvavel.pkgame.synimage.AsyncImage;
import com.norvavel.pkgame.util.MobileEduID;
import com.norvavel.pkgame.util.WifiUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GauntletInfoViewActivity extends BaseActivity
{
	private PKHead head;
	private WarInfoView mid;
	private GridView grid;
	private TextView name_tv;
	private TextView eward_tv;
	private TextView cost_tv;
	/**
	 * Stays null until the first create answer; later create answers replace it but keep the name,
	 * cost and owner already chosen.
	 */
	ChallengeInfo challengeInfo;
	private UserAdapter adapter;
	private ImageView welcome;
	/**
	 * Per-player cost, parsed from the letter's cost string and overwritten by the edit dialog.
	 */
	private int costNum = 0;// 应战消耗
	/**
	 * Derived as costNum * (checked opponents + 1), counting the user; for example, cost 100 with
	 * 2 checked gives 300.
	 */
	private int ewardNum = 0;// 胜者奖励
	/**
	 * Set from the contacts list on each create or change answer and from the picker result; it
	 * sets both the 200-bean bonus and the number of texts sent.
	 */
	private int contactNum = 0; // 邀请的通讯录好友个数
	/**
	 * Filled only when submit is pressed, then sent as <mycost> and subtracted from the balance on
	 * success.
	 */
	private int ownCostNum = 0;
	/**
	 * Letter names are cut to this many characters for display and storage, so a 15-character name
	 * keeps its first 11.
	 */
	private int nameLength = 11; // 战书名字最大长度
	private String gameMoney = "豆";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Resources are looked up by name at runtime; getIdentifier returns 0 when no resource of
		// that name and type exists.
		int vid = getRidFromLayout("aty_gauntletinfo");
		setContentView(vid);

		String packName = getApplicationContext().getPackageName();
		int Rid = this.getResources().getIdentifier("g_img_welcome", "id",
				packName);
		welcome = (ImageView) findViewById(Rid);

		// The welcome flag defaults to true and is written as false before the overlay appears, so
		// later launches skip the overlay whatever commit returns.
		SharedPreferences setting = getSharedPreferences("pkwelcome", Context.MODE_PRIVATE);
		boolean isWelcome = setting.getBoolean("welcome", true);
		if (isWelcome)
		{
			SharedPreferences.Editor edit = setting.edit();
			edit.putBoolean("welcome", false);
			boolean isCommit = edit.commit();
			if (isCommit)
			{
				System.out.println("=====commit");
			} else
			{
				System.out.println("=====commit");
			}
			Rid = this.getResources().getIdentifier("zsts", "drawable", packName);
			welcome.setImageResource(Rid);
			welcome.setScaleType(ImageView.ScaleType.FIT_XY);
			Rid = this.getResources().getIdentifier("g_mainpage", "id",
					packName);
			final LinearLayout ll = (LinearLayout) this.findViewById(Rid);
			// The main page stops taking clicks while the overlay covers it; tapping the overlay
			// clears its image and hands clicks back.
			ll.setClickable(false);
			welcome.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					welcome.setImageBitmap(null);
					ll.setClickable(true);
					welcome.setClickable(false);
				}
			});
		}
		
		/**
		 * 顶部导航条
		 */
		Button leftBtn = (Button) findViewById(getApplication().getResources().getIdentifier("inflate_leftbtn", "id", getApplication().getPackageName()));
		Button rightBtn =(Button) findViewById(getApplication().getResources().getIdentifier("inflate_rightbtn", "id", getApplication().getPackageName()));
		TextView tv=(TextView) findViewById(getApplication().getResources().getIdentifier("inflate_textView", "id", getApplication().getPackageName()));
		tv.setText("下战书");
		
		leftBtn.setText("大厅");
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rightBtn.setText("帮助");
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String[] buttonTexts = new String[] {
						"我知道了"
					};
				String[] contentTexts = new String[] {
						"1.获胜奖励=应战消耗*参战选手人数 ",
						"2.每邀请一个好友可赚取200豆",
						"3.每个战局最多邀请6个好友"
				};
				
				final Dialog dialog = new Dialog(GauntletInfoViewActivity.this,getApplication().getResources().getIdentifier("PKGameDialog", "style",
						getApplication().getPackageName()));
				
				// Type 2 help dialog with one button that dismisses it; the second listener is
				// left empty.
				YingzhanDialogViewLayout helpViewLayout=new YingzhanDialogViewLayout(GauntletInfoViewActivity.this, 2, "帮助",
						buttonTexts, 
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						}, 
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
							
							}
						},
						contentTexts);
				dialog.setContentView(helpViewLayout.CreateView());
				
				dialog.show();
				
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				// The margin is 40 dp: a density of 1.5 gives 60 px.
				params.width = width - (int)(getResources().getDisplayMetrics().density*40);
				params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setAttributes(params);
			}
		});
		
		Rid = this.getResources().getIdentifier("g_head", "id", packName);
		head = (PKHead) findViewById(Rid);

		Rid = this.getResources().getIdentifier("g_head_name", "id", packName);
		name_tv = (TextView) findViewById(Rid);

		Rid = this.getResources().getIdentifier("g_head_eward", "id", packName);
		// Reward and cost labels are looked up inside the head view, while the name label is
		// looked up in the whole activity.
		eward_tv = (TextView) head.findViewById(Rid);

		Rid = this.getResources().getIdentifier("g_head_cost", "id", packName);
		cost_tv = (TextView) head.findViewById(Rid);

		Rid = this.getResources().getIdentifier("g_mid", "id", packName);
		mid = (WarInfoView) findViewById(Rid);

		Rid = this.getResources()
				.getIdentifier("g_gridview", "id", packName);
		grid = (GridView) findViewById(Rid);

		adapter = new UserAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(itemListener);
		
		mid.setListener(new WarInfoView.OnButtonClick()
		{
			
			@Override
			public void onClick()
			{
				// Changing opponents needs the letter that the first query brings.
				if (challengeInfo == null)
				{
					Toast.makeText(GauntletInfoViewActivity.this,
							"没有战书信息，请查看网络！", Toast.LENGTH_SHORT).show();
					return;
				}
				loadingDialog.setMessage("正在选择参战对手...");
				// The new opponent list comes back under USER_CHANGE_CHALLENGE_KEY and replaces
				// only the contestant list.
				MobileEduService.getInstance().changePkGauntlet(GauntletInfoViewActivity.this);
			}
		});

		Rid = this.getResources()
				.getIdentifier("g_head_button", "id", packName);
		ImageButton button = (ImageButton) head.findViewById(Rid);
		button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (challengeInfo == null)
				{
					Toast.makeText(GauntletInfoViewActivity.this,
							"没有战书信息，请查看网络！", Toast.LENGTH_SHORT).show();
				} else
				{
					String name = challengeInfo.getName();
					int i = name.length() < nameLength ? name.length()
							: nameLength;
					// The dialog gets the cut name, the current cost and the checked count, and
					// returns the edited name, cost and reward through its finish listener.
					GauntletDialog dialog = new GauntletDialog(
							GauntletInfoViewActivity.this,
							name.substring(0, i), costNum,
							adapter.getCheckCount(),
							getRidFromStyle("GauntletDialog"));
					// Grid and opponent button stay disabled until the dialog's finish callback
					// turns them back on.
					mid.setClickable(false);
					grid.setClickable(false);
					dialog.setFinishListener(new GauntletDialog.OnFinish()
					{
						@Override
						public void finish(String editName, int cost, int eward)
						{
							// The dialog's reward is used as is; the next check toggle or answer
							// recomputes it from costNum.
							ewardNum = eward;
							costNum= cost;
							eward_tv.setText("胜者奖励" + ewardNum+ gameMoney);
							cost_tv.setText("开战消耗" + costNum
									+ gameMoney);
							int i;
							if (editName.length() < nameLength)
							{
								i = editName.length();
							} else
							{
								i = nameLength;
							}
							name_tv.setText((""+ editName.substring(0, i)));
							// 修改战书名字
							challengeInfo.setName(editName.substring(0, i));
							mid.setClickable(true);
							grid.setClickable(true);
						}
					});
					dialog.show();
					WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					lp.width = dm.widthPixels;
					dialog.getWindow().setAttributes(lp);
				}
			}
		});

		Button submitButton = (Button) findViewById(getRidFromId("g_submit_btn"));
		submitButton.setOnClickListener(listener);

		// 请求网络，获取战书数据
		loadingDialog.setMessage("正在加载战书...");
		// The answer comes back under USER_CREATE_CHALLENGE_KEY and fills the grid.
		MobileEduService.getInstance().queryPkGauntlet(this);
	}

	@Override
	public void handlerDisplay(BaseInfo baseInfo)
	{
		// A null baseInfo or an unknown request key leaves the screen unchanged.
		if (baseInfo != null && baseInfo.getRequestKey().equals(MobileEduID.USER_CREATE_CHALLENGE_KEY))
		{
			if (challengeInfo == null)
			{
				challengeInfo = (ChallengeInfo) baseInfo;
			} else
			{
				ChallengeInfo temp = (ChallengeInfo) baseInfo;
				// Copying costNum into the new letter lets the parseInt below read back the user's
				// cost, not the server's.
				temp.setName(challengeInfo.getName());// 保留上次输入的挑战书名字
				temp.setCost("" + costNum);// 保留上次消耗
				temp.setOwner(challengeInfo.getOwner());// 保留上次的发起者
				challengeInfo = temp;
			}

			adapter.removeAll();
			List<ContestantListItem> list = challengeInfo.getContestantList();
			// Integer.parseInt throws NumberFormatException if the cost string is not a plain
			// integer.
			costNum = Integer.parseInt(challengeInfo.getCost());
			if (list != null)
			{
				int size = list.size();
				for (int i = 0; i < size; i++)
				{
					User user = new User(list.get(i));
					// Only the first contestant starts checked, so a fresh letter begins with one
					// opponent.
					if (i < 1)
					{
						user.setCheck(true);
					}
					adapter.addUser(user);
				}

				/** 通信好友 */
				ArrayList<User> clist = adapter.getContacts();
				int cnum = clist.size();
				contactNum = cnum;
				if (cnum == 6)
				{
					adapter.removeFirst();
				}

				for (int i = 0; i < cnum; i++)
				{
					User user = clist.get(i);
					adapter.addUser(user);
				}

				// The trailing invite tile is marked isNull so it can't be checked; getView spots
				// it by this exact name.
				adapter.addUser(new User("邀请好友", true));

				// The plus one counts the user; cost 100 with one checked opponent gives a reward
				// of 200.
				ewardNum = costNum * (adapter.getCheckCount() + 1);
				eward_tv.setText(Html.fromHtml("胜者奖励"
						+ "<font color=\"#FF0000\">" + ewardNum + "</font>"+ gameMoney));
				cost_tv.setText("开战消耗" + costNum + gameMoney);
				mid.setUserNum(adapter.getCheckCount() + 1);
				String name = challengeInfo.getName();
				int i = name.length() < nameLength ? name.length() : nameLength;
				name_tv.setText(name.substring(0, i));
			}
		} else if (baseInfo != null && baseInfo.getRequestKey().equals(MobileEduID.USER_SUBMIT_CHALLENGE_KEY))
		{
			if (((GauntletResult) baseInfo).isSuccess())
			{
				// The balance is updated on the client: +200 per invited contact, then minus
				// ownCostNum, the charge sent as <mycost>. Example: 1000 beans, 2 contacts, own
				// cost 300 gives 1100. parseInt throws if the stored bean string is not an integer.
				int bean = Integer.parseInt(Apis.userInfo.getBean());// 自己的豆子数更新一下
				bean = bean + contactNum * 200;
				bean = bean - ownCostNum;
				Apis.userInfo.setBean("" + bean);

				// The first button finishes the activity; the second starts a fresh copy of it and
				// finishes this one, which resets all state.
				String[] buttonTexts = new String[] { "返回大厅", "继续下战书" };
				String info = "";
				if (contactNum > 0)
				{
					info = "已邀请" + contactNum + "人，获得" + contactNum * 200 + "豆";
				} else
				{
					info = "邀请通讯录好友可以获豆哦";
				}

				UserInfo userInfo = Apis.userInfo;

				String[] contentTexts = new String[] { "在我的战果中可查看比赛结果",
						info };
				YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(
						this, 1, "成功发送战书",
						buttonTexts, 
						new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								finish();
							}
						}, 
						new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								Intent intent = new Intent(
										GauntletInfoViewActivity.this,
										GauntletInfoViewActivity.class);
								startActivity(intent);
								finish();
							}
						},
						contentTexts);
				// Type 1, so the back key on this dialog also finishes the activity.
				showDialog(helpViewLayout);
				// 发送短信
				sendMessage();
			} else
			{
				// Anonymous Dialog subclass whose layout is set in onCreate; both of its buttons
				// only cancel it.
				Dialog dialog = new Dialog(this,
						getRidFromStyle("GauntletDialog"))
				{
					@Override
					protected void onCreate(Bundle savedInstanceState)
					{
						super.onCreate(savedInstanceState);
						setContentView(getRidFromLayout("gauntlet_sendfail_dialog_tom"));

						Button cancel = (Button) findViewById(getRidFromId("g_sendfail_canel"));
						Button close = (Button) findViewById(getRidFromId("g_sendfail_close"));
						
						cancel.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								cancel();
							}
						});
						close.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								cancel();
							}
						});
					}

				};
				dialog.show();

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.width = width
						- (int) (getResources().getDisplayMetrics().density * 40);
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setAttributes(lp);
			}
		}else if (baseInfo != null
				&& baseInfo.getRequestKey().equals(MobileEduID.USER_CHANGE_CHALLENGE_KEY)) {
			// Only the contestant list is replaced, so the name, owner and costNum stay as they
			// were; this path assumes challengeInfo is already set, which the opponent button
			// checks.
			ChallengeInfo temps = (ChallengeInfo) baseInfo;
			challengeInfo.setContestantList(temps.getContestantList());
			adapter.removeAll();
			List<ContestantListItem> lists = challengeInfo.getContestantList();
			if (lists != null) {
				int size = lists.size();
				for (int i = 0; i < size; i++) {
					User user = new User(lists.get(i));
					if (i < 1) {
						user.setCheck(true);
					}
					adapter.addUser(user);
				}

				/** 通信好友 */
				ArrayList<User> clist = adapter.getContacts();
				int cnum = clist.size();
				contactNum = cnum;
				if (cnum == 6) {
					adapter.removeFirst();
				}
				for (int i = 0; i < cnum; i++) {
					User user = clist.get(i);
					adapter.addUser(user);
				}

				adapter.addUser(new User("邀请好友", true));

				ewardNum = costNum * (adapter.getCheckCount() + 1);
				eward_tv.setText("胜者奖励" + ewardNum + gameMoney);
				cost_tv.setText("开战消耗" + costNum+ gameMoney);
				mid.setUserNum(adapter.getCheckCount() + 1);
			}
		}
	}

	private String xml()
	{
		// Counts every grid item, invite tile and contacts included; only checked ones become
		// <member> elements.
		int size = adapter.getCount();
		StringBuffer requestStr = new StringBuffer();
		requestStr
				.append("<xml><a>sendbattleusecurrentscorev06</a><cmd>sendbattleusecurrentscorev06</cmd><uid>"
						+ Apis.Uid + "</uid>");
		String imei = Apis.getInstance().getIMEI();
		String imsi = Apis.getInstance().getIMSI();
		
		requestStr.append("<imei>" + imei + "</imei>" + "<imsi>" + imsi
				+ "</imsi>" + "<sdkvsn>" + Apis.PKGAME_VERSION + "</sdkvsn>");
		requestStr.append("<letter>");
		// Only the letter name and nicknames go through escapeXml; the other values are inserted
		// as they are.
		requestStr.append("<name>" + escapeXml(challengeInfo.getName()) + "</name>");
		requestStr.append("<owner>" + challengeInfo.getOwner() + "</owner>");
		requestStr.append("<award>" + ewardNum + "</award>");
		requestStr.append("<cost>" + costNum + "</cost>");
		requestStr.append("<mycost>" + ownCostNum + "</mycost>");
		requestStr.append("<contactnum>" + contactNum + "</contactnum>");
		requestStr.append("<members>");
		for (int i = 0; i < size; i++)
		{
			User user = adapter.getItem(i);
			if (user.isCheck())
			{
				ContestantListItem item = user.getItem();
				// A checked entry with no contestant item makes the method return an empty string
				// and drop the whole request.
				if (item == null)
				{
					return "";
				}

				requestStr.append("<member ");
				requestStr.append("uid= \"" + item.getUid() + "\" ");
				requestStr.append("nickname= \"" + escapeXml(item.getNickName()) + "\" ");
				requestStr.append("sex= \"" + item.getSex() + "\" ");
				requestStr.append("imgurl= \"" + item.getImgUrl() + "\" ");
				// Every member gets the same cost, costNum.
				requestStr.append("cost= " + "\"" + costNum + "\" ");
				requestStr.append("/>");
			}
		}

		requestStr.append("</members>");
		requestStr.append("</letter>");
		requestStr.append("</xml>");
		System.out.println(requestStr.toString());
		return requestStr.toString();
	}

	// 转义用户输入中的 XML 特殊字符
	private static String escapeXml(String s)
	{
		// TextUtils.htmlEncode escapes <, >, &, double quote and apostrophe; a null result
		// concatenated into the XML becomes the text "null".
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	private android.view.View.OnClickListener listener = new android.view.View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Checks run in order: at least one opponent, a non-empty name, then a network state
			// other than 0.
			if (adapter.getCheckCount() == 0)
			{
				Toast.makeText(GauntletInfoViewActivity.this, "请至少选择1名对手",
						Toast.LENGTH_SHORT).show();
			} else if (challengeInfo.getName().length() == 0)
			{
				Toast.makeText(GauntletInfoViewActivity.this, "请添加战书名称",
						Toast.LENGTH_SHORT).show();
			} else if (WifiUtil.getNetworkState(GauntletInfoViewActivity.this) == 0)
			{
				CustomToast.showToast(
						GauntletInfoViewActivity.this,
						"网络不给力，请检查一下网络吧", 3000);
			} else
			{
				// 自己实际扣钱数包括用户头像昵称的奖励扣除
				ownCostNum = costNum;
				if ("0".equals(Apis.userInfo.getIsSetIcon()))
					ownCostNum = ownCostNum - 50;
				if ("0".equals(Apis.userInfo.getIsSetNickName()))
					ownCostNum = ownCostNum - 50;

				// The balance string is parsed again on each press; a non-numeric value throws
				// here.
				if (Integer.parseInt(Apis.userInfo
						.getBean()) < ownCostNum)
				{
					// Shortfall, for example balance 150 against own cost 200 gives 50.
					int need = ownCostNum
							- Integer.parseInt(Apis.userInfo
									.getBean());
					String[] buttonTexts = new String[] { "下战书，邀请好友", "下载热门应用" };
					String text = "还需" + need + "豆，可以通过以下方式赚取";
					String[] contentTexts = new String[] { text };
					YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(
							GauntletInfoViewActivity.this,
							0, "豆不足", buttonTexts, 
							new View.OnClickListener()
							{
								@Override
								public void onClick(View arg0)
								{
									Intent intent = new Intent(
											GauntletInfoViewActivity.this,
											GauntletInfoViewActivity.class);
									startActivity(intent);
									finish();
								}
							}, 
							new View.OnClickListener()
							{
								@Override
								public void onClick(View arg0)
								{
									Intent intent = new Intent(
											GauntletInfoViewActivity.this,
											GamelistActivity.class);
									startActivity(intent);
									finish();
								}
							},
							contentTexts);
					// Type 0, so the back key only closes this dialog and the letter stays open.
					showDialog(helpViewLayout);
				} else
				{
					loadingDialog.setMessage("正在发送战书...");
					// The XML is built at press time, so it reflects the checks and name at that
					// moment.
					MobileEduService.getInstance().submitPkGauntlet(
							GauntletInfoViewActivity.this,
							GauntletInfoViewActivity.this.xml());
				}
			}
		}
	};

	/**
	 * Grid item clicks do nothing; checking goes through UserView's own check listener.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{

		}
	};

	private int getRidFromLayout(String name)
	{
		String packName = getApplicationContext().getPackageName();
		int Rid = this.getResources()
				.getIdentifier(name, "layout", packName);
		return Rid;
	}

	private int getRidFromId(String name)
	{
		String packName = getApplicationContext().getPackageName();
		int Rid = this.getResources().getIdentifier(name, "id", packName);
		return Rid;
	}

	private int getRidFromDrawable(String name)
	{
		return this
				.getResources()
				.getIdentifier(name, "drawable", getApplicationContext().getPackageName());
	}

	private int getRidFromStyle(String name)
	{
		String packName = getApplicationContext().getPackageName();
		int Rid = this.getResources()
				.getIdentifier(name, "style", packName);
		return Rid;
	}

	/**
	 * Keeps two lists: list backs the grid, and contacts holds the picked phone contacts, used to
	 * rebuild the grid and to send the texts.
	 */
	protected class UserAdapter extends BaseAdapter
	{
		private ArrayList<User> list = new ArrayList<User>();
		private ArrayList<User> contacts = new ArrayList<User>();
		/**
		 * Recomputes the opponent count and reward on every toggle with the same costNum *
		 * (checked + 1) formula.
		 */
		private UserView.OnCheckListener checkListener = new UserView.OnCheckListener()
		{
			@Override
			public void onCheck()
			{
				mid.setUserNum(adapter.getCheckCount() + 1);
				ewardNum = costNum * (adapter.getCheckCount() + 1);
				eward_tv.setText("胜者奖励" + ewardNum+gameMoney);
				cost_tv.setText("开战消耗" + costNum+ gameMoney);
			}
		};

		/**
		 * Passes the contacts already in the grid as a phone-to-name Bundle; the picker's answer
		 * is handled in onActivityResult.
		 */
		private UserView.OnAddClickListener addListener = new UserView.OnAddClickListener()
		{
			@Override
			public void onAddClick()
			{
				Intent intent = new Intent(GauntletInfoViewActivity.this,
						InviteGauntletActivity.class);
				Bundle data = new Bundle();

				if (UserAdapter.this.getContactCount() > 0)
				{
					for (int i = 0; i < UserAdapter.this.getCount(); i++)
						if (UserAdapter.this.getItem(i).phone != null)
							data.putString(UserAdapter.this.getItem(i).phone,
									UserAdapter.this.getItem(i).name);
				}
				intent.putExtras(data);

				GauntletInfoViewActivity.this.startActivityForResult(intent, 0);
			}
		};

		public void addUser(User user)
		{
			list.add(user);
			this.notifyDataSetChanged();
		}

		/**
		 * The contact always goes into contacts, but it reaches the grid only if no item has the
		 * same phone and name.
		 */
		public void addContactUser(User user)
		{
			contacts.add(user);
			for (int i = 0; i < UserAdapter.this.getCount(); i++)
			{
				// 如果列表中有电话号码和名字都相同的项
				User u = UserAdapter.this.getItem(i);
				if (u.phone != null && u.phone.equals(user.phone)
						&& u.name.equals(user.name))
					return;
			}

			addUser(user);
		}

		/**
		 * Does not notify the grid; callers add items right after, and addUser notifies.
		 */
		public void removeAll()
		{
			list.clear();
		}

		public void removeAllContact()
		{
			contacts.clear();
		}

		/**
		 * Expects the invite tile to be last; on an empty list it throws
		 * IndexOutOfBoundsException.
		 */
		public void removeLast()
		{
			list.remove(list.size() - 1);
			this.notifyDataSetChanged();
		}

		public void removeFirst()
		{
			list.remove(0);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		/**
		 * Counts checked items across the whole grid; the invite tile and contacts start
		 * unchecked.
		 */
		public int getCheckCount()
		{
			int ret = 0;
			for (int i = 0; i < getCount(); i++)
			{
				if (getItem(i).isCheck)
				{
					ret++;
				}
			}
			return ret;
		}

		/**
		 * Grid items with a phone number are the contact entries.
		 */
		public int getContactCount()
		{
			int ret = 0;
			for (int i = 0; i < getCount(); i++)
			{
				if (getItem(i).phone != null)
				{
					ret++;
				}
			}
			return ret;
		}

		public ArrayList<User> getContacts()
		{
			return contacts;
		}

		@Override
		public User getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * A new UserView is built on each call and convertView is not used.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			User user = list.get(position);
			UserView userview = new UserView(GauntletInfoViewActivity.this);
			userview.setUser(user);

			// 头像设置
			if (user.getName().equals("邀请好友"))
			{
				userview.setCheckable(false);
				userview.setAddUserBitmap();
			} else if (user.getBitmap() == null)
			{
				Apis.getInstance().asyncImage.LoadImage(user.getItem().getImgUrl(),new LoadBitmap(userview));
			} else
				userview.setUserBitmap(user.getBitmap());

			// 名字设置
			userview.setUserName(user.getName());

			userview.setCheck(user.isCheck);
			// An item can be checked only when it is checkable and not the invite tile.
			userview.setCheckable(user.isCheckable && !user.isNull ? true
					: false);
			userview.setOnCheckListener(checkListener);
			userview.setOnAddClickListener(addListener);

			return userview;
		}
	}

	/**
	 * Saves the loaded bitmap on the User so later getView calls skip loading, then refreshes the
	 * grid; it casts the drawable to BitmapDrawable.
	 */
	protected class LoadBitmap implements AsyncImage.ImageCallBack
	{
		private UserView userview;

		public LoadBitmap(UserView userview)
		{
			this.userview = userview;
		}

		@Override
		public void loadimageback(Drawable drawable)
		{
			BitmapDrawable bd = (BitmapDrawable) drawable;
			Bitmap b = bd.getBitmap();
			userview.setUserBitmap(b);
			userview.getUser().setBitmap(b);
			adapter.notifyDataSetChanged();

		}

	}

	/**
	 * A grid item is one of three things: a server contestant with an item, a picked contact with
	 * a phone and bitmap, or the invite tile with isNull set.
	 */
	public class User
	{
		private ContestantListItem item;
		private boolean isCheck;
		private String name;
		private boolean isNull;
		// 联系属性
		private Bitmap bitmap;
		private String phone; // 电话号码
		/**
		 * Contacts set this to false, so they can't be picked as opponents.
		 */
		private boolean isCheckable = true;

		public User()
		{
		}

		public User(ContestantListItem item, boolean isNull)
		{
			this.name = item.getNickName();
			this.item = item;
			this.isNull = isNull;
		}

		public User(String name, boolean isNull)
		{
			this.name = name;
			this.isNull = isNull;
		}

		public User(ContestantListItem item)
		{
			this(item, false);
		}

		public String getName()
		{
			return name;
		}

		public boolean isNull()
		{
			return isNull;
		}

		public ContestantListItem getItem()
		{
			return item;
		}

		public void setItem(ContestantListItem item)
		{
			this.item = item;
		}

		public boolean isCheck()
		{
			return isCheck;
		}

		public void setCheck(boolean isCheck)
		{
			this.isCheck = isCheck;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public void setNull(boolean isNull)
		{
			this.isNull = isNull;
		}

		public Bitmap getBitmap()
		{
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap)
		{
			this.bitmap = bitmap;
		}

		public String getPhone()
		{
			return phone;
		}

		public void setPhone(String phone)
		{
			this.phone = phone;
		}

		public boolean isCheckable()
		{
			return isCheckable;
		}

		public void setCheckable(boolean isCheckable)
		{
			this.isCheckable = isCheckable;
		}

	}

	/**
	 * Any request or result code is accepted; the extras map phone numbers to names. An empty
	 * result changes nothing, and otherwise the contact list is rebuilt.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data != null)
		{
			Bundle bundle = data.getExtras();
			contactNum = bundle.size();

			if (contactNum != 0)
			{
				adapter.removeAllContact();
				// Removes the invite tile before adding contacts so it can be re-added at the end.
				adapter.removeLast();

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						getRidFromDrawable("tongxuntx"));
				Set<String> keyset = bundle.keySet();
				Iterator<String> iterator = keyset.iterator();
				while (iterator.hasNext())
				{
					String key = iterator.next();
					User user = new User();
					user.setName(bundle.getString(key));
					user.setPhone(key);
					user.setBitmap(bitmap);
					user.setCheckable(false);
					adapter.addContactUser(user);
				}

				// Six contacts is the limit, so the invite tile comes back only below it; for
				// example, 2 picked contacts give two new items and then the tile.
				if (contactNum != 6)
					adapter.addUser(new User("邀请好友", true));

				mid.setUserNum(adapter.getCheckCount() + 1);
				// Contacts are unchecked, so this usually keeps the previous reward; the cost
				// label is not rewritten here.
				ewardNum = costNum * (adapter.getCheckCount() + 1);
				eward_tv.setText("胜者奖励" + ewardNum+gameMoney);
			}
		}
	}

	/**
	 * Shows a YingzhanDialogViewLayout sized like the other dialogs; the back key dismisses it,
	 * and for any type but 0 it also finishes the activity.
	 */
	public void showDialog(final YingzhanDialogViewLayout helpViewLayout)
	{
		final Dialog dialog = new Dialog(GauntletInfoViewActivity.this,
				getApplication().getResources()
						.getIdentifier("PKGameDialog", "style", getApplication().getPackageName()));
		dialog.setContentView(helpViewLayout.CreateView());
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					dialogInterface.dismiss();
					if (helpViewLayout.getType() != 0)
						GauntletInfoViewActivity.this.finish();
				}
				// Returning false lets the back event go on to default handling after the custom
				// steps.
				return false;
			}
		});
		dialog.show();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = width - (int) (getResources().getDisplayMetrics().density * 40);
		params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * 发送短信
	 */
	private void sendMessage()
	{
		TelephonyManager tManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Texts are sent only when the SIM reports SIM_STATE_READY; otherwise nothing is sent.
		if (tManager.getSimState() == TelephonyManager.SIM_STATE_READY)
		{
			new Thread()
			{
				public void run()
				{
					// Walks contacts from last to first, contactNum entries in all; divideMessage
					// splits long text into parts for the multipart send.
					int count = contactNum;
					SmsManager sms = SmsManager.getDefault();
					String text = challengeInfo.getSmsContent();
					// 未填充引导信息
					if (text == null)
					{
						text = "我正在玩《捕鱼之星》，快来和我一起吧。http://apps.example/game.apk";
					}
					while (count > 0)
					{
						User user = adapter.getContacts().get(count - 1);
						try
						{
							ArrayList<String> list = sms.divideMessage(text);
							sms.sendMultipartTextMessage(user.phone, null, list,
									null, null);
						} catch (Exception e)
						{
							// A failed send is skipped, so the contacts earlier in the list
							// still get their message.
							e.printStackTrace();
						}
						count--;
					}
				};
			}.start();
		}
	}
}
