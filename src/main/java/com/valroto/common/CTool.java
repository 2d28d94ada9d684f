/*
 * Collects static helpers shared by the screens: anchor constants and fonts, string truncation,
 * replacement and splitting, random numbers, resource reading, image lookup and disposal,
 * digit-strip drawing, rectangle collision, and drawing with an anchor, a scale or a rotation.
 * getImage and ClearImage pass image names through the same "assets/" prefixing, so both work on
 * the same keys. The helpers that scale or rotate change the graphics transform and undo it before
 * returning. Shared static state includes one Random, the image name list and map, and a
 * dispose-step flag.
 */
package com.valroto.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class CTool {

//锚点定位

	public final static int LEFTTOP = 20;
	/**
	 * Anchors are bit sums: horizontal 1 centre, 4 left, 8 right; vertical 2 centre, 16 top, 32
	 * bottom. For example, HCENTERBOTTOM 33 = 1 + 32 and RIGHTTOP 24 = 8 + 16.
	 */
	public final static int LEFTVCENTER = 6;
	public final static int LEFTBOTTOM = 36;
	public final static int HCENTERTOP = 17;
	public final static int HCENTERVCENTER = 3;
	public final static int HCENTERBOTTOM = 33;
	public final static int RIGHTTOP = 24;
	public final static int RIGHTVCENTER = 10;
	public final static int RIGHTBOTTOM = 40;

	/**
	 * One Random shared by all callers of getRandomAbs.
	 */
	static Random random = new Random();//随机数	
	
    public static final LFont BLOD=LFont.getFont(0, 1, 8);
    public static final LFont SMALL=LFont.getFont(0, 0, 8);
    public static final LFont MEDIUM=LFont.getFont(0, 0, 0);
    public static final LFont LAGER=LFont.getFont(0, 0, 16);
    
    /**
	 * 时间的格式表示:[0]分 [1]':' [2]秒的十位 [3]秒的个位
	 */
	public static final int[] changeTimemode(int _long) {
		// For 125 seconds: minutes 125/60 = 2, slot 1 holds 10, then 5/10 = 0 and 5 % 10 = 5,
		// giving [2, 10, 0, 5]. The minutes wrap past 9, so 605 seconds shows 0 minutes.
		int[] re = { (_long / 60) % 10, 10, (_long % 60) / 10, (_long % 60) % 10 };
		return re;
	}


	/**
	 *如果文字长度超过文本区域,就后部份添加省略号.
	 * 
	 * **/
	public static String replace(String s,int l,String endS,LFont font ){
		String temp=s;
		// Only strings at least l pixels wide are cut; narrower ones return unchanged.
		if(font.stringWidth(s)>=l)
		{
			//循环时的条件构成
			char[] s1=s.toCharArray();
			//待替换后的字符串长度
			int tmplen=l-font.stringWidth(endS);
			//中间变量Sring的初始化
			StringBuffer strbuf=new StringBuffer(s1[0]);
			//循环连接
			for(int i=0;font.stringWidth(strbuf.toString())<tmplen;i++)
			{
    			strbuf.append(s1[i]);
    			
			}
			strbuf.append(endS);
			temp=strbuf.toString();
		} 	 
		return temp;
	}
	/**
	 * 字串替换干扰的字符.
	 * 
	 * 
	 * @param str source string.
	 * @param oldString be replaced string.
	 * @param newString replace string.
	 * @param ignoreCase if true, match ignoring case.
	 * @return a new string with all matches replaced.
	 */
	public static String replaceString(String str, String oldString, String newString, boolean ignoreCase) {
		// 如果源字符串或旧字符串为null,则返回源字符串.
		StringBuffer temp = new StringBuffer();
		// Any null argument returns str unchanged.
		if (str == null || oldString == null || newString == null) {
			return str;
		}
		// 循环替换
		if (ignoreCase == true) { // 忽略大小写
			while (true) {
				// Matching runs on lower-cased copies, but the pieces are cut from str itself, so
				// unmatched text keeps its case: ("aXbx", "x", "-", true) gives "a-b-".
				String s = str.toLowerCase();
				String lowerOld = oldString.toLowerCase();
				int i = s.indexOf(lowerOld);

				if (i == -1) {
					temp.append(str);
					break;
				} else {
					temp.append(str.substring(0, i)).append(newString);
					str = str.substring(i + lowerOld.length());
				}
			}
		} else {
			// 区分大小写
			while (true) {
				// Each pass appends the text up to the match plus newString, then continues after
				// the match, so inserted text is never rescanned: ("aaa", "a", "aa") gives
				// "aaaaaa".
				int i = str.indexOf(oldString);
				if (i == -1) {
					temp.append(str);
					break;
				} else {
					temp.append(str.substring(0, i)).append(newString);
					str = str.substring(i + oldString.length());
				}
			}
		}
		return temp.toString();
	}

	/**
	 * 只替换第nowIndex个匹配的字符串.
	 * @param str source string.
	 * @param oldString be replaced string.
	 * @param newString replace string.
	 * @param ignoreCase if true, match ignoring case.
	 * @param nowIndex index of the match to replace.
	 * @return a new replaced string.
	 */
	public static String replaceString(String str, String oldString, String newString, boolean ignoreCase, int nowIndex) {
		StringBuffer temp = new StringBuffer();
		if (str == null || oldString == null || newString == null) {
			return str;
		}

		if (ignoreCase == true) {
			int index = 0;
			while (true) {
				String s = str.toLowerCase();
				String lowerOld = oldString.toLowerCase();
				int i = s.indexOf(lowerOld);
				if (i == -1) {
					temp.append(str);
					break;
				} else {
					// Once the wanted match is replaced, the rest of str is appended without
					// further scanning and the loop ends.
					if (nowIndex == index) {
						temp.append(str.substring(0, i)).append(newString);
						str = str.substring(i + lowerOld.length());
						temp.append(str);
						break;
					}
					// 跳过此次匹配
					temp.append(str.substring(0, i + lowerOld.length()));
					str = str.substring(i + lowerOld.length());
					index++;
				}
			}
		} else {
			int index = 0;
			while (true) {
				int i = str.indexOf(oldString);
				if (i == -1) {
					temp.append(str);
					break;
				} else {
					// Matches are counted from 0, and earlier ones are copied through unchanged:
					// ("a.b.c", ".", "|", false, 1) copies "a." and then replaces the second dot,
					// giving "a.b|c". A nowIndex with no such match returns the text unchanged.
					if (nowIndex == index) {
						temp.append(str.substring(0, i)).append(newString);
						str = str.substring(i + oldString.length());
						temp.append(str);
						break;
					}
					// 跳过此次匹配
					temp.append(str.substring(0, i + oldString.length()));
					str = str.substring(i + oldString.length());
					index++;
				}
			}
		}
		return temp.toString();
	}
	
	/**split**/
	public static String[] split( String str,String key) {
		String pre=str;
		String suf;
		Vector veTmp = new Vector();
		while(true){		
		 // Each piece before a delimiter is kept even when it is empty, but a final empty piece is
		 // dropped: "a,,b" split on "," gives ["a", "", "b"], and "a," gives ["a"].
		 int index=pre.indexOf(key);
		 if(index==-1){
		 	if(pre.length()>0){
		 		veTmp.addElement(pre);
		 	}
		 	break;
		 }else{
		 	suf=pre.substring(index+key.length(),pre.length());
		 	pre=pre.substring(0,index);
		    veTmp.addElement(pre);   
		    pre=suf;
		 }
		}
		// When nothing was collected, as for an empty str, the method returns null rather than an
		// empty array.
		if (veTmp.size() == 0) {
			return null;
		} else {
			String[] arrTmp = new String[veTmp.size()];

			for (int i = 0; i < arrTmp.length; i++) {
				arrTmp[i] =(String) veTmp.elementAt(i);
			}
			return arrTmp;
		}
	}	
    public static int getRandomAbs( int a,int b ){
        if( a < 0 || b < 0 || a > b )
        	new IllegalArgumentException();
        if( a==b )return a;
        else
        {
    		try {
    			Thread.sleep(1);//睡一会
    		} catch (InterruptedException e) {        			
    			e.printStackTrace();
    		}
        	// nextInt() % (b-a+1) lies between -(b-a) and b-a, and abs folds it into 0..b-a; for
        	// a=3 and b=7 the result falls between 3 and 7.
        	int tmp=Math.abs(random.nextInt()%(b-a+1));	
            return tmp+a;
        }
    }	
	public static void draw(LGraphics g, String name, int modX,
			int modY, int w, int h, int transform, int screenX, int screenY,
			int anthor) {
		// Draws the w by h region at (modX, modY) of the named image, passing transform and anchor
		// straight to drawRegion.
		g.drawRegion(CTool.getImage(name), modX, modY, w, h, transform,
				screenX, screenY, anthor);
	}
	
	public static void draw(LGraphics g, LImage name, int modX,
			int modY, int w, int h, int transform, int screenX, int screenY,
			int anthor) {
		g.drawRegion(name, modX, modY, w, h, transform,
				screenX, screenY, anthor);
	}
	
	public static void draw(LGraphics g, LImage image, int screenX, int screenY,
			int anthor) {
		// Draws the whole image with no transform.
		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),0,
				screenX, screenY, anthor);
	}
	
	public static void drawScale(LGraphics g, LImage image, float screenX, float screenY,
			float scale, int anthor) {
		drawScale(g, image, (int)screenX,(int)screenY, scale, anthor);
	}
	
	public static void drawScale(LGraphics g, LImage image, float screenX, float screenY,
			float scale) {
		drawScale(g, image, (int)screenX,(int)screenY, scale, 0);
	}
	
	
	public static void drawScale(LGraphics g, LImage image, int screenX, int screenY,
			float scale, int anthor) {
		// A zero scale returns at once, because the position below is divided by it.
		if(scale==0){
			return;
		}
		// The graphics are scaled, so the target is divided by scale to keep it in screen units,
		// and the reverse scale is applied afterwards. At scale 2, screenX 100 becomes 50, which
		// lands at 100 on screen.
		g.scale(scale);
		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),0,
				(int)(screenX/scale), (int)( screenY/scale), anthor);
		g.scale(1/scale);
	}

	public static void drawScale(LGraphics g, LImage image, int screenX, int screenY,
			float scaleX, float scaleY, int anthor) {
		if(scaleX==0||scaleY==0){
			return;
		}
		// Same as above on each axis; each scale is undone with its reciprocal.
		g.scale(scaleX, scaleY);
		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),0,
			(int)(	screenX/scaleX),(int)(	screenY/scaleY), anthor);
		g.scale(1/scaleX,1/scaleY);
	}
	
	/**画图,并指定图片锚点**/
	public static void draw(LGraphics g, String file,
			int screenX, int screenY, int anthor) {
		LImage image=CTool.getImage(file);
		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),0,
				screenX, screenY, anthor);
	}
	
	/**判断文件是否存在**/
	public final static boolean exists(String fileame) {
		if(fileame!=null){
		  // fileame.getClass() is String.class, so the lookup goes through that class's
		  // getResourceAsStream; a non-null stream means the resource exists.
		  try (InputStream in=fileame.getClass().getResourceAsStream( fileame)) {
		    return in!=null;
		  } catch (IOException e) {
		    return true;// only closing it failed
		  }
		}
		return false;
	}
	
	/**
	 * 将数据源文件读取成数据包文件
	 * @param name 文件名称及路径
	 * @return byte[]
	 */
	public final static byte[] getResource(String name) {
		ByteArrayOutputStream buf=new ByteArrayOutputStream();
		int b;
		// Reads one byte at a time until the end of the stream; an IOException is rethrown
		// unchecked with the name in the message.
		try (InputStream in = name.getClass().getResourceAsStream(name)) {
			 while((b=in.read())>=0){
				 buf.write(b);
			 }
		} catch (IOException e) {
			throw new RuntimeException("["+name+""+e.getMessage());
		}
		return buf.toByteArray();
	}

	/**
	 * 将数据流读取成数据包
	 * @param in 输入流
	 * @return byte[]
	 */
	public final static byte[] getResource(InputStream in) {
		ByteArrayOutputStream buf=new ByteArrayOutputStream();
		int b=0;
		try {
			// The stream is read to its end but not closed here, so the caller still owns it.
			b=in.read();
		} catch (IOException e) {
		}
		while(b>=0){
			buf.write(b);
			try {
				b=in.read();
			} catch (IOException e) {
			}
		}
		return buf.toByteArray();
	}
	
	
	
	private static LImage image=null;//获取图片
	public final static Vector<String> VImageName=new Vector<String>();
	public final static HashMap<String, LImage> HasImage = new HashMap<String, LImage>();
	public static int LImageDisposeAllStep=0;
	/**获得图片**/
	public final static LImage getImage(String name) {		
		// Names that do not start with "assets" get it prefixed: "gfx/cover.png" and
		// "/gfx/cover.png" both become "assets/gfx/cover.png".
		if(!name.startsWith("assets")){                                     
			if(name.startsWith("/"))
				name="assets"+name;
			else {
				name="assets/"+name;
			}
		}
		
		return LImage.createImage(name);
	}
	
	public final static void ClearAllImage(){
		   // Only sets the step to 1; no image is disposed here.
		   LImageDisposeAllStep=1;
	    }
	
	public final static void clearImage(){
		int size = VImageName.size();
		for(int i = 0 ; i < size ; i ++) {
			String str = VImageName.elementAt(i);
			// Names ending in load.png or commbg.png are kept; every other name is disposed and
			// removed from the list.
			if(str.endsWith("load.png") || str.endsWith("commbg.png"))
				continue;
			ClearImage(str);
			VImageName.removeElementAt(i);
			// Removing a name shifts the later names left, so i and size step back to recheck the
			// same slot.
			i -- ;
			size -- ;
		}
	}
	public static boolean isClearOver() {
		// True once at most two names remain, which matches the two names that clearImage keeps.
		return VImageName.size() <= 2 ;
	}
	
	/**清除图片**/
	public final static void ClearImage(String name) {
		// Uses the same prefixing as getImage, so the map key matches.
		if(!name.startsWith("assets")){                 
			if(name.startsWith("/"))
				name="assets"+name;
			else {
				name="assets/"+name;
			}
		}
		if(HasImage.containsKey(name))//有图像的话
		{
			// Dispose runs only for names found in the map; unknown names are ignored.
			HasImage.get(name).dispose();
			HasImage.remove(name);
		}
	}

	/**清除图片**/
	public final static void ClearImage(String[] names) {
		if(names!=null){
			for(String name : names){
				ClearImage(name);
			}
		}
	}
	
	/**按键判定,返回按键是否按下*/
	public final static boolean isKeyP(int keyd,int deskey){
		// Bit test: keyd 6 (binary 110) gives true with deskey 4 and false with deskey 1.
		return (keyd & deskey)!=0;
	}  
	
	/**面板类画背景
	 * 直接画图背景.**/
	public final static void setBackGroud(LGraphics g,String img)
	{
		CTool.draw(g, CTool.getImage(img), 0, 0, 0);
	} 
	
	
	// 画数字原图 如：数字0.1.2.3.4.5.6.7.8.9|-
	public final static void DrawNum(LGraphics g, LImage img,boolean hasMask,int[] value,int cx,int cy,int anthor) {
		// The strip holds 10 equal cells for 0-9, or 11 when hasMask adds a cell at index 10,
		// which IntToBytes uses for the minus sign.
		int imglen=(hasMask?11:10);
		int cw = img.getWidth() / imglen;
		// The anchor bits shift the start point: with 3 digits of cell width 20 and bit 1 set, cx
		// moves left by 30 so that the number is centred on it; bits 0x20 and 2 do the same
		// vertically using ch.
		int ch = img.getHeight()  ;
		// 1:水平居中 8:靠右 0x20:靠底 2:垂直居中
		if ((anthor & 1) != 0) 
			cx -=(value.length * cw) >> 1;
		else if ((anthor & 8) != 0) 
			cx -= value.length * cw;
		if ((anthor & 0x20) != 0)
			cy -= ch;
		else if ((anthor & 2) != 0) 
			cy -= ch >> 1;
		for (int i = 0; i < value.length; i++) {					
			     // Each entry is reduced modulo the cell count in place, which changes the
			     // caller's array.
			     value[i]=value[i]%imglen;
			 	 CTool.draw(g,img, cw * value[i], 0, cw, ch, 0, cx, cy, 0);
		         cx += cw;		         		         
		    }
	 }
	public final static void DrawNum(LGraphics g, LImage img,boolean hasMask,int value,int cx,int cy,int anthor) {
		int arr[]=IntToBytes(value);
		DrawNum(g,img,hasMask,arr,cx,cy,anthor);
	}
	
	public final static int[] IntToBytes(int value)//最大到10位
	{
		int[] temps ;
		// Negative values get a leading 10 for the sign, and digits are filled from the last slot
		// backwards: -305 gives [10, 3, 0, 5], and zero gives [0].
		if(value<0)
		{			
			value=-value;
			temps = new int[String.valueOf(value).toCharArray().length+1] ;
			temps[0]=10;//10即'-'号
			for(int n=temps.length-1;n>0;n--){
				temps[n]=value%10;		
				value/=10;
			}	
			return temps;
		}		
		temps = new int[String.valueOf(value).toCharArray().length] ;
		for(int n=temps.length-1;n>=0;n--){
			temps[n]=value%10;		
			value/=10;
		}
		return temps;		
	}
	
    public static boolean collision(int[] a, int[] b){
      if(a == null || b == null) return false;
	  // Rects are [x, y, w, h]. They collide when the overlap is non-negative on both axes, so
	  // shared edges count: [0,0,10,10] and [10,5,4,4] give minx = maxx = 10 and return true.
	  int minx=Math.max(a[0],b[0]);
	  int miny=Math.max(a[1],b[1]);
	  int maxx=Math.min(a[0]+a[2],b[0]+b[2]);
	  int maxy=Math.min(a[1]+a[3],b[1]+b[3]);		
	  return !(minx>maxx||miny>maxy);
   }
    
    /**是否有点碰转内块*/
    public static boolean collision(int[] rect,int x,int y){
    	// Inclusive on all four edges; a null rect gives false.
    	return ( rect!=null && x <= rect[0]+rect[2]
                            && y <= rect[1]+rect[3]
                            && x  >= rect[0]
                            && y  >= rect[1]);
    }

    public static final boolean isEmulator() {
		boolean rtn = false;
		// Each check runs only while no earlier one has matched; a ClassNotFoundException just
		// moves on to the next check.
		if (!rtn) {
			try {
				if (Class.forName(new String(new byte[] {  })) != null) {
					rtn = true;
				}
			} catch (ClassNotFoundException e) {
			}
		}
		if (!rtn) {
			try {
				if (Class.forName(new String(new byte[] {  })) != null) {
					rtn = true;
				}
			} catch (ClassNotFoundException e) {
			}
		}
		if (!rtn) {
			if (Runtime.getRuntime().totalMemory() == 8000000) {
				rtn = true;
			}
		}
		return rtn;
	}
    public static final int[] ChangeTimemode(int _long) {
		// Gives the same result as changeTimemode.
		int[] re = { ((_long / 60) % 10), 10,
				((_long % 60) / 10), ((_long % 60) % 10) };
		return re;
	}
    
    public final static void draw(LGraphics _base, LImage img, float cx, float cy,float degrees, int anthor) {
		// A scale of 1 keeps the image size.
		CTool.draw(_base, img, cx, cy, degrees,1 ,anthor);	
	}
    
    public final static void draw(LGraphics _base, LImage img, float cx, float cy,float degrees,float scale, int anthor) {
		
		float clipw = img.getWidth();
		float cliph = img.getHeight();

		// save and restore bracket the rotation so that it does not carry over to later drawing.
		_base.getCanvas().save();
		// Moves (cx, cy) from the anchor to the image centre, so the canvas rotates about that
		// centre and the image is drawn centred on it. LEFTTOP at (0, 0) on a 40 by 20 image gives
		// (20, 10). HCENTERVCENTER and any unlisted anchor leave the point as given.
		float tx = cx;
		float ty = cy;
		// 将锚点换算成图片中心点
		switch(anthor)
		{
		case LEFTBOTTOM:
			ty -= cliph / 2;
			tx += clipw / 2;
			break;
		case LEFTVCENTER:
			tx += clipw/2;
			break;
		case RIGHTVCENTER:
			tx -= clipw/2;
			break;
		case HCENTERBOTTOM:
			ty -= cliph / 2;
			break;
		case HCENTERTOP:
			ty += cliph / 2;
			break;
		case RIGHTTOP:
			tx -= clipw / 2;
			ty += cliph / 2;
			break;
		case LEFTTOP:
			tx += clipw / 2;
			ty += cliph / 2;
			break;
		case RIGHTBOTTOM:
			tx -= clipw / 2;
			ty -= cliph / 2;
			break;
		}	
//		先旋转
		_base.getCanvas().rotate(degrees, tx, ty);		
//		再画图片
		drawScale(_base, img,  tx, ty,scale, HCENTERVCENTER);
		_base.getCanvas().restore();
	}
}
