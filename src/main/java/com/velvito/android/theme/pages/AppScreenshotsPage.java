/*
 * Full-screen page that pages through app screenshots. onCreate reads a JSON array of image URLs
 * and a start index from the intent, then hands the page to ScreenshotPagerAdapter. The adapter
 * reads and updates the page's URL list, view maps, bitmaps and load flag through the static
 * accessors. The page also registers as a listener on the shared StoreIconCache. When the cache
 * reports a loaded image, the view waiting for that URL gets the drawable; becoming visible or
 * selecting a page asks the adapter to refresh the visible images.
 */
package com.velvito.android.theme.pages;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.velvito.android.bean.Bean;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.CustomViewPager;
import com.velvito.android.view.TitleView;

import app.download.ScreenshotPagerAdapter;
import app.download.CacheListener;
import app.download.StoreIconCache;
import app.download.Page2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppScreenshotsPage extends Page2 implements OnPageChangeListener, CacheListener<String, Drawable> {
    private CustomViewPager viewPager;
    private TitleView titleView;
    private ScreenshotPagerAdapter adapter;
    private View contentView;
    /**
     * Filled once in onCreate from the "downScreenshotsUrl" extra; urls holds its elements in
     * order and indexes the pager pages.
     */
    private JsonArray screenshotsArray;
    private String screenshotsJson = "";
    private List<String> urls = new ArrayList<String>();
    private int index = 0;
    /**
     * Both maps are keyed by image URL; pendingViews links an image still loading to the view that
     * onEntryLoaded fills.
     */
    private Map<String, ImageView> imageViews = new HashMap<String, ImageView>();
    /**
     * Keyed by page position.
     */
    private Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
    private StoreIconCache manager;
    private Map<String, ImageView> pendingViews = new HashMap<String, ImageView>();
    private String currentUrl;
    /**
     * Starts true; only the adapter changes it, through setCanLoad.
     */
    private boolean canLoad = true;

    // Accessors used by the pager adapter and its click listener.
    public static List<String> getUrls(AppScreenshotsPage page) {
        return page.urls;
    }

    public static Map<String, ImageView> getPendingViews(AppScreenshotsPage page) {
        return page.pendingViews;
    }

    public static StoreIconCache getManager(AppScreenshotsPage page) {
        return page.manager;
    }

    public static Map<String, ImageView> getImageViews(AppScreenshotsPage page) {
        return page.imageViews;
    }

    public static Map<Integer, Bitmap> getBitmaps(AppScreenshotsPage page) {
        return page.bitmaps;
    }

    public static TitleView getTitleView(AppScreenshotsPage page) {
        return page.titleView;
    }

    public static boolean isCanLoad(AppScreenshotsPage page) {
        return page.canLoad;
    }

    public static void setCanLoad(AppScreenshotsPage page, boolean canLoad) {
        page.canLoad = canLoad;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.activity_screenshots_detail);
        viewPager = (CustomViewPager) findViewById(R.id.screenshots);
        titleView = (TitleView) findViewById(R.id.title_bar);
        contentView = findViewById(R.id.content);
        // Null when the extra is missing; the parse result is checked for null before use.
        screenshotsJson = getIntent().getStringExtra("downScreenshotsUrl");


        // -1 means no start index was passed.
        index = getIntent().getIntExtra("index", -1);
        JsonElement parsed = Bean.parseJson(screenshotsJson);
        if (parsed != null) {
            // getAsJsonArray throws IllegalStateException when the JSON is not an array.
            screenshotsArray = parsed.getAsJsonArray();
        }
        if (screenshotsArray != null) {
            int count = screenshotsArray.size();
            for (int in = 0; in < count; in++) {
                // Each element must be a JSON primitive, or getAsString throws.
                String url = screenshotsArray.get(in).getAsString();
                urls.add(url);
            }
        }

        // Created after urls is filled, so the adapter sees the full list from the start.
        adapter = new ScreenshotPagerAdapter(this);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index, false);
        // Registered after the first setCurrentItem, so that initial jump does not reach
        // onPageSelected.
        viewPager.setOnPageChangeListener(this);

        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 the title bar gets a top margin for the status bar.
            ViewUtils.addTopStatusBarMargin(titleView);
        }

        if (index != -1) {
            viewPager.setCurrentItem(index, false);
        }
        // currentUrl stays null when the index is -1 or past the end; for example, index 3 with
        // two URLs leaves it unset.
        if (index >= 0 && index < urls.size()) {
            currentUrl = urls.get(index);
        }
        // A failure is only logged; manager then stays null, the page is not registered, and
        // onEntryLoaded is never called.
        try {
            manager = StoreIconCache.getInstance(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (manager != null) {
            manager.addListener(this);
        }
    }


    @Override
    public void onUserVisible(boolean visible) {
        super.onUserVisible(visible);
        if (this.adapter != null) {
            this.adapter.refreshVisibleImages();
        }
    }

    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void onEntryLoaded(String key, Drawable drawable) {
        // Only URLs placed in pendingViews are handled; loads for other keys are ignored.
        ImageView imageView = pendingViews.get(key);
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes only for positions within the URL list.
        if (position < urls.size()) {
            adapter.refreshVisibleImages();

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
