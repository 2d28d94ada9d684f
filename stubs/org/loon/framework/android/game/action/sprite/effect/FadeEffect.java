// Plain stand-in for the LGame engine's FadeEffect: the game only declares a field of this type.
package org.loon.framework.android.game.action.sprite.effect;

public class FadeEffect {
}
