/*
 * Shows the catalogue five goods per page and keeps the session cart. doGet counts and pages
 * through Goods with TotalCount and SelectRange, sets total_page, page_no and list on the request
 * and forwards to /ShowCase.jsp. doPost changes one cart line from the posted model and num, then
 * renders the page again by calling doGet with the same request.
 */
package shop;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ShowCase extends HttpServlet
{
  public void init(ServletConfig config) throws ServletException
  {
    super.init(config);
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    Connection con=null;
    int max_disp=5;

    // ページ番号を取り出す
    int page_no = 0;
    if( request.getParameter("page_no")!=null )
	    page_no = Integer.parseInt(request.getParameter("page_no"));

    // ソート
    String sort="model";
    if( request.getParameter("sort")!=null )
	    sort = request.getParameter("sort");

    int offset=0;
    int total=0;
    try {
      con = ConnectMgr.getConnection();
      GoodsMgr gm = new GoodsMgr( con );

      // 総データ数
      total = gm.TotalCount();
      // 表示開始位置
      offset = (page_no)*max_disp;
      // Page 2 gives offset 10; a negative page or one past the data restarts at the first row,
      // though the page_no attribute still holds the number asked for.
      if( offset<0 || offset>total )
	      offset=0;

	    // 商品リスト表示
      ArrayList list = gm.SelectRange( offset, max_disp, sort );

	    // 総ページ数
      int total_page = total/max_disp;
      // Rounds up: 12 goods give 12/5 = 2 plus one for the remainder, so 3 pages; no goods give 0
      // pages.
      if( total % max_disp >0 )
	      total_page++;

      // 属性設定
      request.setAttribute( "total_page", new Integer( total_page ));
      request.setAttribute( "page_no", new Integer( page_no ));
      request.setAttribute( "list", list );

      // カートを初期化
      HttpSession sess = request.getSession();
      if( sess.getAttribute("cart") == null )
	      sess.setAttribute( "cart", new HashMap());

      // Closing before the forward frees the connection while the JSP renders; setting con to null
      // keeps the finally block from closing it a second time.
      con.close(); // 先にクローズ
      con = null;
      
      // jsp表示
	    request.getRequestDispatcher("/ShowCase.jsp")
	    	.forward(request, response);
    }
    catch (Exception e){ throw new ServletException( e ); }
    finally {
      try { if( con!=null )
      	con.close();
      } catch( Exception e ){
      	e.printStackTrace();
      }
    }
	}

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    request.setCharacterEncoding("Shift_JIS");
    Connection con=null;

    // カートをセッションから取得
    HttpSession sess = request.getSession();
    HashMap cart = (HashMap)sess.getAttribute("cart");
    if( cart==null )
      cart = new HashMap();

    // 選択された商品の取り出し
    String model = request.getParameter("model");
    OrderGoodsBean og = new OrderGoodsBean();
    // A model already in the cart keeps its stored line, so only a new model needs a database
    // lookup; an unknown model leaves og with an empty model.
    if( !cart.containsKey( model ) ){
      try {
        con = ConnectMgr.getConnection();
        GoodsMgr gm = new GoodsMgr( con );
        GoodsBean goods = gm.SelectOne(model);
        if( goods!=null ){
          og.setModel(goods.getModel());
          og.setGoodsName(goods.getGoodsName());
          og.setPrice(goods.getPrice());
        }
        con.close();
        con = null;
      }
      catch (Exception e){ throw new ServletException( e ); }
      finally {
        try { if( con!=null )
        	con.close();
        } catch( Exception e ){
        	e.printStackTrace();
        }
      }
    }
    else
	    og = (OrderGoodsBean)cart.get(model);

    int num = Integer.parseInt( request.getParameter( "num" ));
    // The quantity replaces the line's count rather than adding to it; 0 or less removes the line,
    // and a model not in Goods is not added.
    if( num>0 && og.getModel().length()>0 ){
      og.setNum(num);
      cart.put(model, og );
    }
    else
	    cart.remove( model );

    // カートをセッションに保存して、ショーケース表示
    sess.setAttribute("cart", cart);
    // doGet reads page_no and sort from this same POST, so values posted with the form choose the
    // page shown after the cart changes.
    doGet( request, response );
	}

}
