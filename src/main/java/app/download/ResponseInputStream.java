package app.download;

import android.util.Base64;
import android.util.Base64InputStream;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Body of a theme server reply: Base64 text that decodes to the JSON envelope.
 */
public class ResponseInputStream extends FilterInputStream {

    public ResponseInputStream(InputStream in) {
        super(new Base64InputStream(in, Base64.DEFAULT));
    }

}
