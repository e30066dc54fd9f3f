package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Keys that went over their limit. They are stored as one comma-joined preference so they survive
 * restarts.
 */
public class InvalidIdStore {

    private Set<String> invalidIds = new HashSet<String>();
    private Context context;

    public InvalidIdStore(Context context) {
        this.context = context;
    }

    public boolean isValid(String key) {
        return !invalidIds.contains(key);
    }

    public void markInvalid(String key) {
        invalidIds.add(key);
    }

    /**
     * An empty set writes nothing, so it never overwrites the list already stored. Keys must not
     * contain commas: the set {"a","b"} is stored as "a,b".
     */
    public void save() {
        if (!invalidIds.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String key : invalidIds) {
                sb.append(key).append(',');
            }
            // Removes the trailing comma left by the loop.
            sb.deleteCharAt(sb.length() - 1);
            SharedPreferences prefs = PrefsProvider.getPrefs(context);
            prefs.edit().putString("invld_id", sb.toString()).commit();
        }
    }

    /**
     * Adds to the in-memory set without replacing it. Empty pieces, such as those from ",,", are
     * skipped.
     */
    public void load() {
        SharedPreferences prefs = PrefsProvider.getPrefs(context);
        String ids = prefs.getString("invld_id", null);
        if (!TextUtils.isEmpty(ids)) {
            String[] keyArray = ids.split(",");
            if (null != keyArray) {
                for (String key : keyArray) {
                    if (!TextUtils.isEmpty(key)) {
                        invalidIds.add(key);
                    }
                }
            }
        }
    }

}
