package com.valtarex.lib.database;

import java.sql.ResultSet;
import java.sql.Statement;

/** DBaseActiveQuery is only shorthand for an active query as an object.  Rather than
 * keeping in a hash map several related pieces of information, this class defines an
 * object to store it all together as a group.
 */
class DBaseActiveQuery
{
    int queryHandle = 0;
    String queryString;  // The actual query as a string
    Statement statement; // The active statement
    ResultSet resultSet = null; // The result set for this query

    String requestorAddress;  // who requested the query

    public DBaseActiveQuery(int queryHandle, String queryString, Statement statement, ResultSet resultSet, String requestorAddress)
    {
        this.queryString = queryString;
        this.statement = statement;
        this.resultSet = resultSet;
        this.queryHandle = queryHandle;
        this.requestorAddress = requestorAddress;

    }

    public int getQueryHandle()
    {
        return queryHandle;
    }

    public String getRequestorAddress()
    {
        return requestorAddress;
    }

    public String getQueryString()
    {
        return queryString;
    }

    public ResultSet getResultSet()
    {
        return resultSet;
    }

    public Statement getStatement()
    {
        return statement;
    }
}
