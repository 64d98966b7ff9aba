/*
 * Returns the current process name by reading the first line of its /proc cmdline file, caching
 * the pid and the name in static fields.
 */
package app.device;

import android.os.StrictMode;

import com.google.android.gms.common.internal.Preconditions;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

public final class ProcessName {
    public static int cachedPid;

    @Nullable
    public static String cachedName;

    /**
     * A failed read leaves cachedName null, so the next call tries again; after a successful read
     * the cached name is returned.
     */
    public static String getProcessName() {
        if (cachedName == null) {
            int currPid = cachedPid;
            if (currPid == 0) {
                currPid = android.os.Process.myPid();
                cachedPid = currPid;
            }
            String procName = null;
            if (currPid > 0) {
                BufferedReader bufferedReader = null;
                try {
                    // Disk reads are allowed only while opening the file, and finally restores the
                    // old StrictMode policy even if the open throws.
                    StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                    try {
                        bufferedReader = new BufferedReader(new FileReader("/proc/" + currPid + "/cmdline"));
                    } finally {
                        StrictMode.setThreadPolicy(oldPolicy);
                    }
                    // An empty file gives null here, and checkNotNull then throws
                    // NullPointerException, which the IOException catch does not handle.
                    String name = bufferedReader.readLine();
                    Preconditions.checkNotNull(name);
                    // trim drops leading and trailing characters up to U+0020, including NUL
                    // characters at the end of the line.
                    procName = name.trim();
                } catch (IOException e) {
                } finally {
                    IoUtils.closeQuietly(bufferedReader);
                }
            }
            cachedName = procName;
        }
        return cachedName;
    }
}
