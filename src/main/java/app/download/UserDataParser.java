/*
 * Parses the reply's data field into a UserData with Bean.readFromJSON, on top of ResultParser's
 * envelope handling.
 */
package app.download;

import com.google.gson.stream.JsonReader;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.bean.Bean;

final class UserDataParser extends ResultParser<UserData> {

    UserDataParser(boolean gzipped) {
        super(gzipped);
    }

    @Override
    protected UserData parseData(JsonReader reader) {
        return readUserData(reader);
    }

    protected UserData readUserData(JsonReader reader) {
        return Bean.readFromJSON(reader, UserData.class);
    }

}
