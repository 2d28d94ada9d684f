/*
 * The constructor stores the opening name, cost and opponent count; onCreate then inflates the
 * layout by resource name and shows them. The minus and plus buttons change cost and refresh both
 * labels through showCost. Confirm passes the edited text and current cost to the listener and
 * then dismisses. Cancelling reports the opening name and startCost instead.
 */
package com.norvavel.pkgame.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 修改战书：edits the challenge name and the cost in steps of COST_STEP (never below one step).
 * The winner's reward is cost × (checked opponents + 1). Confirm reports the new values through
 * OnFinish; closing with back reports the values it was opened with, so the caller can always
 * re-enable its views in the callback.
 */
public class GauntletDialog extends Dialog {

    /**
     * This is both the step for the minus and plus buttons and the lowest cost that minus will
     * reach.
     */
    private static final int COST_STEP = 50;

    private String name;
    private int cost;
    /**
     * Kept apart from cost, which changes while the dialog is open, so a cancel can report the
     * opening value.
     */
    private int startCost;
    /**
     * The reward multiplier is this count plus one.
     */
    private int checkedCount;
    private OnFinish finishListener;
    private EditText nameEt;
    private TextView ewardTv;
    private TextView costTv;

    public GauntletDialog(Context context, String name, int cost, int checkedCount, int theme) {
        super(context, theme);
        this.name = name;
        this.cost = cost;
        this.startCost = cost;
        this.checkedCount = checkedCount;
    }

    public interface OnFinish {
        void finish(String editName, int cost, int eward);
    }

    public void setFinishListener(OnFinish finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getRid("gauntlet_head_dialog", "layout"));
        nameEt = (EditText) findViewById(getRid("g_head_dialog_editName", "id"));
        ewardTv = (TextView) findViewById(getRid("g_head_dialog_eward", "id"));
        costTv = (TextView) findViewById(getRid("g_head_dialog_expend", "id"));
        nameEt.setText(name);
        // Places the cursor after the existing name; name must not be null here.
        nameEt.setSelection(name.length());
        showCost();

        findViewById(getRid("g_head_dialog_deleteButton", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus applies only if the result stays at least COST_STEP: 100 becomes 50, while
                // 50 stays 50. A dialog opened at 30 cannot go down, but plus takes it to 80.
                if (cost - COST_STEP >= COST_STEP) {
                    cost -= COST_STEP;
                    showCost();
                }
            }
        });
        findViewById(getRid("g_head_dialog_addButton", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cost += COST_STEP;
                showCost();
            }
        });
        findViewById(getRid("g_head_dialog_button", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is reported exactly as typed and may be empty. dismiss() does not fire
                // the cancel listener, so the listener is called only once.
                if (finishListener != null)
                    finishListener.finish(nameEt.getText().toString(), cost, getEward());
                dismiss();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Reports the opening name, not the edited text, with the reward recomputed from
                // startCost: 100 with 2 checked gives 300.
                if (finishListener != null)
                    finishListener.finish(name, startCost, startCost * (checkedCount + 1));
            }
        });
    }

    private int getEward() {
        // For example, a cost of 150 with 3 opponents checked gives 600.
        return cost * (checkedCount + 1);
    }

    private void showCost() {
        costTv.setText(cost + "豆");
        ewardTv.setText("胜者奖励" + getEward() + "豆");
    }

    private int getRid(String resName, String type) {
        return getContext().getResources().getIdentifier(resName, type, getContext().getPackageName());
    }
}
