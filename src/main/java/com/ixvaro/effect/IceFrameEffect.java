package com.ixvaro.effect;

import com.badlogic.gdx.f_2;
import com.badlogic.gdx.math.Matrix4;

/**
 * 冰框特效：纹理覆盖整个屏幕
 *
 */
public class IceFrameEffect extends Effect {
	
	/** 宽高为0时取屏幕的宽高 */
	@Override
	public void init(int width, int height, Matrix4 matrix) {
		super.init((width == 0) ? f_2.b.b() : width, (height == 0) ? f_2.b.c() : height, matrix);
	}
	
	@Override
	public void draw(float x, float y) {
		quad(texture, x, y, width, height, WHITE, 1.0F);
	}
}
