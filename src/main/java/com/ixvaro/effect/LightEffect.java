/*
 * Twinkling stars over a light area centred on screen. start scatters and sizes them from params,
 * and each draw advances every phase and fades it with a sine. touch relights stars in turn at the
 * touch point.
 */
package com.ixvaro.effect;

import com.badlogic.gdx.Gdx;

import java.util.Random;

/**
 * 星光特效：光照区域内闪烁的星星，参数为数量、大小、速度
 *
 */
public class LightEffect extends Effect {
	
	/** 星光类型 */
	public enum Type { STAR }
	
	public Type type;
	
	/** 每颗星的 x、y、相位、缩放 */
	public float[][] stars = new float[0][];
	
	/** 一次闪烁的长度，最小缩放 */
	public float life;
	public float minScale;
	
	/** 上次绘制时光照区域左上角的屏幕位置 */
	public float left;
	public float top;
	
	int nextStar;
	Random random = new Random();
	
	public void start(Type type, float w, float h, float life, float minScale) {
		this.type = type;
		this.life = life;
		this.minScale = minScale;
		// setParams must run first: params[0] is the count (truncated), params[1] the size and
		// params[2], read in draw, the speed.
		stars = new float[(int) params[0]][];
		for (int i = 0; i < stars.length; i++) {
			stars[i] = new float[] { random.nextFloat()*w, random.nextFloat()*h, random.nextFloat()*life,
				params[1]*(minScale + (1.0F - minScale)*random.nextFloat()) };
		}
	}
	
	/** 相位按速度前进，一次闪烁结束后换个位置再亮 */
	@Override
	public void draw(float x, float y) {
		left = (Gdx.graphics.getWidth() - width)/2.0F + x;
		top = (Gdx.graphics.getHeight() - height)/2.0F + y;
		float step = Gdx.graphics.getDeltaTime()*params[2]*0.1F;
		for (float[] star : stars) {
			star[2] += step;
			if (star[2] >= life) {
				star[2] -= life;
				star[0] = random.nextFloat()*width;
				star[1] = random.nextFloat()*height;
			}
			float size = texture.getWidth()*star[3];
			// Alpha is sin(pi*phase/life): 0 at the start and end of a twinkle, 1 halfway.
			quad(texture, left + star[0] - size/2.0F, top + star[1] - size/2.0F, size, size, WHITE,
				(float) Math.sin(Math.PI*star[2]/life));
		}
	}
	
	/** 在触点点亮一颗星 */
	@Override
	public void touch(float x, float y) {
		if (stars.length > 0) {
			// Stars are reused in turn; phase life/2 shows the star at full brightness.
			float[] star = stars[nextStar++ % stars.length];
			star[0] = x - left;
			star[1] = y - top;
			star[2] = life/2.0F;
		}
	}
}
