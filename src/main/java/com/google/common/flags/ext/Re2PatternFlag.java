package com.google.common.flags.ext;

import com.google.common.base.Preconditions;
import com.google.common.flags.Flag;
import com.google.common.flags.InvalidFlagValueException;
import com.google.re2j.Pattern;
import com.google.re2j.PatternSyntaxException;

import javax.annotation.Nullable;

/** A FlagHandler that constructs Pattern values in lieu of using Java style regex patterns. */
public final class Re2PatternFlag extends Flag<Pattern> {
  // Caches the compile parameter so that parse() need not take an extra compile parameter.
  private final int compileFlag;

  private Re2PatternFlag(@Nullable Pattern defaultValue) {
    super(defaultValue);
    // Values parsed later are compiled with the default pattern's flags. A null default gives 0,
    // meaning no flags.
    compileFlag = defaultValue != null ? defaultValue.flags() : 0;
  }

  /** Creates a new Re2PatternFlag from a string regular expression. */
  public static Re2PatternFlag of(String regex) {
    // An invalid regex throws PatternSyntaxException here, at definition time, not
    // InvalidFlagValueException.
    return of(Pattern.compile(regex));
  }

  /** Creates a new Re2PatternFlag from a compiled pattern. */
  public static Re2PatternFlag of(Pattern pattern) {
    return new Re2PatternFlag(Preconditions.checkNotNull(pattern));
  }

  /** Creates a new Re2PatternFlag from a string regular expression and compile flags. */
  public static Re2PatternFlag of(String regex, int compileFlag) {
    Preconditions.checkNotNull(regex);
    // Negative flag values are rejected; other values are passed to re2j as given.
    Preconditions.checkArgument(compileFlag >= 0);
    return new Re2PatternFlag(Pattern.compile(regex, compileFlag));
  }

  /** Creates a new Re2PatternFlag with a null (unset) default. */
  public static Re2PatternFlag nullValue() {
    return new Re2PatternFlag(null);
  }

  @Override
  protected Pattern parse(String regex) throws InvalidFlagValueException {
    try {
      return Pattern.compile(Preconditions.checkNotNull(regex), compileFlag);
    } catch (PatternSyntaxException e) {
      throw new InvalidFlagValueException("Invalid pattern", e);
    }
  }

  @Override
  protected String parsableStringValue(Pattern value) {
    // Only the regex source is written, without flags. Parsing it back applies this flag's
    // compileFlag.
    return value.pattern();
  }
}
