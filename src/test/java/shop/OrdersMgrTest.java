/*
 * Exercises the order and order-line managers against the database by recording orders and reading
 * them back with their goods, searching by customer and date range, and ranking models by quantity
 * sold. Orders go through a helper that can backdate them, so date searches need no waiting.
 */
package shop;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OrdersMgrTest
{
  /**
   * One day in milliseconds, 86,400,000, kept long so multiples of it stay in long arithmetic.
   */
  private static final long DAY = 24L*60*60*1000;
  private Connection con;
  private OrdersMgr om;
  private OrderGoodsMgr ogm;

  @Before
  public void setUp() throws Exception {
    con = ConnectMgr.getConnection();
    // Both tables are emptied so each test sees only the rows it creates.
    con.createStatement().executeUpdate( "DELETE FROM Orders" );
    con.createStatement().executeUpdate( "DELETE FROM OrderGoods" );
    om = new OrdersMgr( con );
    ogm = new OrderGoodsMgr( con );
  }

  @After
  public void tearDown() throws Exception { con.close(); }

  private long order( String customer, int subtotal, long days_ago ) throws Exception {
    OrderBean order = new OrderBean();
    order.setCustomer( customer );
    order.setSubTotal( subtotal );
    // Tax is 5% with integer division, so it truncates: 1999 gives 99 rather than 99.95, and a
    // total of 2098.
    order.setTax( subtotal*5/100 );
    order.setTotal( subtotal + subtotal*5/100 );
    long id = om.Insert( order );
    // Insert is expected to stamp the current time, so older orders are made by rewriting
    // order_date afterwards.
    if( days_ago>0 ){
      PreparedStatement ps = con.prepareStatement( "UPDATE Orders SET order_date=? WHERE order_id=?" );
      ps.setTimestamp( 1, new Timestamp( System.currentTimeMillis() - days_ago*DAY ));
      ps.setLong( 2, id );
      ps.executeUpdate();
      ps.close();
    }
    return id;
  }

  /**
   * Builds a cart keyed by model and priced 100, 200, 300 by position, so a repeated model
   * replaces its earlier line; nums needs at least as many entries as models.
   */
  private static HashMap cart( String[] models, int[] nums ){
    HashMap cart = new HashMap();
    for( int i=0; i<models.length; i++ ){
      OrderGoodsBean og = new OrderGoodsBean();
      og.setModel( models[i] );
      og.setGoodsName( "品" + models[i] );
      og.setPrice( 100*(i+1) );
      og.setNum( nums[i] );
      cart.put( models[i], og );
    }
    return cart;
  }

  /**
   * Joins names with spaces in list order; an empty list gives "".
   */
  private static String customers( ArrayList list ){
    StringBuffer buf = new StringBuffer();
    for( int i=0; i<list.size(); i++ )
      buf.append( ((OrderBean)list.get(i)).getCustomer() ).append( " " );
    return buf.toString().trim();
  }

  @Test
  public void recordsAnOrderAndReadsItBack() throws Exception {
    long before = System.currentTimeMillis();
    long first = order( "山田", 1999, 0 );
    long second = order( "佐藤", 300, 0 );
    assertTrue( second > first && first > 0 );

    // SelectOne takes an int, hence the cast of the long id.
    OrderBean read = om.SelectOne( (int)first );
    assertEquals( first, read.getOrderId());
    assertEquals( "山田", read.getCustomer());
    assertEquals( 1999, read.getSubTotal());
    assertEquals( 99, read.getTax());
    assertEquals( 2098, read.getTotal());
    assertTrue( Math.abs( read.getOrderDate() - before ) < 60000 );

    assertEquals( 2, ogm.Insert( first, cart( new String[]{ "A-1", "B-2" }, new int[]{ 3, 1 })));
    ArrayList lines = ogm.SelectOrder( first );
    assertEquals( 2, lines.size());
    Map byModel = new HashMap();
    for( int i=0; i<lines.size(); i++ )
      byModel.put( ((OrderGoodsBean)lines.get(i)).getModel(), lines.get(i) );
    OrderGoodsBean b = (OrderGoodsBean)byModel.get( "B-2" );
    assertEquals( "品B-2", b.getGoodsName());
    assertEquals( 200, b.getPrice());
    assertEquals( 1, b.getNum());
    assertEquals( 3, ((OrderGoodsBean)byModel.get( "A-1" )).getNum());
    // An order with no lines is expected to read back as an empty list, not null.
    assertEquals( 0, ogm.SelectOrder( second ).size());
  }

  @Test
  public void searchesByCustomerAndDates() throws Exception {
    order( "山田太郎", 100, 10 );
    order( "佐藤", 200, 5 );
    order( "山田花子", 300, 0 );
    long now = System.currentTimeMillis();

    // The orders are 10, 5 and 0 days old; results come newest first, and the name matches part of
    // a customer name.
    assertEquals( "山田花子 山田太郎", customers( om.SelectSearch( "山田", 0, 0 )));
    assertEquals( "山田花子 佐藤 山田太郎", customers( om.SelectSearch( "", 0, 0 )));
    // 終了日の当日は含まない
    assertEquals( "佐藤", customers( om.SelectSearch( null, now - 6*DAY, now )));
    assertEquals( "", customers( om.SelectSearch( "山田", now - 6*DAY, now )));
    // A zero date leaves that end open, so from five days ago with no end returns the two newer
    // orders.
    assertEquals( "山田花子 佐藤", customers( om.SelectSearch( null, now - 5*DAY, 0 )));
    assertEquals( "佐藤 山田太郎", customers( om.SelectSearch( null, 0, now )));
    // A start later than the end is expected to give the same result as the range in order.
    assertEquals( "佐藤", customers( om.SelectSearch( null, now, now - 6*DAY )));
  }

  @Test
  public void ranksModelsBySalesLargestFirst() throws Exception {
    ogm.Insert( order( "a", 0, 0 ), cart( new String[]{ "A-1", "B-2" }, new int[]{ 1, 5 }));
    ogm.Insert( order( "b", 0, 0 ), cart( new String[]{ "A-1", "C-3" }, new int[]{ 2, 4 }));

    // Each row is a map of model and summed quantity; A-1 adds 1+2=3 over both orders, so it ranks
    // after B-2 (5) and C-3 (4).
    ArrayList rank = ogm.SelectRanking();
    assertEquals( 3, rank.size());
    String[] models = { "B-2", "C-3", "A-1" };
    int[] sums = { 5, 4, 3 };
    for( int i=0; i<3; i++ ){
      HashMap row = (HashMap)rank.get(i);
      assertEquals( models[i], row.get( "model" ));
      assertEquals( new Integer( sums[i] ), row.get( "sumup" ));
    }
  }
}
