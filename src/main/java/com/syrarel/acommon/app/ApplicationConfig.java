/*
 * Holds application-wide settings filled at startup: storage directory paths, screen size and two
 * key-value stores. The long-term store keeps a value until it is removed. A runtime extra is
 * handed out once, because reading it also removes it. Both stores are Hashtables created on first
 * use, so putting a null value deletes the key instead of storing it.
 */
package com.syrarel.acommon.app;

import java.util.Hashtable;
import java.util.Map;

public class ApplicationConfig
{
	// ------------------------------------路径
	private String appDir;
	private String cacheDir;
	private String downloadDir;
	private String videoDir;
	private String voiceDir;
	private String pictureDir;

	// ------------------------------------屏幕
	/**屏幕高度*/
	private int screenHeight;
	/**屏幕宽度*/
	private int screenWidth;

	// ------------------------------------GET SET 方法
	public String getAppDir()
	{
		return appDir;
	}

	public void setAppDir(String appDir)
	{
		this.appDir = appDir;
	}

	public String getCacheDir()
	{
		return cacheDir;
	}

	public void setCacheDir(String cacheDir)
	{
		this.cacheDir = cacheDir;
	}

	public String getDownloadDir()
	{
		return downloadDir;
	}

	public void setDownloadDir(String downloadDir)
	{
		this.downloadDir = downloadDir;
	}

	public String getVideoDir()
	{
		return videoDir;
	}

	public void setVideoDir(String videoDir)
	{
		this.videoDir = videoDir;
	}

	public String getVoiceDir()
	{
		return voiceDir;
	}

	public void setVoiceDir(String voiceDir)
	{
		this.voiceDir = voiceDir;
	}

	public String getPictureDir()
	{
		return pictureDir;
	}

	public void setPictureDir(String pictureDir)
	{
		this.pictureDir = pictureDir;
	}

	public int getScreenHeight()
	{
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight)
	{
		this.screenHeight = screenHeight;
	}

	public int getScreenWidth()
	{
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth)
	{
		this.screenWidth = screenWidth;
	}

	// ------------------------------------长期缓存
	private Map<String, Object> extras;

	/**
	 * The value is cast unchecked to the type the caller assigns it to. A mismatched type fails
	 * with ClassCastException at the caller, and a missing key returns null.
	 */
	public <T> T getExtra(String key)
	{
		if (getExtras().containsKey(key)) {
			return (T) getExtras().get(key);
		}
		return null;
	}

	public void putExtra(String key, Object value)
	{
		if (value == null) {
			if (getExtras().containsKey(key)) {
				getExtras().remove(key);
			}
		}
		else {
			getExtras().put(key, value);
		}
	}

	public <T> T removeExtra(String key)
	{
		if (getExtras().containsKey(key)) {
			return (T) getExtras().remove(key);
		}
		return null;
	}

	/**
	 * The map is created on first access, so a config that never uses extras never allocates it.
	 */
	private Map<String, Object> getExtras()
	{
		if (extras == null) {
			extras = new Hashtable<String, Object>();
		}
		return extras;
	}

	// ------------------------------------短期缓存
	private Map<String, Object> runtimeExtras;

	/**
	 * Reading removes the entry, so a second read of the same key returns null. For example,
	 * putRuntimeExtra("x", 1) followed by two reads gives 1, then null.
	 */
	public <T> T getRuntimeExtra(String key)
	{
		if (getRuntimeExtras().containsKey(key)) {
			return (T) getRuntimeExtras().remove(key);
		}
		return null;
	}

	public void putRuntimeExtra(String key, Object value)
	{
		if (value == null) {
			if (getRuntimeExtras().containsKey(key)) {
				getRuntimeExtras().remove(key);
			}
		}
		else {
			getRuntimeExtras().put(key, value);
		}
	}

	private Map<String, Object> getRuntimeExtras()
	{
		if (runtimeExtras == null) {
			runtimeExtras = new Hashtable<String, Object>();
		}
		return runtimeExtras;
	}

}
