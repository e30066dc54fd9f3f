package app.download;

public class LatencyTupleSchemeFactory
  implements SchemeFactory
{
  private LatencyTupleSchemeFactory() {}

  // The argument is unused; it only marks this constructor.
  public LatencyTupleSchemeFactory(LatencySchemeHolder paramHolder)
  {
    this();
  }

  @Override
  public LatencyTupleScheme getScheme()
  {
    return new LatencyTupleScheme();
  }
}
