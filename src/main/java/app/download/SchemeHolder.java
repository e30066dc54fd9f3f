/*
 * Empty class with only a public no-argument constructor and no state.
 */
package app.download;

public class SchemeHolder
{

	public SchemeHolder() {
	}
}
