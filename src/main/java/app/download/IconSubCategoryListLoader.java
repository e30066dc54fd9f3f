/*
 * Loads the picture list for one image cover and reports it through a copied MessageDispatcher.
 * run first tries a cached JSON file under files/json/wx_imgs, and accepts it only when its "ver"
 * is at least the cover's version. Otherwise, if a network is available, it fetches the list,
 * parses its "data" array and saves the cache. On success it sends a copy of the collected
 * pictures under one message code; on failure it sends an empty message with another code.
 */
package app.download;

import android.content.Context;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.velvito.android.bean.Bean;
import com.velvito.android.theme.bean.ImageCoverInfo;
import com.velvito.android.theme.bean.PictureInfo;
import com.velvito.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 	图标子分类列表加载器。
 * <br/>1.先从缓存文件读取
 * <br/>2.网络下载json分析填充图片列表
 * <br/>3.失败,或者没网络，发送失败消息
 * 
 */
public class IconSubCategoryListLoader extends Task {

	final List<PictureInfo> pictures;
	private final Context context;
	private final ImageCoverInfo imageCover;
	private final File cacheFile;
	private final MessageDispatcher resultSink;
	private final String categoryKey;
	
	public IconSubCategoryListLoader (ImageCoverInfo imageCover,Context context,MessageDispatcher messageSender,String categoryKey) {
		// The cover id in the key gives each cover its own task key, while repeated loads of one
		// cover share a key.
		super("com.velvito.android.icons." + IconSubCategoryListLoader.class.getSimpleName() + ":" + imageCover.getId());
		this.resultSink = messageSender.copy();
		this.imageCover = imageCover;
		this.pictures = new ArrayList<PictureInfo>();
		this.context = context;
		// Runs after imageCover is assigned because getCacheFile reads its id.
		this.cacheFile = getCacheFile(context);
		this.categoryKey = categoryKey;
	}
	
	/**
	 * 	获取缓存文件: json/wx_imgs/li-1-{id}.json
	 */
	public File getCacheFile(Context context){
		File dir = new File(context.getFilesDir(), "json");
		dir = new File(dir, "wx_imgs");
		if(!dir.exists()){
			dir.mkdirs();
		}
		// Example: cover id 42 gives json/wx_imgs/li-1-42.json under the app's files directory.
		return new File(dir.getAbsolutePath() + "/li-1-" + imageCover.getId() + ".json");
	}

	@Override
	public void run() {
		if(loadLocalCache()){
			Message message = Message.obtain();
			// A copy is sent, so the receiver's list is separate from this task's list.
			message.obj = new ArrayList<PictureInfo>(pictures);
			message.what = 1879113981;
			resultSink.sendMessage(message);
		}else if(downloadList()){
			Message message = Message.obtain();
			message.obj = new ArrayList<PictureInfo>(pictures);
			message.what = 1879113981;
			resultSink.sendMessage(message);
		}else{
			resultSink.sendEmptyMessage(1879113986);
		}
	}
	
	/** 从缓存拉数据 */
	boolean loadLocalCache(){
		boolean success = false;
		if(FileUtils.exists(cacheFile)){
			JsonElement json = FileUtils.readJson(cacheFile);
			if(json != null){
				try{
					// A missing "ver" or a non-object root throws here, and that counts as a cache
					// miss. Example: cached ver 3 with cover version 4 is stale and returns false.
					int ver = json.getAsJsonObject().get("ver").getAsInt();
					if(ver < imageCover.getVersion()){
						return success;
					}
					json = json.getAsJsonObject().getAsJsonArray("data");
				}catch(Exception e){
					return success;
				}
				if(json != null && parseCachedPictures((JsonArray) json)){
					success = true;
				}
			}
		}
		return success;
	}
	
	/**
	 * 	从网络下载数据
	 */
	boolean downloadList(){
		boolean success = false;
		if(NetworkUtils.isNetworkAvailable(context)){
			String urlString = ConfigManager.picJsonBaseUrl + "li-1-" + imageCover.getId() + ".json";
			String text = HttpUtils2.getText(urlString);
			if(text != null){
				JsonElement json = null;
				try{
					json = Bean.parseJson(text);
					if(json != null){
						json = json.getAsJsonObject().getAsJsonArray("data");
					}
				}catch(Exception e){
					return success;
				}
				if(json != null && parseAllPictures((JsonArray) json)){
					try{
						// The cache file is written by a second fetch of the same URL, and success
						// requires that this does not throw. If saving fails, the parsed pictures
						// stay in the list but run reports failure.
						saveCache();
						success = true;
					}catch(Exception e){
						/* abort: do nothing*/
					}
				}
			}
		}
		return success;
	}
	
	/**
	 * 	解析并处理缓存的数据列表
	 * @return true表示成功读取
	 */
	boolean parseCachedPictures(JsonArray jsonArray){
		boolean success = false;
		int i = 0;
		final int len = jsonArray.size();
		if(len > 0){
			final List<PictureInfo> pictures = this.pictures;
			for(; i < len; i++){
				JsonElement json = jsonArray.get(i);
				PictureInfo icon = null;
				if(json != null){
					icon = PictureInfo.fromJSON(json, PictureInfo.class);
				}
				// Cached entries without a positive id are dropped. Any non-empty array still
				// counts as success, even when no entry is kept.
				if(icon != null && icon.getId() > 0){
					pictures.add(icon);
				}
			}
			success = true;
		}
		return success;
	}
	
	/**
	 * 	解析并处理下载的数据列表
	 * @return true表示成功读取
	 */
	boolean parseAllPictures(JsonArray jsonArray){
		boolean success = false;
		int i = 0;
		final int len = jsonArray.size();
		if(len > 0){
			final List<PictureInfo> pictures = this.pictures;
			for(; i < len; i++){
				JsonElement json = jsonArray.get(i);
				PictureInfo icon = null;
				if(json != null){
					icon = PictureInfo.fromJSON(json, PictureInfo.class);
				}
				// Unlike the cache path, downloaded entries are kept whatever their id.
				if(icon != null){
					pictures.add(icon);
				}
			}
			success = true;
		}
		return success;
	}
	
	void saveCache(){
		HttpUtils2.saveTo(ConfigManager.picJsonBaseUrl + "li-1-" + imageCover.getId() + ".json", cacheFile.getAbsolutePath());
	}
}
