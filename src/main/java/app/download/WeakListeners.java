/*
 * Synchronized list of weakly held listeners compared by identity. Add, remove and snapshot run
 * under the instance lock and first drop collected references.
 */
package app.download;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class WeakListeners<T> implements ListenerRegistry<T> {
	private final ArrayList<WeakReference<T>> references = new ArrayList<WeakReference<T>>();

	@Override
	public final synchronized void addListener(T listener) {
		// A null listener is ignored, and the same object is never added twice.
		if (listener == null)
			return;

		purgeCleared();

		boolean contained = false;
		for (WeakReference<T> ref : references) {
			if (listener == ref.get()) {
				contained = true;
				break;
			}
		}

		if (!contained) {
			references.add(new WeakReference<T>(listener));
		}
	}

	@Override
	public final synchronized void removeListener(T listener) {
		if (listener == null)
			return;

		purgeCleared();

		// Since addListener rejects duplicates, at most one entry can match.
		for (int i = references.size() - 1; i >= 0; i--) {
			WeakReference<T> ref = references.get(i);
			if (listener == ref.get()) {
				references.remove(i);
				break;
			}
		}
	}

	public final synchronized List<WeakReference<T>> getListeners() {
		purgeCleared();

		// Shallow copy: the list is new but the references are shared, so targets can still be
		// cleared after return.
		return (List<WeakReference<T>>) references.clone();
	}

	/**
	 * Walks backwards so removals do not shift indexes still to visit; within this class it runs
	 * only from the synchronized methods.
	 */
	public final void purgeCleared() {
		for (int i = references.size() - 1; i >= 0; i--) {
			WeakReference<T> ref = references.get(i);
			if (ref == null) {
				references.remove(i);
			} else {
				if (ref.get() == null)
					references.remove(i);
			}
		}
	}
}
