/*
 * Supplies a new TrafficTupleScheme on each getScheme call; the holder given to the public
 * constructor is unused.
 */
package app.download;

public class TrafficTupleSchemeFactory implements SchemeFactory
{
	private TrafficTupleSchemeFactory()
	{
	}

	public TrafficTupleSchemeFactory(TrafficSchemeHolder holder)
	{
		this();
	}

	@Override
	public Scheme getScheme()
	{
		return createTupleScheme();
	}

	public TrafficTupleScheme createTupleScheme()
	{
		return new TrafficTupleScheme();
	}
}
