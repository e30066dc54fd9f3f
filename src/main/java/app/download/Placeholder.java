package app.download;

/**
 * 标记接口
 */
public interface Placeholder {

}
