/*
 * Runs the SQL for the OrderGoods table over a caller-supplied Connection: Insert writes every
 * cart line under one order id, SelectOrder reads an order's lines back as OrderGoodsBean objects,
 * and SelectRanking totals the quantities sold per model.
 */
package shop;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class OrderGoodsMgr
{
  private Connection con = null;
  private static final String table_name = "OrderGoods";

  public OrderGoodsMgr( Connection c ) { this.con = c; }

  /** HashMap内のデータをOrderGoodsテーブルに追加 */
  public int Insert( long order_id, HashMap cart ) throws SQLException 
  {
  	int num=0;
    
    String sql = "INSERT INTO " + table_name
			       + " (order_id,model,goodsname,price,num) values ( ?,?,?,?,? )";
    // One statement is reused, and each pass overwrites all five parameters. An empty cart inserts
    // nothing and returns 0. The statement is closed even when an insert fails.
    PreparedStatement pstmt = con.prepareStatement(sql);
	 
    // カートに登録された数だけ繰り返し
    try {
    // HashMap iteration order is unspecified, so lines go in no set order; keys must be Strings
    // and values OrderGoodsBean, or the casts throw ClassCastException.
    for( Iterator it = cart.keySet().iterator(); it.hasNext(); ){
			String key = (String)it.next();
			OrderGoodsBean og = (OrderGoodsBean)cart.get(key);

			// 切り離した商品の情報を登録していく
      pstmt.setLong(1, order_id);
			pstmt.setString(2, og.getModel());
      pstmt.setString(3, og.getGoodsName());
			pstmt.setInt(4, og.getPrice());
			pstmt.setInt(5, og.getNum());
      num += pstmt.executeUpdate();
    }
    } finally { pstmt.close(); }
    return num;
  }
  
  /** そのオーダーに含まれる商品をすべて取り出し */
  public ArrayList SelectOrder( long order_id ) throws SQLException 
  {
    Statement stmt = con.createStatement();
    String sql = new StringBuffer()
		.append( "SELECT * FROM " ).append( table_name )
		.append( " WHERE " ).append( "order_id=")
		.append( String.valueOf( order_id ))
		.toString();

    // The query has no ORDER BY, so rows come back in no fixed order; an unknown order_id gives an
    // empty list.
    ResultSet rs = stmt.executeQuery( sql );
    ArrayList list = new ArrayList();
    while( rs.next() ){
      OrderGoodsBean og = new OrderGoodsBean();
      og.setOrderId( rs.getLong( "order_id" ));
      og.setModel( rs.getString( "model" ));
			og.setGoodsName( rs.getString( "goodsname" ));
      og.setPrice( rs.getInt( "price" ));
      og.setNum( rs.getInt("num"));
      list.add( og );
    }
    rs.close();
    stmt.close();
    return list;
  }

  /** ランキング取り出し */
  public ArrayList SelectRanking() throws SQLException 
  {
    Statement stmt = con.createStatement();
    String sql = "SELECT model,SUM(num) as sumup FROM " + table_name 
                    + " GROUP BY model ORDER BY sumup DESC";

    ResultSet rs = stmt.executeQuery( sql );
    ArrayList list = new ArrayList();
    while( rs.next() ) {
    	// Each row becomes a map with "model" as a String and "sumup" as an Integer; models with
    	// equal totals have no set order among themselves.
    	HashMap sumup = new HashMap();
      sumup.put( "model", rs.getString(1));
      sumup.put( "sumup", new Integer( rs.getInt(2)));
      list.add( sumup );
    }
    rs.close();
    stmt.close();
    return list;
  }

}
