/*
 * Callbacks a download task fires on start, finish and error, each keyed by the task's position.
 */
package com.norvavel.pkgame.service.download;

/**
 * 下载任务的状态回调，在下载线程中调用
 */
public interface DownloadFileManagerObserver {

	void DownloadFileStart(int postion);

	void DownloadFileFinish(int postion);

	void DownloadFileError(String error, int postion);
}
