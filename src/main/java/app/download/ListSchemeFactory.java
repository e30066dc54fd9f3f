package app.download;

public class ListSchemeFactory
  implements SchemeFactory
{
  private ListSchemeFactory() {}

  // The argument is unused; it only marks this constructor.
  public ListSchemeFactory(ListSchemeHolder paramHolder)
  {
    this();
  }

  @Override
  public ListStandardScheme getScheme()
  {
    return new ListStandardScheme();
  }
}
