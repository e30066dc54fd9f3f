package app.download;

public class ResultDataSchemeFactory
  implements SchemeFactory
{
  private ResultDataSchemeFactory() {}

  // The argument is unused; it only marks this constructor.
  public ResultDataSchemeFactory(ResultDataSchemeHolder paramHolder)
  {
    this();
  }

  @Override
  public ResultDataStandardScheme getScheme()
  {
    return new ResultDataStandardScheme();
  }
}
