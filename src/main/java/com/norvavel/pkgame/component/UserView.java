/*
 * Draws a user avatar bitmap with a name centred beneath it and, when checkable, a check or
 * uncheck icon in the avatar's bottom-right corner. The constructor loads the default bitmaps and
 * fixes every layout coordinate from the default avatar's size. onMeasure, onDraw and setUserName
 * reuse those numbers, so a later bitmap is scaled to that size rather than changing it. When
 * checkable, a click toggles the checked state on both the view and its attached user and notifies
 * the check listener; otherwise it forwards to the add listener. setUser must be called before the
 * first click.
 */
package com.norvavel.pkgame.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.norvavel.pkgame.activity.GauntletInfoViewActivity;

public class UserView extends View implements View.OnClickListener{
    private String name = "test";
    private Bitmap background;
    private Bitmap check;
    private Bitmap unCheck;
    private Paint paint;
    /**
     * Layout cache computed in the constructor: x,y are the origin used for text centring and hit
     * testing, width,height the default avatar size, cx,cy the check icon position, tx,ty the name
     * baseline, and vh the measured height.
     */
    private int x, y, width, height, cx, cy, tx, ty, vh;
    private int fixTop = 36;
    private boolean isClick = false;
    private GauntletInfoViewActivity.User user;
    private OnAddClickListener listener;
    private Context context;
    private boolean isCheckable = true;
    private boolean isCheck = false;
    private OnCheckListener checkListener;
    private int nameTextSize;

    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Dimensions are looked up by name at runtime; a value of zero falls back to 40 for the
        // top allowance and 18 for the text size.
        int h = (int) context.getResources().getDimension(context.getResources().getIdentifier("g_zhanshu_draw_background_height", "dimen", context.getApplicationContext().getPackageName()));
        if (h == 0) h = 40;
        fixTop = h;
        int size = (int) context.getResources().getDimension(context.getResources().getIdentifier("g_zhanshu_draw_name_textsize", "dimen", context.getApplicationContext().getPackageName()));
        if (size == 0) size = 18;
        nameTextSize = size;
        int Rid = context.getResources().getIdentifier("morentouxiang", "drawable", context.getApplicationContext().getPackageName());
        background = BitmapFactory.decodeResource(getResources(), Rid);
        Rid = context.getResources().getIdentifier("check", "drawable", context.getApplicationContext().getPackageName());
        check = BitmapFactory.decodeResource(getResources(), Rid);
        Rid = context.getResources().getIdentifier("uncheck", "drawable", context.getApplicationContext().getPackageName());
        unCheck = BitmapFactory.decodeResource(getResources(), Rid);
        paint = new Paint();
        x = getLeft();
        y = getTop();
        width = background.getWidth();
        height = background.getHeight();
        // Puts the check icon flush with the avatar's bottom-right corner, e.g. a 100x100 avatar
        // and a 24x24 icon give (76, 76).
        cx = width - check.getWidth();
        cy = height - check.getHeight();
        Rect bound = new Rect();
        paint.setTextSize(nameTextSize);
        paint.getTextBounds(name, 0, name.length(), bound);
        // Centres the name under the avatar. With a text height of 20 the baseline sits at height
        // + 25 + 10, and vh = height + 30 + fixTop, which leaves room below the text.
        tx = x + (width - bound.width()) / 2;
        ty = height + bound.height() * 5 / 4 + 10;
        vh = height + (int) (bound.height() * 3 / 2f) + fixTop;
        setOnClickListener(this);
    }

    public UserView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shifts all drawing 10 px down; the avatar itself is also drawn 5 px in from the left
        // edge.
        canvas.translate(0, 10);
        canvas.drawBitmap(background, 5, 0, null);
        if (isCheckable) {
            if (isCheck)
                canvas.drawBitmap(check, cx, cy, null);
            else
                canvas.drawBitmap(unCheck, cx, cy, null);
            canvas.drawText(name, tx, ty, paint);
        } else canvas.drawText(name, tx, ty, paint);
        canvas.translate(0, -fixTop / 2);
    }

    public void setUserBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Set UserView bitmap is Null, please check!");
        }
        Matrix matrix = new Matrix();
        // Scales the given bitmap to the current avatar width and height, e.g. a 200x200 photo
        // into a 100x100 slot uses 0.5 on both axes; the aspect ratio is not kept when the two
        // ratios differ.
        matrix.setScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        background = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        invalidate();
    }

    public void setAddUserBitmap() {
        // Swaps in the invite drawable at its own size; no redraw is requested here, so it shows
        // on the next invalidate.
        int Rid = context.getResources().getIdentifier("invite", "drawable", context.getApplicationContext().getPackageName());
        background = BitmapFactory.decodeResource(getResources(), Rid);
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }

    public void setCheckable(boolean isCheckable) {
        this.isCheckable = isCheckable;
    }

    public void setUserName(String userName) {
        this.name = userName;
        Rect bound = new Rect();
        paint.setTextSize(nameTextSize);
        // isWidth keeps the loop running; isAlter records that characters were cut, which is when
        // ".." must be added.
        boolean isWidth = true, isAlter = false;// 文字由超过到没有超过的标记
        do {
            // Drops one trailing character at a time until the text fits the avatar width. If
            // anything was cut, it keeps dropping until the text plus ".." also fits, then appends
            // "..". E.g. a 130 px name in a 100 px slot shrinks to at most 100 px, then further
            // until name+".." is at most 100 px.
            paint.getTextBounds(this.name, 0, this.name.length(), bound);
            if (width - bound.width() < 0) {
                this.name = this.name.substring(0, this.name.length() - 1);
                isAlter = true;
                continue;
            }
            if (isAlter) {
                paint.getTextBounds(this.name + "..", 0, this.name.length() + 2, bound);
                if (width - bound.width() < 0) {
                    this.name = this.name.substring(0, this.name.length() - 1);
                    continue;
                } else {
                    this.name += "..";
                }
            }
            isWidth = false;
        } while (isWidth);
        // bound holds the width of the final text, including any "..", so the name stays centred.
        tx = x + (width - bound.width()) / 2;
    }

    public GauntletInfoViewActivity.User getUser() {
        return this.user;
    }

    public void setUser(GauntletInfoViewActivity.User user) {
        this.user = user;
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports the default avatar width and the
        // precomputed height vh.
        setMeasuredDimension(width, vh);
    }

    private boolean isInView(int x, int y) {
        return x >= this.x && x <= this.x + width && y >= this.y && y <= this.y + height;
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnCheckListener {
        void onCheck();
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.checkListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (isCheckable) {
            // Flips the view's flag and the user's own flag in step, so both must start in
            // agreement.
            isCheck = !isCheck;
            user.setCheck(!user.isCheck());
            if (checkListener != null) {
                checkListener.onCheck();
            }
        } else {
            // When not checkable, the add listener fires only for a user whose isNull() is true;
            // otherwise the click only redraws.
            if (listener != null && user.isNull())
                listener.onAddClick();
        }
        invalidate();
    }
}
