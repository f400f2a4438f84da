/*
 * Android service that creates one MessageBinder, returns it to binding clients and records
 * whether one is bound; unbinding or destruction closes the binder's channel and reader, so
 * startToConnection must run again afterwards.
 */
package com.welrara.game4net.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NIOConnNetLocalService extends Service {
	
	private MessageBinder mMessageBinder;

	//service是否binded
	private boolean isBinded = false;
	
	public boolean isSerivceBinded(){
		return isBinded;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		isBinded = true;
		return mMessageBinder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mMessageBinder = new MessageBinder(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMessageBinder.close();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Android calls onUnbind only after every client has unbound.
		isBinded = false;
		if (mMessageBinder != null) {
			mMessageBinder.close();
		}
		return super.onUnbind(intent);
	}

	
}
