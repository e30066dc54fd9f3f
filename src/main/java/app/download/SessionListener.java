package app.download;

/**
 * Marks the session ready once the ad-sign request has answered and the server does not block
 * ads (block 1). Without an answer (no network) the session stays not ready.
 */
public class SessionListener extends Listener<BlockConfig> {
	final SessionManager owner;

	public SessionListener(SessionManager owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(BlockConfig config) {
		owner.ready = config != null && !Integer.valueOf(1).equals(config.blockValue);
	}
}
