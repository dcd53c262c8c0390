// Stand-in for the proto1 runtime's ProtocolSink, which no registry serves: writes the proto wire
// format into a byte array sized beforehand.
package com.google.io.protocol;

/** Writes wire-format values into a byte array. */
public class ProtocolSink {
  private final byte[] buffer;
  private int position;

  public ProtocolSink(byte[] buffer) {
    this.buffer = buffer;
  }

  public void putByte(byte value) {
    buffer[position++] = value;
  }

  /** Writes {@code value} as a varint; a negative int is sign-extended and takes 10 bytes. */
  public void putVarLong(long value) {
    while ((value & ~0x7FL) != 0) {
      putByte((byte) ((value & 0x7F) | 0x80));
      value >>>= 7;
    }
    putByte((byte) value);
  }

  /** Writes the length of {@code data} as a varint, then {@code data}. */
  public void putPrefixedData(byte[] data) {
    putVarLong(data.length);
    putRawBytes(data);
  }

  /** Writes {@code data} as it is. */
  public void putRawBytes(byte[] data) {
    System.arraycopy(data, 0, buffer, position, data.length);
    position += data.length;
  }
}
