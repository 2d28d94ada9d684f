/*
 * Base for positioned objects: an integer x,y plus a four-slot collision array that TouchObj fills
 * as left, top, width and height.
 */
package com.valroto.common;

public abstract class FObj {

    // 碰撞矩形值
    protected int[] colRect = new int[4];

    // 对象的 x,y 坐标值
    protected int x = 0, y = 0;

    public int getX() {
        return x;
    }

    public void setX(int cx) {
        x = cx;
    }

    public int getY() {
        return y;
    }

    public void setY(int cy) {
        y = cy;
    }


    public int[] getColRect() {
        return colRect;
    }


    /**
     * Stores the caller's array itself, so later writes to it by either side are shared.
     */
    public void setColRect(int[] colRect) {
        this.colRect = colRect;
    }


}
