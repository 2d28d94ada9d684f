package com.norvavel.pkgame.service.net;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.ConsumerDataListener;
import com.norvavel.pkgame.service.parse.Parser;
import com.norvavel.pkgame.service.parse.ParserManager;
import com.norvavel.pkgame.service.vo.BaseInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * 资源文件基类
 */
public class Resource {

	/**
	 * 资源类型
	 */
	private int resourceType = Apis.REMOTE;
	/**
	 * 业务的取值完成回调接口
	 */
	private ConsumerDataListener consumerDataListener;
	private String url = "";
	private Hashtable<String, String> requestProperties;
	/**
	 * volatile so a value written by one thread is seen by the next read on another.
	 */
	private volatile boolean cancelled = false;// 该请求是否已经取消
	/**
	 * -1 means the size is not known. HttpConnection sets it only from a non-negative
	 * Content-Length.
	 */
	private volatile int totalSize = -1;// 请求文件总大小
	private volatile int availableSize = -1;// 已经请求大小

	private volatile boolean isShowCancel = false;
	private String requestKey = "";
	private Parser parser;

	/**
	 * 请求的协议
	 */
	private int requestProtocol = 0;
	/**
	 * 进度风格 方向
	 */
	private int progressStyle = 1;
	/**
	 * HTTP的响应返回码，主要是做判断的作用
	 */
	private int httpResponseCode = -1;

	/**
	 * 是否需要显示进度条 true显示
	 */
	private boolean isShowProgress = true;

	/**
	 * 下载已经保存的大小
	 */
	private int downsize = 0;
	/**
	 * 保存的地址+名称
	 */
	private String downFileName = "";
	/**
	 * contentType
	 */
	private String contentType;
	/**
	 * GET/POST http请求使用get或者post方法 默认is GET
	 */
	private String requestMethod;
	/**
	 * HTTP RANGE
	 */
	private String range = "bytes=0-65535";// 断点续传

	/**
	 * Resource对应的具体java对象
	 */
	private Object object;

	/**
	 * 构造方法
	 *
	 * @param consumerDataListener consumerDataListener
	 */
	public Resource(ConsumerDataListener consumerDataListener) {
		// The parser stays null until setResourceType or setParser runs, and notifyProcess needs
		// it.
		this.consumerDataListener = consumerDataListener;
	}

	/**
	 * 设置请求的标志
	 *
	 * @param requestKey requestKey
	 */
	public void setRequestKey(String requestKey) {
		this.requestKey = requestKey;
	}

	/**
	 * 得到是否显示取消按钮
	 *
	 * @return isShowCancel
	 */
	public boolean isShowCancel() {
		return isShowCancel;
	}

	/**
	 * 得到当前内容请求标志
	 *
	 * @return requestKey
	 */
	public String getRequestKey() {
		return requestKey;
	}

	public int getAvailableSize() {
		return availableSize;
	}

	public void setAvailableSize(int availableSize) {
		this.availableSize = availableSize;
	}

	/**
	 * 得到总大小
	 *
	 * @return totalSize
	 */
	public int getTotalSize() {
		return totalSize;
	}

	/**
	 * 设置总大小
	 *
	 * @param totalSize totalSize
	 */
	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * 得到URL地址
	 *
	 * @return url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 设置URL地址
	 *
	 * @param url url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 获取HTTP提交的信息等
	 *
	 * @return requestProperties
	 */
	public Hashtable<String, String> getRequestProperties() {
		// Returns the live table, which is null until the first setRequestProperties call.
		return requestProperties;
	}

	/**
	 * 设置HTTP提交的信息等
	 *
	 * @param key   key
	 * @param value value
	 */
	public void setRequestProperties(String key, String value) {
		// The table is created on first use. The key "Request-Body" carries the POST body rather
		// than a header.
		if (requestProperties == null) {
			requestProperties = new Hashtable<String, String>();
		}
		requestProperties.put(key, value);
	}

	/**
	 * 得到业务请求回调接口
	 *
	 * @return consumerDataListener
	 */
	public ConsumerDataListener getGetDataListener() {
		return consumerDataListener;
	}

	/**
	 * 设置业务请求回调接口
	 *
	 * @param gd getDataListener
	 */
	public void setGetDataListener(ConsumerDataListener gd) {
		this.consumerDataListener = gd;
	}

	/**
	 * 得到BaseInfo对象做为数据购物车传递数据
	 *
	 * @param in is
	 * @throws Exception e
	 */
	public void notifyProcess(InputStream in) throws Exception {
		// The listener receives onFinished only when parsing succeeds. On any failure the
		// exception is rethrown to the caller. The stream is closed either way.
		try {
			BaseInfo obj = parser.doParser(this, in);
			if (getGetDataListener() != null) {
				getGetDataListener().onFinished(getRequestKey(), obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			System.gc();
			System.gc();
		}
	}

	/**
	 * 释放资源
	 */
	public void releaseResource() {
		// After this the resource has no url, key, listener or parser, so it cannot drive another
		// request.
		if (requestProperties != null) {
			requestProperties.clear();
			requestProperties = null;
		}
		requestKey = null;
		consumerDataListener = null;
		url = null;
		parser = null;
		System.gc();
		System.gc();
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * 设置当前业务是否已取消
	 *
	 * @param cancel cancel
	 */
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
		System.out.println("该任务已经取消...");
	}

	/**
	 * 返回资源的类型 int
	 *
	 * @return resourceType
	 */
	public int getResourceType() {
		return resourceType;
	}

	/**
	 * 根据资源类型 指定对应的解析器
	 *
	 * @param resourceType resourceType
	 */
	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
		// Also replaces any parser given earlier through setParser.
		parser = ParserManager.getInstance().getAdapterParser(resourceType);
	}

	/**
	 * 设置相应的数据解析器
	 * 
	 * @param p
	 *            parser
	 */
	public void setParser(Parser p) {
		this.parser = p;
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Drops only the parser. releaseResource clears the rest.
		parser = null;
	}

	/**
	 * 得到下载已经保存的大小
	 * 
	 * @return downsize
	 */
	public int getDownsize() {
		return downsize;
	}

	/**
	 * 设置下载已经保存的大小
	 * 
	 * @param downsize
	 *            size
	 */
	public void setDownsize(int downsize) {
		this.downsize = downsize;
	}

	/**
	 * 获取下载保存的地址及名称
	 * 
	 * @return the downFileName
	 */
	public String getDownFileName() {
		return downFileName;
	}

	/**
	 * 设置下载保存的地址及名称
	 * 
	 * @param downFileName
	 *            name
	 */
	public void setDownFileName(String downFileName) {
		this.downFileName = downFileName;
	}

	/**
	 * 获取contentType
	 * 
	 * @return the contentType
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * 设置contentType
	 * 
	 * @param contentType
	 *            contentType
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * 得到使用的请求协议
	 * 
	 * @return requestProtocol
	 */
	public int getRequestProtocol() {
		return requestProtocol;
	}

	/**
	 * 设置请求使用的协议
	 * 
	 * @param requestProtocol
	 *            protocol
	 */
	public void setRequestProtocol(int requestProtocol) {
		this.requestProtocol = requestProtocol;
	}

	/**
	 * 获取HTTP的响应码
	 * 
	 * @return httpResponseCode
	 */
	public int getHttpResponseCode() {
		return httpResponseCode;
	}

	/**
	 * 设置HTTP的响应码
	 * 
	 * @param httpResponseCode
	 *            code
	 */
	public void setHttpResponseCode(int httpResponseCode) {
		this.httpResponseCode = httpResponseCode;
	}

	/**
	 * 是否显示进度
	 * 
	 * @return the isShowProgress true show; false is not
	 */
	public boolean isShowProgress() {
		return isShowProgress;
	}

	/**
	 * 设置是否显示进度
	 * 
	 * @param isShowProgress
	 *            show
	 */
	public void setShowProgress(boolean isShowProgress) {
		this.isShowProgress = isShowProgress;
	}

	/**
	 * 获取请求方法
	 * 
	 * @return the requestMethod
	 */
	public String getRequestMethod() {
		return requestMethod;
	}

	/**
	 * 设置请求是GET or Post
	 * 
	 * @param requestMethod
	 *            GET
	 */
	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	/**
	 * 获取请求范围
	 * @return range
	 */
	public String getRange() {
		// The default covers bytes 0 through 65535, that is, the first 65536 bytes.
		return range;
	}
	/**
	 * 设置请求范围
	 * @param range range
	 */
	public void setRange(String range) {
		this.range = range;
	}
	
	/**
	 * 获取Resource对象对应的java对象
	 * 
	 * @return Object
	 */
	public Object getObject() {
		return object;
	}

	/**
	 * set Object
	 * 
	 * @param object
	 *            object
	 */
	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * Drops only the attached object, which the other release methods leave in place.
	 */
	public void releaseResources() {
		object = null;
	}

	public int getProgressStyle() {
		return progressStyle;
	}

	public void setProgressStyle(int progressStyle) {
		this.progressStyle = progressStyle;
	}
	
}
