// Stand-in for the proto runtime's InvalidProtocolBufferException (see Internal for why this
// package is stood in for).
package com.google.protobuf;

import java.io.IOException;

/** Thrown when bytes do not decode to a complete message. */
public class InvalidProtocolBufferException extends IOException {
  private static final long serialVersionUID = 1L;

  public InvalidProtocolBufferException(String description) {
    super(description);
  }
}
