/*
 * Turns a java.sql.Types code into its JDBC type name.
 */
package javax.infobus.examples.dbaccess;

import java.sql.JDBCType;

//-----------------------------------------------------------------------------
//
//   RowsetAccessHelper - names the 'Java.Sql.Types' datatypes of a rowset
//
//-----------------------------------------------------------------------------

class RowsetAccessHelper
{
    static String getDatatypeName(int datatypeNumber)
    {
	// 12 gives "VARCHAR"; a code that is no Types constant makes JDBCType.valueOf throw
	// IllegalArgumentException.
	return JDBCType.valueOf(datatypeNumber).getName();
    }
}
