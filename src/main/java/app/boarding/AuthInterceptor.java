/*
 * Adds an Authorization header holding Globals.deviceId to a copy of each outgoing request, then
 * passes the copy on down the OkHttp chain.
 */
package app.boarding;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import pelritro.busminderdriver.Globals;

// adds the Authorization header to each request
public final class AuthInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // addHeader adds a value rather than replacing one, so any Authorization header already on
        // the request stays.
        builder.addHeader("Authorization", Globals.deviceId);
        return chain.proceed(builder.build());
    }
}
