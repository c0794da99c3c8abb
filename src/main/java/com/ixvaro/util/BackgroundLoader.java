/*
 * Each load frees the old textures and marks itself not ready if any image is missing. It derives
 * sprite, zoomed, light-area and parallax sizes from the first named image and the screen. dispose
 * frees the textures, so getTexture then gives null.
 */
package com.ixvaro.util;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * 背景图片加载，每张选中的图片一个纹理，由首张图片和屏幕算出几何数据
 *
 */
public class BackgroundLoader {
	
	Context context;
	int key;
	Map<String, Texture> textures = new HashMap<>();
	boolean ready;
	
	/** 按屏幕高度缩放后的图片大小 */
	public int spriteWidth;
	public int spriteHeight;
	
	/** 再乘以缩放比例后的大小，星光区域和视差范围 */
	public float width;
	public float height;
	public float lightAreaWidth;
	public float lightAreaHeight;
	public float parallaxRangeX;
	public float parallaxRangeY;
	
	public BackgroundLoader(Context context, int key) {
		this.context = context;
		this.key = key;
	}
	
	public void load(String prefix, String[] names, String suffix, float zoom) {
		dispose();
		ready = true;
		for (String name : names) {
			try {
				Texture texture = new Texture(new AssetTextureSource(prefix + name + suffix, context, key));
				texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				textures.put(name, texture);
			} catch (IllegalArgumentException ex) {
				/** 缺少图片时不就绪 */
				ready = false;
			}
		}
		
		/** 首张图片缩放到屏幕高度，没有首张时与屏幕同宽 */
		Texture first = textures.get(names[0]);
		spriteHeight = Gdx.graphics.getHeight();
		// Integer arithmetic truncates: a 1000×500 image on a 1280-high screen gives 2560. names
		// must not be empty; if the first image is missing, the width is the screen's.
		spriteWidth = (first == null) ? Gdx.graphics.getWidth() : first.getWidth()*spriteHeight/first.getHeight();
		width = lightAreaWidth = spriteWidth*zoom;
		height = lightAreaHeight = spriteHeight*zoom;
		// Half the extra width from zoom: 2560 at 1.15 gives 2944, so 192 pixels each way; zoom 1
		// gives 0.
		parallaxRangeX = (width - spriteWidth)/2.0F;
		parallaxRangeY = (height - spriteHeight)/2.0F;
	}
	
	public boolean isReady() {
		return ready;
	}
	
	public Texture getTexture(String name) {
		return textures.get(name);
	}
	
	public void dispose() {
		for (Texture texture : textures.values()) {
			texture.dispose();
		}
		textures.clear();
	}
}
