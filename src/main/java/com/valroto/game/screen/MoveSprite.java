package com.valroto.game.screen;

/*---------------------------------------
 * 移动的精灵; only the type of GuideScreen's unused fields, so it has no members.
 * ---------------------------------------*/
public class MoveSprite {
}
