/*
 * Receives the package name of an app that has just been installed.
 */
package com.norvavel.pkgame.service.notification;

public interface NewInstallObserver {

	void InstallSucceed(String packageName);
}
