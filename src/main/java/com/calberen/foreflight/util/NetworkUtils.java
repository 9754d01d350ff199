/*
 * Opens URL connections through one shared, process-wide proxy that starts as a direct connection.
 * setProxy changes it for all later connections, including the RSS download.
 */
package com.calberen.foreflight.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;

public class NetworkUtils {

  private static Proxy proxy = Proxy.NO_PROXY;

  public static void setProxy(final Proxy proxy) {
    NetworkUtils.proxy = proxy;
  }

  public static Proxy getProxy() {
    return NetworkUtils.proxy;
  }

  public static URLConnection getUrlConnection(final String urlAddr) throws IOException {
    // A malformed address throws MalformedURLException, which is an IOException, before any
    // connection is opened.
    final URL url = new URL(urlAddr);
    return url.openConnection(NetworkUtils.getProxy());
  }
  
  public static String getUrlContents(final String url) throws IOException {
      // Reads the body with IOUtils' default charset, and closes the stream after.
      InputStream in = NetworkUtils.getUrlConnection(url).getInputStream();
      try {
        return IOUtils.toString(in);
      } finally {
        in.close();
      }
  }
}
