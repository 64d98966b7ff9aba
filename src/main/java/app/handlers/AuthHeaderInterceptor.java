/*
 * OkHttp interceptor that rebuilds every outgoing request with an Authorization header set to
 * Globals.deviceId. It then sends the copy on down the chain.
 */
package app.handlers;

import pelritro.busminderdriver.Globals;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthHeaderInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String token = Globals.deviceId;
        // addHeader appends and never replaces, so a request that already has an Authorization
        // header goes out with two of them.
        builder.addHeader("Authorization", token);
        return chain.proceed(builder.build());
    }
}
