package app.download;

/**
 * One namespace of a grouped store, like PrefsWrapper.
 */
public class NamespaceStore extends PrefsWrapper {

    public NamespaceStore(String namespace, NamespacedPreferences store) {
        super(namespace, store);
    }
}
