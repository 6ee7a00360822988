<%@ page contentType="text/html; charset=Shift_JIS" pageEncoding="UTF-8" import="java.util.*,shop.*" %>
<%
  HashMap cart = (HashMap)session.getAttribute( "cart" );
  OrderBean order = (OrderBean)session.getAttribute( "order" );
%>
<html>
<head><title>注文の確認</title></head>
<body>
<h1>注文の確認</h1>
<table border="1">
<tr><th>型番</th><th>商品名</th><th>価格</th><th>数量</th></tr>
<% for( Iterator it = cart.values().iterator(); it.hasNext(); ){
     OrderGoodsBean og = (OrderGoodsBean)it.next(); %>
<tr><td><%= og.getModel() %></td><td><%= og.getGoodsName() %></td><td><%= og.getPrice() %></td><td><%= og.getNum() %></td></tr>
<% } %>
</table>
<table>
<tr><th>小計</th><td id="subtotal"><%= order.getSubTotal() %></td></tr>
<tr><th>消費税</th><td id="tax"><%= order.getTax() %></td></tr>
<tr><th>合計</th><td id="total"><%= order.getTotal() %></td></tr>
</table>
<p><a href="ShowCase">ショーケースに戻る</a></p>
</body>
</html>
