/*
 * Builds the whole page in code when the activity is created: a RelativeLayout root holding a
 * hidden full-screen mask, a top and a bottom stack of bars, and a ViewFlipper with one
 * AppcloudWebview placed between the stacks. The api manager, navigator, page context, toolbar
 * controller and layout style manager are created here and shared through public fields, which is
 * how the api classes reach one another. The order in onCreate matters, because later steps read
 * views and managers that earlier steps create.
 */
package com.obvanex.appcloud.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.obvanex.appcloud.core.appui.clazz.AppcloudWebview;
import com.obvanex.appcloud.core.appui.clazz.JsApiManager;
import com.obvanex.appcloud.core.layout.LayoutLoader;
import com.obvanex.appcloud.layoutstyle.DisplayUtil;
import com.obvanex.appcloud.layoutstyle.LayoutStyleManager;
import com.obvanex.appcloud.layoutstyle.ViewType;

/**
 * 应用入口：在代码中搭建页面，创建api、样式管理器，加载默认布局和起始页
 */
public class AppcloudActivity extends Activity {

	/**
	 * Default page, loaded when the launching intent carries no KEY_URL extra.
	 */
	public static final String	START_PAGE	= "file:///android_asset/index.html";

	public JsApiManager			appcloudViewManager;

	public Navigator			navigator;

	public PageContext			pageContext;

	public ToolbarController	toolbarController;

	public LayoutStyleManager	layoutStyleManager;

	/** 页面根布局，各api的视图都放在这里 */
	public RelativeLayout		pageLayout;

	/** 背景上的遮罩层 */
	public View					maskView;

	/** 顶部工具栏从上往下排列，底部工具栏从下往上排列 */
	public LinearLayout			topBars, bottomBars;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// Screen size is stored statically in DisplayUtil before any layout code runs.
		DisplayUtil.screenWidth = dm.widthPixels;
		DisplayUtil.screenHeight = dm.heightPixels;
		// LayoutLoader gets the asset manager first, since getLayout is called further down in
		// this method.
		LayoutLoader.init( getAssets() );
		pageLayout = new RelativeLayout( this );
		setContentView( pageLayout );
		maskView = new View( this );
		maskView.setVisibility( View.GONE );
		// Added first, so every later child of pageLayout is drawn above the mask.
		pageLayout.addView( maskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		// The bar stacks have to exist before between() is called, since it reads their generated
		// ids.
		topBars = bars( RelativeLayout.ALIGN_PARENT_TOP );
		bottomBars = bars( RelativeLayout.ALIGN_PARENT_BOTTOM );
		appcloudViewManager = new JsApiManager( this );
		navigator = new Navigator( this );
		final AppcloudWebview webview = new AppcloudWebview( this );
		final ViewFlipper container = new ViewFlipper( this );
		container.addView( webview );
		// The flipper's current child is the page's webview; Navigator and Webview_API fetch it
		// through pageContext.
		pageContext = new PageContext( new WebviewPanel( container ) );
		pageLayout.addView( container, between( new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) ) );
		toolbarController = new ToolbarController( this );
		layoutStyleManager = new LayoutStyleManager( this );
		appcloudViewManager.runAllOnUiThread();
		appcloudViewManager.registerJsInterfaces( webview );
		layoutStyleManager.setLayout( LayoutLoader.getLayout( "default_layout" ) );
		layoutStyleManager.loadLayoutAsync( LayoutLoader.getLayout( "default_layout" ) );
		// A new activity started by Navigator receives its target address here; any other launch
		// shows START_PAGE.
		final String url = getIntent().getStringExtra( ViewType.KEY_URL );
		webview.loadUrl( url != null ? url : START_PAGE );
	}

	/**
	 * Creates a vertical stack pinned by rule to the top or bottom of pageLayout, full width and
	 * as tall as its contents; the generated id lets between() place views relative to it.
	 */
	private LinearLayout bars( int rule ) {
		final LinearLayout bars = new LinearLayout( this );
		bars.setOrientation( LinearLayout.VERTICAL );
		bars.setId( View.generateViewId() );
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		lp.addRule( rule );
		pageLayout.addView( bars, lp );
		return bars;
	}

	/**
	 * 让视图占据顶部与底部工具栏之间的页面中部
	 */
	public final RelativeLayout.LayoutParams between( RelativeLayout.LayoutParams lp ) {
		// Needs topBars and bottomBars to be set already, so it only works after onCreate has made
		// them.
		lp.addRule( RelativeLayout.BELOW, topBars.getId() );
		lp.addRule( RelativeLayout.ABOVE, bottomBars.getId() );
		return lp;
	}

	@Override
	protected void onDestroy() {
		// Api cleanup runs before super.onDestroy.
		appcloudViewManager.destroyAll( this );
		super.onDestroy();
	}
}
