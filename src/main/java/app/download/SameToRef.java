/*
 * Records that a part attribute copies the same-named attribute of another part.
 */
package app.download;

class SameToRef {
    int   targetId;
    String targetKey;
}
