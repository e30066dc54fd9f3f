package app.download;

/**
 * Marker type taken by the public constructors of the union scheme factories.
 */
public class EmptyParam {}
