/*
 * Builds, in code, the panel for choosing how to set an avatar: a red title, a divider, and two
 * equally sized buttons for the camera and the photo album. Sizes in density-independent units are
 * converted to pixels once in the constructor. Callers wire each button separately through the two
 * listener setters after construction.
 */
package com.norvavel.pkgame.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SetIconViewLayout extends LinearLayout {

	private Context context;
	private Button photoBtn;
	private Button cameraBtn;
	private int content_left_margin;
	private int editText_width;
	private TextView title;
	private ImageView topLine;
	private int text_size;

	public SetIconViewLayout(Context context) {
		super(context);
		this.context = context;
		
		// Converts fixed dp sizes to pixels, e.g. at density 2.0 the margin is 20 px and the
		// minimum button width 600 px.
		float density = context.getResources().getDisplayMetrics().density;
		content_left_margin = (int) (10 * density);
		editText_width = (int) (300 * density);

		// A plain number passed to setTextSize, which treats it as sp.
		text_size = 15;

		this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		LinearLayout contentLy = new LinearLayout(getContext());
		// Raw 50 px side padding around the panel, not scaled by density.
		contentLy.setPadding(50, 0, 50, 0);

		LinearLayout layoutDialog = new LinearLayout(getContext());
		layoutDialog.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		layoutDialog.setOrientation(LinearLayout.VERTICAL);
		layoutDialog.setBackgroundResource(getResId(context, "mypage_dialog_bg",
				"drawable"));

		LayoutParams mTextParam1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		mTextParam1.gravity = Gravity.CENTER;

		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The divider gets one content margin above and below and 2 px at the sides.
		lineParams.setMargins(2, content_left_margin, 2, content_left_margin);

		title = new TextView(getContext());
		title.setText("头像设置");
		title.setTextColor(Color.RED);
		title.setTextSize(20);

		topLine = new ImageView(getContext());
		topLine.setBackgroundResource(getResId(context, "division_line", "drawable"));

		layoutDialog.addView(title, mTextParam1);
		layoutDialog.addView(topLine, lineParams);

		cameraBtn = new Button(getContext());
		cameraBtn.setText("拍照");
		cameraBtn.setTextColor(Color.WHITE);
		cameraBtn.setTextSize(text_size);
		// The minimum width keeps both buttons the same width however short their labels.
		cameraBtn.setMinWidth(editText_width);
		cameraBtn.setBackgroundResource(getResId(context,"mypage_btn_bg",
				"drawable"));

		// One LayoutParams instance serves both buttons, so changing it affects both. The
		// horizontal margin is twice the vertical one, e.g. 40 px and 20 px at density 2.0.
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(content_left_margin * 2, content_left_margin,
				content_left_margin * 2, content_left_margin);
		cameraBtn.setLayoutParams(params);

		photoBtn = new Button(getContext());
		photoBtn.setText("我的相册");
		photoBtn.setTextColor(Color.WHITE);
		photoBtn.setTextSize(text_size);
		photoBtn.setMinWidth(editText_width);
		photoBtn.setBackgroundResource(getResId(context, "mypage_btn_bg",
				"drawable"));

		params.setMargins(content_left_margin * 2, content_left_margin,
				content_left_margin * 2, content_left_margin);
		photoBtn.setLayoutParams(params);

		layoutDialog.addView(cameraBtn, params);
		layoutDialog.addView(photoBtn, params);

		contentLy.addView(layoutDialog);
		this.addView(contentLy);
	}

	public void setCameraBtnOnClickListener(OnClickListener listener) {
		cameraBtn.setOnClickListener(listener);
	}

	public void setPhotoBtnOnClickListener(OnClickListener listener) {
		photoBtn.setOnClickListener(listener);
	}

	/**
	 * Resolves a resource by name and type; returns 0 when it is not found.
	 */
	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
