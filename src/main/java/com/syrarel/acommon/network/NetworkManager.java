/*
 * Lazily created singleton holding the one NetworkObservable set by init. Observer registration,
 * unregistration and release are forwarded to it, and they silently do nothing until init has run.
 */
package com.syrarel.acommon.network;

/**
 * 网络管理类
 *
 */
public class NetworkManager {
	private static NetworkManager instance = null;
	
	private NetworkObservable mNetworkObservable;
	
	public static NetworkManager i() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}
	
	public void init(NetworkObservable networkObservable) {
		mNetworkObservable = networkObservable;
	}
	
	public void registerNetworkObserver(NetworkObservable.NetworkObserver netWorkObserver) {
		if (mNetworkObservable != null)
			mNetworkObservable.registerObserver(netWorkObserver);
	}
	
	public void unregisterNetworkObserver(NetworkObservable.NetworkObserver netWorkObserver) {
		if (mNetworkObservable != null)
			mNetworkObservable.unregisterObserver(netWorkObserver);
	}
	

	/**
	 * Unregisters the broadcast receiver and all observers through the observable; the field
	 * itself is kept.
	 */
	public void release() {
		if (mNetworkObservable != null) {
			mNetworkObservable.release();
		}
	}
	
}
