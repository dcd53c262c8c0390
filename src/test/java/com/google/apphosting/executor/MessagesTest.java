/*
 * Checks the message classes GroupRef, PubsubQueueDefinition, PubsubTaskRunnerPayload and
 * PubsubTaskRunnerInfo against exact wire bytes written in hex. Each test builds or decodes a
 * message and compares the bytes, the decoded fields or equality. Together the tests cover round
 * trips, required and optional fields, transport inside a MessageSet under a type id, unknown
 * fields that are kept, merging, immutable default instances, refusal of malformed input, and
 * field descriptors. There are two decoding paths: an instance's parseFrom returns false on bad
 * bytes, while parser().parseFrom throws InvalidProtocolBufferException and also throws when a
 * required field is missing.
 */
package com.google.apphosting.executor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.common.io.BaseEncoding;
import com.google.io.protocol.MessageSet;
import com.google.io.protocol.ProtocolMessage;
import com.google.io.protocol.ProtocolType;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MessagesTest {

  /**
   * Spaces are only for reading and are removed first; Guava's base16 decodes only uppercase
   * digits, so the hex literals in this class must stay uppercase.
   */
  private static byte[] hex(String hex) {
    return BaseEncoding.base16().decode(hex.replace(" ", ""));
  }

  /**
   * Returns a new instance on each call, because mergeFrom later changes its receiver and a shared
   * instance would leak that change into other tests.
   */
  private static GroupRef groupRef() {
    return new GroupRef().setCustomer("c").setName("n");
  }

  @Test
  public void groupRefRoundTripsAndNeedsBothRequiredFields() throws Exception {
    byte[] bytes = groupRef().toByteArray();
    // The customer field is written before the name field, in tag order, whatever order the
    // setters were called in.
    assertArrayEquals(hex("0A 01 63 12 01 6E"), bytes);
    GroupRef decoded = new GroupRef();
    assertTrue(decoded.parseFrom(bytes));
    assertEquals("c", decoded.getCustomer());
    assertEquals("n", decoded.getName());
    assertEquals(groupRef(), GroupRef.parser().parseFrom(bytes));

    // Only name is set, so the message is not initialized; the parser path refuses the same bytes,
    // while an instance's parseFrom alone would not check this.
    GroupRef nameOnly = new GroupRef().setName("n");
    assertFalse(nameOnly.isInitialized());
    assertThrows(InvalidProtocolBufferException.class,
        () -> GroupRef.parser().parseFrom(hex("12 01 6E")));
  }

  @Test
  public void pubsubQueueDefinitionWritesOnlyASetTopic() throws Exception {
    // A message with no fields set encodes to zero bytes, because an unset optional field writes
    // nothing.
    assertEquals(0, new PubsubQueueDefinition().toByteArray().length);
    byte[] bytes = new PubsubQueueDefinition().setTopicName("t").toByteArray();
    assertArrayEquals(hex("0A 01 74"), bytes);
    PubsubQueueDefinition decoded = PubsubQueueDefinition.parser().parseFrom(bytes);
    assertTrue(decoded.hasTopicName());
    assertEquals("t", decoded.getTopicName());
    assertFalse(PubsubQueueDefinition.parser().parseFrom(new byte[0]).hasTopicName());
  }

  @Test
  public void pubsubTaskRunnerPayloadTravelsInAMessageSet() throws Exception {
    PubsubTaskRunnerPayload payload =
        new PubsubTaskRunnerPayload().setPubsubMessage("m").setInternalTopicName("t");
    assertEquals(payload, PubsubTaskRunnerPayload.parser().parseFrom(payload.toByteArray()));
    MessageSet set =
        new MessageSet().setExtension(PubsubTaskRunnerPayload.messageSetExtension, payload);
    byte[] bytes = set.toByteArray();
    // Read with MessageSet's tag constants: 0B is the item start (11), 10 is the type-id tag (16),
    // 0E is type id 14, 1A is the message tag (26), 06 is the payload length, then the six payload
    // bytes, and 0C is the item end (12).
    assertArrayEquals(hex("0B 10 0E 1A 06 0A 01 6D 12 01 74 0C"), bytes);
    MessageSet decoded = new MessageSet();
    assertTrue(decoded.parseFrom(bytes));
    assertTrue(decoded.hasExtension(PubsubTaskRunnerPayload.messageSetExtension));
    assertFalse(decoded.hasExtension(PubsubTaskRunnerInfo.messageSetExtension));
    assertEquals(payload, decoded.getExtension(PubsubTaskRunnerPayload.messageSetExtension));
    // An absent extension yields the shared default instance itself, not a fresh empty message.
    assertSame(PubsubTaskRunnerInfo.getDefaultInstance(),
        decoded.getExtension(PubsubTaskRunnerInfo.messageSetExtension));
    // parseFrom clears the earlier items first; an item with a type id but no message field makes
    // the whole parse fail.
    assertFalse(decoded.parseFrom(hex("0B 10 0E 0C")));
    assertEquals(14, PubsubTaskRunnerPayload.TypeId.MESSAGE_TYPE_ID.getValue());
    assertSame(PubsubTaskRunnerPayload.TypeId.MESSAGE_TYPE_ID,
        PubsubTaskRunnerPayload.TypeId.valueOf(14));
    // Each TypeId enum knows only its own id, so 202, which belongs to PubsubTaskRunnerInfo, has
    // no entry here.
    assertNull(PubsubTaskRunnerPayload.TypeId.forNumber(202));
  }

  @Test
  public void pubsubTaskRunnerInfoKeepsANegativeStatus() throws Exception {
    PubsubTaskRunnerInfo info = new PubsubTaskRunnerInfo().setStatus(-2);
    byte[] bytes = info.toByteArray();
    // A negative int status is written as a sign-extended 64-bit varint, so -2 takes ten bytes
    // after the tag.
    assertArrayEquals(hex("08 FE FF FF FF FF FF FF FF FF 01"), bytes);
    assertEquals(-2, PubsubTaskRunnerInfo.parser().parseFrom(bytes).getStatus());
    MessageSet set = new MessageSet().setExtension(PubsubTaskRunnerInfo.messageSetExtension, info);
    // Only the item head is compared: type id 202 becomes the two-byte varint CA 01 (74 + 1 ×
    // 128), and 0B is the length of the 11-byte payload above.
    assertArrayEquals(hex("0B 10 CA 01 1A 0B"), Arrays.copyOf(set.toByteArray(), 6));
    MessageSet decoded = new MessageSet();
    assertTrue(decoded.parseFrom(set.toByteArray()));
    assertEquals(-2, decoded.getExtension(PubsubTaskRunnerInfo.messageSetExtension).getStatus());
    assertEquals(202, PubsubTaskRunnerInfo.TypeId.MESSAGE_TYPE_ID.getValue());
    assertSame(PubsubTaskRunnerInfo.TypeId.MESSAGE_TYPE_ID, PubsubTaskRunnerInfo.TypeId.valueOf(202));
  }

  // Unknown fields: a varint, a fixed64, a group holding a varint, a fixed32, the varint again.
  private static final String UNKNOWN =
      "18 96 01 21 01 02 03 04 05 06 07 08 2B 08 01 2C 35 01 02 03 04 18 05";

  @Test
  public void unknownFieldsAreKeptAndWrittenBack() throws Exception {
    byte[] withUnknown = hex("0A 01 63 12 01 6E " + UNKNOWN);
    GroupRef decoded = GroupRef.parser().parseFrom(withUnknown);
    assertArrayEquals(withUnknown, decoded.toByteArray());
    assertEquals(withUnknown.length, decoded.encodingSize());
    // Plain equals counts the kept unknown fields, so the decoded message differs from one built
    // from setters alone, while equalsIgnoreUninterpreted looks only at the declared fields.
    assertFalse(decoded.equals(groupRef()));
    assertTrue(decoded.equalsIgnoreUninterpreted(groupRef()));
    assertEquals(decoded, GroupRef.parser().parseFrom(withUnknown));
    assertEquals(decoded.hashCode(), GroupRef.parser().parseFrom(withUnknown).hashCode());

    // None of these three types declares UNKNOWN's fields, so each one keeps every byte and writes
    // them back unchanged, and encodingSize counts them exactly.
    for (ProtocolMessage<?> message : new ProtocolMessage<?>[] {
        new PubsubQueueDefinition(), new PubsubTaskRunnerPayload(), new PubsubTaskRunnerInfo()}) {
      assertTrue(message.parseFrom(hex(UNKNOWN)));
      assertArrayEquals(hex(UNKNOWN), message.toByteArray());
      assertEquals(hex(UNKNOWN).length, message.encodingSize());
    }
    // Clearing a field makes it absent again, so the message equals a new one.
    assertEquals(new PubsubTaskRunnerInfo(), new PubsubTaskRunnerInfo().setStatus(1).clearStatus());
    // An empty string still counts as set, so presence and not the value decides equality here.
    assertFalse(new PubsubQueueDefinition().equals(new PubsubQueueDefinition().setTopicName("")));
  }

  @Test
  public void mergeFromTakesTheOtherMessagesSetFields() throws Exception {
    PubsubTaskRunnerPayload payload = new PubsubTaskRunnerPayload().setPubsubMessage("m");
    // The source holds topic "t" and an unknown varint; mergeFrom copies both, keeps "m" because
    // the source has no message, and writes declared fields before the unknown bytes.
    payload.mergeFrom(PubsubTaskRunnerPayload.parser().parseFrom(hex("12 01 74 18 05")));
    assertEquals("m", payload.getPubsubMessage());
    assertEquals("t", payload.getInternalTopicName());
    assertArrayEquals(hex("0A 01 6D 12 01 74 18 05"), payload.toByteArray());

    GroupRef ref = groupRef().mergeFrom(new GroupRef().setName("o"));
    assertEquals("c", ref.getCustomer());
    assertEquals("o", ref.getName());
    assertEquals(7, new PubsubTaskRunnerInfo().mergeFrom(new PubsubTaskRunnerInfo().setStatus(7))
        .getStatus());
    // Merging from an empty message overwrites nothing, so status 3 stays.
    assertFalse(new PubsubTaskRunnerInfo().setStatus(3).mergeFrom(new PubsubTaskRunnerInfo())
        .equals(new PubsubTaskRunnerInfo()));
    assertEquals("q", new PubsubQueueDefinition().mergeFrom(
        new PubsubQueueDefinition().setTopicName("q")).getTopicName());
  }

  @Test
  public void immutableDefaultInstancesRefuseChanges() {
    // Each default instance refuses setters, mergeFrom and parseFrom with
    // UnsupportedOperationException, and a refused call leaves it unchanged.
    assertThrows(UnsupportedOperationException.class,
        () -> GroupRef.getDefaultInstance().setCustomer("c"));
    assertThrows(UnsupportedOperationException.class,
        () -> PubsubQueueDefinition.getDefaultInstance().setTopicName("t"));
    assertThrows(UnsupportedOperationException.class,
        () -> PubsubTaskRunnerPayload.getDefaultInstance().setPubsubMessage("m"));
    assertThrows(UnsupportedOperationException.class,
        () -> PubsubTaskRunnerInfo.getDefaultInstance().setStatus(1));
    assertThrows(UnsupportedOperationException.class,
        () -> PubsubTaskRunnerInfo.getDefaultInstance().mergeFrom(new PubsubTaskRunnerInfo()));
    assertThrows(UnsupportedOperationException.class,
        () -> PubsubQueueDefinition.getDefaultInstance().parseFrom(hex("0A 01 74")));
    assertThrows(UnsupportedOperationException.class,
        () -> GroupRef.getDefaultInstance().parseFrom(hex("0A 01 63")));
    assertFalse(GroupRef.getDefaultInstance().hasCustomer());
  }

  @Test
  public void truncatedOrMalformedBytesAreRefused() {
    // The inputs cover a length longer than the data, a tag with no value, an unfinished varint, a
    // short fixed64 and fixed32, an unclosed group, a group closed under another field number, a
    // tag with an invalid wire type, the zero tag, and a varint of eleven bytes.
    String[] bad = {
      "0A 05 63", "0A", "18", "18 80", "21 01 02", "35 01", "2B 08 01", "2B 24 2C", "0F",
      "00", "08 FF FF FF FF FF FF FF FF FF FF 01"
    };
    for (String hex : bad) {
      assertFalse(hex, new PubsubTaskRunnerInfo().parseFrom(hex(hex)));
      assertFalse(hex, new GroupRef().parseFrom(hex(hex)));
      assertThrows(hex, InvalidProtocolBufferException.class,
          () -> PubsubTaskRunnerPayload.parser().parseFrom(hex(hex)));
      assertThrows(hex, InvalidProtocolBufferException.class,
          () -> PubsubQueueDefinition.parser().parseFrom(hex(hex)));
    }
  }

  @Test
  public void descriptorsAndProtocolTypesListTheFields() {
    assertFields("GroupRef", GroupRef.getDescriptor(), groupRef().getProtocolType(),
        "customer", "name");
    assertFields("PubsubQueueDefinition", PubsubQueueDefinition.getDescriptor(),
        new PubsubQueueDefinition().getProtocolType(), "topic_name");
    assertFields("PubsubTaskRunnerPayload", PubsubTaskRunnerPayload.getDescriptor(),
        new PubsubTaskRunnerPayload().getProtocolType(), "pubsub_message", "internal_topic_name");
    assertFields("PubsubTaskRunnerInfo", PubsubTaskRunnerInfo.getDescriptor(),
        new PubsubTaskRunnerInfo().getProtocolType(), "status");
  }

  /**
   * Both the descriptor and the ProtocolType must list the fields in the given order, numbered 1,
   * 2, and so on; this holds only while every message here uses consecutive tags starting at 1.
   */
  private static void assertFields(
      String name, Descriptors.Descriptor descriptor, ProtocolType type, String... fields) {
    assertEquals(name, descriptor.getName());
    List<Descriptors.FieldDescriptor> described = descriptor.getFields();
    assertEquals(fields.length, described.size());
    assertEquals(fields.length, type.getFields().size());
    for (int i = 0; i < fields.length; i++) {
      assertEquals(fields[i], described.get(i).getName());
      assertEquals(i + 1, described.get(i).getNumber());
      assertEquals(fields[i], type.getFields().get(i).getName());
      assertEquals(i + 1, type.getFields().get(i).getTag());
    }
  }
}
