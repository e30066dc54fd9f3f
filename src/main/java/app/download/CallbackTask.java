package app.download;

public abstract class CallbackTask extends Task {
	private final MessageSender sink;
	
	public CallbackTask(MessageSender sink, String name){
		super(name);
		this.sink = sink.copy();
	}
	
	public MessageSender getSink() {
		return sink;
	}
}
