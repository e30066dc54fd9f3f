/*
 * Supplies a new ReportTupleScheme on each getScheme call; the holder given to the public
 * constructor is not used.
 */
package app.download;

public class ReportTupleSchemeFactory implements SchemeFactory
{
	private ReportTupleSchemeFactory()
	{
	}

	public ReportTupleSchemeFactory(ReportSchemeHolder holder)
	{
		this();
	}

	@Override
	public Scheme getScheme()
	{
		return createTupleScheme();
	}

	public ReportTupleScheme createTupleScheme()
	{
		return new ReportTupleScheme();
	}
}
