/*
 * Empty type accepted by the DownloadRange constructor, with no fields or behaviour.
 */
package app.download;

public class DownloadRangeSpec {
}
