/** 引擎替身：演员，持有位置和动作 */
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.math.e;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
	float x;
	float y;
	final List<Action> actions = new ArrayList<>();

	/** 执行动作，去掉已完成的 */
	public void a(float delta) { actions.removeIf(action -> action.act(this, delta)); }

	public void b() { actions.clear(); }

	public void a(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float k() { return x; }

	public float l() { return y; }

	public void a(Action action) { actions.add(action); }

	/** 移动到某点的动作，从开始时演员所在处出发 */
	public static class Action {
		final float endX, endY, duration;
		final e interpolation;
		float startX, startY, time;
		boolean started;

		public Action(float x, float y, float duration, e interpolation) {
			endX = x;
			endY = y;
			this.duration = duration;
			this.interpolation = interpolation;
		}

		boolean act(b_2 actor, float delta) {
			if (!started) {
				startX = actor.x;
				startY = actor.y;
				started = true;
			}
			time += delta;
			float p = (time >= duration) ? 1.0F : interpolation.a(time / duration);
			actor.a(startX + (endX - startX)*p, startY + (endY - startY)*p);
			return time >= duration;
		}
	}
}
