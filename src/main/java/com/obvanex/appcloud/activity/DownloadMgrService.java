/*
 * Tracks running downloads in a concurrent map keyed by DownloadTask, so each task has at most one
 * NetFileInfo in flight, each on its own thread. start marks the task with state 2 and launches
 * the thread; cancelDownload sets state 1, drops the entry and runs the change callback, and
 * finished only drops the entry.
 */
package com.obvanex.appcloud.activity;

import com.obvanex.appcloud.core.appui.clazz.lyric.DownloadTask;
import com.obvanex.appcloud.net.NetFileInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 正在进行的下载，每个任务一个后台线程
 */
public final class DownloadMgrService {

	private static final Map	running	= new ConcurrentHashMap();

	/**
	 * 开始下载；任务已在下载时不再重复开始
	 */
	public static void start( NetFileInfo info ) {
		// putIfAbsent checks and inserts in one atomic step, so two start calls for the same task
		// launch only one thread.
		if ( running.putIfAbsent( info.task, info ) == null ) {
			info.task.setState( 2 );
			new Thread( info, "download" ).start();
		}
	}

	public static NetFileInfo findNetFileInfo( DownloadTask task ) {
		return (NetFileInfo)running.get( task );
	}

	/**
	 * 停止下载，任务变为暂停
	 */
	public static void cancelDownload( NetFileInfo info ) {
		info.cancel();
		info.task.setState( 1 );
		// The two-argument remove drops the entry only while it still maps to this info, so a
		// newer info for the task is left in place.
		running.remove( info.task, info );
		info.onChange.run();
	}

	/**
	 * 下载线程结束时调用
	 */
	public static void finished( NetFileInfo info ) {
		running.remove( info.task, info );
	}
}
