/*
 * Passes every broadcast it receives, with its context and intent, straight to
 * MonitorHandler.handle, without filtering here.
 */
package com.ew.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import e.w.MonitorHandler;

public class MonitorReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {		
		MonitorHandler.handle(context, intent);
	}

}
