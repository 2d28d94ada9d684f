/*
 * Lists the phone's contacts as invite rows and limits the selection to six. Contacts passed in
 * through the intent extras start checked and locked. Each UserInfo carries one of four states,
 * combining checkable or locked with checked or unchecked. The adapter counts them to drive the
 * title text, the look of the send button and the locking of the remaining rows once six are
 * chosen. Confirming returns every checked contact in a Bundle keyed by phone number with the name
 * as value, which is the same form the extras use on the way in.
 */
package com.norvavel.pkgame.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.pkgame.dialog.YingzhanDialogViewLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class InviteGauntletActivity extends BaseActivity implements View.OnClickListener{
	private ListView contacts;
	private Button btn_ok;
	private Button btn_cancel;
	private TextView title;
	private UserInfoAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resources are resolved by name in this package; a missing name yields id 0.
		int Rid = getRidFromLayout("aty_gauntlet_invite");
		setContentView(Rid);
		Rid = getRidFromId("g_invite_contact");
		contacts = (ListView)findViewById(Rid);
		Rid = getRidFromId("g_invite_title");
		title = (TextView)findViewById(Rid);
		Rid = getRidFromId("g_invite_ok");
		btn_ok = (Button)findViewById(Rid);
		Rid = getRidFromId("g_invite_cancel");
		btn_cancel = (Button)findViewById(Rid);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		
		Button leftBtn = (Button) findViewById(this.getApplication().getResources()
				.getIdentifier("inflate_leftbtn", "id",
						getApplication().getPackageName()));
		Button rightBtn = (Button) findViewById(this.getApplication().getResources()
				.getIdentifier("inflate_rightbtn", "id",
						getApplication().getPackageName()));
		TextView titleTv = (TextView) findViewById(this.getApplication().getResources()
				.getIdentifier("inflate_textView", "id",
						getApplication().getPackageName()));
		// Title bar: the left button closes the screen, and the right button opens help.
		titleTv.setText("邀请好友");
		leftBtn.setText("下战书");
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InviteGauntletActivity.this.finish();
				
			}
		});
		
		rightBtn.setText("帮助");
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] buttonTxts = {"我知道了"};
				String[] contentTxts = {"1.获胜奖励=应战消耗*参战选手人数 ","2.每邀请一个好友可赚取200豆","3.每个战局最多邀请6个好友"};
				// Help dialog sized before show(): the width is the screen width minus 40 dp, and
				// the height wraps the content.
				final Dialog dialog = new Dialog(InviteGauntletActivity.this, getApplication().getResources().getIdentifier("PKGameDialog", "style", InviteGauntletActivity.this.getApplication().getPackageName()));
				YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(
						InviteGauntletActivity.this, 2, "帮助", buttonTxts, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								
							}
						}, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							}
						}, contentTxts);
				dialog.setContentView(helpViewLayout.CreateView());
				
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenWidth = dm.widthPixels;
				WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
				layoutParams.width = screenWidth
						 - (int) (getResources().getDisplayMetrics().density * 40);
				
				layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setAttributes(layoutParams);
				dialog.show();
			}
		});
		// The adapter is attached empty, and initAdapter fills it in the same onCreate call.
		adapter = new UserInfoAdapter();
		contacts.setAdapter(adapter);
		initAdapter();
		
	}
	/**
	 * 初始化Adapter
	 */
	@SuppressLint("NewApi")
	private void initAdapter(){
		
		// One entry per phone-number row, so a contact with two numbers appears twice; every entry
		// starts in state CHECKABLE_UNCHECK.
		ContentResolver resolver = getContentResolver();
		
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI , new String[]{"display_name","data1"}, null , null ,null );
		if(phoneCursor != null){
			while(phoneCursor.moveToNext()) {
				int cursorId = phoneCursor.getColumnIndex("display_name");
				String name = phoneCursor.getString(cursorId);
				cursorId = phoneCursor.getColumnIndex("data1");
				String phone = phoneCursor.getString(cursorId);
				UserInfo userinfo = new UserInfo(name,phone);
				adapter.add(userinfo);
				
			}
			phoneCursor.close();
		}
		// Every row is still in state 1 at this point, so this branch always picks
		// gauntlet_button4.
		if(adapter.getCheckableCheckCount() == 0){
			btn_ok.setBackgroundResource(getRidFromDrawable("gauntlet_button4"));
		}else{
			btn_ok.setBackgroundResource(getRidFromDrawable("gauntlet_send_button"));
		}
		// The extras map phone (key) to name (value); each matching row becomes locked and
		// checked.
		Intent intent = getIntent();
		if (null != intent) {
			Bundle data = intent.getExtras();

			if (data != null) {
				// An empty bundle returns before the title is set.
				if (data.size() == 0) {
					return;
				}
				Iterator iterator = data.keySet().iterator();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					UserInfo user = new UserInfo(data.getString(key), key);
					adapter.updateUserInfo(user);	
				}
				
				// With 2 contacts preselected, the title shows 2 invited and 4 more allowed.
				title.setText("（已邀请"+adapter.getCheckCount()+"好友，还可邀请"+(6-adapter.getCheckCount())+"好友）");

			}

		}
	}
	/**
	 * Keeps the rows and their selection states; the click handler in getView changes states and
	 * redraws the visible rows.
	 */
	private class UserInfoAdapter extends BaseAdapter {
		private ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		private ArrayList<ImageView> listview = new ArrayList<ImageView>();
		public void add(UserInfo userinfo){
			list.add(userinfo);
		}
		/**
		 * Counts checked rows of both kinds (states 2 and 4); this is the number held against the
		 * limit of six.
		 */
		public int getCheckCount(){
			int num = 0;
			for(int i = 0;i<getCount();i++){
				if(list.get(i).state == UserInfo.CHECKABLE_CHECK || list.get(i).state == UserInfo.UNCHECKABLE_CHECK){
					num++;
				}
			}
			return num;
		}
		/**
		 * Counts only the new selections made on this screen; the send button depends on this
		 * count.
		 */
		public int getCheckableCheckCount(){
			int num = 0;
			for(int i = 0;i<getCount();i++){
				if(list.get(i).state == UserInfo.CHECKABLE_CHECK){
					num++;
				}
			}
			return num;
		}
		/**
		 * Both phone and name must match, and every matching row is updated.
		 */
		public void updateUserInfo(UserInfo userinfo){
			for(int i = 0;i<getCount();i++){
				UserInfo u = list.get(i);
				if(u.phone.equals(userinfo.phone) && u.name.equals(userinfo.name)){
					u.state = UserInfo.UNCHECKABLE_CHECK;
				}
			}
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public UserInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final UserInfo userinfo = list.get(position);
			int Rid = getRidFromLayout("gauntlet_invite_cell");
			LayoutInflater mInflater = (LayoutInflater) InviteGauntletActivity.this.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			final LinearLayout ll = (LinearLayout) mInflater.inflate(Rid, null);
			TextView tv = (TextView)ll.findViewById(getRidFromId("g_invite_name"));
			tv.setText(userinfo.name);
			final ImageView image = (ImageView) ll.getChildAt(2);
			// Locked and checked shows unselected_check, locked and unchecked shows check_buke,
			// and checkable and checked shows check.
			if(userinfo.isUnCheckable()){
				if(userinfo.state == UserInfo.UNCHECKABLE_CHECK){
					image.setBackgroundResource(getRidFromDrawable("unselected_check"));
				}else{
					image.setBackgroundResource(getRidFromDrawable("check_buke"));
				}
			}else{
				// A checkable unchecked row keeps the layout's default background.
				if(userinfo.state == UserInfo.CHECKABLE_CHECK){
					image.setBackgroundResource(getRidFromDrawable("check"));
				}
			}
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Locked rows ignore taps, both preselected ones and those locked by the
					// limit.
					if(userinfo.isUnCheckable())
						return;
					final ImageView image = (ImageView) ll.getChildAt(2);
					// At six checked, an unchecked row cannot be added.
					if(adapter.getCheckCount() == 6 && userinfo.state == UserInfo.CHECKABLE_UNCHECK){
						return;
					}
					if(userinfo.state == UserInfo.CHECKABLE_CHECK){
						userinfo.state = UserInfo.CHECKABLE_UNCHECK;
					}else{
						userinfo.state = UserInfo.CHECKABLE_CHECK;
					}
					if(userinfo.state == UserInfo.CHECKABLE_CHECK){
						int res = getRidFromDrawable("check");
						image.setBackgroundResource(res);
						// On reaching six, every remaining state-1 row becomes state 3 (locked,
						// unchecked).
						if(adapter.getCheckCount() == 6){
							for(int i = 0; i < adapter.getCount(); i++){
								UserInfo u = adapter.getItem(i);
								if(u.state == UserInfo.CHECKABLE_UNCHECK){
									u.state = UserInfo.UNCHECKABLE_UNCHECK;
								}
							}
							// Visible child i shows adapter position firstVisible + i, so only
							// on-screen rows are redrawn here; the others pick up their state in
							// getView.
							int sp = contacts.getFirstVisiblePosition();
							for(int i = 0;i<contacts.getChildCount();i++){
								LinearLayout l = (LinearLayout) contacts.getChildAt(i);
								ImageView locImage = (ImageView) l.getChildAt(2);
								UserInfo u = adapter.getItem(sp);
								if(u.state == UserInfo.UNCHECKABLE_UNCHECK){
									locImage.setBackgroundResource(getRidFromDrawable("check_buke"));
								}
								sp++;
							}
						}
					}else{
						int res = getRidFromDrawable("uncheck");
						image.setBackgroundResource(res);
						// Dropping back to five after an uncheck unlocks the rows that the limit
						// had locked.
						if(adapter.getCheckCount() == 5){
							for(int i = 0;i<adapter.getCount();i++){
								UserInfo u = adapter.getItem(i);
								if(u.state == UserInfo.UNCHECKABLE_UNCHECK){
									u.state = UserInfo.CHECKABLE_UNCHECK;
								}
							}
							int sp = contacts.getFirstVisiblePosition();
							for(int i = 0;i<contacts.getChildCount();i++){
								LinearLayout l = (LinearLayout) contacts.getChildAt(i);
								ImageView locImage = (ImageView) l.getChildAt(2);
								UserInfo u = adapter.getItem(sp);
								if(u.state == UserInfo.CHECKABLE_UNCHECK){
									locImage.setBackgroundResource(getRidFromDrawable("uncheck"));
								}
								sp++;
							}
						}
					}
					// The remaining count is 6 minus the checked count; for example, 4 checked
					// leaves 2, and 6 shows the limit message.
					int count = adapter.getCheckCount();
					if(count < 6){
						title.setText("（已邀请"+adapter.getCheckCount()+"好友，还可邀请"+(6-count)+"好友）");
					}else{
						title.setText("（已邀请"+adapter.getCheckCount()+"好友，达到邀请上限）");
					}
					// The send button looks active only when at least one new selection exists.
					if(adapter.getCheckableCheckCount() == 0){
						btn_ok.setBackgroundResource(getRidFromDrawable("gauntlet_button4"));
					}else{
						btn_ok.setBackgroundResource(getRidFromDrawable("gauntlet_send_button"));
					}
				}
			});
			return ll;
		}
	}
	private class UserInfo{
		/**
		 * 1 is checkable and unchecked, 2 checkable and checked, 3 locked and unchecked, 4 locked
		 * and checked.
		 */
		private static final int CHECKABLE_UNCHECK = 1;
		private static final int CHECKABLE_CHECK = 2;
		private static final int UNCHECKABLE_UNCHECK = 3;
		private static final int UNCHECKABLE_CHECK = 4;
		
		private String name;
		private String phone;
		private int state;
		public UserInfo(String name,String phone){
			this.name = name;
			this.phone = phone;
			this.state = CHECKABLE_UNCHECK;
		}
		/**
		 * True for both locked states, whether checked or not.
		 */
		private boolean isUnCheckable(){
			return state == UNCHECKABLE_UNCHECK || state == UNCHECKABLE_CHECK; 
		}
	}
	
	private int getRidFromLayout(String string){
		String packName = getApplicationContext().getPackageName();
		int Rid = getResources().getIdentifier(string, "layout", packName);
		return Rid;
	}
	private int getRidFromId(String string){
		String packName = getApplicationContext().getPackageName();
		int Rid = getResources().getIdentifier(string, "id", packName);
		return Rid;
	}
	private int getRidFromDrawable(String string){
		String packName = getApplicationContext().getPackageName();
		int Rid = getResources().getIdentifier(string, "drawable", packName);
		return Rid;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if(id == (getRidFromId("g_invite_cancel"))){
			//cancle
			this.finish();
		}else if(id == getRidFromId("g_invite_ok")){
			// Confirming with only preselected contacts does nothing.
			if(adapter.getCheckableCheckCount() == 0)
				return;
			//ok
			Intent intent = new Intent();
			Bundle data = new Bundle();
			// Includes states 2 and 4; if two rows share a phone number, the later name overwrites
			// the earlier one under that key.
			if(adapter.getCheckCount()>0){
				for(int i = 0;i<adapter.getCount();i++){
					UserInfo user = adapter.getItem(i);
					if(user.state == UserInfo.CHECKABLE_CHECK || user.state == UserInfo.UNCHECKABLE_CHECK){
						data.putString(user.phone, user.name);
					}
				}
			}
			intent.putExtras(data);
			// Returns result code 0 with the phone-to-name bundle and closes the screen.
			this.setResult(0, intent);
			this.finish();
		}
	}
	/**
	 * Resolves a style resource by name in this package.
	 */
	private int getRidFromStyle(String string) {
		return getResources().getIdentifier(string, "style", getPackageName());
	}
}
