// Stand-in for the proto1 runtime's ProtocolType, which no registry serves: a message type's
// fields with their names and numbers.
package com.google.io.protocol;

import java.util.List;

/** Describes the fields of a message type. */
public final class ProtocolType {

  /** The base type of a field. */
  public enum FieldBaseType {
    STRING,
    INT32
  }

  /** Whether a field must be present. */
  public enum Presence {
    OPTIONAL,
    REQUIRED
  }

  /** Describes one field. */
  public static final class FieldType {
    private final String name;
    private final int tag;

    public FieldType(
        String name,
        String fieldName,
        int tag,
        int index,
        FieldBaseType baseType,
        Presence presence) {
      this.name = name;
      this.tag = tag;
    }

    public String getName() {
      return name;
    }

    /** Returns the field's number. */
    public int getTag() {
      return tag;
    }
  }

  private final List<FieldType> fields;

  private ProtocolType(List<FieldType> fields) {
    this.fields = fields;
  }

  public static ProtocolType newProtocolType(
      Class<?> messageClass, String fileName, FieldType... fields) {
    return new ProtocolType(List.of(fields));
  }

  public List<FieldType> getFields() {
    return fields;
  }
}
