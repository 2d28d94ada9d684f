/*
 * Provides the base screen that every game panel extends: it keeps a growable table of touch
 * rectangles, hit-tests each touch down, move and up against it through getKey, and passes the
 * matched value and row index to the subclass handlers. getKey must run before tIndex is read,
 * because getKey resets and sets that field. The pause state, the rectangle-outline switch, the
 * knife trace and the focus object are static, so all screens share them. A touch release while
 * paused resumes through systemShow instead of reaching the handlers. createUI draws the outlines
 * and the knife trace after the framework has drawn the screen.
 */
package com.valroto.common;

import android.util.Log;
import android.view.KeyEvent;

import com.valroto.game.Tag;
import com.valroto.game.screen.view.IKnifeEvent;
import com.valroto.game.screen.view.KnifeLightTrace;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.Screen;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimer;

public abstract class BaseCanvas extends Screen implements IKnifeEvent {
	public static final int LWIDTH=480;//基准游戏宽
    public static final int LHEIGHT=800;//基准游戏高
    /**
     * Static, so every screen shares one trace; onTouchMove creates it from the first screen that
     * receives a move, and createUI draws it once it is set.
     */
    public static KnifeLightTrace KNIFE=null;
    //是否显示按键的区域(默认隐藏)
    public static boolean showKeyRect=false;
    //系统界面是否进入,也代表游戏暂停
    public static boolean isSystemPause =false;
    //焦点对象,所有组件的焦点(默认值)
   	public static Fouce fouce=new Fouce();
    public BaseCanvas() {
    }

    public LTimer timer = new LTimer(100);    

	protected void drawSystemPause(LGraphics g) {
		g.setColor(0);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(16711680);
		g.setFont(Config.getConfig().getDefaultFont());
		g.drawString("",this.getWidth()>>1,this.getHeight()>>1,  CTool.HCENTERTOP);
		g.resetColor();
	}
	
	/**更新touch
	 * */
	public void onTouchMove(LTouch e) {
		if(KNIFE==null){
			KNIFE=new KnifeLightTrace(this);
		}		
		KNIFE.addPoint(e);
		if(key!=null){
			// getKey also updates tIndex: it becomes the matched row, or -1 when the point hits no
			// rectangle, and in that case no handler runs.
			int keyTemp=getKey((int)e.getX(), (int)e.getY());
			if(this.tIndex!=-1){
				this.eventMovePointKey(keyTemp, tIndex);
			}
		}
	}
	
	public boolean eventMovePointKey(int key,int index){
		return false;
	}
	

	public void onTouchDown(LTouch e) {
		if(key!=null){
			int keyTemp=getKey((int)e.getX(), (int)e.getY());
			if(this.tIndex!=-1){
				eventDownPointKey(keyTemp, tIndex);
			}
		}
	}
	/**touch按了时的监听
	 *@param key		获得按下点下的键值
	 *@param index		第几个按键上(仅针对多按键)
	 * */
	public abstract boolean eventDownPointKey(int key,int index);
	public abstract boolean eventUpPointKey(int key,int index);
	
	public void onTouchUp(LTouch e) {
    	// While paused, the first release only resumes: systemShow runs and the flag clears, so
    	// this touch never reaches eventUpPointKey.
    	if(isSystemPause){
    		systemShow();
    		BaseCanvas.setSystemPause(false);
       }else{       	
			if(key!=null){//判断鼠标松开处是否是组件
				int keyTemp=getKey((int)e.getX(), (int)e.getY());
				if(this.tIndex!=-1){
					eventUpPointKey(keyTemp, tIndex);
				}
    		}  
       }   
	}
	public static boolean isSystemPause() {
		return isSystemPause;
	}
	public void backKeyEvent() {
	}
    	
	public static  void setSystemPause(boolean isSystemPause) 
	{
		// The flag is written only when the value changes; setting the same value again does
		// nothing.
		if(BaseCanvas.isSystemPause!=isSystemPause)
		{
			//暂停和反暂停处理;			
			BaseCanvas.isSystemPause=isSystemPause;
		}		
	}
	//获得游戏的按键
	private int[][] key=null;
	
	//当前命中的按键下标
	private int tIndex=-1;
	//当前触屏按键的值
    private int getKey(int x,int y) {
		int tk=0;
		try {
			if (key != null) {
				// Reset first so that a miss leaves tIndex at -1 rather than at the previous hit.
				tIndex = -1;
				// Rows are [value, x, y, w, h] and are scanned from last to first, so a
				// later-added rectangle wins where two overlap; bounds are inclusive, so x=10,
				// w=20 matches x from 10 to 30. A miss returns 0.
				for (int i = key.length - 1; i >= 0; i--) {
					if (x >= key[i][1] && y >= key[i][2] && x <= key[i][1] + key[i][3] && y <= key[i][2] + key[i][4]) {
						tk = key[i][0];
						tIndex = i;
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		return tk;
	}
	
    /**添加触屏对象*/
	public int addKey(int value,int x,int y,int w,int h){
		//复制数据
		if(key==null){
			// Each call grows the table by exactly one row and copies the old rows across, so
			// every added key costs one reallocation.
			key=new int[1][5];
		}else{	
			int[][] temp=key;
			key=null;
			key=new int[temp.length+1][5];
			System.arraycopy(temp, 0, key, 0, temp.length);
		}
		//加入值
		int i=key.length-1;
		key[i][0]=value;
		key[i][1]=x;
		key[i][2]=y;
		key[i][3]=w;
		key[i][4]=h;
		// The returned index is the row number that is later reported as tIndex; the third key
		// added returns 2.
		return i;
	}
	
	public int addKey(int value,int[] pos){		
		// pos is read as x, y, w, h.
		return this.addKey(value,pos[0],pos[1],pos[2],pos[3]);
	}   
	
    /**添加触屏对象*/
	public int addKey(TouchObj obj){		
		// A null object adds nothing and returns -1.
		if (obj == null) 
			return -1;		
		return this.addKey(obj.keyId, obj.getColRect());
	}
	
	/**设置触屏对象的方向键值*/
	public void setKey(int fangxiang,int value){
		if(fangxiang <0||fangxiang >=key.length){
			Log.d("","Panel.setTouchKey(int,int):index超出TouchKey数组的范围");
		}
		// Column 0 is the value that getKey returns for this rectangle; its bounds stay unchanged.
		key[fangxiang][0] =value;
	}
	
	/**去除触屏对象*/
	public void removeKey(int index){
		//复制数据	
		int[][] temp=key;
		key=null;
		key=new int[temp.length-1][5];

		int length=temp.length;//数组长度
		int index2=index+1;//右边部分的起始下标
		// Copies the rows before index, then moves the rows after it down by one. Removing row 2
		// of 5 keeps rows 0 and 1 and moves rows 3 and 4 to 2 and 3, so any index saved from
		// addKey above the removed row is then off by one.
		System.arraycopy(temp, 0, key, 0, index);//拷贝左边部分
		System.arraycopy(temp, index2, key, index, length-index2);
	    temp=null;
	}
	
	/**去除所有触屏对象*/
	public void removeKeyAll(){
		// With the table null, the touch handlers skip hit testing and no outlines are drawn.
		key=null;
	}

	public synchronized void createUI(LGraphics g) {
		super.createUI(g);
		// Drawn after super.createUI so that the outlines and the knife trace sit on top of the
		// screen content.
		if (this.isShowKeyRect()&&key!=null) {
			g.setColor(16711680);	
			for (int i = 0; i < key.length; i++) {
				g.drawRect(key[i][1], key[i][2], key[i][3],key[i][4]);
			}
			g.resetColor();
		}
		if (BaseCanvas.KNIFE != null) {
			BaseCanvas.KNIFE.draw(g);
		}
	}

	public LImage getImage(String name) {
		return CTool.getImage(name);
	}

	// update
	public abstract  void updateTouchKey() ;

	//系统页面显示
	public abstract void systemShow();
	
	public abstract void initTag(Tag.TagID tag);
	public abstract void releaseTag(Tag.TagID tag);
	
	private Tag.TagID panelTag=Tag.TagID.NONEID;
	public Tag.TagID getPanelTag() {
		return panelTag;
	}

	public void setPanelTag(Tag.TagID panelTag) {
		// The old tag is released before the new one is initialised; the first call releases
		// NONEID.
		this.releaseTag(this.panelTag);
		this.panelTag = panelTag;
		this.initTag(this.panelTag);
	}

	public boolean isShowKeyRect() {
		return showKeyRect;
	}

	public void setShowKeyRect(boolean showKeyRect) {
		BaseCanvas.showKeyRect = showKeyRect;
	}

	@Override
	public void onLoad() {

	}

	public boolean onKeyDown(int keyCode, KeyEvent e) {
		return false;
	}
	private int rotation = 0;
	public void drawLoad(LGraphics g) {
		CTool.draw(g, CTool.getImage("gfx/cover.png"), 0, 0, 0);
		g.setColor(16711680);	
        g.setFont(30);
        // Turns the spinner 5 degrees per call and wraps at 360; it is drawn at (240, 400), which
        // is half of LWIDTH and LHEIGHT.
        rotation=(rotation+5) % 360;
        CTool.draw(g, CTool.getImage("load.png"), 240, 400, rotation, CTool.HCENTERBOTTOM);
	}
}
