/*
 * An OkHttp interceptor that re-sends the same request until a response is successful or the
 * attempts run out. The constructor stores one less than its argument, which counts the extra
 * attempts, so RetryInterceptor(3) gives maxRetries 2: one first call plus up to two retries. The
 * last response is returned even when it failed.
 */
package com.prirara.video.music.beat.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    public int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries - 1;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request request;
        Response response = null;
        int retryCount = 0;

        // An exception on the first attempt is swallowed so that the retry loop below gets a
        // chance to run; with no retries allowed it reaches the caller.
        try {
            request = original.newBuilder().build();
            response = chain.proceed(request);
        } catch (Exception e) {
            if(maxRetries <= 0) {
                throw e;
            }
        }

        // A failed final response leaves the loop through the break; an exception on the last
        // retry is rethrown.
        while (response == null || !response.isSuccessful()) {

            if(retryCount >= maxRetries) {
                break;
            }

            request = original.newBuilder().build();

            retryCount++;

            try {
                // The previous unsuccessful response is closed before the next attempt, which
                // releases its body.
                if(response != null) {
                    response.close();
                }
                response = chain.proceed(request);
            }catch (Exception e) {
                if(retryCount == maxRetries) {
                    throw e;
                }
            }

        }

        return response;
    }
}
