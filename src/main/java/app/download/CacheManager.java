package app.download;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide cache of collector results. It is kept in memory and in a file under the app's
 * files directory, and refreshed at most once per expiry period.
 */
public class CacheManager {

    public static CacheManager instance;
    private final String cacheFileName = "umeng_it.cache";
    private File cacheFile;
    private long expireMillis;
    private u.aly.az cachedData = null;
    private long lastUpdateTime;
    private Set<SessionTracker> items = new HashSet<SessionTracker>();
    private InvalidIdStore invalidIds = null;

    CacheManager(Context context) {
        cacheFile = new File(context.getFilesDir(), cacheFileName);
        // 24 × 3600 × 1000 = 86,400,000 ms, which is one day.
        expireMillis = (long) (24 * 3600L * 1000L);
        invalidIds = new InvalidIdStore(context);
        invalidIds.load();
    }

    /**
     * The collectors are added before the disk restore so that the loaded data can be applied to
     * them. Keys already marked invalid are skipped.
     */
    public static synchronized CacheManager getInstance(Context context) {
        if (null == instance) {
            instance = new CacheManager(context);
            instance.addItem(new AndroidIdCollector(context));
            instance.addItem(new NetworkInfoCollector(context));
            instance.addItem(new ModelInfoCollector(context));
            instance.addItem(new MacAddressCollector(context));
            instance.addItem(new ImsiCollector(context));
            instance.addItem(new SerialNumberCollector());
            instance.restoreFromDisk();
        }
        return instance;
    }

    public boolean addItem(SessionTracker item) {
        if (invalidIds.isValid(item.getKey())) {
            return items.add(item);
        }
        return false;
    }

    /**
     * lastUpdateTime starts at 0, so the first call always runs. The timestamp advances even when
     * nothing changed.
     */
    public void refreshIfExpired() {
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastUpdateTime;
        if (elapsed < (long) expireMillis) {
            return;
        }
        boolean changed = false;
        for (SessionTracker item : items) {
            // Items already over their limit are not polled again.
            if (!item.isWithinLimit()) {
                continue;
            }
            if (item.trackChange()) {
                changed = true;
                // An item that just went over its limit is recorded as invalid. addItem then
                // rejects it in later processes.
                if (!item.isWithinLimit()) {
                    invalidIds.markInvalid(item.getKey());
                }
            }
        }
        if (changed) {
            // The order matters: rebuild first, then save the invalid ids, then write the rebuilt
            // container to disk.
            rebuildCachedData();
            invalidIds.save();
            persist();
        }
        lastUpdateTime = currentTime;
    }

    public u.aly.az getCachedData() {
        return cachedData;
    }

    /**
     * Builds a new container and swaps it in under the lock, so readers never see a half-filled
     * one.
     */
    private void rebuildCachedData() {
        u.aly.az cacheData = new u.aly.az();
        Map<String, u.aly.ay> sessionMap = new HashMap<String, u.aly.ay>();
        List<u.aly.ax> recordList = new ArrayList<u.aly.ax>();
        for (SessionTracker item : items) {
            if (!item.isWithinLimit()) {
                continue;
            }
            if (null != item.getSession()) {
                sessionMap.put(item.getKey(), item.getSession());
            }
            if (null != item.getRecords() && !item.getRecords().isEmpty()) {
                recordList.addAll(item.getRecords());
            }
        }
        cacheData.a(recordList);
        cacheData.a(sessionMap);
        synchronized (this) {
            cachedData = cacheData;
        }
    }

    /**
     * Drops records from items that have them and writes the change to disk. Nothing is written if
     * no item held records.
     */
    public void clearFlaggedItems() {
        boolean dirty = false;
        for (SessionTracker item : items) {
            if (!item.isWithinLimit()) {
                continue;
            }
            if (null == item.getRecords() || item.getRecords().isEmpty()) {
                continue;
            }
            item.setRecords(null);
            dirty = true;
        }
        if (dirty) {
            cachedData.b(false);
            persist();
        }
    }

    /**
     * If there is no file or the file cannot be read, the current state is kept. Items found over
     * their limit after loading are removed from this run.
     */
    public void restoreFromDisk() {
        u.aly.az diskData = readFromFile();
        if (diskData == null) {
            return;
        }
        // The removals are collected first and done after the loop, because removing from the set
        // while iterating it would throw.
        List<SessionTracker> invalidItems = new ArrayList<SessionTracker>(items.size());
        synchronized (this) {
            cachedData = diskData;
            for (SessionTracker item : items) {
                item.load(cachedData);
                if (!item.isWithinLimit()) {
                    invalidItems.add(item);
                }
            }
            for (SessionTracker item : invalidItems) {
                items.remove(item);
            }
        }
        // The container is rebuilt so that it reflects only the items that remain.
        rebuildCachedData();
    }

    public void persist() {
        if (null == cachedData) {
            return;
        }
        writeToFile(cachedData);
    }

    /**
     * Any read or parse failure is logged and returns null, so a damaged file is treated like a
     * missing one.
     */
    private u.aly.az readFromFile() {
        if (!cacheFile.exists()) {
            return null;
        }
        FileInputStream is = null;
        try {
            is = new FileInputStream(cacheFile);
            byte[] data = IoUtils.readBytes(is);
            u.aly.az container = new u.aly.az();
            new ThriftDeserializer().deserialize(container, data);
            return container;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(is);
        }
        return null;
    }

    private void writeToFile(u.aly.az dataContainer) {
        if (dataContainer == null) {
            return;
        }
        try {
            byte[] dataBytes = null;
            // Serialization is locked against the container swaps in rebuildCachedData. The file
            // write happens outside the lock.
            synchronized (this) {
                dataBytes = new ThriftSerializer().serialize(dataContainer);
            }
            if (null != dataBytes) {
                IoUtils.writeBytes(cacheFile, dataBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
