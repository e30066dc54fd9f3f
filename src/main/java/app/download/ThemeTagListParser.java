package app.download;

import com.google.gson.stream.JsonReader;
import com.velvito.android.bean.Bean;
import com.velvito.android.theme.bean.LauncherListTag;

import java.io.IOException;
import java.util.List;

class ThemeTagListParser extends ResultParser {

    final GetThemeListTagTask task;

    /**
     * Create a new parser.
     */
    ThemeTagListParser(GetThemeListTagTask parent, boolean closeInput) {
        super(closeInput);
        this.task = parent;
    }

    @Override
    protected Object parseData(JsonReader reader) throws IOException{
        return parseTagList(reader);
    }

    /**
     * Parse tag list from reader.
     *
     * @param reader Reader for parsing
     * @return List of LauncherListTag
     * @throws IOException If I/O exception occurred
     */
    protected List<LauncherListTag> parseTagList(JsonReader reader)
            throws IOException {
        return Bean.readListFromJSON(reader, LauncherListTag.class);
    }

}
