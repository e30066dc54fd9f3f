package app.download;

public class ListTupleSchemeFactory
  implements SchemeFactory
{
  private ListTupleSchemeFactory() {}

  // The argument is unused; it only marks this constructor.
  public ListTupleSchemeFactory(ListSchemeHolder paramHolder)
  {
    this();
  }

  @Override
  public ListTupleScheme getScheme()
  {
    return new ListTupleScheme();
  }
}
