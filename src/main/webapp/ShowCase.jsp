<%@ page contentType="text/html; charset=Shift_JIS" pageEncoding="UTF-8" import="java.util.*,java.net.URLEncoder,shop.*" %>
<%
  ArrayList list = (ArrayList)request.getAttribute( "list" );
  int total_page = ((Integer)request.getAttribute( "total_page" )).intValue();
  int page_no = ((Integer)request.getAttribute( "page_no" )).intValue();
  String sort = request.getParameter( "sort" )!=null ? request.getParameter( "sort" ) : "model";
%>
<html>
<head><title>ショーケース</title></head>
<body>
<h1>ショーケース</h1>
<p>並べ替え:
<a href="ShowCase?sort=model">型番</a>
<a href="ShowCase?sort=goodsname">商品名</a>
<a href="ShowCase?sort=price">価格</a>
</p>
<table border="1">
<tr><th>型番</th><th>商品名</th><th>価格</th><th>説明</th><th>数量</th></tr>
<% for( int i=0; i<list.size(); i++ ){
     GoodsBean g = (GoodsBean)list.get(i); %>
<tr>
<td><%= g.getModel() %></td>
<td><%= g.getGoodsName() %></td>
<td><%= g.getPrice() %></td>
<td><%= g.getCommentToHtml() %></td>
<td><form method="post" action="ShowCase">
<input type="hidden" name="model" value="<%= g.getModel() %>">
<input type="hidden" name="page_no" value="<%= page_no %>">
<input type="hidden" name="sort" value="<%= sort.replace( "&", "&amp;" ).replace( "\"", "&quot;" ).replace( "<", "&lt;" ) %>">
<input type="text" name="num" value="1" size="3">
<input type="submit" value="カートに入れる">
</form></td>
</tr>
<% } %>
</table>
<p>ページ:
<% for( int i=0; i<total_page; i++ ){ %>
<a href="ShowCase?page_no=<%= i %>&amp;sort=<%= URLEncoder.encode( sort, "UTF-8" ) %>"><%= i+1 %></a>
<% } %>
</p>
<form method="post" action="CheckOrder">
<input type="submit" value="注文を確認する">
</form>
</body>
</html>
