/*
 * Draws the texture unscaled, centred plus a pixel offset, with factor as alpha; each touch lowers
 * it by 0.01, floored at 0.
 */
package com.ixvaro.effect;

import com.badlogic.gdx.Gdx;

/**
 * 前景特效：居中覆盖屏幕，透明度为系数，触摸使其变淡
 *
 */
public class ForegroundEffect extends Effect {
	
	public ForegroundEffect() {
		factor = 0.618F;
	}
	
	@Override
	public void draw(float x, float y) {
		quad(texture, x + (Gdx.graphics.getWidth() - width)/2.0F, y + (Gdx.graphics.getHeight() - height)/2.0F, width, height, WHITE, factor);
	}
	
	@Override
	public void touch(float x, float y) {
		factor = Math.max(0.0F, factor - 0.01F);
	}
}
