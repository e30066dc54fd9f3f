package app.download;

public class LatencySchemeFactory
  implements SchemeFactory
{
  private LatencySchemeFactory() {}

  // The argument is unused; it only marks this constructor.
  public LatencySchemeFactory(LatencySchemeHolder paramHolder)
  {
    this();
  }

  @Override
  public LatencyStandardScheme getScheme()
  {
    return new LatencyStandardScheme();
  }
}
