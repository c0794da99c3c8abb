/*
 * Overrides a to build a configuration with two flags set and pass it on with a new
 * WallpaperRenderer, or with null when the package name from index 13 on differs from a fixed
 * string.
 */
package com.ixvaro.alpha;

import com.badlogic.gdx.backends.android.b;
import com.badlogic.gdx.backends.android.o;

/**
 * 活动壁纸
 *
 */
public class LiveWallpaper extends o {

	@Override
	public void a() {
		super.a();
		
		/** 壁纸的配置 */
		b cfg = new b();
        cfg.j = false;
        cfg.h = true;
               
		/** 只有包名匹配时才创建渲染器 */
		if (getPackageName().substring(13).equals("galaxynebula"))
			a(new WallpaperRenderer(this), cfg);
		else
			a(null, cfg);
	}	

}
