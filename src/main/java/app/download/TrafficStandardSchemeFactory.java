/*
 * Supplies a new TrafficStandardScheme on each getScheme call; the holder given to the public
 * constructor is ignored.
 */
package app.download;

public class TrafficStandardSchemeFactory implements SchemeFactory
{
	private TrafficStandardSchemeFactory()
	{
	}

	public TrafficStandardSchemeFactory(TrafficSchemeHolder holder)
	{
		this();
	}

	@Override
	public Scheme getScheme()
	{
		return createStandardScheme();
	}

	public TrafficStandardScheme createStandardScheme()
	{
		return new TrafficStandardScheme();
	}
}
