/*
 * Runnable base type that makes every subclass define its own equals, so tasks can be compared by
 * value.
 */
package app.download;

public abstract class RunnableTask implements Runnable {

	@Override
	public abstract boolean equals(Object o);

}
