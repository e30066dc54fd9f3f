/*
 * Collects query parameters in insertion order and renders them onto a base URL. It can also pass
 * the result to the HttpUtils2 fetch helpers. build runs fresh on each call, including from
 * toString, so later addParam calls show up in the next build.
 */
package app.download;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

public class UrlBuilder {


    /**
     * Order is kept, and a repeated name is stored as a separate pair rather than replacing the
     * old one.
     */
    private final List<Pair<String, String>> params = new LinkedList<>();
    private final String baseUrl;

    public UrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public UrlBuilder addParam(String param, String value) {
        Pair<String, String> pair = new Pair<>(param, value);
        this.params.add(pair);
        return this;
    }

    public UrlBuilder addIntParam(String param, int value) {
        return addParam(param, String.valueOf(value));
    }

    public UrlBuilder addLongParam(String param, long value) {
        return addParam(param, String.valueOf(value));
    }


    public String build() {

        final String url;
        // A null base gives an empty string, and no parameters gives the base unchanged.
        if (baseUrl == null) {
            return "";
        }

        if (params.size() <= 0) {
            return baseUrl;
        }

        StringBuilder builder = null;
        try {
            // The builder is borrowed from a pool and returned in finally, even if encoding
            // throws.
            builder = BufferPool.obtainStringBuilder();
            builder.append(baseUrl);

            // A base that already ends in "?" does not get a second one.
            if (!baseUrl.endsWith("?")) {
                builder.append("?");
            }

            for (Pair<String, String> pair : params) {
                // Pairs with a null name are skipped. A null value is written as the literal null,
                // not encoded, while names and other values are encoded.
                if (pair.first == null) continue;
                String paramVal = pair.second == null ? "null" : encode(pair.second);
                builder.append(encode(pair.first)).append('=').append(paramVal).append('&');
            }

            // Drops the last character, normally the trailing '&'. If every pair was skipped, this
            // drops the '?' instead, which returns the bare base.
            url = builder.substring(0, builder.length() - 1);

        } finally {
            BufferPool.recycleStringBuilder(builder);
        }

        return url;
    }

    @Override
    public String toString() {
        return build();
    }


    public <T> T fetchStream(ResponseParser<T> tResponse) {
        return HttpUtils2.fetchStreamFrom(build(), tResponse);
    }

    public <T> T fetchProcessed(ResponseProcessor<T> processor) {
        return HttpUtils2.fetchProcessed(build(), processor);
    }


    private static String encode(String s) {
        try {
            // If the charset is rejected, the original string is returned unencoded.
            s = HttpUtils2.UTF8.encodeWithCharset(s, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        return s;
    }

}
