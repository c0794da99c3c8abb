/*
 * Drives each feature through the service and engine via WallpaperHost on a 720×1280 surface with
 * 20 ms frames. It then checks the rules features rely on: selection, rebuild, defaults and
 * teardown. Expected numbers follow from the screen, the first image's scaled size and the 1.15
 * zoom.
 */
package com.ixvaro.alpha;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.o.StandInSound;
import com.ixvaro.effect.BackgroundEffect;
import com.ixvaro.effect.Effect;
import com.ixvaro.effect.LightEffect;
import com.ixvaro.effect.ParticleEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 每项功能一个测试，都经由壁纸服务和引擎；然后是功能依赖的规则
 *
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	
	/** 1 启动：创建并设尺寸，可见时逐帧渲染，隐藏时停下 */
	@Test
	public void startDrivesRenderer() {
		WallpaperHost w = new WallpaperHost();
		WallpaperRenderer r = w.renderer;
		assertEquals(720, r.lastWidth);
		float time = r.slideTime;
		w.frames(10);
		assertTrue(r.slideTime > time);
		// slideTime advances only while render runs; hiding removes the posted frame callback, so
		// it then stays put.
		w.engine.onVisibilityChanged(false);
		time = r.slideTime;
		w.frames(10);
		assertEquals(time, r.slideTime, 0.0F);
		w.engine.onSurfaceChanged(null, 0, 1280, 720);
		assertEquals(1280, r.lastWidth);
	}
	
	/** 其他包名：没有渲染器，不画，不崩溃 */
	@Test
	public void foreignPackageGetsNoRenderer() {
		WallpaperHost w = new WallpaperHost(new LiveWallpaper() {
			@Override
			public String getPackageName() {
				return "com.example.wallpaper";
			}
		});
		// With no listener the engine ignores surfaces and touches, and destroy skips dispose.
		assertNull(w.renderer);
		w.drag(100.0F, 40.0F, 3);
		w.engine.onDestroy();
		assertNull(Gdx.input.getInputProcessor());
	}
	
	/** 2 背景：真的解码图片，由首张图片和屏幕得出尺寸和停靠点 */
	@Test
	public void backgroundDecodesImagesAndSizes() {
		WallpaperRenderer r = new WallpaperHost("settings_parallax_key", false).renderer;
		assertEquals(1024, r.background.getTexture("0").getWidth());
		assertEquals(2560, r.background.spriteWidth);
		assertEquals(1280, r.background.spriteHeight);
		// Parallax off means zoom 1, so width equals spriteWidth and the range is 0; 2560 is the
		// first image scaled to the 1280-pixel height.
		assertEquals(2560.0F, r.background.width, 0.0F);
		assertEquals(0.0F, r.background.parallaxRangeX, 0.0F);
		// The outer points are ±(2560 - 720)/2 = 920, and the inner ones are thirds of it,
		// truncated from 306.67 and 613.33.
		assertArrayEquals(new int[] { -920, -613, -306, 0, 306, 613, 920 }, r.scrollSteps);
	}
	
	/** 3 图片选择：单张、缺少资源时不就绪并显示首张、空选择、排序、多于两张的回退 */
	@Test
	public void imageSelection() {
		WallpaperHost w = new WallpaperHost("settings_bg_iconselect_key", "1");
		WallpaperRenderer r = w.renderer;
		assertArrayEquals(new String[] { "1" }, r.imageNames);
		assertSame(r.background.getTexture("1"), r.backgroundSprite.texture);
		WallpaperHost.set("settings_bg_iconselect_key", "7,1");
		w.reshow();
		w.frames(5);
		// Image 7 has no asset, so the load is not ready; the first selected image still shows,
		// with no blend.
		assertFalse(r.background.isReady());
		assertEquals("1", r.currentImageName);
		assertEquals(0.0F, r.backgroundSprite.factor, 0.0F);
		WallpaperHost.set("settings_bg_iconselect_key", "");
		// The selection is re-read as soon as it is committed, without a reshow. Both an empty
		// selection and more than two names give 0, 1.
		assertArrayEquals(new String[] { "0", "1" }, r.imageNames);
		WallpaperHost.set("settings_bg_iconselect_key", "2,1,0");
		assertArrayEquals(new String[] { "0", "1" }, r.imageNames);
	}
	
	/** 4 幻灯片：先淡入下一张，约448帧后切换，之后按设置滑入 */
	@Test
	public void slideshowBlendsThenSwitches() {
		WallpaperHost w = new WallpaperHost("settings_slideshow_key", true);
		WallpaperRenderer r = w.renderer;
		BackgroundEffect bg = (BackgroundEffect) r.backgroundSprite;
		w.frames(74);
		// 74 frames of 20 ms is 1.48 s, about halfway through the first fade.
		assertEquals(0.5F, bg.factor, 0.03F);
		assertSame(r.background.getTexture("1"), bg.next);
		assertFalse(bg.slide);
		w.frames(400);
		// By 474 frames the show has switched to 1, wraps next back to 0 and now slides.
		assertEquals("1", r.currentImageName);
		assertSame(r.background.getTexture("0"), bg.next);
		assertTrue(bg.slide);
	}
	
	/** 5 滚屏：图片移动手指距离的一半，快速甩动后停到那边的下一个停靠点 */
	@Test
	public void dragScrollsHalfAndFastFlingSnapsOn() {
		WallpaperHost w = new WallpaperHost();
		WallpaperRenderer r = w.renderer;
		w.drag(360.0F, 40.0F, 5);
		// Five moves of 40 pixels is 200 pixels of finger travel, which moves the image 100.
		assertEquals(100.0F, r.scroller.getX(), 0.0F);
		w.frames(40);
		// Forty more frames let the fling settle on the next stop to the right, 278.
		assertEquals(278.0F, r.scroller.getX(), 0.0F);
	}
	
	/** 慢速停到最近的停靠点，快速向左停到左边的，越界的位置不采用 */
	@Test
	public void flingChoosesStopBySpeed() {
		WallpaperHost w = new WallpaperHost();
		WallpaperRenderer r = w.renderer;
		w.drag(360.0F, 10.0F, 20);
		w.frames(40);
		// Each case starts where the last one stopped. A slow 100 settles back to 0, and a slow 0
		// + 150 settles at 278, which is nearer than 0. Then 278 - 40, fast to the left, settles
		// at 0.
		assertEquals(0.0F, r.scroller.getX(), 0.0F);
		w.drag(360.0F, 10.0F, 30);
		w.frames(40);
		assertEquals(278.0F, r.scroller.getX(), 0.0F);
		w.drag(360.0F, -40.0F, 2);
		w.frames(40);
		assertEquals(0.0F, r.scroller.getX(), 0.0F);
		w.drag(0.0F, 40.0F, 60);
		assertEquals(1100.0F, r.scroller.getX(), 0.0F);
	}
	
	/** 6 视差：放大1.15，偏移随平滑后的加速度计；关闭后不缩放不偏移 */
	@Test
	public void parallaxFollowsAccelerometer() {
		WallpaperHost w = new WallpaperHost();
		WallpaperRenderer r = w.renderer;
		assertEquals(1.15F, r.scaleMatrix.val[0], 0.0F);
		w.tilt(5.0F, 10.0F);
		w.frames(100);
		// 96 is half the 192-pixel horizontal range, (2560 × 1.15 - 2560)/2.
		assertEquals(96.0F, r.offsetX, 0.1F);
		assertEquals(0.0F, r.offsetY, 0.1F);
		WallpaperHost.set("settings_parallax_key", false);
		w.reshow();
		w.frames(5);
		assertEquals(1.0F, r.scaleMatrix.val[0], 0.0F);
		assertEquals(0.0F, r.offsetX, 0.0F);
	}
	
	/** 7 波纹和声音：在背景坐标的触点起波纹并扩散，播放第二个声音，重建时释放旧声音 */
	@Test
	public void touchStartsRippleAndPlaysSound() {
		WallpaperHost w = new WallpaperHost("settings_ripple_key", true, "settings_ripple_sound_select", "2",
			"settings_ripple_size_key", "40");
		WallpaperRenderer r = w.renderer;
		BackgroundEffect bg = (BackgroundEffect) r.backgroundSprite;
		w.touch(MotionEvent.ACTION_DOWN, 100.0F, 640.0F);
		assertEquals("sound/drop2.ogg", WallpaperHost.sound(r.rippleSound).path);
		assertEquals(1, WallpaperHost.sound(r.rippleSound).plays);
		float[] ripple = bg.ripples.get(0);
		// The touch is 260 pixels left of the centre at 360, so in background coordinates it lies
		// 260/1.15 from the centre.
		assertEquals(360.0F - 260.0F/1.15F, ripple[0], 0.01F);
		w.frames(5);
		assertTrue(ripple[2] > 0.0F);
		assertEquals(40.0F, bg.rippleSize, 0.0F);
		StandInSound sound = WallpaperHost.sound(r.rippleSound);
		WallpaperHost.set("settings_ripple_sound_select", "1");
		w.reshow();
		// The rebuild disposes the old sound and loads a fresh one.
		assertTrue(sound.disposed);
		assertFalse(WallpaperHost.sound(r.rippleSound).disposed);
	}
	
	/** 8 星光：数量和大小来自设置，按速度闪烁，触点亮起一颗 */
	@Test
	public void starsTwinkleAndLightOnTouch() {
		WallpaperHost w = new WallpaperHost("settings_light_quantity", "20", "settings_light_size", "2");
		LightEffect light = w.renderer.lightEffect;
		assertEquals(20, light.stars.length);
		assertEquals(LightEffect.Type.STAR, light.type);
		assertTrue(light.stars[0][3] >= 0.6F && light.stars[0][3] <= 2.0F);
		float phase = light.stars[0][2];
		w.frames(5);
		assertNotEquals(phase, light.stars[0][2], 0.0F);
		w.touch(MotionEvent.ACTION_DOWN, 100.0F, 200.0F);
		// The first touch takes star 0 and stores it relative to left, so left plus x gives back
		// the touch x. Phase 1.5 is half its life.
		assertEquals(100.0F, light.left + light.stars[0][0], 0.01F);
		assertEquals(1.5F, light.stars[0][2], 0.0F);
	}
	
	/** 9 粒子：每帧移动，拖动时在手指处补充 */
	@Test
	public void particlesDriftAndFollowDrag() {
		WallpaperHost w = new WallpaperHost();
		ParticleEffect particles = (ParticleEffect) w.renderer.particles;
		assertEquals(40, particles.particles.size());
		float x = particles.particles.get(0)[0];
		w.frames(5);
		assertNotEquals(x, particles.particles.get(0)[0], 0.0F);
		w.drag(360.0F, 40.0F, 2);
		// Only the two moves add particles, three each: 40 + 6. The last one is still at 360 +
		// 2×40 = 440, as no frame ran after it.
		assertEquals(46, particles.particles.size());
		assertEquals(440.0F, particles.particles.get(45)[0], 0.0F);
	}
	
	/** 10 前景：1024见方，触摸变淡，恢复时回到0.618 */
	@Test
	public void foregroundThinsAndReturnsOnResume() {
		WallpaperHost w = new WallpaperHost("settings_fg_key", true);
		Effect foreground = w.renderer.foreground;
		assertEquals(1024, foreground.width);
		w.drag(360.0F, 40.0F, 3);
		// Each touch takes 0.01 off 0.618, so two or more go below 0.6.
		assertTrue(foreground.factor < 0.6F);
		w.reshow();
		assertEquals(0.618F, foreground.factor, 0.0F);
	}
	
	/** 11 冰框：纹理覆盖整个屏幕 */
	@Test
	public void iceFrameCoversScreen() {
		Effect ice = new WallpaperHost("settings_ice_frame_key", true).renderer.iceFrame;
		assertEquals(720, ice.width);
		assertEquals(1280, ice.height);
		assertEquals(64, ice.texture.getWidth());
	}
	
	/** 12 颜色滤镜：选定的色调，反色和自己变化的色调，全关时没有滤镜 */
	@Test
	public void colourFilterTintsBackground() {
		WallpaperHost w = new WallpaperHost("settings_color_select_key", "2");
		WallpaperRenderer r = w.renderer;
		assertArrayEquals(new float[] { 0.6F, 1.0F, 0.6F, 0.0F }, ((BackgroundEffect) r.backgroundSprite).color, 0.0F);
		WallpaperHost.set("settings_invert_color_key", true, "settings_auto_color_key", true);
		w.reshow();
		w.frames(5);
		float[] color = ((BackgroundEffect) r.backgroundSprite).color;
		assertEquals(1.0F, color[3], 0.0F);
		w.frames(50);
		// create returns a new array each time, so the one held earlier keeps the older colour
		// while the auto tint moves on.
		assertNotEquals(color[0], ((BackgroundEffect) r.backgroundSprite).color[0], 0.0F);
		WallpaperHost.set("settings_invert_color_key", false, "settings_auto_color_key", false,
			"settings_color_select_key", "0");
		// With no tint, no inversion and no auto tint, there is no filter at all.
		assertFalse(r.colorFilterEnabled);
	}
	
	/** 13 设置变化：下次尺寸回调时按新设置重建，仍选中的图片继续显示 */
	@Test
	public void settingChangeRebuildsOnNextResize() {
		WallpaperHost w = new WallpaperHost("settings_bg_iconselect_key", "1");
		WallpaperRenderer r = w.renderer;
		WallpaperHost.set("settings_light_quantity", "10", "settings_bg_iconselect_key", "0,1");
		// Changes wait for the next resize, which reshow causes; image 1 keeps showing at its new
		// index 1.
		assertEquals(50, r.lightEffect.stars.length);
		w.reshow();
		assertEquals(10, r.lightEffect.stars.length);
		assertEquals(1, r.currentIndex);
	}
	
	/** 不是数字的设置回到默认值 */
	@Test
	public void badNumbersFallBackToDefaults() {
		WallpaperRenderer r = new WallpaperHost("settings_ripple_key", true, "settings_ripple_size_key", "big",
			"settings_ripple_sound_select", "x", "settings_light_quantity", "many", "settings_light_size", "?",
			"settings_light_speed", "", "settings_color_select_key", "red").renderer;
		// Each unparseable number falls back: ripple size 30, no sound, 50 stars, size 1, speed 5
		// and no colour filter.
		assertEquals(30.0F, r.rippleSize, 0.0F);
		assertNull(r.rippleSound);
		assertEquals(50, r.lightEffect.stars.length);
		assertEquals(1.0F, r.lightSize, 0.0F);
		assertEquals(5.0F, r.lightSpeed, 0.0F);
		assertFalse(r.colorFilterEnabled);
	}
	
	/** 14 销毁：注销设置监听，释放声音和背景纹理，不再渲染 */
	@Test
	public void destroyUnregistersAndFrees() {
		WallpaperHost w = new WallpaperHost("settings_ripple_key", true, "settings_ripple_sound_select", "1");
		WallpaperRenderer r = w.renderer;
		w.engine.onDestroy();
		assertTrue(WallpaperHost.sound(r.rippleSound).disposed);
		assertNull(r.background.getTexture("0"));
		WallpaperHost.set("settings_scroll_key", false);
		// The preference listener is gone after destroy, so the change is not seen, and no frames
		// render.
		assertTrue(r.scrollEnabled);
		float time = r.slideTime;
		w.frames(5);
		assertEquals(time, r.slideTime, 0.0F);
	}
}
