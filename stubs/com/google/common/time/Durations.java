// Stand-in for the Durations helpers of a time library that no registry serves: microsecond
// conversions of java.time.Duration.
package com.google.common.time;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

/** Microsecond conversions for {@link Duration}. */
public final class Durations {

  public static Duration ofMicros(long micros) {
    return Duration.of(micros, ChronoUnit.MICROS);
  }

  /** Returns the whole microseconds in {@code duration}, truncated toward zero. */
  public static long toMicros(Duration duration) {
    return duration.dividedBy(ChronoUnit.MICROS.getDuration());
  }

  private Durations() {}
}
