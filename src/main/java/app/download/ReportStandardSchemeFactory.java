/*
 * Supplies a new ReportStandardScheme on each getScheme call; the holder passed to the public
 * constructor is ignored.
 */
package app.download;

public class ReportStandardSchemeFactory implements SchemeFactory
{
	private ReportStandardSchemeFactory()
	{
	}

	public ReportStandardSchemeFactory(ReportSchemeHolder holder)
	{
		this();
	}

	@Override
	public Scheme getScheme()
	{
		return createStandardScheme();
	}

	public ReportStandardScheme createStandardScheme()
	{
		return new ReportStandardScheme();
	}
}
