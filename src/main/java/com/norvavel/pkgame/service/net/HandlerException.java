/*
 * Checked exception that carries only a message, thrown when a protocol handler cannot process a
 * resource.
 */
package com.norvavel.pkgame.service.net;

/**
 * 请求处理失败
 */
public class HandlerException extends Exception {

    private static final long serialVersionUID = -4512290387301528374L;

    public HandlerException(String msg) {
        super(msg);
    }
}
