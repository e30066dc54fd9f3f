/*
 * Sends statistics events by handing ReportTask jobs to the shared TaskExecutor, so the network
 * call runs off the caller's thread. The event name becomes the task's Host value and eventParams
 * becomes the base of its URL. report appends slash-joined arguments to that base.
 * reportWithParams builds a query from paired name and value arrays.
 */
package app.download;

/**
 * 统计上报
 */
public class ReportClient {

    private final String eventName;
    private String eventParams;
    //任务型异步线程
    private final TaskExecutor reporter;

    public ReportClient(String eventName, String eventParams) {
        this.eventName = eventName;
        this.eventParams = eventParams;
        this.reporter = TaskExecutor.getInstance();
    }

    public void report(Object... args) {
        String params = joinArgs(args);
        // With no arguments joinArgs returns null and the base is sent unchanged. For example,
        // base "x" with args (1, "a") yields "x1/a/".
        reporter.execute(new ReportTask(eventName, params == null ? eventParams : eventParams + params));
    }

    public void reportWithParams(String[] param, String[] args) {
        reporter.execute(new ReportTask(eventName, buildQuery(eventParams, param, args)));
        IconLog.debug("test_report", "code: reportArgs", buildQuery(eventParams, param, args));
    }

    /**
     * The first parameter is the base URL, which callers fill with eventParams, and UrlBuilder
     * extends it with each name/value pair. The method returns null when either array is null or
     * empty, and throws when their lengths differ.
     */
    private static String buildQuery(String eventName, String[] param, String[] args) {
        String result = null;
        if (args == null || args.length <= 0 || param == null || param.length <= 0) {
            return null;
        }
        if (param.length != args.length) {
            throw new RuntimeException("param.length must == args.length");
        }
        // The pooled builder holds only "?" and becomes the result if UrlBuilder throws. finally
        // recycles it in every case.
        StringBuilder builder = BufferPool.obtainStringBuilder();
        builder.append("?");
        try {
            UrlBuilder urlBuilder = new UrlBuilder(eventName);
            // Names and values are paired by index, so param[i] goes with args[i].
            for (int i = 0; i < param.length; i++) {
                urlBuilder.addParam(param[i], args[i]);
            }
            result = urlBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
            result = builder.toString();
        } finally {
            BufferPool.recycleStringBuilder(builder);
        }
        return result;
    }

    private static String joinArgs(Object... args) {
        if (args == null || args.length <= 0) {
            return null;
        }

        StringBuilder b = BufferPool.obtainStringBuilder();
        try {
            for (Object arg : args) {
                // Every argument, the last included, is followed by '/'. A null argument appends
                // as "null".
                b.append(arg).append('/');
            }
            // toString runs before finally recycles the builder, so reusing the builder cannot
            // change the returned string.
            return b.toString();
        } finally {
            BufferPool.recycleStringBuilder(b);
        }
    }

    public void setEventParams(String params) {
        this.eventParams = params;
    }

}
