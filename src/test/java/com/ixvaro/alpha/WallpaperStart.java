/*
 * A console trace rather than an assertion test. It builds a WallpaperHost from settings_ system
 * properties, then runs a scripted sequence: a second of frames, a tilt, a five-step drag released
 * fast to the right, ten seconds of settling, hide and show, and destroy. It prints one status
 * line per step.
 */
package com.ixvaro.alpha;

import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.o.StandInSound;
import com.ixvaro.effect.BackgroundEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动壁纸：mvn -q test -Dtest=WallpaperStart [-Dsettings_...=值]，打印每一步壁纸做了什么
 *
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {
	
	WallpaperHost host;
	
	@Test
	public void run() {
		List<Object> settings = new ArrayList<>();
		// stringPropertyNames is a set, so the order of the settings is not fixed.
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("settings_")) {
				String value = System.getProperty(key);
				settings.add(key);
				// Only the literals true and false become Booleans; every other value, numbers
				// included, is passed as a String.
				settings.add(value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value) : value);
			}
		}
		System.out.println("settings " + settings);
		host = new WallpaperHost(settings.toArray());
		WallpaperRenderer r = host.renderer;
		System.out.println("package " + host.service.getPackageName() + ", renderer " + (r != null ? "present" : "null"));
		// A null renderer, as for another package, ends the trace after the package line.
		if (r == null) return;
		System.out.println("images " + String.join(",", r.imageNames) + " loaded " + r.background.isReady()
			+ ", sprite " + r.background.spriteWidth + "x" + r.background.spriteHeight + ", width " + r.background.width
			+ ", stop points " + java.util.Arrays.toString(r.scrollSteps));
		show("visible");
		host.frames(50);
		show("1 s of frames");
		host.tilt(3.0F, 9.0F);
		host.frames(50);
		show("1 s after a tilt of 3, 9");
		host.touch(MotionEvent.ACTION_DOWN, 360.0F, 640.0F);
		show("touch at 360,640");
		for (int i = 1; i <= 5; i++) {
			host.frames(1);
			host.touch(MotionEvent.ACTION_MOVE, 360.0F + 40.0F*i, 640.0F);
			show("drag to " + (360 + 40*i));
		}
		// Released at 560, where the last move left the finger: 360 + 5×40.
		host.touch(MotionEvent.ACTION_UP, 560.0F, 640.0F);
		show("release (fast, to the right)");
		// 25 frames of 20 ms is half a second; each later pass of 50 frames adds one second.
		host.frames(25);
		show("0.5 s after release");
		for (int s = 1; s <= 9; s++) {
			host.frames(50);
			show(s + ".5 s after release");
		}
		host.engine.onVisibilityChanged(false);
		show("hidden");
		host.engine.onVisibilityChanged(true);
		show("shown again");
		host.engine.onDestroy();
		StandInSound sound = WallpaperHost.sound(r.rippleSound);
		// After onDestroy the background's textures are cleared, so getTexture gives null.
		System.out.println("destroyed: sound " + (sound == null ? "none" : "disposed " + sound.disposed)
			+ ", textures freed " + (r.background.getTexture(r.imageNames[0]) == null));
	}
	
	void show(String step) {
		WallpaperRenderer r = host.renderer;
		// Assumes the background is a BackgroundEffect and particles a ParticleEffect; effects
		// that are null print as off.
		BackgroundEffect bg = (BackgroundEffect) r.backgroundSprite;
		StandInSound sound = WallpaperHost.sound(r.rippleSound);
		System.out.printf("%-28s image %s factor %.2f %s scroll %.1f offset %.1f,%.1f stars %s particles %s ripples %d"
			+ " sound %s foreground %s ice %s colour %s%n", step, r.currentImageName, bg.factor,
			bg.slide ? "slide" : "fade", r.scroller.getX(), r.offsetX, r.offsetY,
			r.lightEffect == null ? "off" : r.lightEffect.stars.length, r.particles == null ? "off"
			: ((com.ixvaro.effect.ParticleEffect) r.particles).particles.size(), bg.ripples.size(),
			sound == null ? "none" : sound.path + " x" + sound.plays,
			r.foreground == null ? "off" : String.format("%.3f", r.foreground.factor),
			r.iceFrame == null ? "off" : r.iceFrame.width + "x" + r.iceFrame.height,
			java.util.Arrays.toString(bg.color));
	}
}
