/*
 * Checks DurationFlag's text form of java.time.Duration: parsing with units from days down to
 * nanoseconds, fractions and signs, the normalized text written back, bounded flags, and the
 * converter. The two helpers form the basic check: a value must parse to an exact Duration and be
 * written back in a fixed form, and a refused text must leave the flag's earlier value unchanged.
 */
package com.google.common.flags.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.common.flags.Flag;
import com.google.common.flags.InvalidFlagValueException;

import java.time.Duration;

import org.junit.Test;

public class DurationFlagTest {

  /**
   * Records the value before each attempt, so each refused text is checked against the value it
   * found.
   */
  private static void assertRefused(Flag<Duration> flag, String... texts) {
    for (String text : texts) {
      Duration before = flag.get();
      assertThrows(text, InvalidFlagValueException.class, () -> flag.setFromString(text));
      assertEquals(text, before, flag.get());
    }
  }

  private static void assertSets(Flag<Duration> flag, String text, Duration value, String format)
      throws InvalidFlagValueException {
    flag.setFromString(text);
    assertEquals(text, value, flag.get());
    assertEquals(text, format, flag.getParsableStringValue());
  }

  @Test
  public void setsFromSimpleDurationTextAndWritesItBack() throws Exception {
    Flag<Duration> flag = DurationFlag.value(Duration.ofSeconds(3));
    assertEquals("3s", flag.getParsableStringValue());
    assertSets(flag, "1h30m", Duration.ofMinutes(90), "1h30m");
    // Fractions are taken in the stated unit and carried down: half a day becomes 12h, and the
    // text written back uses whole units only.
    assertSets(flag, ".5d", Duration.ofHours(12), "12h");
    assertSets(flag, "100.25ms", Duration.ofNanos(100_250_000), "100ms250us");
    // Worked carry: 0.57d is 13.68h, giving 13h; 0.68h is 40.8m, giving 40m; 0.8m is 48s.
    assertSets(flag, "1.57d", Duration.ofDays(1).plusHours(13).plusMinutes(40).plusSeconds(48),
        "1d13h40m48s");
    // The sign is written once in front of the magnitude, and the 90 seconds carry into 1m30s.
    assertSets(flag, "-90s", Duration.ofSeconds(-90), "-1m30s");
    assertSets(flag, "+5m", Duration.ofMinutes(5), "5m");
    assertSets(flag, " 2h ", Duration.ofHours(2), "2h");
    // A bare 0 is the only number accepted without a unit; "5" and "00" are refused elsewhere in
    // this class.
    assertSets(flag, "0", Duration.ZERO, "0");
    assertRefused(flag, "1x", "h", "", "   ");

    assertEquals(Duration.ofDays(2), DurationFlag.days(2).get());
    assertEquals(Duration.ofNanos(7_000), DurationFlag.micros(7).get());
    assertEquals(Duration.ofNanos(7), DurationFlag.nanos(7).getDefault());
    assertNull(DurationFlag.nullValue().getParsableStringValue());
  }

  @Test
  public void boundedFlagsRefuseValuesOutsideTheirBounds() throws Exception {
    // Bounds are inclusive: the interval accepts exactly 1s and 1h and refuses anything past them,
    // even by one nanosecond.
    Flag<Duration> nonNegative = DurationFlag.nonNegativeValue(Duration.ZERO);
    assertSets(nonNegative, "1s", Duration.ofSeconds(1), "1s");
    assertRefused(nonNegative, "-1s");
    // A null default is allowed for a non-negative flag, although the factories reject a non-null
    // default that breaks the bound.
    assertNull(DurationFlag.nonNegativeValue(null).get());

    Flag<Duration> positive = DurationFlag.positiveValue(Duration.ofSeconds(1));
    assertRefused(positive, "0", "-1s");

    Flag<Duration> interval =
        DurationFlag.interval(Duration.ofMinutes(1), Duration.ofSeconds(1), Duration.ofHours(1));
    assertSets(interval, "1h", Duration.ofHours(1), "1h");
    assertSets(interval, "1s", Duration.ofSeconds(1), "1s");
    assertRefused(interval, "1h1ns", "999ms");

    assertThrows(IllegalArgumentException.class,
        () -> DurationFlag.nonNegativeValue(Duration.ofSeconds(-1)));
    assertThrows(IllegalArgumentException.class, () -> DurationFlag.positiveValue(Duration.ZERO));
    assertThrows(IllegalArgumentException.class,
        () -> DurationFlag.interval(Duration.ofHours(2), Duration.ZERO, Duration.ofHours(1)));
    // A null default is rejected by interval, unlike by nonNegativeValue.
    assertThrows(IllegalArgumentException.class,
        () -> DurationFlag.interval(null, Duration.ofHours(1), Duration.ofSeconds(1)));
  }

  @Test
  public void convertsDurationTextWithoutAFlag() {
    assertEquals(Duration.ofMinutes(61), DurationFlag.converter().convert("1h1m"));
    assertEquals("1d1ns", DurationFlag.converter().reverse().convert(Duration.ofDays(1).plusNanos(1)));
    // DurationFactory reports bad text with IllegalArgumentException, not
    // InvalidFlagValueException.
    assertEquals(Duration.ofSeconds(-5), DurationFlag.DurationFactory.valueOf("-5s"));
    assertThrows(IllegalArgumentException.class, () -> DurationFlag.DurationFactory.valueOf("5"));
  }

  @Test
  public void parsesEveryUnitAndFraction() {
    Duration all =
        Duration.ofDays(1).plusHours(2).plusMinutes(3).plusSeconds(4).plusMillis(5)
            .plusNanos(6_007);
    assertEquals(all, DurationFlag.parseDuration("1d2h3m4s5ms6us7ns"));
    assertEquals("1d2h3m4s5ms6us7ns", DurationFlag.formatDuration(all));
    assertEquals(Duration.ofMillis(5), DurationFlag.parseDuration("5ms"));
    // A unit may exceed the next larger one; the parts are added, giving 101 minutes and 40
    // seconds.
    assertEquals(Duration.ofMinutes(101).plusSeconds(40), DurationFlag.parseDuration("100m100s"));
    assertEquals(Duration.ofMinutes(90), DurationFlag.parseDuration("1.5h"));
    assertEquals(Duration.ofDays(5), DurationFlag.parseDuration("5.d"));
    assertEquals(Duration.ofMinutes(-90), DurationFlag.parseDuration("-1h30m"));
    assertEquals("-1us500ns", DurationFlag.formatDuration(Duration.ofNanos(-1_500)));
  }

  @Test
  public void refusesTextThatIsNotWhollyADuration() {
    // The whole text must be one duration: inner spaces, a stray or doubled sign, an uppercase
    // unit, "-0", "00" and values too large for Duration are all refused.
    assertRefused(DurationFlag.zero(),
        " - ", " +", "-", ".m", "-0", "00", "1h junk", "1h 30m", "1h-", "--1h", "1H", "200000000000000d",
        "99999999999999999999s");
  }
}
