package com.valtarex.lib.database;

/** DBaseRequest
 * This is the base class for all database requests.  It defines those things that all request
 * objects have in common.
 */
public class DBaseRequest
{
    private int requestType = 0; // The type of request this is
    // This is a counter used for creating unique request IDs.
    private static int requestIdCounter = 0;
    protected int requestId; // Each request must have a unique ID so we know what is complete
    protected int errorStatus; // Each request must have an error status
    protected boolean completed = false;
    public static int columnsCreated = 0;

    DBaseRequest(int requestType)
    {
        this.requestType = requestType;
        requestId = getNextRequestId();
        errorStatus = 3; // pending
        setCompleted(false);
    }

    /** getRequestType
     * This method returns the request type.
     */
    public int getRequestType()
    {
        return (requestType);
    }
    /** getRequestId
     * This method returns the request ID.
     */
    public int getRequestId()
    {
        return (requestId);
    }
    /** getErrorStatus
     * This method returns the request's error status.
     */
    public int getErrorStatus()
    {
        return (errorStatus);
    }

    /** setErrorStatus
     * This method sets the request's error status
     */
    public void setErrorStatus(int newErrorStatus)
    {
        errorStatus = newErrorStatus;
    }

    public void setCompleted(boolean completed)
    {
        if (completed && errorStatus == 3) // still pending: no error was set
        {
            setErrorStatus(0); // success
        }
        this.completed = completed;
    }
    
    public boolean isCompleted()
    {
        return completed;
    }

    /** getNextRequestId
     * This method returns a unique number each time it is called.  It is used by all
     * request objects as the request ID.
     */
    private static synchronized int getNextRequestId()
    {
        requestIdCounter++;
        return(requestIdCounter-1);
    }

}
