/*
 * Records a timestamp, a LEGIT or ALIEN source and an error text, given directly or rendered from
 * a throwable, and attaches itself to the batch entry matching a key id.
 */
package u.aly;

import app.download.Attachable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;

public class ag extends at implements Attachable {

	/**
	 * Both other constructors chain here, so each instance starts with the current time and LEGIT.
	 */
	public ag() {
		a(System.currentTimeMillis());
		a(au.LEGIT);
	}

	public ag(String errMsg) {
		this();
		a(errMsg);
	}

	public ag(Throwable ex) {
		this();
		a(a(ex));
	}

	/**
	 * Sets the error source to LEGIT or ALIEN.
	 */
	public ag a(boolean isFront) {
		a(isFront ? au.LEGIT : au.ALIEN);
		return this;
	}

	/**
	 * Returns null for a null throwable or if writing fails; otherwise it returns the trace text
	 * followed by each cause's trace in turn.
	 */
	private String a(Throwable ex) {
		String logMsg = null;

		try {
			if (ex != null) {
				Writer writer = new StringWriter();
				PrintWriter pw = new PrintWriter(writer);

				ex.printStackTrace(pw);

				Throwable cause = ex.getCause();

				while (cause != null) {
					cause.printStackTrace(pw);
					cause = cause.getCause();
				}

				logMsg = writer.toString();
				pw.close();
				writer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return logMsg;
	}

	@Override
	public void a(bn batch, String keyId) {

		// find the right request event
		bc rq = null;
		if (batch.b() > 0) {
			Iterator<bc> i = batch.c().iterator();

			while (i.hasNext()) {
				bc rqwe = i.next();
				if (keyId.equals(rqwe.a())) {
					rq = rqwe;
					break;
				}
			}
		}

		if (rq == null) {
			rq = new bc();
			rq.a(keyId);

			batch.a(rq);
		}

		rq.a(this);
	}
}
