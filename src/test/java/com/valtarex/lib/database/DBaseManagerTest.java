/*
 * Tests DBaseManager against a fresh three-row H2 table in which the third row's name is null.
 * Each test sends requests through processRequest and then reads completion, error status and the
 * filled-in rows or counts from the request objects. The two helpers run a query and fetch one
 * page of its results.
 */
package com.valtarex.lib.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtarex.lib.exceptions.ExceptionRequestFailed;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DBaseManagerTest
{
    Connection connection;
    DBaseManager manager;

    @BeforeEach
    void fillTable() throws Exception
    {
        // An unnamed in-memory H2 database belongs to this connection alone, so every test starts
        // from the same three rows.
        connection = DriverManager.getConnection("jdbc:h2:mem:");
        connection.createStatement().execute("CREATE TABLE ITEMS (ID INTEGER, NAME VARCHAR(20))");
        PreparedStatement insert = connection.prepareStatement("INSERT INTO ITEMS VALUES (?, ?)");
        String[] names = {"bolt", "nut", null};
        for (int i = 0; i < names.length; i++)
        {
            insert.setInt(1, i + 1);
            insert.setString(2, names[i]);
            insert.executeUpdate();
        }
        manager = new DBaseManager(connection);
    }

    @AfterEach
    void closeConnection() throws Exception
    {
        connection.close();
    }

    int executeQuery(String query)
    {
        DBaseRequestExecuteQuery request = new DBaseRequestExecuteQuery("test", query);
        manager.processRequest(request);
        // Checked here so that a failing query stops the test before its handle is used.
        assertTrue(request.isCompleted());
        assertEquals(0, request.getErrorStatus());
        return request.getQueryHandle();
    }

    DBaseRequestQueryResults queryResults(int queryHandle, int maxRows)
    {
        DBaseRequestQueryResults results = new DBaseRequestQueryResults(queryHandle, maxRows);
        manager.processRequest(results);
        assertTrue(results.isCompleted());
        return results;
    }

    @Test
    void queryRowsAreReadByIndexAndName() throws Exception
    {
        // Ten exceeds the three rows, so one request returns them all.
        DBaseRequestQueryResults results = queryResults(executeQuery("SELECT ID, NAME FROM ITEMS ORDER BY ID"), 10);
        assertEquals(0, results.getErrorStatus());
        assertEquals(2, results.getColumnCount());
        assertEquals(3, results.getRowCount());

        assertTrue(results.nextRow());
        assertEquals(1, results.getInt(1));
        // Columns can be read by 1-based index or by name, and the lower-case name here still
        // finds the NAME column.
        assertEquals("bolt", results.getString("name"));
        assertTrue(results.nextRow());
        assertEquals(Integer.valueOf(2), results.getInteger("ID"));
        assertEquals("nut", results.getString(2));
        assertTrue(results.nextRow());
        assertFalse(results.nextRow());
    }

    @Test
    void resultsAreFetchedInPages() throws Exception
    {
        int queryHandle = executeQuery("SELECT ID FROM ITEMS ORDER BY ID");
        DBaseRequestQueryResults first = queryResults(queryHandle, 2);
        // The result set stays open between requests, so the second page resumes after row 2. Of
        // three rows, the first request takes 2 and the second takes the remaining 1, whose ID is
        // 3.
        DBaseRequestQueryResults second = queryResults(queryHandle, 2);
        assertEquals(2, first.getRowCount());
        assertEquals(1, second.getRowCount());
        assertTrue(second.nextRow());
        assertEquals(3, second.getInt(1));
    }

    @Test
    void closedQueryHandleFailsResultsRequest()
    {
        int queryHandle = executeQuery("SELECT ID FROM ITEMS");
        DBaseRequestCloseQuery close = new DBaseRequestCloseQuery(queryHandle);
        manager.processRequest(close);
        assertTrue(close.isCompleted());
        assertEquals(0, close.getErrorStatus());
        // Closing removes the handle from the manager, so this later results request fails the
        // handle lookup and ends with status 2.
        assertEquals(2, queryResults(queryHandle, 10).getErrorStatus());
    }

    @Test
    void updateReportsRowsChanged()
    {
        DBaseRequestExecuteUpdate update = new DBaseRequestExecuteUpdate("test", "UPDATE ITEMS SET NAME = 'x' WHERE ID < 3");
        manager.processRequest(update);
        assertTrue(update.isCompleted());
        assertEquals(0, update.getErrorStatus());
        // IDs 1 and 2 satisfy ID < 3, so two rows change.
        assertEquals(2, update.getRowsUpdated());
    }

    @Test
    void nullValuesAndUnknownColumns() throws Exception
    {
        DBaseRequestQueryResults results = queryResults(executeQuery("SELECT NAME FROM ITEMS WHERE ID = 3"), 10);
        assertTrue(results.nextRow());
        // Row 3 has a null NAME. The two-argument form returns the given default, while the
        // one-argument form throws, as it also does for a column the query did not select.
        assertEquals("none", results.getString("NAME", "none"));
        assertThrows(ExceptionRequestFailed.class, () -> results.getString("NAME"));
        assertThrows(ExceptionRequestFailed.class, () -> results.getString("PRICE"));
    }

    @Test
    void badSqlEndsWithMiscellaneousError()
    {
        DBaseRequestExecuteQuery query = new DBaseRequestExecuteQuery("test", "SELECT NOTHING FROM NOWHERE");
        DBaseRequestExecuteUpdate update = new DBaseRequestExecuteUpdate("test", "UPDATE NOWHERE SET X = 1");
        assertFalse(query.isCompleted());
        assertEquals(3, query.getErrorStatus()); // pending
        // Both commands fail inside the database, and processRequest turns each SQL error into
        // status 2 yet still marks the request completed.
        manager.processRequest(query);
        manager.processRequest(update);
        assertTrue(query.isCompleted());
        assertEquals(2, query.getErrorStatus());
        assertTrue(update.isCompleted());
        assertEquals(2, update.getErrorStatus());
    }
}
