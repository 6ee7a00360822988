/*
 * Checks the goods catalogue manager against the live database through insert, count, lookup by
 * model, update, full listing and delete, asserting the affected-row count each write returns.
 */
package shop;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GoodsMgrTest
{
  private Connection con;
  private GoodsMgr gm;

  @Before
  public void setUp() throws Exception {
    con = ConnectMgr.getConnection();
    // Goods is emptied before each test so counts start at zero, which wipes the configured
    // database, so that must be a test one.
    con.createStatement().executeUpdate( "DELETE FROM Goods" );
    gm = new GoodsMgr( con );
  }

  @After
  public void tearDown() throws Exception { con.close(); }

  /**
   * Builds a bean from the four fields; ShopWebTest reuses it to seed goods.
   */
  static GoodsBean goods( String model, String name, int price, String comment ){
    GoodsBean g = new GoodsBean();
    g.setModel( model );
    g.setGoodsName( name );
    g.setPrice( price );
    g.setComment( comment );
    return g;
  }

  @Test
  public void keepsTheCatalogue() throws Exception {
    assertEquals( 1, gm.Insert( goods( "B-2", "茶碗", 1200, "白磁" )));
    assertEquals( 1, gm.Insert( goods( "A-1", "湯呑", 800, "" )));
    assertEquals( 2, gm.TotalCount());

    GoodsBean g = gm.SelectOne( "B-2" );
    assertEquals( "茶碗", g.getGoodsName());
    assertEquals( 1200, g.getPrice());
    assertEquals( "白磁", g.getComment());
    assertNull( gm.SelectOne( "Z-9" ));

    assertEquals( 1, gm.Update( goods( "B-2", "大茶碗", 1500, "青磁" )));
    // Updating an unknown model is expected to touch no row and return 0 rather than fail.
    assertEquals( 0, gm.Update( goods( "Z-9", "x", 1, "" )));
    assertEquals( 1500, gm.SelectOne( "B-2" ).getPrice());

    ArrayList all = gm.SelectAll();
    // A-1 comes first though it was inserted second, so SelectAll is expected to order by model.
    assertEquals( "A-1", ((GoodsBean)all.get(0)).getModel());
    assertEquals( "大茶碗", ((GoodsBean)all.get(1)).getGoodsName());

    assertEquals( 1, gm.Delete( "A-1" ));
    assertEquals( 1, gm.TotalCount());
    assertNull( gm.SelectOne( "A-1" ));
  }
}
