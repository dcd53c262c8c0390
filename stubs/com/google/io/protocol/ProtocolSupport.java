// Stand-in for the proto1 runtime's ProtocolSupport, which no registry serves: helpers for string
// fields, which hold either a String or its UTF-8 bytes.
package com.google.io.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Helpers that generated message classes call. */
public final class ProtocolSupport {

  public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

  public static String toStringUtf8(byte[] bytes) {
    return new String(bytes, StandardCharsets.UTF_8);
  }

  public static byte[] toBytesUtf8(String value) {
    return value.getBytes(StandardCharsets.UTF_8);
  }

  /** Returns the UTF-8 bytes of a string field's value, a String or a byte array. */
  public static byte[] stringAsUtf8Bytes(Object value) {
    return value instanceof String ? toBytesUtf8((String) value) : (byte[]) value;
  }

  public static boolean stringEquals(Object a, Object b) {
    return Arrays.equals(stringAsUtf8Bytes(a), stringAsUtf8Bytes(b));
  }

  public static int stringHashCode(Object value) {
    return Arrays.hashCode(stringAsUtf8Bytes(value));
  }

  /** Returns the size of a string field's length varint and bytes, without its tag. */
  public static int stringEncodingSize(Object value) {
    int length = stringAsUtf8Bytes(value).length;
    return Protocol.varLongSize(length) + length;
  }

  public static void unsupportedOperation() {
    throw new UnsupportedOperationException();
  }

  private ProtocolSupport() {}
}
