/*
 * A full-size photo grid built from a LayoutConfig. The constructor sets columns, spacing,
 * visibility and cell size, then hands the config data to a GridImageAdapter flagged to reload its
 * visible cells. Taps go to GridItemClickListener, which uses openGallery to show the same page's
 * photos in a new AppcloudActivity.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.config.LayoutConfig;
import com.obvanex.appcloud.layoutstyle.DisplayUtil;
import com.obvanex.appcloud.layoutstyle.ViewType;
import com.obvanex.appmill_s289.R;

/**
 * 图片网格浏览控件
 */
public final class PhotoGridView extends GridView {

	GridImageAdapter		adapter;

	AppcloudActivity		activity;

	public LayoutConfig	config;

	public PhotoGridView( Context context, LayoutConfig config ) {
		super( context );
		this.config = config;
		activity = (AppcloudActivity)context;
		setOnItemClickListener( new GridItemClickListener( this ) );
		adapter = new GridImageAdapter( activity );
		setAdapter( adapter );
		setVisibility( config.visible ? View.VISIBLE : View.GONE );
		setBackgroundDrawable( null );
		setSelector( R.drawable.sharder );
		setNumColumns( config.numColumns );
		setVerticalSpacing( 5 );
		setHorizontalSpacing( 5 );
		// Cell size divides the screen width among the columns after subtracting (numColumns+1)
		// gaps. For example, 480 pixels and 3 columns give a width of (480-20)/3 = 153 and a
		// height of (480-12)/3 = 156. Zero or fewer columns skip this step and avoid dividing by
		// zero.
		if ( config.numColumns > 0 ) {
			adapter.setItemSize( ( DisplayUtil.screenWidth - ( config.numColumns + 1 ) * 5 ) / config.numColumns, ( DisplayUtil.screenWidth - ( config.numColumns + 1 ) * 3 ) / config.numColumns );
		}
		// Makes the next getView rebind the grid and load the visible photos.
		adapter.requestRefresh();
		adapter.setData( config.data );
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT );
		lp.addRule( RelativeLayout.CENTER_VERTICAL );
		setLayoutParams( lp );
	}

	/**
	 * 以当前页面地址打开图片浏览页，并定位到所点击的位置
	 */
	static void openGallery( PhotoGridView gridView, int position ) {
		final Intent intent = new Intent();
		intent.setClass( gridView.activity, AppcloudActivity.class );
		String url = ( (AppcloudWebview)gridView.activity.pageContext.webviewPanel.webviewContainer.getCurrentView() ).getUrl();
		// Falls back to the page URL when the current web view reports no URL.
		final String pageUrl = url == null ? ( (AppcloudWebview)gridView.activity.pageContext.webviewPanel.webviewContainer.getCurrentView() ).getPageUrl() : url;
		intent.putExtra( ViewType.KEY_FROM_GRID, true );
		// The new activity gets a flag marking it as opened from the grid, the page address with
		// the gallery suffix, and the tapped position.
		intent.putExtra( ViewType.KEY_URL, pageUrl + ViewType.URL_SUFFIX );
		intent.putExtra( ViewType.KEY_POSITION, position );
		gridView.activity.startActivity( intent );
		gridView.activity.overridePendingTransition( android.R.anim.slide_in_left, android.R.anim.slide_out_right );
	}

	public final void refreshItems() {
		if ( adapter != null ) {
			adapter.refresh();
		}
	}

}
