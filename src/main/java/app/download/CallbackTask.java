/*
 * Base for tasks that report through a MessageDispatcher. The constructor keeps the copy made by
 * sink.copy(), so a null sink throws.
 */
package app.download;

public abstract class CallbackTask extends Task {
	private final MessageDispatcher sink;
	
	public CallbackTask(MessageDispatcher sink, String name){
		super(name);
		this.sink = sink.copy();
	}
	
	public MessageDispatcher getSink() {
		return sink;
	}
}
