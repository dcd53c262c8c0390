// Stand-in for the proto runtime's Parser (see Internal for why this package is stood in for).
package com.google.protobuf;

/** Decodes a message of type {@code T} from its wire form. */
public interface Parser<T> {
  T parseFrom(byte[] data) throws InvalidProtocolBufferException;
}
