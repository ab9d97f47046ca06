/*
 * Records a row's checked state in DownloadMgrScreen's static map under the position given at
 * construction. Each position keeps only its latest value.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.widget.CompoundButton;

/**
 * 记录该行的选中状态
 */
final class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final DownloadItemAdapter	adapter;

	final int					position;

	ItemCheckedListener( DownloadItemAdapter adapter, int position ) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
		DownloadMgrScreen.checkedStates.put( position, isChecked );
	}
}
