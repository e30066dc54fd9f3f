package app.download;

import android.graphics.Path;

/**
 * An icon mask shape: a path drawn on a width x height grid.
 */
public class IconShape {

	private final Path path;
	private final int width;
	private final int height;

	public IconShape(Path path, int width, int height) {
		this.path = path;
		this.width = width;
		this.height = height;
	}

	public Path getPath() {
		return path;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Replaces the contents of out with the shape's path.
	 */
	public void buildPath(Path out) {
		out.set(path);
	}
}
