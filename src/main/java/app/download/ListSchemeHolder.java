package app.download;

// Marker type for the public constructors of the scheme factories.
public class ListSchemeHolder
{
}
