/*
 * A lazily created, process-wide singleton that owns one receiver each for SD card, network and
 * call-state events. Callers add and remove typed listeners here, and each call is forwarded to
 * the matching receiver. The receivers call back the package-private register and unregister
 * methods to attach themselves to the context that was taken from AppContext when the monitor was
 * built.
 */
package com.quavivik.framework.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.quavivik.framework.app.AppContext;

/**
 * 事件中心监听类
 */
public final class EventMonitor {

	/**
	 * volatile is needed for the double-checked locking in getInstance, so another thread never
	 * sees a partly built instance.
	 */
	private static volatile EventMonitor instance;
	private Context context = AppContext.getInstance().getContext();

	public static EventMonitor getInstance() {
		// The unlocked check skips synchronization once the instance exists; the second check
		// inside the lock stops two threads from both creating one.
		if (instance == null) {
			synchronized (EventMonitor.class) {
				if (instance == null) {
					instance = new EventMonitor();
				}
			}
		}

		return instance;
	}

	private EventMonitor() {
	}

	/**
	 * 注册重要的事件接收器
	 */
	private SDCardEventReceiver sdCardReceiver = new SDCardEventReceiver(this);
	/**
	 * Field initializers run in declaration order, so context is set before these receivers are
	 * built; TelephonyEvenReceiver reads manager.getContext() in its constructor and would get
	 * null if these fields came first.
	 */
	private NetworkEventReceiver networkReceiver = new NetworkEventReceiver(
			this);
	private TelephonyEvenReceiver telephonyReceiver = new TelephonyEvenReceiver(
			this);

	public Context getContext() {
		return context;
	}
	
	/**
	 * Called by a receiver when its first listener arrives; it registers on the stored context.
	 */
	void register(IntentFilter filter, BroadcastReceiver receiver) {
		context.registerReceiver(receiver, filter);
	}

	void unregister(BroadcastReceiver receiver) {
		context.unregisterReceiver(receiver);
	}

	/**
	 * 添加SD卡状态变更监听
	 * 
	 * @param listener
	 */
	public void addSdCardListener(SdCardListener listener) {
		sdCardReceiver.addListener(listener);
	}

	/**
	 * 删除SD卡状态变更监听
	 * 
	 * @param listener
	 */
	public void removeSdCardListener(SdCardListener listener) {
		sdCardReceiver.removeListener(listener);
	}

	/**
	 * 添加网络状态变更监听
	 * 
	 * @param listener
	 */
	public void addNetworkListener(NetworkListener listener) {
		networkReceiver.addListener(listener);
	}

	/**
	 * 删除网络状态变更监听
	 * 
	 * @param listener
	 */
	public void removeNetworkListener(NetworkListener listener) {
		networkReceiver.removeListener(listener);
	}

	/**
	 * 添加电话状态变更监听
	 * 
	 * @param listener
	 */
	public void addTelephonyListener(TelephonyListener listener) {
		telephonyReceiver.addListener(listener);
	}

	/**
	 * 删除电话状态监听
	 * 
	 * @param listener
	 */
	public void removeTelephonyListener(TelephonyListener listener) {
		telephonyReceiver.removeListener(listener);
	}
}
