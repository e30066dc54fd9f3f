/*
 * Callback that receives the text confirmed in an InputDialog.
 */
package app.download;

public interface TextConfirmListener {
    void onClick(String text);
}
