/** 引擎替身：手势识别，把触摸变成按下、拖动和甩动 */
package com.badlogic.gdx.d;

import android.os.SystemClock;

import com.badlogic.gdx.f_2;
import com.badlogic.gdx.math.l;

public class a implements f_2.InputProcessor {
	/** 手势监听器 */
	public interface a_2 {
		boolean a(float x, float y, int pointer, int button);

		boolean b(float x, float y, int count, int button);

		boolean a(float x, float y);

		boolean a(float velX, float velY, int button);

		boolean a(float x, float y, float deltaX, float deltaY);

		boolean c(float x, float y, int pointer, int button);

		boolean b(float initialDistance, float distance);

		boolean a(l start1, l start2, l end1, l end2);

		void f();
	}

	/** 移出这个范围才算拖动 */
	static final float TAP_SQUARE = 20.0F;

	final a_2 listener;
	float startX, startY, lastX, lastY, velX, velY;
	long lastTime;
	boolean panning;

	public a(a_2 listener) { this.listener = listener; }

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		startX = lastX = x;
		startY = lastY = y;
		lastTime = SystemClock.uptimeMillis();
		panning = false;
		return listener.a(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged(float x, float y, int pointer) {
		panning |= Math.abs(x - startX) > TAP_SQUARE || Math.abs(y - startY) > TAP_SQUARE;
		if (!panning) return false;
		/** 速度取最近一次移动，像素每秒 */
		long now = SystemClock.uptimeMillis();
		float seconds = Math.max(now - lastTime, 1L) / 1000.0F;
		velX = (x - lastX) / seconds;
		velY = (y - lastY) / seconds;
		boolean handled = listener.a(x, y, x - lastX, y - lastY);
		lastX = x;
		lastY = y;
		lastTime = now;
		return handled;
	}

	@Override
	public boolean touchUp(float x, float y, int pointer, int button) {
		return panning && listener.a(velX, velY, button);
	}
}
