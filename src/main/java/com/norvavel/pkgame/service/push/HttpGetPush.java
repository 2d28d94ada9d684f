/*
 * Posts a UTF-8 body to a URL on a new thread, using a fresh DefaultHttpClient. It then hands the
 * caller's Handler a Message whose what is the given type and whose obj is an InputStream over the
 * trimmed response text.
 */
package com.norvavel.pkgame.service.push;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpGetPush 
{
	private HttpClient client;
	private InputStream m_InFile = null;

	public void GetRequest(final String url, final String postData,final Handler handler, final int type) 
	{
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				client = new DefaultHttpClient();
				try 
				{
					URI uri = new URI(url);
					StringEntity entity = new StringEntity(postData, HTTP.UTF_8);
					HttpPost post = new HttpPost(uri);
					post.setEntity(entity);
					HttpResponse response = client.execute(post);
					// Only 200 and 206 fill m_InFile. Other statuses and I/O or URI errors leave
					// it unchanged, which is null on a fresh instance, so the handler receives obj
					// null.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK|| response.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) 
					{

						String strResult = EntityUtils.toString(response.getEntity()).trim();
						// The body is copied into memory before the connection manager shuts down
						// in finally, so the stream stays readable afterwards.
						ByteArrayInputStream is = new ByteArrayInputStream(strResult.getBytes("utf-8"));
						m_InFile = is;
						
					}
				} catch (IOException e) {
				} catch (URISyntaxException e) {
				} finally {
					client.getConnectionManager().shutdown();
				}
				SendMsg(handler, type, m_InFile);
			}

		}).start();
	}

	/**
	 * sendMessage queues the message on the handler's looper, so handleMessage runs on that
	 * thread, not on the worker.
	 */
	public void SendMsg(Handler handler, int type, InputStream inFile) 
	{
		Message msg = new Message();
		msg.what = type;
		msg.obj = inFile;
		handler.sendMessage(msg);
	}
	

}
