/*
 * Creates and fills a PARTS table over plain JDBC, checks it against a table definition, then
 * sends an update, a query, a results request and a close request through one DBaseManager. The
 * handle set by the query request ties the results and close requests to one open result set, so
 * those two requests must come after the query.
 */
import com.valtarex.lib.database.DBaseManager;
import com.valtarex.lib.database.DBaseRequestCloseQuery;
import com.valtarex.lib.database.DBaseRequestExecuteQuery;
import com.valtarex.lib.database.DBaseRequestExecuteUpdate;
import com.valtarex.lib.database.DBaseRequestQueryResults;
import com.valtarex.lib.database.DatabaseUtilities;
import com.valtarex.lib.database.DefaultTableDefinition;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

/** Example: the argument is a JDBC URL; without one an in-memory H2 database is used. */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        // Without an argument a named in-memory H2 database is used, and it exists only while a
        // connection to it stays open.
        Connection connection = DriverManager.getConnection(args.length > 0 ? args[0] : "jdbc:h2:mem:example");

        connection.createStatement().execute("CREATE TABLE PARTS (ID INTEGER PRIMARY KEY, NAME VARCHAR(20), STOCK INTEGER)");
        PreparedStatement insert = connection.prepareStatement("INSERT INTO PARTS VALUES (?, ?, ?)");
        String[] names = {"bolt", "nut", "washer"};
        for (int i = 0; i < names.length; i++)
        {
            insert.setInt(1, i + 1);
            insert.setString(2, names[i]);
            // Stock is 10, 20 and 30 for IDs 1 to 3. The update below adds 5 to every row, so it
            // reports 3 rows and the query prints 15, 25 and 35.
            insert.setInt(3, 10 * (i + 1));
            insert.executeUpdate();
        }

        DefaultTableDefinition tDef = new DefaultTableDefinition("PARTS");
        // The true flag marks ID as the primary key column.
        tDef.addColumn("ID", "INTEGER", null, true);
        tDef.addColumn("NAME", "CHARACTER VARYING", null);
        tDef.addColumn("STOCK", "INTEGER", 0);
        System.out.println("verifyTableDefinition: " + DatabaseUtilities.verifyTableDefinition(connection, tDef));

        DBaseManager manager = new DBaseManager(connection);
        DBaseRequestExecuteUpdate update = new DBaseRequestExecuteUpdate("example", "UPDATE PARTS SET STOCK = STOCK + 5");
        manager.processRequest(update);
        System.out.println("rows updated: " + update.getRowsUpdated());

        DBaseRequestExecuteQuery query = new DBaseRequestExecuteQuery("example", "SELECT ID, NAME, STOCK FROM PARTS ORDER BY ID");
        manager.processRequest(query);
        // A page of 100 rows covers all three rows in one request.
        DBaseRequestQueryResults results = new DBaseRequestQueryResults(query.getQueryHandle(), 100);
        manager.processRequest(results);
        while (results.nextRow())
        {
            System.out.println(results.getInt("ID") + " " + results.getString("NAME") + " " + results.getInt("STOCK"));
        }
        manager.processRequest(new DBaseRequestCloseQuery(query.getQueryHandle()));
        connection.close();
    }
}
