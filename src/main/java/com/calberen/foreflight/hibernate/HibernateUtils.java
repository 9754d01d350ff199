/*
 * Holds process-wide Hibernate state for a file-based HSQLDB database in static fields shared by
 * every caller. setupSession builds the Configuration and SessionFactory, getSession opens
 * sessions from that factory and records each one, and closeAllSessions shuts the database down
 * and closes every recorded session. getConfiguration and the lazy fallback in getSession depend
 * on setupSession having run. getColumnFromDirectSql bypasses the mapping and runs raw SQL on a
 * session's JDBC connection.
 */
package com.calberen.foreflight.hibernate;

import com.calberen.foreflight.application.Application;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.Runway;
import com.calberen.foreflight.util.WorkbenchUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.cfg.Configuration;

public class HibernateUtils {
    private static SessionFactory sessionFactory;
    private static Configuration configuration;
    private static Session session;

    /**
     * Every session returned by getSession is appended here so closeAllSessions can close it;
     * callers are not expected to close their own.
     */
    private static List<Session> sessionsList = new ArrayList<Session>();

    public static final String NM_DISTANCE_ALIAS = "NM_DISTANCE";

    public static void setupSession(String absolutePathToDB) throws HibernateException {
        setupSession(absolutePathToDB, true);
    }

    public static void setupSession(String absolutePathToDB, boolean readOnly) throws HibernateException {
        if (session == null) {
            try {
                // Example: path "foreflight_data/foreflight" with readOnly true gives
                // "jdbc:hsqldb:file:foreflight_data/foreflight;readonly=true".
                String dbUrl = "jdbc:hsqldb:file:" + absolutePathToDB;
                if (readOnly) {
                    dbUrl += ";readonly=true";
                }
                // Only Airport and Runway are mapped, and autocommit is on, so writes are not
                // grouped into explicit transactions here.
                configuration = new AnnotationConfiguration()
                        .addPackage("foreflight")
                        .addAnnotatedClass(Airport.class)
                        .addAnnotatedClass(Runway.class)
                .setProperty("hibernate.dialect", "org.hibernate.dialect.HSQLDialect")
                .setProperty("hibernate.connection.driver_class", "org.hsqldb.jdbcDriver")
                .setProperty("hibernate.connection.url", dbUrl)
                .setProperty("hibernate.connection.username", "sa")
                .setProperty("hibernate.connection.autocommit", "true")
                .setProperty("hibernate.connection.password", "");

                sessionFactory = configuration.buildSessionFactory();
            }
            catch (Throwable ex) {
                // Any failure while building the factory surfaces as an Error, which callers
                // catching only Exception will not catch.
                throw new ExceptionInInitializerError(ex);
            }
        }
    }

    public static Session getSession() {
        if (sessionFactory == null) {
            // Without prior setup, falls back to the plugin's bundled data path, opened read-only
            // by the one-argument overload.
            setupSession(WorkbenchUtils.getAbsolutePathRelativeToPlugin(Application.FOREFLIGHT_DATA_RELATIVE_PATH));
            if (sessionFactory == null) {
                throw new RuntimeException("Must setupSession( ... ) first!");
            }
        }
        // Opens a new session on every call rather than reusing one.
        Session newSess = sessionFactory.openSession();
        sessionsList.add(newSess);
        return newSess;
    }

    public static void closeAllSessions() {
        if(sessionFactory==null) {
            return;
        }
        //Shut the database down so it is closed cleanly
        try {
            // Sends HSQLDB's shutdown command through a freshly opened session, which is itself
            // recorded and closed in the loop below. A failure here is only printed, so the
            // sessions are still closed.
            getSession().connection().createStatement().execute("shutdown");
        } catch (Exception e) {
            System.out.println("Unable to properly close db session: "+e.getMessage());
        }

        Iterator<Session> iter = sessionsList.iterator();
        while (iter.hasNext()) {
            Session thisSession = iter.next();
            thisSession.close();
        }
    }

    /**
     * Returns the first column of each row as a string, in result order; a query with no rows
     * gives an empty list. The statement is closed even if the query throws.
     */
    public static final List<String> getColumnFromDirectSql(Session session, String sql) throws HibernateException, SQLException {
        List<String> toRet = new ArrayList<String>();
        Statement ps = session.connection().createStatement();
        try {
            ResultSet set = ps.executeQuery(sql);
            while (set.next()) {
                toRet.add(set.getString(1));
            }
        } finally {
            // Closing the statement closes its result set too.
            ps.close();
        }
        return toRet;
    }

    /**
     * Exposes the same Configuration used to build the factory, for tools such as SchemaExport
     * that need the mapping.
     */
    public static Configuration getConfiguration() {
        if (configuration == null) {
            throw new RuntimeException("Must setupSession( ... ) first!");
        }
        return configuration;
    }
}
