package com.valtarex.lib.database;

/**
 * TableDefinition describes a database table: its name, its columns with their
 * types and default values, and its primary key.
 *
 * @see DefaultTableDefinition
 */
public interface TableDefinition
{
    public String getTableName();

    public int getColumnCount();

    /**
     * In DefaultTableDefinition column indexes are 0-based, unlike JDBC columns.
     */
    public String getColumnNameAt(int columnIndex);

    public String getColumnTypeAt(int columnIndex);

    public Object getColumnDefaultValueAt(int columnIndex);

    public String getFormattedDefaultValueAt(int columnIndex);

    public int getPrimaryKeyColumn();

    public String getPrimaryKeyString();
}
