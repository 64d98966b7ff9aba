/*
 * Resolves the server host name and, only when the lookup succeeds, sets it as the Retrofit
 * manager's base URL. An UnknownHostException just prints a stack trace.
 */
package app.handlers;

import pelritro.busminderdriver.Globals;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class HostResolverTask implements Runnable
{
    @Override
    public void run() {
        try {
            // This lookup blocks while the name is resolved.
            InetAddress.getByName("server.example");
            Globals.retrofitManager.setBaseUrl("server.example");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }
}
