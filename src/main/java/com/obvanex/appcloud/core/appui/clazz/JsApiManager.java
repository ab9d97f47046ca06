/*
 * Creates one instance of every JavaScript-facing API for an activity and keeps them in a list. It
 * runs list-wide operations over that list: exposing the APIs to a WebView, posting per-API UI
 * work, destroying them, and routing text commands to the API whose interface name matches. The
 * public fields point at the same instances as the list, so native code can call an API directly
 * while scripts reach it by its interface name. The constructor's order fixes the order of
 * registration, UI tasks, destruction and the dispatch search.
 */
package com.obvanex.appcloud.core.appui.clazz;

import android.util.Log;
import android.webkit.WebView;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.api.ADViewAPI;
import com.obvanex.appcloud.core.appui.api.Activity_API;
import com.obvanex.appcloud.core.appui.api.Audio_API;
import com.obvanex.appcloud.core.appui.api.Camera_API;
import com.obvanex.appcloud.core.appui.api.CommentAPI;
import com.obvanex.appcloud.core.appui.api.Dialog_API;
import com.obvanex.appcloud.core.appui.api.Download_API;
import com.obvanex.appcloud.core.appui.api.EBook_API;
import com.obvanex.appcloud.core.appui.api.FooterPanelAPI;
import com.obvanex.appcloud.core.appui.api.Gallery_API;
import com.obvanex.appcloud.core.appui.api.HeaderPanelAPI;
import com.obvanex.appcloud.core.appui.api.LoadingBar_API;
import com.obvanex.appcloud.core.appui.api.LocalPreference_API;
import com.obvanex.appcloud.core.appui.api.MenuPanelAPI;
import com.obvanex.appcloud.core.appui.api.PlayListAPI;
import com.obvanex.appcloud.core.appui.api.PlayerPageAPI;
import com.obvanex.appcloud.core.appui.api.PopupWindow_API;
import com.obvanex.appcloud.core.appui.api.SharePanelAPI;
import com.obvanex.appcloud.core.appui.api.SideMenuAPI;
import com.obvanex.appcloud.core.appui.api.Splash_API;
import com.obvanex.appcloud.core.appui.api.UI_API;
import com.obvanex.appcloud.core.appui.api.UmengShare_API;
import com.obvanex.appcloud.core.appui.api.Util_API;
import com.obvanex.appcloud.core.appui.api.Video_API;
import com.obvanex.appcloud.core.appui.api.Voice_API;
import com.obvanex.appcloud.core.appui.api.Webview_API;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Appcloud javascript接口api管理器。负责管理所有appcloud api的创建、接口注册等工作
 */
public final class JsApiManager {

	/**
	 * Holds all created APIs in constructor order. Every loop in this class walks this list, so an
	 * API left out of it is never registered, destroyed or dispatched to.
	 */
	private final ArrayList	apis		= new ArrayList();

	public UI_API			uiApi;

	public Util_API			utilApi;

	public Audio_API			audioApi;

	public Webview_API		webviewApi;

	public Gallery_API		galleryApi;

	public Video_API			videoApi;

	public Camera_API			cameraApi;

	public EBook_API			ebookApi;

	public PopupWindow_API	popupWindowApi;

	public Activity_API		activityApi;

	public Dialog_API			dialogApi;

	public Splash_API			splashApi;

	public LoadingBar_API		loadingBarApi;

	public MenuPanelAPI		menuPanelApi;

	public FooterPanelAPI		footerPanelApi;

	public HeaderPanelAPI		headerPanelApi;

	public SharePanelAPI		sharePanelApi;

	public SideMenuAPI		sideMenuApi;

	public LocalPreference_API	localPreferenceApi;

	public ADViewAPI			adViewApi;

	public Voice_API			voiceApi;

	public PlayerPageAPI		playerPageApi;

	public PlayListAPI		playListApi;

	public CommentAPI			commentApi;

	public UmengShare_API		umengShareApi;

	public Download_API		downloadApi;

	private final HashMap		apiMap		= new HashMap();

	/**
	 * This activity is passed to every API constructor and is used to post UI tasks.
	 */
	public final AppcloudActivity	activity;

	public JsApiManager( AppcloudActivity mActivity ) {
		activity = mActivity;
		// Each API is assigned to its field and appended to the list. Both steps are needed for it
		// to be reachable from native code and from scripts.
		uiApi = new UI_API( activity );
		apis.add( uiApi );
		utilApi = new Util_API( activity );
		apis.add( utilApi );
		audioApi = new Audio_API( activity );
		apis.add( audioApi );
		webviewApi = new Webview_API( activity );
		apis.add( webviewApi );
		galleryApi = new Gallery_API( activity );
		apis.add( galleryApi );
		videoApi = new Video_API( activity );
		apis.add( videoApi );
		cameraApi = new Camera_API( activity );
		apis.add( cameraApi );
		ebookApi = new EBook_API( activity );
		apis.add( ebookApi );
		popupWindowApi = new PopupWindow_API( activity );
		apis.add( popupWindowApi );
		activityApi = new Activity_API( activity );
		apis.add( activityApi );
		dialogApi = new Dialog_API( activity );
		apis.add( dialogApi );
		splashApi = new Splash_API( activity );
		apis.add( splashApi );
		loadingBarApi = new LoadingBar_API( activity );
		apis.add( loadingBarApi );
		menuPanelApi = new MenuPanelAPI( activity );
		apis.add( menuPanelApi );
		footerPanelApi = new FooterPanelAPI( activity );
		apis.add( footerPanelApi );
		headerPanelApi = new HeaderPanelAPI( activity );
		apis.add( headerPanelApi );
		sharePanelApi = new SharePanelAPI( activity );
		apis.add( sharePanelApi );
		sideMenuApi = new SideMenuAPI( activity );
		apis.add( sideMenuApi );
		localPreferenceApi = new LocalPreference_API( activity );
		apis.add( localPreferenceApi );
		adViewApi = new ADViewAPI( activity );
		apis.add( adViewApi );
		voiceApi = new Voice_API( activity );
		apis.add( voiceApi );
		playerPageApi = new PlayerPageAPI( activity );
		apis.add( playerPageApi );
		playListApi = new PlayListAPI( activity );
		apis.add( playListApi );
		commentApi = new CommentAPI( activity );
		apis.add( commentApi );
		umengShareApi = new UmengShare_API( activity );
		apis.add( umengShareApi );
		downloadApi = new Download_API( activity );
		apis.add( downloadApi );
	}

	/**
	 * 以UI线程环境为每个API执行任务
	 */
	public final void runAllOnUiThread() {
		// Posts one task per API rather than one for all, so each runs as its own message on the
		// UI thread.
		for ( int i = 0; i < apis.size(); i++ ) {
			final ApcCloudJSAPI api = (ApcCloudJSAPI)apis.get( i );
			activity.runOnUiThread( new ApiUiTask( this, api ) );
		}
	}

	/**
	 * 注册api的javascript接口
	 *
	 * @param webview
	 */
	public final void registerJsInterfaces( WebView webview ) {
		for ( int i = 0; i < apis.size(); i++ ) {
			// Each API object becomes a JavaScript object named by its getInterfaceName.
			webview.addJavascriptInterface( apis.get( i ), ( (ApcCloudJSAPI)apis.get( i ) ).getInterfaceName() );
			Log.i( "js", "add jsObj " + apis.get( i ) + " " + ( (ApcCloudJSAPI)apis.get( i ) ).getInterfaceName() );
		}
	}

	/**
	 * 依次调用ApcCloudJSAPI里面的onDestroy方法
	 * @param mActivity
	 */
	public final void destroyAll( AppcloudActivity mActivity ) {
		// Calls onDestroy in construction order, passing the activity given here rather than the
		// field.
		for ( int i = 0; i < apis.size(); i++ ) {
			( (ApcCloudJSAPI)apis.get( i ) ).onDestroy( mActivity );
		}
	}

	/**
	 * 根据传入参数的格式判定是哪一个api里面的指令，
	 * 再调用该api的receiveOpt来处理该具体指令
	 * @param command
	 */
	public final void dispatchOpt( String command ) {
		String apiName = null;
		String opt = null;
		String optParam = null;
		// The expected command format is Api.operation("param"). For example, UI.show("abc") gives
		// apiName UI, opt show and optParam abc.
		int dotPos = command.indexOf( "." );
		int parenPos = command.indexOf( "(" );
		int quotesPos = command.indexOf( "\"" );
		// A command without a dot or an opening parenthesis is ignored.
		if ( ( dotPos < 0 ) || ( parenPos < 0 ) ) {
			return;
		}
		// A dot after the parenthesis makes substring throw, and catching that ends the dispatch.
		try {
			apiName = command.substring( 0, dotPos );
			opt = command.substring( dotPos + 1, parenPos );
			final String optPart = command.substring( parenPos );
			// The parameter is taken only when a quote appears after the first character. It is
			// found by trimming two characters from each end of the parenthesized part; otherwise
			// optParam stays null.
			if ( quotesPos > 0 ) {
				optParam = optPart.substring( 2, optPart.length() - 2 );
			}
		} catch ( Exception ex ) {
			return;
		}
		if ( ( apiName == null ) || ( apiName.length() == 0 ) ) {
			return;
		}
		if ( ( opt == null ) || ( opt.length() == 0 ) ) {
			return;
		}
		try {
			ApcCloudJSAPI target = null;
			for ( int i = 0; i < apis.size(); i++ ) {
				final ApcCloudJSAPI api = (ApcCloudJSAPI)apis.get( i );
				// Interface names match without regard to case, and the first match in list order
				// wins.
				if ( api.getInterfaceName().equalsIgnoreCase( apiName ) ) {
					target = api;
					break;
				}
			}
			if ( target == null ) {
				Log.i( "ClientUiControl", "receive opt did not get api by apiName:" + apiName );
				return;
			}
			target.receiveOpt( opt, optParam );
		} catch ( Exception e ) {
			Log.e( "ClientUiControl", "receive opt " + apiName + "." + opt + " failed", e );
		}
	}
}
