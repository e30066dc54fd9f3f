package app.download;

/**
 * the config of the sdk.
 * 
 */
public final class FontConfig {
	
	/**
	 * the root directory of the storage.
	 */
	public static String storageRoot;
	
	/**
	 * the number of retries that are allowed after there is
	 * an error executing the request.
	 */
	public static int maxRetries = -1;
	
	/**
	 * the connection timeout value in milliseconds.
	 */
	public static int connectTimeout = 30000;
	
	/**
	 * the socket timeout in milliseconds which is the
	 * timeout for waiting for data.
	 */
	public static int readTimeout = 30000;
	
	/**
	 * the size of the buffer the downloader to used.
	 */
	public static int bufferSize = 8192;
	
	/**
	 * The location to store the font files
	 */
	public static String fontDir = FontDownloader.getStorageRoot() + "/font/";
	
	/**
	 * The location to store the cache files
	 */
	public static String cacheDir = fontDir + "cache/";
	
	/**
	 * The location to store the app files
	 */
	public static String appDir = fontDir + "/app/";
}
