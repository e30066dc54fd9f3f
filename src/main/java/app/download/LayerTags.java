/*
 * Declares the class itself and holds no fields or methods.
 */
package app.download;

class LayerTags {
}
