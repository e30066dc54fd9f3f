/*
 * Picks an image through an external app and turns the returned URI into a file path. At
 * construction it gathers candidate picker activities: first the default handlers for a pick of
 * external images and for the IntentUtils pick intent, then every activity matching the latter.
 * launch tries the picker that last produced a path, then the current candidate. handleResult
 * resolves the path and, when that fails, moves on to the next candidate and relaunches, with at
 * most two launchNext attempts per launch. As a process-wide singleton it remembers the chosen
 * picker across launches.
 */
package app.download;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.velvito.android.context.BaseActivity;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    private static ImagePicker instance;
    /**
     * handleResult does not check this code, so the calling activity has to match it before
     * passing results on.
     */
    private static final int REQUEST_PICK = 19880816;

    public static synchronized ImagePicker getInstance(Application context) {
        if (instance == null) {
            instance = new ImagePicker(context);
        }
        return instance;
    }

    public synchronized String getPath() {
        return path;
    }

    private Context context;
    private Intent pickIntent;
    private ArrayList<ComponentName> pickers;
    /**
     * selectedIndex is the candidate used by launchNext; confirmedIndex remembers the candidate
     * that last returned a usable path, or is -1.
     */
    private int selectedIndex;
    private int confirmedIndex;
    private int retryCount;
    private String path;

    private ImagePicker(Application context) {
        this.context = context;
        pickIntent = IntentUtils.createImagePickIntent();
        pickers = new ArrayList<ComponentName>();
        selectedIndex = -1;
        confirmedIndex = -1;
        loadPickers();
    }

    private Intent buildPickIntent() {
        return new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    private void addPickerComponents(PackageManager pm) {
        ComponentName cn;
        // Default handlers are added first so they are tried before the queried list; the same
        // component can therefore appear more than once.
        cn = toComponentName(buildPickIntent().resolveActivityInfo(pm, 1024));
        if (cn != null) {
            pickers.add(cn);
        }
        cn = toComponentName(pickIntent.resolveActivityInfo(pm, 1024));
        if (cn != null) {
            pickers.add(cn);
        }
    }

    private void loadPickers() {
        pickers.clear();
        PackageManager pm = context.getPackageManager();
        addPickerComponents(pm);
        List<ResolveInfo> infos = null;
        if (pm != null) {
            infos = pm.queryIntentActivities(pickIntent, 1024);
        }
        if (infos != null && infos.size() > 0) {
            for (ResolveInfo info : infos) {
                if (info != null && info.activityInfo != null) {
                    pickers.add(toComponentName(info.activityInfo));
                }
            }
        }
    }

    public Intent intentFor(ComponentName cn) {
        // The shared pickIntent is cloned so that setting the component does not change it for
        // later picks.
        return ((Intent) pickIntent.clone()).setComponent(cn);
    }

    public synchronized void launch(BaseActivity context) {
        path = null;
        retryCount = 0;
        // A confirmed picker is tried first; if it cannot be started, the normal candidate order
        // takes over.
        if (confirmedIndex >= 0 && confirmedIndex < pickers.size()) {
            if (context.startActivityForResultSafe(intentFor(pickers.get(confirmedIndex)), REQUEST_PICK)) {
                return;
            }
        }
        launchNext(context);
    }

    private void launchNext(BaseActivity context) {
        path = null;
        // retryCount is reset by launch, so at most two relaunches happen per launch; after that
        // nothing is started and the pick ends with no path.
        if (retryCount < 2) {
            retryCount++;
            if (pickers != null) {
                final int size = pickers.size();
                if (size > 0) {
                    // An index out of range wraps back to 0; for example, after the last of three
                    // candidates fails, selectedIndex becomes 3 and restarts at 0.
                    if (selectedIndex < 0 || selectedIndex >= size) {
                        selectedIndex = 0;
                    }
                    context.startActivityForResultSafe(
                            intentFor(pickers.get(selectedIndex)), REQUEST_PICK);
                }
            }
        }
    }

    private ComponentName toComponentName(ActivityInfo info) {
        if (info != null) {
            return new ComponentName(info.packageName, info.name);
        }
        return null;
    }

    public boolean handleResult(BaseActivity context, Intent intent,
            int resultCode) {
        path = null;
        // A result that is not RESULT_OK leaves the picker state unchanged and returns false.
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                // The provider's DATA column is tried first; converting a file URI directly is the
                // fallback.
                resolveContentUri(intent);
                if (path == null) {
                    resolveFileUri(intent);
                }
            }
            // No path means this candidate failed, so the next one is tried and the confirmed
            // choice is forgotten; a path makes the current candidate the confirmed one.
            if (path == null) {
                selectedIndex++;
                confirmedIndex = -1;
                launchNext(context);
            } else {
                confirmedIndex = selectedIndex;
            }
        }
        return (path != null);
    }

    private synchronized void resolveFileUri(Intent intent) {
        try {
            // new File(URI) accepts only absolute file URIs; other schemes or missing data throw,
            // and the exception leaves path null.
            String scheme = intent.getData().toString();
            URI uri = new URI(scheme);
            if (uri != null) {
                path = new File(uri).getAbsolutePath();
            }
        } catch (Exception e) {
            path = null;
        }
    }

    private void resolveContentUri(Intent intent) {
        Cursor cursor = null;
        Uri uri = intent.getData();
        if (uri != null) {
            final String columns[] = new String[] {MediaStore.Files.FileColumns.DATA};
            try {
                cursor = context.getContentResolver().query(uri, columns, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(columns[0]));
                }
            } catch (Exception e) {
                path = null;
            } finally {
                CloseUtils.close(cursor);
            }
        }
    }
}
