/*
 * Callable base that carries a params array, which callers fill before call runs.
 */
package app.download;

import java.util.concurrent.Callable;

public abstract class WorkerCallable<Params, Result> implements Callable<Result> {
    public Params[] params;

    WorkerCallable() {
    }
}
