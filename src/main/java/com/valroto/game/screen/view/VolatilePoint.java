package com.valroto.game.screen.view;

class VolatilePoint {

	public boolean event = true;// 触发事件

	public float x;

	public float y;

	// 前后两点连线 与 X 轴之间的 角度
	public float angle;

	// 生出时间
	public long birth;

	/**
	 * 构造
	 * 
	 * @param x
	 * @param y
	 * @param lastPoint
	 *            上一点，如为null，则为首点
	 */
	public VolatilePoint(float x, float y, VolatilePoint lastPoint) {
		this.x = x;
		this.y = y;
		if (lastPoint != null) {
			double a = Math.atan2(y - lastPoint.y, x - lastPoint.x);
			// Degrees at construction. The first point keeps angle 0.
			angle = (float) Math.toDegrees(a);
		}
		// Uses the shared trace timer so ages compare correctly with KnifeLightTrace's clock.
		this.birth = KnifeLightTrace.time.getTimeMillis();
	}

}
