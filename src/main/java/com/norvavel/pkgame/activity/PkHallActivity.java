/*
 * Shows the battle hall: the signed-in player's nickname, beans and avatar, a fixed four-entry
 * menu, and a rotating ad banner with page dots. onCreate builds the views, can first show a
 * result dialog for a returned match, and asks MobileEduService for hall data. handlerDisplay
 * takes the reply, stores it in the static info, refreshes the header and menu count, and rebuilds
 * the banner. A single background thread advances the banner through viewHandler every five
 * seconds; touches pause it, swipes re-sync its index, and onDestroy stops it. onResume re-reads
 * the shared Apis.userInfo and queries the hall again.
 */
package com.norvavel.pkgame.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.AdvAdapter;
import com.norvavel.pkgame.adapter.PKHallListAdapter;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.component.TitleView;
import com.norvavel.pkgame.dialog.YingzhanDialogViewLayout;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.AdListItem;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.HallInfo;
import com.norvavel.pkgame.service.vo.PkhallListItem;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.synimage.AsyncImage;
import com.norvavel.pkgame.util.MobileEduID;
import com.norvavel.pkgame.util.WifiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 *对战大厅页面
 */
public class PkHallActivity  extends BaseActivity implements TitleView.OnButtonClick{  
	Button leftBtn;
	Button rightBtn;
	TextView titleTv;
	TextView nickname;//登录的昵称
	TextView usermoney;//登录的用户豆数
	ListView listView;
	 ImageView userIcon;//登录的用户头像
	/**
	 * Static, so the last hall reply outlives this instance; initViewPager in a new instance's
	 * onCreate builds ads from it before any fresh reply arrives.
	 */
	public static HallInfo info;
	private List<PkhallListItem> showList = new ArrayList<PkhallListItem>();
	private int advtion = 0;
	private ImageView[] imageViews = null;	
	private ImageView imageView = null;	
	private ViewPager advPager = null; 
	private ViewGroup group = null;
	/**
	 * Index of the next banner page to show, shared by the rotation thread, whatOption and
	 * GuidePageChangeListener.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	private boolean isContinue = true;//是否继续广告图片轮播
	/**
	 * The loop runs only while this field still holds that very thread, so clearing or replacing
	 * it ends the loop.
	 */
	private volatile Thread rotation;//广告轮播线程：每个大厅一个，大厅销毁时结束
	private PKHallListAdapter adapter = null;
	/**
	 * Keeps the zero-score prompt to at most once per activity instance, although handlerDisplay
	 * can run on every hall query.
	 */
	private boolean ishadShowNoScoreDialog = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// A value of "c114" marks a return from a finished challenge, whose UploadReturnInfo comes in
	// the "returnInfo" extra; any other non-empty value is passed on to queryPkHall.
	String from = this.getIntent().getStringExtra("cpActivityonClick");
    if (!TextUtils.isEmpty(from) && from.equals("c114")){  	
    	 // Inside this block info is this local UploadReturnInfo and shadows the static HallInfo
    	 // field.
    	 final UploadReturnInfo info = (UploadReturnInfo)this.getIntent().getSerializableExtra("returnInfo");
    	 final String iswin=info.getIsWin();
    	 String isGameFinish=info.getIsGameFinish();
    	 // Three outcomes share one dialog shape: game finished and won, finished and lost, or
    	 // still in progress; only the content text differs.
    	 if("1".equals(isGameFinish)){
    		 
    		 if("1".equals(iswin))
    		 {
    			 // The dialog style is looked up by name at run time, as are all layout, id and
    			 // drawable resources here.
    			 final Dialog dialog = new Dialog(this,this.getApplication().getResources().getIdentifier("PKGameDialog", "style", this.getApplication().getPackageName()));	
    			 String[] buttonTexts={"我知道了"};
    			 String[] contentTexts={"你获胜了。得到了胜者奖励"+info.getBattleAward()+"豆","我的战果中可查看比赛结果"};
    		     YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(this,2, "应战结果",buttonTexts, new OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						dialog.dismiss();
    					}},new OnClickListener() {
    		     			   @Override
    		     			public void onClick(View v) {
    		     				Intent intent = new Intent(PkHallActivity.this,MyExploitsParticularsActivity.class);
    		     				intent.putExtra("returnInfo", info);
    		     				PkHallActivity.this.startActivity(intent);
    		     				PkHallActivity.this.finish();
    		     			}
    		     		},contentTexts);
    			dialog.setContentView(helpViewLayout.CreateView());
    			dialog.show();
    			//对话框的大小
    			LayoutParams params = dialog.getWindow().getAttributes();  
    			DisplayMetrics dm = new DisplayMetrics();
    			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    			int width = dm.widthPixels;
    			// The margin is 40 dp, so density 3.0 on a 1080 px screen gives 1080 - 120 = 960 px,
    			// and density 1.5 gives a 60 px margin.
    			params.width = width- (int)(getResources().getDisplayMetrics().density*40);
    			// Only the width is fixed; the height follows the content.
    			params.height = LayoutParams.WRAP_CONTENT; 
    			dialog.getWindow().setAttributes(params); 	
    		}else { 
    			final Dialog dialog = new Dialog(this,this.getApplication().getResources().getIdentifier("PKGameDialog", "style", this.getApplication().getPackageName()));	
    			String[] buttonTexts={"我知道了"};
    			String[] contentTexts={"很可惜，只差一点点","在我的战果中可查看比赛结果"};
    		    YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(this,2, "应战结果",buttonTexts, new OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						dialog.dismiss();
    					}},new OnClickListener() {
    		     			   @Override
    		     			public void onClick(View v) {
    		     				Intent intent = new Intent(PkHallActivity.this,MyExploitsParticularsActivity.class);
    		     				intent.putExtra("returnInfo", info);
    		     				PkHallActivity.this.startActivity(intent);
    		     				PkHallActivity.this.finish();
    		     			}
    		     		},contentTexts);
    			dialog.setContentView(helpViewLayout.CreateView());
    			dialog.show();
    			//对话框的大小
    			LayoutParams params = dialog.getWindow().getAttributes();  
    			DisplayMetrics dm = new DisplayMetrics();
    			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    			int width = dm.widthPixels;
    			params.width = width- (int)(getResources().getDisplayMetrics().density*40);
    			params.height = LayoutParams.WRAP_CONTENT; 
    			dialog.getWindow().setAttributes(params); 
    		 }
    	 }else {
    		 
    		    final Dialog dialog = new Dialog(this,this.getApplication().getResources().getIdentifier("PKGameDialog", "style", this.getApplication().getPackageName()));	
    			String[] buttonTexts={"我知道了"};
    			String[] contentTexts={"其他玩家正在游戏中，请耐心等待","在我的战果中可查看比赛结果"};
    		    YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(this,2, "应战结果",buttonTexts, new OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						dialog.dismiss();
    					}},new OnClickListener() {
    		     			   @Override
    		     			public void onClick(View v) {
    		     				Intent intent = new Intent(PkHallActivity.this,MyExploitsParticularsActivity.class);
    		     				intent.putExtra("returnInfo", info);
    		     				PkHallActivity.this.startActivity(intent);
    		     				PkHallActivity.this.finish();
    		     			}
    		     		},contentTexts);
    			dialog.setContentView(helpViewLayout.CreateView());
    			dialog.show();
    			//对话框的大小
    			LayoutParams params = dialog.getWindow().getAttributes();  
    			DisplayMetrics dm = new DisplayMetrics();
    			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    			int width = dm.widthPixels;
    			params.width = width- (int)(getResources().getDisplayMetrics().density*40);
    			params.height = LayoutParams.WRAP_CONTENT; 
    			dialog.getWindow().setAttributes(params); 
    	      }
         }
      
		setContentView(this.getResId("pkhall_tom", "layout"));
		// Clears the finished flag so onResume does not close this fresh instance.
		finished = false;
		leftBtn = ((Button) this.findViewById(this.getApplication().getResources().getIdentifier("inflate_leftbtn", "id", this.getApplication().getPackageName())));
		rightBtn = ((Button) this.findViewById(this.getApplication().getResources().getIdentifier("inflate_rightbtn", "id", this.getApplication().getPackageName())));
		titleTv = ((TextView) this.findViewById(this.getApplication().getResources().getIdentifier("inflate_textView", "id", this.getApplication().getPackageName())));
		titleTv.setText("对战大厅");
		leftBtn.setText("排行榜");
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// A network state of 0 gets a toast instead of the next screen; the same check
				// guards the other buttons, the header and the menu.
				if(WifiUtil.getNetworkState(PkHallActivity.this)==0){
					CustomToast.showToast(PkHallActivity.this, "网络不给力，请检查一下网络吧", 3000);
				}else{
				Intent intent = new Intent(PkHallActivity.this,SequenceActivity.class);
				PkHallActivity.this.startActivity(intent);
				}
			}
		});
	    rightBtn.setText("下战书");
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(WifiUtil.getNetworkState(PkHallActivity.this)==0){
					CustomToast.showToast(PkHallActivity.this, "网络不给力，请检查一下网络吧", 3000);
				}else{
				Intent intent = new Intent(PkHallActivity.this,GauntletInfoViewActivity.class);
				PkHallActivity.this.startActivity(intent);
				}
			}
		});
		RelativeLayout personInfo=(RelativeLayout)this.findViewById(this.getResId("personInfo", "id"));
		 userIcon = (ImageView)this.findViewById(this.getResId("imageself", "id"));
		 nickname = (TextView)this.findViewById(this.getResId("nickname", "id"));//登录的用户昵称
		 usermoney = (TextView)this.findViewById(this.getResId("money", "id"));//登录的用户豆数
		 advPager = (ViewPager)this.findViewById(this.getResId("pkhall_pager", "id"));
		 group = (ViewGroup)this.findViewById(this.getResId("viewGroup", "id"));
		 
		 this.initViewPager();
		 personInfo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(WifiUtil.getNetworkState(PkHallActivity.this)==0){
						CustomToast.showToast(PkHallActivity.this, "网络不给力，请检查一下网络吧", 3000);
					}else{	
					Intent intent = new Intent(PkHallActivity.this,MyHomePageActivity.class);
					Bundle bundle=new Bundle();
					// The profile screen gets the shared Apis.userInfo, which is null until a hall
					// reply arrives unless set elsewhere.
					bundle.putSerializable("userinfo", Apis.userInfo);
					intent.putExtras(bundle);
					PkHallActivity.this.startActivity(intent);
					}
				}
			});	
		 listView = ((ListView) this.findViewById(this.getResId("course_list", "id")));
		 // Builds exactly four entries with ids "0" to "3"; the click listener dispatches on these
		 // names, so renaming one here breaks its route.
		 for (int i= 0; i<4 ;i++){
			 String onstr=" ";
			 int count=0;
			 if(i==0){
				 onstr="我要应战";
				 count=0;
			 }else if (i==1){
				 onstr="下战书";
			}else if (i==2){
				 onstr="我的战果";
				 count=0;
			 }else if (i==3){
				 onstr="大家都在玩";
			}	   
			// Every count starts at "0"; only entry 0 is later set from the hall reply.
			PkhallListItem item =new PkhallListItem(Integer.toString(i), onstr,Integer.toString(count));
			showList.add(item);
		 }
		 adapter = new PKHallListAdapter(getBaseContext(),showList, this.getResId("pkhalllist_tom", "layout"));
		 listView.setAdapter(adapter);
		 listView.setOnItemClickListener(listViewOnItemClickListener);

		 // From is used when non-empty, for example "c114" after a match; otherwise the default
		 // "c00" is sent.
		 if(from!=null && !from.equals("")){
		 MobileEduService.getInstance().queryPkHall(this,from);
		 }else{
		 MobileEduService.getInstance().queryPkHall(this,"c00");	 
		 }	 
	}
	
	/**
	 * 显示dialog
	 * @param type 对话框类型
	 * @param buttonTexts 按钮文字
	 * @param contentTexts 内容
	 */
	private void showDialog(final String type,String[] buttonTexts , String[] contentTexts){
		// The first button always dismisses; for type "ishasScore" it also starts the game through
		// Apis and closes the hall, while other types just close the dialog.
		final Dialog dialog = new Dialog(this,this.getApplication().getResources().getIdentifier("PKGameDialog", "style", this.getApplication().getPackageName()));
		
	    YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(this,2, "提示",buttonTexts,
	   		 new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(type.equals("ishasScore")){
						Apis.getInstance().startGame();
						PkHallActivity.this.finish();
					}
				}},new OnClickListener() {
			   // The second button does nothing here.
			   @Override
			public void onClick(View v) {
				
			}
		},contentTexts);
		dialog.setContentView(helpViewLayout.CreateView());
		dialog.show();
		//对话框的大小
		LayoutParams params = dialog.getWindow().getAttributes();  
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		params.width = width- (int)(getResources().getDisplayMetrics().density*40);
		params.height = LayoutParams.WRAP_CONTENT; 
		dialog.getWindow().setAttributes(params); 
		
		dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            	// Consumes the first back press so the dialog cannot be dismissed with back;
            	// repeated key events are passed on.
            	if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            		return true;
            	}else {
            		return false;
            	}
            }
        });
	}
	
	private OnItemClickListener listViewOnItemClickListener = new OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {
			if(WifiUtil.getNetworkState(PkHallActivity.this)==0){
				CustomToast.showToast(PkHallActivity.this, "网络不给力，请检查一下网络吧", 3000);
			}else{
			// Routes by the item's display name, not by position.
			PkhallListItem aitem = (PkhallListItem) adpterView.getAdapter().getItem(position);
			if (aitem.getName().equals("下战书")){
				Intent intent = new Intent(PkHallActivity.this,GauntletInfoViewActivity.class);
			    PkHallActivity.this.startActivity(intent);
			}
			else if (aitem.getName().equals("我要应战")){
				//判断战局激活数是否为0
				if(info!=null && info.getBattleTip().equals("0")){
					CustomToast.showToast(PkHallActivity.this, "您的战局已经全部激活，赶快去下战书吧", 2000);
				}else{
					Intent intent = new Intent(PkHallActivity.this,YingZhanActivity.class);
					PkHallActivity.this.startActivity(intent);
				}
			}else if(aitem.getName().equals("我的战果")){
				// An achievement of "0" means nothing to show yet, so a toast replaces the screen.
				if(info!=null && info.getAchievement().equals("0")){
				Toast.makeText(PkHallActivity.this, "您还没有应战，先去应战吧", Toast.LENGTH_LONG).show();
			     }else{
			    	 Intent intent = new Intent(PkHallActivity.this,MyExploitsActivity.class);
					 PkHallActivity.this.startActivity(intent);
			      }
			}else if(aitem.getName().equals("大家都在玩")){
				Intent intent = new Intent(PkHallActivity.this,GamelistActivity.class);
				PkHallActivity.this.startActivity(intent);

			}
		  }
		}
	};
	
	/**
	 * These title callbacks open the same screens as the two title buttons but skip the network
	 * check.
	 */
	@Override
	public void onLeftButton() {
		Intent intent = new Intent(PkHallActivity.this,SequenceActivity.class);
		PkHallActivity.this.startActivity(intent);
		
	}

	@Override
	public void onRightButton() {
	Intent intent = new Intent(PkHallActivity.this,GauntletInfoViewActivity.class);
	PkHallActivity.this.startActivity(intent);
		
	}

	@Override
	public void handlerDisplay(BaseInfo baseInfo)  {
		 // One callback serves several requests, told apart by request key.
		 if (baseInfo.getRequestKey().equals(MobileEduID.USER_HALL_KEY)) {
			 info = (HallInfo)baseInfo;	
			 Apis.userInfo = info.getUserInfo();
			 //判断是否显示最佳分数的dialog
			 boolean isHighestScore = getSharedPreferences("pkgame6.1_yingzhan", Context.MODE_PRIVATE).getBoolean("IsHighestScore", false);
			 if(isHighestScore){
				getSharedPreferences("pkgame6.1_yingzhan", Context.MODE_PRIVATE).edit().putBoolean("IsHighestScore", false).commit();
				String percentage = getIntent().getStringExtra("percentage");
				showDialog("historyScore", new String[]{"开始向玩家发起挑战"},
						new String[]{"恭喜你获得本周最高分："+info.getUserInfo().getWeekScore() + " 分",
							   "你打败了全国" + percentage + "的玩家"});
			 }
			 //如果本周分数为0显示dialog提示用户进行游戏
			 if(!ishadShowNoScoreDialog && (TextUtils.isEmpty(Apis.userInfo.getIshasscore()) || (!TextUtils.isEmpty(Apis.userInfo.getIshasscore()) && Apis.userInfo.getIshasscore().equals("0")))){
				showDialog("ishasScore",new String[]{"去玩游戏"},new String[]{"本周游戏分数：0分","有了分数后才可与在线玩家PK比高低哦"});
				ishadShowNoScoreDialog = true;
			 }
			 nickname.setText(Apis.userInfo.getNickName());
			 usermoney.setText(Apis.userInfo.getBean()+" 豆");
			 String imgurl=  info.getUserInfo().getImgUrl();
			 userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			 this.loadImage(imgurl, userIcon);
			 // Entry 0 is the "我要应战" item created first in onCreate.
			 PkhallListItem item = showList.get(0);
			 item.setCount(info.getBattleTip());
			//设置我要应战数到Apis中
			 Apis.getInstance().setbattlycount(Integer.valueOf(info.getBattleTip()));
			 adapter.notifyDataSetChanged();	
			// Rebuilds the banner from the new ad list; the rotation thread already running is
			// kept.
			this.initViewPager();
			
		 }
		 // A finished download with status "0" costs 200 beans locally: 500 becomes "300". Bean
		 // must parse as an integer.
		 if (baseInfo.getRequestKey().equals(MobileEduID.DOWNLOAD_FINISH) && baseInfo.getSt().equals("0")) {
			 int bean = Integer.valueOf(Apis.userInfo.getBean());
			 String beanText = Integer.toString(bean-200);
			 Apis.userInfo.setBean(beanText);
			 usermoney.setText(beanText+" 豆");
		 }
	}
	
   /**
    * A null or empty url leaves the view as it is. A cached drawable from LoadImage is applied at
    * once; otherwise only callbackImpl can set it later.
    */
   private void loadImage(String url, ImageView imageView) {
	   
		CallbackImgCC callbackImpl = new CallbackImgCC(imageView);
		if (url != null && url.length() > 0) {
			Drawable cacheImage = Apis.getInstance().asyncImage.LoadImage(url,callbackImpl);
			if (cacheImage != null) {
				imageView.setBackgroundDrawable(cacheImage);
			}
		}
	}
	/**
	 * Holds the target view so an asynchronous load can set its background when it completes.
	 */
	class CallbackImgCC implements AsyncImage.ImageCallBack {
		private ImageView imageView;
		public CallbackImgCC(ImageView imageView) {
			this.imageView = imageView;
		}
		@Override
		public void loadimageback(Drawable drawable) {
			this.imageView.setBackgroundDrawable(drawable);
		}
	}
	
	@Override
	public void onError(String errKey, Exception exception) {
		super.onError(errKey, exception);
	}
	
	private List<View> advPics = new ArrayList<View>();
	
	/**
	 * 初始化滚动ViewPager
	 */
    private void initViewPager() {
    	// Clears old pages and dots first, so repeat calls do not pile up views.
    	advPics.clear();
    	group.removeAllViews();
    	 ImageView img1 = new ImageView(this);
    	 if(info!=null){			
    		 advPics.clear();
			 group.removeAllViews();
 			// One page per ad; an empty ad list yields no pages and no dots.
 			for (int i = 0 ;  i < info.getAdList().size(); i++){
 				ImageView adIcon1 = new ImageView(this);
 				AdListItem aitem = info.getAdList().get(i);
 				this.loadImage(aitem.getImgUrl(), adIcon1);
 				advPics.add(adIcon1);
 				
 			}
 		 }else{
             // Before any hall data exists, one built-in placeholder page is shown instead.
             img1.setBackgroundResource(this.getResId("cad2", "drawable"));       
 	        advPics.add(0,img1); 		 
			}
		// The dot array is rebuilt to match the page count; whatOption and onPageSelected index
		// into it.
		imageViews = new ImageView[advPics.size()];	
		for (int i = 0; i < advPics.size(); i++) {
			  imageView = new ImageView(this);
			// Dots are 20 by 20 pixels with 5 pixel padding; the first starts focused.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20,20));
			imageView.setPadding(5,5, 5, 5);
			// Tapping any dot opens the challenge screen.
			imageView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PkHallActivity.this,GauntletInfoViewActivity.class);
				     PkHallActivity.this.startActivity(intent);		     
				}
			});
			imageViews[i] = imageView;			 			
			if (i == 0) {				
				imageViews[i].setBackgroundResource(this.getResId("banner_dian_focus", "drawable"));
			} else {
				imageViews[i].setBackgroundResource(this.getResId("banner_dian_blur", "drawable"));
			}
			group.addView(imageViews[i]);
		}
		advPager.setAdapter(new AdvAdapter(this, advPics,info));
		advPager.setOnPageChangeListener(new GuidePageChangeListener());
		// A drag pauses rotation and any other action resumes it; returning false leaves the touch
		// to the pager so swiping still works.
		advPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});
		// One rotation thread serves the hall across rebuilds.
		if (rotation != null) {
			return;
		}
		rotation = new Thread(new Runnable() {

			@Override
			public void run() {
				// After onDestroy nulls the field the loop exits on its next check.
				while (rotation == Thread.currentThread()) {
					if (isContinue) {
						// The page index is sent as the message's what, so the pager is moved on
						// the main thread by viewHandler.
						viewHandler.sendEmptyMessage(what.get());
						// whatOption advances the index and then sleeps five seconds, which sets
						// the rotation pace.
						whatOption();
					}
				}
			}

		});
		rotation.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared before the interrupt, so when the sleep wakes the loop check
		// already fails and the thread ends.
		Thread old = rotation;
		rotation = null;
		if (old != null) {
			old.interrupt();
		}
	}
	

	private final class GuidePageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Setting the shared index to the swiped page makes automatic rotation carry on from
			// there.
			what.getAndSet(position);
			for (int i = 0; i < imageViews.length; i++) {

				// The selected dot is focused and every other dot is blurred.
				imageViews[position].setBackgroundResource(getResId("banner_dian_focus", "drawable"));
				if (position != i) {

					imageViews[i].setBackgroundResource(getResId("banner_dian_blur", "drawable"));
				}
			}
			advtion = position;
		}
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * pager.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			advPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onResume() {	
		super.onResume();	
		// Refreshes the header from the shared user info, since other screens may have changed it,
		// then re-queries the hall only with a network and while not finished.
		if(Apis.userInfo!=null){
		if(Apis.userInfo.getNickName()==null){
			
		}else{
    	nickname.setText(Apis.userInfo.getNickName());
        usermoney.setText(Apis.userInfo.getBean()+" 豆");
        String imgurl=Apis.userInfo.getImgUrl();
		userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        this.loadImage(imgurl, userIcon);
        if(WifiUtil.getNetworkState(this)==0){
			return;
		}else{
        if(!finished){
        	MobileEduService.getInstance().queryPkHall(this, "c00");
		     }
	      }
        }
	 }
		// A set finished flag closes the hall on return and is reset.
		if(finished){
			finish();
			finished = false;
		}
	}

	/**
	 * Wraps past the last page: with 3 pages the index goes 0, 1, 2, then 3 exceeds 2 and resets
	 * to 0. With no pages, 1 exceeds -1 and it stays 0.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			what.getAndSet(0);
		}
		try {
			// An interrupt cuts the sleep short and is swallowed; the caller's loop check then
			// decides whether to stop.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
	}
	/**
	 * Resolves a resource by name and type in the app's package; an unknown name gives 0.
	 */
	private int getResId(String _name,String _type) {
		return this.getApplication().getResources().getIdentifier(_name, _type, this.getApplication().getPackageName());
	}

	 /**
	  * Unlike the private overload, back here dismisses the dialog and still returns false.
	  */
	 public void showDialog(YingzhanDialogViewLayout helpViewLayout) {
			final Dialog dialog = new Dialog(this,this.getApplication().getResources().getIdentifier("PKGameDialog", "style", this.getApplication().getPackageName()));
			dialog.setContentView(helpViewLayout.CreateView());
			dialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
					}
					return false;
				}
			});
			dialog.show();
			//对话框的大小
			LayoutParams params = dialog.getWindow().getAttributes();  
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			params.width = width- (int)(getResources().getDisplayMetrics().density*40);
			params.height = LayoutParams.WRAP_CONTENT; 
			dialog.getWindow().setAttributes(params);
		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			Intent intent=new Intent();
		}
		// Every key, back included, ends in the base class handling.
		return super.onKeyDown(keyCode, event);
	}
}
