/*
 * Holds two shared static objects: a cache keyed by Marker class references with Method values,
 * and a one-element parameter-type array holding Bundle.class.
 */
package app.android;

import android.os.Bundle;

import androidx.collection.a_2;

import java.lang.reflect.Method;

import reflection.ClassReference;

public final class ReflectionCache
{
  private static final Class<Bundle>[] BUNDLE_ARGS= new Class[]{Bundle.class};
  private static final a_2<ClassReference<? extends Marker>, Method> METHOD_CACHE = new a_2<>();

  public static final a_2<ClassReference<? extends Marker>, Method> getMethodCache()
  {
    return METHOD_CACHE;
  }

  /**
   * Returns the shared array itself, so a caller that writes into it changes it for every other
   * caller.
   */
  public static final Class<Bundle>[] getBundleArgs()
  {
    return BUNDLE_ARGS;
  }
}
