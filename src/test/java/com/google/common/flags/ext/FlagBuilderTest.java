/*
 * Tests FlagBuilder, which makes a flag from a parse function, an optional formatter or Guava
 * Converter, named or unnamed constraints and a default value. It also tests FlagConstraints.all
 * and any, which turn a predicate on single items into one over a whole list. The built flag
 * checks every set value against all constraints, keeps its old value when parsing or a check
 * fails, and throws InvalidFlagValueException. The builder checks the default against the
 * constraints whether the default or the constraint comes first.
 */
package com.google.common.flags.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.flags.Flag;
import com.google.common.flags.InvalidFlagValueException;
import com.google.common.primitives.Ints;

import java.util.List;

import org.junit.Test;

public class FlagBuilderTest {

  @Test
  public void builtFlagChecksDefaultAndEverySetValue() throws Exception {
    // The first constraint is named "positive", the second has no name, and a formatter puts "#"
    // before each value.
    Flag<Integer> flag =
        FlagBuilder.newBuilder(Integer::valueOf, i -> "#" + i)
            .addConstraint(i -> i > 0, "positive")
            .addConstraint(i -> i < 100)
            .withDefaultValue(5)
            .build();
    assertEquals("#5", flag.getParsableStringValue());
    flag.setFromString("7");
    assertEquals(Integer.valueOf(7), flag.get());
    InvalidFlagValueException e =
        assertThrows(InvalidFlagValueException.class, () -> flag.setFromString("100"));
    // The message names "positive" although 100 passes that check, and an unnamed constraint
    // appears as "unknown constraint".
    assertTrue(e.getMessage(), e.getMessage().contains("positive"));
    assertTrue(e.getMessage(), e.getMessage().contains("unknown constraint"));
    e = assertThrows(InvalidFlagValueException.class, () -> flag.setFromString("x"));
    // A parse failure keeps the parser's exception as the cause, and the flag stays at 7.
    assertTrue(e.getCause() instanceof NumberFormatException);
    assertEquals(Integer.valueOf(7), flag.get());

    // A Converter gives both directions, so no separate formatter is needed.
    Flag<Integer> converted = FlagBuilder.newBuilder(Ints.stringConverter()).build();
    converted.setFromString("42");
    assertEquals("42", converted.getParsableStringValue());

    Flag<Integer> unformatted = FlagBuilder.newBuilder(Integer::valueOf).withDefaultValue(1).build();
    unformatted.setFromString("2");
    assertEquals(Integer.valueOf(2), unformatted.get());
    // Without a formatter, parsing still works but asking for the text form throws.
    assertThrows(UnsupportedOperationException.class, unformatted::getParsableStringValue);
  }

  @Test
  public void builderRefusesADefaultThatBreaksAConstraintInEitherOrder() {
    FlagBuilder<Integer> builder = FlagBuilder.newBuilder(Integer::valueOf).withDefaultValue(-1);
    // A constraint added after a default it rejects is refused at once.
    assertThrows(IllegalArgumentException.class, () -> builder.addConstraint(i -> i > 0, "positive"));
    assertThrows(IllegalArgumentException.class,
        () -> FlagBuilder.newBuilder(Integer::valueOf)
            .addConstraint(i -> i > 0, "positive")
            .withDefaultValue(-1));
    // A constraint name may not be empty.
    assertThrows(IllegalArgumentException.class,
        () -> FlagBuilder.newBuilder(Integer::valueOf).addConstraint(i -> true, ""));
  }

  @Test
  public void builtFlagUnwrapsAWrappedInvalidFlagValueException() {
    InvalidFlagValueException inner = new InvalidFlagValueException("inner");
    // The parse function throws an IllegalStateException that wraps an InvalidFlagValueException.
    Flag<Integer> flag =
        FlagBuilder.<Integer>newBuilder(s -> {
              throw new IllegalStateException(inner);
            })
            .build();
    // The flag throws the wrapped exception itself and not a new one.
    assertSame(inner, assertThrows(InvalidFlagValueException.class, () -> flag.setFromString("1")));
  }

  /**
   * An unchecked cast so the list predicates fit a flag of List<String>; it holds only while they
   * are applied to such lists.
   */
  @SuppressWarnings("unchecked")
  private static Predicate<List<String>> forLists(Predicate<?> constraint) {
    return (Predicate<List<String>>) constraint;
  }

  @Test
  public void iterableConstraintsCheckListValuedFlags() throws Exception {
    Predicate<String> notEmpty = s -> !s.isEmpty();
    // Splitter keeps empty items, so "a,,b" gives an empty string that fails "no empty item", and
    // "b,c" has no "a".
    Flag<List<String>> flag =
        FlagBuilder.newBuilder((String s) -> Splitter.on(',').splitToList(s))
            .addConstraint(forLists(FlagConstraints.all(notEmpty)), "no empty item")
            .addConstraint(forLists(FlagConstraints.any(s -> s.equals("a"))), "an a")
            .build();
    flag.setFromString("a,b");
    assertEquals(ImmutableList.of("a", "b"), flag.get());
    assertThrows(InvalidFlagValueException.class, () -> flag.setFromString("a,,b"));
    assertThrows(InvalidFlagValueException.class, () -> flag.setFromString("b,c"));
  }

  /**
   * all and any return Predicates.alwaysTrue or alwaysFalse themselves when the result is fixed
   * for any list. On an empty list, all is true and any is false, even for predicates that refuse
   * or accept every item.
   */
  @Test
  public void iterableConstraintsShortcutAlwaysTrueAndAlwaysFalse() {
    List<String> empty = ImmutableList.of();
    List<String> one = ImmutableList.of("x");
    assertSame(Predicates.alwaysTrue(), FlagConstraints.all(Predicates.alwaysTrue()));
    assertSame(Predicates.alwaysFalse(), FlagConstraints.any(Predicates.alwaysFalse()));
    Predicate<List<String>> allFalse = forLists(FlagConstraints.all(Predicates.alwaysFalse()));
    assertTrue(allFalse.apply(empty));
    assertFalse(allFalse.apply(one));
    Predicate<List<String>> anyTrue = forLists(FlagConstraints.any(Predicates.alwaysTrue()));
    assertFalse(anyTrue.apply(empty));
    assertTrue(anyTrue.apply(one));
    assertTrue(forLists(FlagConstraints.all(s -> false)).apply(empty));
    assertFalse(forLists(FlagConstraints.any(s -> true)).apply(empty));
  }
}
