/*
 * Base for apis that own one view on the page. The constructor stores the view hidden, together
 * with RelativeLayout params that carry one placement rule, and initOnUiThread later places it.
 * Top-aligned views go into the activity's top stack, bottom-aligned views are inserted at the
 * head of the bottom stack, and any other rule puts the view directly on pageLayout with its
 * params. setAttribute applies a style's visible flag, and fillRow rebuilds a row of labels and
 * buttons from JSON items.
 */
package com.obvanex.appcloud.core.appui.api;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.clazz.JsApi;
import com.obvanex.appcloud.layoutstyle.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在页面上拥有一个视图的api
 */
public class BaseViewAPI extends JsApi {

	public final View						view;

	/**
	 * Kept so a subclass can add more rules before initOnUiThread uses them; Gallery_API adds the
	 * between() rules this way.
	 */
	final RelativeLayout.LayoutParams	params;

	/**
	 * @param rule 视图在页面中的位置，RelativeLayout的规则，如ALIGN_PARENT_TOP
	 */
	public BaseViewAPI( AppcloudActivity activity, View view, int width, int height, int rule ) {
		super( activity );
		this.view = view;
		params = new RelativeLayout.LayoutParams( width, height );
		params.addRule( rule );
		// Views start gone and appear only when a style makes them visible.
		view.setVisibility( View.GONE );
	}

	/**
	 * 顶部、底部的视图各占一条，其余放在页面上
	 */
	@Override
	public void initOnUiThread() {
		if ( params.getRule( RelativeLayout.ALIGN_PARENT_TOP ) != 0 ) {
			// A set verb rule reads back nonzero, so this tests which edge the constructor's rule
			// chose.
			activity.topBars.addView( view, params.width, params.height );
		} else if ( params.getRule( RelativeLayout.ALIGN_PARENT_BOTTOM ) != 0 ) {
			// Index 0 is the top of the bottom stack, so each bottom view placed later sits above
			// the earlier ones; if the footer is placed before the menu, the menu ends up above
			// the footer.
			activity.bottomBars.addView( view, 0, new LinearLayout.LayoutParams( params.width, params.height ) );
		} else {
			activity.pageLayout.addView( view, params );
		}
	}

	/**
	 * 应用样式：visible不为false时显示
	 */
	public void setAttribute( JSONObject attrs ) {
		// A null attrs or a missing visible key shows the view; only visible false hides it.
		view.setVisibility( ( attrs == null ) || attrs.optBoolean( "visible", true ) ? View.VISIBLE : View.GONE );
	}

	/**
	 * 按内容重建一行：buttonType为0的是标签，其余是按钮，点击时打开其href
	 */
	public static void fillRow( LinearLayout row, JSONArray items ) {
		// The row's context must be the AppcloudActivity, or the cast throws.
		final AppcloudActivity activity = (AppcloudActivity)row.getContext();
		// Old children are dropped, so repeated calls replace the row rather than append to it;
		// null items leave the row empty.
		row.removeAllViews();
		for ( int i = 0; ( items != null ) && ( i < items.length() ); i++ ) {
			final JSONObject item = JsonHelper.getJSONObject( items, i );
			// A missing buttonType defaults to 1, so an item is a button unless buttonType is 0.
			final TextView child = JsonHelper.getInt( item, "buttonType", 1 ) == 0 ? new TextView( activity ) : new Button( activity );
			child.setText( JsonHelper.getString( item, "text", "" ) );
			final String href = JsonHelper.getString( item, "href", null );
			if ( ( child instanceof Button ) && ( href != null ) ) {
				final String target = JsonHelper.getString( item, "target", null );
				// href and target are captured per item; a null or empty target opens the link in
				// the current webview.
				child.setOnClickListener( v -> activity.navigator.open( href, target ) );
			}
			// In a horizontal row, zero width with weight 1 splits the width equally among the
			// items; in a vertical list each child takes the full width.
			row.addView( child, new LinearLayout.LayoutParams( row.getOrientation() == LinearLayout.HORIZONTAL ? 0 : LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1 ) );
		}
	}
}
