package app.download;

/**
 * Supplies one short value per readShort call.
 */
public interface ShortSource {

    short readShort();

}
