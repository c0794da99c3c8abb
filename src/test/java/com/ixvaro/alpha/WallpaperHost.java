/*
 * Hosts the wallpaper under Robolectric as Android would. Settings are committed before the
 * service is created so the renderer reads them, then the engine gets a 720×1280 surface, is made
 * visible and runs one frame. Frames advance by idling the paused main looper, which runs the
 * engine's posted render callbacks.
 */
package com.ixvaro.alpha;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.o.StandInSound;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * 像 Android 那样托管壁纸：写入设置，建服务，给引擎 720x1280 的表面并可见，走帧，触摸
 *
 */
class WallpaperHost {
	
	LiveWallpaper service;
	WallpaperService.Engine engine;
	WallpaperRenderer renderer;
	
	/** 设置为键值对，布尔值存为布尔，其余存为字符串 */
	WallpaperHost(Object... settings) {
		this(new LiveWallpaper(), settings);
	}
	
	WallpaperHost(LiveWallpaper wallpaper, Object... settings) {
		set(settings);
		// create() runs onCreate, which calls a(). The listener read below is whatever a(listener,
		// config) stored, and a null one passes the cast and stays null.
		service = ServiceController.of(wallpaper, null).create().get();
		engine = service.onCreateEngine();
		renderer = (WallpaperRenderer) service.listener;
		engine.onSurfaceChanged(null, 0, 720, 1280);
		engine.onVisibilityChanged(true);
		frames(1);
	}
	
	static void set(Object... settings) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
			RuntimeEnvironment.getApplication()).edit();
		// settings must come as key, value pairs: an odd count throws, and a non-Boolean value
		// must be a String.
		for (int i = 0; i < settings.length; i += 2) {
			if (settings[i + 1] instanceof Boolean) {
				editor.putBoolean((String) settings[i], (Boolean) settings[i + 1]);
			} else {
				editor.putString((String) settings[i], (String) settings[i + 1]);
			}
		}
		// commit writes synchronously, so the values are in place before the service starts.
		editor.commit();
	}
	
	/** 每帧20毫秒 */
	void frames(int count) {
		// Advances the clock 20 ms per frame; the engine reposts itself every 20 ms, so about
		// count renders run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L*count));
	}
	
	/** 隐藏再显示，就像设置界面关闭后 */
	void reshow() {
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
	}
	
	/** 加速度计读数 */
	void tilt(float x, float y) {
		shadowOf((SensorManager) service.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
			SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[] { x, y, 0.0F }).build());
	}
	
	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
	
	/** 在 y=640 从 x0 按下，每帧向右移 step 像素，共 moves 次，然后松开 */
	void drag(float x0, float step, int moves) {
		touch(MotionEvent.ACTION_DOWN, x0, 640.0F);
		// One frame passes before each move, so the moves are spread over time.
		for (int i = 1; i <= moves; i++) {
			frames(1);
			touch(MotionEvent.ACTION_MOVE, x0 + step*i, 640.0F);
		}
		touch(MotionEvent.ACTION_UP, x0 + step*moves, 640.0F);
	}
	
	/** 声音替身记下的文件、播放次数和释放，没有声音时为 null */
	static StandInSound sound(Sound sound) {
		// Works only on Sound proxies built with a StandInSound handler.
		return (sound == null) ? null : (StandInSound) Proxy.getInvocationHandler(sound);
	}
}
