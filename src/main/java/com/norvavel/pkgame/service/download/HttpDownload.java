/*
 * Runs one HTTP GET on a background thread and writes the body into the file named by its
 * DownloadFileInfo, optionally resuming from the file's current length. It reports to two
 * observers: the HttpDownloadObserver by download id with start, progress, finish and error, and
 * the DownloadFileManagerObserver by list position. The volatile m_IsDownload flag is shared
 * between the worker and callers: CancelDownload clears it to stop the read loop, and
 * HttpDownloadAgain sets it again to start a new thread.
 */
package com.norvavel.pkgame.service.download;

import android.os.Handler;
import android.os.Message;

import com.norvavel.pkgame.service.vo.DownloadFileInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpDownload {
	private final int DOWNLOAD_START = 0;
	private final int DOWNLOAD_MESSAGE = 1;
	private final int DOWNLOAD_FINASH = 2;
	private final int DOWNLOAD_ERROR = 3;
	
	private int m_DownloadPercentage;
	/**
	 * Length of this response only, so for a resumed download it is the remaining part; 0 for a
	 * 416 answer.
	 */
	private int m_FileSize;
	/**
	 * Bytes written by the current run; HttpDownloadAgain resets it.
	 */
	private int m_DownloadSize;
	private String m_HttpError= null;
	private volatile boolean m_IsDownload = false;
	
	private String m_Url = null;
	private DownloadFileInfo m_DownloadFileInfo;
	
	private HttpClient client;
	
	private HttpDownloadObserver m_Observer;
	private DownloadFileManagerObserver m_DownloadFileManagerObserver;
	
	private InputStream m_InFile = null;
	private RandomAccessFile m_OutFile = null;
	
	private boolean m_IsGoOn;
	private int m_Postion;
	
	public HttpDownload(String url, DownloadFileInfo downloadFileInfo,
			HttpDownloadObserver observer,boolean isGoon,DownloadFileManagerObserver dmObserver,int postion) {
		m_Url = url;
		m_DownloadFileInfo = downloadFileInfo;
		m_Observer = observer;
		m_DownloadFileManagerObserver = dmObserver;
		m_IsDownload = true;
		m_IsGoOn = isGoon;
		m_Postion = postion;
		StartHttp();
	}

	/**
	 * Acts only when no transfer is running; m_IsGoOn is kept, so a resumable download again
	 * resumes from the file's length.
	 */
	public void HttpDownloadAgain() {
		if (!m_IsDownload) {
			m_IsDownload = true;
			m_DownloadSize = 0;
			StartHttp();
		}
	}

	public void StartHttp() {
		
		new Thread(new Runnable() {
			public void run() {
				client = new DefaultHttpClient();
				HttpGet get = new HttpGet(m_Url);
				File fileDir = new File(m_DownloadFileInfo.GetPath());
				if(!fileDir.exists()){
					fileDir.mkdirs();
				}
				File file = new File(m_DownloadFileInfo.GetPath()
						+ m_DownloadFileInfo.GetName());
				
				//断点续传实现
				int fileSize = (int) file.length();
				// Example: with 4096 bytes on disk the header is Range: bytes=4096-.
				if(m_IsGoOn){
					get.addHeader("Range", "bytes=" + fileSize + "-");
				}
				try {
					
					HttpResponse response = client.execute(get);
					int code = response.getStatusLine().getStatusCode();
					// 416：续传的文件已经完整
					if (code == HttpStatus.SC_OK || code == HttpStatus.SC_PARTIAL_CONTENT
							|| code == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
						m_Observer.DownloadStart(m_DownloadFileInfo.GetId());
						
						
						// A 416 means nothing is left past the existing length, so size 0 sends it
						// to the already-complete branch; otherwise this is the entity length,
						// which is negative when unknown.
						m_FileSize = code == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE ? 0 : (int) response.getEntity().getContentLength();
						// 完整的回复与已下载的大小相同，或续传已无剩余
						if((code == HttpStatus.SC_OK && m_FileSize == fileSize) || m_FileSize == 0){
							// Reported as an error to the list observer, yet the id observer still
							// gets DownloadFinish below, so the file goes on to installation.
							m_DownloadFileManagerObserver.DownloadFileError("File is exists", m_Postion);
						}else{
							m_DownloadFileManagerObserver.DownloadFileStart(m_Postion);
							
							if(m_IsGoOn){
								if(!file.exists()){
									try {
										file.createNewFile();
									} catch (IOException e) {
									}
								}
							}else{
								// A fresh download deletes the old file first because
								// RandomAccessFile does not shrink an existing file.
								if(file.exists()){
									file.delete();
								}
								try {
									file.createNewFile();
								} catch (IOException e) {
								}
							}
							byte[] buf = new byte[1024*100];
							
							// The rwd mode writes file content to the device synchronously on each
							// write.
							m_OutFile = new RandomAccessFile(file,"rwd");
							// a partial response continues after the bytes already on disk
							if (m_IsGoOn && code == HttpStatus.SC_PARTIAL_CONTENT) {
								m_OutFile.seek(fileSize);
							}
							
							m_InFile = response.getEntity().getContent();
							int len = 0;
							// The flag is checked before each read, so a cancel takes effect after
							// the current buffer.
							while (m_IsDownload && (len = m_InFile.read(buf)) != -1) {
								m_OutFile.write(buf, 0, len);
								m_DownloadSize = m_DownloadSize + len;
								// Example: 51200 of 204800 bytes gives 0.25, so 25; when resuming,
								// the percentage covers only the remaining part.
								float perLong = (((float) m_DownloadSize) / ((float) m_FileSize));
								m_DownloadPercentage = (int) (perLong * 100);
								// an answer without a length gives no percentage
								if (m_FileSize > 0)
									m_Observer.ProgressDownload(m_DownloadFileInfo.GetId(),
											m_DownloadPercentage);
							}
							
							// a cancelled download has not finished
							if (m_IsDownload) {
								m_DownloadFileManagerObserver.DownloadFileFinish(m_Postion);
							} else {
								m_DownloadFileManagerObserver.DownloadFileError("cancel", m_Postion);
							}
						}
						// Skipped after a cancel, because CancelDownload has already removed the
						// download from the manager.
						if (m_IsDownload) {
							m_Observer.DownloadFinish(m_DownloadFileInfo.GetId());
						}
					} else {
						// any other answer fails the download like a broken connection
						throw new IOException("HTTP " + code);
					}
				} catch (IOException e) {
					if (e != null) {
						m_HttpError = e.toString();
					}
					// Marks the transfer stopped, so HttpDownloadAgain can restart it.
					m_IsDownload = false;
					m_DownloadFileManagerObserver.DownloadFileError(m_HttpError, m_Postion);
					m_Observer.DownloadError(m_DownloadFileInfo.GetId(),
							m_HttpError);
				} finally {
					// Shuts down this client's connections, then closes both streams and ignores
					// any close error.
					client.getConnectionManager().shutdown();
					try {
						if(m_InFile != null){
							m_InFile.close();
						}
						if(m_OutFile != null){
							m_OutFile.close();
						}
					}catch (IOException e) {
					}
				}
			}
		}).start();
	}

	/**
	 * Delivers the same id callbacks on the looper thread that created this object, for the
	 * DOWNLOAD_ codes sent through SendMsg.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_START:
				m_Observer.DownloadStart(m_DownloadFileInfo.GetId());
				break;
			case DOWNLOAD_MESSAGE:
				m_Observer.ProgressDownload(m_DownloadFileInfo.GetId(),
						m_DownloadPercentage);
				break;
			case DOWNLOAD_FINASH:
				m_Observer.DownloadFinish(m_DownloadFileInfo.GetId());
				break;
			case DOWNLOAD_ERROR:
				m_Observer.DownloadError(m_DownloadFileInfo.GetId(),
						m_HttpError);
				break;
			}
			super.handleMessage(msg);
		}
	};

	public DownloadFileInfo GetDownloadFileInfo() {
		return m_DownloadFileInfo;
	}
	
	/**
	 * Only clears the flag and tells the manager at once; the worker stops at its next loop check
	 * and then reports cancel to the list observer.
	 */
	public void CancelDownload(){
		m_IsDownload = false;
		m_Observer.DownloadCancel(m_DownloadFileInfo.GetId());
	}
	
	public void SendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}
}
