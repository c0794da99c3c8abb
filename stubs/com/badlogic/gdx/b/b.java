/** 引擎替身：声音，不发声，只记下播放次数 */
package com.badlogic.gdx.b;

import com.badlogic.gdx.f_2;

public class b {
	public final String path;
	public int plays;
	public boolean disposed;

	public b(f_2.FileHandle file) { path = file.path; }

	public void a() { plays++; }

	public void c() { disposed = true; }
}
