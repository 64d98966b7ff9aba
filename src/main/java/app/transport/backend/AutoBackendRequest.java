/*
 * Value object carrying a batch of events and an extras byte array for a transport backend.
 * Equality and hashing use events together with the array contents rather than the array
 * reference, so two requests holding equal arrays compare equal.
 */
package app.transport.backend;

import java.util.Arrays;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.backends.BackendRequest;

public final class AutoBackendRequest extends BackendRequest {

  public final Iterable<EventInternal> events;
  public final byte[] extras;

  public AutoBackendRequest(Iterable<EventInternal> events, byte[] extras) {
    this.events = events;
    this.extras = extras;
  }

  @Override
  public Iterable<EventInternal> getEvents() {
    return events;
  }

  @Override
  public byte[] getExtras() {
    return extras;
  }

  @Override
  public String toString() {
    // Arrays.toString prints the byte contents, for example [1, 2], instead of an array reference.
    return "BackendRequest{"
        + "events=" + events
        + ", extras=" + Arrays.toString(extras)
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BackendRequest) {
      BackendRequest that = (BackendRequest) o;
      // Reads the other object's extras field directly when it is this class; any other
      // BackendRequest is compared through getExtras.
      return (this.events.equals(that.getEvents()))
          && (Arrays.equals(this.extras, that instanceof AutoBackendRequest ? ((AutoBackendRequest) that).extras : that.getExtras()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the two hashes with the 1000003 multiplier and xor, using the same two parts as equals
    // so equal requests hash alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= events.hashCode();
    h$ *= 1000003;
    h$ ^= Arrays.hashCode(extras);
    return h$;
  }

  // Not usable: always fails.
  public AutoBackendRequest() {
    throw null;
  }

}
