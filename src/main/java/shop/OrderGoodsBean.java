/*
 * One order line: a product's model, name and unit price copied from Goods plus the quantity; the
 * cart holds these keyed by model, and OrderGoodsMgr stores and reads them per order_id.
 */
package shop;

public class OrderGoodsBean
{
  /**
   * Stays 0 in cart lines; it is filled only when OrderGoodsMgr.SelectOrder reads rows back.
   */
  private long order_id=0L;    // 順序番号
  private String model = "";   // 商品コード
	private String goodsname = "";  // 商品名
  private int price = 0; 			 // 価格
  private int num = 0; 			   // 購入数量

  public long getOrderId() { return order_id; }
  public String getModel() { return model; }
  public String getGoodsName() { return goodsname; }
  public int getPrice() { return price; }
  public int getNum() { return num; }
  
  public void setOrderId( long value ){ order_id = value; }
  public void setModel( String value ){ model = value; }
  public void setGoodsName( String value ){ goodsname = value; }
  public void setPrice( int value ){ price = value; }
  public void setNum( int value ){ num = value; }
}
