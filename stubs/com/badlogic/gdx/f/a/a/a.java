/** 引擎替身：动作工厂 */
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.math.e;

public class a {
	public static b_2.Action a(float x, float y, float duration, e interpolation) {
		return new b_2.Action(x, y, duration, interpolation);
	}
}
