/*
 * Click listener for a download row's selection area that toggles that row's check box; it also
 * keeps the adapter and the row position alongside the holder.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.view.View;

/**
 * 点击选择区域时切换该行的CheckBox
 */
final class CheckLayoutClickListener implements View.OnClickListener {

	final DownloadItemAdapter	adapter;

	final DownloadItemHolder	holder;

	final int					position;

	CheckLayoutClickListener( DownloadItemAdapter adapter, DownloadItemHolder holder, int position ) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onClick( View v ) {
		holder.checkBox.toggle();
	}
}
