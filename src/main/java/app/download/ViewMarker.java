package app.download;

/**
 * 视图标志
 * 
 */
public interface ViewMarker {
}
