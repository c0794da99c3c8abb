/** 引擎替身：应用监听器，创建、尺寸变化、渲染、暂停、恢复、销毁 */
package com.badlogic.gdx;

public interface b_2 {
	void a();

	void a(int width, int height);

	void b();

	void c();

	void d();

	void e();
}
