/*
 * Stateless class passed to the Traffic scheme factories, whose constructors ignore it.
 */
package app.download;

public class TrafficSchemeHolder
{
	public TrafficSchemeHolder() {
	}
}
