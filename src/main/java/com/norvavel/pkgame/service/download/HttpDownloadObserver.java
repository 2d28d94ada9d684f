/*
 * Callbacks for one HTTP download identified by index: start, percentage progress, finish, error
 * message and cancellation.
 */
package com.norvavel.pkgame.service.download;

public interface HttpDownloadObserver {

	void DownloadStart(int index);

	void ProgressDownload(int index, int percentage);

	void DownloadFinish(int index);

	void DownloadError(int index, String msg);

	void DownloadCancel(int index);
}
