/** 引擎替身：纹理，尺寸取自纹理数据，GL名称来自 f_2.g */
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.f_2;

import javax.microedition.khronos.opengles.GL10;

public class m {
	/** 过滤方式 */
	public enum a { Linear }

	/** 纹理数据 */
	public interface Data {
		int width();

		int height();
	}

	public final int width;
	public final int height;
	public final int[] name = new int[1];

	public m(Data data) {
		width = data.width();
		height = data.height();
		f_2.g.glGenTextures(1, name, 0);
	}

	public void a(a min, a mag) {
		f_2.g.glBindTexture(GL10.GL_TEXTURE_2D, name[0]);
		f_2.g.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		f_2.g.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	}

	public void dispose() { f_2.g.glDeleteTextures(1, name, 0); }
}
