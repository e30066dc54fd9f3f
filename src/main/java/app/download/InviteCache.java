/*
 * Keeps invite data in several folders chained from a static head. push appends a folder;
 * loadValidInvite reads the folders in order until one holds valid data, then writes that data to
 * every folder; save writes one JSON text to all of them. The public static methods synchronize on
 * the class, and writeAll runs only inside save.
 */
package app.download;

import com.velvito.android.account.bean.InviteData;
import com.velvito.android.utils.FileUtils;

import java.io.File;

public class InviteCache extends CommandLink<File> {
    private static InviteCache head = null;

    private InviteCache(File folder) {
        super(folder);
    }

    private void writeData(String json) {
        File folder = this.getValue();
        if (FileUtils.checkDir(folder)) {
            // A null JSON is written as the text "null" under the fixed file name.
            FileUtils.writeText(new File(folder, "05a6d3ad68b21ffe3e3c6ea4f79e9c3235d8181c"), json == null ? "null" : json);
        }
    }

    private InviteData readData() {
        File folder = this.getValue();
        if (FileUtils.checkDir(folder)) {
            File file = new File(folder, "05a6d3ad68b21ffe3e3c6ea4f79e9c3235d8181c");
            if (FileUtils.exists(file)) {
                InviteData data = FileUtils.readObject(file, InviteData.class);
                return data;
            }
        }

        return null;
    }

    public static synchronized void push(File folder) {
        InviteCache cache = new InviteCache(folder);
        if (head == null) {
            head = cache;
        } else {
            head.last().insertRight(cache);
        }

    }

    public static synchronized void clear() {
        head = null;
    }

    public static synchronized InviteData loadValidInvite() {
        InviteData data = null;

        // Stops at the first valid entry; if none is valid, data is whatever the last folder
        // returned, which may be null or invalid.
        for(InviteCache node = head; node != null; node = (InviteCache)node.getRight()) {
            data = node.readData();
            if (data != null && data.isValid()) {
                break;
            }
        }

        // Any non-null result is copied to all folders so that they agree.
        if (data != null) {
            save(data);
        }

        return data;
    }

    public static synchronized void save(InviteData data) {
        String json = data == null ? "null" : data.toJSONString();
        writeAll(head, json);
    }

    private static void writeAll(InviteCache node, String json) {
        while(node != null) {
            node.writeData(json);
            node = (InviteCache)node.getRight();
        }

    }
}
