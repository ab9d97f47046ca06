/*
 * Feeds the download manager list from the screen's downloadTasks. Each row gets progress text and
 * a progress bar, a control button labelled by state, an edit-mode checkbox and the artist-title
 * name. Every bind attaches fresh listeners that carry the row's current position and task, so
 * taps act on what the row shows now. Checkbox state is read from DownloadMgrScreen.checkedStates.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvanex.appcloud.core.appui.clazz.lyric.DownloadTask;
import com.obvanex.appmill_s289.R;

/**
 * 下载管理中下载列表中Item的适配器
 */
public final class DownloadItemAdapter extends BaseAdapter {

	/**
	 * This is the owning screen. The adapter reads its task list, inflater, edit flag and activity
	 * through it.
	 */
	final DownloadMgrScreen	downloadMgr;

	public DownloadItemAdapter( DownloadMgrScreen downloadMgr ) {
		this.downloadMgr = downloadMgr;
	}

	@Override
	public final int getCount() {
		// A null task list counts as empty, so the list shows no rows.
		return this.downloadMgr.downloadTasks == null ? 0 : this.downloadMgr.downloadTasks.size();
	}

	@Override
	public final Object getItem( final int position ) {
		return this.downloadMgr.downloadTasks == null ? null : this.downloadMgr.downloadTasks.get( position );
	}

	@Override
	public final long getItemId( final int position ) {
		return position;
	}

	@Override
	public final View getView( final int position, final View convertView, final ViewGroup parent ) {
		DownloadItemHolder dItem;
		View view;
		// A row is inflated only when there is no view to recycle, and its child views are cached
		// in a holder stored as the tag. Recycled rows reuse that holder instead of looking the
		// views up again.
		if ( convertView == null ) {
			dItem = new DownloadItemHolder( this.downloadMgr );
			view = this.downloadMgr.inflater.inflate( R.layout.download_mgr_item, null );
			dItem.progressText = (TextView)view.findViewById( R.id.download_item_tv );
			dItem.checkBox = (CheckBox)view.findViewById( R.id.download_item_cb );
			dItem.progressBar = (ProgressBar)view.findViewById( R.id.download_progressBar1 );
			dItem.controlButton = (Button)view.findViewById( R.id.download_btn_control );
			dItem.checkboxLayout = (LinearLayout)view.findViewById( R.id.download_layout_checkbox );
			dItem.nameText = (TextView)view.findViewById( R.id.download_item_name );
			view.setTag( dItem );
		} else {
			view = convertView;
			dItem = (DownloadItemHolder)convertView.getTag();
		}
		final DownloadTask downloadTask = (DownloadTask)this.downloadMgr.downloadTasks.get( position );
		String progress;
		// A zero total would divide by zero, so it shows 0%. Otherwise, for example, 512 of 2048
		// bytes gives 512*100/2048 = 25%.
		if ( downloadTask.getTotalSize() == 0 ) {
			progress = "0%";
		} else {
			progress = ( downloadTask.getDownloadedSize() * 100 ) / downloadTask.getTotalSize() + "%";
		}
		dItem.progressText.setText( progress );
		dItem.progressBar.setMax( (int)downloadTask.getTotalSize() );
		dItem.progressBar.setProgress( (int)downloadTask.getDownloadedSize() );
		// The state picks the button label and is also handed to DownloadButtonListener, which
		// acts on the same numbers.
		final int action = downloadTask.getState();
		switch ( action ) {
			case 0 :
				dItem.controlButton.setText( R.string.download_play );
				break;
			case 1 :
				dItem.controlButton.setText( R.string.download_go_on );
				break;
			case 2 :
				dItem.controlButton.setText( R.string.download_cancel );
				break;
			case 3 :
				// A failed download keeps its percentage but adds a failure note, and its button
				// resumes like state 1.
				dItem.progressText.setText( progress + "(下载失败)" );
				dItem.controlButton.setText( R.string.download_go_on );
				break;
		}
		dItem.nameText.setText( downloadTask.getArtist() + "-" + downloadTask.getTitle() );
		if ( this.downloadMgr.editMode ) {
			boolean flag = false;
			// A missing or non-Boolean entry for this position is treated as unchecked.
			try {
				flag = (Boolean)DownloadMgrScreen.checkedStates.get( position );
			} catch ( final Exception e ) {
				flag = false;
			}
			// 复用的行还带着旧位置的监听，先去掉再设置选中状态
			dItem.checkBox.setOnCheckedChangeListener( null );
			dItem.checkBox.setChecked( flag );
		}
		// The checkbox area is shown only in edit mode, while the listeners below are rebound on
		// every row.
		dItem.checkboxLayout.setVisibility( this.downloadMgr.editMode ? View.VISIBLE : View.GONE );
		// 选择CheckBox的点击事件
		dItem.checkboxLayout.setOnClickListener( new CheckLayoutClickListener( this, dItem, position ) );
		// CheckBox的click 事件
		dItem.checkBox.setOnCheckedChangeListener( new ItemCheckedListener( this, position ) );
		// 不同状态Button 的点击时间
		dItem.controlButton.setOnClickListener( new DownloadButtonListener( this, action, downloadTask ) );
		return view;
	}
}
