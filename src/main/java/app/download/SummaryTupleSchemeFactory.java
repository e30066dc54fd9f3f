/*
 * Supplies a new SummaryTupleScheme on each getScheme call; the holder given to the public
 * constructor is not kept.
 */
package app.download;

public class SummaryTupleSchemeFactory implements SchemeFactory
{
	private SummaryTupleSchemeFactory()
	{
	}

	public SummaryTupleSchemeFactory(SummarySchemeHolder holder)
	{
		this();
	}

	@Override
	public Scheme getScheme()
	{
		return createTupleScheme();
	}

	public SummaryTupleScheme createTupleScheme()
	{
		return new SummaryTupleScheme();
	}
}
