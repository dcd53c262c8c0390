/*
 * Tests Re2PatternFlag, which holds a compiled RE2J Pattern. Text set later is compiled with the
 * compile flags of the default pattern, with 0 for nullValue. Bad text set later throws
 * InvalidFlagValueException and leaves the old pattern. A bad default pattern instead throws
 * PatternSyntaxException when the flag is made, and negative flags throw IllegalArgumentException.
 */
package com.google.common.flags.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.common.flags.InvalidFlagValueException;
import com.google.re2j.Pattern;
import com.google.re2j.PatternSyntaxException;

import org.junit.Test;

public class Re2PatternFlagTest {

  @Test
  public void setsPatternsWithTheDefaultsCompileFlags() throws Exception {
    Re2PatternFlag flag = Re2PatternFlag.of("a+b");
    assertEquals("a+b", flag.getParsableStringValue());
    flag.setFromString("c+");
    assertTrue(flag.get().matches("ccc"));
    assertEquals("c+", flag.getParsableStringValue());
    // An unbalanced "(" is refused, and the flag still holds "c+".
    assertThrows(InvalidFlagValueException.class, () -> flag.setFromString("("));
    assertEquals("c+", flag.get().pattern());

    Re2PatternFlag insensitive = Re2PatternFlag.of("x", Pattern.CASE_INSENSITIVE);
    insensitive.setFromString("abc");
    assertEquals(Pattern.CASE_INSENSITIVE, insensitive.get().flags());
    assertTrue(insensitive.get().matches("ABC"));

    // The flags come from the given Pattern, so DOTALL lets "." match a newline.
    Re2PatternFlag dotAll = Re2PatternFlag.of(Pattern.compile("x", Pattern.DOTALL));
    dotAll.setFromString("a.b");
    assertTrue(dotAll.get().matches("a\nb"));

    Re2PatternFlag unset = Re2PatternFlag.nullValue();
    assertNull(unset.getParsableStringValue());
    unset.setFromString("A");
    assertEquals(0, unset.get().flags());

    assertThrows(PatternSyntaxException.class, () -> Re2PatternFlag.of("("));
    assertThrows(IllegalArgumentException.class, () -> Re2PatternFlag.of("x", -1));
  }
}
