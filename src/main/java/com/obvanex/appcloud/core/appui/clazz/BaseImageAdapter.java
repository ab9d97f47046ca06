/*
 * Base for image grid adapters: holds the activity, the JSON array of items, the cell size, and a
 * map of in-flight image loads keyed by URL. The count and the items come straight from the array,
 * and a null array counts as empty. Subclasses record loads with addTask, which caps how many are
 * kept, and drop them with removeTask.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.widget.BaseAdapter;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.layoutstyle.JsonHelper;
import com.obvanex.appcloud.net.ImageLoadTask;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;

/**
 * 图片列表适配器的基类：数据、格子尺寸和按地址记录的加载任务
 */
public abstract class BaseImageAdapter extends BaseAdapter {

	protected final AppcloudActivity	context;

	protected int						itemWidth;

	protected int						itemHeight;

	protected JSONArray					dataArray;

	/** 正在加载的任务，按开始顺序 */
	private final LinkedHashMap			tasks	= new LinkedHashMap();

	public BaseImageAdapter( AppcloudActivity context ) {
		this.context = context;
	}

	public final void setItemSize( int width, int height ) {
		itemWidth = width;
		itemHeight = height;
	}

	public final void setData( JSONArray data ) {
		dataArray = data;
		notifyDataSetChanged();
	}

	public final void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataArray == null ? 0 : dataArray.length();
	}

	@Override
	public Object getItem( int position ) {
		return JsonHelper.getJSONObject( dataArray, position );
	}

	@Override
	public long getItemId( int position ) {
		return position;
	}

	public final boolean isLoading( String url ) {
		return tasks.containsKey( url );
	}

	/**
	 * 记录任务；超过max个时取消最早的
	 */
	public final void addTask( String url, ImageLoadTask task, int max ) {
		// Putting a URL that is already present replaces its task but keeps its original place, so
		// it still counts as one of the oldest.
		tasks.put( url, task );
		final Iterator it = tasks.values().iterator();
		// The iterator walks from oldest to newest; with max 3 and four tasks, the first one
		// started is cancelled and removed. With max 0, every task is cancelled, including the one
		// just added.
		while ( tasks.size() > max ) {
			( (ImageLoadTask)it.next() ).cancel( true );
			it.remove();
		}
	}

	public final void removeTask( String url ) {
		tasks.remove( url );
	}
}
