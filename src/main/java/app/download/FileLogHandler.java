/*
 * Formats log records that arrive as pooled pairs (owner, (tag, text)) into logcat-style lines and
 * appends them to the owner's file on this handler's looper. handleMessage unpacks and recycles
 * the pairs, and getWriter finds or opens a LogFileWriter; opening a stream adds a
 * device-information block from appendDeviceInfo to the builder. appendHeader then prefixes each
 * text line. All formatting shares the static builder on FileLog, which is cleared before and
 * after each record.
 */
package app.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;

import java.util.HashMap;
import java.util.Map;

class FileLogHandler extends Handler {
	/**
	 * Writers for enabled owners, keyed by absolute file path, so owners that log to the same file
	 * share one stream.
	 */
	private static final Map<String, LogFileWriter> writers = new HashMap<String, LogFileWriter>();

	FileLogHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		PooledPair args = (PooledPair) msg.obj;
		PooledPair opts = (PooledPair)args.getValue();//第2个参数为附加信息
		FileLog owner = (FileLog)args.getKey();//第1个参数为所有者
		String tag = (String) opts.getKey();
		String text = (String) opts.getValue();
		// The pairs are recycled only after all four values have been copied into locals.
		opts.recycle();//opts回收
		args.recycle();//args回收
		StringBuilder sb = FileLog.sharedBuilder;
		sb.setLength(0);
		// The writer is fetched before any text is formatted, because opening a stream appends the
		// device-info block to sb, and that block must come before the record's lines.
		LogFileWriter fw = getWriter(sb, owner);
		//消息处理结束
		
		//开始输出文本
		if (text == null) {
			appendHeader(sb, msg.what, tag);
			sb.append("\tnull");
		} else {
			// Each line gets its own header; for example, text "a\nb" at level 104 yields two
			// entries, "\nE/tag(pid)\t<time>\ta" and "\nE/tag(pid)\t<time>\tb".
			String[] lines = text.split("\n");
			for (String line : lines) {
				appendHeader(sb, msg.what, tag);
				sb.append('\t').append(line);
			}
		}
		// Catching Exception also covers the NullPointerException that write throws when no stream
		// could be opened.
		try {
			fw.write(sb.toString());
		} catch (Exception e) {
			//忽略写入失败
		}
		// Cleared again so the shared builder does not hold this record's text until the next
		// message.
		sb.setLength(0);
	}

	/**
	 * Maps level codes 100 to 104 to the prefixes I, V, D, W and E; any other code gets no prefix,
	 * and the line starts directly with the tag.
	 */
	private static void appendHeader(StringBuilder sb, int logLevel,
			String tagToUse) {
		sb.append('\n');
		switch (logLevel) {
		case 100:
			sb.append("I/");
			break;
		case 101:
			sb.append("V/");
			break;
		case 102:
			sb.append("D/");
			break;
		case 103:
			sb.append("W/");
			break;
		case 104:
			sb.append("E/");
			break;
		default:
			break;
		}
		// Example: tag "net", pid 1234 and level 103 give "\nW/net(1234)\t" followed by the
		// formatted current time.
		sb.append(tagToUse).append('(').append(FileLog.pid).append(')');
		sb.append("\t");
		sb.append(TimeUtils.formatTimestamp());

	}

	/**
	 * Appends key=value lines: fixed version values, the current time, FileLog's build info (the
	 * text null if it was never set), then system properties that read "unknown" when unset,
	 * except the last one, which falls back to the text null.
	 */
	@SuppressLint("SimpleDateFormat")
	static void appendDeviceInfo(StringBuilder stringBuilder) {
		stringBuilder.append("\n").append("versionCode=").append(1);
		stringBuilder.append("\n").append("nversionName=").append("1.0");
		stringBuilder.append("\n").append("crashTimestamp=")
				.append(TimeUtils.formatTimestamp());
		stringBuilder.append("\n").append("buildTimestamp=")
				.append(FileLog.getBuildInfo());

		stringBuilder.append("\nboard=").append(
				SystemProperties.get("ro.product.board", "unknown"));
		stringBuilder.append("\nbootloader=").append(
				SystemProperties.get("ro.bootloader", "unknown"));
		stringBuilder.append("\nbrand=").append(
				SystemProperties.get("ro.product.brand", "unknown"));
		stringBuilder.append("\ncpu_abi=").append(
				SystemProperties.get("ro.product.cpu.abi", "unknown"));
		stringBuilder.append("\ncpu_abi2=")
				.append(SystemProperties
						.get("ro.product.cpu.abi2", "unknown"));
		stringBuilder.append("\ndevice=").append(
				SystemProperties.get("ro.product.device", "unknown"));
		stringBuilder.append("\ndisplay=")
				.append(SystemProperties.get("ro.build.display.id", "unknown"));
		stringBuilder.append("\nfingerprint=").append(
				SystemProperties.get("ro.build.fingerprint", "unknown"));
		stringBuilder.append("\nhardware=").append(
				SystemProperties.get("ro.hardware", "unknown"));
		stringBuilder.append("\nhost=").append(
				SystemProperties.get("ro.build.host", "unknown"));
		stringBuilder.append("\nid=").append(
				SystemProperties.get("ro.build.id", "unknown"));
		stringBuilder.append("\nmanufacturer=").append(
				SystemProperties.get("ro.product.manufacturer", "unknown"));

		stringBuilder.append("\nmodel=").append(
				SystemProperties.get("ro.product.model", "unknown"));
		stringBuilder.append("\nproduct=").append(
				SystemProperties.get("ro.product.name", "unknown"));
		stringBuilder.append("\nradio=").append(
				SystemProperties.get("gsm.version.baseband", "unknown"));

		stringBuilder.append("\ntags=").append(
				SystemProperties.get("ro.build.tags", "unknown"));
		stringBuilder.append("\ntype=").append(
				SystemProperties.get("ro.build.type", "unknown"));
		stringBuilder.append("\nuser=").append(
				SystemProperties.get("ro.build.user", "unknown"));
		stringBuilder.append("\ncodename=").append(
				SystemProperties.get("ro.build.version.codename", "unknown"));
		stringBuilder.append("\nincremental=").append(
				SystemProperties.get("ro.build.version.incremental", "unknown"));
		stringBuilder.append("\nrelease=").append(
				SystemProperties.get("ro.build.version.release", "unknown"));
		stringBuilder.append("\nsdk=").append(
				SystemProperties.get("ro.build.version.sdk", "unknown"));
		stringBuilder.append("\nro.miui.ui.version.name=").append(
				SystemProperties.get("ro.miui.ui.version.name", "null"));

		stringBuilder.append("\n");
	}

	/**
	 * An enabled owner gets a cached writer per file path; a disabled owner gets a new, uncached
	 * writer for every message. Either way the stream is opened or checked before the writer is
	 * returned.
	 */
	private static LogFileWriter getWriter(StringBuilder sb, FileLog owner) {
		LogFileWriter ret;
		if (owner.isEnabled()) {
			String path = owner.getCurrentFile().getAbsolutePath();
			ret = writers.get(path);
			if (ret == null) {
				ret = new LogFileWriter(owner.getCurrentFile());
				writers.put(path, ret);
			}
		} else {
			ret = new LogFileWriter(owner.getCurrentFile());
		}
		ret.ensureOpen(sb);
		return ret;
	}
}
