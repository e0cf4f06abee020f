/*
 * Carries an SQL command and requester address as a request of type 4; rowsUpdated stays -1 until
 * setRowsUpdated records the count, so -1 means no count was stored.
 */
package com.valtarex.lib.database;

public class DBaseRequestExecuteUpdate extends DBaseRequest
{
    String sqlCommand; // The SQL command
    int rowsUpdated = -1; // How many rows were updated
    String requestorAddress;
    
    public DBaseRequestExecuteUpdate(String requestorAddress, String sqlCommand)
    {
        super(4); // execute update request
        this.requestorAddress = requestorAddress;
        this.sqlCommand = sqlCommand;
    }

    public String getSqlCommand()
    {
        return sqlCommand;
    }

    public int getRowsUpdated()
    {
        return rowsUpdated;
    }

    public void setRowsUpdated(int rowsUpdated)
    {
        this.rowsUpdated = rowsUpdated;
    }
    
    public String getRequestorAddress()
    {
        return requestorAddress;
    }
}
