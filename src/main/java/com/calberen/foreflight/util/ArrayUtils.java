package com.calberen.foreflight.util;

/**
 * An ArrayUtils class so I can piggyback some utility methods onto the ones available in Apache
 * Commons.
 */
public class ArrayUtils extends org.apache.commons.lang.ArrayUtils {

    /**
     * Returns a new array without the first n entries, so {"1","2","3"} with 1 gives {"2","3"}. An
     * n above the length gives a negative size and throws.
     */
    public static final String[] removeFirstElements(String[] array, int numElementsToRemoveFromFront) {
        String[] toRet = new String[array.length - numElementsToRemoveFromFront];
        System.arraycopy(array, numElementsToRemoveFromFront, toRet, 0,
            array.length - numElementsToRemoveFromFront);
        return toRet;
    }

}
