/*
 * Carries the handle of an open query to be closed, as a request of type 3.
 */
package com.valtarex.lib.database;

public class DBaseRequestCloseQuery extends DBaseRequest
{
    int queryHandle = -1;
    
    public DBaseRequestCloseQuery(int queryHandle)
    {
        super(3); // close query request
        this.queryHandle = queryHandle;
    }

    public int getQueryHandle()
    {
        return queryHandle;
    }
    
}
