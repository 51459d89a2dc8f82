package telrivio;

import kotlin.Pair;

/** Utility functions for tuples. */
public abstract class TuplesKt {
  /** Creates a [Pair] from the two given values. */
  public static final Pair pairOf(final Object first, final Object second) {
    // Returns a new Pair on every call; equal inputs still give distinct objects.
    return new Pair(first, second);
  }
}
