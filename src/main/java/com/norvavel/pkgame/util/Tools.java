/*
 * Shrinks a bitmap toward a byte budget. It scales the bitmap to the given size, then JPEG-encodes
 * it from quality 100 down in steps of 10. It decodes the first encoding within maxBytes, or the
 * quality-10 encoding if none fits.
 */
package com.norvavel.pkgame.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class Tools {

    /**
     * 将图片缩放为width x height，再按JPEG压缩，逐步降低质量直到不超过maxBytes字节
     * (质量最低为10)，返回压缩后解码得到的图片
     */
    public static Bitmap getBitmap(Bitmap src, int width, int height, int maxBytes) {
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            // The buffer is reset so each attempt is measured alone rather than appended to the
            // previous bytes.
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
