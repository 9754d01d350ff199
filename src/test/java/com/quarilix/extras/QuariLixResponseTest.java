/*
 * Tests RegCheck.processResponse on canned XML replies and RegCheck.encodePrime on varied inputs.
 * A reply that refuses, or one that accepts but carries a key encoded for a different prime, must
 * yield an invalid registration. Encoding must repeat exactly for the same input and differ when
 * one character changes.
 */
package com.quarilix.extras;

import junit.framework.TestCase;

/**
 * The registration check refuses what the server refuses, and what does not carry the key that
 * belongs to the prime it was sent.
 */
public class QuariLixResponseTest extends TestCase
{
   public void testRefusalIsNotValid() throws Exception
   {
      QuariLixResponse response = RegCheck.processResponse("=sNchxVjqV/X",
            "<response><result>false</result><message>Refused</message></response>");
      assertFalse(response.isValidRegistration());
   }

   public void testKeyMustBelongToThePrime() throws Exception
   {
      // The key is encoded for a prime other than the one given to processResponse. The reply
      // therefore claims success but must be rejected with the generic communication message.
      String otherKey = RegCheck.encodePrime("Xy3kP0q9Zz/A", "false");
      QuariLixResponse response = RegCheck.processResponse("=sNchxVjqV/X",
            "<response><result>true</result><key>" + otherKey + "</key><isDemo>false</isDemo></response>");
      assertFalse(response.isValidRegistration());
      assertEquals("There was a problem communicating with the Bluefield Software server.", response.getMessage());
   }

   public void testEveryAsciiSaltEncodes()
   {
      // Runs through all 95 printable ASCII characters, space through tilde, as the first
      // character of the input.
      for (char c = ' '; c <= '~'; c++)
      {
         String encoded = RegCheck.encodePrime(c + "~" + "abcdefghij", "false");
         assertEquals(encoded, RegCheck.encodePrime(c + "~" + "abcdefghij", "false"));
         assertFalse(encoded.equals(RegCheck.encodePrime(c + "!" + "abcdefghij", "false")));
      }
   }
}
