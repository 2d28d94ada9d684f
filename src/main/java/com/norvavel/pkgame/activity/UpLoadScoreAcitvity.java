/*
 * Uploads the score of a finished game, passed in the intent extra score, and then leaves the
 * screen. Two SharedPreferences files keep state between runs: gamescore holds a score that has
 * not yet reached the server, and pkgame6.1_yingzhan holds the battleid and yingzhancost of a
 * pending challenge reply. Without a network, onCreate only saves the higher score and finishes.
 * With a network, it calls MobileEduService.uploadGameScore with a last argument of "0" for a
 * plain upload or "1" for a battle. handlerDisplay reads the reply: on success it clears the
 * stored data and opens the PK hall; on failure the stored score stays for the next run.
 */
package com.norvavel.pkgame.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.component.CustomToast;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.util.MobileEduID;
import com.norvavel.pkgame.util.WifiUtil;

/**
 * 
 * 上传游戏分页面
 * 
 * 
 */
public class UpLoadScoreAcitvity extends BaseActivity {

    /**
     * Score saved by an earlier run that did not upload; 0 when nothing is stored.
     */
    private int scoreold = 0;
    /**
     * This game's score; 0 if the intent has no score extra.
     */
    private int score = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before any content is added. Together with
        // FLAG_FULLSCREEN it hides both the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        score = getIntent().getIntExtra("score", 0);

        scoreold = Apis.getInstance()
                .getSharedPreferences("gamescore", Context.MODE_PRIVATE)
                .getInt("gamescore", 0);

        // An empty battleid, which is also the default, means no challenge is pending, and the
        // upload below is treated as a plain score.
        String battleid = Apis.getInstance()
                .getSharedPreferences("pkgame6.1_yingzhan",
                        Context.MODE_PRIVATE).getString("battleid", "");
        String yingzhancost = Apis.getInstance()
                .getSharedPreferences("pkgame6.1_yingzhan",
                        Context.MODE_PRIVATE).getString("yingzhancost", "");

        // The branch below treats a network state of 0 as offline, so nothing is sent.
        if (WifiUtil.getNetworkState(this) == 0) {
            // Only the message differs: a failed plain upload versus a failed challenge reply.
            if ("".equals(battleid) || battleid == null) {
                Toast.makeText(UpLoadScoreAcitvity.this,
                        "上传积分失败请检查网络，成绩将在下次上传！", 3000).show();
            } else {
                Toast.makeText(UpLoadScoreAcitvity.this, "应战失败，请检查网络后重新应战！",
                        3000).show();
            }

            // Only the higher score is kept. For example, stored 500 and new 700 saves 700; new
            // 300 keeps 500.
            if (score > scoreold) {
                Apis.getInstance()
                        .getSharedPreferences("gamescore", Context.MODE_PRIVATE)
                        .edit().putInt("gamescore", score).commit();
            }
            // Closes without uploading; the next onCreate reads the saved value as scoreold and
            // includes it in that upload.
            finish();
        } else {
            loadingDialog.setMessage("上传积分中！请稍等...");

            if ("".equals(battleid) || battleid == null) {
                // Uploads the larger of the stored and new scores and stores it again. Stored 850
                // with new 700 sends "850"; a tie or a higher new score sends the new score.
                if (scoreold > score) {
                    Apis.getInstance()
                            .getSharedPreferences("gamescore",
                                    Context.MODE_PRIVATE).edit()
                            .putInt("gamescore", scoreold).commit();
                    MobileEduService.getInstance()
                            .uploadGameScore(this, scoreold + "", battleid, "",
                                    "0");
                } else {
                    Apis.getInstance()
                            .getSharedPreferences("gamescore",
                                    Context.MODE_PRIVATE).edit()
                            .putInt("gamescore", score).commit();
                    MobileEduService.getInstance()
                            .uploadGameScore(this, score + "", battleid, "", "0");
                }
            } else {
                // A battle upload sends only this game's score with the challenge id and cost, and
                // does not touch the gamescore entry.
                MobileEduService.getInstance().uploadGameScore(this, score + "",
                        battleid, yingzhancost, "1");
            }
        }
    }

    /**
     * 错误提示框，点击确定后关闭页面
     * 
     * @param message
     */
    protected void showAlertDialogMessage(CharSequence message) {

        // The dialog's only button closes the whole activity, not just the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton(
                getResId("alert_dialog_ok", "string"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        AlertDialog alert = builder.create();

        // Icon and title are resolved by resource name through getResId.
        alert.setIcon(getResId("error_icon", "drawable"));
        alert.setTitle(getResources().getText(
                getResId("alert_dialog_title", "string")));
        alert.setMessage(message);
        alert.show();
    }

    private int getResId(String resName, String typeName) {
        return getApplication().getResources().getIdentifier(resName, typeName,
                getApplication().getPackageName());
    }

    /**
     * 处理上传积分的返回结果
     */
    @Override
    public void handlerDisplay(BaseInfo baseInfo) {
        // A reply with another request key is ignored; a status of "0" counts as success and
        // anything else as failure.
        if (baseInfo.getRequestKey().equals(MobileEduID.UPLOADSCORE_KEY)) {
            if (baseInfo.getSt().equals("0")) {
                UploadReturnInfo uploadReturnInfo = (UploadReturnInfo) baseInfo;
                // 上传成功了就清空缓存
                Apis.getInstance()
                        .getSharedPreferences("gamescore", Context.MODE_PRIVATE)
                        .edit().remove("gamescore").commit();

                // This success toast is shown for battle and plain uploads alike.
                CustomToast.showToast(this, "上传积分成功！去挑战下其他玩家吧！", 3000);

                // The challenge is settled, so both challenge keys are removed. The next onCreate
                // then reads an empty battleid and makes a plain upload.
                if ("1".equals(uploadReturnInfo.getIsBattle())) {
                    Apis.getInstance()
                            .getSharedPreferences("pkgame6.1_yingzhan",
                                    Context.MODE_PRIVATE).edit()
                            .remove("battleid").commit();
                    Apis.getInstance()
                            .getSharedPreferences("pkgame6.1_yingzhan",
                                    Context.MODE_PRIVATE).edit()
                            .remove("yingzhancost").commit();

                    Intent intent = new Intent();
                    // The whole reply is passed to the hall under returnInfo.
                    intent.putExtra("returnInfo", uploadReturnInfo);
                    // The hall is opened with code "c114" for a battle result and "c14" for a
                    // plain upload.
                    Apis.getInstance().goPkHall(this, "c114", intent);
                    finish();
                } else {

                    Apis.getInstance()
                            .getSharedPreferences("gamescore",
                                    Context.MODE_PRIVATE).edit()
                            .remove("gamescore");

                    Intent intent = new Intent();
                    if (uploadReturnInfo.getIsHighestScore().equals("1")) {
                        // 新的最高分：传递百分比并记录标记
                        intent.putExtra("percentage",
                                uploadReturnInfo.getPercentage());
                        // This flag is only ever set to true in this class and is never cleared
                        // here.
                        Apis.getInstance()
                                .getSharedPreferences("pkgame6.1_yingzhan",
                                        Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean("IsHighestScore", true).commit();
                    }
                    Apis.getInstance().goPkHall(this, "c14", intent);
                    finish();
                }
            } else {
                // The gamescore entry is left in place, so the next onCreate compares it with the
                // new score and uploads the higher one.
                CustomToast.showToast(this, "上传积分失败 请检查网络是否开启，本次成绩将在下次上传！",
                        3000);
                finish();
            }
        }
    }
}
