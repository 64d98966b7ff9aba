package provider;

import javax.inject.Provider;

/**
 * A provider of instances of T.
 */
public interface ValueProvider<T> extends Provider<T> {
}
