package com.norvavel.pkgame.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

/**
 * Content of the PK dialogs: a red title, a divider, one black line per content text and a button
 * row. Type 2 is a notice with one button (first listener); its second listener is set on the last
 * text line ("…我的战果中可查看比赛结果"). Types 0 and 1 have two buttons, buttonTexts[i] with
 * listener i. The view never dismisses its dialog; the listeners do.
 */
public class YingzhanDialogViewLayout {

	private Context context;
	private int type;
	private String title;
	private String[] buttonTexts;
	private OnClickListener first;
	private OnClickListener second;
	private String[] contentTexts;

	public YingzhanDialogViewLayout(Context context, int type, String title, String[] buttonTexts,
			OnClickListener first, OnClickListener second, String[] contentTexts) {
		this.context = context;
		this.type = type;
		this.title = title;
		this.buttonTexts = buttonTexts;
		this.first = first;
		this.second = second;
		this.contentTexts = contentTexts;
	}

	/**
	 * 0: two buttons, back closes only the dialog; 1: two buttons, back also closes the screen;
	 * 2: one button.
	 */
	public int getType() {
		return type;
	}

	public View CreateView() {
		LinearLayout layoutDialog = new LinearLayout(context);
		layoutDialog.setOrientation(LinearLayout.VERTICAL);
		layoutDialog.setBackgroundResource(getResId("mypage_dialog_bg", "drawable"));

		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;
		TextView titleTv = new TextView(context);
		titleTv.setText(title);
		titleTv.setTextColor(Color.RED);
		titleTv.setTextSize(23);
		layoutDialog.addView(titleTv, titleParams);

		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lineParams.setMargins(2, 10, 2, 10);
		ImageView topLine = new ImageView(context);
		topLine.setBackgroundResource(getResId("division_line", "drawable"));
		layoutDialog.addView(topLine, lineParams);

		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_VERTICAL;
		TextView text = null;
		for (int i = 0; i < contentTexts.length; i++) {
			text = new TextView(context);
			text.setText(contentTexts[i]);
			text.setTextColor(Color.BLACK);
			text.setTextSize(18);
			text.setPadding(20, 5, 20, 5);
			layoutDialog.addView(text, textParams);
		}
		if (type == 2) {
			text.setOnClickListener(second);
		}

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		int count = type == 2 ? 1 : 2;
		for (int i = 0; i < count; i++) {
			Button button = new Button(context);
			button.setText(buttonTexts[i]);
			button.setTextColor(Color.WHITE);
			button.setTextSize(18);
			button.setBackgroundResource(getResId("mypage_btn_bg", "drawable"));
			button.setOnClickListener(i == 0 ? first : second);
			LayoutParams btnParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			btnParams.setMargins(20, 10, 20, 10);
			buttonLayout.addView(button, btnParams);
		}
		layoutDialog.addView(buttonLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return layoutDialog;
	}

	private int getResId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
