/*
 * Empty class passed to SlidingTabClickListener's public constructor, which ignores its value.
 */
package app.download;

public class TabClickToken {
}
