/*
 * A single-method contract for work that runs when execute() is called.
 */
package app.download;

public interface Initializable {

    void execute();
}
