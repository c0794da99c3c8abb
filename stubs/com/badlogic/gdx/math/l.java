/** 引擎替身：二维向量 */
package com.badlogic.gdx.math;

public class l {
	public float x;
	public float y;
}
