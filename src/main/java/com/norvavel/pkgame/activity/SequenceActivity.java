/*
 * Shows the leaderboard screen. onCreate sets up a title bar whose left button closes the screen
 * and whose right button opens a help dialog sized to the screen width. It then sets the loading
 * message and asks MobileEduService.queryTopBoard for the board, passing this activity.
 * handlerDisplay acts only on a BaseInfo with the top-board request key: it writes the player's
 * rank line from Apis.userInfo and fills the ListView from the returned list. onLeftButton and
 * onRightButton implement TitleView.OnButtonClick; the right one opens a second help dialog built
 * from its own layout. Every layout, id and style is resolved by name at run time through
 * getIdentifier.
 */
package com.norvavel.pkgame.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.adapter.TopPlayerAdapter;
import com.norvavel.pkgame.component.TitleView;
import com.norvavel.pkgame.dialog.YingzhanDialogViewLayout;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.TopBoardListInfo;
import com.norvavel.pkgame.service.vo.UserInfo;
import com.norvavel.pkgame.util.MobileEduID;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查看当前排行榜的信息
 * 
 * 传输：903000
 */
public class SequenceActivity extends BaseActivity implements TitleView.OnButtonClick
{
    /**
     * Title bar views, looked up by resource name in onCreate and given their text and click
     * handlers there.
     */
    Button                           leftBtn;
    Button                           rightBtn;
    TextView                         titleTv;
    
    /**
     * Rows last handed to the list adapter; it starts empty and handlerDisplay replaces the whole
     * list on each reply.
     */
    private List<UserInfo>           showList  = new ArrayList<UserInfo>();
    private ListView                 lv;
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getIdentifier returns 0 when no resource has that name, so the layout named here must
        // exist or setContentView fails.
        setContentView(getResId("top_player", "layout"));
        // These ids must be present in the layout set just above; otherwise findViewById returns
        // null and the setText calls below throw.
        leftBtn = (Button) findViewById(getApplication().getResources().getIdentifier("inflate_leftbtn", "id", getApplication().getPackageName()));
        rightBtn = (Button) findViewById(getApplication().getResources().getIdentifier("inflate_rightbtn", "id", getApplication().getPackageName()));
        titleTv = (TextView) findViewById(getApplication().getResources().getIdentifier("inflate_textView", "id", getApplication().getPackageName()));
        titleTv.setText("排行榜");
        leftBtn.setText("大厅");
        leftBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                // Finishing returns the player to the activity beneath this one in the back stack.
                finish();
            }
        });
        rightBtn.setText("帮助");
        rightBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                
                String buttonNames[] = { "我知道了" };
                String contentsName[] = { "榜单只显示前20的玩家" };
                // The dialog theme is found by style name; the same pattern is used by the help
                // dialog in the challenge list screen.
                final Dialog dialog =
                        new Dialog(SequenceActivity.this, getApplication().getResources().getIdentifier("PKGameDialog", "style", getApplication().getPackageName()));
                // The first listener closes the dialog from its button; the second listener is
                // empty.
                YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(SequenceActivity.this, 2, "帮助", buttonNames, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                        
                    }
                }, new View.OnClickListener()
                {
                    public void onClick(View arg0)
                    {
                    }
                }, contentsName);
                
                dialog.setContentView(helpViewLayout.CreateView());
                // The width is changed after show() by reading the window's attributes, editing
                // them and writing them back at the end of this handler.
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Screen width in pixels, read from the default display's metrics.
                int width = dm.widthPixels;
                // The margin is 40 dp: 60 pixels at density 1.5. At density 3.0 the margin is
                // 120, giving 1080 - 120 = 960 on a 1080-pixel-wide screen.
                params.width = width - (int) (getResources().getDisplayMetrics().density * 40);
                // Only the width is fixed; the height follows the help content.
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(params);
            }
        });
        
        lv = (ListView) findViewById(getResId("listView", "id"));
        
        // loadingDialog belongs to BaseActivity; this screen only sets the text it shows while the
        // board loads.
        loadingDialog.setMessage("正在更新排行榜资料...");
        
        // lv is looked up before the query starts, because handlerDisplay sets its adapter when
        // the reply is handled.
        MobileEduService.getInstance().queryTopBoard(this);
        
    }
    
    /**
     * 左按钮点击动作
     */
    public void onLeftButton()
    {
        // Same effect as the left button listener set in onCreate.
        finish();
    }
    
    /**
     * 右按钮点击动作
     */
    public void onRightButton()
    {
        // 打开对话窗口
        final Dialog dialog = new Dialog(this, getRidFromStyle("GauntletDialog"))
        {
            @Override
            protected void onCreate(Bundle savedInstanceState)
            {
                // Dialog.onCreate runs when the dialog is first shown, so the layout and its
                // button are set up only when show() is called below.
                super.onCreate(savedInstanceState);
                setContentView(getRidFromLayout("top_player_help_dialog_tom"));
                Button button = (Button) findViewById(getRidFromId("top_player_help_button"));
                button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // cancel() here is the dialog's own method and closes only this dialog.
                        cancel();
                    }
                });
            }
        };
        dialog.show();
    }
    
    /**
     * 查询排行榜，返回结果
     */
    public void handlerDisplay(BaseInfo baseInfo)
    {
        // A reply with any other request key is ignored.
        if (baseInfo.getRequestKey().equals(MobileEduID.USER_TOPBOARD_KEY))
        {
            // When the rank is null, the text view keeps whatever text the layout gives it.
            if (Apis.userInfo.getRank() != null)
            {
                TextView text = (TextView) findViewById(getRidFromId("text"));
                // Joins the rank and the best historical score on one line, with the top-20 note
                // on a second line.
                text.setText("当前您排在第" + Apis.userInfo.getRank() + "名，历史最高为" + Apis.userInfo.getHistoryScore() + "分" + "\n" + "榜单只显示前20名玩家");
            }
            // The cast depends on the top-board key always arriving with a TopBoardListInfo.
            TopBoardListInfo info = (TopBoardListInfo) baseInfo;
            showList = info.GetTopBoardlist();
            // A new adapter is built for each reply and replaces any earlier one, so the list
            // always shows the latest board.
            TopPlayerAdapter adapter = new TopPlayerAdapter(getBaseContext(), showList, getResId("list_cell", "layout"));
            lv.setAdapter(adapter);
        }
        
    }
    
    /**
     * 根据ID获取资源号
     */
    private int getRidFromId(String name)
    {
        // Looks up a view id by name in the application's package; it returns 0 when the name is
        // unknown.
        return getResources().getIdentifier(name, "id", getApplication().getPackageName());
    }
    
    /**
     * 根据Style的名字获取R.style资源号
     */
    private int getRidFromStyle(String name)
    {
        // Same lookup for a style, used for the theme of the dialog built in onRightButton.
        return getResources().getIdentifier(name, "style", getApplication().getPackageName());
    }
    
    /**
     * 根据布局的名字获取R.layout资源号
     */
    private int getRidFromLayout(String name)
    {
        // Same lookup for a layout, used as the content of that dialog.
        return getResources().getIdentifier(name, "layout", getApplication().getPackageName());
    }
    
    /**
     * General form of the three helpers above, with the resource type given by the caller.
     */
    private int getResId(String resName, String typeName)
    {
        return getApplication().getResources().getIdentifier(resName, typeName, getApplication().getPackageName());
    }
    
}
