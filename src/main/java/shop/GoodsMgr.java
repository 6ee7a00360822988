/*
 * Runs the SQL for the Goods table over a Connection supplied by the caller, which it never
 * closes, mapping rows to and from GoodsBean. Rows are keyed by model: Update and Delete match on
 * it, SelectOne returns null when no row matches, and the write methods return the affected row
 * count. ShowCase pairs TotalCount with SelectRange to page the catalogue and uses SelectOne to
 * price goods going into the cart.
 */
package shop;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class GoodsMgr
{
  private Connection con = null;
  private static final String table_name="Goods";

  public GoodsMgr( Connection c ) { this.con = c; }

  public int Insert( GoodsBean goods ) throws SQLException {
    String sql = "INSERT INTO " + table_name
		+ " (model,goodsname,price,comment) values ( ?,?,?,? )";
    PreparedStatement pstmt = con.prepareStatement( sql );
    pstmt.setString( 1, goods.getModel());
    pstmt.setString( 2, goods.getGoodsName());
    pstmt.setInt( 3, goods.getPrice());
    pstmt.setString( 4, goods.getComment());
    int num = pstmt.executeUpdate();
    pstmt.close();
    return num;
  }
  
  /**
   * The model is only the WHERE key, so it cannot be changed here; a model with no row updates
   * nothing and returns 0.
   */
  public int Update( GoodsBean goods ) throws SQLException {
    String sql = "UPDATE " + table_name
		+ " SET goodsname=?,price=?,comment=? WHERE model=?";
    PreparedStatement pstmt = con.prepareStatement( sql );
    pstmt.setString( 1, goods.getGoodsName());
    pstmt.setInt( 2, goods.getPrice());
    pstmt.setString( 3, goods.getComment());
    pstmt.setString( 4, goods.getModel());
    int num = pstmt.executeUpdate();
    pstmt.close();
    return num;
  }

  public int Delete( String model ) throws SQLException {
    String sql = "DELETE FROM " + table_name + " WHERE model=?";
    PreparedStatement pstmt = con.prepareStatement( sql );
    pstmt.setString( 1, model );
    int num = pstmt.executeUpdate();
    pstmt.close();
    return num;
  }

  public GoodsBean SelectOne( String model ) throws SQLException {
    String sql = "SELECT * FROM " + table_name + " WHERE model=?";
    PreparedStatement pstmt = con.prepareStatement( sql );
    pstmt.setString( 1, model );

    ResultSet rs = pstmt.executeQuery();
    GoodsBean goods = null;
    if (rs.next()){
      goods = new GoodsBean();
      goods.setModel( rs.getString( "model" ));
			goods.setGoodsName( rs.getString( "goodsname" ));
      goods.setPrice( rs.getInt( "price" ));
      goods.setComment( rs.getString("comment"));
    }
    rs.close();
    pstmt.close();
    return goods;
  }

  public ArrayList SelectAll( ) throws SQLException {
    Statement stmt = con.createStatement();
    String sql = "SELECT * FROM "+table_name+" ORDER BY model";

    ResultSet rs = stmt.executeQuery( sql );
    ArrayList list = new ArrayList();
    while(rs.next()){
      GoodsBean goods = new GoodsBean();
      goods.setModel( rs.getString( "model" ));
      goods.setGoodsName( rs.getString( "goodsname" ));
      goods.setPrice( rs.getInt( "price" ));
      goods.setComment( rs.getString("comment"));
      list.add( goods );
    }
    rs.close();
    stmt.close();
    return list;
  }

  public ArrayList SelectRange( int offset, int num, String sort) throws SQLException {
    // ORDER BY句には列名と並び順だけを許す
    if( sort==null || !sort.matches( "[A-Za-z_][A-Za-z0-9_]*( (?i:ASC|DESC))?" ))
      sort = "model";
  	// The sort text is joined into the SQL itself, so only a name with an optional ASC or DESC
  	// passes the check above: "price desc" is kept, while "price,model" or null falls back to
  	// "model".
  	String sql = new StringBuffer()
		.append( "SELECT * FROM " )
		.append( table_name )
		.append( " ORDER BY " )
		.append( sort )
		.toString();
    // A scroll-insensitive cursor is needed for the absolute() call below, which a forward-only
    // result set does not allow.
    Statement stmt = con.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );

    ResultSet rs = stmt.executeQuery( sql );
    // absolute(offset) stands on row offset, counted from 1, and the next() in the loop moves past
    // it, so offset 5 with num 5 returns rows 6 to 10; offset 0 starts at the first row.
    if( offset>0 ) // 開始位置を移動
	    rs.absolute( offset );

    // num分だけ取り出す
    ArrayList list = new ArrayList();
    // Stops at num rows or at the end of the result, so the last page may be short and an offset
    // at or past the last row gives an empty list.
    for( int i=0; rs.next() && i<num; i++ ){
      GoodsBean goods = new GoodsBean();
      goods.setModel( rs.getString( "model" ));
      goods.setGoodsName( rs.getString( "goodsname" ));
      goods.setPrice( rs.getInt( "price" ));
      goods.setComment( rs.getString("comment"));
      list.add( goods );
    }
    rs.close();
    stmt.close();
    return list;
  }
  
  public int TotalCount()  throws SQLException {
  	Statement stmt = con.createStatement();

  	String sql = "SELECT COUNT(*) FROM " + table_name;
		int num=0;
    ResultSet rs = stmt.executeQuery( sql );
    if (rs.next())
	    num = rs.getInt(1);

    rs.close();
    stmt.close();
    return num;
  }

}
