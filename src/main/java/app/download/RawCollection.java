/*
 * Marker interface that fixes Collection as a raw type, with no additions.
 */
package app.download;

import java.util.Collection;

public interface RawCollection extends Collection {
}
