/*
 * OkHttp interceptor that builds a copy of each outgoing request with an Authorization header set
 * to Globals.deviceId and passes that copy on. The value is read on every request, so a key stored
 * after login is sent without rebuilding the client.
 */
package app.handlers;

import pelritro.busminderdriver.Globals;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthorizationInterceptor
    implements Interceptor
{
    public AuthorizationInterceptor()
    {
    }

    @Override
    public final Response intercept(Interceptor.Chain interceptorchain) throws IOException
    {
        Request request = interceptorchain.request();
        Request.Builder builder = request.newBuilder();
        String s = Globals.deviceId;
        builder.addHeader("Authorization", s);
        return interceptorchain.proceed(builder.build());
    }
}
