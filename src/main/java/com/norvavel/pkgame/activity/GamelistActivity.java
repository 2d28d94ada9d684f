/*
 * Shows a list of downloadable games and tracks each row's state as a string: "0" can be
 * downloaded, "1" is downloading, "2" is downloaded. onCreate sets up the title bar and asks
 * MobileEduService for the list, and the reply is handled in handlerDisplay, which fills showList,
 * installs the adapter and starts icon loads. Tapping a row in state "0" hands its URL and list
 * position to the download manager. downObserver then reports back through stateHandler, which
 * rewrites that row's state. A finished download is also reported to the service, and its reply in
 * handlerDisplay adds 200 to the cached bean balance.
 */
package com.norvavel.pkgame.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.GameListAdapter;
import com.norvavel.pkgame.component.TitleView;
import com.norvavel.pkgame.dialog.DownloadDialog;
import com.norvavel.pkgame.dialog.MyPageDialogAlert;
import com.norvavel.pkgame.dialog.YingzhanDialogViewLayout;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.download.DownloadFileManagerObserver;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.PkgameListInfo;
import com.norvavel.pkgame.service.vo.PkgameListItem;
import com.norvavel.pkgame.synimage.AsyncImage;
import com.norvavel.pkgame.util.MobileEduID;

import java.util.ArrayList;
import java.util.List;

public class GamelistActivity extends BaseActivity implements TitleView.OnButtonClick {
	ListView gamelist;
	private GameListAdapter adapter;
	private MyPageDialogAlert dialog;
	Button leftBtn;
	Button rightBtn;
	TextView titleTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getIdentifier returns 0 for a name it cannot find, so every layout and id named here
		// must exist under exactly these names.
		setContentView(getResId("pkgamelist_tom", "layout"));
		
		gamelist = (ListView) findViewById(getResId("gamelist", "id"));
		
		leftBtn = (Button) findViewById(this.getApplication().getResources()
				.getIdentifier("inflate_leftbtn", "id",
						getApplication().getPackageName()));
		rightBtn = (Button) findViewById(this.getApplication().getResources()
				.getIdentifier("inflate_rightbtn", "id",
						getApplication().getPackageName()));
		titleTv = (TextView) findViewById(this.getApplication().getResources()
				.getIdentifier("inflate_textView", "id",
						getApplication().getPackageName()));
	
		titleTv.setText("大家都在玩");
		leftBtn.setText("大厅");
		// The left title button only closes this screen.
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GamelistActivity.this.finish();	
				
			}
		});
		rightBtn.setText("帮助");
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] buttonTxts = {"我知道了"};
				String[] contentTxts = {"1.每下载1个应用可赚钱200豆","2.下载成功后系统会自动发放"};
				// Help dialog in the PKGameDialog style: the first button listener dismisses it,
				// and the second does nothing.
				final Dialog dialog = new Dialog(GamelistActivity.this, getApplication().getResources().getIdentifier("PKGameDialog", "style", GamelistActivity.this.getApplication().getPackageName()));
				YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(
						GamelistActivity.this, 2, "帮助", buttonTxts, new View.OnClickListener() {
							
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
				dialog.show();
				// The window size is changed after show(): the width is the screen width minus a
				// 40 dp margin, and the height wraps the content.
				WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenWidth = dm.widthPixels;
			
				// The margin is 40 dp. At density 1.5 this gives 60 px, so a 1080 px screen gets a
				// 1020 px dialog.
				layoutParams.width = screenWidth
						 - (int) (getResources().getDisplayMetrics().density * 40);
				layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setAttributes(layoutParams);
			}
		});
		gamelist.setOnItemClickListener(listViewOnItemClickListener);
		
		loadingDialog.setMessage("正在更新游戏...");
		// The reply comes back through handlerDisplay under GAME_LIST_ITMEINFO_KEY; until then the
		// list has no adapter.
		MobileEduService.getInstance().GetGamelistInfo(GamelistActivity.this);
	}

	/**
	 * Rows in adapter order; download positions and stateHandler messages index into this list, so
	 * a position stays meaningful only while the same list is in place.
	 */
	public List<PkgameListItem> showList = new ArrayList<PkgameListItem>();

	
	private int getResId(String name, String resType) {
		return getApplication().getResources().getIdentifier(name, resType,
				getApplication().getPackageName());
	}

	@Override
	public void handlerDisplay(BaseInfo baseInfo) {
		if (baseInfo.getRequestKey().equals(MobileEduID.GAME_LIST_ITMEINFO_KEY)) {
			PkgameListInfo info = (PkgameListInfo)baseInfo;
			showList = info.Getgamelist();
			
			// Each list reply replaces the adapter and the row objects it holds.
			adapter = new GameListAdapter(this, showList);

			gamelist.setAdapter(adapter);
			
			for (int i = 0 ; i < showList.size() ; i++) {
				PkgameListItem courseItem = showList.get(i);
				loadImage(courseItem.getgameIconUrl(), courseItem);
			}
		}
		if(baseInfo.getRequestKey().equals(MobileEduID.DOWNLOAD_FINISH)) {
			// An st of "0" counts as success; for example, a stored bean value of "350" becomes
			// "550". The stored value must parse as an int.
			if(baseInfo.getSt().equals("0")) {
				//更新用户博豆
				int a = Integer.valueOf(Apis.userInfo.getBean());
				String bean = Integer.toString(a+200);
				Apis.userInfo.setBean(bean);
			}
		}
	}

	
	private AdapterView.OnItemClickListener listViewOnItemClickListener = (new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adpterView, View v, int position, long arg3) {
		
			PkgameListItem aitem = (PkgameListItem) adpterView
					.getAdapter().getItem(position);

			// A row in state "0" with a null URL, or a row in any state other than "0" to "2",
			// ignores the tap.
			if ((aitem.getgameDownUrl() != null &&
					aitem.getgamestate().equals("0"))) {
				// 交给下载管理器，进度在通知栏，状态经stateHandler回到列表
				String path = Apis.getInstance().getFileAccessor().getCurrentDir() + "downgameload/";
				// The APK is saved as "<id>.apk" under "downgameload/" in the current directory.
				// Only an accepted download moves the row to "1"; a false return leaves it at "0"
				// so a later tap retries.
				if (Apis.getInstance().getDownManger().AddDownload(aitem.getgameDownUrl(), path, aitem.getId() + ".apk",
						aitem.getgameName(), aitem.getapkinnerpkgname(), downObserver, position)) {
					aitem.setgamestate("1");
					adapter.notifyDataSetChanged();
				}
			} 
			else if(aitem.getgamestate().equals("1")) {
				
				Toast.makeText(GamelistActivity.this, "正在下载", Toast.LENGTH_LONG).show();
				
			}
			else if(aitem.getgamestate().equals("2")) {
				Toast.makeText(GamelistActivity.this, "已经下载", Toast.LENGTH_LONG).show();
			}
		
		}
	});//点击事件
	
	// 下载线程的结果：what为新状态，arg1为列表位置
	public Handler stateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Converts msg.what into the state string; for example, what 2 with arg1 3 marks the
			// fourth row "2".
			showList.get(msg.arg1).setgamestate(String.valueOf(msg.what));
			adapter.notifyDataSetChanged();
		}
	};

	// "File is exists"：文件已完整在本地，管理器随后按完成处理
	private DownloadFileManagerObserver downObserver = new DownloadFileManagerObserver() {
		// Nothing to do here, because the click already set the row to "1".
		public void DownloadFileStart(int postion) {
		}

		// Marks the row downloaded and reports the item id to the service, whose reply arrives in
		// handlerDisplay under DOWNLOAD_FINISH.
		public void DownloadFileFinish(int postion) {
			stateHandler.obtainMessage(2, postion, 0).sendToTarget();
			// 下载成功后系统发放奖励豆
			MobileEduService.getInstance().downloadFinish(GamelistActivity.this, showList.get(postion).getId());
		}

		public void DownloadFileError(String error, int postion) {
			// Other errors send state 0, so the row can be tapped again.
			stateHandler.obtainMessage("File is exists".equals(error) ? 2 : 0, postion, 0).sendToTarget();
		}
	};

	private void loadImage(String url, PkgameListItem aitem) {
		// Holds its own row, so a late image callback updates the item it was started for.
		class CallbackImgCC implements AsyncImage.ImageCallBack {
			private PkgameListItem item;

			public CallbackImgCC(PkgameListItem aitem) {
				this.item = aitem;
			}

			@Override
			public void loadimageback(Drawable drawable) {
				item.setgameIcon(drawable);
				adapter.notifyDataSetChanged();
			}
		};

		CallbackImgCC callbackImpl = new CallbackImgCC(aitem);

		// A null or empty URL starts no load, and the row keeps whatever icon it already had.
		if (url != null && url.length() > 0) {
			Drawable cacheImage = Apis.getInstance().asyncImage
					.LoadImage(url, callbackImpl);

			if (cacheImage != null) { // 如果缓存中有相应图片，直接取出
				callbackImpl.item.setgameIcon(cacheImage);
				adapter.notifyDataSetChanged();
			}
		}

	}
	@Override
	public void onLeftButton() {
		finish();
	}
	@Override
	public void onRightButton() {
		DownloadDialog download = new DownloadDialog(this);
		// Reads the dialog field when clicked; showViewDialog assigns that field before showing,
		// so this dismisses the dialog just opened.
		download.setBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		showViewDialog(download, true);
		
	}
	private void showViewDialog(View view, boolean canCel) {
		// A view still attached elsewhere is detached by clearing every child of its parent, which
		// must be a LinearLayout.
		if (view.getParent() != null)
			((LinearLayout)view.getParent()).removeAllViews();
		// Each call creates a new dialog and replaces the field.
		dialog = new MyPageDialogAlert(this);
		dialog.setView(view);
		dialog.setCancelable(canCel);
		dialog.show();
	}
}
