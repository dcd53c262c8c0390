/*
 * Holds a message with two optional string fields, pubsub_message (field 1) and
 * internal_topic_name (field 2), each kept as UTF-8 bytes, with a presenceBits mask whose bit 0
 * and bit 1 record which field is set. Setters, clears, mergeFrom and the wire reader merge all
 * update that mask. equals, hashCode, the size methods and outputTo read it to skip absent fields.
 * Unknown tags met while reading are kept in a lazily created UninterpretedTags and written back
 * out after the known fields. A shared immutable default instance backs the parser and the
 * MessageSet extension, which the static block registers under type id 14.
 */
package com.google.apphosting.executor;

import com.google.io.protocol.Extensions;
import com.google.io.protocol.MessageSet;
import com.google.io.protocol.Proto2ParserAdapter;
import com.google.io.protocol.ProtocolMessage;
import com.google.io.protocol.ProtocolMessageEnum;
import com.google.io.protocol.ProtocolSink;
import com.google.io.protocol.ProtocolSource;
import com.google.io.protocol.ProtocolSupport;
import com.google.io.protocol.ProtocolType;
import com.google.io.protocol.UninterpretedTags;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Extension;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

import java.util.Arrays;

@Internal.ProtoNonnullApi
public class PubsubTaskRunnerPayload
    extends ProtocolMessage<PubsubTaskRunnerPayload> {
  @Override
  public boolean equalsIgnoreUninterpreted(
      @Internal.ProtoMethodAcceptsNullParameter PubsubTaskRunnerPayload that) {
    return equals(that, true);
  }

  @Override
  public boolean equals(@Internal.ProtoMethodAcceptsNullParameter PubsubTaskRunnerPayload that) {
    return equals(that, false);
  }

  @Override
  public boolean equals(
      @Internal.ProtoMethodAcceptsNullParameter PubsubTaskRunnerPayload that,
      boolean ignoreUninterpreted) {
    // A null argument is never equal, and the same instance is equal without checking any field.
    if (that == null) return false;
    if (that == this) return true;
    int thisBits = this.presenceBits;
    int thatBits = that.presenceBits;
    // The presence masks must match exactly, so a field set to an empty string differs from the
    // same field left absent.
    if (thisBits != thatBits) return false;
    // Only present fields are compared; an absent field always holds the empty array, because
    // clear and internalClear reset it.
    if (((thisBits & (0x00000001 << 0)) != 0)
        && !ProtocolSupport.stringEquals(this.pubsub_message_, that.pubsub_message_)
        ) return false;
    if (((thisBits & (0x00000001 << 1)) != 0)
        && !ProtocolSupport.stringEquals(this.internal_topic_name_, that.internal_topic_name_)
        ) return false;
    // equalsIgnoreUninterpreted passes true here, so unknown tags then play no part in equality.
    if (!ignoreUninterpreted
        && !UninterpretedTags.equivalent(this.uninterpreted, that.uninterpreted)) return false;
    return true;
  }

  @Override
  public boolean equals(@Internal.ProtoMethodAcceptsNullParameter Object that) {
    // The instanceof test also turns null and other types into false before the cast.
    return  that instanceof PubsubTaskRunnerPayload
        && equals((PubsubTaskRunnerPayload) that);
  }

  @Override
  public int hashCode() {
    // Each absent field adds -113 and the arithmetic wraps on overflow; with no field set and no
    // unknown tags the result is (218413112*31 - 113)*31 - 113, which wraps to -558400488.
    int hash = 218413112;
    int thisBits = this.presenceBits;
    hash = hash * 31 + ((thisBits & (0x00000001 << 0)) != 0 ?
        ProtocolSupport.stringHashCode(this.pubsub_message_) : -113);
    hash = hash * 31 + ((thisBits & (0x00000001 << 1)) != 0 ?
        ProtocolSupport.stringHashCode(this.internal_topic_name_) : -113);
    // An empty tag set adds nothing, so it hashes the same as a null one.
    if (this.uninterpreted != null && !this.uninterpreted.isEmpty())
      hash = hash * 31 + this.uninterpreted.hashCode();
    return hash;
  }

  private static final long serialVersionUID = 1L;

  /**
   * Declared as Object so the String getter can accept either a String or a byte[]; every writer
   * shown here stores bytes.
   */
  private volatile Object pubsub_message_ = ProtocolSupport.EMPTY_BYTE_ARRAY;

  /**
   * Returns the stored array itself without copying; the cast assumes the field holds a byte[].
   */
  public final byte[] getPubsubMessageAsBytes() {
    return (byte[]) this.pubsub_message_;
  }

  public final boolean hasPubsubMessage() {
    return (this.presenceBits & (0x00000001 << 0)) != 0;
  }

  public PubsubTaskRunnerPayload clearPubsubMessage() {
    this.presenceBits &= ~(0x00000001 << 0);
    // Resetting to the empty array keeps a stale value from leaking into later reads after the bit
    // is cleared.
    this.pubsub_message_ = ProtocolSupport.EMPTY_BYTE_ARRAY;
    return this;
  }

  /**
   * Stores the caller's array as given, with no copy and no null check, so later changes to that
   * array show through this message.
   */
  public PubsubTaskRunnerPayload setPubsubMessageAsBytes(byte[] x) {
    this.presenceBits |= (0x00000001 << 0);
    this.pubsub_message_ = x;
    return this;
  }

  /**
   * Decodes the UTF-8 bytes again on every call; nothing caches the resulting String.
   */
  public final String getPubsubMessage() {
    Object ref = this.pubsub_message_;
    if (ref instanceof String) return (String) ref;
    byte[] bytes = (byte[]) ref;
    return ProtocolSupport.toStringUtf8(bytes);
  }

  public PubsubTaskRunnerPayload setPubsubMessage(String value) {
    // Null is rejected before the mask changes, so a failed call leaves the message as it was.
    if (value == null) throw new NullPointerException();
    this.presenceBits |= (0x00000001 << 0);
    this.pubsub_message_ = ProtocolSupport.toBytesUtf8(value);
    return this;
  }

  /**
   * Follows the same storage scheme as pubsub_message_, with presence tracked by bit 1.
   */
  private volatile Object internal_topic_name_ = ProtocolSupport.EMPTY_BYTE_ARRAY;

  public final byte[] getInternalTopicNameAsBytes() {
    return (byte[]) this.internal_topic_name_;
  }

  public final boolean hasInternalTopicName() {
    return (this.presenceBits & (0x00000001 << 1)) != 0;
  }

  public PubsubTaskRunnerPayload clearInternalTopicName() {
    this.presenceBits &= ~(0x00000001 << 1);
    this.internal_topic_name_ = ProtocolSupport.EMPTY_BYTE_ARRAY;
    return this;
  }

  public PubsubTaskRunnerPayload setInternalTopicNameAsBytes(byte[] x) {
    this.presenceBits |= (0x00000001 << 1);
    this.internal_topic_name_ = x;
    return this;
  }

  public final String getInternalTopicName() {
    Object ref = this.internal_topic_name_;
    if (ref instanceof String) return (String) ref;
    byte[] bytes = (byte[]) ref;
    return ProtocolSupport.toStringUtf8(bytes);
  }

  public PubsubTaskRunnerPayload setInternalTopicName(String value) {
    if (value == null) throw new NullPointerException();
    this.presenceBits |= (0x00000001 << 1);
    this.internal_topic_name_ = ProtocolSupport.toBytesUtf8(value);
    return this;
  }

  private UninterpretedTags uninterpreted;

  public UninterpretedTags getUninterpretedForWrite() {
    // Created only on first demand, so a message that never met an unknown tag keeps null here.
    if (this.uninterpreted == null) this.uninterpreted = new UninterpretedTags();
    return this.uninterpreted;
  }

  private int presenceBits;

  @Override
  public PubsubTaskRunnerPayload mergeFrom(PubsubTaskRunnerPayload that) {
    // Merging a message into itself is guarded only by this assert.
    assert that != this;
    int thisBits = this.presenceBits;
    int thatBits = that.presenceBits;
    int bits;
    // A field present in that overwrites the one here, and an absent one leaves this field alone;
    // for example, merging a message with only pubsub_message into one with only
    // internal_topic_name sets both bits, mask 0b11.
    if ((thatBits & (bits = 0x00000001 << 0)) != 0) {
      thisBits |= bits;
      // The same object reference is assigned, so both messages then point at one byte array.
      this.pubsub_message_ = that.pubsub_message_;
    }
    if ((thatBits & (bits = 0x00000001 << 1)) != 0) {
      thisBits |= bits;
      this.internal_topic_name_ = that.internal_topic_name_;
    }
    if (that.uninterpreted != null)
      getUninterpretedForWrite().putAll(that.uninterpreted);
    // The mask is built in a local variable and written back once after all fields are handled.
    this.presenceBits = thisBits;
    return this;
  }

  @Override
  public boolean isInitialized() {
    // Both fields are declared OPTIONAL in protocolType, so no field can be missing.
    return true;
  }

  @Override
  public int encodingSize() {
    int n = 0;
    int thisBits = this.presenceBits;
    if ((thisBits & (0x00000001 << 0)) != 0) {
      // One byte covers the tag, since field 1 with length-delimited wire type encodes as (1 << 3)
      // | 2 = 10.
      ++n;
      n += ProtocolSupport.stringEncodingSize(this.pubsub_message_);
    }
    if ((thisBits & (0x00000001 << 1)) != 0) {
      ++n;
      n += ProtocolSupport.stringEncodingSize(this.internal_topic_name_);
    }
    return this.uninterpreted != null ? n + uninterpreted.encodingSize() : n;
  }

  @Override
  public int maxEncodingSize() {
    int n = 0;
    int thisBits = this.presenceBits;
    if ((thisBits & (0x00000001 << 0)) != 0) {
      // Six bytes per present field leave room for the one-byte tag plus a varint length prefix of
      // up to five bytes for a 32-bit length.
      n += 6;
      n += ProtocolSupport.stringAsUtf8Bytes(this.pubsub_message_).length;
    }
    if ((thisBits & (0x00000001 << 1)) != 0) {
      n += 6;
      n += ProtocolSupport.stringAsUtf8Bytes(this.internal_topic_name_).length;
    }
    return this.uninterpreted != null ? n + uninterpreted.maxEncodingSize() : n;
  }

  @Override
  protected PubsubTaskRunnerPayload internalClear() {
    // Unknown tags are dropped by setting the reference to null rather than by emptying the set.
    this.presenceBits = 0;
    this.pubsub_message_ = ProtocolSupport.EMPTY_BYTE_ARRAY;
    this.internal_topic_name_ = ProtocolSupport.EMPTY_BYTE_ARRAY;
    this.uninterpreted = null;
    return this;
  }

  @Override
  public PubsubTaskRunnerPayload newInstance() {
    return new PubsubTaskRunnerPayload();
  }

  @Override
  public ProtocolType getProtocolType() {
    return StaticHolder.protocolType;
  }

  /**
   * The holder class, and so the ProtocolType, is built only when getProtocolType first touches
   * it.
   */
  private static final class StaticHolder {
    /**
     * Field numbers 1 and 2 here match kpubsub_message, kinternal_topic_name and the wire tags 10
     * and 18.
     */
    private static final ProtocolType protocolType =
        ProtocolType.newProtocolType(
            PubsubTaskRunnerPayload.class,
            "",
            new ProtocolType.FieldType(
                "pubsub_message",
                "pubsub_message",
                1,
                0,
                ProtocolType.FieldBaseType.STRING,
                ProtocolType.Presence.OPTIONAL
            ),
            new ProtocolType.FieldType(
                "internal_topic_name",
                "internal_topic_name",
                2,
                1,
                ProtocolType.FieldBaseType.STRING,
                ProtocolType.Presence.OPTIONAL
            )
        );
  }

  @Override
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return FieldAccessorTableHolder.internal_field_accessor_table;
  }

  private static class FieldAccessorTableHolder {
    /**
     * Reading StaticHolder.protocolType here means the first descriptor lookup loads both holders;
     * the class-name string and 20 are passed through as given.
     */
    private static final FieldAccessorTable internal_field_accessor_table =
        new FieldAccessorTable(
        PubsubTaskRunnerPayload.class,
        StaticHolder.protocolType,
        "com.google.apphosting.executor.proto2api.TaskInternalDescriptors",
        20
    );
  }

  public static Descriptors.Descriptor getDescriptor() {
    return FieldAccessorTableHolder.internal_field_accessor_table.getDescriptor();
  }

  @Override
  protected void outputTo(ProtocolSink output) {
    int thisBits = this.presenceBits;
    if ((thisBits & (0x00000001 << 0)) != 0) {
      // Tag byte 10 is field 1 and tag 18 is field 2, each length-delimited, matching the cases in
      // merge.
      output.putByte((byte) 10);
      output.putPrefixedData(ProtocolSupport.stringAsUtf8Bytes(this.pubsub_message_));
    }
    if ((thisBits & (0x00000001 << 1)) != 0) {
      output.putByte((byte) 18);
      output.putPrefixedData(ProtocolSupport.stringAsUtf8Bytes(this.internal_topic_name_));
    }
    // Unknown tags are written after the known fields, whatever order they arrived in.
    if (this.uninterpreted != null) uninterpreted.put(output);
  }

  @Override
  public boolean merge(ProtocolSource input) {
    int thisBits = this.presenceBits;
    boolean done = false;
    // Reading stops when the input runs out or a zero tag is met.
    while (!done && input.hasRemaining()) {
      int tag = input.getVarInt();
      switch (tag) {
        case 0: done = true; break;
        case 10: {
          // A field that repeats in the input overwrites its earlier value, so the last occurrence
          // wins.
          this.pubsub_message_ = input.getPrefixedData();
          thisBits |= 0x00000001 << 0;
          break;
        }
        case 18: {
          this.internal_topic_name_ = input.getPrefixedData();
          thisBits |= 0x00000001 << 1;
          break;
        }
        // Any other tag is kept with its raw bytes so that outputTo can write it out again.
        default: {
          if (tag != 0) {
            getUninterpretedForWrite().putBytes(tag, input.getUninterpreted(tag));
          }
        }
      }
    }
    // Presence bits are committed once, after the loop ends.
    this.presenceBits = thisBits;
    // Returns true when the input ran out without a zero tag and false when a zero tag ended the
    // read.
    return !done;
  }

  @Override
  public PubsubTaskRunnerPayload getDefaultInstanceForType() {
    return IMMUTABLE_DEFAULT_INSTANCE;
  }

  public static final PubsubTaskRunnerPayload getDefaultInstance() {
    return IMMUTABLE_DEFAULT_INSTANCE;
  }

  /**
   * Shared by getDefaultInstance, getDefaultInstanceForType, PARSER and messageSetExtension, so it
   * must not change state.
   */
  public static final PubsubTaskRunnerPayload IMMUTABLE_DEFAULT_INSTANCE = new PubsubTaskRunnerPayload() {
    private static final long serialVersionUID = 1L;
    {
      // Runs in the instance initializer, so the instance is frozen before the field is assigned.
      super.makeImmutable();
    }

    @Override
    public PubsubTaskRunnerPayload clearPubsubMessage() {
      return this;
    }

    @Override
    public PubsubTaskRunnerPayload setPubsubMessageAsBytes(byte[] x) {
      // Setters and both merges hand off to ProtocolSupport.unsupportedOperation instead of
      // changing state; the return below is reached only if that call returns.
      ProtocolSupport.unsupportedOperation();
      return this;
    }

    @Override
    public PubsubTaskRunnerPayload setPubsubMessage(String value) {
      ProtocolSupport.unsupportedOperation();
      return this;
    }

    @Override
    public PubsubTaskRunnerPayload clearInternalTopicName() {
      return this;
    }

    @Override
    public PubsubTaskRunnerPayload setInternalTopicNameAsBytes(byte[] x) {
      ProtocolSupport.unsupportedOperation();
      return this;
    }

    @Override
    public PubsubTaskRunnerPayload setInternalTopicName(String value) {
      ProtocolSupport.unsupportedOperation();
      return this;
    }

    @Override
    public PubsubTaskRunnerPayload mergeFrom(PubsubTaskRunnerPayload from) {
      ProtocolSupport.unsupportedOperation();
      return this;
    }

    @Override
    public boolean merge(ProtocolSource input) {
      ProtocolSupport.unsupportedOperation();
      return false;
    }
  };

  @Override
  public Parser<PubsubTaskRunnerPayload> getParserForType() {
      return PARSER;
  }

  public static Parser<PubsubTaskRunnerPayload> parser() {
      return PARSER;
  }

  /**
   * Built from the default instance, so it must stay declared after IMMUTABLE_DEFAULT_INSTANCE;
   * static fields initialize in textual order.
   */
  private static final Parser<PubsubTaskRunnerPayload> PARSER =
      new Proto2ParserAdapter<PubsubTaskRunnerPayload>(
      PubsubTaskRunnerPayload.getDefaultInstance());

  public static final Extension<MessageSet, PubsubTaskRunnerPayload> messageSetExtension;

  /**
   * Field numbers, matching the numbers declared in protocolType.
   */
  public static final int kpubsub_message = 1;
  public static final int kinternal_topic_name = 2;

  @Internal.ProtoNonnullApi
  public enum TypeId implements ProtocolMessageEnum {
    /**
     * The single constant holds 14, the id the static block registers with MessageSet.
     */
    MESSAGE_TYPE_ID(14);

    public static final int MESSAGE_TYPE_ID_VALUE = 14;
    public static final TypeId TypeId_MIN = MESSAGE_TYPE_ID;
    public static final TypeId TypeId_MAX = MESSAGE_TYPE_ID;

    @Override
    public int getValue() {
      return this.value;
    }

    public static TypeId forNumber(int value) {
      return valueOf(value);
    }

    public static TypeId valueOf(int value) {
      // Any value other than 14 yields null rather than an exception.
      switch (value) {
        case MESSAGE_TYPE_ID_VALUE: return MESSAGE_TYPE_ID;
        default: return null;
      }
    }

    private final int value;

    private TypeId(int value) {
      this.value = value;
    }
  }

  public static final String[] text;
  public static final int[] types;
  public static final String style = "";
  public static final String style_content_type = "";

  static {
      // By now IMMUTABLE_DEFAULT_INSTANCE is already set, because its declaration comes earlier in
      // the class.
      MessageSet.registerTypeId(PubsubTaskRunnerPayload.class, TypeId.MESSAGE_TYPE_ID_VALUE, "apphosting.PubsubTaskRunnerPayload");
      messageSetExtension = Extensions.newMessageSetExtension(
          TypeId.MESSAGE_TYPE_ID_VALUE,
          IMMUTABLE_DEFAULT_INSTANCE
          );
      // Both arrays are indexed by field number, with slot 0 added before fields 1 and 2.
      text = new String[3];
      text[0] = "ErrorCode";
      text[1] = "pubsub_message";
      text[2] = "internal_topic_name";
      types = new int[3];
      // The fill value is overwritten at all three indices, so only the explicit assignments
      // remain.
      Arrays.fill(types, 6);
      types[0] = 0;
      types[1] = 2;
      types[2] = 2;
  }

  @Override
  protected String internalGetImmutableClassName() {
    // Returns a fixed class name as a plain string.
    return "com.google.apphosting.executor.proto2api.Task$PubsubTaskRunnerPayload";
  }
}
