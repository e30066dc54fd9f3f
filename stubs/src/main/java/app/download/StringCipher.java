// Stand-in for the Torberio font SDK's string cipher (StringCipher), which no registry serves.
// The vendor's cipher is not known, so nothing can be decrypted: decrypt() fails, and the checks
// that rely on it fail closed.
package app.download;

import java.security.GeneralSecurityException;

public class StringCipher {

    public StringCipher(String key) {
    }

    public String decrypt(String text) throws GeneralSecurityException {
        throw new GeneralSecurityException("the font SDK cipher is not available");
    }
}
