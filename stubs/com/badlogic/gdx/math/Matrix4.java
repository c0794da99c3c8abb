/** 引擎替身：4x4矩阵 */
package com.badlogic.gdx.math;

public class Matrix4 {
	public final float[] val = new float[16];

	public Matrix4 a(float[] values) {
		System.arraycopy(values, 0, val, 0, 16);
		return this;
	}
}
