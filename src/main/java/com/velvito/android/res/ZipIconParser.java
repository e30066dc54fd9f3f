/*
 * Reads icon metadata and images out of a zip archive named by the entry's zip path. parse opens
 * the archive, reads info.json into an IconInfo bound back to the entry, and closes it. load
 * reopens the archive and decodes the normal and pressed images chosen by mFlags and the base
 * class's name helpers. It stores them as IconImages, so it does nothing useful until parse has
 * succeeded. Each image is downsampled to fit the maximum icon size from IconManager.
 */
package com.velvito.android.res;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.JsonElement;
import com.velvito.android.bean.Bean;
import com.velvito.android.lockscreen.bean.IconEntry;
import com.velvito.android.lockscreen.bean.IconInfo;
import com.velvito.android.theme.app.AppContext;
import com.velvito.android.utils.FileUtils;

import app.download.BitmapUtils;
import app.download.IconLog;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.Closeable;
import java.io.InputStream;

public class ZipIconParser extends IconParser {

    public ZipIconParser(IconEntry entry) {
        super(entry);
    }

    @Override
    public void parse() {
        // If the archive cannot be opened the exception is dropped and archive stays null, so
        // parse leaves mIconInfo unset.
        ZipFile archive = null ;
        try {
            archive = new ZipFile(mIconEntry.getZipPath());
        } catch (Exception e) {

        }
        if (archive != null) {
            ZipArchiveEntry entry = archive.getEntry(MAIN_INFO_FILE_NAME);
            if (entry != null) {
                InputStream in = null ;
                try {
                    in = archive.getInputStream(entry);
                    JsonElement el = FileUtils.readJson(in);
                    if (el != null) {
                        // mIconInfo is assigned only when the JSON was read and parsed without an
                        // exception; any earlier failure leaves the previous value.
                        mIconInfo = Bean.fromJSON(el, IconInfo.class);
                        mIconInfo.setEntry(mIconEntry);
                    }
                } catch (Exception e) {

                } finally {
                    FileUtils.closeQuietly((Closeable) in);
                }
            }
            FileUtils.closeQuietly((Closeable) archive);
        }
    }

    @Override
    public void load() {
        // Depends on a prior successful parse, because the image names come from mIconInfo.
        if (mIconInfo != null && mIconEntry != null) {
            ZipFile archive = null ;
            try {
                archive = new ZipFile(mIconEntry.getZipPath());
            } catch (Exception e) {

            }
            Bitmap bitmap = null ;
            Bitmap bitmapPressed = null;
            if (archive != null) {
                // A cleared flag bit leaves that bitmap null. An entry name that is absent from
                // the archive also gives null.
                if ((mFlags & FLAG_LOAD_COMMON) != 0) {
                    String commonIconName = getCommonIconName() ;
                    if (commonIconName != null) {
                        ZipArchiveEntry commonIconEntry = archive.getEntry(commonIconName);
                        if (commonIconEntry != null) {
                            bitmap = decodeEntry(archive, commonIconEntry);
                        }
                    }
                }
                if ((mFlags & FLAG_LOAD_PRESSED) != 0) {
                    String pressedIconName = getPressedIconName() ;
                    if (pressedIconName != null) {
                        ZipArchiveEntry pressedIconEntry = archive.getEntry(pressedIconName);
                        if (pressedIconEntry != null) {
                            bitmapPressed = decodeEntry(archive, pressedIconEntry);
                        }
                    }
                }
                // Built whenever the archive opened, even when both bitmaps are null. It carries
                // mFlags so the images object knows which slots were requested.
                mIconImages = new IconImages(bitmap, bitmapPressed, mFlags);
                FileUtils.closeQuietly((Closeable) archive);
            }
        }
    }

    /**
     * Returns 1, meaning no downsampling, when the archive or entry is null or when the sizing
     * pass throws.
     */
    private int getSimpleSize(ZipFile archive, ZipArchiveEntry entry) {
        int sampleSize = 1 ;
        if (archive != null && entry != null) {
            InputStream commonIn = null ;
            try {
                commonIn = archive.getInputStream(entry);
                // Reads from its own stream, so the stream decodeEntry decodes from still starts
                // at the entry's first byte.
                sampleSize = BitmapUtils.computeSampleSize(commonIn, IconManager.getMaxIconSize(AppContext.checkReady()));
            } catch (Exception e) {
                IconLog.info("icon_parser", Log.getStackTraceString(e));
            } finally {
                FileUtils.closeQuietly((Closeable) commonIn);
            }
        }
        return sampleSize ;
    }

    /**
     * Opens the entry once for decoding and, through getSimpleSize, a second time for sizing.
     * Returns null and logs the stack trace on any failure.
     */
    private Bitmap decodeEntry(ZipFile archive, ZipArchiveEntry entry) {
        Bitmap bitmap = null ;
        if (archive != null && entry != null) {
            InputStream commonIn = null ;
            try {
                commonIn = archive.getInputStream(entry);
                bitmap = BitmapUtils.decodeSampled(commonIn,
                        getSimpleSize(archive, entry));
                IconLog.info("icon_parser", "bitmap:" + bitmap);
            } catch (Exception e) {
                IconLog.info("icon_parser", Log.getStackTraceString(e));
            } finally {
                FileUtils.closeQuietly((Closeable) commonIn);
            }
        }
        return bitmap ;
    }

}
