/*
 * Runs one network request described by a Resource. handle shows the listener's progress, gets an
 * opened connection from the subclass through getConnection, and passes its input stream to the
 * Resource for parsing. Any failure on the way is logged and rethrown as a HandlerException whose
 * message starts with the exception's kind. The finally block then calls the subclass close,
 * disconnects an HTTP connection and closes the progress display, in that order, whether or not
 * the request succeeded.
 */
package com.norvavel.pkgame.service.net;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * 客户端网络连接的基类
 */
public abstract class AbstractConnection implements ProtocolHandler {

    public static final String GET = "GET";
    public static final String POST = "POST";

    public void handle(Resource res) throws HandlerException {
        // A null resource returns before the try, so the finally block below can rely on res being
        // non-null.
        if (res == null) {
            return;
        }
        URLConnection conn = null;
        try {
            if (res.getGetDataListener() != null) {
                res.getGetDataListener().showConnectionProgress(
                        res.getProgressStyle());               
                // An interrupt during the 200 ms pause is swallowed and the request goes on.
                try{
                	Thread.sleep(200);
                }catch(InterruptedException int_e){};
            }
            conn = getConnection(res);
            // A null connection means the subclass found the request cancelled: nothing is parsed
            // and no exception is raised.
            if (conn != null) {
                InputStream is = conn.getInputStream();
                if (is != null) {
                    // notifyProcess parses the stream and reports the result to the listener;
                    // anything it throws lands in the catches below.
                    res.notifyProcess(is);
                }
                Log.w(AbstractConnection.class.getName(),
                        "AbstractConnection handle finished...");
            }
        } catch (IllegalArgumentException e) {
            Log.e("MobileEduApplication", e.toString());
            throw new HandlerException("IllegalArgumentException:" + e.toString());
        } catch (SecurityException e) {
            Log.e("MobileEduApplication", e.toString());
            throw new HandlerException("SecurityException:" + e.toString());
        } catch (IllegalAccessException e) {
            Log.e("MobileEduApplication", e.toString());
            throw new HandlerException("IllegalAccessException:" + e.toString());
        } catch (IOException e) {
            Log.e("MobileEduApplication", e.toString());
            throw new HandlerException("IOException:" + e.toString());
        } catch (Exception e) {
            Log.e("MobileEduApplication", e.toString());
            throw new HandlerException("Exception:" + e.toString());
        } finally {
            close();
            try {
                if (conn instanceof HttpURLConnection) {
                    ((HttpURLConnection) conn).disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (res.getGetDataListener() != null) {
                res.getGetDataListener().closeConnectionProgress();
            }
        }
    }

    public abstract URLConnection getConnection(Resource res)
            throws IllegalAccessException, SecurityException, IOException;

    public abstract void close();
}
