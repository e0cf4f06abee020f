package com.valtarex.lib.database;

/**
 * ColumnInfo stores information about a column. It contains
 * column's index, column's label, column's type,
 * column's type name and the table it belongs to.
 */
class ColumnInfo
{
	int columnIndex; // index to column. First column is one
    int columnType; // Java.sql.Types identifies the type of column.
	String columnTypeName; // column type name depending how the databse defines it. For example: Oracle, MySQL, etc.
	String columnLabel; // Column label

	private final DBaseRequestQueryResults owner; // table object that contains this column.

    /** Constructor to create a ColumnInfo Object.
     * @param owner - Table that contains this column.
     * @param columnIndex First column starts with one.
     * @param columnType
     * @param columnTypeName
     * @param columnLabel
     */
    ColumnInfo(DBaseRequestQueryResults owner, int columnIndex, int columnType, String columnTypeName,
                 String columnLabel)
    {
        this.owner = owner;
        this.columnIndex = columnIndex;
    	this.columnType = columnType;
    	this.columnTypeName = columnTypeName;
    	this.columnLabel = columnLabel;
    }

    /**
     * To obtain a column index.
     * @return column index. The first column is at one.
     */
    public int getColumnIndex()
    {
    	return (columnIndex);
    }

    /**
     * To obtain a column label name.
     * @return Column label name.
     */
    public String getColumnLabel()
    {
    	return (columnLabel);
    }

    /**
     * To obtain a column designated type.
     * @return Column designated type.
     */
    public int getColumnType()
    {
    	return (columnType);
    }

    /**
     * To obtain a column type name. The type name is specific of each database.
     * @return Column type name name.
     */
    public String getColumnTypeName()
    {
    	return (columnTypeName);
    }
}
