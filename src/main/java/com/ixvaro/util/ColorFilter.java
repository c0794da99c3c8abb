/*
 * Builds a new four-value colour: a palette tint chosen with floorMod, so -1 picks the last entry,
 * plus an invert flag. auto swaps the rgb for sine waves.
 */
package com.ixvaro.util;

import android.os.SystemClock;

/**
 * 背景的颜色参数：r、g、b 的乘数和反色标志
 *
 */
public class ColorFilter {
	
	/** 小调色板，0 为不染色 */
	static final float[][] PALETTE = { { 1.0F, 1.0F, 1.0F }, { 1.0F, 0.6F, 0.6F }, { 0.6F, 1.0F, 0.6F },
		{ 0.6F, 0.6F, 1.0F }, { 1.0F, 0.85F, 0.5F } };
	
	public static float[] create(int select, boolean invert, boolean auto) {
		float[] tint = PALETTE[Math.floorMod(select, PALETTE.length)];
		float[] params = { tint[0], tint[1], tint[2], invert ? 1.0F : 0.0F };
		if (auto) {
			/** 随时间自己变化的色调 */
			float t = SystemClock.uptimeMillis()/4000.0F;
			for (int i = 0; i < 3; i++) {
				// Each channel ranges from 0.5 to 1.
				params[i] = 0.75F + 0.25F*(float) Math.sin(t + i*2.1F);
			}
		}
		return params;
	}
}
