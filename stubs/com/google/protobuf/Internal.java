// Stand-in for the proto runtime's Internal: the served protobuf-java has a final Internal without
// these two annotations, so this package is stood in for as a whole.
package com.google.protobuf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Annotations that generated message classes carry. */
public final class Internal {

  /** Marks a type whose methods take and return non-null values unless marked otherwise. */
  @Target(ElementType.TYPE)
  public @interface ProtoNonnullApi {}

  /** Marks a parameter that accepts null inside a {@link ProtoNonnullApi} type. */
  @Target(ElementType.PARAMETER)
  public @interface ProtoMethodAcceptsNullParameter {}

  private Internal() {}
}
