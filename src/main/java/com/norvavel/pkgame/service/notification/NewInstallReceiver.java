/*
 * Forwards the package name from each received broadcast to the observer given at construction.
 */
package com.norvavel.pkgame.service.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听应用安装完成(PACKAGE_ADDED)，把包名交给观察者
 */
public class NewInstallReceiver extends BroadcastReceiver {
	private NewInstallObserver m_observer;

	public NewInstallReceiver(NewInstallObserver observer) {
		m_observer = observer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// For package broadcasts the data URI has the form package:<name>, so the scheme-specific
		// part is the bare package name.
		m_observer.InstallSucceed(intent.getData().getSchemeSpecificPart());
	}
}
