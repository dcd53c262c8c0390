// Stand-in for the proto1 runtime's Proto2ParserAdapter, which no registry serves: a Parser over
// a message class's own decoding.
package com.google.io.protocol;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

/** Parses new instances of the default instance's class. */
public class Proto2ParserAdapter<T extends ProtocolMessage<T>> implements Parser<T> {
  private final T defaultInstance;

  public Proto2ParserAdapter(T defaultInstance) {
    this.defaultInstance = defaultInstance;
  }

  @Override
  public T parseFrom(byte[] data) throws InvalidProtocolBufferException {
    T message = defaultInstance.newInstance();
    if (!message.parseFrom(data)) {
      throw new InvalidProtocolBufferException("malformed message");
    }
    if (!message.isInitialized()) {
      throw new InvalidProtocolBufferException("message is missing required fields");
    }
    return message;
  }
}
