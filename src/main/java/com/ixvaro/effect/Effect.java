/*
 * Base for every effect: it holds textures, blend factor, params, size and scale matrix, and gives
 * no-op draw, touch and switchImage. Its quad draws one screen-pixel rectangle through a single
 * static shader shared by all subclasses.
 */
package com.ixvaro.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 特效基类，子类覆盖用到的方法
 *
 */
public class Effect {
	
	/** 单位正方形，顶点和纹理坐标共用 */
	static final FloatBuffer SQUARE = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
		.asFloatBuffer().put(new float[] { 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F });
	
	static final float[] WHITE = { 1.0F, 1.0F, 1.0F };
	
	/** 把屏幕像素的矩形画成纹理（没有时为白色）乘颜色，可反色 */
	static final String VERTEX = "attribute vec2 a_position; uniform vec4 u_rect; uniform vec2 u_screen; varying vec2 v_uv;"
		+ " void main() { v_uv = a_position; vec2 p = (u_rect.xy + a_position*u_rect.zw)/u_screen;"
		+ " gl_Position = vec4(p.x*2.0 - 1.0, 1.0 - p.y*2.0, 0.0, 1.0); }";
	/**
	 * u_textured 0 makes mix give vec4(1.0), so the quad is the plain colour; u_invert 1 flips rgb
	 * but keeps alpha.
	 */
	static final String FRAGMENT = "precision mediump float; uniform sampler2D u_texture; uniform vec4 u_color;"
		+ " uniform float u_invert, u_textured; varying vec2 v_uv;"
		+ " void main() { vec4 c = u_color*mix(vec4(1.0), texture2D(u_texture, v_uv), u_textured);"
		+ " gl_FragColor = vec4(mix(c.rgb, 1.0 - c.rgb, u_invert), c.a); }";
	static ShaderProgram shader;
	
	/** 反色：1 为开 */
	static float invert;
	
	public Texture texture;
	public Texture next;
	public float factor;
	public float[] params;
	public int width;
	public int height;
	public Matrix4 matrix;
	
	public void setTexture(Texture texture) {
		this.texture = texture;
	}
	
	public void setTextures(Texture texture, Texture next) {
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
	static void quad(Texture texture, float x, float y, float w, float h, float[] rgb, float alpha) {
		// Built lazily on the first draw, once a GL context exists; later calls reuse it.
		if (shader == null) {
			shader = new ShaderProgram(VERTEX, FRAGMENT);
		}
		// The put in the initializer leaves the position at 8. Rewinding lets GL read all four
		// pairs (0,0),(1,0),(0,1),(1,1), which as a triangle strip cover the unit square and
		// double as texture coordinates.
		SQUARE.position(0);
		Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, (texture == null) ? 0 : texture.getTextureObjectHandle());
		shader.bind();
		shader.setUniformf("u_screen", Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// The vertex shader maps a_position through this pixel rectangle to clip space with y
		// flipped, so 0,0 is top-left: on a 720-wide screen, x from 0 to 720 becomes -1 to 1.
		shader.setUniformf("u_rect", x, y, w, h);
		shader.setUniformf("u_color", rgb[0], rgb[1], rgb[2], alpha);
		// invert is static, so every quad uses whatever value a caller last set.
		shader.setUniformf("u_invert", invert);
		shader.setUniformf("u_textured", (texture == null) ? 0.0F : 1.0F);
		shader.setVertexAttribute("a_position", 2, GL20.GL_FLOAT, false, 0, SQUARE);
		shader.enableVertexAttribute("a_position");
		Gdx.gl.glDrawArrays(GL20.GL_TRIANGLE_STRIP, 0, 4);
	}
}
