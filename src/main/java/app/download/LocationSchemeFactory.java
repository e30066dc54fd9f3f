package app.download;

public class LocationSchemeFactory
  implements SchemeFactory
{
  private LocationSchemeFactory() {}

  // The argument is unused; it only marks this constructor.
  public LocationSchemeFactory(LocationSchemeHolder paramHolder)
  {
    this();
  }

  @Override
  public LocationStandardScheme getScheme()
  {
    return new LocationStandardScheme();
  }
}
