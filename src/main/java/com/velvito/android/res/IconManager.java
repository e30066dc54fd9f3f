/*
 * Manages icon packages under the "icon-v3" folder in the app's files directory. Installed zips
 * live in list, the applied set for each flag or tag is unpacked under currents, and there are
 * also folders for the desktop cache, DIY packages and previews. A package is a zip holding
 * info.json plus the common and pressed images it names: entry type 4096 points at such a zip, and
 * 4097 points at an unpacked directory. Saving writes bitmaps to temp files and zips them,
 * applying unzips or copies into currents/<flag>, and loading goes through IconParser, calling
 * parse and then load before getImages.
 */
package com.velvito.android.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.velvito.android.bean.Bean;
import com.velvito.android.bean.Size;
import com.velvito.android.lockscreen.bean.IconEntry;
import com.velvito.android.lockscreen.bean.IconInfo;
import com.velvito.android.lockscreen.bean.IconListItem;
import com.velvito.android.theme.app.AppContext;
import com.velvito.android.utils.FileUtils;

import app.download.ArchiveSrcFile;
import app.download.AppUtils;
import app.download.Base64Utils;
import app.download.BitmapUtils;
import app.download.ConfigManager;
import app.download.IconLog;
import app.download.IconPathProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IconManager {
	
	/**
	 * Filled on the first getMaxIconSize call and kept for the life of the process.
	 */
	private static Size sMaxIconSize = null;
	
	private static final String PREFFIX_TMP_FILE = "icon_info";
	private static final String SUFFIX_TMP_FILE = ".acme.tmp";
	private static final String SUFFIX_ICON_PKG = ".wzsp";
	
	/**
	 * Used as a name prefix: createDefauleIconInfo prepends it and isUserIcon tests for it.
	 */
	private static final String SUFFIX_USER_ICON = "user-icon-";
	
	/**
	 * Evaluated when the class is initialized, so the first use of IconManager needs AppContext to
	 * be ready; the static blocks below build their folders from it.
	 */
	public static final String DIR_ICON_ROOT =  AppContext.checkReady().getFilesDir().getAbsolutePath() + File.separator + "icon-v3";
	
	public static final String DIR_OLD_CURRENT_PATH = DIR_ICON_ROOT + File.separator + "current";
	public static final String DIR_CURRENT_PATH = DIR_ICON_ROOT + File.separator + "currents";
	
	static {
		// The result of mkdirs is ignored here, so a failure only shows up later when files are
		// written.
		File f = new File(DIR_CURRENT_PATH);
		if(!f.exists()) {
			f.mkdirs();
		}
	}

	public static final String DIR_LIST_PATH = DIR_ICON_ROOT + File.separator + "list";
	
	static {
		File f = new File(DIR_LIST_PATH);
		if(!f.exists()) {
			f.mkdirs();
		}
	}
	
	/**
	 * 桌面图标缓存的使用
	 */
	public static final String DIR_CACHE = DIR_ICON_ROOT + File.separator + "cache";
	static {
		File f = new File(DIR_CACHE);
		if(!f.exists()) {
			f.mkdirs();
		}
	}
	
	public static final String DIR_ICON_DIY = DIR_ICON_ROOT + File.separator + "diy";
	
	static {
		File f = new File(DIR_ICON_DIY);
		if(!f.exists()) {
			f.mkdirs();
		}
	}
	
	public static final String DIR_LIST_PREVIEW = DIR_ICON_ROOT + File.separator + "preview";
	
	static {
		File f = new File(DIR_LIST_PREVIEW);
		if(!f.exists()) {
			f.mkdirs();
		}
	}
	
	public static final String PATH_CATEGORY_LIST_JSON =  DIR_ICON_ROOT 
			+ File.separator + "lc.json";
	
	public static final String PATH_DIY_ICON_TEXT = DIR_ICON_DIY + File.separator + "text.wzsp";
	public static final String PATH_DIY_ICON_IMAGE = DIR_ICON_DIY + File.separator + "image.wzsp";
	
	/**
	 * Each catalog gets its own preview subfolder, created on demand.
	 */
	public static File getPreviewDir(int catalogId) {
		File dir = new File(DIR_LIST_PREVIEW + File.separator + catalogId);
		if (!dir.exists()) dir.mkdirs();
		return dir;
	}

	/**
	 * Reads li-<catalogId>.json and maps each item's common icon name through IconPathProvider and
	 * the decoder to a file name in DIR_CACHE. Only files that already exist are kept, and at most
	 * nine of them are decoded. Returns null when the list file or its "data" array is missing,
	 * unreadable or empty. If items exist but none is cached, it returns an empty array.
	 */
	public static Bitmap[] loadPreviewImages(int catalogId,ConfigManager config) {
		final IconPathProvider ipp = IconPathProvider.getInstance(config);
		final File listFile = new File(IconManager.getIconListPath(catalogId));
		if(listFile == null || !listFile.exists()) {
			return null;
		}
		
		JsonArray arr = null;
		try {
			final JsonElement obj = FileUtils.readJson(listFile);
			if(obj != null) {
				arr = obj.getAsJsonObject().getAsJsonArray("data");
			}
		}catch(Exception e) {
			// Parse errors are only logged; arr stays null and the method returns null.
			IconLog.info("test_acme", Log.getStackTraceString(e));
		}
		if(arr != null) {
			final int len = arr.size();
			if(len > 0) {
				final List<File> files = new ArrayList<File>(len);
				for(int i = 0;i < len;i++) {
					final JsonElement ele = arr.get(i);
					if(ele != null) {
						final IconListItem item = Bean.fromJSON(ele, IconListItem.class);
						if(item != null) {
							final String name = item.getCommonIconName();
							if(name != null) {
								final String file = ipp.getIconPath(name);
								final File imageFile = new File(IconManager.DIR_CACHE, Base64Utils.legacyDecodeUrlSafe(file));
								if(imageFile.exists()) {
									files.add(imageFile);
								}
							}
						}
					}
				}
				final int flen = files.size();
				// With nine or fewer cached files, all of them are decoded in list order.
				if(flen <= 9) {
					final Bitmap[] bitmaps = new Bitmap[flen];
					for(int i = 0;i < flen;i++) {
						final Bitmap img = BitmapUtils.decodeFile(files.get(i));
						bitmaps[i] = img;
					}
					return bitmaps;
				}else {
					// Example: with 20 files, random indices are drawn and repeats are skipped
					// until nine different files have been decoded. This always ends because flen
					// is above nine here.
					final Bitmap[] bitmaps = new Bitmap[9];
					final Random random = new Random(System.currentTimeMillis());
					// Marks which indices have already been picked; 0 means not yet.
					final char[] find = new char[flen];//是否已经被找到过了
					int currenSize = 0;//当前获取到了几个了
					while(currenSize < 9) {
						int first = random.nextInt(flen);
						if(find[first]==0) {
							bitmaps[currenSize] = BitmapUtils.decodeFile(files.get(first));
							find[first] = 1;
							currenSize++;
						}
					}
					return bitmaps;
				}
			}
			
		}
		
		return null;
	}
	
	/**
	 * For example, catalog 7 maps to icon-v3/li-7.json.
	 */
	public static String getIconListPath(int catalogId) {
		return DIR_ICON_ROOT + File.separator + "li-" +catalogId + ".json";
	}
	
	public static boolean isUserIcon(final String name) {
		return !TextUtils.isEmpty(name) && name.startsWith(SUFFIX_USER_ICON);
	}
	
	/**
	 * Both bitmaps must be valid or nothing is written and null is returned. The two temp image
	 * files are deleted in finally whether zipping worked or not, and any exception also gives
	 * null.
	 */
	private static IconEntry packageIcons(final Context context,IconInfo info,
			Bitmap commonImg,Bitmap pressedImg,final String dst) {
		IconEntry entry = null;
		if(BitmapUtils.isValid(pressedImg) && BitmapUtils.isValid(commonImg)) {
			File common = null;
			File pressed = null;
			try {
				// The current time in the prefix keeps the temp names apart between calls.
				common = FileUtils.createTempFile(context, PREFFIX_TMP_FILE + System.currentTimeMillis() + "-common-bitmap-", SUFFIX_TMP_FILE);
				BitmapUtils.saveToFile(commonImg, common);
				pressed = FileUtils.createTempFile(context, PREFFIX_TMP_FILE + System.currentTimeMillis() + "-pressed-bitmap-", SUFFIX_TMP_FILE);
				BitmapUtils.saveToFile(pressedImg, pressed);
				entry = packageIcons(context, info, common.getAbsolutePath(), pressed.getAbsolutePath(), dst);
			}catch(Exception e) {
			}finally {
				try {
					FileUtils.deleteFile(common);
				}catch(Exception e) {
				}
				
				try {
					FileUtils.deleteFile(pressed);
				}catch(Exception e) {
				}
			}
		}
		
		return entry;
	}
	
	/**
	 * Writes the info JSON to a temp file and zips it as info.json, together with the two images
	 * stored under the names info gives them, so the archive matches its own info.json. Returns a
	 * type-4096 entry named info name plus ".wzsp", or null if the temp write or the zip fails.
	 * The image files belong to the caller and are not deleted here.
	 */
	private static IconEntry packageIcons(final Context context,IconInfo info,
				String commonImg,String pressedImg,final String dst) {
		IconEntry entry = null;
		final File common = new File(commonImg);
		final File pressed = new File(pressedImg);
		File infoTmp = null;
		try {
			infoTmp = FileUtils.createTempFile(context, PREFFIX_TMP_FILE + info.getName(), SUFFIX_TMP_FILE);
			FileUtils.writeText(infoTmp, info.toJSON());

		}catch(Exception e) {
			infoTmp = null;
		}
		if(infoTmp != null) {
			final ArchiveSrcFile[] files = new ArchiveSrcFile[] {new ArchiveSrcFile(),
					new ArchiveSrcFile(),new ArchiveSrcFile()};
			files[0].file = infoTmp;
			files[0].name = "info.json";
			files[1].file = common;
			files[1].name = info.getCommonIconName();
			files[2].file = pressed;
			files[2].name = info.getPressedIconName();
			final boolean res = FileUtils.zipFiles(files, dst);
			FileUtils.deleteFile(infoTmp);
			if(res) {
				entry = new IconEntry();
				entry.setType(4096);
				entry.setZipPath(dst);
				entry.setName(info.getName() + SUFFIX_ICON_PKG);
			}
		}
		return entry;
	}
	
	/**
	 * Types other than 4096 and 4097 return false.
	 */
	public static boolean applyIcon(final IconEntry entry,final String flag) {
		final int type = entry.getType();
		boolean result = false;
		// 4096: zip icon, 4097: directory icon
		switch(type) {
		case 4096:
			result = applyZipIcon(entry, flag);
			break;
		case 4097:
			result = applyDirIcon(entry, flag);
			break;
		default:break;
		}
		return result;
	}
	
	/**
	 * Copies info.json and the two images it names from the entry's directory into
	 * currents/<flag>. Returns false if the path is null, canonicalization fails, info is
	 * unreadable, a name is missing or the target folder cannot be made.
	 */
	private static boolean applyDirIcon(final IconEntry entry,final String flag) {
		final String src = entry.getDirPath();
		File srcDir = null,dstDir = null;
		if(src != null) {
			try {
				srcDir = new File(src).getCanonicalFile();
				dstDir = new File(DIR_CURRENT_PATH, flag).getCanonicalFile();
			} catch (IOException e) {
			}
			
			if(srcDir != null && dstDir != null) {
				// Canonical paths are compared, so applying the directory that is already current
				// returns true without copying.
				if(srcDir.equals(dstDir)) {
					//本身就在同一个地方了
					return true;
				}
				final File infoSrc = new File(srcDir,"info.json");
				final IconInfo info = FileUtils.readBean(infoSrc, IconInfo.class);
				if(info != null) {
					final String commonImgSrcName = info.getCommonIconName();
					final String commonImgDstName = info.getPressedIconName();
					if(commonImgSrcName != null && commonImgDstName != null) {
						// mkdirs returns false for a folder that already exists, so isDirectory
						// covers that case.
						final boolean mkdisTag = dstDir.mkdirs() || dstDir.isDirectory();
						if(mkdisTag) {
							// Names may be absolute, but the copies keep only the file name, so
							// "/x/y.png" lands as y.png in dstDir.
							final File commonImgSrc = iconNameToFile(srcDir, commonImgSrcName);
							final File commonImgDst = iconNameToFile(srcDir, commonImgDstName);
							
							final File infoDst = new File(dstDir,infoSrc.getName());
							final File commonImgDstFile = new File(dstDir,commonImgSrc.getName());
							final File commonImgDstFileSrc = new File(dstDir,commonImgDst.getName());
							
							FileUtils.copyFile(infoSrc, infoDst);
							FileUtils.copyFile(commonImgSrc, commonImgDstFile);
							FileUtils.copyFile(commonImgDst, commonImgDstFileSrc);
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Example: with base /d, "common.png" gives /d/common.png, while "/x/p.png" is used as it is.
	 */
	private static File iconNameToFile(final File base,final String name) {
		//if start with '/',name is the absolute path of the image file,otherwise it 
		//chain  to base directory
		return name.startsWith("/") ? new File(name) : new File(base,name);
	}
	
	/**
	 * Errors while opening or unzipping are logged and give false; the stream is always closed.
	 */
	private static boolean applyZipIcon(final IconEntry entry,final String flag) {
		boolean result = false;
		InputStream stream = null;
		try {
			stream = FileUtils.openInputStream(entry.getZipPath());
			result = applyIcon(entry, stream, flag);
		}catch(Exception e) {
			IconLog.warn("icon_mgr", Log.getStackTraceString(e));
		}finally {
			FileUtils.closeQuietly(stream);
		}
		return result;
	}
	
	/**
	 * With no entry, the exchange and same adjustments are skipped.
	 */
	public static boolean applyIcon(final InputStream stream,final String flag) throws IOException {
		return applyIcon(null, stream, flag);
	}
	
	/**
	 * Deletes and recreates the target folder before unzipping, so no file from a previously
	 * applied package survives. I/O errors propagate; otherwise the result is true.
	 */
	private static boolean applyIcon(final IconEntry entry,final InputStream stream,final String flag) throws IOException {
		final File out = new File(DIR_CURRENT_PATH,flag);
		FileUtils.deleteDir(out);
		FileUtils.makeDirs(out);
		FileUtils.unzip(stream, out.getAbsolutePath(), true);
		// Only info.json is rewritten; the image files stay as they were unzipped.
		if(entry != null && (entry.exchange || entry.same)) {
			//如果exchange或者same都为真则需要修改icon
			final File info = new File(out,"info.json");
			final IconInfo iconInfo = FileUtils.readBean(info, IconInfo.class);
			if(iconInfo != null) {
				if(entry.exchange) {
					final String commonIcon = iconInfo.getCommonIconName();
					iconInfo.setCommonIconName(iconInfo.getPressedIconName());
					iconInfo.setPressedIconName(commonIcon);
				}
				// Runs after exchange, so with both set and names C and P, exchange gives common P
				// and pressed C, then same makes both P.
				if(entry.same) {
					iconInfo.setPressedIconName(iconInfo.getCommonIconName());
				}
				FileUtils.writeBean(info, iconInfo);
			}
		}
		return true;
	}
	
	/**
	 * name is a file in the list folder, such as one that installZipIcon created.
	 */
	public static boolean applyInstalledZipIcon(String name,String flag) {
		final IconEntry entry = new IconEntry();
		entry.setType(4096);
		entry.setZipPath(new File(DIR_LIST_PATH,name).getAbsolutePath());
		return applyZipIcon(entry, flag);
	}
	
	/**
	 * Copies a zip entry into the list folder under the current milliseconds plus ".wzsp". The
	 * returned entry has no name set. Non-zip entries and failed copies give null.
	 */
	public static IconEntry installZipIcon(final IconEntry entry) {
		IconEntry res = null;
		final int type = entry.getType();
		if(type == 4096) {
			final File dst = new File(DIR_LIST_PATH,System.currentTimeMillis() + SUFFIX_ICON_PKG);
			final File from = new File(entry.getZipPath());
			final boolean result = FileUtils.copyFile(from, dst);
			if(result) {
				res = new IconEntry();
				res.setType(4096);
				res.setZipPath(dst.getAbsolutePath());
			}
		}
		
		return res;
	}
	
	/**
	 * The entry is built without checking that the file exists.
	 */
	public static IconEntry getInstalledIconEntry(String name) {
		final IconEntry entry = new IconEntry();
		entry.setType(4096);
		entry.setName(name);
		entry.setZipPath(new File(DIR_LIST_PATH,name).getAbsolutePath());
		return entry;
	}
	
	/**
	 * The directory path is used for type 4097 and the zip path for 4096; for any other type f
	 * stays null.
	 */
	public static void removeIcon(final IconEntry entry) {
		final int type = entry.getType();
		File f = null;
		if(type == 4097) {
			f = new File(entry.getDirPath());
		}else if(type == 4096) {
			f = new File(entry.getZipPath());
		}
		FileUtils.deleteFile(f);
	}
	
	/**
	 * The image names set here become the zip entry names used by packageIcons, and the package
	 * name comes from the new info's id.
	 */
	private static IconInfo createDefauleIconInfo() {
		final IconInfo info = new IconInfo();
		info.setAuthor(Build.FINGERPRINT);//get system fingerprint as the icon author
		info.setCommonIconName("common.png");
		info.setPressedIconName("pressed.png");
		info.setCreateTime(System.currentTimeMillis());
		info.setName(SUFFIX_USER_ICON + info.getId());
		return info;
	}
	
	/**
	 * Proceeds only when mkdirs creates the folder, so an existing currents/<flag> makes this
	 * return false without unzipping. On failure the partly filled folder is removed.
	 */
	public static boolean installInternalIcons(final Context context,final Uri uri,String flag) {
		final File internal = new File(DIR_CURRENT_PATH + File.separator + flag);
		
		if(internal.mkdirs()) {
			InputStream assetStream = null;
			try {
				assetStream = FileUtils.openUri(context, uri);
				FileUtils.unzip(assetStream, internal.getAbsolutePath(), true);
				return true;
			}catch(Exception e) {
				IconLog.warn("icon_mgr", Log.getStackTraceString(e));
				FileUtils.deleteDir(internal);
			}finally {;
				FileUtils.closeQuietly(assetStream);
			}
		}
		return false;
	}
	
	/**
	 * parse and load must both run before getImages for images to be returned.
	 */
	public static IconImages loadDefaultIcons(String tag) {
		IconParser ip = IconParser.newIconParser(getDefaultIconsEntry(tag));
		ip.parse();
		ip.load();
		return ip.getImages();
	}
	
	/**
	 * Only checks that the folder exists, not what it contains.
	 */
	public static boolean isDefaultIconsExists(String tag) {
		return new File(DIR_CURRENT_PATH + File.separator + tag).exists();
	}
	
	public static IconEntry getDefaultIconsEntry(String tag) {
		final IconEntry entry = new IconEntry();
		entry.setType(4097);
		entry.setDirPath(DIR_CURRENT_PATH + File.separator + tag);
		return entry;
	}
	
	/**
	 * Zips the info.json of currents/<tag> and the images it names into dst and returns dst.
	 * Returns null when the folder or its info.json cannot be read.
	 */
	public static File packDefaultIcons(String tag,File dst) {
		IconEntry defaultEntry = getDefaultIconsEntry(tag);
		final int type = defaultEntry.getType();
		if(type == 4097) {
			File src = new File(defaultEntry.getDirPath());
			if(src.exists()) {
				//the directory is exists
				final List<File> files = new ArrayList<File>();
				File infoFile = new File(src,"info.json");
				IconInfo info = FileUtils.readBean(infoFile, IconInfo.class);
				if(info != null) {
					files.add(infoFile);
					String common = info.getCommonIconName();
					String pressed = info.getPressedIconName();
					// When both names are the same, for example "common.png", the file is added
					// once so the zip has no duplicate entry.
					if(common != null && common.equals(pressed)) {
						//the common and pressed are same,so should only exported once
						final File commonFile = new File(src,common);
						// Names that resolve outside src, such as "../x.png", are left out of the
						// archive.
						if(isInsideDir(src, commonFile)) files.add(commonFile);
					}else {
						//different file
						if(common != null) {
							final File commonFile = new File(src,common);
							if(isInsideDir(src, commonFile)) files.add(commonFile);
						}
						if(pressed != null) {
							final File pressedFile = new File(src,pressed);
							if(isInsideDir(src, pressedFile)) files.add(pressedFile);
						}
					}
					FileUtils.zipFileList(files, dst.getAbsolutePath());
					return dst;
				}
			}
		}else if(type == 4096) {
			return new File(defaultEntry.getZipPath());
		}
		
		return null;
	}
	
	/**
	 * The trailing separator stops a sibling such as /a/bc from counting as inside /a/b; the
	 * folder itself also does not count. An I/O error gives false.
	 */
	private static boolean isInsideDir(final File dir,final File file) {
		try {
			final String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	public static void deleteDefaultIcons(String tag) {
		IconEntry def = getDefaultIconsEntry(tag);
		if(def != null) {
			FileUtils.deletePath(def.getDirPath());
		}
	}
	
	/**
	 * Same as loadDefaultIcons(tag), but the parser flags are set first, for example 1 for the
	 * common image only, matching IconImages.
	 */
	public static IconImages loadDefaultIcons(String tag,int loadFlag) {
		IconEntry entry = new IconEntry();
		entry.setType(4097);
		entry.setDirPath(DIR_CURRENT_PATH + File.separator + tag);
		IconParser parser = IconParser.newIconParser(entry);
		parser.setFlags(loadFlag);
		parser.parse();
		parser.load();
		return parser.getImages();
	}
	
	/**
	 * Only parses; no bitmaps are decoded.
	 */
	public static IconInfo parseInfo(IconEntry entry) {
		IconParser parser = IconParser.newIconParser(entry);
		parser.parse();
		return parser.getInfo();
	}
	
	public static IconImages loadIcon(IconEntry entry) {
		return loadIcon(entry, false, 0);
	}
	
	/**
	 * When addFlag is false, the parser keeps its default flags and flag is ignored.
	 */
	public static IconImages loadIcon(IconEntry entry,boolean addFlag,int flag) {
		IconParser parser = IconParser.newIconParser(entry);
		if(addFlag) {
			parser.setFlags(flag);
		}
		parser.parse();
		parser.load();
		return parser.getImages();
	}
	
	public static IconImages loadInstalledIcon(String name) {
		File f = new File(DIR_LIST_PATH,name);
		IconEntry entry = new IconEntry();
		entry.setType(4096);
		entry.setZipPath(f.getAbsolutePath());
		return loadIcon(entry);
	}
	
	public static IconImages loadInstalledIcon(String name,int loadFlag) {
		File f = new File(DIR_LIST_PATH,name);
		IconEntry entry = new IconEntry();
		entry.setType(4096);
		entry.setZipPath(f.getAbsolutePath());
		return loadIcon(entry, true, loadFlag);
	}
	
	/**
	 * Only .wzsp files are parsed, in whatever order listFiles returns them.
	 */
	public static List<IconInfo> listAllInstallIcons() {
		final File f = new File(DIR_LIST_PATH);
		final File[] children = f.listFiles();
		final List<IconInfo> infoList = new ArrayList<IconInfo>();
		if(children != null) {
			for(File child : children) {
				final String name = child.getName();
				if(name.endsWith(".wzsp")) {
					final IconEntry entry = new IconEntry();
					entry.setType(4096);
					entry.setName(name);
					entry.setZipPath(child.getAbsolutePath());
					infoList.add(parseInfo(entry));
				}
			}
		}
		
		return infoList;
	}
	
	/**
	 * Each save replaces the single fixed text.wzsp package.
	 */
	public static IconEntry saveDiyTextIcon(final Context context,
			Bitmap commonImg,Bitmap pressedImg,String commonText,String pressText) {
		final IconInfo info = createDefauleIconInfo();
		info.setCommonText(commonText);
		info.setPressedText(pressText);
		return packageIcons(context,info, commonImg, pressedImg, PATH_DIY_ICON_TEXT);
		
	}
	
	public static IconEntry saveIconForShare(final Context context,final String name,
			Bitmap commonImg,Bitmap pressedImg) {
		return saveIconForShare(context, name, null, commonImg, pressedImg);
	}
	
	/**
	 * Packs the bitmaps into share/<name>.wzsp and makes that file readable. The result is null
	 * when the bitmaps are invalid or the file does not exist afterwards.
	 */
	public static IconEntry saveIconForShare(final Context context,final String name,final String author,
			Bitmap commonImg,Bitmap pressedImg) {
		IconEntry entry = null;
		final File share = context.getDir("share", Context.MODE_PRIVATE);
		if(share != null && share.exists()) {
			FileUtils.makeDirs(share);
			final IconInfo info = createDefauleIconInfo();
			info.setName(name);
			if(author != null) {
				info.setAuthor(author);
			}
			final File dst =  new File(share,name + SUFFIX_ICON_PKG);
			entry = packageIcons(context, info, commonImg, pressedImg, dst.getAbsolutePath());
			final boolean exists = FileUtils.fileExists(dst);
			if(exists) {
				//setup readable permission
				FileUtils.setPermission(dst, FileUtils.Permission.WOLED_READ);
			}else {
				entry = null;
			}
		}
		return entry;
	}
	
	public static IconEntry saveDiyImgIcon(final Context context,Bitmap commonImg,Bitmap pressedImg) {
		return packageIcons(context,createDefauleIconInfo(), commonImg, pressedImg, PATH_DIY_ICON_IMAGE);
	}
	
	public static Bitmap loadDiyImgIcon() {
		return loadDiyIcon(PATH_DIY_ICON_IMAGE);
	}
	
	public static Bitmap loadDiyTextIcon() {
		return loadDiyIcon(PATH_DIY_ICON_TEXT);
	}
	
	private static Bitmap loadDiyIcon(String path) {
		final IconEntry entry = new IconEntry();
		entry.setType(4096);
		entry.setZipPath(path);
		// flag 1: load the common image only
		IconImages img = loadIcon(entry, true, 1);
		return img == null ? null :  img.getCommonImg();
	}
	
	public static IconImages loadDiyImgIcons() {
		return loadDiyIcons(PATH_DIY_ICON_IMAGE);
	}
	
	public static IconImages loadDiyTextIcons() {
		return loadDiyIcons(PATH_DIY_ICON_TEXT);
	}
	
	/**
	 * Loads with the default flags, so both images are requested.
	 */
	private static IconImages loadDiyIcons(String path) {
		IconEntry entry = new IconEntry();
		entry.setType(4096);
		entry.setZipPath(path);
		IconImages img = loadIcon(entry);
		return img == null ? null : img;
	}
	
	/**
	 * The maximum is a square one third of the screen width, for example 360×360 on a 1080-wide
	 * screen. It is computed once, so later screen-size changes are not picked up.
	 */
	public static synchronized Size getMaxIconSize(Context context) {
		if(sMaxIconSize == null) {
			final Size sc = AppUtils.getScreenSize(context);
			sMaxIconSize = new Size(sc.width/3.0F,sc.width/3.0F);
		}
		IconLog.info("test_icon", "Max Icon Szie: " + sMaxIconSize);
		return sMaxIconSize;
	}
}
