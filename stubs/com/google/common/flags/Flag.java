// Stand-in for the flags library's Flag, which no registry serves: it keeps a flag's value and
// converts it from and to text through the subclass's parse and parsableStringValue. It has no
// registry and no command-line parser.
package com.google.common.flags;

import javax.annotation.Nullable;

/** A typed flag holding its current value, which starts at the default. */
public abstract class Flag<T> {
  @Nullable private final T defaultValue;
  @Nullable private volatile T value;

  protected Flag(@Nullable T defaultValue) {
    this.defaultValue = defaultValue;
    this.value = defaultValue;
  }

  /** Converts the text of a flag value; throws when the text is not a valid value. */
  protected abstract T parse(String text) throws InvalidFlagValueException;

  /** Returns the text that {@link #parse} turns back into {@code value}. */
  protected abstract String parsableStringValue(T value);

  @Nullable
  public T get() {
    return value;
  }

  @Nullable
  public T getDefault() {
    return defaultValue;
  }

  /** Sets the flag from text. On failure this throws and the flag keeps its value. */
  public void setFromString(String text) throws InvalidFlagValueException {
    value = parse(text);
  }

  /** Returns the current value's text form, or {@code null} while the value is null. */
  @Nullable
  public String getParsableStringValue() {
    T current = value;
    return current == null ? null : parsableStringValue(current);
  }
}
