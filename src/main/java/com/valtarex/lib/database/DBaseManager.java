package com.valtarex.lib.database;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

/** DBaseManager
 * This class processes the database requests on the connection it is given.  The queries
 * that are executed stay active under a query handle until a close query request is processed.
 */
public class DBaseManager
{
    static String traceName = "DBaseManager";

    Connection connection; // The connection the requests are run on
    HashMap activeQueries = new HashMap(); // DBaseActiveQuery objects by query handle
    int lastQueryHandle = 0; // Used for creating query handles unique within this manager

    public DBaseManager(Connection connection)
    {
        this.connection = connection;
    }

    /** processRequest
     * This method carries out a request and marks it completed.  When the request fails
     * its error status is 2 (miscellaneous exception).
     */
    public void processRequest(DBaseRequest request)
    {
        try
        {
            // A request type outside 1 to 4 does nothing and still ends completed with the error
            // status it already had.
            switch (request.getRequestType())
            {
            case 1: // execute query request
                executeQuery((DBaseRequestExecuteQuery) request);
                break;
            case 2: // query results request
                queryResults((DBaseRequestQueryResults) request);
                break;
            case 3: // close query request
                closeQuery((DBaseRequestCloseQuery) request);
                break;
            case 4: // execute update request
                executeUpdate((DBaseRequestExecuteUpdate) request);
                break;
            }
        }
        catch (SQLException | ExceptionRequestFailed e)
        {
            Trace.logError(traceName, e.getMessage(), e);
            request.setErrorStatus(2); // miscellaneous exception
        }
        request.setCompleted(true); // success, unless an error status was set
    }

    /**
     * The statement and result set stay open under the new handle until closeQuery. If the query
     * throws, no handle number is taken.
     */
    void executeQuery(DBaseRequestExecuteQuery request) throws SQLException
    {
        Statement statement = connection.createStatement();
        ResultSet resultSet = statement.executeQuery(request.getQuery());
        // Handles start at 1 and are not handed out again after a close.
        int queryHandle = ++lastQueryHandle;
        activeQueries.put(queryHandle, new DBaseActiveQuery(queryHandle, request.getQuery(), statement,
                                                            resultSet, request.getRequestorAddress()));
        request.setQueryHandle(queryHandle);
    }

    /**
     * Reads up to getMaxRows rows from the current cursor position, so repeated requests page
     * through the result. The row limit is tested before next(), so a full page never advances
     * past a row it does not read. A maximum of 0 or less reads no rows.
     */
    void queryResults(DBaseRequestQueryResults request) throws SQLException, ExceptionRequestFailed
    {
        ResultSet resultSet = getActiveQuery(request.getQueryHandle()).getResultSet();
        request.setColumnInfo(resultSet.getMetaData());

        // carry on from where the last results request for this query stopped
        for (int rowCount = 0; rowCount < request.getMaxRows() && resultSet.next(); rowCount++)
        {
            Vector row = new Vector();
            for (int i = 1; i <= request.getColumnCount(); i++)
            {
                // JDBC columns are 1-based. A SQL NULL is stored as null in the row.
                row.add(resultSet.getObject(i));
            }
            request.addRow(row);
        }
    }

    void closeQuery(DBaseRequestCloseQuery request) throws SQLException, ExceptionRequestFailed
    {
        DBaseActiveQuery activeQuery = getActiveQuery(request.getQueryHandle());
        // The handle is removed before closing, so it is gone even if a close below throws.
        activeQueries.remove(request.getQueryHandle());
        activeQuery.getResultSet().close();
        activeQuery.getStatement().close();
    }

    void executeUpdate(DBaseRequestExecuteUpdate request) throws SQLException
    {
        // The statement is closed whether the update succeeds or fails.
        try (Statement statement = connection.createStatement())
        {
            request.setRowsUpdated(statement.executeUpdate(request.getSqlCommand()));
        }
    }

    /**
     * A handle never opened or already closed throws, which processRequest reports as error status
     * 2.
     */
    DBaseActiveQuery getActiveQuery(int queryHandle) throws ExceptionRequestFailed
    {
        DBaseActiveQuery activeQuery = (DBaseActiveQuery) activeQueries.get(queryHandle);
        if (activeQuery == null)
        {
            throw new ExceptionRequestFailed("Query handle not open: " + queryHandle);
        }
        return (activeQuery);
    }
}
