/*
 * Shows the signed-in user's profile page from the shared Apis.userInfo and lets the user change
 * the avatar and edit nickname, sex, email and phone. The avatar path runs showSetIconDialog, then
 * the camera (takePhoto) or a gallery chooser, then onActivityResult, which passes each result to
 * onResult; onResult launches a 1:1 crop (scaleImage) after a capture or pick, and after the crop
 * shrinks, shows and uploads the bitmap. The settings path validates the dialog input with
 * checkEmail and checkPhone and calls MobileEduService.updateUserInfo; the reply arrives in
 * handlerDisplay, which updates the page and the shared user object. State is handed between these
 * callbacks through fields: imageUrl, bitMap, the set* values and the two dialog layouts. Each
 * dialog is reached later through the view tag that showViewDialog sets.
 */
package com.norvavel.pkgame.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.SmsMessage;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.dialog.MyPageDialogAlert;
import com.norvavel.pkgame.dialog.SetIconViewLayout;
import com.norvavel.pkgame.dialog.SettingViewLayout;
import com.norvavel.pkgame.dialog.YingzhanDialogViewLayout;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.GauntletResult;
import com.norvavel.pkgame.service.vo.UserInfo;
import com.norvavel.pkgame.synimage.AsyncImage;
import com.norvavel.pkgame.util.MobileEduID;
import com.norvavel.pkgame.util.Tools;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyHomePageActivity extends BaseActivity{

	/*模块可替换代码*/
	private LinearLayout challengeHistory_Lyt;
	/**
	 * Filled in init from userInfo and again by emailAndPhone after a successful save.
	 */
	private TextView email,myPhone;
	
	/**
	 * Source Uri for the crop: the temp.jpg file from showSetIconDialog, or the picked content Uri
	 * after a gallery selection.
	 */
	private Uri imageUrl;//截图返回uri
	/**
	 * Records which source, IMAGE_CAPTURE or IMAGE_LOCAL, fed the latest crop.
	 */
	private int imageFrom;
	/**
	 * Crop output is fPicWidth x fPicWidth (100 x 100), and the same pair is passed to
	 * Tools.getBitmap.
	 */
	private final int fPicWidth=100;//截图的宽；
	/**
	 * 1024*5 = 5120, passed as the third argument of Tools.getBitmap after a crop.
	 */
	private final int fPicSize=1024*5;  //图片大小
	/**
	 * Holds the settings-dialog values from the submit click until handlerDisplay applies them on
	 * success; setsex is "0" or "1".
	 */
	private String setsex="0",setPhone,setemail,setnickName;
	/**
	 * The last cropped avatar, kept so handlerDisplay can show it once the upload reply reports
	 * success.
	 */
	private Bitmap bitMap;
	/**
	 * The three request codes route results in onActivityResult and onResult.
	 */
	public static final int IMAGE_CAPTURE = 181;//拍照
	public static final int IMAGE_LOCAL = 182;//选择已有照片
	public static final int IMAGE_SCALE = 183;//截图
	/**
	 * Evaluated once when the class loads; temp.jpg lives in this directory.
	 */
	public static String fileDir = Environment.getExternalStorageDirectory()+"/PKGame";//存放头像的路径
	Button leftBtn;
	Button rightBtn;
	TextView titleTv;
	private TextView cntTopScore;
	private TextView hryTopScore;
	private TextView challengeScore;
	private TextView challengeHistory;
	private TextView nickName;
	private TextView sex;
	private TextView setFunction;
	private Button setBtn;
	private ImageView myIcon;	  //	个人图像控件
	private MyPageDialogAlert dialog;		//个人页面弹出dialog控件
	private SetIconViewLayout setIconViewLayout;
	private SettingViewLayout settingViewLayout;
	/**
	 * The same reference as Apis.userInfo at onCreate, so setters on it change the shared object.
	 */
	private UserInfo userInfo;
	
	/**
	 * Resource ids are looked up by name at runtime, as getResId does.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResId("myhomepage_tom","layout"));
		
		//标题栏按钮View
		leftBtn=(Button)findViewById(getApplication().getResources().getIdentifier("inflate_leftbtn", "id",getApplication().getPackageName()));
	    rightBtn=(Button)findViewById(getApplication().getResources().getIdentifier("inflate_rightbtn", "id", getApplication().getPackageName()));
		titleTv=(TextView)findViewById( getApplication().getResources().getIdentifier("inflate_textView", "id",getApplication().getPackageName()));
		
		//标题
		titleTv.setText("个人主页");
		//左Button
		leftBtn.setText("大厅");
		leftBtn.setOnClickListener(new View.OnClickListener() { 
			 public void onClick(View arg0) {
				 MyHomePageActivity.this.finish();
			 }
		});
		//右Button
		rightBtn.setText("帮助");
		//为“帮助”按钮设置监听事件
		rightBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
 			@Override
			public void onClick(View v) {	
 				//帮助按钮点击事件
 				//buttontext 返回按钮文本字符串数组； contenttext  帮助内容字符数组
 				String[] buttontext = {"我知道了"};
				// Same help text and dialog setup as setFunctionOnClickListener.
				String[] contenttext = {"1.设置头像每次应战少消耗50豆","2.设置昵称每次应战少消耗50豆"};
				Dialog helpdialog = new Dialog(MyHomePageActivity.this, getApplication().getResources().getIdentifier("PKGameDialog", "style", getApplication().getPackageName()));
				// The first listener closes the dialog; the second does nothing.
				YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(MyHomePageActivity.this, 2, "帮助", buttontext, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						helpdialog.dismiss();
					}

				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				}, contenttext);
				helpdialog.setContentView(helpViewLayout.CreateView());
				helpdialog.show();
				
				WindowManager.LayoutParams lLayoutParams = helpdialog.getWindow().getAttributes();
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				// The margin is 40 dp. At density 1.5 and width 480 that gives 480 - 60 = 420 px,
				// and at density 2.0 it gives 80 px off. Height -2 is WRAP_CONTENT. The attributes
				// are set after show().
				lLayoutParams.width = width - (int) (getResources().getDisplayMetrics().density * 40);
				lLayoutParams.height = -2;
				helpdialog.getWindow().setAttributes(lLayoutParams);
			}
		});
		
		// Must be assigned before init, which fills the page from it.
		userInfo = Apis.userInfo;
		init();
	}
	
	private void init(){
		challengeHistory_Lyt = (LinearLayout) findViewById(getResId("challenge_history_lyt", "id"));

		//顶部周排行榜积分文本
		cntTopScore = (TextView) findViewById(getResId("current_top_score", "id"));
		//顶部历史排行榜积分文本
		hryTopScore = (TextView) findViewById(getResId("history_top_score", "id"));

		//积分排行榜中的应战分数文本
		challengeScore = (TextView)findViewById(getResId("challenge_top_score", "id"));
		//历史中的应战分数文本
		challengeHistory = (TextView)findViewById(getResId("challenge_history", "id"));
		
		setFunction=(TextView)findViewById(getResId("set_function", "id"));
		//		个人图像控件	
		myIcon = (ImageView)findViewById(getResId("myicon", "id"));	
		//	个人昵称控件	
		nickName = (TextView)findViewById(getResId("nickname", "id"));
		//	个人性别控件	
		sex = (TextView)findViewById(getResId("sex", "id"));
		//	个人邮件控件	
		email = (TextView)findViewById(getResId("mail", "id"));	
		//	个人手机控件	
		myPhone=(TextView)findViewById(getResId("myphone", "id"));	
		//	设置按钮控件
		setBtn = (Button) findViewById(getResId("setting_btn", "id"));
		
		setFunction.setOnClickListener(setFunctionOnClickListener);
		setBtn.setOnClickListener(setBtnOnClickListener);

		myIcon.setOnClickListener(new View.OnClickListener() {
										
			public void onClick(View v) {//个人图像控件onClick事件
				showSetIconDialog();
			}
		});
		
		// With no user info, every field keeps its layout default.
		if(userInfo!=null){
			//头像
			String imgurl=Apis.userInfo.getImgUrl();
			loadImage(imgurl,myIcon);
			String sArray1[]=null,sArray2[]=null;
			// Battle score is "wins*losses": "12*3" splits on the literal asterisk into ["12","3"]
			// and shows "12胜3负".
			if(userInfo.getBattleScore() !=null && !userInfo.getBattleScore().equals("") && userInfo.getBattleScore().contains("*")){
				sArray1=userInfo.getBattleScore().split("\\*");//胜负场次
			}
			if(userInfo.getBattleHistory() !=null && !userInfo.getBattleHistory().equals("") && userInfo.getBattleHistory().contains("*")){
				// Battle history is "pending*answered": "4*7" shows "未应战4局      已应战7局".
				sArray2=userInfo.getBattleHistory().split("\\*");//应战局数
			}
			if(userInfo.getWeekScore() != null && !userInfo.getWeekScore().equals("")){//周积分
				cntTopScore.setText(userInfo.getWeekScore());
			}
			if(userInfo.getHistoryScore() != null && !userInfo.getHistoryScore().equals("")){//历史积分
				hryTopScore.setText(userInfo.getHistoryScore());
			}
			// Both strings must have held an asterisk; if either did not, neither text is set.
			if(sArray1 != null && sArray2 != null){
				challengeScore.setText(sArray1[0]+"胜"+sArray1[1]+"负");//胜负场次
				challengeHistory.setText("未应战"+sArray2[0]+"局"+"      "+"已应战"+sArray2[1]+"局");//应战历史
			}
			if(userInfo.getEmail() != null && !userInfo.getEmail().equals("")){//邮箱
				email.setText(userInfo.getEmail());
			}
			if(userInfo.getMobile() != null && !userInfo.getMobile().equals("")){//手机
				myPhone.setText(userInfo.getMobile());
			}
			nickName.setText(userInfo.getNickName());//昵称
			// "0" shows 男; any other value shows 女.
			if(userInfo.getSex().equals("0")){
				sex.setText("男");
			}else{
				sex.setText("女");
			}
		}
	}
		
	/**
	 * Resolves a resource by name and type in the application's package; getIdentifier returns 0
	 * when no such resource exists.
	 */
	private int getResId(String id, String flag) {
		return getApplication().getResources().getIdentifier(id, flag, getApplication().getPackageName());
	}

	/**
	 * Recreates the capture file, then opens the icon dialog with camera and gallery buttons. An
	 * IOException is only printed, and imageUrl keeps its previous value.
	 */
	private void showSetIconDialog() {
		
		try {
			// temp.jpg is deleted and recreated on every open, so a capture never crops a stale
			// photo. The PKGame directory is made first, as nothing else creates it.
			File tempImg = new File(fileDir,"temp.jpg");
			tempImg.getParentFile().mkdirs();
			if(tempImg.exists()){
				tempImg.delete();
			}
			tempImg.createNewFile();
			// The camera writes its full image here, and scaleImage reads the crop source from
			// here.
			imageUrl=Uri.fromFile(tempImg);
		} catch (IOException e) {
			e.printStackTrace();
		}
		setIconViewLayout = new SetIconViewLayout(MyHomePageActivity.this);
		setIconViewLayout.setCameraBtnOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {//拍照按钮onClick事件
				// 判断sd卡是否挂载
				boolean isCheck = checkSDCard();
				if (isCheck) {
					takePhoto();
				} else {
					Toast.makeText(MyHomePageActivity.this, "没有sd卡，无法启动相机", Toast.LENGTH_SHORT).show();
				}
				 
			}
		});
		setIconViewLayout.setPhotoBtnOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {//从已有图片中选择按钮onClick事件
				// Picks any image type through a chooser; onResult takes the chosen Uri from
				// data.getData().
				Intent localIntent = new Intent();
				localIntent.setType("image/*");
				localIntent.setAction("android.intent.action.GET_CONTENT");				
	            Intent localIntent2 = Intent.createChooser(localIntent, "选择图片");
	            startActivityForResult(localIntent2,IMAGE_LOCAL);
			}
		});
		// Cancellable dialog.
		showViewDialog(setIconViewLayout,true);
	}

	/**
	 * Shows a view inside a fresh MyPageDialogAlert. A view that still has a parent is detached
	 * first (its parent is cast to LinearLayout), because a view can be added to only one parent.
	 */
	private void showViewDialog(View view, boolean flag){
		if(view.getParent() != null){
			((LinearLayout)view.getParent()).removeAllViews();
		}
		dialog = new MyPageDialogAlert(MyHomePageActivity.this);
		dialog.setView(view);
		dialog.setCancelable(flag);
		// The dialog is stored as the view's tag; onResult and handlerDisplay dismiss it through
		// getTag.
		view.setTag(dialog);
		dialog.show();
	}

	private void takePhoto(){
		Intent localIntent = new Intent(
				"android.media.action.IMAGE_CAPTURE");
		
		// "output" asks the camera to write the full photo to imageUrl.
		localIntent.putExtra("output", imageUrl);
		

		// No bitmap is requested back, so the returned intent may be null; onActivityResult still
		// forwards that case.
		localIntent.putExtra("return-data", false);
		startActivityForResult(localIntent, IMAGE_CAPTURE);
		
	}

	
	/**
	 * Crops the image at imageUrl, not the intent passed in, to a 100 x 100 square.
	 */
	private void scaleImage(Intent data){
		 Intent localIntent2 = new Intent("com.android.camera.action.CROP");
         localIntent2.setDataAndType(imageUrl, "image/*");// imageUrl是已经选择的图片Uri
         localIntent2.putExtra("crop", "true");//设置可裁剪
         localIntent2.putExtra("aspectX", 1);// 裁剪框比例1：1
         localIntent2.putExtra("aspectY", 1);
         localIntent2.putExtra("outputX", fPicWidth);// 输出图片大小
         localIntent2.putExtra("outputY", fPicWidth);
         localIntent2.putExtra("scale", true);
         // return-data true puts the cropped bitmap in the "data" extra that the IMAGE_SCALE case
         // reads.
         localIntent2.putExtra("return-data", true);
         localIntent2.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
         localIntent2.putExtra("noFaceDetection", true); // no face detection
         
         startActivityForResult(localIntent2, IMAGE_SCALE);
	}
	
	/**
	 * Chains the avatar steps: capture or pick leads to crop, and crop leads to upload. Results
	 * other than RESULT_OK do nothing.
	 */
	private void onResult(int requestCode, int resultCode, Intent data) {
		
		Log.e("myhomepage--onresult---resultCode","onresult-------"+resultCode);
		switch (requestCode) {
		case IMAGE_CAPTURE://捕获
			Log.e("myhomepage","onresult--capture");
			if (resultCode == RESULT_OK) {
				 imageFrom =IMAGE_CAPTURE;
				 scaleImage(data);
			}
			break;
		case IMAGE_LOCAL://从已有图片中选择
			Log.e("myhomepage","onresult--local");
			if (resultCode == RESULT_OK) {
				 imageFrom =IMAGE_LOCAL;
				 // The gallery result replaces the temp file Uri, so the crop works on the picked
				 // image.
				 imageUrl = data.getData();
				 scaleImage(data);
			}
			break;
		case IMAGE_SCALE://截图
			Log.e("myhomepage","onresult--scale");
			if (resultCode == RESULT_OK) {
				bitMap = data.getParcelableExtra("data");
				if(bitMap!=null){
					Log.e("bitmap  set-------------------","set bitmap");
					// Resized with the 100, 100 and 5120 limits before it is shown and uploaded.
					bitMap = Tools.getBitmap(bitMap,fPicWidth, fPicWidth, fPicSize);
					// After settings has been opened once, settingViewLayout stays non-null, so
					// later crops preview in that dialog instead of on the page.
					if(settingViewLayout!=null)
						settingViewLayout.setmyIcon(bitMap);
					else{
						myIcon.setImageBitmap(bitMap);
					}

					((Dialog)setIconViewLayout.getTag()).dismiss();
					// handlerDisplay treats any reply whose key is not UPDATE_USERINFO_KEY as the
					// icon result.
					MobileEduService.getInstance().updateUserIcon(this, bitMap);
				}
			}
			break;
		default://默认处理
			return;
		}		
	}
	
	/**
	 * Only MEDIA_MOUNTED counts; a read-only mount returns false.
	 */
	public static boolean checkSDCard() {//检查SD卡函数
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	//判断输入邮箱是否符合规则
		public static boolean checkEmail(String email){
			 boolean flag = false;
			 String check = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
			 Pattern regex =  Pattern.compile(check);
			 Matcher matcher = regex.matcher(email);
			 flag = matcher.matches()|| email.equals("");
			 return flag;	
		}
		//判断输入手机号是否符合规则
			public static boolean checkPhone(String phone){
				 boolean falg = false;
				// Eleven digits beginning 13x, 15x other than 154, or 18x: "13812345678" passes
				// and "15412345678" fails. An empty string is accepted.
				String checkNew = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";    //只比较前面三个号段
				 Pattern regex = Pattern.compile(checkNew);
				 Matcher matcher = regex.matcher(phone);
				 falg = matcher.matches() || phone.equals("");
				 return falg;	
			}

	         
			@Override   
			protected void onActivityResult(int requestCode, int resultCode, Intent data)  
			{  
				// Intents that carry a "parent" extra are ignored; a null intent is still
				// forwarded, as the camera with an output Uri can return one.
				super.onActivityResult(requestCode, resultCode, data);  
				 Log.e("myhomepage","onActivityResult");
				switch(requestCode){
				case IMAGE_CAPTURE:
				case IMAGE_LOCAL:
				case IMAGE_SCALE:
					if(data!=null)
					{
						
						if(data.getStringExtra("parent")==null){
							Log.e("myhomepage--switch","onActivityResult");
							onResult(requestCode, resultCode, data);
						}
					}else{
						Log.e("-------------------","data != null  else");
						onResult(requestCode, resultCode, data);
					}
					break;
				default:
					break;
				
				}
			}  
			
	//设置功能说明 onclick事件
	private View.OnClickListener setFunctionOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			//设置功能说明点击事件
			//buttontext 返回按钮文本字符串数组； contenttext  帮助内容字符数组
			String[] buttontext = {"我知道了"};
			String[] contenttext = {"1.设置头像每次应战少消耗50豆","2.设置昵称每次应战少消耗50豆"};
			Dialog helpdialog = new Dialog(MyHomePageActivity.this, getApplication().getResources().getIdentifier("PKGameDialog", "style", getApplication().getPackageName()));
			YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(MyHomePageActivity.this, 2, "帮助", buttontext, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					helpdialog.dismiss();
				}

			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			}, contenttext);
			helpdialog.setContentView(helpViewLayout.CreateView());
			helpdialog.show();
			
			WindowManager.LayoutParams lLayoutParams = helpdialog.getWindow().getAttributes();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			// Same width rule as the help button: 40 dp taken off the screen width. Density 1.5
			// on 480 px gives 420.
			lLayoutParams.width = width - (int) (getResources().getDisplayMetrics().density * 40);
			lLayoutParams.height = -2;
			helpdialog.getWindow().setAttributes(lLayoutParams);
		}
	};
	
	//设置按钮 onclick事件
	private View.OnClickListener setBtnOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			//设置按钮点击事件

			settingViewLayout = new SettingViewLayout(MyHomePageActivity.this);
			// Copies the page avatar as the preview first, then loadImage sets the server image as
			// the background.
			if(Apis.userInfo !=null){				//若有用户信息，就在setting界面显示当前头像
				settingViewLayout.getmyIconView().setImageDrawable(myIcon.getDrawable());
				loadImage(Apis.userInfo.getImgUrl(),settingViewLayout.getmyIconView());	
			}
			//按钮导入监听事件
			settingViewLayout.myIconOnClickListener(new View.OnClickListener() {
														
				public void onClick(View v) {//个人图像控件onClick事件
					showSetIconDialog();
				}
			});
			//性别选择按钮
			settingViewLayout.setRadioGroupListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					
					Log.e("radiobtn-----------",group.getCheckedRadioButtonId()+"");
					Log.e("radiobtn   checkedId-----------",checkedId+"");
					// The checked button's label maps 男 to "0" and anything else to "1".
					int id = group.getCheckedRadioButtonId();

					if(settingViewLayout.getSex(id).equals("男")){
						setsex ="0";
					}else{
						setsex = "1";
					}
					Log.e("radiobtn-----------",setsex);
				}
			});
			settingViewLayout.setBtnOnClickListener(new View.OnClickListener() {//完成按钮onClick事件
				public void onClick(View v) {	//完成修改时点击，校验输入后提交
					
					setnickName = settingViewLayout.getNickName();
					setemail = settingViewLayout.getEmail();
					setPhone = settingViewLayout.getPhone();
					// "0" when the nickname equals the stored one, otherwise "1"; it is sent with
					// updateUserInfo.
					String ischange = "1";
					if(Apis.userInfo !=null && setnickName.equals(Apis.userInfo.getNickName())){
						ischange = "0";
					}else{
						ischange = "1";
					}
					// Radio state 1101 maps to "0" and any other value to "1", overriding what the
					// radio listener stored.
					int id = settingViewLayout.getRadioGroupState();
					if(id == 1101){
						setsex ="0";
					}else{
						setsex = "1";
					}
					Log.e("点击修改完成后 获取------",setsex);
					// Nickname must be non-empty; email and phone may be empty, since both checks
					// accept "".
					if(checkEmail(setemail)&&checkPhone(setPhone)&&!setnickName.equals("")){
						MobileEduService.getInstance().updateUserInfo(MyHomePageActivity.this,setnickName,ischange,setsex,setemail,setPhone);
					}else{
						Toast.makeText(MyHomePageActivity.this, "请确保昵称或邮箱或手机是否按格式输入", Toast.LENGTH_LONG).show();
					}
				}
			});
		showViewDialog(settingViewLayout,true);
		}
	};
	private boolean isParentProcess = true;
	
	/**
	 * On SMS_RECEIVED, builds messages from the "pdus" byte arrays and toasts "success!" when the
	 * first sender address equals a fixed string, or else the address itself.
	 */
	public class smsReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			SmsMessage[] msg = null;
			
			if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED"))
			{
				Bundle bundle = intent.getExtras(); //在哪个线程中接收广播都是main线程，为自动创建
				if (bundle != null)
				{
					Object [] pdusObj = (Object[])bundle.get("pdus");
					msg = new SmsMessage[pdusObj.length];
					for (int i=0; i<pdusObj.length; i++)
					{
						msg[i] = SmsMessage.createFromPdu((byte[])pdusObj[i]);
					}				
				}		
				//只处理第一条短信
				int i=0;
				// Only msg[0] is read.
				if (i<msg.length)
				{
					msg[i].getMessageBody();				
					String tel=msg[i].getOriginatingAddress();			
					if(tel.equals("Testing!")){
						Toast.makeText(context, "success!", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(context, tel, Toast.LENGTH_LONG).show();
					}
				}		
			}
	}
	}
	
	//加载头像资源
	private void loadImage(String url,ImageView imageView) {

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
		
		CallbackImgCC callbackImpl=new CallbackImgCC(imageView);

		if( url != null && url.length() > 0 ) {	
			Drawable cacheImage = Apis.getInstance().asyncImage.LoadImage(url, callbackImpl);
			if( cacheImage != null ) {
				imageView.setBackgroundDrawable(cacheImage);
			}
		}
	}
	/**
	 * 修改邮箱和电话
	 * @param myemail
	 * @param phone
	 * 
	 */
	private void emailAndPhone(String myemail,String phone){
		if(myemail !=null && !myemail.equals("")){//邮箱
			email.setText(myemail);
		}
		if(phone !=null && !phone.equals("")){//手机
				myPhone.setText(phone);
		}			
				
	}
	
	//异步回调函数用于处理设置信息之后返回的回调函数
	@Override
	public void handlerDisplay(BaseInfo baseinfo){
		// Read before the cache eviction below, which needs the old URL.
		String imgurl=Apis.userInfo == null ? null : Apis.userInfo.getImgUrl();
		if(baseinfo.getRequestKey().equals(MobileEduID.UPDATE_USERINFO_KEY)){//修改个人信息
			// A reply with the user-info key is assumed to be a GauntletResult.
			GauntletResult info = (GauntletResult)baseinfo;
			if(info.isSuccess()){
				
				((Dialog)settingViewLayout.getTag()).dismiss();//当修改至服务器端同步后，将dialog关闭
				nickName.setText(setnickName);
				emailAndPhone(setemail,setPhone);//保存设置后的邮箱和手机
				
				// userInfo is the object Apis.userInfo held at onCreate, so these setters also
				// change that shared instance. Without one only the page shows the change.
				if(userInfo != null){
					userInfo.setNickName(setnickName);
					userInfo.setEmail(setemail);
					userInfo.setMobile(setPhone);
				}
				if(setsex.equals("0")){
					sex.setText("男");
					if(userInfo != null) userInfo.setSex("0");
				}else{
					sex.setText("女");
					if(userInfo != null) userInfo.setSex("1");
				}
			}else{
				Toast.makeText(MyHomePageActivity.this, "信息修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			
		}else{
			// St "0" means the icon upload succeeded.
			if(baseinfo.getSt().equals("0")){//修改图片
				Toast.makeText(MyHomePageActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
				
				// Evicting the old URL makes the next loadImage fetch it again instead of reusing
				// the cached drawable.
				Apis.getInstance().asyncImage.removeUserIconCatch(imgurl);//移除缓存中的头像
				if(bitMap !=null){
					myIcon.setImageBitmap(bitMap);//如果头像上传成功且bitmap已存储截图作为头像icon，则将截图设置成为个人头像icon
				}
			}else{
				Toast.makeText(MyHomePageActivity.this, "信息修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//将byte[]转换为bitmap图片的工具函数
	public Bitmap Bytes2Bimap(byte[] b) {
		// An empty array returns null instead of decoding.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		}
		else {
			return null;
		}
	}

}
