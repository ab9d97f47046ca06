/*
 * Exposes audio control to page script and owns a bottom-aligned player bar view; playback itself
 * goes through the shared PlayerManager, which is stopped when the activity is destroyed.
 */
package com.obvanex.appcloud.core.appui.api;

import android.media.MediaPlayer;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.multimedia.PlayerManager;

/**
 * 音频播放，视图为播放条
 */
public final class Audio_API extends BaseViewAPI {

	public Audio_API( AppcloudActivity activity ) {
		super( activity, new LinearLayout( activity ), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_BOTTOM );
	}

	/**
	 * 从ms毫秒处播放
	 */
	@JavascriptInterface
	public final void playPos( int ms ) {
		// Does nothing while no player exists; otherwise it seeks to ms and starts, which also
		// resumes a paused player.
		final MediaPlayer player = PlayerManager.getInstance().player;
		if ( player != null ) {
			player.seekTo( ms );
			player.start();
		}
	}

	@Override
	public final void onDestroy( AppcloudActivity mActivity ) {
		PlayerManager.getInstance().stop();
	}
}
