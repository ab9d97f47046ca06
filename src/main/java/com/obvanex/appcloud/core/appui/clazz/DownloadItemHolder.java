/*
 * Caches the views of one download list row together with a link back to its DownloadMgrScreen;
 * every field except that link is filled in after construction.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载列表一行的视图
 */
final class DownloadItemHolder {

	final DownloadMgrScreen	downloadMgr;

	TextView				progressText;

	CheckBox				checkBox;

	ProgressBar				progressBar;

	Button					controlButton;

	LinearLayout			checkboxLayout;

	TextView				nameText;

	DownloadItemHolder( DownloadMgrScreen downloadMgr ) {
		this.downloadMgr = downloadMgr;
	}
}
