/*
 * JUnit 3 test that calls the live registration server. testFullMode builds a request URL with a
 * random prime, fetches the reply and prints the URL, the reply and the validity result. I/O and
 * XML errors are caught and printed, so an unreachable server does not fail the test.
 */
package com.quarilix.extras;

import com.calberen.foreflight.util.NetworkUtils;

import java.io.IOException;

import junit.framework.TestCase;

import org.apache.commons.lang.RandomStringUtils;
import org.xml.sax.SAXException;

public class RegCheckTest extends TestCase
{
   public void testInternalMode() throws IOException, SAXException
   {
      String prime = "=sNchxVjqV/X";
   }

   public void testFullMode() throws IOException, SAXException
   {
      // Twelve random printable ASCII characters, which buildRequestUrl URL-encodes. The same
      // value is passed to processResponse so the reply's key can be checked against it.
      String prime = RandomStringUtils.randomAscii(12);
      System.out.println("Will send this prime: " + prime);
      String loc = RegCheck.buildRequestUrl(prime, "user@mail.example", "REGISTRATION-CODE-PLACEHOLDER");
      System.out.println(loc);

      String data;
      try
      {
         data = NetworkUtils.getUrlContents(loc);
         System.out.println(data);

         QuariLixResponse response;
         response = RegCheck.processResponse(prime, data);
         System.out.println(response.isValidRegistration());
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      catch (SAXException e)
      {
         e.printStackTrace();
      }
   }
}
