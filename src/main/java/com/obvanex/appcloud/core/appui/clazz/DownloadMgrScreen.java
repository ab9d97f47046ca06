/*
 * A dialog with an edit button above a list of download tasks, which DownloadItemAdapter fills.
 * The button flips edit mode and tells the adapter to redraw its rows. Per-row check states live
 * in a static map keyed by row position, which ItemCheckedListener writes. Being static, that map
 * is shared by every instance of the dialog.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvanex.appcloud.activity.AppcloudActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下载管理：下载列表和编辑按钮
 */
public final class DownloadMgrScreen extends Dialog {

	/** 按位置记录的选中状态 */
	public static final HashMap		checkedStates	= new HashMap();

	public final AppcloudActivity	activity;

	final LayoutInflater			inflater;

	final ArrayList					downloadTasks;

	boolean							editMode;

	public final DownloadItemAdapter	adapter;

	public final ListView			listView;

	public final Button				editButton;

	public DownloadMgrScreen( AppcloudActivity activity ) {
		super( activity );
		this.activity = activity;
		inflater = LayoutInflater.from( activity );
		// This is the download API's own list object, taken by reference and not copied, so
		// changes made through that API are seen here.
		downloadTasks = activity.appcloudViewManager.downloadApi.tasks;
		adapter = new DownloadItemAdapter( this );
		final LinearLayout layout = new LinearLayout( activity );
		layout.setOrientation( LinearLayout.VERTICAL );
		editButton = new Button( activity );
		editButton.setText( "编辑" );
		// Each tap flips editMode and then notifies the adapter, so every row is drawn again after
		// the mode changes.
		editButton.setOnClickListener( v -> {
			editMode = !editMode;
			adapter.notifyDataSetChanged();
		} );
		layout.addView( editButton );
		listView = new ListView( activity );
		listView.setAdapter( adapter );
		layout.addView( listView );
		setContentView( layout );
	}
}
