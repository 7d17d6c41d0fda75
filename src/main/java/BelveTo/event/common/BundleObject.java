/*
 * Keeps one Bitmap in a static field, so each setBitmap replaces the previous one for the whole
 * process.
 */
package belveto.event.common;

import android.graphics.Bitmap;

/**
 * 在画面间共享的Bitmap
 */
public class BundleObject {
    private static Bitmap bitmap = null;

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void setBitmap(Bitmap bitmap) {
        BundleObject.bitmap = bitmap;
    }
}
