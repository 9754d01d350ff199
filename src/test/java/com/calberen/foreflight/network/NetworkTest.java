package com.calberen.foreflight.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;

import junit.framework.TestCase;

import org.apache.commons.io.IOUtils;

public class NetworkTest extends TestCase {

  public void testProxyUsage() throws IOException {
    URL url = new URL( "http://www.google.com" );
    System.out.println( IOUtils.toString( url.openStream() ) );

    // JVM-wide proxy properties set here stay in effect for later tests in the same JVM.
    System.setProperty( "http.proxyHost", "invalid" );
    System.setProperty( "http.proxyPort", "8080" );

    url = new URL( "http://www.google.com" );
    System.out.println( IOUtils.toString( url.openConnection().getInputStream() ) );
  }

  public void testExplicitProxyUsage() throws IOException {
    // The proxy applies to this one connection only, not to global settings.
    SocketAddress addr = new InetSocketAddress( "proxy.example", 8080 );
    Proxy proxy = new Proxy( Proxy.Type.HTTP, addr );

    URL url = new URL( "http://www.google.com" );
    System.out.println( IOUtils.toString( url.openConnection( proxy ).getInputStream() ) );
  }

}
