/*
 * Lists the challenges the player can answer and returns the chosen one to the caller. onCreate
 * sets up a title bar and then fills the ListView with the apply list from the PKInfo passed in
 * the intent. The left title button opens PkHallActivity and the right one opens a help dialog
 * sized to the screen width. Tapping a row sets RESULT_OK with that row's position under index and
 * closes the screen, so the starting activity gets the choice through its activity result.
 */
package com.norvavel.pkgame.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.pkgame.adapter.YingzhanListViewAdapter;
import com.norvavel.pkgame.dialog.YingzhanDialogViewLayout;
import com.norvavel.pkgame.service.vo.PKInfo;

/**
 * 
 * 应战列表Activity
 * 
 */
public class YingzhanChallengeBookListActivity extends BaseActivity
{
    private Button leftBtn; // 回到PK大厅
    private Button rightBtn; // Help
    private TextView titleTv;
    
    /**
     * The list and its adapter are created once in onCreate from the intent's PKInfo and are not
     * refreshed afterwards.
     */
    private ListView challengeBookLv;
    private YingzhanListViewAdapter adapter;
    
    public void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        
        // The layout and the three title bar views are looked up by name; a missing name gives id
        // 0 and a failed lookup.
        setContentView(getApplication().getResources().getIdentifier("pkyingzhan_challengebook_listview_tom", "layout", getApplication().getPackageName()));
        
        leftBtn = (Button) findViewById(getApplication().getResources().getIdentifier("inflate_leftbtn", "id", getApplication().getPackageName()));
        rightBtn = (Button) findViewById(getApplication().getResources().getIdentifier("inflate_rightbtn", "id", getApplication().getPackageName()));
        titleTv = (TextView) findViewById(getApplication().getResources().getIdentifier("inflate_textView", "id", getApplication().getPackageName()));
        
        titleTv.setText("我要应战");
        
        leftBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            { // 回到PK大厅
                // Opens the hall on top of this screen without finishing it, so this screen stays
                // in the back stack.
                Intent intent = new Intent(YingzhanChallengeBookListActivity.this, PkHallActivity.class);
                startActivity(intent);
            }
        });
        
        rightBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            { // 展示帮助信息
            
                String buttonNames[] = { "我知道了" };
                // Each string becomes one line of help text in the dialog.
                String contentsName[] = { "1.一封战书的有效时间为3天", "2.战书发起人每次应战少消耗100豆", "3.设置个人信息每次应战少消耗100豆" };
                final Dialog dialog =
                        new Dialog(YingzhanChallengeBookListActivity.this, getApplication().getResources().getIdentifier("PKGameDialog", "style", getApplication()
                                .getPackageName()));
                // The first listener closes the dialog; the second listener is empty.
                YingzhanDialogViewLayout helpViewLayout = new YingzhanDialogViewLayout(YingzhanChallengeBookListActivity.this, 2, "帮助", buttonNames, new View.OnClickListener()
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
                // The width is set after show() by editing the window's attributes and writing
                // them back below.
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                // This uses the same margin rule as the other help dialogs: 40 dp, so density
                // 2.75 gives 110 pixels.
                params.width = width - (int) (getResources().getDisplayMetrics().density * 40);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(params);
            }
        });
        
        challengeBookLv = (ListView) findViewById(getApplication().getResources().getIdentifier("listView_pkyingzhan_challengebook_list", "id", getApplication()
                .getPackageName()));
        // The starting intent must carry a PKInfo under pkInfo, because getApplyInfoList is called
        // on it directly.
        PKInfo pkInfo = (PKInfo) getIntent().getSerializableExtra("pkInfo");
        adapter = new YingzhanListViewAdapter(YingzhanChallengeBookListActivity.this, pkInfo.getApplyInfoList());
        challengeBookLv.setAdapter(adapter);
        challengeBookLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent();
                // The zero-based row position is returned; for example, tapping the third row
                // sends 2.
                intent.putExtra("index", position);
                setResult(RESULT_OK, intent);
                // setResult comes before finish() so the caller receives the index when this
                // screen closes.
                finish();
            }
        });
    }
}
