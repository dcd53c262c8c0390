/*
 * Holds one optional int32, status, as a mutable protocol message that can be serialized, parsed,
 * merged, compared and hashed, and can also travel inside a MessageSet. Bit 0 of presenceBits
 * records whether status is set, and equality, hashing and encoding only look at status_ when that
 * bit is on. Unrecognized tags met by merge are kept in a lazily created UninterpretedTags and
 * written back by outputTo. Static initialization order matters: the immutable default instance is
 * created first, then the parser, the MessageSet registration and the extension, which all read
 * it. The nested TypeId enum supplies the MessageSet type id used by both the registration and the
 * extension.
 */
package com.google.apphosting.executor;

import com.google.io.protocol.Extensions;
import com.google.io.protocol.MessageSet;
import com.google.io.protocol.Proto2ParserAdapter;
import com.google.io.protocol.Protocol;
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
public class PubsubTaskRunnerInfo extends ProtocolMessage<PubsubTaskRunnerInfo> {
   private static final long serialVersionUID = 1L;

   /**
    * Holds a value only while bit 0 of presenceBits is set; otherwise it is kept at 0.
    */
   private int status_;

   private UninterpretedTags uninterpreted;
   /**
    * Bit 0 tracks status; mergeFrom ORs in every bit of the other message and equals compares the
    * whole int.
    */
   private int presenceBits;

   public PubsubTaskRunnerInfo() {
      super();
      this.status_ = 0;
   }

   public final boolean hasStatus() {
      return (this.presenceBits & 0x1) != 0;
   }

   /**
    * Clears only bit 0 and zeroes the value, so getStatus returns 0 afterwards.
    */
   public PubsubTaskRunnerInfo clearStatus() {
      this.presenceBits &= 0xFFFFFFFE;
      this.status_ = 0;
      return this;
   }

   public final int getStatus() {
      return this.status_;
   }

   public PubsubTaskRunnerInfo setStatus(final int value) {
      this.presenceBits |= 0x1;
      this.status_ = value;
      return this;
   }

   /**
    * If status is present in other it overwrites this value; if absent, this value stays. Presence
    * bits become the OR of both sides, and other's unknown tags are added to this message's set,
    * which is created only when other has one.
    */
   public PubsubTaskRunnerInfo mergeFrom(final PubsubTaskRunnerInfo other) {
      assert other != this;
      int bitsToSet = this.presenceBits;
      bitsToSet |= other.presenceBits;
      if ((other.presenceBits & 0x1) != 0) {
         bitsToSet |= 0x1;
         this.status_ = other.status_;
      }
      if (other.uninterpreted != null) {
         getUninterpretedForWrite().putAll(other.uninterpreted);
      }
      this.presenceBits = bitsToSet;
      return this;
   }

   @Override
   public boolean equalsIgnoreUninterpreted(@Internal.ProtoMethodAcceptsNullParameter PubsubTaskRunnerInfo x) {
      return equals(x, true);
   }

   @Override
   public boolean equals(@Internal.ProtoMethodAcceptsNullParameter PubsubTaskRunnerInfo x) {
      return equals(x, false);
   }

   @Override
   public boolean equals(@Internal.ProtoMethodAcceptsNullParameter PubsubTaskRunnerInfo x, boolean ignoreUninterpreted) {
      if (x == null)
         return false;
      if (x == this)
         return true;

      int thisBits = this.presenceBits;
      // Presence must match exactly, so status explicitly set to 0 is not equal to an unset
      // status, even though both read as 0.
      if (thisBits != x.presenceBits)
         return false;

      if (((thisBits & 0x1) != 0)
         && this.status_ != x.status_)
         return false;

      if (!ignoreUninterpreted) {
         if (!UninterpretedTags.equivalent(this.uninterpreted, x.uninterpreted))
            return false;
      }
      return true;
   }

   @Override
   public boolean equals(@Internal.ProtoMethodAcceptsNullParameter Object x) {
      return x instanceof PubsubTaskRunnerInfo
         && this.equals((PubsubTaskRunnerInfo) x);
   }

   @Override
   public int hashCode() {
      int hash = -1248128787;
      int bits = this.presenceBits;
      // An absent status contributes the constant -113; a present status contributes its own
      // value, so status 5 gives 31 * seed + 5.
      hash = 31 * hash + (((bits & 0x1) != 0) ? this.status_ : -113);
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
         // One byte for the tag plus the varint size of status_ widened to long; status 5 needs 1
         // + 1 = 2 bytes.
         bytes += 1 + Protocol.varLongSize(this.status_);
      }
      if (this.uninterpreted != null) {
         bytes += this.uninterpreted.encodingSize();
      }
      return bytes;
   }

   @Override
   public int maxEncodingSize() {
      int bytes = 0;
      // Fixed bound that does not check presence: one tag byte plus ten, the longest varint a long
      // can take, which a negative int reaches after sign extension.
      bytes += 11;
      if (this.uninterpreted != null) {
         bytes += this.uninterpreted.maxEncodingSize();
      }
      return bytes;
   }

   @Override
   protected PubsubTaskRunnerInfo internalClear() {
      // Drops the uninterpreted set entirely, so a later unknown tag starts a new one.
      this.presenceBits = 0;
      this.status_ = 0;
      this.uninterpreted = null;
      return this;
   }

   public PubsubTaskRunnerInfo newInstance() {
      return new PubsubTaskRunnerInfo();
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
              ProtocolType.newProtocolType(PubsubTaskRunnerInfo.class,
                      "",
                      new ProtocolType.FieldType("status", "status", 1, 0, ProtocolType.FieldBaseType.INT32, ProtocolType.Presence.OPTIONAL)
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
                new ProtocolMessage.FieldAccessorTable(PubsubTaskRunnerInfo.class,
                        StaticHolder.protocolType, "com.google.apphosting.executor.proto2api.TaskInternalDescriptors", 10);
   }

  public static Descriptors.Descriptor getDescriptor() {
       return FieldAccessorTableHolder.internal_field_accessor_table.getDescriptor();
     }

   @Override
   protected void outputTo(ProtocolSink os)  {
      int bits = this.presenceBits;
      if ((bits & 0x1) != 0) {
         // Tag byte 8 is field 1 with the varint wire type, (1 << 3) | 0; the value is written as
         // a long varint, so negative values take the full width.
         os.putByte((byte) 8);
         os.putVarLong(this.status_);
      }
      if (this.uninterpreted != null) {
         this.uninterpreted.put(os);
      }
   }

   @Override
   public boolean merge(ProtocolSource is) {
      boolean result = true;
      int bits = this.presenceBits;
   outer:
      while (is.hasRemaining()) {
         int tag = is.getVarInt();
         switch (tag) {
            case 0:
               result = false; // ok, end of group
               break outer; // end loop

            case 8: // 1:status
            {
               this.status_ = is.getVarInt();
               bits |= 0x1;
               break;
            }
            default:
               {
               // Any other tag, including field 1 with another wire type, is kept raw so it
               // survives re-encoding.
               getUninterpretedForWrite().putBytes(tag, is.getUninterpreted(tag));
               break;
            }      
         }
      }
      this.presenceBits = bits;
      return result;
   }

   public PubsubTaskRunnerInfo getDefaultInstanceForType() {
      return IMMUTABLE_DEFAULT_INSTANCE;
   }

   public static final PubsubTaskRunnerInfo getDefaultInstance() {
      return IMMUTABLE_DEFAULT_INSTANCE;
   }

   /**
    * Shared read-only default: setStatus and both merges call unsupportedOperation, while
    * clearStatus returns without doing anything, since status is never set here.
    */
   public static final PubsubTaskRunnerInfo IMMUTABLE_DEFAULT_INSTANCE = new PubsubTaskRunnerInfo() {
         private static final long serialVersionUID = 1L;
         {
            super.makeImmutable();
         }
          public PubsubTaskRunnerInfo clearStatus() {
            return this;
          }
          public PubsubTaskRunnerInfo setStatus(final int x) {
            ProtocolSupport.unsupportedOperation();
            return this;
          }
          public PubsubTaskRunnerInfo mergeFrom(final PubsubTaskRunnerInfo other) {
            ProtocolSupport.unsupportedOperation();
            return this;
          }
          public boolean merge(ProtocolSource is) {
            ProtocolSupport.unsupportedOperation();
            return false;
          }
      };

   @Override
   public Parser<PubsubTaskRunnerInfo> getParserForType() {
    return PARSER;
   }

   public static Parser<PubsubTaskRunnerInfo> parser() {
    return PARSER;
   }

   /**
    * Must stay below IMMUTABLE_DEFAULT_INSTANCE, because static fields initialize in source order
    * and getDefaultInstance would otherwise return null here.
    */
   private static final Parser<PubsubTaskRunnerInfo> PARSER = new Proto2ParserAdapter<>(getDefaultInstance());

   /**
    * Creates the tag set on first write; messages without unknown tags keep the field null, and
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
      return "com.google.apphosting.executor.proto2api.Task$PubsubTaskRunnerInfo";
   }

   public static final int kstatus = 1;

  static {
    // Runs after IMMUTABLE_DEFAULT_INSTANCE and PARSER exist, and links this class to the
    // MessageSet type id from TypeId under the given type name.
    MessageSet.registerTypeId(PubsubTaskRunnerInfo.class, TypeId.MESSAGE_TYPE_ID_VALUE, "apphosting.PubsubTaskRunnerInfo");
  }

  /**
   * Wraps the default instance as the MessageSet extension for the same type id that the
   * registration above uses.
   */
  public static final Extension<MessageSet, PubsubTaskRunnerInfo> messageSetExtension =
        Extensions.newMessageSetExtension(TypeId.MESSAGE_TYPE_ID_VALUE, IMMUTABLE_DEFAULT_INSTANCE);

  /**
   * Indexed by field number: slot 1 names status, matching kstatus, and slot 0 holds a fixed
   * entry.
   */
  public static final String[] text;
   static {
       text = new String[2];
       text[0] = "ErrorCode";
       text[1] = "status";
  }
   public static final int[] types;
   static {
      types = new int[2];
      // Every slot starts at 6, and both slots in use are then overwritten with 0.
      Arrays.fill(types, 6);
      types[0] = 0;
      types[1] = 0;
   }
   public static final String style = "";

  public static final String style_content_type = "";

  /**
   * Has a single constant, so TypeId_MIN and TypeId_MAX both refer to it.
   */
  @Internal.ProtoNonnullApi public enum TypeId implements ProtocolMessageEnum {
      MESSAGE_TYPE_ID(202);
      public static final TypeId TypeId_MIN = MESSAGE_TYPE_ID;
      public static final TypeId TypeId_MAX = MESSAGE_TYPE_ID;

    private final int value;
    @Override public int getValue() { return value; }
    public static TypeId forNumber(int value) { return valueOf(value); }
    /**
     * Returns MESSAGE_TYPE_ID for 202 and null for any other number, so callers must handle null;
     * forNumber delegates here.
     */
    public static TypeId valueOf(int value) {
    switch (value) {
    case MESSAGE_TYPE_ID_VALUE:
      return MESSAGE_TYPE_ID;
    default:
      return null;
    }
  }

    TypeId(int value) {
    this.value = value;
  }

    /**
     * Kept as a compile-time int so it can serve as the switch label in valueOf and as the id
     * passed to the MessageSet registration and extension.
     */
    public static final int MESSAGE_TYPE_ID_VALUE = 202;
    }
 }
