/*
 * Draws the zoomed background centred on screen and moved by a normalized offset, then blends in
 * the next image by factor as a slide or fade. It tints both images through the shared invert
 * flag, then grows and fades the touch ripples.
 */
package com.ixvaro.effect;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景图片：按矩阵缩放，按偏移移动，两张图片混合，颜色滤镜和触摸波纹
 *
 */
public class BackgroundEffect extends Effect {
	
	public boolean multiple;
	public boolean colorFilter;
	public boolean ripple;
	
	/** 切换方式：滑入或淡入淡出 */
	public boolean slide;
	
	/** 颜色参数 r、g、b 和反色标志 */
	public float[] color = { 1.0F, 1.0F, 1.0F, 0.0F };
	
	/** 波纹的大小，以及每个波纹的 x、y、半径 */
	public float rippleSize;
	public List<float[]> ripples = new ArrayList<>();
	
	/** 上次绘制时图片左上角的屏幕位置 */
	public float left;
	public float top;
	
	public BackgroundEffect(boolean multiple, boolean colorFilter, boolean ripple) {
		this.multiple = multiple;
		this.colorFilter = colorFilter;
		this.ripple = ripple;
	}
	
	/** 只有一个数时是波纹大小，否则是颜色参数 */
	@Override
	public void setParams(float[] params) {
		// A one-element array sets the ripple size. Any other array is kept by reference as the
		// colour and needs four values, since draw reads color[3]. With colorFilter off that array
		// is dropped.
		if (params.length == 1) {
			rippleSize = params[0];
		} else if (colorFilter) {
			color = params;
		}
	}
	
	@Override
	public void switchImage(boolean slide) {
		this.slide = slide;
	}
	
	/** x、y 是按背景大小归一的偏移 */
	@Override
	public void draw(float x, float y) {
		float w = width*matrix.val[0];
		float h = height*matrix.val[5];
		// Example: width 2560 at scale 1.15 gives w 2944, so on a 720-wide screen left is -1112 -
		// x*2944.
		left = (Gdx.graphics.getWidth() - w)/2.0F - x*w;
		top = (Gdx.graphics.getHeight() - h)/2.0F - y*h;
		invert = color[3];
		quad(texture, left, top, w, h, color, 1.0F);
		
		/** 下一张图片滑入或淡入 */
		if (multiple && next != null && factor > 0.0F) {
			quad(next, slide ? left + (1.0F - factor)*w : left, top, w, h, color, slide ? 1.0F : factor);
		}
		invert = 0.0F;
		
		/** 波纹逐帧扩散，到大小的20倍时消失 */
		float grow = rippleSize*10.0F*Gdx.graphics.getDeltaTime();
		float end = rippleSize*20.0F;
		// The predicate also grows every radius: size 40 grows 400 px per second and is removed
		// past 800.
		ripples.removeIf(r -> (r[2] += grow) > end);
		for (float[] r : ripples) {
			quad(null, r[0] - r[2], r[1] - r[2], r[2]*2.0F, r[2]*2.0F, WHITE, 1.0F - r[2]/end);
		}
	}
	
	@Override
	public void touch(float x, float y) {
		if (ripple) {
			ripples.add(new float[] { x, y, 0.0F });
		}
	}
}
