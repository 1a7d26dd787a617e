/*
 * Immutable holder for a value that may be missing. One shared empty instance stands for absence,
 * and every other instance holds a non-null value.
 */
package com.galdanor.common.utils;

import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Holder of a value that may be absent, similar to <code>java.util.Optional</code>
 */
public final class OptionalValue<T> {
  /**
   * One instance serves every type; empty() casts it without a check, which works because it holds
   * no value.
   */
  private static final OptionalValue<?> EMPTY = new OptionalValue<>();

  private final T value;

  private OptionalValue() {
    this.value = null;
  }

  private OptionalValue(final T value) {
    // of(null) throws a NullPointerException here; ofNullable maps null to the empty instance
    // instead.
    Objects.requireNonNull(value);
    this.value = value;
  }

  public static <T> OptionalValue<T> empty() {
    return (OptionalValue<T>) EMPTY;
  }

  public static <T> OptionalValue<T> of(T value) {
    return new OptionalValue<>(value);
  }

  public static <T> OptionalValue<T> ofNullable(T value) {
    return value == null ? empty() : of(value);
  }

  public T get() {
    // get throws when empty, while getValue returns null instead.
    if (value == null) {
      throw new NoSuchElementException("No value present");
    }
    return value;
  }

  public boolean isPresent() {
    return value != null;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) return true;
    if (obj == null || OptionalValue.class != obj.getClass()) return false;
    OptionalValue<?> that = (OptionalValue<?>) obj;
    // Compares held values, so any two empty holders are equal, and holders of equal values are
    // equal.
    return Objects.equals(getValue(), that.getValue());
  }

  public T getValue() {
    return value;
  }

  @Override
  public int hashCode() {
    return Objects.hash(value);
  }
}
