/*
 * Background task that sends one HTTP GET to the given URL with the default headers and, when a
 * host is given, an extra Host header, then closes the response without reading it.
 */
package app.download;

import okhttp3.Request;

class ReportTask extends Task {

    private final String url;
    private final String host;

    public ReportTask(String host, String url) {
        super(url);
        this.url = url;
        this.host = host;
    }

    @Override
    public void run() {
        try {
            Request.Builder request = new Request.Builder();
            request.get();
            request.url(this.url);
            request.headers(HttpHeaders.DEFAULT_HEADERS);
            if (host != null) {
                request.addHeader("Host", host);
            }
            // The call runs synchronously on the task's thread. Any exception, including one from
            // a malformed URL, is caught and ignored, so that report is dropped.
            HttpUtils2.getClient().newCall(request.build()).execute().close();
        } catch (Exception e) {

        }
    }

}
