/*
 * Shows or hides the header, footer, menu, share and side-menu panels held by the JsApiManager,
 * but only for view types that the current layout styles include. The panel for a type is found by
 * its offset from ViewType.HEADER.
 */
package com.obvanex.appcloud.activity;

import android.view.View;

import com.obvanex.appcloud.core.appui.api.BaseViewAPI;
import com.obvanex.appcloud.core.appui.clazz.JsApiManager;
import com.obvanex.appcloud.layoutstyle.ViewStyle;
import com.obvanex.appcloud.layoutstyle.ViewType;

import java.util.Map;

/**
 * 显示或隐藏当前样式中的工具栏
 */
public final class ToolbarController {

	final AppcloudActivity	activity;

	public ToolbarController( AppcloudActivity activity ) {
		this.activity = activity;
	}

	/**
	 * HEADER..SIDE_MENU类型对应的工具栏
	 */
	public final BaseViewAPI panel( int type ) {
		final JsApiManager m = activity.appcloudViewManager;
		// The array order has to match the ViewType order from HEADER to SIDE_MENU, so HEADER maps
		// to index 0 and SIDE_MENU to index 4.
		final BaseViewAPI[] panels = { m.headerPanelApi, m.footerPanelApi, m.menuPanelApi, m.sharePanelApi, m.sideMenuApi };
		return panels[type - ViewType.HEADER];
	}

	/**
	 * 显示时按样式的visible，与BaseViewAPI.setAttribute相同
	 */
	public final void update( final boolean hidden ) {
		activity.runOnUiThread( () -> {
			// Works on a copy of the current styles; a type without a style keeps its panel as it
			// is.
			final Map styles = activity.layoutStyleManager.copyCurrentStyles();
			for ( int i = ViewType.HEADER; i <= ViewType.SIDE_MENU; i++ ) {
				if ( styles.containsKey( i ) ) {
					if ( hidden ) {
						panel( i ).view.setVisibility( View.GONE );
					} else {
						// Showing reapplies each style's attributes, so a panel whose style says
						// visible false stays hidden.
						panel( i ).setAttribute( ( (ViewStyle)styles.get( i ) ).getAttributes() );
					}
				}
			}
		} );
	}
}
