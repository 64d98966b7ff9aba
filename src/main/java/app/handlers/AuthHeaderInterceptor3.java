/*
 * OkHttp interceptor that rebuilds each outgoing request with an added Authorization header
 * carrying Globals.deviceId, then passes the new request on down the chain.
 */
package app.handlers;

import pelritro.busminderdriver.Globals;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthHeaderInterceptor3 implements Interceptor
{
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();
        // The value is read on every request, so a later change to deviceId applies from the next
        // call; addHeader appends rather than replacing any existing Authorization header.
        String header = Globals.deviceId;
        builder.addHeader("Authorization", header);
        Request request2 = builder.build();

        return chain.proceed(request2);
    }

}
