package com.google.common.flags.ext;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;

/**
 * Factory class of useful Flag constraint predicates.
 *
 */
public final class FlagConstraints {

  /**
   * Returns an {@code Iterable} predicate that returns {@code true} if the wrapped {@code
   * constraint} returns true for each member of the {@code Iterable} (using {@link
   * Iterables#all}). This method is similar to {@link Predicates#compose} and can be used to aid
   * readability, for example:
   *
   * <pre>
   *   FlagConstraints.all(greaterThan(10))
   * </pre>
   *
   * <p>
   */
  public static <T> Predicate<? extends Iterable<? extends T>> all(final Predicate<? super T> constraint) {
    // Only the exact alwaysTrue() instance matches; equivalent lambdas take the general path.
    // Every element passes, so the result holds even for empty iterables.
    if (Preconditions.checkNotNull(constraint) == Predicates.alwaysTrue()) {
      return Predicates.alwaysTrue();
    }
    // No element passes always-false, so this holds only when there are no elements.
    if (constraint == Predicates.alwaysFalse()) {
      return IterablePredicate.IS_EMPTY.withNarrowedType();
    }
    // Iterables.all returns true for an empty iterable.
    return new Predicate<Iterable<? extends T>>() {
      @Override
      public boolean apply(Iterable<? extends T> iterable) {
        return Iterables.all(iterable, constraint);
      }
    };
  }

  /**
   * Returns an {@code Iterable} predicate that returns {@code true} if the wrapped {@code
   * constraint} returns true for <em>SOME</em> of the members of the {@code Iterable} (using {@link
   * Iterables#any}). This method is similar to {@link Predicates#compose} and can be used to aid
   * readability, for example:
   *
   * <pre>
   *   FlagConstraints.any(greaterThan(10))
   * </pre>
   *
   * <p>
   */
  public static <T> Predicate<? extends Iterable<? extends T>> any(final Predicate<? super T> constraint) {
    // No element passes always-false, so the result is false even for empty iterables.
    if (Preconditions.checkNotNull(constraint) == Predicates.alwaysFalse()) {
      return Predicates.alwaysFalse();
    }
    // Any single element passes always-true, so the result reduces to non-emptiness.
    if (constraint == Predicates.alwaysTrue()) {
      return IterablePredicate.IS_NOT_EMPTY.withNarrowedType();
    }
    // Iterables.any returns false for an empty iterable.
    return new Predicate<Iterable<? extends T>>() {
      @Override
      public boolean apply(Iterable<? extends T> iterable) {
        return Iterables.any(iterable, constraint);
      }
    };
  }

  /** Enum singleton pattern */
  enum IterablePredicate implements Predicate<Iterable<?>> {
    /**
     * The constants hold no state, so one instance is shared across all calls.
     */
    IS_EMPTY {
      @Override
      public boolean apply(Iterable<?> iterable) {
        return Iterables.isEmpty(iterable);
      }
    },
    IS_NOT_EMPTY {
      @Override
      public boolean apply(Iterable<?> iterable) {
        return !Iterables.isEmpty(iterable);
      }
    };

    <T> Predicate<Iterable<T>> withNarrowedType() {
      /*
       * No need for a checked cast, as we never use the fields of our Predicate instances. Even if
       * we did, the erasure of "Predicate<Iterable<T>>" is the same as Predicate<Iterable<?>>, so
       * the compiler is being bad by refusing to let us just return `this`.
       */
      @SuppressWarnings("unchecked")
      Predicate<Iterable<T>> predicate = (Predicate) this;
      return predicate;
    }
  }

  private FlagConstraints() {}
}
