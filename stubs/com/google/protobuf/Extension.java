// Stand-in for the proto runtime's Extension (see Internal for why this package is stood in for):
// an extension of {@code ContainingType} whose value is a message of type {@code Type}.
package com.google.protobuf;

/** Identifies an extension by its number and the default instance of its message type. */
public class Extension<ContainingType, Type> {
  private final int number;
  private final Type messageDefaultInstance;

  public Extension(int number, Type messageDefaultInstance) {
    this.number = number;
    this.messageDefaultInstance = messageDefaultInstance;
  }

  public int getNumber() {
    return number;
  }

  public Type getMessageDefaultInstance() {
    return messageDefaultInstance;
  }
}
