/** 引擎替身：全局的GL、图形、音频、输入和文件入口 */
package com.badlogic.gdx;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class f_2 {
	/** 这里没有GPU，GL调用什么也不做 */
	public static GL10 g = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
		new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
	public static Graphics b;
	public static Audio c;
	public static Input d;
	public static Files e;

	/** 屏幕宽高和帧间隔（秒） */
	public static class Graphics {
		public int width;
		public int height;
		public float delta;

		public int b() { return width; }

		public int c() { return height; }

		public float f() { return delta; }
	}

	/** 输入处理器 */
	public interface InputProcessor {
		boolean touchDown(float x, float y, int pointer, int button);

		boolean touchDragged(float x, float y, int pointer);

		boolean touchUp(float x, float y, int pointer, int button);
	}

	/** 输入：处理器和加速度计 */
	public static class Input {
		public InputProcessor processor;
		public float accelX;
		public float accelY;

		public void a(InputProcessor processor) { this.processor = processor; }

		public float a() { return accelX; }

		public float b() { return accelY; }
	}

	/** 音频 */
	public static class Audio {
		public com.badlogic.gdx.b.b a(FileHandle file) { return new com.badlogic.gdx.b.b(file); }
	}

	/** 资源文件 */
	public static class FileHandle {
		public final String path;

		FileHandle(String path) { this.path = path; }
	}

	public static class Files {
		public FileHandle b(String path) { return new FileHandle(path); }
	}
}
