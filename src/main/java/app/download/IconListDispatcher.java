/*
 * Fans each IconListListener event out to every registered listener held by weak reference, so
 * registering does not keep a listener alive. Each callback takes the list from getListeners,
 * walks it from its last index down to zero, and forwards the same arguments to each referent
 * still reachable. IconRepository owns one instance and calls it from its message handler while
 * holding the dispatcher's lock.
 */
package app.download;

import com.velvito.android.icons.bean.IconBean;
import com.velvito.android.icons.bean.IconCategoryBean;
import com.velvito.android.icons.bean.IconSubCategoryBean;

import java.lang.ref.WeakReference;
import java.util.List;

class IconListDispatcher extends WeakListeners<IconListListener> implements IconListListener {

    @Override
    public void onCategoriesLoaded(List<IconCategoryBean> categories) {
        // The size is read once before the loop; entries whose referent has been collected are
        // skipped here, not removed.
        List<WeakReference<IconListListener>> list = getListeners();
        IconListListener target;
        // With three entries, for example, listeners are called at index 2, then 1, then 0.
        for (int i = list.size() - 1; i >= 0; --i) {
            target = list.get(i).get();
            if (target != null) {
                target.onCategoriesLoaded(categories);
            }
        }
    }

    @Override
    public void onSubCategoriesLoaded(IconCategoryBean category, List<IconSubCategoryBean> subs) {
        List<WeakReference<IconListListener>> list = getListeners();
        IconListListener target;
        for (int i = list.size() - 1; i >= 0; --i) {
            target = list.get(i).get();
            if (target != null) {
                target.onSubCategoriesLoaded(category, subs);
            }
        }
    }

    @Override
    public void onIconsLoaded(IconSubCategoryBean sub, List<IconBean> icons) {
        List<WeakReference<IconListListener>> list = getListeners();
        IconListListener target;
        for (int i = list.size() - 1; i >= 0; --i) {
            target = list.get(i).get();
            if (target != null) {
                target.onIconsLoaded(sub, icons);
            }
        }
    }

    @Override
    public void onLoadStart() {
        // Same reverse walk as the loaded callbacks, with no arguments to pass.
        List<WeakReference<IconListListener>> list = getListeners();
        IconListListener target;
        for (int i = list.size() - 1; i >= 0; --i) {
            target = list.get(i).get();
            if (target != null) {
                target.onLoadStart();
            }
        }
    }

    @Override
    public void onLoadCancel() {
        List<WeakReference<IconListListener>> list = getListeners();
        IconListListener target;
        for (int i = list.size() - 1; i >= 0; --i) {
            target = list.get(i).get();
            if (target != null) {
                target.onLoadCancel();
            }
        }
    }

    @Override
    public void onLoadEnd() {
        // The end event reaches listeners in the same order as the start event.
        List<WeakReference<IconListListener>> list = getListeners();
        IconListListener target;
        for (int i = list.size() - 1; i >= 0; --i) {
            target = list.get(i).get();
            if (target != null) {
                target.onLoadEnd();
            }
        }
    }
}
