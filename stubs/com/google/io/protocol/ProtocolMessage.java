// Stand-in for the proto1 runtime's ProtocolMessage, which no registry serves: the base of the
// generated message classes, with their encoding to and decoding from the proto wire format.
package com.google.io.protocol;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Parser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The base of a message class {@code T}. */
public abstract class ProtocolMessage<T extends ProtocolMessage<T>> implements Serializable {
  private static final long serialVersionUID = 1L;

  private boolean immutable;

  /** Marks this instance as one that refuses to change. */
  protected void makeImmutable() {
    immutable = true;
  }

  public abstract T mergeFrom(T that);

  public abstract boolean equalsIgnoreUninterpreted(T that);

  public abstract boolean equals(T that);

  public abstract boolean equals(T that, boolean ignoreUninterpreted);

  /** Returns whether every required field is present. */
  public abstract boolean isInitialized();

  /** Returns the exact number of bytes that {@link #outputTo} writes. */
  public abstract int encodingSize();

  public abstract int maxEncodingSize();

  protected abstract T internalClear();

  public abstract T newInstance();

  public abstract ProtocolType getProtocolType();

  protected abstract FieldAccessorTable internalGetFieldAccessorTable();

  protected abstract void outputTo(ProtocolSink sink);

  /** Reads fields from {@code source} into this; false when it meets a zero tag. */
  public abstract boolean merge(ProtocolSource source);

  public abstract T getDefaultInstanceForType();

  public abstract Parser<T> getParserForType();

  protected abstract String internalGetImmutableClassName();

  /** Returns this message in the wire format. */
  public byte[] toByteArray() {
    byte[] bytes = new byte[encodingSize()];
    outputTo(new ProtocolSink(bytes));
    return bytes;
  }

  /**
   * Replaces this message's contents with those decoded from {@code bytes}. Returns false when the
   * bytes are truncated or malformed. An immutable instance throws UnsupportedOperationException.
   */
  public boolean parseFrom(byte[] bytes) {
    if (immutable) {
      ProtocolSupport.unsupportedOperation();
    }
    internalClear();
    try {
      return merge(new ProtocolSource(bytes));
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  /** Links a message class to the description of its type. */
  public static class FieldAccessorTable {
    private final Descriptors.Descriptor descriptor;

    /** The descriptor is built from {@code protocolType}; the holder class is not loaded. */
    public FieldAccessorTable(
        Class<?> messageClass,
        ProtocolType protocolType,
        String descriptorHolderClassName,
        int descriptorIndex) {
      List<Descriptors.FieldDescriptor> fields = new ArrayList<>();
      for (ProtocolType.FieldType field : protocolType.getFields()) {
        fields.add(new Descriptors.FieldDescriptor(field.getName(), field.getTag()));
      }
      descriptor = new Descriptors.Descriptor(messageClass.getSimpleName(), fields);
    }

    public Descriptors.Descriptor getDescriptor() {
      return descriptor;
    }
  }
}
