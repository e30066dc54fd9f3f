package app.download;

/**
 * Adds binding to keys on top of the registration in Cache2.
 */
public interface KeyedBinder<C, T> extends Cache2<T> {

    /**
     * 将 listener 绑定到 这些 keys 中
     *
     * @param t 要绑定到监听器
     * @param keys 要绑定到目标search key
     */
    void bind(T t, C... keys);
}
