/*
 * Draws its texture opaque as a width by height rectangle at the offset; init swaps a zero width
 * or height for the screen's.
 */
package com.ixvaro.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;

/**
 * 冰框特效：纹理覆盖整个屏幕
 *
 */
public class IceFrameEffect extends Effect {
	
	/** 宽高为0时取屏幕的宽高 */
	@Override
	public void init(int width, int height, Matrix4 matrix) {
		super.init((width == 0) ? Gdx.graphics.getWidth() : width, (height == 0) ? Gdx.graphics.getHeight() : height, matrix);
	}
	
	@Override
	public void draw(float x, float y) {
		quad(texture, x, y, width, height, WHITE, 1.0F);
	}
}
