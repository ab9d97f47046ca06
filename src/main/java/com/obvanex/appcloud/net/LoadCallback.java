/*
 * Receives the load state, the bitmap or null, and the task's tag.
 */
package com.obvanex.appcloud.net;

/**
 * 图片加载完成的回调，在UI线程调用
 */
public interface LoadCallback {

	void onLoaded( int state, Object bmp, Object bmpTag );
}
