// Stand-in for the proto1 runtime's Extensions, which no registry serves.
package com.google.io.protocol;

import com.google.protobuf.Extension;

/** Creates extensions. */
public final class Extensions {

  /** Returns the extension that carries {@code defaultInstance}'s type in a MessageSet. */
  public static <T extends ProtocolMessage<T>> Extension<MessageSet, T> newMessageSetExtension(
      int typeId, T defaultInstance) {
    return new Extension<>(typeId, defaultInstance);
  }

  private Extensions() {}
}
