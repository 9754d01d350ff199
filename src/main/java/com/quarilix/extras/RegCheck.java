package com.quarilix.extras;

import com.quarilix.util.preferences.PreferenceUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.apache.commons.lang.StringUtils;
import org.eclipse.jetty.util.security.UnixCrypt;
import org.xml.sax.SAXException;

/**
 * Handles registration/demo/extended license validation against the
 * registration server. Responses are expected in well-formed XML.
 */
public class RegCheck
{
   private static final String RESULT_TAG = "result";
   private static final String MESSAGE_TAG = "message";
   private static final String KEY_TAG = "key";
   private static final String RESPONSE_TAG = "response";
   private static final String IS_DEMO_TAG = "isDemo";

   /**
    * Email and code come from the preferences; see the three-argument form.
    */
   public static final String buildRequestUrl(String prime)
   {
      String email = PreferenceUtils.getPreferences().getString("REG_EMAIL");
      String code = PreferenceUtils.getPreferences().getString("REG_CODE");

      return buildRequestUrl(prime, email, code);
   }

   /**
    * Visible for testing
    *
    * @param prime unique identifier to use in request
    */
   public static String buildRequestUrl(String prime, String email, String code)
   {
      String url = "http://www.registration.example/php/check.php";

      url += "?";
      try
      {
         // Each value is form-encoded, so "&", "=" or spaces in it stay inside its own parameter.
         url += "email=" + URLEncoder.encode(email, "UTF-8");
         url += "&code=" + URLEncoder.encode(code, "UTF-8");
         url += "&prime=" + URLEncoder.encode(prime, "UTF-8");
         // Product and version are fixed for every request.
         url += "&product=" + URLEncoder.encode("ForeFlight", "UTF-8");
         url += "&version=" + URLEncoder.encode("1", "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         //UTF-8 is always supported
      }

      return url;
   }

   public static final QuariLixResponse processResponse(
         String prime, String xml)
         throws SAXException, IOException
   {
      Digester digester = new Digester();
      digester.setValidating(false);
      // refuse DOCTYPE declarations so no external entities are resolved
      try
      {
         digester.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      }
      catch (ParserConfigurationException e)
      {
         // parser does not support the feature
      }
      catch (SAXException e)
      {
         // parser does not support the feature
      }
      // The document root must be response; only then does parse return an object for the cast
      // below.
      digester.addObjectCreate(RESPONSE_TAG, QuariLixResponse.class);
      // Each rule passes the element's body text to the setter. Elements that are absent leave
      // their field null.
      digester.addCallMethod(RESPONSE_TAG + "/" + RESULT_TAG, "setResult", 0);
      digester.addCallMethod(RESPONSE_TAG + "/" + KEY_TAG, "setKey", 0);
      digester.addCallMethod(RESPONSE_TAG + "/" + MESSAGE_TAG, "setMessage", 0);
      digester.addCallMethod(RESPONSE_TAG + "/" + IS_DEMO_TAG, "setIsDemo", 0);
      Object o;
      QuariLixResponse response = null;

      try
      {
         o = digester.parse(new StringReader(xml));
         response = (QuariLixResponse) o;
         // Kept so that isValidRegistration can recompute the key.
         response.setPrime(prime);
      }
      catch (IOException e)
      {
         e.printStackTrace();
         throw e;
      }
      catch (SAXException e)
      {
         throw e;
      }

      return response;
   }

   /**
    *
    * @param prime unique key sent to remote server
    * @param extra suffix appended to the prime before encoding
    */
   protected static String encodePrime(String prime, String extra)
   {
      // The isDemo text is appended before hashing, so demo and full answers need different keys.
      // The joined string must be at least two characters long.
      prime += extra;

      // The first two characters are the crypt salt and the rest is the key. For example, a
      // 12-character prime plus "true" gives a 2-character salt and a 14-character key.
      String start = UnixCrypt.crypt(prime.substring(2), prime.substring(0, 2));
      // crypt output starts with the salt. Dropping the first character leaves 12 of its 13
      // characters, and these are reversed to form the value compared with the response key.
      start = StringUtils.reverse(start.substring(1));

      return start;
   }
}
