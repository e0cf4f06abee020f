/*
 * Tests the table definition and two DatabaseUtilities methods: how default values are formatted
 * as SQL literals, how verifyTableDefinition compares a definition with a live H2 table, and
 * whether insert closes the statement it creates. The insert test wraps the H2 connection in a
 * dynamic proxy that forwards every call and records each Statement returned, so it can count and
 * inspect them afterwards.
 */
package com.valtarex.lib.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class DatabaseUtilitiesTest
{
    @Test
    void tableDefinitionFormatsDefaults()
    {
        DefaultTableDefinition tDef = new DefaultTableDefinition("ITEMS");
        // The true flag makes this column the primary key, reported as index 0.
        tDef.addColumn("ID", "INTEGER", 1, true);
        tDef.addColumn("NAME", "CHARACTER VARYING", "widget");
        tDef.addColumn("NOTE", "CHARACTER VARYING", "it's");

        assertEquals(3, tDef.getColumnCount());
        assertEquals(0, tDef.getPrimaryKeyColumn());
        assertEquals("1", tDef.getFormattedDefaultValueAt(0));
        assertEquals("'widget'", tDef.getFormattedDefaultValueAt(1));
        // Numbers are written as they are, while strings are quoted and an embedded single quote
        // is doubled, so it's becomes 'it''s'.
        assertEquals("'it''s'", tDef.getFormattedDefaultValueAt(2));
    }

    @Test
    void verifyTableDefinitionComparesTableAndColumnTypes() throws Exception
    {
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:"))
        {
            connection.createStatement().execute("CREATE TABLE ITEMS (ID INTEGER PRIMARY KEY, NAME VARCHAR(20))");
            DefaultTableDefinition tDef = new DefaultTableDefinition("ITEMS");
            tDef.addColumn("ID", "INTEGER", null, true);
            tDef.addColumn("NAME", "CHARACTER VARYING", null);
            assertEquals(0, DatabaseUtilities.verifyTableDefinition(connection, tDef));

            DefaultTableDefinition otherType = new DefaultTableDefinition("ITEMS");
            otherType.addColumn("ID", "INTEGER", null, true);
            otherType.addColumn("NAME", "INTEGER", null);
            // This is the same table, but NAME is declared INTEGER while the database holds a
            // character column, and the test expects 99 instead of 0.
            assertEquals(99, DatabaseUtilities.verifyTableDefinition(connection, otherType));

            // the create table statement fails, so the table is not reported as created
            assertThrows(ExceptionRequestFailed.class,
                         () -> DatabaseUtilities.verifyTableDefinition(connection, new DefaultTableDefinition("MISSING")));
        }
    }

    @Test
    void insertClosesItsStatement() throws Exception
    {
        try (Connection h2 = DriverManager.getConnection("jdbc:h2:mem:"))
        {
            h2.createStatement().execute("CREATE TABLE ITEMS (ID INTEGER)");
            List<Statement> statements = new ArrayList<>();
            Connection connection = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, (proxy, method, args) ->
                {
                    // Every Connection call goes to the real connection, and any result that is a
                    // Statement, prepared ones included, is recorded before being returned.
                    Object result = method.invoke(h2, args);
                    if (result instanceof Statement)
                    {
                        statements.add((Statement) result);
                    }
                    return result;
                });
            try
            {
                DatabaseUtilities.insert(connection, "ITEMS", new String[] {"ID"}, new String[] {"1"});
            }
            catch (ExceptionRequestFailed e)
            {
                // closed whether the insert succeeds or fails
            }
            // Exactly one statement is expected for the insert, and it must be closed by the time
            // insert has finished.
            assertEquals(1, statements.size());
            assertTrue(statements.get(0).isClosed());
        }
    }
}
