/*
 * Callbacks for a file download's state, its progress as current and total size, and its
 * completion with the storage location.
 */
package com.norvavel.pkgame.service;

/**
 * 文件下载进度的接收者
 */
public interface DownloadListener {

    void notifyDownState(String storage, String fileName, int state);

    void notifyDownAction(String fileName, int currentSize, int total);

    void notifyDownFinished(String storage, String fileName);
}
