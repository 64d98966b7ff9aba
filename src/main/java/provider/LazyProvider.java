/*
 * Caches the first result of a wrapped provider. get() uses double-checked locking on the volatile
 * value field, so the delegate is called at most once in normal use. After caching, get() drops
 * the delegate reference. A recursive call through the delegate that yields a different object
 * causes an IllegalStateException.
 */
package provider;

import javax.inject.Provider;

/** A {@link Provider} which memoizes the value of another {@link Provider}. */
public final class LazyProvider<T> implements Provider<T> {
  /**
   * This is a unique sentinel that no provider result can be identical to. A null result can
   * therefore be cached as a real value.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider<T> provider;
  public volatile Object value = UNINITIALIZED;

  public LazyProvider(ValueProvider provider) {
    this.provider = (Provider<T>) provider;
  }

  /**
   * Wraps the given {@link ValueProvider} such that it is guaranteed to produce a
   * memoized value when appropriate.
   */
  @SuppressWarnings("unchecked")
  public static <T> Provider<T> wrap(ValueProvider<T> value) {
    return ((Object) value instanceof LazyProvider) ? (Provider<T>) value : new LazyProvider<T>(value);
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object result = value;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // The value is read again under the lock, because another thread may have stored it
        // between the first check and entering the block.
        result = value;
        if (result == UNINITIALIZED) {
          result = provider.get();
          // When provider.get() re-entered this get() and stored a result, value is no longer the
          // sentinel. If that result is a different object from this one, assertConsistent throws;
          // for example, an inner result A and an outer result B fail.
          assertConsistent(value, result);
          value = result;
          // The delegate is released after the first result is cached. Later calls return from the
          // cached value and never reach provider.
          provider = null;
        }
      }
    }
    return (T) result;
  }

  public static void assertConsistent(Object first, Object second) {
    // The check uses reference identity, not equals(). Two equal but distinct results still fail
    // it.
    if (first != UNINITIALIZED && (first != second)) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning different results: "
              + first
              + " & "
              + second
              + ". This is likely due to a circular dependency.");
    }
  }
}
