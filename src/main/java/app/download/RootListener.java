/*
 * Callback that receives the RootChecker and its verdict. RootCallback calls it with false from
 * its error, close and non-root output paths.
 */
package app.download;

public interface RootListener {
	void onRootResult(RootChecker checker, boolean rooted);
}
