/** 引擎替身：活动壁纸服务，把系统的回调转给监听器 */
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

import com.badlogic.gdx.b_2;
import com.badlogic.gdx.f_2;

public class o extends WallpaperService {
	public b_2 listener;
	public b config;

	@Override
	public void onCreate() {
		super.onCreate();
		a();
	}

	public void a() { }

	public void a(b_2 listener, b config) {
		this.listener = listener;
		this.config = config;
		f_2.b = new f_2.Graphics();
		f_2.c = new f_2.Audio();
		f_2.d = new f_2.Input();
		f_2.e = new f_2.Files();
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
			f_2.b.width = width;
			f_2.b.height = height;
			if (!created) listener.a();
			created = true;
			listener.a(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (!created) return;
			handler.removeCallbacks(this);
			if (visible) {
				/** 重建GL表面 */
				listener.a(f_2.b.width, f_2.b.height);
				listener.d();
				lastTime = SystemClock.uptimeMillis();
				handler.post(this);
			} else {
				listener.c();
			}
		}

		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			f_2.b.delta = (now - lastTime) / 1000.0F;
			lastTime = now;
			listener.b();
			handler.postDelayed(this, 20L);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			f_2.InputProcessor input = f_2.d.processor;
			if (!created || !config.h || input == null) return;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				input.touchDown(event.getX(), event.getY(), 0, 0);
				break;
			case MotionEvent.ACTION_MOVE:
				input.touchDragged(event.getX(), event.getY(), 0);
				break;
			case MotionEvent.ACTION_UP:
				input.touchUp(event.getX(), event.getY(), 0, 0);
				break;
			}
		}

		@Override
		public void onDestroy() {
			handler.removeCallbacks(this);
			sensors.unregisterListener(this);
			if (created) listener.e();
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			f_2.d.accelX = event.values[0];
			f_2.d.accelY = event.values[1];
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) { }
	}
}
