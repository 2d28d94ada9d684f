/*
 * Builds, entirely in code, a help panel that explains download rewards: a red title, a divider
 * image, two lines of instructions separated by spacer rows, and a full-width confirm button.
 * Drawables are looked up by name. The only interaction is the click listener a caller attaches to
 * the confirm button through setBtnOnClickListener after construction.
 */
package com.norvavel.pkgame.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DownloadDialog extends LinearLayout{

	private Context context;
	private Button ok;

	public DownloadDialog(Context context) {
		super(context);
		this.context = context;
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		LinearLayout layoutDialog = new LinearLayout(getContext());
		layoutDialog.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutDialog.setOrientation(LinearLayout.VERTICAL);
		layoutDialog.setBackgroundResource(getResId("mypage_dialog_bg",
				"drawable"));

		// Weight 1 lets the text rows share any extra height; the title's params also centre it
		// horizontally.
		LayoutParams mTextParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		mTextParam.gravity = Gravity.CENTER_VERTICAL;

		LayoutParams mTextParam1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		mTextParam1.gravity = Gravity.CENTER;

		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Shared by the divider and the two spacer rows, giving each 10 px above and below.
		lineParams.setMargins(2, 10, 2, 10);

		TextView setHelp = new TextView(getContext());
		setHelp.setText("帮助");
		setHelp.setTextColor(Color.RED);
		setHelp.setTextSize(23);
		

		ImageView topLine = new ImageView(getContext());
		topLine.setBackgroundResource(getResId("division_line", "drawable"));
		
		layoutDialog.addView(setHelp, mTextParam1);
		layoutDialog.addView(topLine, lineParams);
		
		// 描述下载信息
		TextView text1 = new TextView(getContext());
		text1.setText("1.每下载1个应用可赚钱200豆");
		text1.setTextColor(Color.BLACK);
		text1.setTextSize(18);
		// Kept on one line, unlike the second instruction, which may wrap.
		text1.setSingleLine(true);
		text1.setPadding(20, 15, 20, 0);
		// Has no image or background, so together with lineParams it acts only as a margin spacer
		// between rows.
		ImageView topLine1 = new ImageView(getContext());

		layoutDialog.addView(text1, mTextParam);
		layoutDialog.addView(topLine1, lineParams);
		
		//描述成功信息
		TextView text2 = new TextView(getContext());
		text2.setText("2.下载成功后系统会自动发放");
		text2.setTextColor(Color.BLACK);
		text2.setTextSize(18);
		text2.setPadding(20, 0, 20, 0);
		ImageView topLine11 = new ImageView(getContext());

		layoutDialog.addView(text2, mTextParam);
		layoutDialog.addView(topLine11, lineParams);
		
		ok = new Button(getContext());
		ok.setText("我知道了");
		ok.setTextColor(Color.WHITE);
		ok.setTextSize(18);
		ok.setBackgroundResource(getResId("mypage_btn_bg", "drawable"));

		LayoutParams btnParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		btnParams.setMargins(20, 10, 20, 10);
		layoutDialog.addView(ok, btnParams);
		// The inner panel is added to this view last, after all of its children are in place.
		addView(layoutDialog);
	}

	public void setBtnOnClickListener(OnClickListener listener) {
		ok.setOnClickListener(listener);
	}

	/**
	 * Looks a resource up by name and type in this package; 0 is returned when none exists.
	 */
	private int getResId(String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
