package com.google.common.flags.ext;

import com.google.common.base.Converter;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.flags.Flag;
import com.google.common.flags.InvalidFlagValueException;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * A factory for creating and configuring a {@code Flag} instance that satisfies a number of
 * different constraints. FlagBuilder instances can be instantiated with a separate {@code parser}
 * and {@code formatter} for parsing values out of strings, or with a {@code Converter} where a
 * formatter can be computed for most implementations.
 *
 */
public final class FlagBuilder<T> {

  /** Instantiates this builder with a separate parser and formatter. */
  public static <T> FlagBuilder<T> newBuilder(
      Function<String, ? extends T> parser, Function<? super T, String> formatter) {
    return new FlagBuilder<T>(parser, formatter);
  }

  /** Instantiates this builder with a separate parser, but with an unsupported formatter. */
  public static <T> FlagBuilder<T> newBuilder(Function<String, ? extends T> parser) {
    // Parsing works with this formatter, but anything that needs the flag's string form throws.
    Function<T, String> unsupportedFormatter =
        v -> {
          throw new UnsupportedOperationException(
              "Flag serialization not supported. If you require serialization "
                  + "support, use FlagBuilder.newBuilder(Converter) or "
                  + "FlagBuilder.newBuilder(Function, Function) instead.");
        };
    return newBuilder(parser, unsupportedFormatter);
  }

  /** Instantiates this builder with a {@link Converter}, using its reverse as the formatter. */
  public static <T> FlagBuilder<T> newBuilder(Converter<String, T> converter) {
    // The converter's reverse direction serves as the formatter, so formatted values should parse
    // back to equal ones.
    return newBuilder(converter, converter.reverse());
  }

  private final Function<String, T> parser;
  private final Function<T, String> formatter;

  @Nullable private T defaultValue;
  /**
   * This starts as always-true so constraints can be and-ed on. With no constraints added, every
   * parsed value passes.
   */
  private Predicate<T> constraint = Predicates.alwaysTrue();
  private final List<String> constraintDescriptions = new ArrayList<>();

  @SuppressWarnings("unchecked")
  private FlagBuilder(
      Function<String, ? extends T> parser,
      Function<? super T, String> formatter) {
    // Raw casts drop the wildcards. The parser only yields values used as T, and the formatter
    // only receives T.
    this.parser = (Function) Preconditions.checkNotNull(parser);
    this.formatter = (Function) Preconditions.checkNotNull(formatter);
  }

  /**
   * Sets the default value for this flag. If not set, the default is {@code null}.
   *
   * <p>This will immediately validate the constraints set so far, throwing an {@link
   * IllegalArgumentException} if it violates any. See {@link #addConstraint(Predicate)}.
   */
  @CanIgnoreReturnValue
  public FlagBuilder<T> withDefaultValue(@Nullable T defaultValue) {
    this.defaultValue = defaultValue;
    // Checks run both here and on each addConstraint, so the default is validated against every
    // constraint whatever order the calls come in.
    checkCurrentConstraints();
    return this;
  }

  /**
   * Adds a constraint to this flag for valid values. When this flag is set, any constraint
   * violation should trigger an {@link InvalidFlagValueException}.
   *
   * <p>To confirm that the default value, if set, satisfies the new constraint as well, this will
   * immediately validate the constraints set so far, throwing an {@link IllegalArgumentException}
   * if it violates any. This never affects the built flag, so has no effect on correct flag
   * definitions.
   */
  @CanIgnoreReturnValue
  public FlagBuilder<T> addConstraint(Predicate<? super T> constraint) {
    return addConstraint(constraint, "unknown constraint: " + constraint);
  }

  /**
   * Adds a constraint to this flag for valid values. When this flag is set, any constraint
   * violation should trigger an {@link InvalidFlagValueException} with a message including the
   * given description.
   *
   * <p>To confirm that the default value, if set, satisfies the new constraint as well, this will
   * immediately validate the constraints set so far, throwing an {@link IllegalArgumentException}
   * if it violates any. This never affects the built flag, so has no effect on correct flag
   * definitions.
   */
  @CanIgnoreReturnValue
  public FlagBuilder<T> addConstraint(Predicate<? super T> constraint, String description) {
    Preconditions.checkArgument(!Strings.isNullOrEmpty(description), "Must give a valid description.");
    // Constraints are and-ed in the order added. A failure message lists every description, not
    // the one that failed.
    this.constraint = Predicates.and(this.constraint, Preconditions.checkNotNull(constraint));
    this.constraintDescriptions.add(description);
    checkCurrentConstraints();
    return this;
  }

  /**
   * Returns a new {@code Flag} instance parameterized on {@code T}, initialized to the default
   * value configured with this builder.
   */
  public Flag<T> build() {
    try {
      // The default was already checked by checkCurrentConstraints, so the checked exception is
      // rethrown unchecked, since build() declares none.
      return new BuiltFlag<T>(this);
    } catch (InvalidFlagValueException e) {
      throw new IllegalStateException(e); // should never happen, but if it does, we'll abort.
    }
  }

  /**
   * Checks that if set, the defaultValue will pass the currently defined constraints. Throws {@link
   * IllegalArgumentException} if it doesn't pass the currently defined constraints.
   */
  private void checkCurrentConstraints() {
    // A null default is never tested against the constraints.
    Preconditions.checkArgument(
        defaultValue == null || constraint.apply(defaultValue),
        "Flag default value (%s) violates one or more constraints: %s",
        defaultValue,
        constraintDescriptions);
  }

  /**
   * A {@code Flag<T>} implementation constructed by the {@link FlagBuilder} to enforce constraints
   * and to use custom formatters and parsers.
   */
  private static class BuiltFlag<T> extends Flag<T> {
    private final Function<String, T> parser;
    private final Function<T, String> formatter;
    private final Predicate<T> constraint;
    private final ImmutableList<String> constraintDescriptions;

    /**
     * Builds a {@code Flag} with parsing, formatting and constraint checking loaded from the
     * provided builder.
     */
    public BuiltFlag(FlagBuilder<T> builder) throws InvalidFlagValueException {
      super(builder.defaultValue);
      this.parser = Preconditions.checkNotNull(builder.parser);
      this.formatter = Preconditions.checkNotNull(builder.formatter);
      this.constraint = Preconditions.checkNotNull(builder.constraint);
      // Copied so that later addConstraint calls on the builder leave this flag's descriptions
      // unchanged. The builder replaces its predicate rather than mutating it.
      this.constraintDescriptions = ImmutableList.copyOf(builder.constraintDescriptions);
      if (builder.defaultValue != null) {
        checkConstraint(builder.defaultValue);
      }
    }

    @CanIgnoreReturnValue
    @Override
    protected T parse(String text) throws InvalidFlagValueException {
      try {
        // A constraint violation from checkConstraint is checked and propagates directly. Only
        // parser RuntimeExceptions reach the catch.
        return checkConstraint(parser.apply(text));
      } catch (RuntimeException e) {
        // A Function cannot throw checked exceptions, so a parser may wrap
        // InvalidFlagValueException. It is unwrapped here instead of being wrapped a second time.
        if (e.getCause() instanceof InvalidFlagValueException) {
          throw (InvalidFlagValueException) e.getCause();
        } else {
          throw new InvalidFlagValueException(e.getMessage(), e);
        }
      }
    }

    @Override
    protected String parsableStringValue(T value) {
      return formatter.apply(value);
    }

    @CanIgnoreReturnValue
    private T checkConstraint(T value) throws InvalidFlagValueException {
      if (!constraint.apply(value)) {
        throw new InvalidFlagValueException(
            String.format(
                "Flag value (%s) violates one or more constraints: %s",
                value, constraintDescriptions));
      }
      return value;
    }
  }
}
