package app.handlers;

import pelritro.busminderdriver.Globals;

public final class AuthHeaderInterceptor implements u7.v {

    @Override
    public final u7.f0_2 a(y7.f_2 chain) {
        u7.b0_2 request = chain.f;
        u7.b0_2.a_2 builder = new u7.b0_2.a_2(request);
        String token = Globals.deviceId;
        // The Authorization value is Globals.deviceId, not a separate token.
        builder.c.a("Authorization", token);
        return chain.a(builder.a());
    }
}
