/*
 * Builds thread factories whose threads are named from a format pattern with a running counter,
 * for example "worker-%d".
 */
package com.galdanor.common.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public final class ThreadFactories {
  @NonNull
  public static ThreadFactory createThreadFactory(@NonNull final String threadNameFormat) {
    return new BasicThreadFactory.Builder().namingPattern(threadNameFormat).build();
  }
}
