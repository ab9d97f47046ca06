/*
 * Stand-in: ad services are not rebuilt here. The banner is a plain placeholder view that the
 * layout's adsview style shows or hides; it loads and shows no ads.
 */
package com.obvanex.appcloud.core.appui.api;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanex.appcloud.activity.AppcloudActivity;

/**
 * 广告条（占位）
 */
public final class ADViewAPI extends BaseViewAPI {

	public ADViewAPI( AppcloudActivity activity ) {
		super( activity, new TextView( activity ), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_BOTTOM );
		final TextView banner = (TextView)view;
		banner.setText( "AD" );
		banner.setGravity( Gravity.CENTER );
		banner.setBackgroundColor( Color.LTGRAY );
		banner.setTextColor( Color.BLACK );
	}
}
