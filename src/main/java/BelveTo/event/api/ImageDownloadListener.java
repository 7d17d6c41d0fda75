/*
 * Downloads an image for an ImageView and shows it only if the view still wants the same URL. The
 * URL is stored as the view's tag at construction. Both the success and the error paths compare
 * the tag with the URL, so a view that has since been rebound to another URL is left untouched.
 */
package belveto.event.api;

import android.widget.ImageView;

import com.syrarel.acommon.core.kits.ImageKit;

import java.io.File;

/**
 * 封装图片下载返回的数据。
 */
public class ImageDownloadListener extends BaseDownloadListener {
    protected ImageView imageView;
    protected int defaultResourceId;

    public ImageDownloadListener(ImageView imageView, String url, int defaultResourceId) {
        super(url);
        this.imageView = imageView;
        // A later listener for the same view overwrites this tag, which makes the earlier
        // download's result be ignored.
        this.imageView.setTag(url); // 用于识别图像的ImageTag是否被改。
        this.url = url;
        this.defaultResourceId = defaultResourceId;
    }

    @Override
    public void doDownloadComplete(File cacheFile) {
        // The bitmap is decoded from the cached file's absolute path that the base class resolved
        // from the URL.
        if (url.equals(this.imageView.getTag())) {
            imageView.setImageBitmap(ImageKit.readBitmap(cacheFile.getAbsolutePath()));
        }
    }

    @Override
    public void doDownloadError(int errorNo) {
        // Runs the base error processing first; the default image is applied only if the view
        // still holds this URL.
        super.doDownloadError(errorNo);
        if (url.equals(this.imageView.getTag())) {
            // A resource id of 0 means there is no default image, so the image is cleared instead.
            if (defaultResourceId == 0) {
                imageView.setImageBitmap(null);
            } else {
                imageView.setImageResource(defaultResourceId);
            }
        }
    }
}
