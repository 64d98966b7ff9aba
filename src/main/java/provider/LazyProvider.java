package provider;

import o7.a_2;

/** A {@link a_2} which memoizes the value of another {@link a_2}. */
public final class LazyProvider<T> implements a_2<T> {
  public static final Object UNINITIALIZED = new Object();

  public volatile a_2<T> provider;
  public volatile Object value = UNINITIALIZED;

  public LazyProvider(ValueProvider provider) {
    this.provider = (a_2<T>) provider;
  }

  /**
   * Wraps the given {@link ValueProvider} such that it is guaranteed to produce a
   * memoized value when appropriate.
   */
  @SuppressWarnings("unchecked")
  public static <T> a_2<T> wrap(ValueProvider<T> value) {
    return ((Object) value instanceof LazyProvider) ? (a_2<T>) value : new LazyProvider<T>(value);
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object result = value;
    if (result == UNINITIALIZED) {
      // The second read under the lock keeps two threads from both calling provider.get(). Later
      // calls skip the lock.
      synchronized (this) {
        result = value;
        if (result == UNINITIALIZED) {
          result = provider.get();
          // value can already be set here only if provider.get() re-entered get() on this thread.
          // A different result then throws.
          assertConsistent(value, result);
          value = result;
          // The provider is released once the value is cached.
          provider = null;
        }
      }
    }
    return (T) result;
  }

  public static void assertConsistent(Object first, Object second) {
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
