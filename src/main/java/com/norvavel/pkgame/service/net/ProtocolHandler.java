/*
 * Contract for processing a network Resource, reporting failure as HandlerException.
 */
package com.norvavel.pkgame.service.net;

/**
 * 网络协议处理接口
 */
public interface ProtocolHandler {

    void handle(Resource res) throws HandlerException;
}
