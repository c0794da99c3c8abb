/** 引擎替身：活动壁纸服务，把系统的回调转给监听器；图形、输入、音频、文件和GL由代理对象充当 */
package com.badlogic.gdx.backends.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class o extends WallpaperService {
	public ApplicationListener listener;
	public b config;
	InputProcessor processor;
	int width, height, glNames;
	float delta, accelX, accelY;
	long eventTime;

	@Override
	public void onCreate() {
		super.onCreate();
		a();
	}

	public void a() { }

	public void a(ApplicationListener listener, b config) {
		this.listener = listener;
		this.config = config;
		Gdx.app = standIn(Application.class, this::answer);
		Gdx.graphics = standIn(Graphics.class, this::answer);
		Gdx.input = standIn(Input.class, this::answer);
		Gdx.audio = standIn(Audio.class, this::answer);
		Gdx.files = standIn(Files.class, this::answer);
		/** 这里没有GPU，GL调用什么也不做 */
		Gdx.gl = Gdx.gl20 = standIn(GL20.class, this::answer);
	}

	static <T> T standIn(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}

	/** 按方法名给出屏幕、帧间隔、加速度计、输入和资源，其余返回默认值 */
	Object answer(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "getWidth": return width;
		case "getHeight": return height;
		case "getDeltaTime": return delta;
		case "getAccelerometerX": return accelX;
		case "getAccelerometerY": return accelY;
		case "getCurrentEventTime": return eventTime;
		case "getInputProcessor": return processor;
		case "setInputProcessor": processor = (InputProcessor) args[0]; return null;
		case "glGenTexture": return ++glNames;
		case "internal": return new FileHandle((String) args[0], Files.FileType.Internal) { };
		case "newSound": return standIn(Sound.class, new StandInSound((FileHandle) args[0]));
		}
		// Any method not listed returns zero, false or null, so for example getFramesPerSecond
		// gives 0 and isTouched false, where libGDX's Android backend reports real values.
		return defaultValue(method);
	}

	static Object defaultValue(Method method) {
		Class<?> type = method.getReturnType();
		return (type.isPrimitive() && type != void.class) ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	/** 声音，不发声，只记下文件、播放次数和是否释放 */
	public static class StandInSound implements InvocationHandler {
		public final String path;
		public int plays;
		public boolean disposed;

		StandInSound(FileHandle file) { path = file.path(); }

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			plays += method.getName().equals("play") ? 1 : 0;
			disposed |= method.getName().equals("dispose");
			return defaultValue(method);
		}
	}

	@Override
	public Engine onCreateEngine() {
		return new GdxEngine();
	}

	/** 驱动监听器的壁纸引擎，可见时每20毫秒渲染一帧 */
	class GdxEngine extends Engine implements Runnable, SensorEventListener {
		final Handler handler = new Handler(Looper.getMainLooper());
		final SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
		boolean created;
		long lastTime;

		GdxEngine() {
			sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (listener == null) return;
			o.this.width = width;
			o.this.height = height;
			if (!created) listener.create();
			created = true;
			listener.resize(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (!created) return;
			handler.removeCallbacks(this);
			if (visible) {
				/** 重建GL表面 */
				listener.resize(width, height);
				listener.resume();
				lastTime = SystemClock.uptimeMillis();
				handler.post(this);
			} else {
				listener.pause();
			}
		}

		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			delta = (now - lastTime) / 1000.0F;
			lastTime = now;
			listener.render();
			handler.postDelayed(this, 20L);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (!created || !config.h || processor == null) return;
			eventTime = event.getEventTime()*1000000L;
			int x = (int) event.getX(), y = (int) event.getY();
			// Only the primary pointer is passed on, always as pointer 0 and button 0, and other
			// actions such as cancel are dropped. libGDX's Android input reports every pointer.
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				processor.touchDown(x, y, 0, 0);
				break;
			case MotionEvent.ACTION_MOVE:
				processor.touchDragged(x, y, 0);
				break;
			case MotionEvent.ACTION_UP:
				processor.touchUp(x, y, 0, 0);
				break;
			}
		}

		@Override
		public void onDestroy() {
			handler.removeCallbacks(this);
			sensors.unregisterListener(this);
			if (created) listener.dispose();
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			accelX = event.values[0];
			accelY = event.values[1];
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) { }
	}
}
