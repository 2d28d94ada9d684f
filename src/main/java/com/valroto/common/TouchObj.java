/*
 * Binds a clickable image, looked up by name through CTool, to a key id, and keeps the collision
 * rectangle in step with where and how large the image was last drawn. An image may be a sheet
 * whose frame is its width divided by cow and its height divided by col, worked out lazily in
 * getImage. isTouch sets a 1.1 scale on a key match. The next draw(g,cx,cy) uses that scale and
 * then resets it to 1, so a touch enlarges only one frame.
 */
package com.valroto.common;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/***
 * @Description 在需要点击的图片上绑定的对象
 * <p>
 */
public class TouchObj extends FObj {

    // 表示图片的宽和高;
    public int imgw = 0, imgh = 0;

    // 表示点生成的唯一标识;
    public int keyId = 0;

    // 表示当前标识是否被按下
    public boolean pressed = false;

    // 表示图片名字name;
    public String name = "";

    // 图片是几行几列排列，
    private int cow = 1, col = 1;

    /**
     * Every constructor ends with setAnthor(3), so this 20 never takes effect from them. 20 is
     * 0x14, which sets none of the bits rectXY tests, so it would give no offset.
     */
    private int anthor = 20;

    // 放大缩小比例
    private float scale = 1;

    public TouchObj(int keyid, String name, int cow, int col) {
        this.keyId = keyid;
        this.cow = cow;
        this.col = col;
        this.name = name;
        // Loads the sizes up front so colRect has a width and height before the first draw.
        getImage();
        setAnthor(3);
    }

    public TouchObj(String name, int cow, int col) {
        this(Config.getKeyId(), name, cow, col);
    }

    public TouchObj(int keyid, String name) {
        this(keyid, name, 1, 1);
    }

    public TouchObj(String name) {
        this(Config.getKeyId(), name, 1, 1);
    }

    /**
     * Draws at the current scale, then drops any enlargement that isTouch set so later frames draw
     * at normal size.
     */
    public void draw(LGraphics g, int cx, int cy) {
        getImage();
        draw(g, cx, cy, scale);
        if (scale != 1) {
            scale = 1;
        }
    }

    // 不属于事件的渲染处理
    public void draw(LGraphics g, int cx, int cy, float scale) {
        rectXY(cx, cy, scale);
        CTool.drawScale(g, getImage(), cx, cy, scale, anthor);
    }

    /**
     * Bit 1 moves x left by half the scaled width and bit 8 by the full width; bit 2 moves y up by
     * half the scaled height and 0x20 by the full height. For example, anthor 3, imgw 40, imgh 20,
     * scale 1.1 at 100,50 gives a rect of 78,39,44,22. The compound assignments truncate the float
     * result back to int.
     */
    public void rectXY(int cx, int cy, float scale) {
        if ((anthor & 1) != 0) {
            cx -= imgw * scale / 2f;
        } else if ((anthor & 8) != 0) {
            cx -= imgw * scale;
        }

        if ((anthor & 2) != 0) {
            cy -= imgh * scale / 2f;
        } else if ((anthor & 0x20) != 0) {
            cy -= imgh * scale;
        }
        // 绑定的数组值为当前的总图片的宽和高
        colRect[0] = cx;
        colRect[1] = cy;
        colRect[2] = (int) (imgw * scale);
        colRect[3] = (int) (imgh * scale);
    }

    public void rectXY(int cx, int cy) {
        rectXY(cx, cy, 1);
    }


    public int[] getColRect() {
        return colRect;
    }


    public void setColRect(int[] colRect) {
        this.colRect = colRect;
    }

    /**
     * imgw 0 marks the sizes as not yet known, so the frame size is computed once per image name.
     * setImage clears it to force a new computation.
     */
    public LImage getImage() {
        if (imgw == 0) {
            LImage img = CTool.getImage(name);
            imgw = img.getWidth() / cow;
            imgh = img.getHeight() / col;
            colRect[2] = imgw;
            colRect[3] = imgh;
        }
        return CTool.getImage(name);
    }

    /**
     * Clearing imgw makes getImage recompute the frame size and colRect for the new image.
     */
    public void setImage(String name) {
        this.name = name;
        imgw = 0;
        getImage();

    }

    /***
     * 当前事件是否产生
     */
    public static boolean isTouch(TouchObj t, int key) {
        // A match also sets scale 1.1 as a side effect, which the next draw(g,cx,cy) uses once.
        if (key == t.keyId) {
            t.scale = 1.1f;
            return true;
        }
        return false;
    }

    public int getAnthor() {
        return anthor;
    }

    public void setAnthor(int anthor) {
        this.anthor = anthor;
    }


}
