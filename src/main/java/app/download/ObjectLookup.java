/*
 * Declares one method that maps a name to an object.
 */
package app.download;

public interface ObjectLookup {

    Object lookup(String name);

}
