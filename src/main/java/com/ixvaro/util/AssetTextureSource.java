/*
 * Decodes an asset image into a Bitmap once, in the constructor, and serves it to libGDX as Custom
 * texture data. Texture then calls consumeCustomData to upload the pixels instead of asking for a
 * Pixmap.
 */
package com.ixvaro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 资源图片的纹理数据，用 BitmapFactory 解码，上传时交给 GL
 *
 */
public class AssetTextureSource implements TextureData {
	
	public final Bitmap bitmap;
	
	/** 没有这个资源时抛出 IllegalArgumentException */
	public AssetTextureSource(String path, Context context, int key) {
		try (InputStream in = context.getAssets().open(path)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException ex) {
			// An unreadable path surfaces as IllegalArgumentException with the path as its
			// message, which BackgroundLoader catches.
			throw new IllegalArgumentException(path, ex);
		}
	}
	
	@Override
	public TextureDataType getType() {
		return TextureDataType.Custom;
	}
	
	@Override
	public boolean isPrepared() {
		return true;
	}
	
	@Override
	public void prepare() { }
	
	@Override
	public Pixmap consumePixmap() {
		return null;
	}
	
	@Override
	public boolean disposePixmap() {
		return false;
	}
	
	/** 像素按 RGBA 字节上传 */
	@Override
	public void consumeCustomData(int target) {
		// The buffer is direct because GL reads it from native code. Rewinding after the copy
		// matters, since copyPixelsToBuffer advances the position.
		ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(pixels);
		pixels.position(0);
		Gdx.gl.glTexImage2D(target, 0, GL20.GL_RGBA, getWidth(), getHeight(), 0, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
	}
	
	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}
	
	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}
	
	@Override
	public Pixmap.Format getFormat() {
		return Pixmap.Format.RGBA8888;
	}
	
	@Override
	public boolean useMipMaps() {
		return false;
	}
	
	@Override
	public boolean isManaged() {
		// Unmanaged, so libGDX does not reload it after the GL context is lost.
		return false;
	}
}
