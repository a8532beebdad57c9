/*
 * Gives the whole app one wrapper around a local broadcast manager for registering and removing
 * receivers.
 */
package cn.uc.paysdk.log.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Broadcasts within this app only, through androidx's LocalBroadcastManager.
 */
public class BroadcastHelper {
	private static BroadcastHelper instance;
	private final LocalBroadcastManager manager;

	private BroadcastHelper(Context context) {
		// The application context is kept, so the helper does not hold on to the activity or
		// service that first asked for it.
		manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
	}

	public static synchronized BroadcastHelper getInstance(Context context) {
		// Only the first call's context is used; contexts passed in later calls are ignored.
		if (instance == null) {
			instance = new BroadcastHelper(context);
		}
		return instance;
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		manager.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		manager.unregisterReceiver(receiver);
	}
}
