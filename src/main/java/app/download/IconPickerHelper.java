/*
 * Static helpers for the icon picker flow. deliverIcon hands a chosen icon back to the page
 * recorded in IconConfig. getScreenSize reads the display size with the best API the platform
 * version offers. startPictureChooser launches the in-package picture chooser after storing the
 * choice type and return class in DiskConfig. startActivitySafely launches intents, logging any
 * failure and returning false instead of propagating it.
 */
package app.download;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.velvito.android.bean.Size;
import com.velvito.android.icons.bean.IconBean;

public class IconPickerHelper {

    /**
     * The return class, action and pop flag are read before the stored return state is cleared,
     * and the icon is then saved as the breakpoint. A null action falls back to the fixed NEW_IMG
     * action. Without a return class no intent is sent, and the page is finished with
     * finishPage(3).
     */
    public static void deliverIcon(Page2 page, IconBean icon) {
        IconConfig config = IconConfig.getInstance();
        String className = config.getIconBackPageClass();
        String action = config.getIconBackAction();
        boolean isPop = config.isPop();
        config.clearIconBackState();
        config.setBreakpoint(icon);
        Intent intent = null;
        if (action == null) {
            intent = new Intent("com.velvito.android.icons.NEW_IMG");
        } else {
            intent = new Intent(action);
        }
        IconLog.info("test_select_icon", "111back action: ", action);
        IconLog.info("test_select_icon", "111back class: ", className);
        if (className != null) {
            intent.setClassName(page, className);
            intent.putExtra("velvito_icon_bean", icon.toJSONString());
            if (isPop) {
                page.popToPage(intent);
            } else {
                page.startPage(intent, true);
            }
        } else  {
            page.finishPage(3);
        }
    }

    public static Size getScreenSize(Context context) {
        Point point = new Point();
        readDisplaySize(context, point);
        // Normalizes to portrait by passing the smaller value first: a 1920 by 1080 reading gives
        // Size(1080, 1920).
        return point.x > point.y ? new Size(point.y, point.x) : new Size(point.x, point.y);
    }

    private static void readDisplaySize(Context context, Point point) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        // API 17 and later uses getRealSize, which includes the system decoration area; API 13 to
        // 16 uses getSize; older versions use the width and height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // for JB + 1
            readRealSize(point, dis);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            readSize(point, dis);
        } else {
            readWidthHeight(point, dis);
        }
    }

    @TargetApi(17)
    private static void readRealSize(Point point, Display dis) {
        dis.getRealSize(point);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private static void readSize(Point point, Display dis) {
        dis.getSize(point);
    }

    private static void readWidthHeight(Point point, Display dis) {
        point.x = dis.getWidth();
        point.y = dis.getHeight();
    }

    public static void startPictureChooser(Context context, DiskConfig conf, Class<?> backPageClass, int method) {
        Intent picture = new Intent("com.velvito.android.CHOOSE_PICTURE");
        picture.setPackage(context.getPackageName());
        picture.putExtra("is_choose_img", true);
        // The choice type and return class are stored before the launch, and the launch result is
        // ignored, so a failed start still leaves them set.
        conf.setChooseImageType(method);
        conf.setChooseImgBackClassName(backPageClass.getName());
        startActivitySafely(context, picture);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        // NEW_TASK is added unless the context is both an Activity and a Page2, because starting
        // an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity) || !(context instanceof Page2)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any Throwable, including a missing target activity, is logged and reported as false.
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            IconLog.error("test_activity", Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

}
