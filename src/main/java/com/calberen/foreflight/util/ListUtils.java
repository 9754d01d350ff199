/*
 * A list counts as empty when it is null, has no elements or holds only nulls; [null, "a"] is not
 * empty.
 */
package com.calberen.foreflight.util;

import java.util.List;

public final class ListUtils {

  public static <E> boolean isEmpty(final List<E> list) {
    if (list == null) {
      return true;
    }
    if (list.size() == 0) {
      return true;
    }
    int nullItems = 0;
    for (final E e : list) {
      if (e == null) {
        ++nullItems;
      }
    }
    if (nullItems == list.size()) {
      return true;
    }
    return false;
  }
}
