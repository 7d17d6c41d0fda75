/*
 * Tracks whether Wi-Fi or mobile data is connected and tells registered observers when that
 * changes. The constructor reads the current state and registers a receiver for connectivity
 * broadcasts. Each broadcast re-reads the state and notifies observers only if the active flag or
 * the network type differs from the stored one. release unregisters the receiver once and drops
 * all observers.
 */
package com.syrarel.acommon.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Observable;
import android.net.ConnectivityManager;

/**
 * 网络观察者，负责观察网络状态变化并通知观察者
 *
 */
public class NetworkObservable extends Observable<NetworkObservable.NetworkObserver>{

	private Context mContext;

	private boolean mIsNetWorkActive;
	
	/**
	 * Holds a ConnectivityManager type constant, TYPE_WIFI or TYPE_MOBILE, or -1 when neither is
	 * connected.
	 */
	private int mNetworkType = -1;	//1 WIFI，0 GPRS 

	private boolean mRegistered;
	
	public NetworkObservable(Context context) {
		mContext = context;

		mIsNetWorkActive = NetworkKit.isWIFIConnected(mContext);
		
		// Wi-Fi is checked first, so when both are connected the recorded type is Wi-Fi.
		if(mIsNetWorkActive){
			mNetworkType = ConnectivityManager.TYPE_WIFI;
		} else {
			mIsNetWorkActive = NetworkKit.isGPRSConnected(mContext);
			if(mIsNetWorkActive){
				mNetworkType = ConnectivityManager.TYPE_MOBILE;
			}
		}
		

		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mNetWorkChangeReceiver, intentFilter);
		mRegistered = true;
	}

	private BroadcastReceiver mNetWorkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				int curNetworkType = -1;

				boolean active = NetworkKit.isWIFIConnected(mContext);
				if(active) {
					curNetworkType = ConnectivityManager.TYPE_WIFI;
				} else {
					active = NetworkKit.isGPRSConnected(mContext);
					if(active) {
						curNetworkType = ConnectivityManager.TYPE_MOBILE;
					}
				}

				// For example, switching from Wi-Fi to mobile keeps active true but changes the
				// type from 1 to 0, so observers still get a call with true.
				if (mIsNetWorkActive != active || mNetworkType != curNetworkType) {
					mIsNetWorkActive = active;
					mNetworkType = curNetworkType;
					notifyChanged(mIsNetWorkActive);
				}

			}

		}
	};


	public boolean isNetworkActive() {
		return mIsNetWorkActive;
	}

	public void notifyChanged(boolean isActive) {
		synchronized(mObservers) {
			int i = mObservers.size() - 1;
			if(i >= 0) {
	            for (NetworkObserver l : mObservers) {
	                l.onNetworkStatusChange(isActive);
	            }
			}
        }
	}
	
	public void release() {
		if (mRegistered && mContext != null) {
			mContext.unregisterReceiver(mNetWorkChangeReceiver);
			mRegistered = false;
		}
		unregisterAll();
	}

	public interface NetworkObserver {
		void onNetworkStatusChange(boolean isActive);
	}

}
