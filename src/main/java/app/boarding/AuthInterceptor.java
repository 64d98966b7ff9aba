package app.boarding;

import pelritro.busminderdriver.Globals;

// adds the Authorization header to each request
public final class AuthInterceptor implements u7.v {
    @Override
    public final u7.f0_2 a(y7.f_2 chain) {
        u7.b0_2 request = chain.f;
        u7.b0_2.a_2 builder = new u7.b0_2.a_2(request);
        // The device id is read on each request, so a new value applies from the next call on.
        builder.c.a("Authorization", Globals.deviceId);
        return chain.a(builder.a());
    }
}
