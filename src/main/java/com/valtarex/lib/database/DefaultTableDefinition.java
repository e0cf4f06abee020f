package com.valtarex.lib.database;

import java.util.List;
import java.util.Vector;

/**
 * DefaultTableDefinition, this class implements the TableDefinition interface,
 * but it provides default implementations for some features. You still need
 * to add columns.
 *
 */
public class DefaultTableDefinition implements TableDefinition
{

    protected String tableName;
    protected List columnNames;
    protected List columnTypes;
    protected List columnDefaults;

    protected int primaryKeyColumn = -1; // index
    protected String primaryKeyString = decodeText("");

    protected String columnsString; // cached list of the column names

    /**
     * Construct a new table definition.
     *
     * @param name the name of the table
     */

    public DefaultTableDefinition(String name)
    {
        tableName = name;

        columnNames = new Vector();
        columnTypes = new Vector();
        columnDefaults = new Vector();
    }

    /**
     * Returns the name of the table
     */

    public String getTableName()
    {
        return tableName;
    }

    /**
     * Returns the number of columns in the table
     * @return int number of columns in the table
     */

    public int getColumnCount()
    {
        return columnNames.size();
    }

    /**
     * Get the name of the column at the specified index
     * @param columnIndex int index of column
     * @return String name of column
     */

    public String getColumnNameAt(int columnIndex)
    {
        return (String) columnNames.get(columnIndex);
    }

    /**
     * Get the type of the column at the specified index
     * @param columnIndex int index of column
     * @return String the column's Type
     */

    public String getColumnTypeAt(int columnIndex)
    {
        return (String) columnTypes.get(columnIndex);
    }

    /**
     * Get the default value for the column at the specified index
     * @param columnIndex int index of column
     * @return the value which will be assigned to the value when a row is inserted
     * and not explicitly assigned a value. The table may or may not have
     * a default.
     */

    public Object getColumnDefaultValueAt(int columnIndex)
    {
        return columnDefaults.get(columnIndex);
    }

    /**
     * Retrieves the default value for the column at the specified index, and
     * formats it for use in an SQL statement. Numbers are returned as they are,
     * other values are quoted.
     *
     * @param columnIndex int index of column
     * @return the value, formatted for use in an SQL statement
     */

    public String getFormattedDefaultValueAt(int columnIndex)
    {
        Object defaultValue = columnDefaults.get(columnIndex);
        String value = defaultValue.toString();
        if (defaultValue instanceof Number)
        {
            return value;
        }
        else
        {
            return SqlCmd.quote(value);
        }
    }

    /**
     * Get the index of the primary key column
     * @return index
     */

    public int getPrimaryKeyColumn()
    {
        return primaryKeyColumn;
    }

    /**
     * Get the string which is the primary key. This will be added to the column
     * definition when the table is created.
     * @return primary key string
     */

    public String getPrimaryKeyString()
    {
        return primaryKeyString;
    }

    public void setPrimaryKeyString(String primaryKeyString)
    {
        this.primaryKeyString = primaryKeyString;
    }

    /**
     * Add a column to the table definition. The primary key of the table may
     * be specified as part of the column definition.
     *
     * @param columnName name of the column to add
     * @param columnType type of values in the column
     * @param defaultValue default value
     */

    public void addColumn(String columnName, String columnType, Object defaultValue)
    {
        addColumn(columnName, columnType, defaultValue, false);
    }

    /**
     * Add a column to the table definition.
     *
     * @param isPrimaryKey flag to indicate whether this column is the primary key
     */

    public void addColumn(String columnName, String columnType,
                          Object defaultValue, boolean isPrimaryKey)
    {
        if (isPrimaryKey)
        {
            primaryKeyColumn = getColumnCount();
        }
        columnNames.add(columnName);
        columnTypes.add(columnType);
        columnDefaults.add(defaultValue);

        columnsString = null; // will be rebuilt when retrieved
    }

    /**
     * This method is handy when you want to run an SQL statement where you
     * need to specify column names, even when there is no WHERE clause (e.g.
     * when you're inserting just the columns that aren't DEFAULT).
     * <p>Each column is in the same order as the defined columns (i.e. with
     * the primary key column left in its original location).
     *
     * @return String the column names
     */

    public String getColumnsString()
    {
        if (columnsString == null)
        {
            StringBuffer b = new StringBuffer();

            for (int i=0; i < getColumnCount(); i++)
            {
                if (i!=0)
                {
                    b.append("");
                }
                b.append(getColumnNameAt(i));
            }

            columnsString = b.toString();
        }
        return columnsString;
    }

    /**
     * Decodes a string by XOR'ing each character with a repeating key.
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
                    ch[i] ^= 0x21;
                    break;

                case 1: // '\001'
                    ch[i] ^= 0x37;
                    break;

                case 2: // '\002'
                    ch[i] ^= 0x37;
                    break;

                case 3: // '\003'
                    ch[i] ^= 0x37;
                    break;

                case 4: // '\004'
                    ch[i] ^= 0x6b;
                default:
                    break;
                }
            }

        }
        return new String(ch);
    }

}
