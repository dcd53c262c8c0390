/*
 * Holds a two-field protocol message whose required string fields, customer and name, are stored
 * as UTF-8 byte arrays, with a bit mask recording which ones have been set. Setters, clears,
 * mergeFrom and the wire reader merge all update the mask along with the values. equals, hashCode,
 * isInitialized and the size methods read the mask back. Tags the reader does not recognise go
 * into a lazily created UninterpretedTags store, so they are still compared, hashed and written
 * out. A shared immutable default instance backs the parser and rejects changes.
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
public class GroupRef extends ProtocolMessage<GroupRef> {

  private static final long serialVersionUID = 1L;

  // presence bits: 0x1 = customer, 0x2 = name
  private int presenceBits;

  // message field customer

  private volatile Object customer_ = ProtocolSupport.EMPTY_BYTE_ARRAY;

  /**
   * Required Field
   */
  public final byte[] getCustomerAsBytes() {
    // Returns the stored array itself, not a copy. The cast depends on the field holding a byte
    // array, which the setters here always store.
    return (byte[]) customer_;
  }

  /**
   * Required Field
   */
  public final boolean hasCustomer() {
    return (presenceBits & 0x1) != 0;
  }

  /**
   * Required Field
   */
  public GroupRef clearCustomer() {
    presenceBits &= ~0x1;
    // Resetting to the empty array makes the getters return empty data rather than the old value.
    customer_ = ProtocolSupport.EMPTY_BYTE_ARRAY;
    return this;
  }

  /**
   * Required Field
   */
  public GroupRef setCustomerAsBytes(byte[] value) {
    // Keeps the caller's array by reference, so later changes to that array show through this
    // message.
    presenceBits |= 0x1;
    customer_ = value;
    return this;
  }

  /**
   * Required Field
   */
  public final String getCustomer() {
    // Reads the volatile field once into a local. It accepts a String as well as bytes and decodes
    // bytes as UTF-8 on every call.
    Object ref = customer_;
    if (ref instanceof String) {
      return (String) ref;
    }
    byte[] bytes = (byte[]) ref;
    return ProtocolSupport.toStringUtf8(bytes);
  }

  /**
   * Required Field
   */
  public GroupRef setCustomer(String value) {
    if (value == null) {
      throw new NullPointerException();
    } else {
      presenceBits |= 0x1;
      // Encodes the value once, when it is set. For example, "ab" is stored as two bytes.
      customer_ = ProtocolSupport.toBytesUtf8(value);
    }
    return this;
  }

  // message field name

  private volatile Object name_ = ProtocolSupport.EMPTY_BYTE_ARRAY;

  /**
   * Required Field
   */
  public final byte[] getNameAsBytes() {
    return (byte[]) name_;
  }

  /**
   * Required Field
   */
  public final boolean hasName() {
    return (presenceBits & 0x2) != 0;
  }

  /**
   * Required Field
   */
  public GroupRef clearName() {
    presenceBits &= ~0x2;
    name_ = ProtocolSupport.EMPTY_BYTE_ARRAY;
    return this;
  }

  /**
   * Required Field
   */
  public GroupRef setNameAsBytes(byte[] value) {
    presenceBits |= 0x2;
    name_ = value;
    return this;
  }

  /**
   * Required Field
   */
  public final String getName() {
    Object ref = name_;
    if (ref instanceof String) {
      return (String) ref;
    }
    byte[] bytes = (byte[]) ref;
    return ProtocolSupport.toStringUtf8(bytes);
  }

  /**
   * Required Field
   */
  public GroupRef setName(String value) {
    if (value == null) {
      throw new NullPointerException();
    } else {
      presenceBits |= 0x2;
      // Like setCustomer, this throws on null before touching the mask, so a failed call leaves
      // the message unchanged.
      name_ = ProtocolSupport.toBytesUtf8(value);
    }
    return this;
  }

  @Override
  public GroupRef mergeFrom(GroupRef that) {
    assert that != this;
    // merge primitive field customer_
    int thisBits = presenceBits;
    int thatBits = that.presenceBits;
    if ((thatBits & 0x1) != 0) {
      thisBits |= 0x1;
      customer_ = that.customer_;
    }
    // merge primitive field name_
    if ((thatBits & 0x2) != 0) {
      thisBits |= 0x2;
      name_ = that.name_;
    }
    // uninterpreted bytes
    if (that.uninterpreted != null) {
      // Adds the other message's unknown tags into this message's store, creating the store if it
      // does not exist yet.
      getUninterpretedForWrite().putAll(that.uninterpreted);
    }
    presenceBits = thisBits;
    return this;
  }

  @Override
  public boolean equalsIgnoreUninterpreted(@Internal.ProtoMethodAcceptsNullParameter GroupRef that) {
    return equals(that, true);
  }

  @Override
  public boolean equals(@Internal.ProtoMethodAcceptsNullParameter GroupRef that) {
    return equals(that, false);
  }

  @Override
  public boolean equals(@Internal.ProtoMethodAcceptsNullParameter GroupRef that, boolean ignoreUninterpreted) {
    if (that == null) {
      return false;
    }
    if (that == this) {
      return true;
    }
    // compare primitive field customer_
    int thisBits = presenceBits;
    int thatBits = that.presenceBits;
    // The masks must match exactly, so a field set to an empty string is not equal to an unset
    // field.
    if (thisBits != thatBits) {
      return false;
    }
    if ((thisBits & 0x1) != 0) {
      // A field's value is compared only when its bit is set. Leftover data in unset fields never
      // affects equality.
      if (!ProtocolSupport.stringEquals(customer_, that.customer_)) {
        return false;
      }
    }
    // compare primitive field name_
    if ((thisBits & 0x2) != 0) {
      if (!ProtocolSupport.stringEquals(name_, that.name_)) {
        return false;
      }
    }
    if (!ignoreUninterpreted) {
      if (!UninterpretedTags.equivalent(uninterpreted, that.uninterpreted)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean equals(@Internal.ProtoMethodAcceptsNullParameter Object that) {
    // Any non-GroupRef argument, including null, gives false. The comparison includes the unknown
    // tags.
    return (that instanceof GroupRef) && equals((GroupRef) that);
  }

  @Override
  public int hashCode() {
    int hash = 1181185939;
    // hash primitive field customer_
    int thisBits = presenceBits;
    // An unset field adds a fixed constant instead of a hash of its value. This matches equals,
    // which ignores the values of unset fields.
    hash = hash * 31 + (((thisBits & 0x1) != 0) ? ProtocolSupport.stringHashCode(customer_) : -113);
    // hash primitive field name_
    hash = hash * 31 + (((thisBits & 0x2) != 0) ? ProtocolSupport.stringHashCode(name_) : -113);
    // An empty unknown-tag store is skipped, so it hashes the same as having no store.
    if (uninterpreted != null && !uninterpreted.isEmpty()) {
      hash = hash * 31 + uninterpreted.hashCode();
    }
    return hash;
  }

  @Override
  public boolean isInitialized() {
    // check presence of required fields
    int thisBits = presenceBits;
    // Both required bits must be set. For example, a mask of 0x1 gives 0x1 & 0x3 = 0x1, which is
    // not 0x3, so the result is false.
    if ((thisBits & 0x3) != 0x3) {
      return false;
    }
    return true;
  }

  @Override
  public int encodingSize() {
    // compute size of required field
    int n = 2;
    // Starts at 2, one byte for each field tag, then adds each field's encoded size. Both fields
    // are counted whether set or not, because outputTo writes both.
    n += ProtocolSupport.stringEncodingSize(customer_);
    // compute size of required field
    n += ProtocolSupport.stringEncodingSize(name_);
    return uninterpreted != null ? n + uninterpreted.encodingSize() : n ;
  }

  @Override
  public int maxEncodingSize() {
    // compute size of required field
    int n = 12;
    // Starts at 12, which covers the two tag bytes plus up to five bytes for each length varint,
    // then adds the raw UTF-8 lengths.
    n += ProtocolSupport.stringAsUtf8Bytes(customer_).length;
    // compute size of required field
    n += ProtocolSupport.stringAsUtf8Bytes(name_).length;
    return uninterpreted != null ? n + uninterpreted.maxEncodingSize() : n ;
  }

  @Override
  protected GroupRef internalClear() {
    // Dropping the unknown-tag store, not just emptying it, returns the message to its freshly
    // built state.
    presenceBits = 0;
    customer_ = ProtocolSupport.EMPTY_BYTE_ARRAY;
    name_ = ProtocolSupport.EMPTY_BYTE_ARRAY;
    uninterpreted = null;
    return this;
  }

  @Override
  public GroupRef newInstance() {
    return new GroupRef();
  }

  @Override
  public ProtocolType getProtocolType() {
    return StaticHolder.protocolType;
  }

  private static final class StaticHolder {
    /**
     * This holder class is initialized on the first getProtocolType call. The numbers 1 and 2 are
     * the field numbers behind the wire tags 10 and 18.
     */
    private static final ProtocolType protocolType = ProtocolType.newProtocolType(
        GroupRef.class, "",
        new ProtocolType.FieldType("customer", "customer", 1, 0, ProtocolType.FieldBaseType.STRING, ProtocolType.Presence.REQUIRED),
        new ProtocolType.FieldType("name", "name", 2, 1, ProtocolType.FieldBaseType.STRING, ProtocolType.Presence.REQUIRED)
    );
  }

  @Override
  protected ProtocolMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return FieldAccessorTableHolder.internal_field_accessor_table;
  }

  private static class FieldAccessorTableHolder {
    /**
     * Reads StaticHolder.protocolType, so building this table also initializes StaticHolder.
     */
    private static final ProtocolMessage.FieldAccessorTable internal_field_accessor_table = new ProtocolMessage.FieldAccessorTable(
        GroupRef.class, StaticHolder.protocolType, "com.google.apphosting.executor.proto2api.GroupInternalDescriptors", 0
    );
  }

  public static Descriptors.Descriptor getDescriptor() {
    return FieldAccessorTableHolder.internal_field_accessor_table.getDescriptor();
  }

  @Override
  protected void outputTo(ProtocolSink sink) {
    // send tag for message field customer_
    sink.putByte((byte) 10);
    // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2. Both fields are written
    // even when their presence bits are clear.
    sink.putPrefixedData(ProtocolSupport.stringAsUtf8Bytes(customer_));
    // send tag for message field name_
    sink.putByte((byte) 18);
    // Tag 18 is field 2 with wire type 2: (2 << 3) | 2.
    sink.putPrefixedData(ProtocolSupport.stringAsUtf8Bytes(name_));
    if (uninterpreted != null) {
      uninterpreted.put(sink);
    }
  }

  @Override
  public boolean merge(ProtocolSource source) {
    boolean result = true;
    // The mask is updated locally and stored once the loop ends, on both normal and early exit.
    int thisBits = presenceBits;
    while (source.hasRemaining()) {
      int tag = source.getVarInt();
      switch (tag) {
        case 10:
          {
          // read required field customer
            customer_ = source.getPrefixedData();
          thisBits |= 0x1;
          continue;
          }
        case 18:
          {
          // read required field name
            name_ = source.getPrefixedData();
          thisBits |= 0x2;
          continue;
          }
        // Tag 0 is not a valid field. The break here leaves the switch, and the break after it
        // leaves the loop, so any remaining bytes are left unread and false is returned. Fields
        // already read are kept.
        case 0:
          result = false;
          break;
        default:
          // An unrecognised tag is read whole and kept, so it is written out again by outputTo.
          getUninterpretedForWrite().putBytes(tag, source.getUninterpreted(tag));
          continue;
      }
      break;
    }
    presenceBits = thisBits;
    return result;
  }

  @Override
  public GroupRef getDefaultInstanceForType() {
    return IMMUTABLE_DEFAULT_INSTANCE;
  }

  public static final GroupRef getDefaultInstance() {
    return IMMUTABLE_DEFAULT_INSTANCE;
  }

  public static final GroupRef IMMUTABLE_DEFAULT_INSTANCE = new GroupRef() {
    private static final long serialVersionUID = 1L;
    {
      // The instance initializer runs during construction, so the object is immutable before any
      // caller can reach it.
      super.makeImmutable();
    }

    @Override
    public GroupRef clearCustomer() {
      // Clearing is allowed and does nothing, because the default instance is already in its
      // cleared state.
      return this;
    }

    @Override
    public GroupRef setCustomerAsBytes(byte[] value) {
      // Any change to the default instance is rejected here, before the return is reached.
      ProtocolSupport.unsupportedOperation();
      return this;
    }

    @Override
    public GroupRef setCustomer(String value) {
      ProtocolSupport.unsupportedOperation();
      return this;
    }

    @Override
    public GroupRef clearName() {
      return this;
    }

    @Override
    public GroupRef setNameAsBytes(byte[] value) {
      ProtocolSupport.unsupportedOperation();
      return this;
    }

    @Override
    public GroupRef setName(String value) {
      ProtocolSupport.unsupportedOperation();
      return this;
    }

    @Override
    public GroupRef mergeFrom(GroupRef that) {
      ProtocolSupport.unsupportedOperation();
      return this;
    }

    @Override
    public boolean merge(ProtocolSource source) {
      ProtocolSupport.unsupportedOperation();
      return false;
    }
  };

  @Override
  public Parser<GroupRef> getParserForType() {
    return PARSER;
  }

  public static Parser<GroupRef> parser() {
    return PARSER;
  }

  /**
   * Static fields initialize in textual order. Declaring this after IMMUTABLE_DEFAULT_INSTANCE
   * ensures getDefaultInstance() is non-null here; moving it above would hand the parser null.
   */
  private static final Parser<GroupRef> PARSER =
      new Proto2ParserAdapter<GroupRef>(getDefaultInstance());

  public static final int kcustomer = 1;

  public static final int kname = 2;

  /**
   * Stays null until the first unknown tag is read or merged in. internalClear sets it back to
   * null.
   */
  private UninterpretedTags uninterpreted;

  public UninterpretedTags getUninterpretedForWrite() {
    if (uninterpreted == null) {
      uninterpreted = new UninterpretedTags();
    }

    return uninterpreted;
  }

  @Override
  protected String internalGetImmutableClassName() {
    return "com.google.apphosting.executor.proto2api.Group$GroupRef";
  }

  public static final String[] text = new String[3];
  static {
    // Entries are indexed by field number, matching kcustomer and kname. Index 0 holds the entry
    // that is not a field.
    text[0] = "ErrorCode";
    text[1] = "customer";
    text[2] = "name";
  }

  public static final int[] types = new int[3];
  static {
    // The fill sets a default for every slot, and all three slots are then overwritten explicitly.
    Arrays.fill(types, 6);
    types[0] = 0;
    types[1] = 2;
    types[2] = 2;
  }

  public static final String style = "";

  public static final String style_content_type = "";

}
