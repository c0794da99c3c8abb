/*
 * Keeps drifting 4-pixel particles inside width by height, offset by x, y. init seeds 40 that
 * never expire, and touch adds three that live two seconds.
 */
package com.ixvaro.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 粒子特效：粒子在区域内漂移，拖动时在手指处补充
 *
 */
public class ParticleEffect extends Effect {
	
	/** 每个粒子的 x、y、速度 x、速度 y、剩余寿命 */
	public List<float[]> particles = new ArrayList<>();
	
	Random random = new Random();
	
	@Override
	public void init(int width, int height, Matrix4 matrix) {
		super.init(width, height, matrix);
		particles.clear();
		for (int i = 0; i < 40; i++) {
			add(random.nextFloat()*width, random.nextFloat()*height, Float.MAX_VALUE);
		}
	}
	
	void add(float x, float y, float life) {
		// Velocities are uniform in [-30, 30) pixels per second.
		particles.add(new float[] { x, y, random.nextFloat()*60.0F - 30.0F, random.nextFloat()*60.0F - 30.0F, life });
	}
	
	/** 每帧移动，出界后从另一边回来 */
	@Override
	public void draw(float x, float y) {
		float delta = Gdx.graphics.getDeltaTime();
		particles.removeIf(p -> (p[4] -= delta) < 0.0F);
		for (float[] p : particles) {
			// Adding width keeps the sum non-negative for steps above -width, since float % keeps
			// the dividend's sign: 5 - 10 + 720 gives 715.
			p[0] = (p[0] + p[2]*delta + width) % width;
			p[1] = (p[1] + p[3]*delta + height) % height;
			quad(texture, x + p[0], y + p[1], 4.0F, 4.0F, WHITE, 1.0F);
		}
	}
	
	/** 手指处补充几个活两秒的粒子 */
	@Override
	public void touch(float x, float y) {
		for (int i = 0; i < 3; i++) {
			add(x, y, 2.0F);
		}
	}
}
