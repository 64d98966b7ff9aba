package pelritro.busminderdriver;

import pelritro.busminderdriver.PelriTro_API.Requests.LogLateReason;
import pelritro.busminderdriver.PelriTro_API.Responses.LogCustomActionResponse;

import d7.l_2;

import h8.a0_2;
import h8.d_2;

/**
 * On every response, whatever its status, the stored late reason is serialized and the output
 * discarded. Failures are ignored.
 */
public final class LogLateReasonCallback implements d_2<LogCustomActionResponse> {

    public final LogLateReason lateReason;

    public LogLateReasonCallback(LogLateReason customLog){

        lateReason = customLog;

    }

    @Override
    public final void e(a0_2 response) {

        l_2 gson = new l_2();

        gson.j = true;

        gson.a().g(lateReason);

    }

    @Override
    public final void d(Throwable error) {
    }

}
