/*
 * Attaches itself directly to the batch, ignoring the key id.
 */
package u.aly;

import app.download.Attachable;

public class aj extends bl implements Attachable {

	@Override
	public void a(bn batch, String keyId) {
		batch.a(this);
	}
}
