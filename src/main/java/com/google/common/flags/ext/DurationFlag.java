package com.google.common.flags.ext;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.CharMatcher;
import com.google.common.base.Converter;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Verify;
import com.google.common.collect.ImmutableMap;
import com.google.common.flags.Flag;
import com.google.common.flags.InvalidFlagValueException;
import com.google.common.time.Durations;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * A {@code Flag} handler for {@link Duration}s.
 *
 */
public final class DurationFlag extends Flag<Duration> {

  public static final String FORMAT_DESCRIPTION =
      "Days (d), hours (h), minutes (m), seconds (s), milliseconds (ms), microseconds (us), and"
          + " nanoseconds (ns) can be specified using the appropriate suffix (e.g. 1h5m500ms = 1"
          + " hour 5 minutes 500 millis).";

  // The underlying durations are all of whole numbers.
  private static final ImmutableMap<String, Duration> ABBREVIATION_TO_DURATION =
      new ImmutableMap.Builder<String, Duration>()
          .put("d", Duration.ofDays(1))
          .put("h", Duration.ofHours(1))
          .put("m", Duration.ofMinutes(1))
          .put("s", Duration.ofSeconds(1))
          .put("ms", Duration.ofMillis(1))
          .put("us", Durations.ofMicros(1))
          .put("ns", Duration.ofNanos(1))
          .buildOrThrow();

  private static final Converter<String, Duration> DURATION_CONVERTER =
      new Converter<String, Duration>() {
        @Override
        protected Duration doForward(String durationString) {
          return parseDuration(durationString);
        }

        @Override
        protected String doBackward(Duration duration) {
          return formatDuration(duration);
        }
      };

  /**
   * One match is one component, such as "1h" or ".5d". Both number groups are optional, so a bare
   * unit also matches and is rejected at the digit check below. Because "ms?" is greedy, "5ms"
   * always means milliseconds, never minutes followed by a unitless "s".
   */
  private static final String UNIT_PATTERN_STRING =
      "(?x) (?<whole>[0-9]+)? (?<frac>\\.[0-9]*)? (?<unit>d|h|ms?|s|us|ns)";

  private static final Pattern UNIT_PATTERN = Pattern.compile(UNIT_PATTERN_STRING);

  private static final CharMatcher ASCII_DIGIT = CharMatcher.inRange('0', '9');

  public static Converter<String, Duration> converter() {
    return DURATION_CONVERTER;
  }

  /** Creates a new DurationFlag initialized to the specified default value. */
  public static Flag<Duration> value(Duration defaultValue) {
    // A null default is rejected here; nullValue() is the way to create an unset flag.
    return new DurationFlag(Preconditions.checkNotNull(defaultValue));
  }

  /** Creates a new DurationFlag that is initialized to a {@code null} (unset) value. */
  public static Flag<Duration> nullValue() {
    return new DurationFlag(null);
  }

  /** Creates a new DurationFlag with a default value of zero. */
  public static Flag<Duration> zero() {
    return value(Duration.ZERO);
  }

  /**
   * Creates a new DurationFlag that is initialized to the specified default value and that must be
   * greater than or equal to {@link Duration#ZERO}
   */
  public static Flag<Duration> nonNegativeValue(@Nullable Duration defaultValue) {
    // This is built through FlagBuilder, so the result is not a DurationFlag. A null default skips
    // the constraint, while a negative default throws IllegalArgumentException at
    // withDefaultValue.
    return FlagBuilder.newBuilder(DURATION_CONVERTER)
        .addConstraint(d -> !d.isNegative(), "duration must not be negative")
        .withDefaultValue(defaultValue)
        .build();
  }

  /**
   * Creates a new DurationFlag that is initialized to the specified default value and that must be
   * greater than {@link Duration#ZERO}
   */
  public static Flag<Duration> positiveValue(@Nullable Duration defaultValue) {
    // Zero fails this constraint as well as negative values.
    return FlagBuilder.newBuilder(DURATION_CONVERTER)
        .addConstraint(d -> !d.isNegative() && !d.isZero(), "duration must be positive")
        .withDefaultValue(defaultValue)
        .build();
  }

  /**
   * Creates a new DurationFlag that is initialized to the specified default value and that must be
   * within the min and max values (inclusive).
   */
  public static Flag<Duration> interval(
      @Nullable Duration defaultValue, final Duration min, final Duration max) {
    Preconditions.checkNotNull(min, "minimum value cannot be null");
    Preconditions.checkNotNull(max, "maximum value cannot be null");
    // min equal to max is allowed, which leaves exactly one valid value.
    Preconditions.checkArgument(
        min.compareTo(max) <= 0,
        "the minimum value (%s) must be <= to the maximum value (%s)",
        min,
        max);
    // Both bounds are inclusive. They are added before the default is set, so withDefaultValue
    // checks the default against both.
    return FlagBuilder.newBuilder(DURATION_CONVERTER)
        .addConstraint(d -> d.compareTo(min) >= 0, "duration cannot be less than " + min)
        .addConstraint(d -> d.compareTo(max) <= 0, "duration cannot be greater than " + max)
        .withDefaultValue(defaultValue)
        .build();
  }

  /**
   * Creates a new DurationFlag that is initialized to the specified default value (defaulting to
   * number of days).
   */
  public static Flag<Duration> days(long defaultValue) {
    // Duration.ofDays throws ArithmeticException when the day count overflows the seconds field.
    return value(Duration.ofDays(defaultValue));
  }

  /**
   * Creates a new DurationFlag that is initialized to the specified default value (defaulting to
   * number of hours).
   */
  public static Flag<Duration> hours(long defaultValue) {
    return value(Duration.ofHours(defaultValue));
  }

  /**
   * Creates a new DurationFlag that is initialized to the specified default value (defaulting to
   * number of minutes).
   */
  public static Flag<Duration> minutes(long defaultValue) {
    return value(Duration.ofMinutes(defaultValue));
  }

  /**
   * Creates a new DurationFlag that is initialized to the specified default value (defaulting to
   * number of seconds).
   */
  public static Flag<Duration> seconds(long defaultValue) {
    return value(Duration.ofSeconds(defaultValue));
  }

  /**
   * Creates a new DurationFlag that is initialized to the specified default value (defaulting to
   * number of milliseconds).
   */
  public static Flag<Duration> millis(long defaultValue) {
    return value(Duration.ofMillis(defaultValue));
  }

  /**
   * Creates a new DurationFlag that is initialized to the specified default value (defaulting to
   * number of microseconds).
   */
  public static Flag<Duration> micros(long defaultValue) {
    return value(Durations.ofMicros(defaultValue));
  }

  /**
   * Creates a new DurationFlag that is initialized to the specified default value (defaulting to
   * number of nanoseconds).
   */
  public static Flag<Duration> nanos(long defaultValue) {
    return value(Duration.ofNanos(defaultValue));
  }

  private DurationFlag(@Nullable Duration defaultValue) {
    super(defaultValue);
  }

  @Override
  protected String parsableStringValue(Duration value) {
    return formatDuration(value);
  }

  @Override
  protected Duration parse(String text) throws InvalidFlagValueException {
    try {
      // NumberFormatException from an over-long digit run is an IllegalArgumentException, so it is
      // reported here too.
      return parseDuration(text);
    } catch (IllegalArgumentException e) {
      throw new InvalidFlagValueException("Invalid syntax for Duration", e);
    }
  }

  /**
   * Parses a {@link Duration} from a <em>Simple Duration</em> String. <br>
   * Guide to Simple Duration Strings:<br>
   *
   * <ul>
   *   <li>Sign is optional (either '-' for negative, nothing for positive, or '+' for explicit
   *       positive).
   *   <li>A duration value is, at a minimum, a string of digits followed by a unit (except for
   *       a plain {@code 0}).
   *   <li>Durations can be composed of combinations of different units. If multiple units are used
   *       with the same duration, they are added together. E.g. {@code 1h5m} means 1 hour and 5
   *       minutes and {@code 100s1000ms} means 1 minute and 41 seconds.
   *   <li>Decimals can be also used to indicate fractions of the next smallest representable
   *       duration. Like the above example {@code .5d = 12 hours}, {@code 100.25ms = 100
   *       milliseconds and 250 microseconds}.
   *   <li>The following units are supported: days (d), hours (h), minutes (m), seconds (s),
   *       milliseconds (ms), microseconds (us), and nanoseconds (ns).
   *   <li>Whitespace is allowed at the beginning and end of the input.
   * </ul>
   *
   * @param value a string in the simple duration format.
   * @return the specified duration
   * @throws IllegalArgumentException if the input {@code String} is {@code null}, empty or can't
   *     be parsed.
   */
  @VisibleForTesting
  static Duration parseDuration(String value) {
    Preconditions.checkArgument(value != null, "input value cannot be null");
    value = CharMatcher.whitespace().trimFrom(value);
    Preconditions.checkArgument(!value.isEmpty(), "input value cannot be empty");
    Preconditions.checkArgument(
        !value.equals("-"), "input value cannot be '-'");
    Preconditions.checkArgument(
        !value.equals("+"), "input value cannot be '+'");
    // A plain "0" is the only input accepted without a unit. "-0" and "00" go through the loop and
    // fail the full-match check.
    if ("0".equals(value)) {
      return Duration.ZERO;
    }
    Duration duration = Duration.ZERO;
    boolean negative = value.startsWith("-");
    boolean explicitlyPositive = value.startsWith("+");
    // Both signs are skipped here, but only "-" changes the result, and only at the end.
    int index = negative || explicitlyPositive ? 1 : 0;
    Matcher matcher = UNIT_PATTERN.matcher(value);
    // find(index) searches from index, and the start check forces each component to begin exactly
    // where the last one ended. Any gap or stray character ends the loop.
    while (matcher.find(index) && matcher.start() == index) {
      // This rejects components with no digits, such as "h" or ".m". ".5d" and "5.d" still pass.
      Preconditions.checkArgument(ASCII_DIGIT.matchesAnyOf(matcher.group(0)));
      try {
        String unit = matcher.group("unit");
        // A missing whole part, as in ".5d", counts as 0.
        long whole =
            Long.parseLong(MoreObjects.firstNonNull(matcher.group("whole"), "0"));
        Duration singleUnit = ABBREVIATION_TO_DURATION.get(unit);
        // The regex alternatives equal the map keys, so this lookup normally succeeds.
        Preconditions.checkArgument(singleUnit != null, "invalid unit (%s)", unit);
        // plus and multipliedBy throw ArithmeticException on overflow, and the catch below turns
        // that into IllegalArgumentException.
        duration = duration.plus(singleUnit.multipliedBy(whole));

        long nanosPerUnit = singleUnit.toNanos();
        // The frac group includes the '.', so ".25" becomes "0.25". A missing group gives "0", and
        // "5.d" gives "0.", both parsing as 0.
        BigDecimal frac =
            new BigDecimal(
                "0" + MoreObjects.firstNonNull(matcher.group("frac"), ""));
        // Example: 100.25ms gives 1,000,000 × 0.25 = 250,000ns, which is 250us. The product is
        // exact and longValue truncates it, so only a sub-nanosecond part is dropped.
        duration =
            duration.plus(
                Duration.ofNanos(frac.multiply(BigDecimal.valueOf(nanosPerUnit)).longValue()));
      } catch (ArithmeticException e) {
        // Callers only handle IllegalArgumentException.
        throw new IllegalArgumentException(e);
      }
      index = matcher.end();
    }

    // The loop stopped before the end, for example on "1x" or "1h junk".
    if (index < value.length()) {
      throw new IllegalArgumentException("Could not parse entire duration: " + value);
    }

    // The sign applies to the total, so "-1h30m" is -90 minutes, not -1h plus 30m.
    if (negative) {
      duration = duration.negated();
    }

    return duration;
  }

  /**
   * This is the inverse of parseDuration. It writes units from largest to smallest, omits zero
   * components, and produces output such as "1d2h3m4s5ms6us7ns".
   */
  static String formatDuration(Duration duration) {
    // "0" is the only unitless form the parser accepts. Without this case the builder would stay
    // empty and fail the verify at the end.
    if (duration.isZero()) {
      return "0";
    }
    StringBuilder sb = new StringBuilder();
    if (duration.isNegative()) {
      sb.append('-');
      // Duration.negated throws ArithmeticException for the most negative Duration, which has no
      // positive counterpart.
      duration = duration.negated();
    }
    // Each step removes what it printed, so the next unit only sees the remainder. Example: 90061s
    // becomes 1d, then 3661s becomes 1h, then 61s becomes 1m, then 1s.
    long days = duration.toDays();
    if (days > 0) {
      sb.append(days).append("d");
      duration = duration.minusDays(days);
    }
    long hours = duration.toHours();
    if (hours > 0) {
      sb.append(hours).append("h");
      duration = duration.minusHours(hours);
    }
    long minutes = duration.toMinutes();
    if (minutes > 0) {
      sb.append(minutes).append("m");
      duration = duration.minusMinutes(minutes);
    }
    long seconds = duration.getSeconds();
    if (seconds > 0) {
      sb.append(seconds).append("s");
      duration = duration.minusSeconds(seconds);
    }
    long millis = duration.toMillis();
    if (millis > 0) {
      sb.append(millis).append("ms");
      duration = duration.minusMillis(millis);
    }
    long micros = Durations.toMicros(duration);
    if (micros > 0) {
      sb.append(micros).append("us");
      duration = duration.minus(Durations.ofMicros(micros));
    }
    long nanos = duration.toNanos();
    if (nanos > 0) {
      sb.append(nanos).append("ns");
      duration = duration.minusNanos(nanos);
    }

    // After nanoseconds, nothing smaller than the units above can remain, so a leftover here
    // throws VerifyException.
    Verify.verify(
        duration.isZero(),
        "problem formatting duration. partial format: %s; leftovers: %s",
        sb,
        duration);
    Verify.verify(sb.length() > 0, "problem formatting duration. leftovers: %s", duration);

    return sb.toString();
  }

  /**
   * Instantiates a {@link Duration} instance from simple {@link String} duration in the format:<br>
   * Guide to Simple Duration Strings:<br>
   *
   * <ul>
   *   <li>Sign is optional (either '-' for negative, nothing for positive, or '+' for explicit
   *       positive).
   *   <li>A duration value is, at a minimum, a string of digits followed by a unit (except for
   *       a plain {@code 0}).
   *   <li>Durations can be composed of combinations of different units. If multiple units are used
   *       with the same duration, they are added together. E.g. {@code 1h5m} means 1 hour and 5
   *       minutes and {@code 100s1000ms} means 1 minute and 41 seconds.
   *   <li>Decimals can be also used to indicate fractions of the next smallest representable
   *       duration. Like the above example {@code .5d = 12 hours}, {@code 100.25ms = 100
   *       milliseconds and 250 microseconds}.
   *   <li>The following units are supported: days (d), hours (h), minutes (m), seconds (s),
   *       milliseconds (ms), microseconds (us), and nanoseconds (ns).
   *   <li>Whitespace is allowed at the beginning and end of the input.
   * </ul>
   */
  public static final class DurationFactory {
    /**
     * This throws IllegalArgumentException rather than InvalidFlagValueException.
     */
    public static Duration valueOf(String durationString) {
      return parseDuration(durationString);
    }

    private DurationFactory() {}
  }
}
