/*
 * Builds the drawable for an image embedded in rich text. It opens the image file through a
 * content URI and decodes it with a sample size aimed at half the screen width. It then sets
 * bounds so the drawn width fits the screen less a 20 dp margin. calculateSampleSize reads only
 * the file's dimensions before getDrawable decodes the pixels. If the URI is null or any step
 * throws, the superclass drawable is returned instead.
 */
package com.onegravity.rteditor.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;

import com.onegravity.rteditor.api.RTApi;
import com.onegravity.rteditor.api.format.RTFormat;
import com.onegravity.rteditor.api.media.RTImage;
import com.onegravity.rteditor.media.MediaUtils;

import java.io.InputStream;

public class ImageSpan extends MediaSpan
{

    public ImageSpan(RTImage image, boolean isSaved)
    {
        super(image, isSaved);
    }

    public RTImage getImage()
    {
        return (RTImage) mMedia;
    }


    @Override
    public Drawable getDrawable()
    {

        Uri mContentUri = MediaUtils.createFileUri(getImage().getFilePath(RTFormat.SPANNED));

        Context mContext = RTApi.getApplicationContext();
        BitmapDrawable mDrawable;

        if(mContentUri != null)
        {
            try
            {
                //缩放
                WindowManager mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                Point point = new Point();
                mWm.getDefaultDisplay().getSize(point);
                // The decode target is half the display width. For example, a 1080 px screen gives
                // 540, so a 2200 px wide landscape image is sampled by 2200 / 540 = 4.
                int toWidth =  point.x/2;

                InputStream inputStream = mContext.getContentResolver().openInputStream(mContentUri);
                Bitmap mBitmap = BitmapFactory.decodeStream(inputStream, null, calculateSampleSize(toWidth));
                mDrawable = new BitmapDrawable(mContext.getResources(),mBitmap);


                // 图片宽度超过屏幕可用宽度时按比例缩小
                int oWidth = getImage().getWidth();
                int oHeight = getImage().getHeight();
                // The available width is the screen width minus 20 dp in pixels; a 1080 px screen
                // at density 3 gives 1080 - 60 = 1020.
                int mWidth = point.x - dip2px(mContext,20);
                // When the image's recorded width is below the available width, the decoded
                // bitmap's own size is kept. Otherwise the width becomes the available width and
                // the height is scaled by the same ratio, e.g. 2000x1000 with 1020 available gives
                // 1020x510.
                if(mWidth > oWidth)
                {
                    mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                }else
                {
                    mDrawable.setBounds(0, 0, mWidth, (int) (oHeight * ((float)mWidth/getImage().getWidth())));
                }
                inputStream.close();
                return mDrawable;
            }
            catch(Exception e)
            {
                Log.e("sms", "Failed to loaded content " + mContentUri, e);
            }
        }
        return super.getDrawable();

    }


    /**
     * A bounds-only decode (inJustDecodeBounds) reads the file's width and height without
     * allocating pixels. The flag is then reset so the same options object decodes real pixels.
     * Only landscape images wider than toWidth get a factor above 1, found by integer division;
     * anything below 1 is clamped to 1.
     */
    private BitmapFactory.Options calculateSampleSize(int toWidth)
    {
        int be = 1;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getImage().getFilePath(RTFormat.SPANNED), newOpts);
        newOpts.inJustDecodeBounds = false;

        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        if (w > h && w > toWidth)
        {
            be = w / toWidth;
        }

        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        return newOpts;
    }

    private int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 20 dp at density 2.75 is
        // 55.0 + 0.5 = 55.5, which truncates to 55.
        return (int) (dipValue * scale + 0.5f);
    }
}
