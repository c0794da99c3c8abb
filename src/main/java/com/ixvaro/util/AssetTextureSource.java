package com.ixvaro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.graphics.m;

import java.io.IOException;
import java.io.InputStream;

/**
 * 资源图片的纹理数据，用 BitmapFactory 解码
 *
 */
public class AssetTextureSource implements m.Data {
	
	public final Bitmap bitmap;
	
	/** 没有这个资源时抛出 IllegalArgumentException */
	public AssetTextureSource(String path, Context context, int key) {
		try (InputStream in = context.getAssets().open(path)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException ex) {
			throw new IllegalArgumentException(path, ex);
		}
	}
	
	@Override
	public int width() {
		return bitmap.getWidth();
	}
	
	@Override
	public int height() {
		return bitmap.getHeight();
	}
}
