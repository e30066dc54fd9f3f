package app.download;

import java.io.File;

/**
 * A file or directory to put into an archive, under the entry name {@link #name}.
 */
public class ArchiveSrcFile {

	public File file;

	public String name;

	public ArchiveSrcFile() {
	}

	public ArchiveSrcFile(File file) {
		this(file, file.getName());
	}

	public ArchiveSrcFile(File file, String name) {
		this.file = file;
		this.name = name;
	}
}
