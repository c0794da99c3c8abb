/** 引擎替身：插值曲线 */
package com.badlogic.gdx.math;

public abstract class e {
	/** 缓出 */
	public static final e z = new e() {
		@Override
		public float a(float t) { return 1.0F - (1.0F - t)*(1.0F - t); }
	};

	public abstract float a(float t);
}
