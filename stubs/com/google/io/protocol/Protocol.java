// Stand-in for the proto1 runtime's Protocol, which no registry serves: sizes of the wire format.
package com.google.io.protocol;

/** Sizes of values in the proto wire format. */
public final class Protocol {

  /** Returns the bytes that {@code value} takes as a varint; a negative value takes 10. */
  public static int varLongSize(long value) {
    int size = 1;
    while ((value & ~0x7FL) != 0) {
      value >>>= 7;
      size++;
    }
    return size;
  }

  private Protocol() {}
}
