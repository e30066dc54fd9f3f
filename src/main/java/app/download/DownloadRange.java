/*
 * Describes a byte range of a download by start, end and total length, all -1 until set.
 */
package app.download;

/**
 * 连接服务器下载时，指定的区间描述
 */
public class DownloadRange {
	/**
	 * 表示一个下载区间的起始位置
	 */
	public long start = -1;
	
	/**
	 * 表示一个下载区间的结尾位置；
	 * 
	 * 有效区间满足条件：start < end < length;
	 */
	public long end = -1;
	
	/**
	 * 表示下载文件的大小
	 */
	public long length = -1;
	
	private DownloadRange(){ };
	
	public DownloadRange(DownloadRangeSpec spec){
		this();
	}
	
	public boolean isEffective(){
		// For example, start 0, end 99 and length 100 is effective; end 100 with length 100 is
		// not.
		return start >= 0 && end > start && length > end;
	}
	
	@Override
	public String toString() {
		return //
				"{" + "start: " + start + ", end: " + end + ", length: "
						+ length + ", isEffective: " + isEffective() + "}";
	}
}
