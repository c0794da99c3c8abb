package com.ixvaro.effect;

import com.badlogic.gdx.f_2;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.Matrix4;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 特效基类，子类覆盖用到的方法
 *
 */
public class Effect {
	
	/** 单位正方形，顶点和纹理坐标共用 */
	static final FloatBuffer SQUARE = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
		.asFloatBuffer().put(new float[] { 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F });
	
	static final float[] WHITE = { 1.0F, 1.0F, 1.0F };
	
	public m texture;
	public m next;
	public float factor;
	public float[] params;
	public int width;
	public int height;
	public Matrix4 matrix;
	
	public void setTexture(m texture) {
		this.texture = texture;
	}
	
	public void setTextures(m texture, m next) {
		this.texture = texture;
		this.next = next;
	}
	
	public void setFactor(float factor) {
		this.factor = factor;
	}
	
	public void setParams(float[] params) {
		this.params = params;
	}
	
	public void init(int width, int height, Matrix4 matrix) {
		this.width = width;
		this.height = height;
		this.matrix = matrix;
	}
	
	public void draw(float x, float y) { }
	
	public void touch(float x, float y) { }
	
	public void switchImage(boolean slide) { }
	
	/** 用纹理和颜色画一个矩形 */
	static void quad(m texture, float x, float y, float w, float h, float[] rgb, float alpha) {
		GL10 gl = f_2.g;
		SQUARE.position(0);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, SQUARE);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, SQUARE);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, (texture == null) ? 0 : texture.name[0]);
		gl.glColor4f(rgb[0], rgb[1], rgb[2], alpha);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0.0F);
		gl.glScalef(w, h, 1.0F);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}
}
