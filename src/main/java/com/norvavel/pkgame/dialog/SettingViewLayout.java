/*
 * Builds the profile dialog's content in code rather than from a layout file. It stacks a title, a
 * divider, the icon, three label-and-input rows, a sex RadioGroup and a 完成 button, with spacing
 * scaled from the screen density. When Apis.userInfo is set, the fields are filled in at
 * construction. The caller attaches the icon, radio and button listeners through the setters and
 * reads the trimmed texts and checked id through the getters.
 */
package com.norvavel.pkgame.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;

/**
 * Profile settings content: the icon, nickname, e-mail, phone and sex (男 has id 1101, 女 1102),
 * filled from Apis.userInfo, and a "完成" button. Listeners are set by the caller.
 */
public class SettingViewLayout extends LinearLayout {

	private Context context;
	private ImageView myIcon;
	private EditText nickName;
	private EditText email;
	private EditText phone;
	private RadioGroup sexGroup;
	private Button okBtn;
	private int content_left_margin;
	private int text_size;

	public SettingViewLayout(Context context) {
		super(context);
		this.context = context;
		// Density converts dp to pixels for every margin and size below.
		float density = context.getResources().getDisplayMetrics().density;
		// 10 dp in pixels: 20 at density 2.0. Rows use twice or half this value, and the half uses
		// integer division, so 15 becomes 7.
		content_left_margin = (int) (10 * density);
		// Used with setTextSize(float), which reads the value as sp.
		text_size = 15;

		this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout layoutDialog = new LinearLayout(getContext());
		layoutDialog.setOrientation(LinearLayout.VERTICAL);
		// The inner panel carries the background; the outer layout only wraps it.
		layoutDialog.setBackgroundResource(getResId("mypage_dialog_bg", "drawable"));

		LayoutParams mTextParam1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTextParam1.gravity = Gravity.CENTER;
		TextView title = new TextView(getContext());
		title.setText("个人设置");
		title.setTextColor(Color.RED);
		title.setTextSize(20);
		layoutDialog.addView(title, mTextParam1);

		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The divider gets 2 px on each side and one content margin above and below.
		lineParams.setMargins(2, content_left_margin, 2, content_left_margin);
		ImageView topLine = new ImageView(getContext());
		topLine.setBackgroundResource(getResId("division_line", "drawable"));
		layoutDialog.addView(topLine, lineParams);

		myIcon = new ImageView(getContext());
		myIcon.setImageResource(getResId("morentx", "drawable"));
		myIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		// A 60 dp square, for example 180 px at density 3. FIT_XY stretches any picture, set later
		// through setmyIcon, to fill it.
		int iconSize = (int) (60 * density);
		LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
		iconParams.gravity = Gravity.CENTER;
		layoutDialog.addView(myIcon, iconParams);

		nickName = addEditRow(layoutDialog, "昵称：");
		email = addEditRow(layoutDialog, "邮箱：");
		phone = addEditRow(layoutDialog, "手机：");
		// The phone input type brings up a phone-number keyboard.
		phone.setInputType(InputType.TYPE_CLASS_PHONE);

		LinearLayout sexRow = newRow(layoutDialog, "性别：");
		sexGroup = new RadioGroup(getContext());
		sexGroup.setOrientation(LinearLayout.HORIZONTAL);
		// Fixed ids let check() and getRadioGroupState refer to the two buttons as 1101 and 1102.
		sexGroup.addView(newRadio(1101, "男"));
		sexGroup.addView(newRadio(1102, "女"));
		sexRow.addView(sexGroup);

		okBtn = new Button(getContext());
		okBtn.setText("完成");
		okBtn.setTextColor(Color.WHITE);
		okBtn.setTextSize(text_size);
		okBtn.setBackgroundResource(getResId("mypage_btn_bg", "drawable"));
		LayoutParams btnParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The button is inset by 20 dp on the sides and 10 dp above and below, at twice and once
		// the content margin.
		btnParams.setMargins(content_left_margin * 2, content_left_margin, content_left_margin * 2, content_left_margin);
		layoutDialog.addView(okBtn, btnParams);

		// Sex "0" is 男, anything else 女, as on the home page.
		if (Apis.userInfo != null) {
			nickName.setText(Apis.userInfo.getNickName());
			email.setText(Apis.userInfo.getEmail());
			phone.setText(Apis.userInfo.getMobile());
			sexGroup.check("0".equals(Apis.userInfo.getSex()) ? 1101 : 1102);
		}
		this.addView(layoutDialog);
	}

	/**
	 * Appends a horizontal row with a black label to parent and returns it, so the caller can add
	 * an input after the label.
	 */
	private LinearLayout newRow(LinearLayout parent, String label) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(content_left_margin * 2, content_left_margin / 2, content_left_margin * 2, content_left_margin / 2);
		TextView tv = new TextView(getContext());
		tv.setText(label);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(text_size);
		row.addView(tv);
		parent.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private EditText addEditRow(LinearLayout parent, String label) {
		EditText edit = new EditText(getContext());
		edit.setSingleLine(true);
		edit.setTextSize(text_size);
		// Width 0 with weight 1 lets the EditText take all the row's width left after the label.
		newRow(parent, label).addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return edit;
	}

	/**
	 * The id set here is what check(), getSex and getRadioGroupState look up.
	 */
	private RadioButton newRadio(int id, String text) {
		RadioButton rb = new RadioButton(getContext());
		rb.setId(id);
		rb.setText(text);
		rb.setTextColor(Color.BLACK);
		rb.setTextSize(text_size);
		return rb;
	}

	public ImageView getmyIconView() {
		return myIcon;
	}

	public void setmyIcon(Bitmap bitmap) {
		myIcon.setImageBitmap(bitmap);
	}

	public void myIconOnClickListener(OnClickListener listener) {
		myIcon.setOnClickListener(listener);
	}

	public void setRadioGroupListener(RadioGroup.OnCheckedChangeListener listener) {
		sexGroup.setOnCheckedChangeListener(listener);
	}

	/**
	 * "男" or "女": the text of the radio button with that id.
	 */
	public String getSex(int checkedId) {
		// checkedId must be 1101 or 1102; for -1 (nothing checked) findViewById finds no button.
		return ((RadioButton) sexGroup.findViewById(checkedId)).getText().toString();
	}

	/**
	 * The checked radio button's id: 1101 男, 1102 女.
	 */
	public int getRadioGroupState() {
		return sexGroup.getCheckedRadioButtonId();
	}

	public void setBtnOnClickListener(OnClickListener listener) {
		okBtn.setOnClickListener(listener);
	}

	public String getNickName() {
		// Trimmed like the other getters, so input of only spaces comes back as "".
		return nickName.getText().toString().trim();
	}

	public String getEmail() {
		return email.getText().toString().trim();
	}

	public String getPhone() {
		return phone.getText().toString().trim();
	}

	private int getResId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
