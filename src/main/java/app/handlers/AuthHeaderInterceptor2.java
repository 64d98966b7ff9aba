/*
 * Adds an Authorization header holding the current Globals.deviceId to each request that passes
 * through an OkHttp client, and forwards the rebuilt request down the chain.
 */
package app.handlers;

import pelritro.busminderdriver.Globals;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthHeaderInterceptor2 implements Interceptor {
    public AuthHeaderInterceptor2() {

    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        // The value is read again on every request, so a later change to deviceId applies to every
        // request made after that change.
        String authKey = Globals.deviceId;
        requestBuilder.addHeader("Authorization", authKey);
        return chain.proceed(requestBuilder.build());
    }
}
