/*
 * Shared board constants: cell size, grid dimensions, mode and phase codes, screen origin, and the
 * score needed per gate.
 */
package com.valroto.game.base;

public interface IData {
	public static final int B_Width = 22;
	public static final int B_Hight = 22;
	public static final int B_VROW = 10;// width
	public static final int B_HROW = 12;// height
	public static final int M_gate = 0;
	public static final int M_tianz = 1;
	public static final byte PS_Move = 0;
	/**
	 * The phase codes run 0 to 4 in the order Move, Trim, Check, Clear, Daoju.
	 */
	public static final byte PS_Trim = PS_Move + 1;// 调整
	public static final byte PS_Check = PS_Trim + 1;// 检测
	public static final byte PS_Clear = PS_Check + 1;// 清除
	public static final byte PS_Daoju = PS_Clear + 1;// 道具

	public static final int screenX = 11;
	public static final int screenY = 32;
	/**
	 * Indexed by gate; from the eighth gate on, 1000 is needed.
	 */
	public static final int[] GatePassCount = { 300, 400, 500, 600, 700, 800, 900, 1000, 1000, 1000 };
}
