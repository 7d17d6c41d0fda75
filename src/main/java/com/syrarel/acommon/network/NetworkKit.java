/*
 * Static connectivity queries over the system ConnectivityManager and WifiManager. The
 * connectivity manager is fetched from the first context passed in and cached in a static field
 * for all later calls. Mobile and Wi-Fi status come from the per-type NetworkInfo, and the MAC
 * address comes from the current Wi-Fi connection info.
 */
package com.syrarel.acommon.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkKit {

	private static ConnectivityManager mConnectivityManager = null;
	

	public static boolean isGPRSOrWIFIConnected(Context context) {

		return isGPRSConnected(context) || isWIFIConnected(context);
	}
	
	

	/**
	 * 判断移动网络是否连接
	 */
	public static boolean isGPRSConnected(Context context) {
		if (mConnectivityManager == null) {
			mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo info = mConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A null NetworkInfo counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 判断wifi 是否可用
	 */
	public static boolean isWIFIConnected(Context context) {
		if (mConnectivityManager == null) {
			mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo info = mConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		return info != null && info.isConnected();
	}

	/**
	 * 获取MAC地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		String macAddress = wifiInf.getMacAddress();
		// A missing address becomes the empty string; otherwise colons are removed, so "a:b"
		// becomes "ab".
		if (null == macAddress) {
			macAddress = "";
		} else { 
			macAddress = macAddress.replace(":", "");
		}
		return macAddress;
	}
}
