// Stand-in for the proto runtime's Descriptors (see Internal for why this package is stood in for):
// a message's name and its fields' names and numbers.
package com.google.protobuf;

import java.util.List;

/** Describes message types. */
public final class Descriptors {

  /** Describes a message type. */
  public static final class Descriptor {
    private final String name;
    private final List<FieldDescriptor> fields;

    public Descriptor(String name, List<FieldDescriptor> fields) {
      this.name = name;
      this.fields = List.copyOf(fields);
    }

    public String getName() {
      return name;
    }

    public List<FieldDescriptor> getFields() {
      return fields;
    }
  }

  /** Describes a field of a message type. */
  public static final class FieldDescriptor {
    private final String name;
    private final int number;

    public FieldDescriptor(String name, int number) {
      this.name = name;
      this.number = number;
    }

    public String getName() {
      return name;
    }

    public int getNumber() {
      return number;
    }
  }

  private Descriptors() {}
}
