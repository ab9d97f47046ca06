/*
 * Handles a tap on a download row's control button, choosing the action from the task state that
 * DownloadItemAdapter captured when it bound the row: play the finished file, resume or retry the
 * download, or cancel it.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.view.View;

import com.obvanex.appcloud.activity.DownloadMgrService;
import com.obvanex.appcloud.core.appui.clazz.lyric.DownloadTask;
import com.obvanex.appcloud.multimedia.PlayerManager;
import com.obvanex.appcloud.net.NetFileInfo;

final class DownloadButtonListener implements View.OnClickListener {

	final int				action;

	final DownloadTask		task;

	final DownloadItemAdapter	adapter;

	DownloadButtonListener( DownloadItemAdapter adapter, int action, DownloadTask task ) {
		this.adapter = adapter;
		this.action = action;
		this.task = task;
	}

	@Override
	public final void onClick( final View v ) {
		// These values match the states that DownloadItemAdapter labels: 0 is play, 1 is resume, 2
		// is cancel and 3 is retry after a failure. Any other value does nothing.
		switch ( action ) {
			case 0 :
				final String songid = this.task.getSongId();
				final String song = this.task.getSongName();
				// The song page opens only when the task has an id, but playback starts either
				// way.
				if ( songid != null ) {
					this.adapter.downloadMgr.activity.navigator.open( songid, song );
				}
				// 播放下载完的音乐
				PlayerManager.getInstance().play( this.task, true );
				this.adapter.downloadMgr.activity.appcloudViewManager.audioApi.playPos( 0 );
				break;
			case 1 :
				this.adapter.downloadMgr.activity.appcloudViewManager.downloadApi.download( this.task );
				break;
			case 2 :
				// Cancelling needs the matching network file record, and without one the tap is
				// ignored.
				final NetFileInfo netFileInfo = DownloadMgrService.findNetFileInfo( this.task );
				if ( netFileInfo != null ) {
					DownloadMgrService.cancelDownload( netFileInfo );
				}
				break;
			case 3 :
				this.adapter.downloadMgr.activity.appcloudViewManager.downloadApi.download( this.task );
				break;
		}
	}
}
