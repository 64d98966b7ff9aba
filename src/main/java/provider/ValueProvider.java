package provider;

import o7.a_2;

/**
 * A provider of instances of T.
 */
public interface ValueProvider<T> extends a_2<T> {
}
