/*
 * Abstract base for loading an icon's normal and pressed images, described by an IconEntry.
 * newIconParser picks a subclass from the entry's type. Subclasses are used in order: parse()
 * fills mIconInfo, then load() uses it and mFlags to fill mIconImages, and recycle() releases
 * those images. The protected name helpers decide which image name from the info goes in which
 * slot, using the entry's exchange and same switches.
 */
package com.velvito.android.res;

import com.velvito.android.lockscreen.bean.IconEntry;
import com.velvito.android.lockscreen.bean.IconInfo;

public abstract class IconParser {

    public static final String MAIN_INFO_FILE_NAME = "info.json" ;

    /**
     * Compared against entry.getType() in newIconParser to choose ZipIconParser.
     */
    public static final int TYPE_ZIP = 4096 ;

    /**
     * Compared against entry.getType() in newIconParser to choose DirIconParser.
     */
    public static final int TYPE_DIR = 4097 ;

    /** 是否需要加载普通图标 */
    public static final int FLAG_LOAD_COMMON = 1 << 0 ;

    /** 是否需要加载点击后图标 */
    public static final int FLAG_LOAD_PRESSED = 1 << 1 ;

    protected IconEntry mIconEntry;

    protected IconInfo mIconInfo;

    protected IconImages mIconImages;

    /**
     * Bitmask of the FLAG_LOAD_ values that says which images load() decodes; the constructor sets
     * both bits.
     */
    protected int mFlags ;

    public IconParser(IconEntry entry) {
        mIconEntry = entry ;
        setFlags(FLAG_LOAD_COMMON | FLAG_LOAD_PRESSED);
    }

    /**
     * setFlags
     * @param flags FLAG_LOAD_COMMON ,FLAG_LOAD_PRESSED...
     */
    public void setFlags(final int flags) {
        mFlags = flags ;
    }

    public IconEntry getEntry() {
        return mIconEntry ;
    }

    public IconInfo getInfo() {
        return mIconInfo ;
    }

    public IconImages getImages() {
        return mIconImages ;
    }

    /**
     * With exchange set, the common slot takes the info's pressed name. Returns null until a parse
     * has set mIconInfo.
     */
    protected final String getCommonIconName() {
        String name = null ;
        if (mIconEntry != null && mIconInfo != null) {
            if (mIconEntry.exchange) {
                name = mIconInfo.getPressedIconName() ;
            } else {
                name = mIconInfo.getCommonIconName() ;
            }
        }
        return name ;
    }

    /**
     * same is checked before exchange: with both set, this delegates to getCommonIconName and so
     * returns the info's pressed name, making both slots the same image.
     */
    protected final String getPressedIconName() {
        String name = null ;
        if (mIconEntry != null && mIconInfo != null) {
            if (mIconEntry.same) {
                name = getCommonIconName() ;
            } else if (mIconEntry.exchange) {
                name = mIconInfo.getCommonIconName() ;
            } else {
                name = mIconInfo.getPressedIconName() ;
            }
        }
        return name ;
    }

    public abstract void parse() ;
    public abstract void load() ;

    public void recycle() {
        if (mIconImages != null) {
            mIconImages.recycle();
        }
    }

    /**
     * Returns null for any other type value; entry must not be null, since getType() is called on
     * it.
     */
    public static IconParser newIconParser(IconEntry entry) {
        IconParser parser = null ;
        if (entry.getType() == TYPE_ZIP) {
            parser = new ZipIconParser(entry);
        } else if (entry.getType() == TYPE_DIR) {
            parser = new DirIconParser(entry);
        }
        return parser ;
    }
}
