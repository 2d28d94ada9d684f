/*
 * Callback for a swipe point that has aged long enough, receiving the point's position and its
 * angle.
 */
package com.valroto.game.screen.view;

public interface IKnifeEvent {
	/*-----------------------------
	 * 切到水果的事件
	 * @param angle
	 ------------------------------*/
	public void knifeLightEevnt(float x, float y, float angle);

}
