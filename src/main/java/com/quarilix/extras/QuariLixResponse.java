/*
 * Holds one registration server reply, whose result, key, message and isDemo fields are filled by
 * the XML rules in RegCheck.processResponse, which then sets prime. isValidRegistration trusts the
 * result flag only after the key matches the encoding of prime joined with the isDemo text.
 */
package com.quarilix.extras;

/**
 * data object for responses
 */
public class QuariLixResponse
{
   /** true if request was properly received and it was valid*/
   private String result;
   private String message;
   private String key;
   private String isDemo;
   private String prime;

   public void setPrime(String prime)
   {
      this.prime = prime;
   }

   public void setResult(String result)
   {
      this.result = result;
   }

   public void setMessage(String message)
   {
      // Turns each two-character sequence of backslash and n into a real line break, so a message
      // such as "a\nb" shows on two lines.
      this.message = message.replace("\\n", "\n");
   }

   public void setKey(String key)
   {
      this.key = key;
   }

   public void setIsDemo(String isDemo)
   {
      this.isDemo = isDemo;
   }

   public String getMessage()
   {
      return message;
   }

   public boolean isDemoRegistration()
   {
      return Boolean.parseBoolean(isDemo);
   }

   public boolean isValidRegistration()
   {
      // On a key mismatch the server message is replaced and false is returned; otherwise Boolean
      // parsing yields true only for "true" in any case, and false for null.
      if (!RegCheck.encodePrime(prime, isDemo).equals(key))
      {
         this.setMessage("There was a problem communicating with the Bluefield Software server.");
         return false;
      }

      return new Boolean(this.result).booleanValue();
   }
}
