package app.download;

public class EntrySchemeFactory
  implements SchemeFactory
{
  private EntrySchemeFactory() {}

  // The argument is unused; it only marks this constructor.
  public EntrySchemeFactory(EntrySchemeHolder paramHolder)
  {
    this();
  }

  @Override
  public EntryStandardScheme getScheme()
  {
    return new EntryStandardScheme();
  }
}
