package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The member's cart (table buyItems: memberId, productId, amount) and orders (table orders: memberId,
 * state 0 unpaid / 10 to send / 20 to receive / 30 to evaluate / -1 cancelled, submitDate, store =
 * points spent, addressId, items of productId, num, price). Codes: 1 done, 0 refused, -1 not logged in.
 */
final class OrderPaths {

    private static final String PAY_RETURN = "app/anon/list/order/payreturn";

    private OrderPaths() {
    }

    static void register(ShopServer server) {
        server.on("/app/anon/cart/getPageData", OrderPaths::cart);
        server.on("/app/anon/cart/add", OrderPaths::add);
        server.on("/app/anon/cart/delItems", OrderPaths::delete);
        server.on("/app/anon/cart/updateBuyitemProductNum", OrderPaths::updateNum);
        server.on("/app/anon/list/order/orderCommit", OrderPaths::commit);
        server.on("/app/anon/list/order/showOrderList", OrderPaths::list);
        server.on("/app/anon/list/order/cancelOrder", OrderPaths::cancel);
        server.on("/app/anon/list/order/apptopay", OrderPaths::payData);
        server.on("/" + PAY_RETURN, OrderPaths::payReturn);
    }

    /** {"list": the member's cart lines, each with its product and sum}. */
    private static Object cart(Call call) {
        JSONObject member = call.loggedIn("member");
        if (member == null) {
            return Call.result(-1);
        }
        JSONArray list = new JSONArray();
        for (JSONObject line : lines(call, member)) {
            JSONObject product = call.byId("products", line.get("productId"));
            JSONObject shown = new JSONObject();
            shown.put("id", line.get("id"));
            shown.put("amount", line.get("amount"));
            shown.put("sum", product.getBigDecimal("price").multiply(line.getBigDecimal("amount")).doubleValue());
            shown.put("product", product);
            list.add(shown);
        }
        JSONObject reply = Call.result(1);
        reply.put("list", list);
        return reply;
    }

    /** Product pId into the cart: one more of it, or a new line of one. */
    private static Object add(Call call) {
        JSONObject member = call.loggedIn("member");
        if (member == null) {
            return Call.result(-1);
        }
        JSONObject product = call.byId("products", call.param("pId"));
        if (product == null) {
            return Call.result(0);
        }
        for (JSONObject line : lines(call, member)) {
            if (line.get("productId").equals(product.get("id"))) {
                line.put("amount", line.getIntValue("amount") + 1);
                return Call.result(1);
            }
        }
        JSONObject line = new JSONObject();
        line.put("id", call.nextId("buyItems"));
        line.put("memberId", member.get("id"));
        line.put("productId", product.get("id"));
        line.put("amount", 1);
        call.table("buyItems").add(line);
        return Call.result(1);
    }

    /** Removes the member's lines buyItemIds ("3,7"); 0 when none of them is there. */
    private static Object delete(Call call) {
        JSONObject member = call.loggedIn("member");
        if (member == null) {
            return Call.result(-1);
        }
        List<JSONObject> gone = new ArrayList<>();
        for (String id : call.param("buyItemIds").split(",")) {
            JSONObject line = line(call, member, id);
            if (line != null) {
                gone.add(line);
            }
        }
        call.table("buyItems").removeAll(gone);
        return Call.result(gone.isEmpty() ? 0 : 1);
    }

    /** Sets the amount of line buyItemId to productNum (at least 1). */
    private static Object updateNum(Call call) {
        JSONObject member = call.loggedIn("member");
        if (member == null) {
            return Call.result(-1);
        }
        JSONObject line = line(call, member, call.param("buyItemId"));
        int num = Integer.parseInt(call.param("productNum"));
        if (line == null || num < 1) {
            return Call.result(0);
        }
        line.put("amount", num);
        return Call.result(1);
    }

    /**
     * An unpaid order of the cart lines pId ("3,8") to address aId, paying inpstore points (one point a
     * yuan) from the member's store; the lines leave the cart. {"result":1,"orderId":id}.
     */
    private static Object commit(Call call) {
        JSONObject member = call.loggedIn("member");
        if (member == null) {
            return Call.result(-1);
        }
        List<JSONObject> lines = new ArrayList<>();
        JSONArray items = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (String id : call.param("pId").split(",")) {
            JSONObject line = line(call, member, id);
            if (line == null || lines.contains(line)) {
                return Call.result(0);
            }
            lines.add(line);
            BigDecimal price = call.byId("products", line.get("productId")).getBigDecimal("price");
            JSONObject item = new JSONObject();
            item.put("productId", line.get("productId"));
            item.put("num", line.get("amount"));
            item.put("price", price.doubleValue());
            items.add(item);
            total = total.add(price.multiply(line.getBigDecimal("amount")));
        }
        BigDecimal store;
        try {
            store = new BigDecimal(call.param("inpstore"));
        } catch (RuntimeException e) {
            return Call.result(0);
        }
        BigDecimal own = member.getBigDecimal("store");
        if (store.signum() < 0 || store.compareTo(own) > 0 || store.compareTo(total) > 0) {
            return Call.result(0);
        }
        member.put("store", own.subtract(store).doubleValue());
        call.table("buyItems").removeAll(lines);
        JSONObject order = new JSONObject();
        order.put("id", call.nextId("orders"));
        order.put("memberId", member.get("id"));
        order.put("state", 0);
        order.put("submitDate", System.currentTimeMillis());
        order.put("store", store.doubleValue());
        order.put("addressId", call.param("aId"));
        order.put("items", items);
        call.table("orders").add(order);
        JSONObject reply = Call.result(1);
        reply.put("orderId", order.get("id"));
        return reply;
    }

    /** {"total":n,"rows":[...]}: the member's orders in state, newest first, page of rows. */
    private static Object list(Call call) {
        JSONObject member = call.loggedIn("member");
        if (member == null) {
            return Call.result(-1);
        }
        List<JSONObject> orders = new ArrayList<>();
        for (Object row : call.table("orders")) {
            JSONObject order = (JSONObject) row;
            if (order.get("memberId").equals(member.get("id")) && order.getString("state").equals(call.param("state"))) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing((JSONObject o) -> o.getLong("submitDate")).reversed());
        int rows = Integer.parseInt(call.param("rows"));
        int from = Math.min(orders.size(), (Integer.parseInt(call.param("page")) - 1) * rows);
        JSONArray shown = new JSONArray();
        for (JSONObject order : orders.subList(from, Math.min(orders.size(), from + rows))) {
            shown.add(shown(call, order));
        }
        JSONObject reply = new JSONObject();
        reply.put("total", orders.size());
        reply.put("rows", shown);
        return reply;
    }

    /** Cancels the member's unpaid order id; its points go back to the member's store. */
    private static Object cancel(Call call) {
        JSONObject member = call.loggedIn("member");
        if (member == null) {
            return Call.result(-1);
        }
        JSONObject order = unpaid(call, member, call.param("id"));
        if (order == null) {
            return Call.result(0);
        }
        order.put("state", -1);
        member.put("store", member.getBigDecimal("store").add(order.getBigDecimal("store")).doubleValue());
        return Call.result(1);
    }

    /** What paying the member's unpaid order id takes: its payPrice and the Alipay pay page, which returns to payreturn. */
    private static Object payData(Call call) {
        JSONObject member = call.loggedIn("member");
        if (member == null) {
            return Call.result(-1);
        }
        JSONObject order = unpaid(call, member, call.param("id"));
        if (order == null) {
            return Call.result(0);
        }
        double payPrice = payPrice(call, order).doubleValue();
        JSONObject reply = Call.result(1);
        reply.put("payPrice", payPrice);
        reply.put("payUrl", "https://mclient.alipay.com/cashier/mobilepay.htm?out_trade_no=" + order.get("id")
                + "&total_fee=" + payPrice
                + "&return_url=" + URLEncoder.encode(call.server.host() + PAY_RETURN, StandardCharsets.UTF_8));
        return reply;
    }

    /** Alipay's return: out_trade_no paid when trade_status is TRADE_SUCCESS; the order goes to state 10. */
    private static Object payReturn(Call call) {
        JSONObject order = call.byId("orders", call.param("out_trade_no"));
        if (order == null || order.getIntValue("state") != 0 || !"TRADE_SUCCESS".equals(call.param("trade_status"))) {
            return Call.result(0);
        }
        order.put("state", 10);
        return Call.result(1);
    }

    private static List<JSONObject> lines(Call call, JSONObject member) {
        List<JSONObject> lines = new ArrayList<>();
        for (Object row : call.table("buyItems")) {
            if (((JSONObject) row).get("memberId").equals(member.get("id"))) {
                lines.add((JSONObject) row);
            }
        }
        return lines;
    }

    private static JSONObject line(Call call, JSONObject member, String id) {
        JSONObject line = call.byId("buyItems", id);
        return line != null && line.get("memberId").equals(member.get("id")) ? line : null;
    }

    private static JSONObject unpaid(Call call, JSONObject member, String id) {
        JSONObject order = call.byId("orders", id);
        return order != null && order.get("memberId").equals(member.get("id")) && order.getIntValue("state") == 0 ? order : null;
    }

    /** The items' prices times their numbers, less the points spent. */
    private static BigDecimal payPrice(Call call, JSONObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object row : order.getJSONArray("items")) {
            JSONObject item = (JSONObject) row;
            sum = sum.add(item.getBigDecimal("price").multiply(item.getBigDecimal("num")));
        }
        return sum.subtract(order.getBigDecimal("store"));
    }

    /** An order as the app reads it: its shops' names, its items with their product's title and picture. */
    private static JSONObject shown(Call call, JSONObject order) {
        Set<String> shops = new LinkedHashSet<>();
        JSONArray items = new JSONArray();
        for (Object row : order.getJSONArray("items")) {
            JSONObject item = (JSONObject) row;
            JSONObject product = call.byId("products", item.get("productId"));
            shops.add(call.byId("shopers", product.get("shoperId")).getString("name"));
            JSONObject shownItem = new JSONObject();
            shownItem.put("productImgPath", product.getString("imgPath"));
            shownItem.put("productTitle", product.getString("title"));
            shownItem.put("num", item.get("num"));
            shownItem.put("price", item.get("price"));
            items.add(shownItem);
        }
        JSONObject shown = new JSONObject();
        shown.put("id", order.get("id"));
        shown.put("shoperName", String.join("、", shops));
        shown.put("submitDate", order.get("submitDate"));
        shown.put("payPrice", payPrice(call, order).doubleValue());
        shown.put("listOrderItem", items);
        return shown;
    }
}
