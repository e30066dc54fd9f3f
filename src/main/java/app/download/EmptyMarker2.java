/*
 * Empty class passed as an extra constructor argument, as ServiceManagerBridge does, to select a
 * public constructor overload.
 */
package app.download;

public class EmptyMarker2 {
}
