package com.valtarex.lib.database;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import org.junit.jupiter.api.Test;

class DatabaseUtilitiesTest
{
    @Test
    void tableDefinitionFormatsDefaults()
    {
        DefaultTableDefinition tDef = new DefaultTableDefinition("ITEMS");
        tDef.addColumn("ID", "INTEGER", 1, true);
        tDef.addColumn("NAME", "CHARACTER VARYING", "widget");
        tDef.addColumn("NOTE", "CHARACTER VARYING", "it's");

        assertEquals(3, tDef.getColumnCount());
        assertEquals(0, tDef.getPrimaryKeyColumn());
        assertEquals("1", tDef.getFormattedDefaultValueAt(0));
        assertEquals("'widget'", tDef.getFormattedDefaultValueAt(1));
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
            assertEquals(99, DatabaseUtilities.verifyTableDefinition(connection, otherType));

            assertEquals(1, DatabaseUtilities.verifyTableDefinition(connection, new DefaultTableDefinition("MISSING")));
        }
    }
}
