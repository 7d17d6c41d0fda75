/*
 * Static helpers around the global ImageLoader: they display avatars or plain images into an
 * ImageView, and measure or clear the disk cache. Blank URLs are passed as an empty string, so the
 * loader's empty-URI image applies.
 */
package com.syrarel.acommon.universalimageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.syrarel.acommon.core.kits.StringKit;

import java.io.File;

/**
 * UniversalImageLoader
 */
public class UniversalImageLoaderKit {

	public static void showAvatar(ImageView avatar, String imgUrl) {

		// A blank URL becomes "", so mAvatarNormalImageOptions shows the default avatar.
		if(StringKit.isBlank(imgUrl)){
			ImageLoader.getInstance().displayImage("", new ImageViewAware(avatar), UniversalImageLoaderApplicationInitializer.mAvatarNormalImageOptions);
		}else{
			ImageLoader.getInstance().displayImage(imgUrl, new ImageViewAware(avatar), UniversalImageLoaderApplicationInitializer.mAvatarNormalImageOptions);
		}
	}

	public static void showImage(ImageView imageView, String imgUrl) {
		if(StringKit.isBlank(imgUrl)){
			// Without explicit options the loader's defaults apply, and the initializer set those
			// to mNormalImageOptions.
			ImageLoader.getInstance().displayImage("", new ImageViewAware(imageView));
		}else{
			ImageLoader.getInstance().displayImage(imgUrl, new ImageViewAware(imageView));
		}

	}
	
	/**
	 * Sums the file sizes in the top level of the cache directory only. It returns 0 when there is
	 * no disk cache or the directory listing fails.
	 */
	public static long getDiskCacheSize(){
		long len=0;
		DiskCache cache=ImageLoader.getInstance().getDiskCache();
		if(cache!=null){
			File[] files=cache.getDirectory().listFiles();
			if(files!=null){
				for(File file:files){
					len=len+file.length();
				}
			}
		}
		return len;
	}
	
	public static void clearCache(){
		DiskCache cache=ImageLoader.getInstance().getDiskCache();
		if(cache!=null){
			cache.clear();
		}
	}
	
}
