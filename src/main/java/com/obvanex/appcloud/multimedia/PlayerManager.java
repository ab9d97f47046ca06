/*
 * Keeps one process-wide MediaPlayer for downloaded songs. play() first releases any earlier
 * player through stop() and then prepares a new one from the task's file. Both methods are
 * synchronized on the shared instance.
 */
package com.obvanex.appcloud.multimedia;

import android.media.MediaPlayer;
import android.util.Log;

import com.obvanex.appcloud.core.appui.clazz.lyric.DownloadTask;

/**
 * 播放下载的歌曲
 */
public final class PlayerManager {

	private static final PlayerManager	INSTANCE	= new PlayerManager();

	public MediaPlayer					player;

	public static PlayerManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 用任务的文件准备播放器，start为true时开始播放
	 */
	public final synchronized void play( DownloadTask task, boolean start ) {
		stop();
		player = new MediaPlayer();
		try {
			player.setDataSource( task.getFile().getPath() );
			player.prepare();
			if ( start ) {
				player.start();
			}
		} catch ( Exception e ) {
			// A failed prepare is only logged, and the new player stays assigned.
			Log.e( "PlayerManager", "can't play " + task.getFile(), e );
		}
	}

	public final synchronized void stop() {
		if ( player != null ) {
			player.release();
			player = null;
		}
	}
}
