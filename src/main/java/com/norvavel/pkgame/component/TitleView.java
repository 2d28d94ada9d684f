package com.norvavel.pkgame.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar: a left button, a title and a right button (layout pk_titleview_tom). Button clicks
 * go to the registered OnButtonClick.
 */
public class TitleView extends LinearLayout {

    private TextView titleTv;
    private OnButtonClick listener;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getRid("pk_titleview_tom", "layout"), this);
        titleTv = (TextView) findViewById(getRid("g_title_text", "id"));
        ((Button) findViewById(getRid("g_title_leftButton", "id"))).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onLeftButton();
            }
        });
        ((Button) findViewById(getRid("g_title_right_Button", "id"))).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRightButton();
            }
        });
    }

    private int getRid(String name, String type) {
        return getResources().getIdentifier(name, type, getContext().getPackageName());
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setOnButtonClick(OnButtonClick listener) {
        this.listener = listener;
    }

    public interface OnButtonClick {
        void onLeftButton();

        void onRightButton();
    }
}
