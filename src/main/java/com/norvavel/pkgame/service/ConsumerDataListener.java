/*
 * The callbacks a screen implements to get a request's progress, its parsed result under the
 * request key, or its error. It extends DownloadListener's file-download callbacks.
 */
package com.norvavel.pkgame.service;

import com.norvavel.pkgame.service.vo.BaseInfo;

/**
 * 业务数据的接收者：连接进度、解析结果和错误
 */
public interface ConsumerDataListener extends DownloadListener {

    void showConnectionProgress(int progressStyle);

    void closeConnectionProgress();

    void onFinished(String requestKey, BaseInfo info);

    void onError(String errKey, Exception e);
}
