/*
 * Carries one order's header: id, date, customer, and the subtotal, tax and total that CheckOrder
 * computes.
 */
package shop;

import java.sql.Timestamp;

public class OrderBean
{
  long order_id=0L;       // 順序番号
  /**
   * Milliseconds since the epoch; getOrderDateString formats it as a Timestamp in the JVM's time
   * zone, so the default 0 shows the epoch instant.
   */
  long order_date=0L;		  // 注文年月日
  String customer="";		  // お客様
  int subtotal=0;		  		// 小計
  int tax=0;		          // 消費税
  int total=0;		        // 合計

  public long getOrderId() { return order_id; }
  public long getOrderDate() { return order_date; }
  public String getOrderDateString() { return new Timestamp(order_date).toString(); }
  public String getCustomer() { return customer; }
  public int getSubTotal() { return subtotal; }
  public int getTax() { return tax; }
  public int getTotal() { return total; }
  
  public void setOrderId( long value ){ order_id = value; }
  public void setOrderDate( long value ){ order_date = value; }
  public void setCustomer( String value ){ customer = value; }
  public void setSubTotal( int value ){ subtotal = value; }
  public void setTax( int value ){ tax = value; }
  public void setTotal( int value ){ total = value; }
}
