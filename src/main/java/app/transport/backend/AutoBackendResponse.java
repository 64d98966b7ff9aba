/*
 * Immutable value holding a backend status code and the wait before the next request, with
 * equality and hashing based on both.
 */
package app.transport.backend;

import status.StatusCodes;
import util.ViewColorHelper;

public final class AutoBackendResponse extends BackendResponse {

  public final int status;
  public final long nextRequestWaitMillis;

  public AutoBackendResponse(int status, long nextRequestWaitMillis) {
    // A status of 0 is rejected at construction, so every instance holds a nonzero code.
    if (status == 0) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  @Override
  public int getStatus() {
    return status;
  }

  @Override
  public long getNextRequestWaitMillis() {
    return nextRequestWaitMillis;
  }

  @Override
  public String toString() {
    return "BackendResponse{"
        + "status=" + ViewColorHelper.statusToString(status)
        + ", "
        + "nextRequestWaitMillis=" + nextRequestWaitMillis
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BackendResponse) {
      BackendResponse that = (BackendResponse) o;
      // Status comparison goes through StatusCodes.equal rather than ==, and the wait must match
      // exactly.
      return (StatusCodes.equal(this.status, that.getStatus()))
          && (this.nextRequestWaitMillis == that.getNextRequestWaitMillis());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= StatusCodes.hashOf(status);
    h$ *= 1000003;
    // Folds the 64-bit wait into the int hash by xoring its high and low halves; for 2^32 + 5 the
    // low 32 bits are 1 ^ 5 = 4.
    h$ ^= (nextRequestWaitMillis >>> 32) ^ nextRequestWaitMillis;
    return h$;
  }

}
