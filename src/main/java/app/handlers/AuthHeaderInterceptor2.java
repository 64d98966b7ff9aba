package app.handlers;

import pelritro.busminderdriver.Globals;

public final class AuthHeaderInterceptor2 implements u7.v {
    public AuthHeaderInterceptor2() {

    }

    @Override
    public final u7.f0_2 a(y7.f_2 chain) {
        u7.b0_2 request = chain.f;
        u7.b0_2.a_2 requestBuilder = new u7.b0_2.a_2(request);
        String authKey = Globals.deviceId;
        requestBuilder.c.a("Authorization", authKey);
        return chain.a(requestBuilder.a());
    }
}
