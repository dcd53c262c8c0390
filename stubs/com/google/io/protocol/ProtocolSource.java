// Stand-in for the proto1 runtime's ProtocolSource, which no registry serves: reads the proto wire
// format from a byte array. Truncated or malformed input throws IllegalArgumentException.
package com.google.io.protocol;

import java.util.Arrays;

/** Reads wire-format values from a byte array. */
public class ProtocolSource {
  private final byte[] buffer;
  private int position;

  public ProtocolSource(byte[] buffer) {
    this.buffer = buffer;
  }

  public boolean hasRemaining() {
    return position < buffer.length;
  }

  /** Reads a varint of up to 10 bytes and returns its low 32 bits. */
  public int getVarInt() {
    long result = 0;
    for (int shift = 0; shift < 70; shift += 7) {
      byte b = getByte();
      result |= (long) (b & 0x7F) << shift;
      if (b >= 0) {
        return (int) result;
      }
    }
    throw new IllegalArgumentException("malformed varint");
  }

  /** Reads a varint length, then that many bytes. */
  public byte[] getPrefixedData() {
    int length = getVarInt();
    if (length < 0 || length > buffer.length - position) {
      throw new IllegalArgumentException("truncated data");
    }
    position += length;
    return Arrays.copyOfRange(buffer, position - length, position);
  }

  /**
   * Reads the value that follows {@code tag} and returns its bytes as they stand: a varint, 8 or
   * 4 fixed bytes, a length and its data, or a group through its end-group tag.
   */
  public byte[] getUninterpreted(int tag) {
    int start = position;
    skip(tag);
    return Arrays.copyOfRange(buffer, start, position);
  }

  private void skip(int tag) {
    switch (tag & 7) {
      case 0:
        getVarInt();
        break;
      case 1:
        skipBytes(8);
        break;
      case 2:
        getPrefixedData();
        break;
      case 3:
        for (int inner = getVarInt(); inner != ((tag & ~7) | 4); inner = getVarInt()) {
          skip(inner);
        }
        break;
      case 5:
        skipBytes(4);
        break;
      default:
        throw new IllegalArgumentException("unexpected wire type in tag " + tag);
    }
  }

  private void skipBytes(int count) {
    if (count > buffer.length - position) {
      throw new IllegalArgumentException("truncated data");
    }
    position += count;
  }

  private byte getByte() {
    if (!hasRemaining()) {
      throw new IllegalArgumentException("truncated data");
    }
    return buffer[position++];
  }
}
