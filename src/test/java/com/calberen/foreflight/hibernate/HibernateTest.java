/*
 * Smoke test that opens the bundled database read-only, runs a raw SQL query and shuts everything
 * down; it passes as long as nothing throws.
 */
package com.calberen.foreflight.hibernate;

import java.sql.SQLException;

import junit.framework.TestCase;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class HibernateTest extends TestCase {

    public void testSearch() throws HibernateException, SQLException {
        // The one-argument overload opens the database read-only, at a path relative to the
        // working directory.
        HibernateUtils.setupSession("foreflight_data/foreflight");
        Session session = HibernateUtils.getSession();
        HibernateUtils.getColumnFromDirectSql(session, "Select distinct state from airport");
        HibernateUtils.closeAllSessions();
    }
}
