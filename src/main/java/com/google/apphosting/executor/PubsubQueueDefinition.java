/*
 * Holds one optional string, topic_name, as a mutable protocol message that can be serialized,
 * parsed, merged, compared and hashed. Bit 0 of presenceBits records whether the name is set, and
 * every read, write, comparison and encoding step checks that bit before touching topic_name_.
 * Tags that merge does not recognize go into a lazily created UninterpretedTags, so outputTo
 * writes them back and equals and hashCode include them. A shared immutable default instance backs
 * the static parser, and two lazy holder classes build the type and descriptor metadata on first
 * use.
 */
package com.google.apphosting.executor;

import com.google.io.protocol.Proto2ParserAdapter;
import com.google.io.protocol.ProtocolMessage;
import com.google.io.protocol.ProtocolSink;
import com.google.io.protocol.ProtocolSource;
import com.google.io.protocol.ProtocolSupport;
import com.google.io.protocol.ProtocolType;
import com.google.io.protocol.UninterpretedTags;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

import java.util.Arrays;

@Internal.ProtoNonnullApi
public class PubsubQueueDefinition extends ProtocolMessage<PubsubQueueDefinition> {
   private static final long serialVersionUID = 1L;

   /**
    * Typed as Object so getTopicName can accept either a String or a byte[]; every writer in this
    * class stores a byte[].
    */
   private volatile Object topic_name_;

   private UninterpretedTags uninterpreted;
   /**
    * Bit 0 is set while topic_name is present; mergeFrom ORs in every bit of the other message and
    * equals compares the whole int.
    */
   private int presenceBits;

   public PubsubQueueDefinition() {
      super();
      // Starts as an empty byte array with bit 0 clear, so the getters never see null on a fresh
      // message.
      this.topic_name_ = ProtocolSupport.EMPTY_BYTE_ARRAY;
   }

   public final boolean hasTopicName() {
      return (this.presenceBits & 0x1) != 0;
   }

   public PubsubQueueDefinition clearTopicName() {
      // Clears only bit 0 and resets the value, so getters return empty bytes rather than the old
      // name.
      this.presenceBits &= 0xFFFFFFFE;
      this.topic_name_ = ProtocolSupport.EMPTY_BYTE_ARRAY;
      return this;
   }

   public final byte[] getTopicNameAsBytes() {
      return (byte[]) this.topic_name_;
   }

   /**
    * Stores the caller's array itself without a null check, so later changes to that array show
    * through this message.
    */
   public PubsubQueueDefinition setTopicNameAsBytes(final byte[] value) {
      this.presenceBits |= 0x1;
      this.topic_name_ = value;
      return this;
   }

   public final String getTopicName() {
      Object ref = this.topic_name_;
      if (ref instanceof String) {
         return (String) ref;
      }
      // Any non-String value is the byte form; it is decoded as UTF-8 on every call and the result
      // is not stored back into the field.
      byte[] bytes = (byte[]) ref;
      return ProtocolSupport.toStringUtf8(bytes);
   }

   /**
    * Rejects null up front, then stores the UTF-8 bytes, so the field keeps its byte form.
    */
   public PubsubQueueDefinition setTopicName(final String value) {
      if (value == null) {
         throw new NullPointerException();
      }
      this.presenceBits |= 0x1;
      this.topic_name_ = ProtocolSupport.toBytesUtf8(value);
      return this;
   }

   /**
    * A field present in other overwrites this one's value and a field absent in other leaves this
    * one untouched; the presence bits become the OR of both sides. The topic bytes are shared with
    * other by reference, not copied. Unknown tags from other are added to this message's set,
    * which is created only when other has one.
    */
   public PubsubQueueDefinition mergeFrom(final PubsubQueueDefinition other) {
      assert other != this;
      int bitsToSet = this.presenceBits;
      bitsToSet |= other.presenceBits;
      if ((other.presenceBits & 0x1) != 0) {
         bitsToSet |= 0x1;
         this.topic_name_ = other.topic_name_;
      }
      if (other.uninterpreted != null) {
         getUninterpretedForWrite().putAll(other.uninterpreted);
      }
      this.presenceBits = bitsToSet;
      return this;
   }

   @Override
   public boolean equalsIgnoreUninterpreted(@Internal.ProtoMethodAcceptsNullParameter PubsubQueueDefinition x) {
      return equals(x, true);
   }

   @Override
   public boolean equals(@Internal.ProtoMethodAcceptsNullParameter PubsubQueueDefinition x) {
      return equals(x, false);
   }

   @Override
   public boolean equals(@Internal.ProtoMethodAcceptsNullParameter PubsubQueueDefinition x, boolean ignoreUninterpreted) {
      if (x == null)
         return false;
      if (x == this)
         return true;

      // Presence must match exactly, so a message with an explicitly set empty name is not equal
      // to one with no name.
      int thisBits = this.presenceBits;
      if (thisBits != x.presenceBits)
         return false;

      // The value is compared only when present; stringEquals takes the raw Object fields,
      // whichever form each holds.
      if (((thisBits & 0x1) != 0)
         && !ProtocolSupport.stringEquals(this.topic_name_, x.topic_name_))
         return false;

      if (!ignoreUninterpreted) {
         if (!UninterpretedTags.equivalent(this.uninterpreted, x.uninterpreted))
            return false;
      }
      return true;
   }

   @Override
   public boolean equals(@Internal.ProtoMethodAcceptsNullParameter Object x) {
      return x instanceof PubsubQueueDefinition
         && this.equals((PubsubQueueDefinition) x);
   }

   @Override
   public int hashCode() {
      int hash = 1187254563;
      int bits = this.presenceBits;
      // An absent name contributes the constant -113 instead of a string hash, and uninterpreted
      // tags join the hash only when there is at least one.
      hash = 31 * hash + (((bits & 0x1) != 0) ? ProtocolSupport.stringHashCode(this.topic_name_) : -113);
      if (this.uninterpreted != null && !this.uninterpreted.isEmpty()) {
         hash = 31 * hash + this.uninterpreted.hashCode();
      }
      return hash;
   }

   @Override
   public boolean isInitialized() {
      return true;
   }

   @Override
   public int encodingSize() {
      int bytes = 0;
      if ((this.presenceBits & 0x1) != 0) {
         // One byte covers the tag for field 1; the rest is whatever stringEncodingSize reports
         // for the stored name.
         bytes += 1 + ProtocolSupport.stringEncodingSize(this.topic_name_);
      }
      if (this.uninterpreted != null) {
         bytes += this.uninterpreted.encodingSize();
      }
      return bytes;
   }

   @Override
   public int maxEncodingSize() {
      int bytes = 0;
      if ((this.presenceBits & 0x1) != 0) {
         // Upper bound: one tag byte, up to five bytes for a varint length prefix, then the raw
         // UTF-8 length; a 3-byte name gives 6 + 3 = 9.
         bytes += 6 + (ProtocolSupport.stringAsUtf8Bytes(this.topic_name_)).length;
      }
      if (this.uninterpreted != null) {
         bytes += this.uninterpreted.maxEncodingSize();
      }
      return bytes;
   }

   @Override
   protected PubsubQueueDefinition internalClear() {
      // Drops the uninterpreted set entirely rather than emptying it, so the next unknown tag
      // creates a fresh one.
      this.presenceBits = 0;
      this.topic_name_ = ProtocolSupport.EMPTY_BYTE_ARRAY;
      this.uninterpreted = null;
      return this;
   }

   public PubsubQueueDefinition newInstance() {
      return new PubsubQueueDefinition();
   }

   @Override
   public ProtocolType getProtocolType() {
      return StaticHolder.protocolType;
   }

   /**
    * Holder class defers building the type description until getProtocolType first reads it.
    */
   private static final class StaticHolder {

      private static final ProtocolType protocolType =
              ProtocolType.newProtocolType(PubsubQueueDefinition.class,
                      "",
                      new ProtocolType.FieldType("topic_name", "topic_name", 1, 0, ProtocolType.FieldBaseType.STRING, ProtocolType.Presence.OPTIONAL)
              );}
   @Override
   protected ProtocolMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return FieldAccessorTableHolder.internal_field_accessor_table;
   }

   /**
    * Built lazily the same way; its initializer reads StaticHolder.protocolType, so first use here
    * loads both holders.
    */
   private static class FieldAccessorTableHolder {
        private static final ProtocolMessage.FieldAccessorTable internal_field_accessor_table =
                new ProtocolMessage.FieldAccessorTable(PubsubQueueDefinition.class,
                        StaticHolder.protocolType, "com.google.apphosting.executor.proto2api.QueueInternalDescriptors", 12);
   }

  public static Descriptors.Descriptor getDescriptor() {
       return FieldAccessorTableHolder.internal_field_accessor_table.getDescriptor();
     }

   @Override
   protected void outputTo(ProtocolSink os)  {
      int bits = this.presenceBits;
      if ((bits & 0x1) != 0) {
         // Tag byte 10 is field 1 with the length-delimited wire type, (1 << 3) | 2; the UTF-8
         // bytes follow with a length prefix, and unknown tags are written after the known field.
         os.putByte((byte) 10);
         os.putPrefixedData(ProtocolSupport.stringAsUtf8Bytes(this.topic_name_));
      }
      if (this.uninterpreted != null) {
         this.uninterpreted.put(os);
      }
   }

   @Override
   public boolean merge(ProtocolSource is) {
      boolean result = true;
      int bits = this.presenceBits;
   // Reads tag-value pairs until the source runs out; a zero tag ends a group and makes merge
   // return false, otherwise it returns true. Presence bits are gathered in a local and stored
   // once after the loop, on both exits. A repeated topic_name tag replaces the earlier value.
   outer:
      while (is.hasRemaining()) {
         int tag = is.getVarInt();
         switch (tag) {
            case 0:
               result = false; // ok, end of group
               break outer; // end loop

            case 10: // 1:topic_name
            {
               this.topic_name_ = is.getPrefixedData();
               bits |= 0x1;
               break;
            }
            default:
               {
               // Any other tag, including field 1 sent with another wire type, is kept raw so it
               // survives re-encoding.
               getUninterpretedForWrite().putBytes(tag, is.getUninterpreted(tag));
               break;
            }      
         }
      }
      this.presenceBits = bits;
      return result;
   }

   public PubsubQueueDefinition getDefaultInstanceForType() {
      return IMMUTABLE_DEFAULT_INSTANCE;
   }

   public static final PubsubQueueDefinition getDefaultInstance() {
      return IMMUTABLE_DEFAULT_INSTANCE;
   }

   /**
    * Shared read-only default: the setters and both merges call unsupportedOperation, while
    * clearTopicName returns without doing anything, since this instance never has a name.
    */
   public static final PubsubQueueDefinition IMMUTABLE_DEFAULT_INSTANCE = new PubsubQueueDefinition() {
         private static final long serialVersionUID = 1L;
         {
            super.makeImmutable();
         }
          public PubsubQueueDefinition clearTopicName() {
            return this;
          }
          public PubsubQueueDefinition setTopicNameAsBytes(final byte[] x) {
            ProtocolSupport.unsupportedOperation();
            return this;
          }
          public PubsubQueueDefinition setTopicName(final String x) {
            ProtocolSupport.unsupportedOperation();
            return this;
          }
          public PubsubQueueDefinition mergeFrom(final PubsubQueueDefinition other) {
            ProtocolSupport.unsupportedOperation();
            return this;
          }
          public boolean merge(ProtocolSource is) {
            ProtocolSupport.unsupportedOperation();
            return false;
          }
      };

   @Override
   public Parser<PubsubQueueDefinition> getParserForType() {
    return PARSER;
   }

   public static Parser<PubsubQueueDefinition> parser() {
    return PARSER;
   }

   /**
    * Must stay below IMMUTABLE_DEFAULT_INSTANCE, because static fields initialize in source order
    * and getDefaultInstance would otherwise hand null to the adapter.
    */
   private static final Parser<PubsubQueueDefinition> PARSER = new Proto2ParserAdapter<>(getDefaultInstance());

   /**
    * Creates the tag set on first write, so messages without unknown tags keep the field null;
    * readers in this class check for null first.
    */
   public UninterpretedTags getUninterpretedForWrite() {
      if (this.uninterpreted == null) {
         this.uninterpreted = new UninterpretedTags();
      }
      return this.uninterpreted;
   }

   @Override
   protected String internalGetImmutableClassName() {
      return "com.google.apphosting.executor.proto2api.Queue$PubsubQueueDefinition";
   }

   public static final int ktopic_name = 1;

  /**
   * Indexed by field number: slot 1 names topic_name, matching ktopic_name, and slot 0 holds a
   * fixed entry.
   */
  public static final String[] text;
   static {
       text = new String[2];
       text[0] = "ErrorCode";
       text[1] = "topic_name";
  }
   public static final int[] types;
   static {
      types = new int[2];
      // Every slot starts at 6, and both slots in use are then overwritten.
      Arrays.fill(types, 6);
      types[0] = 0;
      types[1] = 2;
   }
   public static final String style = "";

  public static final String style_content_type = "";

 }
