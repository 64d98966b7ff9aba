package app.handlers;

import pelritro.busminderdriver.Globals;

public final class AuthHeaderInterceptor3 implements u7.v
{
    @Override
    public u7.f0_2 a(y7.f_2 chain) {
        u7.b0_2 request = chain.f;

        // Copies the request with Globals.deviceId as its Authorization value.
        // RegisterClickListener sets that id from a signed value.
        u7.b0_2.a_2 builder = new u7.b0_2.a_2(request);
        String header = Globals.deviceId;
        builder.c.a("Authorization", header);
        u7.b0_2 request2 = builder.a();

        return chain.a(request2);
    }

}
