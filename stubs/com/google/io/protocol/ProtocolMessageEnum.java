// Stand-in for the proto1 runtime's ProtocolMessageEnum, which no registry serves.
package com.google.io.protocol;

/** An enum of a message, with the number each constant has on the wire. */
public interface ProtocolMessageEnum {
  int getValue();
}
