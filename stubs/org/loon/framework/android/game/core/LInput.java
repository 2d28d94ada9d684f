// Plain stand-in for the LGame engine's LInput: the dialog listener the game passes to alerts.
package org.loon.framework.android.game.core;

public class LInput {

	/** Answer of an Android dialog: OK calls clicked(), Cancel calls cancled(). */
	public interface ClickListener {
		void clicked();

		void cancled();
	}
}
