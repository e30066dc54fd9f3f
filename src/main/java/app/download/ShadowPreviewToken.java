/*
 * Empty class; ShadowTextViewPreviewAnimator's public constructor takes one but ignores its value.
 */
package app.download;

public class ShadowPreviewToken {
}
