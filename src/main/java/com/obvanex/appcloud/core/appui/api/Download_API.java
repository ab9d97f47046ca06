/*
 * Lets page script queue downloads and open the download manager, and shows a bottom bar button
 * that also opens it. add parses the song JSON, builds a DownloadTask whose file sits under the
 * app's download folder, then on the UI thread appends it to tasks and starts it through
 * DownloadMgrService. Each NetFileInfo carries refreshList as its change callback, which asks the
 * manager screen, if one is open, to redraw its list.
 */
package com.obvanex.appcloud.core.appui.api;

import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.activity.DownloadMgrService;
import com.obvanex.appcloud.core.appui.clazz.DownloadMgrScreen;
import com.obvanex.appcloud.core.appui.clazz.lyric.DownloadTask;
import com.obvanex.appcloud.net.NetFileInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 下载：添加下载任务、继续下载、打开下载管理；视图为下载条
 */
public final class Download_API extends BaseViewAPI {

	/** 所有下载任务 */
	public final ArrayList		tasks	= new ArrayList();

	private DownloadMgrScreen	screen;

	public Download_API( AppcloudActivity activity ) {
		super( activity, new Button( activity ), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_BOTTOM );
		( (Button)view ).setText( "下载管理" );
		view.setOnClickListener( v -> showManager() );
	}

	/**
	 * 添加并开始下载：{url, songId, songName, artist, title}；任务在UI线程加入列表
	 */
	@JavascriptInterface
	public final void add( String json ) throws Exception {
		final JSONObject song = new JSONObject( json );
		// getString throws when url is missing, so such a call adds no task.
		final String url = song.getString( "url" );
		final File dir = new File( activity.getFilesDir(), "download" );
		dir.mkdirs();
		// The file name is the URL's hash code in hex, so the same URL always maps to the same
		// file; a hash of -1, for example, gives the name ffffffff.
		final DownloadTask task = new DownloadTask( url, new File( dir, Integer.toHexString( url.hashCode() ) ), song.optString( "songId", null ), song.optString( "songName", null ), song.optString( "artist" ), song.optString( "title" ) );
		// 新任务从头下载，不续传以前留下的文件
		task.getFile().delete();
		activity.runOnUiThread( () -> {
			// tasks is a plain ArrayList, so it is changed only here on the UI thread.
			tasks.add( task );
			download( task );
		} );
	}

	/**
	 * 开始或从已保存的字节继续下载
	 */
	public final void download( DownloadTask task ) {
		// DownloadMgrService ignores the start when the task is already running; the list is
		// refreshed in either case.
		DownloadMgrService.start( new NetFileInfo( task, this::refreshList ) );
		refreshList();
	}

	/**
	 * 打开下载管理
	 */
	@JavascriptInterface
	public final void showManager() {
		activity.runOnUiThread( () -> {
			// Each call builds a new screen, and screen keeps the latest one so that refreshList
			// updates it.
			screen = new DownloadMgrScreen( activity );
			screen.show();
		} );
	}

	final void refreshList() {
		activity.runOnUiThread( () -> {
			if ( screen != null ) {
				screen.adapter.notifyDataSetChanged();
			}
		} );
	}
}
