// Stand-in for the proto1 runtime's MessageSet, which no registry serves: a container of messages
// keyed by type id, in the MessageSet wire form. Each item is a group, field 1, holding the type
// id as field 2 and the message's bytes as field 3.
package com.google.io.protocol;

import com.google.protobuf.Extension;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Messages of several types, each under its type id. */
public class MessageSet {
  private static final Map<Integer, String> TYPE_NAMES = new ConcurrentHashMap<>();

  private static final int ITEM_START_TAG = 11;
  private static final int ITEM_END_TAG = 12;
  private static final int TYPE_ID_TAG = 16;
  private static final int MESSAGE_TAG = 26;

  private final Map<Integer, byte[]> items = new LinkedHashMap<>();

  /** Records the type id and type name of a message class. */
  public static void registerTypeId(Class<?> messageClass, int typeId, String typeName) {
    TYPE_NAMES.put(typeId, typeName);
  }

  public <T extends ProtocolMessage<T>> MessageSet setExtension(
      Extension<MessageSet, T> extension, T message) {
    items.put(extension.getNumber(), message.toByteArray());
    return this;
  }

  public boolean hasExtension(Extension<MessageSet, ?> extension) {
    return items.containsKey(extension.getNumber());
  }

  /** Decodes the extension's message; returns its default instance when it is absent. */
  public <T extends ProtocolMessage<T>> T getExtension(Extension<MessageSet, T> extension) {
    T defaultInstance = extension.getMessageDefaultInstance();
    byte[] bytes = items.get(extension.getNumber());
    if (bytes == null) {
      return defaultInstance;
    }
    T message = defaultInstance.newInstance();
    if (!message.parseFrom(bytes)) {
      throw new IllegalStateException("malformed message under type id " + extension.getNumber());
    }
    return message;
  }

  public byte[] toByteArray() {
    int size = 0;
    for (Map.Entry<Integer, byte[]> item : items.entrySet()) {
      // The four one-byte tags, the type id and the message with its length.
      size += 4 + Protocol.varLongSize(item.getKey())
          + ProtocolSupport.stringEncodingSize(item.getValue());
    }
    byte[] bytes = new byte[size];
    ProtocolSink sink = new ProtocolSink(bytes);
    for (Map.Entry<Integer, byte[]> item : items.entrySet()) {
      sink.putByte((byte) ITEM_START_TAG);
      sink.putByte((byte) TYPE_ID_TAG);
      sink.putVarLong(item.getKey());
      sink.putByte((byte) MESSAGE_TAG);
      sink.putPrefixedData(item.getValue());
      sink.putByte((byte) ITEM_END_TAG);
    }
    return bytes;
  }

  /** Replaces the items with those decoded from {@code bytes}; false when they are malformed. */
  public boolean parseFrom(byte[] bytes) {
    items.clear();
    ProtocolSource source = new ProtocolSource(bytes);
    try {
      while (source.hasRemaining()) {
        int tag = source.getVarInt();
        if (tag != ITEM_START_TAG) {
          source.getUninterpreted(tag);
          continue;
        }
        Integer typeId = null;
        byte[] message = null;
        for (tag = source.getVarInt(); tag != ITEM_END_TAG; tag = source.getVarInt()) {
          if (tag == TYPE_ID_TAG) {
            typeId = source.getVarInt();
          } else if (tag == MESSAGE_TAG) {
            message = source.getPrefixedData();
          } else {
            source.getUninterpreted(tag);
          }
        }
        if (typeId == null || message == null) {
          return false;
        }
        items.put(typeId, message);
      }
      return true;
    } catch (IllegalArgumentException e) {
      return false;
    }
  }
}
