/*
 * Handles a tap on a photo grid cell. The cell's JSON item decides whether the gallery opens at
 * that position or a page script is called with the position as its argument.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.obvanex.appcloud.layoutstyle.JsonHelper;

import org.json.JSONObject;

/**
 * GridView  子view点击事件监听器
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {

	final PhotoGridView	gridView;

	GridItemClickListener( PhotoGridView gridView ) {
		this.gridView = gridView;
	}

	@Override
	public final void onItemClick( final AdapterView parent, final View view, final int position, final long id ) {
		parent.setSelection( position );
		gridView.adapter.notifyDataSetChanged();
		final JSONObject item = (JSONObject)view.getTag();
		if ( item != null ) {
			final String href = JsonHelper.getString( item, "href", null );
			final String target = JsonHelper.getString( item, "target", null );
			// An empty or missing href opens the gallery. With an href such as showPhoto(1),
			// position 4 produces javascript:showPhoto(4). An href without a parenthesis does
			// nothing.
			if ( ( href == null ) || ( href.length() <= 0 ) ) {
				PhotoGridView.openGallery( gridView, position );
			} else {
				Log.i( "GridImage", "href:" + href );
				final int index = href.indexOf( "(" );
				if ( -1 != index ) {
					gridView.activity.navigator.open( "javascript:" + href.substring( 0, index + 1 ) + position + ")", target );
				}
			}
		}
	}
}
