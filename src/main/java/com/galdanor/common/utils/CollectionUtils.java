package com.galdanor.common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Methods to operate with collections in a functional way
 */
public final class CollectionUtils {
  /**
   * Group items from List<V> of items to Map<K, List<V>>, where K is a key generated for V by {@link KeyExtractor}
   * @param list list of items
   * @param keyExtractor item's key provider
   * @param <K> map keys type
   * @param <V> list item type, map values type
   * @return Map<K, List<V>>
   */
  public static <K, V> Map<K, List<V>> groupBy(final List<V> list, final KeyExtractor<K, V> keyExtractor) {
    // Items in each group keep their list order; a null key is allowed by HashMap.
    final Map<K, List<V>> result = new HashMap<>();
    for (final V item : list) {
      final K key = keyExtractor.getKey(item);
      List<V> groupedItems = result.get(key);
      if (groupedItems == null) {
        groupedItems = new ArrayList<>();
        result.put(key, groupedItems);
      }
      groupedItems.add(item);
    }
    return result;
  }

  /**
   * Index each item from List<V> of items to Map<K, V>, where K is a key generated for V by {@link KeyExtractor}
   * @param list list of items
   * @param keyExtractor item's key provider
   * @param <K> map keys type
   * @param <V> list item type, map values type
   * @return Map<K, V>
   */
  public static <K, V> Map<K, V> indexBy(final List<V> list, final KeyExtractor<K, V> keyExtractor) {
    // For duplicate keys, the last item wins.
    final Map<K, V> result = new HashMap<>();
    for (final V item : list) {
      result.put(keyExtractor.getKey(item), item);
    }
    return result;
  }

  /**
   * Get optional first item from List
   * @param list list of items
   * @param <T> item type
   * @return {@link OptionalValue#empty()} if list is empty
   */
  public static <T> OptionalValue<T> firstOrEmpty(final List<T> list) {
    if (!list.isEmpty()) return OptionalValue.of(list.get(0));
    else return OptionalValue.empty();
  }

  /**
   * Item key provider interface, see {@link CollectionUtils#indexBy} or {@link CollectionUtils#groupBy}
   * @param <K> item key type
   * @param <V> Item type
   */
  public interface KeyExtractor<K, V> {
    K getKey(V value);
  }
}
