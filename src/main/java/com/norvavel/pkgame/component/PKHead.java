package com.norvavel.pkgame.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 战书头部 (declared in aty_gauntletinfo as g_head). It inflates gauntlet_head_foregruond_tom into
 * itself; callers find g_head_name, g_head_eward, g_head_cost and g_head_button inside it.
 */
public class PKHead extends LinearLayout {

    public PKHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getResources().getIdentifier("gauntlet_head_foregruond_tom",
                "layout", context.getPackageName()), this);
    }
}
