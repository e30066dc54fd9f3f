package app.download;

public class EntryTupleSchemeFactory
  implements SchemeFactory
{
  private EntryTupleSchemeFactory() {}

  // The argument is unused; it only marks this constructor.
  public EntryTupleSchemeFactory(EntrySchemeHolder paramHolder)
  {
    this();
  }

  @Override
  public EntryTupleScheme getScheme()
  {
    return new EntryTupleScheme();
  }
}
