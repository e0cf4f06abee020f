package com.valtarex.lib.database;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

/** This request holds the results of a query: the column information and the rows. */
public class DBaseRequestQueryResults extends DBaseRequest
{
    int queryHandle = 0;  // The handle that was assigned to the query
    int maxRows = 0;

    int currentRow = 0;
	Vector rows = new Vector(); // Vector of vectors representing entire table. It is (rows)x(columns)
	Vector columns = new Vector(); // One Element is one column defained by ColumnInfo class

    public DBaseRequestQueryResults(int queryHandle, int maxRows)
    {
        super(2); // query results request
        this.queryHandle = queryHandle;
        this.maxRows = maxRows;
    }

    public int getQueryHandle()
    {
        return (queryHandle);
    }

    /** getMaxRows
     * Returns the maximum number of rows to return.
     */
    public int getMaxRows()
    {
        return(maxRows);
    }
    
    /**
     * It fills the columns vector.
     *
     * @param metadata - Query metadata returned by a database query. It contains table meta data.
     * @see ColumnInfo
     */
    public void setColumnInfo(ResultSetMetaData metadata)
    {
        try
        {
            int cols = metadata.getColumnCount();

            for (int i = 1; i <= cols; i++)
            {
                String cLabel = metadata.getColumnLabel(i);
                String cTypeName = metadata.getColumnTypeName(i);
                int cType = metadata.getColumnType(i);

                ColumnInfo columnInfo = new ColumnInfo(this, i, cType, cTypeName, cLabel);
                columns.add(columnInfo);
            }
        }
        catch (SQLException e)
        {
            Trace.logError(decodeText(""), decodeText("")+e.getMessage());
            setErrorStatus(2); // miscellaneous exception
        }
    }

    /**
     * Adds rows to table. While the query is runnig the rows are read.
     * Rows are represented by a vector of columns. One column is represented by the Java.lang wrapper object
     * String, Integer, Boolean, etc.
     *
     * @param row Vector of columns.
     */
    public void addRow(Vector row)
    {
        rows.add(row);
    }

    /**
     * To obtain the number of columns of the table.
     *
     * @return Number of columns of the table.
     */
    public int getColumnCount()
    {
        return columns.size();
    }

    /**
     * To obtain the number of rows of the table.
     *
     * @return Number of rows of the table.
     */
    public int getRowCount()
    {
        return rows.size();
    }

    /**
     * To obtain an column label name using a position.
     *
     * @param columnIndex column position, first column has index 1.
     * @return Column label as String representation
     * @throws ExceptionRequestFailed
     */
    public String getColumnLabel(int columnIndex) throws ExceptionRequestFailed
    {
    	for (int i = 0; i < columns.size(); i++)
    	{
    		ColumnInfo columnInfo = (ColumnInfo) columns.elementAt(i);
    		if (columnInfo.getColumnIndex() == columnIndex)
    		{
    			return (columnInfo.getColumnLabel());
    		}
    	}
        Trace.logError(decodeText(""), decodeText(""));
        throw new ExceptionRequestFailed();
    }

    /**
     * To obtain an index position using label name using label name.
     *
     * @param columnLabel label name.
     * @return Index of column with label name columnLabel.
     * @throws ExceptionRequestFailed
     */
    public int getColumnIndex(String columnLabel) throws ExceptionRequestFailed
    {
    	for (int i = 0; i < columns.size(); i++)
    	{
    		ColumnInfo columnInfo = (ColumnInfo) columns.elementAt(i);
    		if (columnLabel.equalsIgnoreCase(columnInfo.getColumnLabel()))
    		{
    			return (columnInfo.getColumnIndex());
    		}
    	}
        Trace.logError(decodeText(""), decodeText(""));
        throw new ExceptionRequestFailed();
    }

    /**
     * To obtain a type name of a column.
     *
     * @param columnIndex position of a column.
     * @return Type name of a column.
     * @throws ExceptionRequestFailed
     */
    public String getColumnType(int columnIndex) throws ExceptionRequestFailed
    {
    	for (int i = 0; i < columns.size(); i++)
    	{
    		ColumnInfo columnInfo = (ColumnInfo) columns.elementAt(i);
    		if (columnInfo.getColumnIndex() == columnIndex)
    		{
    			return (columnInfo.getColumnTypeName());
    		}
    	}
        Trace.logError(decodeText(""), decodeText(""));
        throw new ExceptionRequestFailed();
    }

    /**
     * To obtain a type name of a column.
     *
     * @param columnName name of a column.
     * @return Type of a column.
     * @throws ExceptionRequestFailed
     */
    public String getColumnType(String columnName) throws ExceptionRequestFailed
    {
    	for (int i = 0; i < columns.size(); i++)
    	{
    		ColumnInfo columnInfo = (ColumnInfo) columns.elementAt(i);
    		if (columnName.equalsIgnoreCase(columnInfo.getColumnLabel()))
    		{
    			return (columnInfo.getColumnTypeName());
    		}
    	}
        Trace.logError(decodeText(""), decodeText(""));
        throw new ExceptionRequestFailed();
    }

    /**
     * Moves the cursor to the next row on the table.  To obtain the data
     * on each row these methods must be called **before** the first getXXX method is called.
     *
     * @return true if the next row is valid, false if there are no more rows.
     */
    public boolean nextRow()
    {
        if (rows.size()==0)
        {
            return (false);
        }
        else
        {
            if (currentRow >= rows.size())
            {
                return (false);
            }
            else
            {
                currentRow++;
                return (true);
            }
        }
    }

    /**
     * To obtain a String value from the current row with a column Index.
     *
     * @param columnIndex strarting at 1, the position of a column.
     * @return the column value.
     * @throws ExceptionRequestFailed if the value is SQL NULL.
     */
    public String getString(int columnIndex) throws ExceptionRequestFailed
    {
		Object value = ((Vector) rows.elementAt(currentRow -1)).elementAt(columnIndex-1);
        if (value == null)
        {
            throw new ExceptionRequestFailed(decodeText(""));
        }
        else
        {
            return (value.toString());
        }
    }

    /**
     * To obtain a String value from the current row with a column Index.
     *
     * @param columnIndex strarting at 1, the position of a column.
     * @param defaultValue Returned if the value is SQL NULL.
     * @return the column value; if the value is SQL NULL, defaultValue is returned.
     * @throws ExceptionRequestFailed
     */
    public String getString(int columnIndex, String defaultValue)
                            throws ExceptionRequestFailed
    {
        try
        {
			Object value = ((Vector) rows.elementAt(currentRow -1)).elementAt(columnIndex-1);
            if(value == null)
            {
                return (defaultValue);
            }
            else
            {
                return (value.toString());
            }
        }
        catch (Exception e)
        {
            Trace.logError(decodeText(""), e.getMessage());
            throw new ExceptionRequestFailed();
        }
    }

    /**
     * To obtain a String value from the current row with a column name.
     *
     * @param columnName name of a field in the database.
     * @return the column value.
     * @throws ExceptionRequestFailed if the value is SQL NULL.
     */
    public String getString(String columnName) throws ExceptionRequestFailed
    {
        return (getString(getColumnIndex(columnName)));
    }

    /**
     * To obtain a String value from the current row with a column name.
     *
     * @param columnName name of a field in the database.
     * @param defaultValue Returned if the value is SQL NULL.
     * @return the column value; if the value is SQL NULL, defaultValue is returned.
     * @throws ExceptionRequestFailed
     */
    public String getString(String columnName, String defaultValue)
                            throws ExceptionRequestFailed
    {
        return (getString(getColumnIndex(columnName), defaultValue));
    }

    /**
     * To obtain a int value from the current row with a column Index.
     *
     * @param columnIndex starting at 1, the position of a column.
     * @return Integer value of a column with name; if the value is SQL NULL, 0 is returned.
     * @throws ExceptionRequestFailed
     */
    public int getInt(int columnIndex) throws ExceptionRequestFailed
    {
        Integer value = getInteger(columnIndex);
        if(value==null)
        {
            return (0);
        }
        else
        {
            return (value.intValue());
        }
    }

    /**
     * To obtain a int value from the current row with a column name.
     *
     * @param columnName name of the field.
     * @return Integer value of a column with name; if the value is SQL NULL, 0 is returned.
     * @throws ExceptionRequestFailed
     */
    public int getInt(String columnName) throws ExceptionRequestFailed
    {
        return (getInt(getColumnIndex(columnName)));
    }

    /**
     * To obtain an Integer value from the current row with a column Index.
     *
     * @param columnIndex strarting at 1, the position of a column.
     * @return Integer value of a column; if the value is SQL NULL, null is returned.
     * @throws ExceptionRequestFailed
     */
    public Integer getInteger(int columnIndex) throws ExceptionRequestFailed
    {
        try
        {
            // this should be changed
			return ((Integer) ((Vector) rows.elementAt(currentRow - 1)).elementAt(columnIndex-1));
        }
        catch (Exception e)
        {
            Trace.logError(decodeText(""), e.getMessage(), e);
            throw new ExceptionRequestFailed(e);
        }
    }

    /**
     * To obtain an Integer value from the current row with the column name.
     *
     * @param columnName name of the field.
     * @return Integer value of a column with name; if the value is SQL NULL, null is returned.
     * @throws ExceptionRequestFailed
     */

    public Integer getInteger(String columnName) throws ExceptionRequestFailed
    {
        return (getInteger(getColumnIndex(columnName)));
    }
    
    private static String decodeText(String text)
    {
        char ch[] = text.toCharArray();
        switch(0)
        {
        default:
            for(int i = 0; i < ch.length; i++)
            {
                switch(i % 5)
                {
                case 0: // '\0'
                    ch[i] ^= 0x6a;
                    break;

                case 1: // '\001'
                    ch[i] ^= 0x18;
                    break;

                case 2: // '\002'
                    ch[i] ^= 0x55;
                    break;

                case 3: // '\003'
                    ch[i] ^= 0xd;
                    break;

                case 4: // '\004'
                    ch[i] ^= 0x2b;
                    break;
                default:
                }
            }

        }
        return new String(ch);
    }

}
