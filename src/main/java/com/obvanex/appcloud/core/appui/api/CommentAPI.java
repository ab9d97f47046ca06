/*
 * Comment bar: a bottom-aligned horizontal LinearLayout with one full-width text input, hidden
 * until a style shows it. It has no methods that script can call.
 */
package com.obvanex.appcloud.core.appui.api;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvanex.appcloud.activity.AppcloudActivity;

/**
 * 评论栏
 */
public final class CommentAPI extends BaseViewAPI {

	public CommentAPI( AppcloudActivity activity ) {
		super( activity, new LinearLayout( activity ), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_BOTTOM );
		( (LinearLayout)view ).addView( new EditText( activity ), new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
	}
}
