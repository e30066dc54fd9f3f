package app.download;

import java.io.IOException;
import okhttp3.Response;

/**
 * onSuccess may throw IOException, and fetchProcessed hands it to onException. A missing response
 * reaches onFailure as null.
 */
public interface ResponseProcessor<T> {

    /**
     * 发送错误或异常之后会执行
     *
     * @param ex 发生的异常
     * @return 处理完毕之后的返回
     */
    T onException(Exception ex);


    /**
     * 服务请求未成功时调用，没有响应时 resp 为 null
     *
     * @param resp HttpResponse
     * @return 处理完毕之后的返回
     */
    T onFailure(Response resp);

    /**
     * 服务请求成功时调用
     *
     * @param resp HttpResponse
     * @return 处理完毕之后的返回
     */
    T onSuccess(Response resp) throws IOException;


}
