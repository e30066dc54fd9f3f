package app.download;

/**
 * Adds no members; ItemView implements this interface rather than ItemElement directly.
 */
public interface ItemElementBase extends ItemElement {
}
