/*
 * Callbacks for package additions, replacements, removals and component changes.
 */
package app.download;

public interface PackageListener {
	void onPackageAdded(String pkg);

	void onComponentsChanged(String pkg, String[] components);

	void onPackageReplaced(String pkg);

	void onPackageRemoved(String pkg, boolean remove);
}
