package app.download;

class ReportTask extends Task {

    private final String url;
    private final String host;

    /**
     * host is the event name from ReportClient, and it is sent as a Host header when not null.
     */
    public ReportTask(String host, String url) {
        super(url);
        this.url = url;
        this.host = host;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = new HttpRequest();
            request.init();
            request.setUrl(this.url);
            if (host != null) {
                request.addHeader("Host", host);
            }
            request.setHeaders(HttpHeaders.DEFAULT);
            // The response is closed at once, and send failures are swallowed.
            HttpUtils2.getInstance().execute(request.build()).close();
        } catch (Exception e) {

        }
    }

}
