/*
 * Each call opens a new JDBC connection that the caller owns and must close; unset properties fall
 * back to a local shop database.
 */
package shop;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * MariaDBへの接続を開く。URL、ユーザー、パスワードはシステムプロパティ shop.db.url、shop.db.user、
 * shop.db.password で変えられる。
 */
public class ConnectMgr
{
  public static Connection getConnection() throws SQLException {
    return DriverManager.getConnection(
      System.getProperty( "shop.db.url", "jdbc:mariadb://localhost:3306/shop" ),
      System.getProperty( "shop.db.user", "root" ),
      System.getProperty( "shop.db.password", "" ));
  }
}
