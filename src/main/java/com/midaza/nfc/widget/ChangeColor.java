/*
 * Recolours a bitmap by reading its pixels into an int array, rewriting each one, and building a
 * new ARGB_8888 bitmap from the array.
 */
package com.midaza.nfc.widget;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ChangeColor {

    /**
     * Gives a copy of the bitmap in one colour, such as "#ff680f": each pixel keeps its alpha, so
     * the shape stays.
     */
    public static Bitmap changeColor(Bitmap bitmap, String color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The mask drops the colour's own alpha and keeps only its RGB. For #ff680f and a pixel
        // 0x80ffffff, the result is 0x80ff680f; a pixel with alpha 0 stays fully transparent.
        int rgb = Color.parseColor(color) & 0xffffff;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xff000000) | rgb;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
