/*
 * Keeps image-chooser return settings in one lazily created shared instance whose storage is bound
 * by setDiskEnv. The setBackPage* and setReturn* methods are aliases: both name setters write the
 * back class name key, and both type setters write the chosen image type key.
 */
package app.download;

public class DiskConfig extends DelegatingPreferences {
    private static DiskConfig instance = null;

    synchronized public static DiskConfig getInstance() {
        if (instance == null) {
            instance = new DiskConfig();
        }
        return instance;
    }

    /**
     * Wraps main under the name disk_env_config; IconConfig.saveConfig calls this before binding
     * itself.
     */
    public void setDiskEnv(NamespacedPreferences main) {
        setDelegate(new PrefsWrapper("disk_env_config", main));
    }

    public void setChooseImgBackClassName(String name) {
        putString("choose_img_back_class_name", name);
    }

    public String getChooseImgBackClassName() {
        return getString("choose_img_back_class_name", null);
    }

    public void setChooseImageType(int type) {
        putInt("choose_image_type", type);
    }

    public void setBackPageClass(String name) {
        setChooseImgBackClassName(name);
    }

    public void setBackPageType(int type) {
        setChooseImageType(type);
    }

    public void setReturnActivityName(String name) {
        setChooseImgBackClassName(name);
    }

    public void setReturnPage(int type) {
        setChooseImageType(type);
    }
}
