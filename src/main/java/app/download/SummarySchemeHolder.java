/*
 * Stateless class whose instances the Summary scheme factory constructors receive and ignore.
 */
package app.download;

public class SummarySchemeHolder
{
	public SummarySchemeHolder() {
	}
}
