/*
 * Checks that removeFirstElements drops one element from a three-element array by asserting only
 * the resulting length, 2. The contents are not checked.
 */
package com.calberen.foreflight.util;

import junit.framework.Assert;
import junit.framework.TestCase;

public class ArrayUtilsTest extends TestCase {

    /**
     * {@link com.calberen.foreflight.util.ArrayUtils#removeFirstElements(String[], int)}.
     */
    public void testPop() {
        String[] toTest = new String[] { "1", "2", "3" };
        int startLength = toTest.length;
        toTest = ArrayUtils.removeFirstElements(toTest, 1);
        
        Assert.assertEquals(startLength - 1, toTest.length);
    }

}
