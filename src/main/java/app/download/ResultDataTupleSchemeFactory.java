package app.download;

public class ResultDataTupleSchemeFactory
  implements SchemeFactory
{
  private ResultDataTupleSchemeFactory() {}

  // The argument is unused; it only marks this constructor.
  public ResultDataTupleSchemeFactory(ResultDataSchemeHolder paramHolder)
  {
    this();
  }

  @Override
  public ResultDataTupleScheme getScheme()
  {
    return new ResultDataTupleScheme();
  }
}
