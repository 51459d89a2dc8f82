package telrivio;

import kotlin.InitializedLazyImpl;

abstract class InitializedLazyFactory extends LazyBase {
  /**
   * Wraps a value that is already computed, so no initializer ever runs.
   */
  public static Lazy initializedLazy(final Object value) {
    return new InitializedLazyImpl(value);
  }
}
