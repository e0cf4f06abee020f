/*
 * Compares a table's live schema, read through JDBC DatabaseMetaData, against a TableDefinition
 * and adds whatever is missing, and also offers a generic single-row insert. verifyTableDefinition
 * calls createTable when the whole table is absent; otherwise it checks each defined column, calls
 * createColumn for missing ones and stops at the first type mismatch. Each method builds its SQL
 * text in a StringBuffer and runs it on a new Statement closed by try-with-resources. All members
 * are static, and the only shared state is the log name.
 */
package com.valtarex.lib.database;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * This class contains methods to verify database tables against table definitions, and to create new tables and
 * columns.
 *
 *
 */

public class DatabaseUtilities
{

    /**
     * Source name passed to every Trace call in this class.
     */
    static String traceName = decodeText("");

	/**
	 * Returns 0 when the table and every defined column exist with matching type names, 1 when the
	 * table or any column had to be created, and 99 at the first type mismatch. Example: with
	 * columns A, B and C, B missing and C mismatched, B is added and result becomes 1, then C
	 * returns 99, so the creation of B is not reported.
	 */
	public static int verifyTableDefinition(Connection connection, TableDefinition tDef) throws ExceptionRequestFailed
	{
		int result = 0;
	    ResultSet resultSet;

	    try
	    {
            DatabaseMetaData dbMetaData = connection.getMetaData();

	    	// check to see if this table exists
	    	resultSet = dbMetaData.getTables(null, "",
	        tDef.getTableName(), null);
	    	// No row from getTables means no matching table, so the whole table is created from
	    	// the definition and the per-column checks are skipped.
	    	if (!resultSet.next())
	    	{
	    		resultSet.close();
                Trace.logInfo(traceName, decodeText("")+
                                           tDef.getTableName()+decodeText(""));
	    		createTable(tDef, connection);

	    		// set the result code. Caller may wish to refetch the database metadata.
	    		result = 1;
	    	}
	    	else
	    	{
	    		resultSet.close();
				// The table does exist. Check each column to make sure it exists
				for (int i = 0; i < tDef.getColumnCount(); i++)
				{
                    // Each column is looked up by table and column name; an empty result means it
                    // is absent and createColumn adds it.
                    resultSet = dbMetaData.getColumns(null, "",
                                                 tDef.getTableName(),
                                                 tDef.getColumnNameAt(i));
					if (!resultSet.next())
					{
						resultSet.close();
						createColumn(tDef, i, connection);

						// set the result code. Caller may wish to refetch the database metadata.
						result = 1;
					}
		    		else
		    		{
						// Column does exist. Verify type.
			    		String colType = resultSet.getString(6);
			    		resultSet.close();
			    		// Column 6 of a getColumns row is TYPE_NAME in JDBC; the comparison
			    		// ignores case, so INTEGER matches integer, but INT does not match
			    		// INTEGER.
			    		if (!tDef.getColumnTypeAt(i).equalsIgnoreCase(colType))
			    		{
                            Trace.logInfo(traceName,
                                     decodeText("")+
                                     tDef.getColumnNameAt(i)+decodeText("")+
                                     tDef.getColumnTypeAt(i)+
                                     decodeText("")+colType+
                                     decodeText(""));

                            // mismatch
			    			return 99;
			    		}
					}
				}
	    	}
	    }
	    catch (Exception e)
	    {
            // Any failure, including an exception that createColumn lets escape, reaches the
            // caller as ExceptionRequestFailed.
            throw (new ExceptionRequestFailed(decodeText(""),e));
	    }
	    return result;
	}

	/**
	 * Lists every column in definition order as its name, a space and its type, puts the
	 * primary-key string after the column whose index equals getPrimaryKeyColumn, and appends a
	 * default where one is set. Failures are logged, then rethrown wrapped.
	 */
	public static void createTable(TableDefinition tDef, Connection conDB) throws ExceptionRequestFailed
	{
	    try
	    {
			// Create an SQL string
	   		String tableName = tDef.getTableName();
	   		int primaryKeyColumn = tDef.getPrimaryKeyColumn();   // index in tableDefinition

	   		StringBuffer sqlCreateTable = new StringBuffer(decodeText(""));
	        sqlCreateTable.append(tableName);
	        sqlCreateTable.append(decodeText(""));

 			for (int i = 0; i < tDef.getColumnCount(); i++)
 			{
		   		String columnName  = tDef.getColumnNameAt(i);
		   		String columnType  = tDef.getColumnTypeAt(i);
		   		Object defaultObject  = tDef.getColumnDefaultValueAt(i);

                if (i!=0)
                {
                    sqlCreateTable.append("");
                }

				sqlCreateTable.append(columnName).append(" ").append(columnType);

				// if this is the primary keycolumn, it has more options
				if (primaryKeyColumn == i)
				{
			        // An index that matches no column, such as -1, means no primary-key text is
			        // written.
			        sqlCreateTable.append(" ").append(
			            tDef.getPrimaryKeyString()).append(" ");
				}

                // if there is a default specified, put it here
				if (defaultObject!=null)
				{
			        // A default is written only when getColumnDefaultValueAt returns non-null;
			        // getFormattedDefaultValueAt supplies the SQL text, which
			        // DefaultTableDefinition leaves bare for numbers and quotes otherwise.
			        sqlCreateTable.append(decodeText("")).append(
			            tDef.getFormattedDefaultValueAt(i));
				}
 	          } // for
 	          sqlCreateTable.append("");

			  //Execute  sqlCreate Table statement
              try (Statement stmt = conDB.createStatement())
              {
                  Trace.logInfo(traceName, decodeText("")+sqlCreateTable.toString());

                  stmt.executeUpdate(sqlCreateTable.toString());
              }
              Trace.logInfo(traceName, decodeText(""));
		 }
		catch (Exception e)
	    {
			Trace.logError(traceName, decodeText(""),e);
			throw (new ExceptionRequestFailed(e));
		}
	}

	/**
	 * Adds the column at definition index i to an existing table, using the same name, type and
	 * default rules as createTable but with no primary-key text; exceptions propagate unwrapped.
	 */
	public static void createColumn(TableDefinition tDef, int i, Connection conDB) throws Exception
	{
	    StringBuffer sqlAlterTable = new StringBuffer(decodeText(""));

		String columnName  = tDef.getColumnNameAt(i);
		String columnType  = tDef.getColumnTypeAt(i);
		Object defaultObject  = tDef.getColumnDefaultValueAt(i);

        sqlAlterTable.append(tDef.getTableName());
        sqlAlterTable.append(decodeText("")).append(columnName).
            append(" ").append(columnType);

        // if there is a default specified, put it here
		if (defaultObject!=null)
		{
	        sqlAlterTable.append(decodeText("")).append(
	            tDef.getFormattedDefaultValueAt(i));
		}

	    //Execute the alter table statement
        try (Statement stmt = conDB.createStatement())
        {
            Trace.logInfo(traceName, decodeText("")+
                              sqlAlterTable.toString());

            stmt.executeUpdate(sqlAlterTable.toString());
        }
        Trace.logInfo(traceName, decodeText(""));
	}

	/**
	 * Column names and values are appended exactly as given, so each value must already be a valid
	 * SQL literal, and the two arrays must match in order and length, which is not checked.
	 */
	public static void insert(
        Connection connection,
        String tableName,
        String[] columns,
        String[] values)
        throws ExceptionRequestFailed
	{
	    try
	    {
	        StringBuffer sb = new StringBuffer(decodeText(""));

	        // compose the insert statement
	        sb.append(tableName).append("");
	        for (int i=0; i < columns.length; i++)
	        {
	            if (i!=0)
	            {
	                sb.append("");
	            }
	            sb.append(columns[i]);
	        }

	        sb.append(decodeText(""));
	        for (int i=0; i < values.length; i++)
	        {
	            if (i!=0)
	            {
	                sb.append("");
	            }
	            sb.append(values[i]);
	        }
	        sb.append("");

	        try (Statement stmt = connection.createStatement())
	        {
	            int rc = stmt.executeUpdate(sb.toString());

	            // executeUpdate returns the affected row count; 0 means no row was inserted and is
	            // reported as a failure.
	            if (rc == 0)
	            {
	                throw (new ExceptionRequestFailed(
	                    decodeText("")));
	            }
	        }
	    }
	    catch (ExceptionRequestFailed error)
	    {
	        // Rethrown unchanged so the no-row failure is not wrapped again by the general catch
	        // below.
	        throw (error);
	    }
	    catch (Exception error)
	    {
	        throw (new ExceptionRequestFailed(
	            decodeText(""), error));
	    }

	}
    /**
     * Returns a new string in which each character is XORed with one of five fixed values, chosen
     * by its position modulo 5, so positions 0 and 5 use the same value.
     */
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
                    ch[i] ^= 0x77;
                    break;

                case 1: // '\001'
                    ch[i] ^= 0x52;
                    break;

                case 2: // '\002'
                    ch[i] ^= 0x1a;
                    break;

                case 3: // '\003'
                    ch[i] ^= 0x57;
                    break;

                case 4: // '\004'
                    ch[i] ^= 0x4e;
                default:
                    break;
                }
            }

        }
        return new String(ch);
    }

}
