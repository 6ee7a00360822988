/*
 * Starts the web application in embedded Jetty once for the class, reseeds six goods before each
 * test and drives the pages over HTTP with Shift_JIS forms. A fresh cookie store per test gives
 * each test its own session and so its own cart. Pages are checked by pulling model values and
 * id-marked cells out of the returned HTML with regular expressions.
 */
package shop;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** src/main/webapp をそのまま組み込みJettyで動かし、HTTPで画面を使う */
public class ShopWebTest
{
  private static Server server;
  private static String base;

  @BeforeClass
  public static void startServer() throws Exception {
    // Port 0 lets the system pick a free port; the real port is read from the connector after
    // start.
    server = new Server( 0 );
    // Annotation scanning is added before jetty-web.xml processing so servlets declared by
    // annotation get registered.
    Configuration.ClassList.setServerDefault( server ).addBefore(
      JettyWebXmlConfiguration.class.getName(), AnnotationConfiguration.class.getName());
    server.setHandler( new WebAppContext( "src/main/webapp", "/" ));
    server.start();
    base = "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort();
  }

  @AfterClass
  public static void stopServer() throws Exception { server.stop(); }

  @Before
  public void setUp() throws Exception {
    // HttpURLConnection uses the default handler, so replacing it drops the previous test's
    // session cookie and with it the cart.
    CookieHandler.setDefault( new CookieManager());
    Connection con = ConnectMgr.getConnection();
    con.createStatement().executeUpdate( "DELETE FROM Goods" );
    GoodsMgr gm = new GoodsMgr( con );
    // Six goods give two pages at five per page, and the prices make price order (G5, G4, G2, G1,
    // G6, G3) differ from model order.
    String[] names = { "湯呑", "茶碗", "急須", "皿", "箸", "盆" };
    int[] prices = { 999, 500, 3000, 200, 100, 1500 };
    for( int i=0; i<names.length; i++ )
      gm.Insert( GoodsMgrTest.goods( "G" + (i+1), names[i], prices[i], "説明" + i ));
    con.close();
  }

  private static String send( String path, String form ) throws Exception {
    HttpURLConnection c = (HttpURLConnection)new URL( base + path ).openConnection();
    if( form!=null ){
      c.setDoOutput( true );
      c.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
      OutputStream out = c.getOutputStream();
      out.write( form.getBytes( "Shift_JIS" ));
      out.close();
    }
    // Every request must answer 200 with a Shift_JIS content type, and the body is decoded with
    // that same charset.
    assertEquals( 200, c.getResponseCode());
    assertTrue( c.getContentType().endsWith( "Shift_JIS" ));
    InputStream in = c.getInputStream();
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    byte[] b = new byte[4096];
    for( int n; (n = in.read( b ))>0; )
      buf.write( b, 0, n );
    in.close();
    return buf.toString( "Shift_JIS" );
  }

  private static String models( String page ){
    // Collects model values in page order, which is the order the goods are displayed.
    Matcher m = Pattern.compile( "name=\"model\" value=\"([^\"]*)\"" ).matcher( page );
    ArrayList list = new ArrayList();
    while( m.find() )
      list.add( m.group(1) );
    return list.toString();
  }

  private static String cell( String page, String id ){
    // Takes the text from the element with that id up to the next tag; the assert fails the test
    // when the id is absent.
    Matcher m = Pattern.compile( "id=\"" + id + "\">([^<]*)<" ).matcher( page );
    assertTrue( m.find() );
    return m.group(1);
  }

  @Test
  public void browsesFiveAPageSorted() throws Exception {
    assertEquals( "[G1, G2, G3, G4, G5]", models( send( "/ShowCase", null )));
    String page1 = send( "/ShowCase?page_no=1", null );
    assertEquals( "[G6]", models( page1 ));
    // The next-page link keeps the current sort, with & escaped for HTML.
    assertTrue( page1.contains( "page_no=1&amp;sort=model" ));
    assertEquals( "[G5, G4, G2, G1, G6]", models( send( "/ShowCase?sort=price", null )));
    assertEquals( "[G3]", models( send( "/ShowCase?sort=price&page_no=1", null )));
    // An unrecognised sort value is expected to fall back to model order.
    assertEquals( "[G1, G2, G3, G4, G5]", models( send( "/ShowCase?sort=price,model", null )));
  }

  @Test
  public void changesTheCartLines() throws Exception {
    send( "/ShowCase", "model=G1&num=2&page_no=0&sort=model" );
    send( "/ShowCase", "model=G2&num=1&page_no=0&sort=model" );
    // Posting G1 again with 5 is expected to replace its quantity rather than add to it.
    String shown = send( "/ShowCase", "model=G1&num=5&page_no=1&sort=price" );
    // doPostの後もページ番号と並び順が保たれる
    assertEquals( "[G3]", models( shown ));
    String check = send( "/CheckOrder", "" );
    assertTrue( check.contains( "<td>G1</td><td>湯呑</td><td>999</td><td>5</td>" ));
    assertTrue( check.contains( "<td>G2</td><td>茶碗</td><td>500</td><td>1</td>" ));

    // A quantity of 0 removes the line, leaving 5 × 999 = 4995.
    send( "/ShowCase", "model=G2&num=0&page_no=0&sort=model" );
    check = send( "/CheckOrder", "" );
    assertFalse( check.contains( "<td>G2</td>" ));
    assertEquals( "4995", cell( check, "subtotal" ));
  }

  @Test
  public void checksTheOrderTotals() throws Exception {
    String empty = send( "/CheckOrder", "" );
    assertEquals( "0", cell( empty, "subtotal" ));
    assertEquals( "0", cell( empty, "tax" ));
    assertEquals( "0", cell( empty, "total" ));

    // 1 × 999 + 2 × 500 = 1999, 5% tax truncates 99.95 to 99, and the total is 2098.
    send( "/ShowCase", "model=G1&num=1&page_no=0&sort=model" );
    send( "/ShowCase", "model=G2&num=2&page_no=0&sort=model" );
    String check = send( "/CheckOrder", "" );
    assertEquals( "1999", cell( check, "subtotal" ));
    assertEquals( "99", cell( check, "tax" ));
    assertEquals( "2098", cell( check, "total" ));
  }
}
