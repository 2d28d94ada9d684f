// Plain stand-in for the LGame engine's LMode (screen fitting mode): only the mode the game uses.
package org.loon.framework.android.game;

public enum LMode {
	/** The logical screen is stretched to fill the view. */
	Fill
}
