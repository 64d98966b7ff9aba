package pelritro.busminderdriver.Activity_Classes;

import pelritro.busminderdriver.Globals;

import u7.b0_2;
import u7.f0_2;
import u7.v;

import y7.f_2;

public final class AuthInterceptor implements v {
    @Override
    public final f0_2 a(f_2 chain) {
        b0_2 request = chain.f;
        b0_2.a_2 requestBuilder = new b0_2.a_2(request);
        String authKey = Globals.deviceId;

        // Every request carries the stored auth key
        requestBuilder.c.a("Authorization", authKey);
        return chain.a(requestBuilder.a());
    }
}
