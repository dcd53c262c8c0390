// Stand-in for the flags library's InvalidFlagValueException, which no registry serves.
package com.google.common.flags;

/** Thrown when a flag is given a value it does not accept. */
public class InvalidFlagValueException extends Exception {
  private static final long serialVersionUID = 1L;

  public InvalidFlagValueException(String message) {
    super(message);
  }

  public InvalidFlagValueException(String message, Throwable cause) {
    super(message, cause);
  }
}
