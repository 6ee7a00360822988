/*
 * Prices the session cart on POST: it reads the "cart" map of model keys to OrderGoodsBean lines,
 * which ShowCase fills, sums price times quantity, adds tax, stores the figures in a new OrderBean
 * under "order" and forwards to /CheckOrder.jsp.
 */
package shop;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CheckOrder extends HttpServlet
{
  public void init(ServletConfig config) throws ServletException
  {
    super.init(config);
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    request.setCharacterEncoding("Shift_JIS");
    HttpSession sess = request.getSession();

    // カートをセッションから取得
    HashMap cart = (HashMap)sess.getAttribute("cart");
    if( cart==null )
      cart = new HashMap();
    
    // オーダーを初期化
    OrderBean order = new OrderBean();
    long subtotal=0;

    // 小計計算
    for( Iterator it = cart.keySet().iterator(); it.hasNext(); ){
			String key = (String)it.next();
			OrderGoodsBean og = (OrderGoodsBean)cart.get(key);
			// The cast to long before multiplying keeps a large price times quantity from wrapping
			// in int, and the check on each pass keeps the sum narrow enough for the int casts
			// below.
			subtotal += (long)og.getPrice() * og.getNum();
			if( subtotal > Integer.MAX_VALUE )
				throw new ServletException( "order total out of range" );
    }

    // 税計算、合計などを求める
    long tax = subtotal*5/100;
    // Tax is 5% truncated by integer division: a subtotal of 1999 gives 9995/100 = 99 and a total
    // of 2098.
    long total = subtotal+tax;
    if( total > Integer.MAX_VALUE )
      throw new ServletException( "order total out of range" );
    order.setSubTotal((int)subtotal);
    order.setTax((int)tax);
    order.setTotal((int)total);
    
    // A newly created empty cart is saved too, so the JSP finds "cart" in the session.
    sess.setAttribute("cart", cart);
    sess.setAttribute("order", order);
    request.getRequestDispatcher("/CheckOrder.jsp")
    	.forward(request, response);
	}

}
