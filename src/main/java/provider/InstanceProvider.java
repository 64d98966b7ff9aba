package provider;

/** An implementation that always returns a single value. */
public final class InstanceProvider<T> implements ValueProvider<T> {
  public final T value;

  public InstanceProvider(T value) {
    this.value = value;
  }

  /**
   * Returns the same reference on every call, including null if constructed with null.
   */
  @Override
  public T get() {
    return value;
  }
}
