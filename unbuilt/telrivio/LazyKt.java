package telrivio;

import functions.Initializer;
import kotlin.LazyThreadSafetyMode;

/**
 * Static entry points that forward unchanged to LazyBase and InitializedLazyFactory, with no logic
 * of their own.
 */
public abstract class LazyKt extends InitializedLazyFactory {
  public static Lazy lazy(final Initializer initializer) {
    return LazyBase.lazy(initializer);
  }

  public static Lazy lazyWith(final LazyThreadSafetyMode mode,
                              final Initializer initializer) {
    return LazyBase.lazyWith(mode, initializer);
  }

  public static Lazy initializedLazy(final Object value) {
    return InitializedLazyFactory.initializedLazy(value);
  }
}
