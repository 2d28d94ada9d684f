/*
 * Dialog with a style found by name, whose content is a vertical root holding a hidden custom-view
 * slot and a hidden button row. The constructor builds this tree and onCreate installs it. setView
 * replaces the slot's content and reveals it. The context is cast to Activity to read screen
 * metrics, so only an Activity context works.
 */
package com.norvavel.pkgame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyPageDialogAlert extends Dialog {
	private Context context;
	private LinearLayout customView;

	private TextView messageText;
	private Button positiveButton;
	private Button negativeButton;
	private LinearLayout view;
	private LinearLayout buttonLayout;
	
	private TextView mTitle;

	public MyPageDialogAlert(Context context) {
		// The theme id is resolved before the superclass constructor runs, which is why the helper
		// is static.
		super(context, getResId(context, "PKGameDialog", "style"));
		this.context = context;
		init();
	}

	private void init() {
		// The window's attribute object also serves as the size source: its width is set to the
		// full screen width and reused for the root's width.
		ViewGroup.LayoutParams lay = getWindow().getAttributes();

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		Rect rect = new Rect();
		View viewWin = getWindow().getDecorView();
		viewWin.getWindowVisibleDisplayFrame(rect);

		lay.width = dm.widthPixels;

		customView = new LinearLayout(getContext());
		customView.setOrientation(LinearLayout.VERTICAL);
		customView.setLayoutParams(new LinearLayout.LayoutParams(
				lay.width, LinearLayout.LayoutParams.WRAP_CONTENT, 0));

		view = new LinearLayout(getContext());
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0));
		// Stays GONE, taking no space, until setView gives it content.
		view.setVisibility(View.GONE);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.BOTTOM);
		customView.addView(view);

		/******button Container*****/
		buttonLayout = new LinearLayout(getContext());
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setVisibility(View.GONE);
		customView.addView(buttonLayout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// customView was built in the constructor, so it already exists when the dialog is first
		// created.
		setContentView(customView);
	}

	public View getView() {
		// Returns the view passed to setView, or null if none has been set, since the slot is
		// empty then.
		return this.view.getChildAt(0);
	}

	public void setView(View view) {
		// Any previous content is removed first, so the slot holds at most one child, stretched to
		// full width.
		this.view.removeAllViews();
		this.view.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.view.setVisibility(View.VISIBLE);
	}

	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

}
