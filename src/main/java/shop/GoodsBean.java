/*
 * Holds one Goods row (model code, name, price, comment) and renders the comment for HTML.
 */
package shop;

import java.util.StringTokenizer;

public class GoodsBean
{
  private String model = "";    // 商品コード
	private String goodsname = "";  // 商品名
  private int price = 0; 			  // 価格
  private String comment = "";   	// コメント

  public String getModel() { return model; }
  public String getGoodsName() { return goodsname; }
  public int getPrice() { return price; }
  public String getComment() { return comment; }
  
  public String getCommentToHtml(){
    // Each run of CR and LF characters counts as one delimiter, so blank lines vanish and every
    // line, the last included, ends in "<br>": "a\r\n\r\nb" becomes "a<br>b<br>", and an empty
    // comment gives "".
    StringTokenizer st = new StringTokenizer( comment, "\n\r" );
    StringBuffer buf = new StringBuffer();
    while( st.hasMoreTokens() ){
      buf.append( st.nextToken() );
      buf.append( "<br>" );
    }
    return buf.toString();
  }
  
  public void setModel( String value ){ model = value; }
  public void setGoodsName( String value ){ goodsname = value; }
  public void setPrice( int value ){ price = value; }
  public void setComment( String value ){ comment = value; }
}
