/*
 * Supplies a new SummaryStandardScheme each time getScheme is called; the holder given to the
 * public constructor is discarded.
 */
package app.download;

public class SummaryStandardSchemeFactory implements SchemeFactory
{
	private SummaryStandardSchemeFactory()
	{
	}

	public SummaryStandardSchemeFactory(SummarySchemeHolder holder)
	{
		this();
	}

	@Override
	public Scheme getScheme()
	{
		return createStandardScheme();
	}

	public SummaryStandardScheme createStandardScheme()
	{
		return new SummaryStandardScheme();
	}
}
