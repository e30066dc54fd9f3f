/*
 * Reads a ResultData whose data is an object, keeping its "token" string and skipping every other
 * key; without that key the token is null.
 */
package app.download;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

final class TokenParser extends ResultParser<String> {

    TokenParser(boolean gzipped) {
        super(gzipped);
    }

    @Override
    protected String parseData(JsonReader reader) throws IOException {
        return readToken(reader);
    }

    protected String readToken(JsonReader reader) throws IOException {
        String token = null;
        // data must be a JSON object, or JsonReader's beginObject throws.
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "token":
                    token = reader.nextString();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return token;
    }
}
