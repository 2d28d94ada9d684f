/*
 * A one-method callback; the game starts or restarts a round in onStartGame.
 */
package com.norvavel.pkgame.service;

/**
 * 由游戏实现，SDK要求开始(重新开始)游戏时调用
 */
public interface GameListener {

    void onStartGame();
}
