package app.handlers;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.Interceptor;
import app.httpchain.InterceptorChain;
import pelritro.busminderdriver.Globals;

/**
 * Adds Globals.deviceId as the Authorization header to every request passing through the chain.
 */
public final class AuthorizationInterceptor
    implements Interceptor
{
    public AuthorizationInterceptor()
    {
    }

    @Override
    public final HttpResponse intercept(InterceptorChain interceptorchain)
    {
        HttpRequest request = interceptorchain.request;
        HttpRequest.Builder builder = new HttpRequest.Builder(request);
        // Read on each request, so a key stored after login applies to every later call.
        String s = Globals.deviceId;
        builder.headers.add("Authorization", s);
        return interceptorchain.proceed(builder.build());
    }
}
