package com.galdanor.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

  @Test
  public void currentProcessIsTheAppsMainProcess() {
    // The app tells its main process from the USB one by this name.
    assertEquals("com.galdanor.eld", ProcessNameUtils.Companion.currentProcessName());
  }

  @Test
  public void groupByKeepsListOrderWithinEachGroup() {
    List<String> words = Arrays.asList("apple", "bus", "avocado", "boat", "cab");
    Map<Character, List<String>> groups = CollectionUtils.groupBy(words, word -> word.charAt(0));
    assertEquals(Arrays.asList("apple", "avocado"), groups.get('a'));
    assertEquals(Arrays.asList("bus", "boat"), groups.get('b'));
    assertEquals(3, groups.size());
  }
}
