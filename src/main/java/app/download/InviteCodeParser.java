package app.download;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Reads the invite link from the reply's data object.
 */
final class InviteCodeParser extends ResultParser<String> {

    InviteCodeParser(InviteCodeTask task, boolean gzipped) {
        super(gzipped);
    }

    @Override
    protected String parseData(JsonReader reader) throws IOException {
        String url = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "url":
                    url = reader.nextString();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return url;
    }
}
