/*
 * Holds one song download: a fixed URL, target file and song details, plus size, progress and
 * state fields that other code updates. Those mutable fields are volatile, so a write on one
 * thread is seen by readers on others. Each field is written separately, with no lock keeping them
 * consistent with one another.
 */
package com.obvanex.appcloud.core.appui.clazz.lyric;

import java.io.File;

/**
 * 一首歌的下载任务。状态：0 完成，1 暂停，2 下载中，3 失败
 */
public final class DownloadTask {

	private final String	url;

	private final File		file;

	private final String	songId;

	private final String	songName;

	private final String	artist;

	private final String	title;

	/**
	 * Zero until set, so any reader that divides by it has to handle zero.
	 */
	private volatile long	totalSize;

	private volatile long	downloadedSize;

	/**
	 * New tasks start in state 1.
	 */
	private volatile int	state	= 1;

	public DownloadTask( String url, File file, String songId, String songName, String artist, String title ) {
		this.url = url;
		this.file = file;
		this.songId = songId;
		this.songName = songName;
		this.artist = artist;
		this.title = title;
	}

	public final String getUrl() {
		return url;
	}

	public final File getFile() {
		return file;
	}

	public final String getSongId() {
		return songId;
	}

	public final String getSongName() {
		return songName;
	}

	public final String getArtist() {
		return artist;
	}

	public final String getTitle() {
		return title;
	}

	public final long getTotalSize() {
		return totalSize;
	}

	public final void setTotalSize( long totalSize ) {
		this.totalSize = totalSize;
	}

	public final long getDownloadedSize() {
		return downloadedSize;
	}

	public final void setDownloadedSize( long downloadedSize ) {
		this.downloadedSize = downloadedSize;
	}

	public final int getState() {
		return state;
	}

	public final void setState( int state ) {
		this.state = state;
	}
}
