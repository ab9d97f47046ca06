/*
 * Tracks the photo grid's visible range while it scrolls and asks the adapter to load thumbnails
 * only once scrolling comes to rest, so rows that only pass by are not fetched.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.widget.AbsListView;

final class GridScrollListener implements AbsListView.OnScrollListener {

	final GridImageAdapter	adapter;

	GridScrollListener( GridImageAdapter adapter ) {
		this.adapter = adapter;
	}

	@Override
	public final void onScroll( final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount ) {
		// A reload is marked as pending only when the range actually changes.
		if ( ( firstVisibleItem != adapter.firstVisible ) || ( visibleItemCount != adapter.visibleCount ) ) {
			adapter.needsReload = true;
			adapter.firstVisible = firstVisibleItem;
			adapter.visibleCount = visibleItemCount;
		}
	}

	@Override
	public final void onScrollStateChanged( final AbsListView view, final int scrollState ) {
		if ( ( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ) && adapter.needsReload ) {
			adapter.loadPhotos( adapter.firstVisible, adapter.visibleCount );
			adapter.needsReload = false;
		}
	}
}
