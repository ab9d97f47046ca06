/*
 * Downloads one DownloadTask on the calling thread, resuming from the bytes already in its file,
 * and calls onChange after each chunk and once at the end. cancel() only sets a flag; a cancelled
 * run leaves the task state alone, success sets 0 and failure sets 3.
 */
package com.obvanex.appcloud.net;

import com.obvanex.appcloud.activity.DownloadMgrService;
import com.obvanex.appcloud.core.appui.clazz.lyric.DownloadTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个正在进行的下载：HTTP GET，从已保存的字节继续，写入任务的文件
 */
public final class NetFileInfo implements Runnable {

	public final DownloadTask	task;

	/** 大小或状态变化时调用 */
	public final Runnable		onChange;

	private volatile boolean	cancelled;

	public NetFileInfo( DownloadTask task, Runnable onChange ) {
		this.task = task;
		this.onChange = onChange;
	}

	public final void cancel() {
		cancelled = true;
	}

	@Override
	public final void run() {
		HttpURLConnection conn = null;
		try {
			long done = task.getFile().length();
			conn = (HttpURLConnection)new URL( task.getUrl() ).openConnection();
			if ( done > 0 ) {
				// For example, 5000 saved bytes send "bytes=5000-", and a 206 reply with 5000 more
				// bytes gives a total of 10000.
				conn.setRequestProperty( "Range", "bytes=" + done + "-" );
			}
			final int code = conn.getResponseCode();
			if ( code == HttpURLConnection.HTTP_OK ) {
				// A 200 means the whole file is being resent, so the count restarts and the file
				// below is overwritten rather than appended to.
				done = 0;
			} else if ( code != HttpURLConnection.HTTP_PARTIAL ) {
				throw new IOException( "HTTP " + code );
			}
			// 长度未知时，下载完成后总大小为已保存的字节数
			final long length = conn.getContentLengthLong();
			task.setTotalSize( length < 0 ? 0 : done + length );
			task.setDownloadedSize( done );
			try ( InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream( task.getFile(), done > 0 ) ) {
				final byte[] buf = new byte[8192];
				int n;
				// Each chunk is read before the flag is checked, so the chunk read just after a
				// cancel is dropped.
				while ( ( ( n = in.read( buf ) ) > 0 ) && !cancelled ) {
					out.write( buf, 0, n );
					done += n;
					task.setDownloadedSize( done );
					onChange.run();
				}
			}
			if ( !cancelled ) {
				if ( length < 0 ) {
					task.setTotalSize( done );
				}
				task.setState( 0 );
			}
		} catch ( Exception e ) {
			if ( !cancelled ) {
				task.setState( 3 );
			}
		} finally {
			if ( conn != null ) {
				conn.disconnect();
			}
			// This runs on success, failure and cancel alike.
			DownloadMgrService.finished( this );
			onChange.run();
		}
	}
}
