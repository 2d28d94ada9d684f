/*
 * Compound layout that inflates a layout resource found by name and exposes a location label, a
 * player-count label and one button. Button clicks are forwarded to a single OnButtonClick
 * listener. setUserNum fills both labels from the global user info and a supplied count.
 */
package com.norvavel.pkgame.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;

public class WarInfoView extends LinearLayout {

    private ImageButton change;
    private TextView locationTv;
    private TextView numTv;
    private OnButtonClick listener;

    public WarInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated straight into this view, so the returned root is this LinearLayout; the three
        // children are then found by id names.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(getRidFromLayout("gauntlet_mid_warinfo_tom"), this);
        locationTv = (TextView) ll.findViewById(getRidFromId("g_mid_location"));
        numTv = (TextView) ll.findViewById(getRidFromId("g_mid_num"));
        change = (ImageButton) ll.findViewById(getRidFromId("g_mid_button"));
        change.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick();
            }
        });
    }


    /**
     * Resolves a resource id by name in the app package; getIdentifier returns 0 when the name is
     * unknown.
     */
    private int getRidFromId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private int getRidFromLayout(String name) {
        return getResources().getIdentifier(name, "layout", getContext().getPackageName());
    }

    public interface OnButtonClick {
        void onClick();
    }

    public void setListener(OnButtonClick listener) {
        this.listener = listener;
    }

    public void setUserNum(int num) {
        // An empty origin falls back to " 北京 "; the count shown excludes one player, so num 5
        // shows 4.
        locationTv.setText(TextUtils.isEmpty(Apis.userInfo.getFrom()) ? " 北京 " : Apis.userInfo.getFrom());
        numTv.setText("的玩家（" + (num - 1) + "人）");
    }
}
