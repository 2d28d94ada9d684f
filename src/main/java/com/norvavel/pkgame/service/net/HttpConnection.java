/*
 * Opens and configures an HttpURLConnection for a Resource and returns it only after a 200
 * response, so AbstractConnection.handle can read the body. getConnection opens the URL directly
 * or through the proxy from Apis, applies this instance's default headers and then the resource's
 * own, and sets the timeouts. For a POST with a non-empty Request-Body entry, it writes that body
 * as UTF-8 form data. The response code and content type are stored back on the Resource. A
 * cancelled resource yields null instead of a connection.
 */
package com.norvavel.pkgame.service.net;

import android.util.Log;

import com.norvavel.pkgame.Apis;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * HTTP的网络连接类
 */
public class HttpConnection extends AbstractConnection {

    /**
     * 连接超时
     */
    private static int connectionTimeout = 10 * 1000;
    /**
     * 访问超时
     */
    private static int readTimeout = 20 * 1000;
    private final Hashtable<String, String> defaultRequestProperties;

    /**
     * Constructs the same as <code>HttpConnection(new Hashtable())</code>.
     */
    public HttpConnection() {
        this(new Hashtable<String, String>());

    }

    /**
     * Constructs a HttpConnection using the passed hashtable as its
     * defaults.
     *
     * @param requestProperties table
     */
    public HttpConnection(Hashtable<String, String> requestProperties) {
        // The header is written into the caller's own table, not a copy, so the caller sees the
        // added User-Agent.
        if (requestProperties.get("User-Agent") == null) {
            requestProperties.put("User-Agent",
                    Apis.getInstance().getUser_Agent());
        }
        this.defaultRequestProperties = requestProperties;
    }

    @Override
    public URLConnection getConnection(Resource res)
            throws IllegalAccessException, SecurityException, IOException {
        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            // A malformed URL string raises MalformedURLException, an IOException, which is
            // rethrown to handle.
            URL conn_url = new URL(res.getUrl());
            boolean is_proxy = Apis.getInstance().isProxy();
            Log.w("MobileEduApplication", "HttpConnection execute start "
                    + "isProxy:" + is_proxy);
            if (is_proxy) {
                Proxy proxy = Apis.getInstance().getMProxy();
                conn = (HttpURLConnection) conn_url.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) conn_url.openConnection();
            }
            System.out.println("Http Url:" + conn_url);
            // Defaults go first, so a key that is also in the resource's properties ends up with
            // the resource's value, since setRequestProperty replaces an earlier value.
            buildDefaultRequestProperties(conn);
            Hashtable<String, String> requestPropertiesTable = res.getRequestProperties();
            buildUserRequestProperties(conn, requestPropertiesTable);

            // 10 s to connect and 20 s to read; the values are static, so every instance shares
            // them.
            conn.setConnectTimeout(connectionTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoInput(true);//重要
            //非GET访问
            if (res.getRequestMethod() == POST) {
                // A POST without a non-empty Request-Body writes nothing and keeps the
                // connection's default GET method.
                String requestBody = null;
                if (requestPropertiesTable != null && requestPropertiesTable.containsKey("Request-Body")) {
                    requestBody = requestPropertiesTable.get("Request-Body");
                    System.out.println("Request-Body:" + requestBody);
                }
                if (requestBody != null && requestBody.length() > 0) {
                    if (!res.isCancelled()) {
                        // Content-Length counts bytes, not characters: a body of two Chinese
                        // characters is 6 UTF-8 bytes.
                        byte[] sByte = requestBody.getBytes("UTF-8");
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        conn.setRequestProperty("Content-Length", String.valueOf(sByte.length));
                        // output only for a body: it would turn a GET into a POST
                        conn.setDoOutput(true);
                        out = conn.getOutputStream();
                        out.write(sByte);
                        out.close();
                        // Nulling out after closing keeps the finally block from closing the
                        // stream a second time.
                        out = null;
                    }
                }
            }
            // Cancellation is checked again because the volatile flag may be set from another
            // thread while the body is written.
            if (!res.isCancelled()) {
                int status_code = conn.getResponseCode();
                // The code is stored before the status check, so a caller can read it even when
                // the non-200 branch throws.
                res.setHttpResponseCode(status_code);
                if (status_code == HttpURLConnection.HTTP_OK) {
                    String contentType = conn.getContentType();
                    // The old type is read before setContentType overwrites it; on the repeated
                    // call the two WML values are equal, and that ends the repetition.
                    String lastContentType = res.getContentType();
                    res.setContentType(contentType);
                    if (contentType != null
                            && contentType.toLowerCase().indexOf(
                            "text/vnd.wap.wml") > -1 && !contentType.equals(lastContentType)) {
                        // A WML content type repeats the whole request once on a new connection
                        // and returns that one instead; a second WML answer is returned as it is.
                        conn.disconnect();
                        // The repeated call applies the headers again, writes the body again and
                        // overwrites the response code, content type and total size on res.
                        conn = (HttpURLConnection) getConnection(res);
                    } else {
                        // getContentLength gives -1 when the length is unknown, which leaves
                        // totalSize at its previous value (-1 on a new Resource).
                        int length = conn.getContentLength();
                        if (length > -1) {//大小已知
                            res.setTotalSize(length);
                        }
                    }
                    return conn;
                } else {
                    // Any other status, such as 206 or 404, becomes an IllegalAccessException,
                    // which handle wraps in a HandlerException.
                    throw new IllegalAccessException("Occur error,"
                            + "The connection status code:" + status_code);
                }
            } else {
                System.out.println(getClass().getName() + ":"
                        + res.getRequestKey() + ",该业务请求已经取消。");
                if (conn != null) {
                    conn.disconnect();
                }
                // Returning null tells handle to skip parsing without raising an error.
                return null;
            }
        } catch (IllegalAccessException iae) {
            throw iae;
        } catch (SecurityException se) {
            throw se;
        } catch (IOException ioe) {
            throw ioe;

        } finally {
            // The stream is only still set here when the write failed before it was closed and
            // nulled.
            if (out != null) {
                out.close();
            }
        }

    }

    /**
     * 设置默认定义的请求参数
     *
     * @param conn defaultRequestProperties
     * @throws IOException
     */
    protected void buildDefaultRequestProperties(HttpURLConnection conn)
            throws IOException {
        if (this.defaultRequestProperties != null) {
            Enumeration<String> enukeys = this.defaultRequestProperties.keys();
            while (enukeys.hasMoreElements()) {
                String key = enukeys.nextElement();
                String val = this.defaultRequestProperties.get(key);
                conn.setRequestProperty(key, val);
            }
        }
    }

    /**
     * 设置自定义的定义的请求参数
     *
     * @param conn             conn
     * @param requestPropertes requestPropertes
     * @throws IOException
     */
    protected void buildUserRequestProperties(HttpURLConnection conn,
                                              Hashtable<String, String> requestPropertes)
            throws IOException {
        if (requestPropertes != null) {
            Enumeration<String> enukeys = requestPropertes.keys();
            while (enukeys.hasMoreElements()) {
                String key = enukeys.nextElement();
                // Request-Body shares the table but is the POST payload, so it is never sent as a
                // header.
                if (!key.equals("Request-Body")) {
                    String val = requestPropertes.get(key);
                    conn.setRequestProperty(key, val);
                }
            }
        }
    }

    /**
     * Empties the default table, including the User-Agent added by the constructor. handle calls
     * this after every request, so later requests on the same instance send no defaults.
     */
    public void close() {
        if (defaultRequestProperties != null) {
            defaultRequestProperties.clear();
        }
    }


}
