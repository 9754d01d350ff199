/*
 * Exercises DelimitedReader: one test prints two columns from a file on disk, and the other checks
 * trailing empty fields and a last line that has no newline. In both tests, values are looked up
 * by header names taken from the first line.
 */
package com.calberen.foreflight.hibernate;

import com.calberen.foreflight.util.parser.DelimitedReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import junit.framework.TestCase;

public class DelimitedParserTest extends TestCase {
  public void testLoadData() throws IOException {
    // The relative path resolves against the working directory, so the test must run from the
    // project root.
    File file = new File("foreflight_data/input/NfdcFacilities.xls");
    FileInputStream in = new FileInputStream(file);
    DelimitedReader reader = new DelimitedReader(in, true);
    try {
      while (reader.next()) {
        System.out.println(reader.getValue("ARPLongitudeS") + " " + reader.getValue("LocationID"));
      }
    } finally {
      in.close();
    }
  }

  /**
   * Trailing empty fields still answer their headers, and a last record without a newline is read.
   */
  public void testEmptyLastFieldsAndNoFinalNewline() throws IOException {
    // Header Type, City, State. Row one is AIRPORT with two empty fields; row two is AIRPORT,
    // NORFOLK, VA with no final newline.
    DelimitedReader reader = new DelimitedReader(new ByteArrayInputStream("Type\tCity\tState\nAIRPORT\t\t\nAIRPORT\tNORFOLK\tVA".getBytes()), true);
    assertTrue(reader.next());
    // The empty third field still maps to State as "" rather than being absent.
    assertEquals("", reader.getValue("State"));
    assertTrue(reader.next());
    assertEquals("VA", reader.getValue("State"));
    assertFalse(reader.next());
  }
}
