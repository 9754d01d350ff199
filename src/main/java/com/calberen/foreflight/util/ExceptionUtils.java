package com.calberen.foreflight.util;

/** Utility for dealing with Java Exceptions */
public final class ExceptionUtils {

    /** This takes a message from an Exception and removes the Class name from the front of it. <br><br><br>
     * <u>Example</u> <br>
     * java.io.NotFoundException: Could not open file named: foo.bar <br>
     * <br>
     * returns a string that looks something like: "Could not open file named: foo.bar". */
    public static String removeExceptionClassFromFront(String message){
        // the ':' brings along a space with it, filter that out as well.
        String[] pieces = message.split(":");
        // Only the text before the first ':' is dropped; any later colons stay in the message.
        if (pieces.length > 1){
            // The +1 skips the colon; a space after it is dropped as well.
            String rest = message.substring(pieces[0].length() + 1);
            return rest.startsWith(" ") ? rest.substring(1) : rest;
        }else{
            return message;
        }
    }

}
