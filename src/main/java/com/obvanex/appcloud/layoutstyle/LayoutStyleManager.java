/*
 * Turns layout JSON into per-view style records and pushes them onto the activity's panels,
 * gallery, background, audio, video, ads, comment bar and downloader. A layout string goes through
 * updateAttributes, which fills a map keyed by view type with ViewStyle objects. Each section the
 * new layout names is merged over what the map already holds, and a missing section is dropped
 * unless its style is marked singleton. setLayout rebuilds the static cachedStyles under the class
 * lock, while applyStyleArray and the async loaders fill the instance styleMap that applyStyles
 * later reads. applyStyles posts most view updates to the UI thread as runnables.
 */
package com.obvanex.appcloud.layoutstyle;

import android.util.Log;

import com.obvanex.appcloud.activity.AppcloudActivity;
import com.obvanex.appcloud.core.appui.api.Audio_API;
import com.obvanex.appcloud.core.appui.api.BaseViewAPI;
import com.obvanex.appcloud.core.appui.api.Gallery_API;
import com.obvanex.appcloud.core.appui.api.SideMenuAPI;
import com.obvanex.appcloud.core.appui.api.ToolPanelAPI;
import com.obvanex.appcloud.core.appui.beans.LayoutBean;
import com.obvanex.appcloud.core.appui.clazz.JsApi;
import com.obvanex.appcloud.core.appui.clazz.JsApiManager;
import com.obvanex.appcloud.core.layout.LayoutLoader;
import com.obvanex.appcloud.core.layout.VideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LayoutStyleManager {
    
    /**
     * Static, so every instance shares this cache. setLayout, copyCachedStyles,
     * getContentUpdateUrl and updateAudio touch it only while holding the static lock.
     */
    private static Map cachedStyles = new HashMap();
    
    /**
     * Top-level JSON keys that updateAttributes looks for; ATTRIBUTES_KEY is also the wrapper key
     * under which content arrays, ads objects and downloader objects are stored, and applyStyles
     * reads them back through it.
     */
    public static String ATTRIBUTES_KEY = "attributes";
    public static String BUTTON_KEY = "button";
    public static String TOOLBAR_KEY = "toolbar";
    public static String CONTENT_KEY="content";
    public static String LABEL_KEY="label";
    public static String AUDIO_KEY="audio";
    public static String GALLERY_KEY = "gallery";
    public static String BGIMAGE_KEY = "bgimage";
    public static String MASK_KEY = "mask";
    public static String WEBVIEW_KEY = "webview";
    public static String ADSVIEW_KEY = "adsview";
    public static String VIDEO_KEY = "video";
    public static String CONFIG_KEY = "config";
    /**
     * Boolean attribute read by isSingleton; a style flagged with it stays in the map when a later
     * layout leaves out its section.
     */
    private static String SINGLETON_KEY = "singleton";
    public static String SLIDE_KEY = "slide";
	public static String COMMENTBAR_KEY = "commentBar";
	public static  int sequence =0;
	
	public static String DOWNLOADERVIEW_KEY = "downloaderview";
	
	
    /**
     * Styles this instance applies to its own views, keyed by view type integer with ViewStyle
     * values; applyStyleArray replaces it and applyStyles, invokeGpsCallback and copyCurrentStyles
     * read it.
     */
    Map styleMap = new HashMap();
    
    /**
     * Shared across all instances; holds the last non-null layout passed to setLayout.
     */
    private static LayoutBean currentLayout;
    
    AppcloudActivity activity;
    
    /**
     * Taken from the activity once in the constructor, so getViewByType and applyStyles resolve
     * panels through the manager that existed at that moment.
     */
    JsApiManager viewManager;
    // 所有实例共用，与静态的cachedStyles一致；静态的synchronized方法也锁它
    static final Object lock = LayoutStyleManager.class;
    // 异步加载任务
    StyleLoadTask loadTask = null;
    
    private final String TAG = "LayoutStyle";
    
    public LayoutStyleManager(AppcloudActivity activity) {
        super();
        this.activity = activity;
        this.viewManager = activity.appcloudViewManager;
    }
    
    /**
     * Maps the header, footer, menu, share and side-menu types to their panel API; any other type
     * returns null.
     */
    private JsApi getViewByType(int type) {
    	BaseViewAPI api = null;
        if (type == ViewType.HEADER) {
            api = viewManager.headerPanelApi;
        } else if (type == ViewType.FOOTER) {
            api = viewManager.footerPanelApi;
        } else if (type == ViewType.MENU) {
            api = viewManager.menuPanelApi;
        } else if (type == ViewType.SHARE) {
            api = viewManager.sharePanelApi;
        } else if (type == ViewType.SIDE_MENU) {
            api = viewManager.sideMenuApi;
        }
        return api;
    }
    
    /**
     * A null style, or one with no attributes, counts as not singleton, so the removal paths in
     * updateAttributes and parseToolbar drop it.
     */
    private static boolean isSingleton(ViewStyle style) {
    	
    	if(style == null)
    		return false;
    	
        JSONObject attrs = style.getAttributes();
        if (attrs != null) {
            return attrs.optBoolean(SINGLETON_KEY);
        }
        return false;
    }
    
    /**
     * Copies each entry by calling clone on its ViewStyle, with keys cast to Integer; if any cast
     * or clone throws, the stack trace is printed and the entries copied so far are returned, so a
     * failure yields a partial map rather than null.
     */
    private static Map copyStyles(Map src) {
        Map copy = new HashMap();
        try {
	        if (src != null) {
	            Iterator it = src.keySet().iterator();
	            while(it.hasNext()) {
	                Integer key = (Integer)it.next();
	                ViewStyle value = (ViewStyle)src.get(key);
	                copy.put(key, value.clone());
	            }
	        }
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        return copy;
    }
    
    /**
     * Merges an array of style objects into dest and returns dest itself. Each element picks its
     * slot by type, creating an empty ViewStyle when needed, and its attributes win over earlier
     * ones. An exception stops the loop and leaves the elements already handled in place.
     */
    private static Map parseStyles(Map dest, JSONArray attrs) {
    	
    	try {
	        if (attrs != null) {
	            for (int i = 0; i < attrs.length(); i++) {
	                JSONObject json = JsonHelper.getObjectAt(attrs, i);
	                // identifier takes priority; when it is absent the type field is used, and if
	                // both are absent the entry lands in slot 0.
	                int type = JsonHelper.getInt(json, "identifier", -1);
	                if (type == -1) {
	                	type = JsonHelper.getInt(json, "type", 0);
	                }
	                
	                if (!dest.containsKey(type)) {
	                    ViewStyle style = new ViewStyle();
	                    dest.put(type, style);
	                }
	                
	                // 如果有content， 要解析content
	                if (json.has(CONTENT_KEY)) {
		                JSONArray array = JsonHelper.getArray(json, CONTENT_KEY);
		                parseSubViews(dest, type, array);
		                json.remove(CONTENT_KEY);
		                
		                // 解析完SubView后删掉content，再合并到style中
	                }
	                
	                // New JSON wins: mergeAttributes only adds keys from the stored attributes
	                // that this element does not already set.
	                JSONObject dJson = mergeAttributes(((ViewStyle)dest.get(type)).getAttributes(), json);
	                ((ViewStyle)dest.get(type)).setAttributes(dJson);
	            }
	        }
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	
        return dest;
    }
    
    /**
     * Copies into dest each key of src that dest lacks and returns dest, which is changed in
     * place. If dest is null, src is returned; if src is null, dest is returned unchanged. For
     * example, src {color:red, size:12} and dest {color:blue} give {color:blue, size:12}. A key
     * that fails to copy is printed and skipped.
     */
    private static JSONObject mergeAttributes(JSONObject src, JSONObject dest) {
        JSONObject result = dest;
        
        // 把src中dest没有的属性合并到dest中
        if (src != null) {
            if (dest == null) {
                result = src;
            }
            else {
                JSONArray array = src.names();
                for (int i = 0; array != null && i < array.length(); i++) {
                	try {
	                    if (!dest.has(array.getString(i))) {
	                        dest.put(array.getString(i), src.get(array.getString(i)));
	                    }
                	}
                	catch (JSONException e) {
                		e.printStackTrace();
                	}
                }
            }
            
        }

        return result;
    }
    
    // 解析样式数组并在UI线程更新工具栏
    static void applyStyleArray(LayoutStyleManager manager, JSONArray attrs, Map src) {
        // parseStyles fills and returns src itself, so styleMap becomes that same map object and
        // later edits to either are shared.
        manager.styleMap = parseStyles(src, attrs);
        // The loop bound includes SIDE_MENU, so one ToolbarStyleRunnable is posted for each type
        // from HEADER to SIDE_MENU that has a style.
        for (int i = ViewType.HEADER; i < ViewType.SIDE_MENU + 1; i++) {
            if (manager.styleMap.containsKey(i)) {
                ViewStyle style = (ViewStyle)manager.styleMap.get(i);
                JSONObject attributes = style.getAttributes();
                JSONArray content = style.getContent();
                JsApi api = manager.getViewByType(i);
                manager.activity.runOnUiThread(new ToolbarStyleRunnable(manager, api, attributes, content));
            }
        }
    }
    
    /**
     * Stores each content element as a sub view of the style in slot type, keyed by viewId. A new
     * viewId starts from a template chosen by buttonType, and a known viewId is merged over its
     * stored JSON. The incoming element always wins on shared keys.
     */
    private static void parseSubViews(Map dest, int type, JSONArray array) throws JSONException {
    	
        //如果是2， 使用button的样式查找子view
    	if (array != null) {
	        for (int i = 0; i < array.length(); i++) {
	            JSONObject json = array.getJSONObject(i);
	            if (json != null) {
	            	
	            	// !!! 采用viewId模式
	            	JSONObject dJson = null;
	                // A missing viewId falls back to the 1-based position, so the third element
	                // without one becomes viewId 3.
	                int viewId = JsonHelper.getInt(json, "viewId", i + 1);
	                int buttonType = JsonHelper.getInt(json,"buttonType",1);
	                
	                // Template choice: buttonType 0 uses the label style of this type, 2 uses the
	                // button style kept under ViewType.BUTTON, and anything else, including the
	                // default 1, uses this type's own button style.
	                if (!((ViewStyle)dest.get(type)).getSubViews().containsKey(viewId)) {
	                	if (buttonType == 0) {
	                		dJson = mergeAttributes(((ViewStyle)dest.get(type)).getLabelStyle(), json);
	                	}else if(buttonType ==2){
	                		dJson = mergeAttributes(((ViewStyle)dest.get(ViewType.BUTTON)).getButtonStyle(), json);
	                	}	
	                	else {
	                		dJson = mergeAttributes(((ViewStyle)dest.get(type)).getButtonStyle(), json);
	                	}
	                }
	                else {
	                	dJson = mergeAttributes((JSONObject)((ViewStyle)dest.get(type)).getSubViews().get(viewId), json);
	                }
	                
	                ((ViewStyle)dest.get(type)).getSubViews().put(viewId, dJson);
	            }
	        }
    	}
    }

    /**
     * Thin wrapper over updateAttributes that takes no lock, so the caller must own destStyles.
     */
    static void parseLayout(Map destStyles, LayoutBean layout) {
        updateAttributes(destStyles, layout);
    }
    
    /**
     * Without a toolbar object, every non-singleton toolbar style is removed. With one, each entry
     * inside it is merged into its slot, and then toolbar types not named in it are removed unless
     * singleton. Any exception is only logged.
     */
    private static void parseToolbar(Map destStyle, JSONObject jsonObj){
    	if (!jsonObj.has(TOOLBAR_KEY)) {
    		// 如果没有toolbar属性, 清除非singleton的工具栏样式
    		for (int i = ViewType.HEADER; i < ViewType.SIDE_MENU+1; i++) {
    			
    			if (destStyle.containsKey(i) && !isSingleton((ViewStyle)destStyle.get(i))) {
    				destStyle.remove(i);
    			}
    		}
    	}
    	else {
    		try{
	    		List types = new ArrayList();
	    		JSONObject toolbar=JsonHelper.getObject(jsonObj, TOOLBAR_KEY);
                Iterator itToolbar = toolbar.keys();
                while (itToolbar.hasNext()) {
                    Object objToolbar = itToolbar.next();
                    JSONObject jsonToolbar= JsonHelper.getObject(toolbar, objToolbar.toString());
	    		
                    // identifier is preferred over type, and both missing gives -1, so such an
                    // entry is stored and listed under slot -1.
                    int type = JsonHelper.getInt(jsonToolbar, "identifier", -1);
                    if (type < 0) {
                        type = JsonHelper.getInt(jsonToolbar, "type", -1);
                    }
                    Log.i("LayoutStyle", "identifier:"+type);
                    // Collected so the pruning pass below can tell which toolbar types this layout
                    // still names.
                    types.add(type);
                    
	                if (!destStyle.containsKey(type)) {
	                    ViewStyle style = new ViewStyle();
	                    destStyle.put(type, style);
	                }
	                
	                // 如果有content， 要解析content
	                JSONArray array = JsonHelper.getArray(jsonToolbar, CONTENT_KEY);
	                if (jsonToolbar.has(CONTENT_KEY) && array != null) {
		                
		                parseSubViews(destStyle, type, array);
		                
		                // 解析完SubView后删掉content，再合并到style中
		                jsonToolbar.remove(CONTENT_KEY);
	                }

	                JSONObject dJson = mergeAttributes(((ViewStyle)destStyle.get(type)).getAttributes(), jsonToolbar);
	                ((ViewStyle)destStyle.get(type)).setAttributes(dJson);
    			}
    			
                // 清除
    			for (int i = ViewType.HEADER; i < ViewType.SIDE_MENU+1; i++) {
	                // This pruning runs only when every entry above parsed; an exception jumps to
	                // the catch and leaves stale toolbar styles in place.
	                if (destStyle.containsKey(i)) {
	                	if (!types.contains(Integer.valueOf(i)) && !isSingleton((ViewStyle)destStyle.get(i))) {
	                		
	                			destStyle.remove(i);
		                }
	                }
	            }

    		}
    		catch (Exception e) {
    			Log.i("LayoutStyle","parseToolbar 异常");
    		}
    	}
    }
    
    
    
    
    /**
     * Static synchronized, so it holds the same class lock as setLayout. Returns the url_contupd
     * value from the cached config attributes, or null when there is no config style or no such
     * key.
     */
    public static synchronized String getContentUpdateUrl() {
        if (cachedStyles.containsKey(ViewType.CONFIG)) {
            JSONObject config = ((ViewStyle)cachedStyles.get(ViewType.CONFIG)).getAttributes();
            if (config != null && config.has("url_contupd")) {
                return JsonHelper.getString(config, "url_contupd", null);
            }
        }
        return null;
    }
    
    // 更新子view的属性并在UI线程刷新工具栏内容
    static void updateSubViews(LayoutStyleManager manager, JSONArray array, Map styles) {
        // Each element is handled in its own try, so one bad element is printed and skipped while
        // the rest are still applied.
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = JsonHelper.getObjectAt(array, i);
            try {
                if (json != null) {
                    // context and viewId both default to 0 when absent, unlike parseSubViews,
                    // where viewId falls back to the position.
                    int context = JsonHelper.getInt(json, "context", 0);
                    int viewId = JsonHelper.getInt(json, "viewId", 0);
                    // Numeric text for header sub view 2 is a praise count. It goes to the gallery
                    // when its single-picture flag is set, and otherwise triggers a toolbar
                    // update.
                    if (context == ViewType.HEADER && viewId == 2) {
                        String text = json.optString("text");
                        if (text.length() > 0 && ViewType.isNumeric(text)) {
                            if (manager.activity.appcloudViewManager.galleryApi.isViewSinglePicFlag()) {
                                manager.activity.appcloudViewManager.galleryApi.mGalleryManager.setPraiseNum(text);
                            } else {
                                manager.activity.toolbarController.update(false);
                            }
                        }
                    }
                    JSONObject dJson;
                    // Same template rule as parseSubViews: buttonType 0 takes the label style, 2
                    // takes the BUTTON slot's button style, and any other value takes this
                    // context's button style, unless the viewId already exists.
                    if (!((ViewStyle)styles.get(context)).getSubViews().containsKey(viewId)) {
                        int buttonType = JsonHelper.getInt(json, "buttonType", 1);
                        if (buttonType == 0) {
                            dJson = mergeAttributes(((ViewStyle)styles.get(context)).getLabelStyle(), json);
                        } else if (buttonType == 2) {
                            dJson = mergeAttributes(((ViewStyle)styles.get(ViewType.BUTTON)).getButtonStyle(), json);
                        } else {
                            dJson = mergeAttributes(((ViewStyle)styles.get(context)).getButtonStyle(), json);
                        }
                    } else {
                        dJson = mergeAttributes((JSONObject)((ViewStyle)styles.get(context)).getSubViews().get(viewId), json);
                    }
                    ((ViewStyle)styles.get(context)).getSubViews().put(viewId, dJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After merging, the content of each stored toolbar type in the loop's range is re-posted
        // through a ToolbarContentRunnable on the UI thread.
        for (int i = ViewType.HEADER; i < ViewType.SIDE_MENU; i++) {
            if (styles.containsKey(i)) {
                JSONArray content = ((ViewStyle)styles.get(i)).getContent();
                JsApi api = manager.getViewByType(i);
                manager.activity.runOnUiThread(new ToolbarContentRunnable(manager, api, content));
            }
        }
    }
    
    
    
    
    
    
    /**
     * Applies one layout to destStyles section by section: buttons, label, toolbar, audio,
     * gallery, mask, background, webview, video, ads, config, comment bar and downloader. Each
     * section has its own try, so a malformed section is logged and the later ones still run.
     * Sections present in the JSON are merged over the existing styles. Absent ones are mostly
     * removed unless marked singleton.
     */
    private static void updateAttributes(Map destStyles, LayoutBean layout) {
    	
        JSONObject jsonObj = null;
        // If the layout JSON cannot be parsed, including when layout is null, the loop switches to
        // the layout named default_layout and tries again; it exits only once a JSONObject has
        // been built.
        while (true) {
            Log.i("LayoutStyle", "开始更新属性");
            try {
                jsonObj = new JSONObject(layout.getJson());
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e("LayoutStyle", "parse error " + (layout == null ? "null" : layout.getJson()));
                jsonObj = null;
            }
            
            if (jsonObj != null) {
                break;
            }
            jsonObj = new JSONObject();
            layout = LayoutLoader.getLayout("default_layout");
        }
        
        // 更新按钮
        parseButtons(destStyles, jsonObj);
        
        // 更新label
        try{
	        // A label object is filed by identifier, falling back to context, and merged into that
	        // slot's label style, with the new values winning.
	        if(jsonObj.has(LABEL_KEY)){
	        	JSONObject jsonLabel=JsonHelper.getObject(jsonObj, LABEL_KEY);
	        	if(jsonLabel!=null){
	        		// Both keys missing gives -1, and the label style is then stored in slot -1.
	        		int type=JsonHelper.getInt(jsonLabel, "identifier", -1);
	        		if(type<0){
	        			type=JsonHelper.getInt(jsonLabel, "context", -1);
	        		}
	        		if (!destStyles.containsKey(type)) {
	                    ViewStyle style = new ViewStyle();
	                    destStyles.put(type, style);
	                }
	        		JSONObject dJson = mergeAttributes(((ViewStyle)destStyles.get(type)).getLabelStyle(), jsonLabel);
                    ((ViewStyle)destStyles.get(type)).setLabelStyle(dJson);
	        	}
	        }
        } catch(Exception e) {
        	 e.printStackTrace();
        }
        

        // 解析toolbar
        parseToolbar(destStyles, jsonObj);
         
        // 更新player
        // 把attributes和content分别保存到style中
        try {
        	
	        // Absent audio: a singleton audio style is kept as is, and any other audio style is
	        // removed.
	        if (!jsonObj.has(AUDIO_KEY)) {
	        	
	            if (destStyles.containsKey(ViewType.AUDIO)) {
	            	if (isSingleton((ViewStyle)destStyles.get(ViewType.AUDIO))) {
	            		Log.i("LayoutStyle", "no player, is singleton, nothing");
	            	}
	            	else {
	            		destStyles.remove(ViewType.AUDIO);
	            		Log.i("LayoutStyle", "no player, not singleton, remove");
	            	}
	                
	            }
	        	
	        }
	        else {
	        	Log.i("LayoutStyle", "has player");
	            // 如果有content，要取出来，再删掉， 然后和原始数据合并
	            JSONObject player = jsonObj.getJSONObject(AUDIO_KEY);
	            
	            JSONArray sub = null;
	            // The content array is lifted out before the merge, so attributes hold only player
	            // settings and the array is kept separately as sub content.
	            if (player.has(CONTENT_KEY)) {
	                sub = JsonHelper.optArray(player, CONTENT_KEY, null);
	                player.remove(CONTENT_KEY);
	                
	            }
	            
	            if (!destStyles.containsKey(ViewType.AUDIO)) {
	                ViewStyle style = new ViewStyle();
	                destStyles.put(ViewType.AUDIO, style);
	            }
	            
	            JSONObject dJson = mergeAttributes(((ViewStyle)destStyles.get(ViewType.AUDIO)).getAttributes(), player);
	            ((ViewStyle)destStyles.get(ViewType.AUDIO)).setAttributes(dJson);
	            
	            // Stored as {"attributes": [...]}; applyStyles passes this sub content to the
	            // audio runnable next to the attributes.
	            if (sub != null) {
	                JSONObject content = new JSONObject();
	                content.put(ATTRIBUTES_KEY, sub);
	                ((ViewStyle)destStyles.get(ViewType.AUDIO)).setSubContent(content);
	            }
	            
	        }	           
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.i("LayoutStyle", "parse player exception");
        }
        
        // 更新gallery
        try {
        	// Unlike most sections, an absent gallery is not removed: a non-singleton gallery
        	// keeps its style with visible set to false, so applyStyles still posts a gallery
        	// update that hides it.
        	if (!jsonObj.has(GALLERY_KEY)) {
	        	
	            if (destStyles.containsKey(ViewType.GALLERY)) {
	            	if (isSingleton((ViewStyle)destStyles.get(ViewType.GALLERY))) {
	            		Log.i("LayoutStyle", "no gallery, is singleton, nothing");
	            	}
	            	else {
	            		setInvisible(((ViewStyle)destStyles.get(ViewType.GALLERY)).getAttributes());
	            		
	            		Log.i("LayoutStyle", "no gallery, not singleton, remove");
	            	}
	                
	            }
	        	
	        }
	        else {
	        	Log.i("LayoutStyle", "has gallery");
	            
	            if (!destStyles.containsKey(ViewType.GALLERY)) {
	                ViewStyle style = new ViewStyle();
	                destStyles.put(ViewType.GALLERY, style);
	            }
	            
	            JSONObject gallery = jsonObj.getJSONObject(GALLERY_KEY);
	            
	            // A new ViewStyle replaces the old one, so only the merged attributes carry over
	            // and any other fields of the previous gallery style are dropped.
	            ViewStyle galleryStyle =new ViewStyle();
	            JSONObject merged = mergeAttributes(((ViewStyle)destStyles.get(ViewType.GALLERY)).getAttributes(), gallery);
	            galleryStyle.setAttributes(merged);
	            destStyles.put(ViewType.GALLERY, galleryStyle); 

	           
	        }       	
        }
        catch (Exception e) {
        	Log.i("LayoutStyle", "parse gallery exception");
        	e.printStackTrace();
            
        }
        
        // Mask
        try {
            // Absent mask: a singleton is kept, and anything else is removed.
            if (!jsonObj.has(MASK_KEY)) {
                
                if (destStyles.containsKey(ViewType.MASK)) {
                    if (isSingleton((ViewStyle)destStyles.get(ViewType.MASK))) {
                        Log.i("LayoutStyle", "no Mask, is singleton, nothing");
                    }
                    else {
                        destStyles.remove(ViewType.MASK);
                        Log.i("LayoutStyle", "no Mask, not singleton, remove");
                    }
                    
                }
                
            }
            else {
                Log.i("LayoutStyle", "has Mask");

                if (!destStyles.containsKey(ViewType.MASK)) {
                    ViewStyle style = new ViewStyle();

                    destStyles.put(ViewType.MASK, style);
                }

                //mask放在attributes中

                String mask = JsonHelper.getString(jsonObj, MASK_KEY, null);
                // The mask value is a plain string wrapped as {mask: value, visible: true} before
                // merging, so any other keys from the previous mask attributes are kept where not
                // overridden.
                JSONObject maskJson =new JSONObject();
                maskJson.put(MASK_KEY, mask);
                maskJson.put("visible", true);
                
                ViewStyle maskstyle = new ViewStyle();
                JSONObject merged = mergeAttributes(((ViewStyle)destStyles.get(ViewType.MASK)).getAttributes(), maskJson);
                
                maskstyle.setAttributes(merged);
                
                destStyles.put(ViewType.MASK, maskstyle);
            }               
            
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.i("LayoutStyle", "parse mask exception");
        }
        
        // 更新背景
        try {
        	
            // Same rule as the mask, but a missing string value defaults to empty rather than
            // null, and the result is stored under the bgimage key.
            if (!jsonObj.has(BGIMAGE_KEY)) {
                if (destStyles.containsKey(ViewType.BG_IMAGE)) {
                    if (isSingleton((ViewStyle)destStyles.get(ViewType.BG_IMAGE))) {
                        Log.i("LayoutStyle", "no bgImage, is singleton, nothing");
                    }
                    else {
                        destStyles.remove(ViewType.BG_IMAGE);
                        Log.i("LayoutStyle", "no bgImage, not singleton, remove");
                    }
                    
                }
            }
            else {
            	Log.i("LayoutStyle", "has bgImage");
            	
                if (!destStyles.containsKey(ViewType.BG_IMAGE)) {
                    ViewStyle style = new ViewStyle();
                    
                    destStyles.put(ViewType.BG_IMAGE, style);
                }
                
                //bgimage放在attributes中
                
                String bgimage = JsonHelper.getString(jsonObj, BGIMAGE_KEY, "");
                JSONObject bgJson =new JSONObject();
                bgJson.put(BGIMAGE_KEY, bgimage);
                bgJson.put("visible", true);
                
                ViewStyle bgstyle = new ViewStyle();
            	JSONObject merged = mergeAttributes(((ViewStyle)destStyles.get(ViewType.BG_IMAGE)).getAttributes(), bgJson);
            	bgstyle.setAttributes(merged);
            	destStyles.put(ViewType.BG_IMAGE, bgstyle); 
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.i("LayoutStyle", "parse bgImage exception");
        }
        
        //webview
        try {
            // An absent webview is dropped unless singleton. A present one replaces its ViewStyle
            // with a new one holding the merged attributes, which applyStyles sends to the webview
            // API as a string.
            if (!jsonObj.has(WEBVIEW_KEY)) {
                if (destStyles.containsKey(ViewType.WEBVIEW)) {
                    if (isSingleton((ViewStyle)destStyles.get(ViewType.WEBVIEW))) {
                        Log.i("LayoutStyle", "no webview, is singleton, nothing");
                    }
                    else {
                        destStyles.remove(ViewType.WEBVIEW);
                        Log.i("LayoutStyle", "no webview, not singleton, remove");
                    }
                    
                }                
            }
            else {
                if (!destStyles.containsKey(ViewType.WEBVIEW)) {
                    ViewStyle style = new ViewStyle();
                    
                    destStyles.put(ViewType.WEBVIEW, style);
                }

                JSONObject web = JsonHelper.getObject(jsonObj, WEBVIEW_KEY);
                ViewStyle webviewstyle = new ViewStyle();
                JSONObject merged = mergeAttributes(((ViewStyle)destStyles.get(ViewType.WEBVIEW)).getAttributes(), web);
                
                webviewstyle.setAttributes(merged);
                
                destStyles.put(ViewType.WEBVIEW, webviewstyle);   
                Log.i("LayoutStyle", "has webview");
            }             
        }
        catch (Exception e) {

            e.printStackTrace();
            Log.i("LayoutStyle", "parse webview exception");
        }
        
        
        // video
        try {
            // Video keeps its existing ViewStyle and updates it in place, as audio does, storing
            // any content array as sub content for VideoManager.
            if (!jsonObj.has(VIDEO_KEY)) {
                if (destStyles.containsKey(ViewType.VIDEO)) {
                    // When the layout omits video, a singleton video style is hidden through
                    // visible false rather than kept active, while a non-singleton one is removed.
                    if (isSingleton((ViewStyle)destStyles.get(ViewType.VIDEO))) {
                        // 不是singleton的话， 播放进度信息保存哪里？
                        setInvisible(((ViewStyle)destStyles.get(ViewType.VIDEO)).getAttributes());
                        Log.i("LayoutStyle", "no video, is singleton, set to false");
                    }
                    else {
                        destStyles.remove(ViewType.VIDEO);
                    }
                    
                }                
            }
            else {
                
                
                if (!destStyles.containsKey(ViewType.VIDEO)) {
                    ViewStyle style = new ViewStyle();
                    
                    destStyles.put(ViewType.VIDEO, style);
                }
                
                // 把content保留
                JSONObject video = jsonObj.getJSONObject(VIDEO_KEY);
                JSONArray array = null;
                if (video.has(CONTENT_KEY)) {
                    array = JsonHelper.optArray(video, CONTENT_KEY, null);
                    video.remove(CONTENT_KEY);
                }
                
                JSONObject dJson = mergeAttributes(((ViewStyle)destStyles.get(ViewType.VIDEO)).getAttributes(), video);
                ((ViewStyle)destStyles.get(ViewType.VIDEO)).setAttributes(dJson);
                
                if (array != null) {
                    JSONObject content = new JSONObject();
                    content.put(ATTRIBUTES_KEY, array);
                    ((ViewStyle)destStyles.get(ViewType.VIDEO)).setSubContent(content);
                }
                Log.i("LayoutStyle", "has video");
            }
        }
        catch (Exception e) {

            e.printStackTrace();
            
        }
        try {
            // An absent ads section is removed unless singleton; applyStyles then posts a clear
            // runnable for the ads view.
            if (!jsonObj.has(ADSVIEW_KEY)) {
                if (destStyles.containsKey(ViewType.ADS)) {
                    if (isSingleton((ViewStyle)destStyles.get(ViewType.ADS))) {
                        Log.i("LayoutStyle", "no adsview, is singleton, nothing");
                    }
                    else {
                        destStyles.remove(ViewType.ADS);
                        Log.i("LayoutStyle", "no adsview, not singleton, remove");
                    }
                    
                }                
            }
            else {
                
                
                if (!destStyles.containsKey(ViewType.ADS)) {
                    ViewStyle style = new ViewStyle();
                    
                    destStyles.put(ViewType.ADS, style);
                }
                
                JSONObject adsview = JsonHelper.getObject(jsonObj, ADSVIEW_KEY);
                
                ViewStyle adsstyle = new ViewStyle();
                
                // Wrapped as {"attributes": adsview}. Since the old attributes use the same
                // wrapper key, the merge keeps the new inner object whole rather than mixing
                // fields from the old one.
                JSONObject newadsview = new JSONObject();
                newadsview.put(ATTRIBUTES_KEY, adsview);
                
                JSONObject merged = mergeAttributes(((ViewStyle)destStyles.get(ViewType.ADS)).getAttributes(), newadsview);
                adsstyle.setAttributes(merged);
                
                destStyles.put(ViewType.ADS, adsstyle);
                Log.i("LayoutStyle", "has adsview");
            }
        }
        catch (Exception e) {

            e.printStackTrace();
            Log.i("LayoutStyle", "parse adsview exception");
        }
        
        // config
        try {
            // Config is replaced outright, with no merge, and is left untouched when the layout
            // has no config section.
            if (jsonObj.has(CONFIG_KEY)) {

                JSONObject config = jsonObj.getJSONObject(CONFIG_KEY);
                
                if (!destStyles.containsKey(ViewType.CONFIG)) {
                    ViewStyle style = new ViewStyle();
                    
                    destStyles.put(ViewType.CONFIG, style);
                }
                
                ((ViewStyle)destStyles.get(ViewType.CONFIG)).setAttributes(config);
                Log.i("LayoutStyle", "has config");
            }
            else {
                Log.i("LayoutStyle", "no config");
            }
            
        }
        catch (Exception e) {

            e.printStackTrace();
            Log.i("LayoutStyle", "parse config exception");
        }
        
        //评论栏
        try {
        	
            // An absent comment bar is removed unless singleton; the singleton branch deliberately
            // does nothing.
            if (!jsonObj.has(COMMENTBAR_KEY)) {
            	
	            if (destStyles.containsKey(ViewType.COMMENT_BAR)) {
	            	if (isSingleton((ViewStyle)destStyles.get(ViewType.COMMENT_BAR))) {
	            	}
	            	else {
	            		destStyles.remove(ViewType.COMMENT_BAR);
	            	}
	            }
	        	
	        }
	        else {            
	            if (!destStyles.containsKey(ViewType.COMMENT_BAR)) {
	                ViewStyle style = new ViewStyle();
	                
	                destStyles.put(ViewType.COMMENT_BAR, style);
	            }
	            JSONObject commentBar = JsonHelper.getObject(jsonObj, COMMENTBAR_KEY);
                
                ViewStyle commentBarstyle = new ViewStyle();
                
                JSONObject merged = mergeAttributes(((ViewStyle)destStyles.get(ViewType.COMMENT_BAR)).getAttributes(), commentBar);
                
                // The merged object is stored under the commentBar key, which is where applyStyles
                // reads it back.
                JSONObject commentbar = new JSONObject();
                commentbar.put(COMMENTBAR_KEY, merged);
                
                commentBarstyle.setAttributes(commentbar);
                destStyles.put(ViewType.COMMENT_BAR, commentBarstyle);
	        }
        }
        catch (Exception e) {

            e.printStackTrace();
            Log.i("LayoutStyle", "parse commentBar exception");
        }
        

        
        
        //视频下载
        try {
            // Unlike the other sections, the downloader style is removed whenever the layout lacks
            // it, with no singleton check.
            if (!jsonObj.has(DOWNLOADERVIEW_KEY)) {
            	destStyles.remove(ViewType.DOWNLOADER);
            }
            else {
                if (!destStyles.containsKey(ViewType.DOWNLOADER)) {
                    ViewStyle style = new ViewStyle();
                    
                    destStyles.put(ViewType.DOWNLOADER, style);
                }
                
                JSONObject downloaderview = JsonHelper.getObject(jsonObj, DOWNLOADERVIEW_KEY);
                
                ViewStyle downloaderstyle = new ViewStyle();
                
                // Wrapped under the attributes key in the same way as ads, so applyStyles unwraps
                // it with ATTRIBUTES_KEY.
                JSONObject newdown = new JSONObject();
                newdown.put(ATTRIBUTES_KEY, downloaderview);
                
                JSONObject downloaderJson = mergeAttributes(((ViewStyle)destStyles.get(ViewType.DOWNLOADER)).getAttributes(), newdown);
                downloaderstyle.setAttributes(downloaderJson);
                
                destStyles.put(ViewType.DOWNLOADER, downloaderstyle);
                Log.i("LayoutStyle", "has downloader");
            }
        }
        catch (Exception e) {

            e.printStackTrace();
            Log.i("LayoutStyle", "parse downloader exception");
        }
    }
    
    /**
     * Each button entry picks its slot from identifier, falling back to context, and entries with
     * neither or a negative value are skipped. Its fields are merged over that slot's button
     * style, with the new values winning. An exception stops processing of the remaining buttons.
     */
    private static void parseButtons(Map dest, JSONObject json) {
        try {
            // 按钮数组
            if (json.has(BUTTON_KEY)) {
                JSONArray buttons = JsonHelper.getArray(json, BUTTON_KEY);
                if (buttons != null && buttons.length() > 0) {
                    // 更新按钮
                    for (int i = 0; i < buttons.length(); i++) {
                        JSONObject attrs = JsonHelper.getObjectAt(buttons, i);
                        // !采用context模式， 不用index，用identifier
                        int context = JsonHelper.getInt(attrs, "identifier", -1);
                        if (context < 0) {
                            context = JsonHelper.getInt(attrs, "context", -1);
                        }

                        // 样式一定要保存吗？
                        if (context >= 0) {
                            // Creates the slot on first use, so a button for a view with no other
                            // style still gets a ViewStyle holding just the button template.
                            if (!dest.containsKey(context)) {
                                ViewStyle style = new ViewStyle();
                                
                                dest.put(context, style);
                            }
                            
                            JSONObject dJson = mergeAttributes(((ViewStyle)dest.get(context)).getButtonStyle(), attrs);
                            ((ViewStyle)dest.get(context)).setButtonStyle(dJson);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Merges the given attributes over the cached audio attributes, with the new values winning,
     * under the class lock. If there is no cached audio style, the exception is swallowed and
     * nothing changes.
     */
    public static synchronized void updateAudio(JSONObject attributes) {
    	
    	try {
	        JSONObject dJson = mergeAttributes(((ViewStyle)cachedStyles.get(ViewType.AUDIO)).getAttributes(), attributes);
            ((ViewStyle)cachedStyles.get(ViewType.AUDIO)).setAttributes(dJson);
    	}
    	catch (Exception e) {}
    }
    
    /**
     * Sets visible to false on the same object in place and returns it; null input returns null.
     */
    private static JSONObject setInvisible(JSONObject json) {
    	if (json == null) {
    		return null;
    	}
    	
    	try {
    		json.put("visible", false);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return json;
    }
    
    /**
     * Answers a script query for properties of one sub view. The request must hold a gps object
     * with context and viewId plus a non-empty props array; otherwise the result is an empty
     * string. The requested keys are copied from the stored sub view attributes. If onSuccess is
     * given, the result is also sent back as a javascript: call.
     */
    public final String invokeGpsCallback(JSONObject jo) {
        if (jo == null) {
            return "";
        }
        
        JSONObject viewInfo = JsonHelper.getObject(jo, "gps");
        JSONArray props = JsonHelper.optArray(jo, "props", null);
        String cb = JsonHelper.getString(jo, "onSuccess", null);

        // isNull is true both for a missing key and for an explicit null, so either one rejects
        // the request.
        if (viewInfo == null || viewInfo.isNull("viewId") || viewInfo.isNull("context")) {
            return "";
        }
        
        if (props == null || props.length() == 0) {
            return "";
        }
        
        JSONObject newObj = new JSONObject();
        
        
        int context = JsonHelper.getInt(viewInfo, "context", 0);
        int viewId = JsonHelper.getInt(viewInfo, "viewId", 0);
        
        // If the context or viewId has no stored sub view, no properties are copied and the result
        // is an empty object "{}" rather than an empty string.
        if (styleMap.containsKey(context)
                && ((ViewStyle)styleMap.get(context)).getSubViews().containsKey(viewId)) {
            JSONObject attrs = (JSONObject)((ViewStyle)styleMap.get(context)).getSubViews().get(viewId);
            
            for (int i = 0; i < props.length(); i++) {
                String key = props.optString(i);
                if (key.length() <= 0) {
                    continue;
                }
                
                try {
                    // org.json put with a null value removes the key, so a requested property the
                    // sub view lacks is simply absent from the result.
                    newObj.put(key, attrs.opt(key));
                    // For header sub view 2 the text comes from the gallery's praise count when
                    // its single-picture flag is set, overriding the stored text.
                    if(key.equals("text") && context == ViewType.HEADER && viewId == 2){//顶部栏
                    	//如果图集配置好了，需要走下这个流程
                    	if(activity.appcloudViewManager.galleryApi.isViewSinglePicFlag()){
                    		newObj.put("text", activity.appcloudViewManager.galleryApi.getViewPicPraiseNum());
                    	}
                    }
                }
                catch (Exception e) {
                }
            }

        }

        // With onSuccess "onGps" and a result {"text":"12"}, the href becomes
        // javascript:onGps({"text":"12"}), opened through utilApi with an empty target. Failures
        // are ignored, and the JSON string is still returned.
        if (cb != null && cb.length() > 0) {
            String href = "javascript:" + cb + "(" + newObj + ")";
            JSONObject json = new JSONObject();
            try {
                json.put("href", href);
                json.put("target", "");
                activity.appcloudViewManager.utilApi.open(json.toString());
            }
            catch (Exception e) {

            }
        }

        return newObj.toString();
    }
    
    
    
    
    /**
     * Pushes styleMap onto the views. A PreApplyRunnable is posted first, and the gallery,
     * background and mask, audio, ads, comment bar and downloader updates are queued after it on
     * the UI thread. The toolbar panels, webview and video are set directly on the calling thread.
     */
    public final void applyStyles() {
        // Posted before any other runnable in this method, so the UI thread runs it ahead of the
        // style runnables queued below.
        activity.runOnUiThread(new PreApplyRunnable(this));
        Log.i("setStyleToolbar", "setStyleToolbar start");
        
        for (int i = ViewType.HEADER; i < ViewType.SIDE_MENU + 1; i++) {
            if (styleMap.containsKey(i)) {
                ViewStyle style = (ViewStyle)styleMap.get(i);
                if (style != null) {
                    JsApi api = getViewByType(i);
                    JSONObject attrs = style.getAttributes();
                    JSONArray content = style.getContent();
                    
                    // The side menu takes attributes and content in one call, and every other
                    // toolbar type is cast to ToolPanelAPI, so getViewByType must return one of
                    // these two kinds for every type present.
                    if (api instanceof SideMenuAPI) {
                        ((SideMenuAPI)api).setAttrAndContent(attrs, content);
                    }
                    else {
                        ((ToolPanelAPI)api).setAttribute(attrs);
                        ((ToolPanelAPI)api).setContent(content);
                    }
                }
            }
        }
        
        if (styleMap.containsKey(ViewType.GALLERY)) {
            ViewStyle gallery = (ViewStyle)styleMap.get(ViewType.GALLERY);
            Gallery_API galleryApi = viewManager.galleryApi;
            JSONObject jsonGallery = gallery.getAttributes();
            activity.runOnUiThread(new GalleryStyleRunnable(this, galleryApi, jsonGallery));
        }

        ViewStyle bg = null;
        ViewStyle mask = null;
        JSONObject jsonBg = null;
        JSONObject jsonMask = null;
        if (styleMap.containsKey(ViewType.BG_IMAGE)) {
            bg = (ViewStyle)styleMap.get(ViewType.BG_IMAGE);
        }
        if (styleMap.containsKey(ViewType.MASK)) {
            mask = (ViewStyle)styleMap.get(ViewType.MASK); 
        }
        
        if (bg != null) {
            jsonBg = bg.getAttributes();
        }
        if (mask != null) {
            jsonMask = mask.getAttributes();
        }
        
        // Background and mask attributes are flattened into one object for a single
        // BgMaskStyleRunnable; when only one of them exists, the object holds just its keys.
        JSONObject newObj = new JSONObject();
        if (jsonBg != null) {
            JSONArray names = jsonBg.names();
            for (int i = 0; i < names.length(); i++) {
                try {
                    newObj.put(names.getString(i) , jsonBg.get(names.getString(i)));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Copied after the background, so on a shared key such as visible the mask's value wins.
        if (jsonMask != null) {
            JSONArray names = jsonMask.names();
            for (int i = 0; i < names.length(); i++) {
                try {
                    newObj.put(names.getString(i) , jsonMask.get(names.getString(i)));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Posted even when neither style exists, in which case the runnable receives an empty
        // object.
        activity.runOnUiThread(new BgMaskStyleRunnable(this, newObj));
        
        // The webview API receives its attributes as a JSON string, set directly on this thread.
        if (styleMap.containsKey(ViewType.WEBVIEW)) {//webview
        	JSONObject config = ((ViewStyle)styleMap.get(ViewType.WEBVIEW)).getAttributes();
        	activity.appcloudViewManager.webviewApi.set(config.toString());
        }
        
        if (styleMap.containsKey(ViewType.VIDEO)) {//video
            ViewStyle video = (ViewStyle)styleMap.get(ViewType.VIDEO);
            VideoManager.applyStyle(video.getSubContent());
        }
       
        // The audio API is read even when there is no audio style; it is only used when an audio
        // style exists.
        Audio_API audio = activity.appcloudViewManager.audioApi;
        if (styleMap.containsKey(ViewType.AUDIO)) {
            ViewStyle audioStyle = (ViewStyle)styleMap.get(ViewType.AUDIO);
            JSONObject jsonObj = audioStyle.getAttributes();
            JSONObject subObj = audioStyle.getSubContent();
            activity.runOnUiThread(new AudioStyleRunnable(this, audio, jsonObj, subObj));
        }
        
        
        Log.i("LayoutStyle", "start setAds");
        // 设置广告View
        if (styleMap.containsKey(ViewType.ADS)) {
            // Unwraps the inner ads object that updateAttributes stored under ATTRIBUTES_KEY.
            JSONObject adsStyles = JsonHelper.getObject(((ViewStyle)styleMap.get(ViewType.ADS)).getAttributes(), ATTRIBUTES_KEY);
            activity.runOnUiThread(new AdsStyleRunnable(this, adsStyles));
        }
        else {
            // Without an ads style, a clear runnable is posted, so ads from an earlier layout do
            // not stay visible.
            activity.runOnUiThread(new AdsClearRunnable(this));
        }
        
        // 设置评论栏
        if (styleMap.containsKey(ViewType.COMMENT_BAR)) {
            // Reads back the object that updateAttributes wrapped under the commentBar key.
            JSONObject commentBarStyle = JsonHelper.getObject(((ViewStyle)styleMap.get(ViewType.COMMENT_BAR)).getAttributes(), COMMENTBAR_KEY);
            activity.runOnUiThread(new CommentBarStyleRunnable(this, commentBarStyle));
        }
        
        // 设置视频下载控件
        Log.i("LayoutStyle", "start setDownloaderView");
        if (styleMap.containsKey(ViewType.DOWNLOADER)) {
            // Unwraps the downloader object from ATTRIBUTES_KEY. No runnable is posted when the
            // style is absent, which differs from ads.
            JSONObject downloaderjson = JsonHelper.getObject(((ViewStyle)styleMap.get(ViewType.DOWNLOADER)).getAttributes(), ATTRIBUTES_KEY);
            activity.runOnUiThread(new DownloaderStyleRunnable(this, downloaderjson));
        }
    }
    
    /**
     * Rebuilds the shared cache from one layout; a null layout leaves both currentLayout and
     * cachedStyles unchanged.
     */
    public final void setLayout(LayoutBean layout) {
        if (layout != null) {
            // Assigned before the lock is taken, so currentLayout can already point at the new
            // layout while the cache still holds the old styles.
            currentLayout = layout;
            
            // Clearing and refilling inside one synchronized block means callers that also take
            // the class lock never see a half-built cache.
            synchronized(lock) {
                cachedStyles.clear();
        	    
        	    updateAttributes(cachedStyles, layout);	  
            }
        }
    }
    
    /**
     * Cancels any task this instance is still tracking, then starts a mode-1 task that applies a
     * style array, so each manager tracks at most one load at a time.
     */
    public final void loadStylesAsync(JSONArray attrs) {
    	if (loadTask != null) {
    		loadTask.cancel(true);
    		loadTask = null;
    	}
    	
    	// Mode 1 with a StyleArrayProvider; mode 0 is used by loadLayoutAsync for whole layouts.
    	loadTask = new StyleLoadTask(1, this, new StyleArrayProvider(this, attrs));
    	loadTask.execute();
    }
    
    /**
     * Same cancel-then-start pattern, but for a full layout through a mode-0 task.
     */
    public final void loadLayoutAsync(LayoutBean layout) {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // Moves the loading bar to 90 before the layout work begins, on whatever thread calls this
        // method.
        activity.appcloudViewManager.loadingBarApi.setProgress(90);
        loadTask = new StyleLoadTask(0, this, new LayoutProvider(this, layout));
        loadTask.execute();
    }
        
    /**
     * A null array is ignored, and in that case any running task is left untouched.
     */
    public final void updateStylesAsync(JSONArray attrs) {
        
    	if (attrs != null) {
    		if (loadTask != null) {
	    		loadTask.cancel(true);
	    		loadTask = null;
	    	}
	    	
	    	// Uses a StyleArrayRunnable where loadStylesAsync uses a StyleArrayProvider, both
	    	// under mode 1.
	    	loadTask = new StyleLoadTask(1, this, new StyleArrayRunnable(this, attrs));
	    	loadTask.execute();
    	}
    }
    
    /**
     * Returns a new map of cloned styles taken under the class lock, so the copy reflects a fully
     * built cache.
     */
    public final Map copyCachedStyles() {
        synchronized(lock) {
             return copyStyles(cachedStyles);
        }
    }
    
    /**
     * Copies this instance's styleMap under the same static lock, which is shared across all
     * instances.
     */
    public final Map copyCurrentStyles() {
        synchronized(lock) {
            return copyStyles(styleMap);
        }
    }
    
}
