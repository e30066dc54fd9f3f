/*
 * Event handler for event ol-1 that passes a loaded theme list to the browser page when the list's
 * category matches the page's current data type.
 */
package app.download;

import com.velvito.android.theme.bean.OnlineThemeData;

import java.util.List;

class ThemeListUpdateListener {
	private final String category;
	final OnlineThemeBrowser page;
	
	ThemeListUpdateListener(OnlineThemeBrowser page, String category) {
		this.page = page;
		this.category = category;
	}
	
	@EventTag(value = "ol-1")
	public void onThemeListUpdate(
			@EventParam(value = "ol-p-1") String themeCategory,
			@EventParam(value = "ol-p-2") List<OnlineThemeData> themes,
			@EventParam(value = "ol-p-3") int total) {

		IconLog.debug("test_onlineTheme","===onlinepage:加载完成,通知刷新==="+themeCategory+":"+(themes == null ? "null" : String.valueOf(themes.size()))+","+total);
		// Null or mismatched results are ignored. On a match, both search and intime lose their
		// more flag.
		if ( themes != null && themeCategory != null && themeCategory.equals(page.dataType) ) {
			page.setHasMore("search", false);
			page.setHasMore("intime", false);
			
			if("fine".equals(page.dataType)){
				// For fine, a page count equal to adPageIndex means this page was already loaded,
				// so the update is skipped.
				if(page.pageCount != page.adPageIndex){
					page.adPageIndex = page.pageCount;
					
					page.loadThemes(themeCategory, themes);
				}
			}else{
				page.loadThemes(themeCategory, themes);
			}
		}
	}
}
