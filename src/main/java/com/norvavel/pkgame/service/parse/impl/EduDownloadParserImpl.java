/*
 * Turns the response to a download request into a DownInfo. parseConfirmImpl chooses the path. A
 * body typed application/scw goes to downFile, which copies it into a file in the file accessor's
 * current directory and reports progress to the resource's DownloadListener. Any other body goes
 * to parseDownMessage, which parses it as XML with SimpXml and lets handleCharge copy the reply
 * code, sid, message-box fields and charge list into the DownInfo. isStop is read before each read
 * of the copy loop, so once it is true the copy ends early.
 */
package com.norvavel.pkgame.service.parse.impl;

import android.util.Log;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.io.FileAccessor;
import com.norvavel.pkgame.service.DownloadListener;
import com.norvavel.pkgame.service.net.Resource;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.DownInfo;
import com.norvavel.pkgame.util.SimpXml;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EduDownloadParserImpl extends BaseParserImpl {
	/**
	 * Counted in kilobytes, so the copy buffer is 5 * 1024 = 5120 bytes.
	 */
	static final int BUFFER_SIZE = 5;

	boolean isStop = false;

	@Override
	protected BaseInfo parseConfirmImpl(Resource resource,
			InputStream is) throws Exception {
		if (resource == null)
			throw new NullPointerException("resource is null.");
		// 如果资源为scw文件，则下载并存储
		if (resource.getContentType() != null
				&& resource.getContentType().equals("application/scw"))
			return downFile(resource, is);
		// 如果返回数据为xml,则下载并进行处理
		else
			return parseDownMessage(resource.getRequestKey(), is);
	}

	/**
	 * The file path is the directory joined to the name without a separator, so the directory
	 * string has to end in one. Progress reaches notifyDownAction as a running byte total with 0
	 * as the last argument. For a 12000-byte body read in full 5120-byte chunks, the totals are
	 * 5120, 10240, then 12000.
	 */
	private BaseInfo downFile(Resource resource, InputStream is)
			throws Exception {
		DownInfo downInfo = new DownInfo();
		downInfo.setRequestKey(resource.getRequestKey());
		FileAccessor fileAccessor = Apis.getInstance().getFileAccessor();
		String fileName = resource.getDownFileName();
		if (fileName == null || fileName.length() == 0) {
			// A missing name becomes the current milliseconds plus ".scw", so unnamed downloads
			// only share a file if they start in the same millisecond.
			fileName = System.currentTimeMillis() + ".scw";
		}
		String storage = fileAccessor.getCurrentDir();
		DownloadListener downListener = resource.getGetDataListener();
		if (downListener != null)
			downListener.notifyDownState(storage, fileName, 0);
		OutputStream out = null;
		try {
			out = new FileOutputStream(storage + fileName);
			int currentSize = 0;
			byte[] buffer = new byte[BUFFER_SIZE * 1024];
			int i = 0;
			// The loop stops when read returns 0 or -1, or when isStop is true. A stopped copy
			// still ends in state "success" with the bytes written so far.
			while (!isStop && (i = is.read(buffer)) > 0) {
				out.write(buffer, 0, i);
				currentSize += i;
				if (downListener != null) {
					downListener.notifyDownAction(fileName, currentSize,
							0);
				}
			}
			out.close();
			downInfo.setDownSize(currentSize + "");
			downInfo.setDownPath(fileAccessor.getCurrentDir() + fileName);
			downInfo.setDownState("success");
			Log.e(EduDownloadParserImpl.class.getName(), fileName
					+ " has download finished:" + currentSize);
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception only the state is set; size and path stay unset.
			downInfo.setDownState("failture");
		} finally {
			if (out != null)
				out.close();
			// Because this call sits in finally, the listener is told of the end after a failure
			// as well.
			if (downListener != null)
				downListener.notifyDownFinished(storage, fileName);
		}
		return downInfo;

	}

	private BaseInfo parseDownMessage(String requestKey, InputStream is)
			throws Exception {
		SimpXml simp = new SimpXml(is);
		simp.xmlParser();
		try {
			DownInfo downInfo = new DownInfo();
			downInfo.setRequestKey(requestKey);
			handleCharge(simp, downInfo);
			return downInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// The stream is closed whether handleCharge succeeds or throws, and its exception is
			// rethrown to the caller.
			if (is != null)
				is.close();
		}
	}

	private void handleCharge(SimpXml response, DownInfo downInfo) {

		String ret = response.getAttribute("ret"); // 应答代码
		// A ret of "message" gives a fixed error text with only the right button set. Sid, message
		// box and charge list are then not read.
		if (ret != null && ret.equals("message")) {
			downInfo.setText("系统错误, 请稍侯再试。");
			downInfo.setRight("返回");

		} else {
			String charge_sid = response.getAttribute("sid"); // 当前计费sid
			downInfo.setSid(charge_sid);
			SimpXml childXml = response.getChildren("msgbox"); // 一层子节点
			if (childXml != null) {
				String charge_msgBoxLeft = childXml.getAttribute("left"); // 消息提示框左键文字
				downInfo.setLeft(charge_msgBoxLeft);
				String charge_msgBoxRight = childXml.getAttribute("right"); // 消息提示框右键文字
				downInfo.setRight(charge_msgBoxRight);
				String charge_action = childXml.getAttribute("action");
				downInfo.setAction(charge_action);
				// The text child is only looked up when msgbox has children, so an empty msgbox
				// leaves the text unset.
				if (childXml.childCount > 0) {
					childXml = childXml.getChildren("text"); // 消息提示框文字说明
					if (childXml != null) {
						String charge_msgBoxDescription = childXml.getText();
						downInfo.setText(charge_msgBoxDescription);
					}
				}
			}
			childXml = response.getChildren("chargelist"); // 计费选择列表
			if (childXml != null) {
				for (int i = 0; i < childXml.childCount; i++) {
					SimpXml tmpXml = childXml.getChildren(i);
					// Only children named "item" become charge entries; children item, other, item
					// give two entries.
					if (tmpXml != null && "item".equals(tmpXml.getName())) {
						String name = tmpXml.getAttribute("name");
						String type = tmpXml.getAttribute("type");
						String url = tmpXml.getAttribute("url");
						String smscallback = tmpXml.getAttribute("smscallback");
						downInfo.setChargeList(name, type, url, smscallback);
					}
				}
			}
		}

	}
}
