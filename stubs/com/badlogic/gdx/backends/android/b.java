/** 引擎替身：壁纸配置 */
package com.badlogic.gdx.backends.android;

public class b {
	/** 触摸是否交给监听器 */
	public boolean h;
	public boolean j;
}
