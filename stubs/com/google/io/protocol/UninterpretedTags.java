// Stand-in for the proto1 runtime's UninterpretedTags, which no registry serves: the fields a
// message did not know, kept as their wire bytes in arrival order, repeats included.
package com.google.io.protocol;

import com.google.common.primitives.Bytes;
import java.io.Serializable;
import java.util.Arrays;

/** Unknown fields of a message, written back byte for byte. */
public class UninterpretedTags implements Serializable {
  private static final long serialVersionUID = 1L;

  // Each field's tag varint followed by its raw value.
  private byte[] encoded = ProtocolSupport.EMPTY_BYTE_ARRAY;

  /** Adds a field: its tag and the raw value that followed it. */
  public void putBytes(int tag, byte[] value) {
    long unsignedTag = tag & 0xFFFFFFFFL;
    byte[] field = new byte[Protocol.varLongSize(unsignedTag) + value.length];
    ProtocolSink sink = new ProtocolSink(field);
    sink.putVarLong(unsignedTag);
    sink.putRawBytes(value);
    encoded = Bytes.concat(encoded, field);
  }

  public void putAll(UninterpretedTags other) {
    encoded = Bytes.concat(encoded, other.encoded);
  }

  /** Null and empty are equivalent. */
  public static boolean equivalent(UninterpretedTags a, UninterpretedTags b) {
    return Arrays.equals(
        a == null ? ProtocolSupport.EMPTY_BYTE_ARRAY : a.encoded,
        b == null ? ProtocolSupport.EMPTY_BYTE_ARRAY : b.encoded);
  }

  public boolean isEmpty() {
    return encoded.length == 0;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof UninterpretedTags
        && Arrays.equals(encoded, ((UninterpretedTags) other).encoded);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(encoded);
  }

  public int encodingSize() {
    return encoded.length;
  }

  public int maxEncodingSize() {
    return encoded.length;
  }

  public void put(ProtocolSink sink) {
    sink.putRawBytes(encoded);
  }
}
