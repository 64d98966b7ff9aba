/*
 * Adds an Authorization header to each outgoing OkHttp request. The header value is
 * Globals.deviceId, read when the request is sent, so a later change to that value applies to the
 * next request.
 */
package pelritro.busminderdriver.Activity_Classes;

import pelritro.busminderdriver.Globals;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        String authKey = Globals.deviceId;

        // Every request carries the stored auth key
        requestBuilder.addHeader("Authorization", authKey);
        return chain.proceed(requestBuilder.build());
    }
}
