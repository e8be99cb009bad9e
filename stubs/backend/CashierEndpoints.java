// Stand-in backend: the cashier: residents' charges, orders, payments and bills.
//
// State (seed/cashier.json): "cashier_residents", the payers of each village (the rooms group keeps its
// own "residents"); "orders", one charge each (money, is_paid,
// village_id; fee 1 = a periodic fee that the cashier shows summed by type, fee 0 = an order line of
// its own, as added at the cashier); "cashiers", one payment each (the orders it paid); the
// "temporary_orders" a collection starts with; "pay_ways", "charge_types", "property_fees",
// "preferentials" (property-fee cycles) and "payment_binds" (a resident's custom payment standards).
// Arrears, totals and bills are computed from the orders and cashiers; paying, adding and deleting
// change them. A scan payment's QR (img_url) is served as a QR code of its cashier id and amount.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers one handler per route on the server, and every handler first checks the ticket's
 * village through ownVillage before working on the server's shared in-memory JSON arrays. A
 * handler that names a resident, payment or order fails with code 1001 when that record is missing
 * or belongs to another village. Arrears come from scanning the unpaid orders: resolve turns the
 * ticked type|order_id and type|money items back into order objects, and refuses a type total that
 * differs from the current arrears by more than 0.005. A cash payment marks its orders paid at
 * once, while a scan payment stores a QR picture in the server's files and stays unpaid. New ids
 * are one above the largest id in their array, and amounts are kept rounded to cents and shown
 * with two decimals.
 */
class CashierEndpoints {

    static void register(BackendServer s) {
        // residents of the ticket's village whose name, phone, number or address holds the key
        s.on("cashier/userSearch", form -> {
            String village = village(s, form);
            String key = BackendServer.required(form, "search_value", "请输入搜索内容");
            JsonArray list = new JsonArray();
            for (JsonObject r : residents(s, village)) {
                boolean match = false;
                for (String f : new String[]{"name", "phone", "usernum", "address"}) {
                    if (r.get(f).getAsString().contains(key)) match = true;
                }
                if (match) list.add(owner(r));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });

        // a resident's arrears: fees summed by type, order lines, and the total
        s.on("cashier/personCashierOrder", form -> {
            JsonObject resident = resident(s, form, village(s, form));
            JsonArray payList = new JsonArray();
            JsonArray payListOrder = new JsonArray();
            double total = 0;
            for (Map.Entry<String, Double> fee : feesByType(s, resident).entrySet()) {
                JsonObject type = s.find("fee_types", "type", fee.getKey());
                JsonObject item = new JsonObject();
                item.addProperty("type", fee.getKey());
                item.add("name", type.get("name"));
                item.add("icon_img", type.get("icon_img"));
                item.addProperty("money", round(fee.getValue()));
                payList.add(item);
                total += fee.getValue();
            }
            for (JsonObject o : unpaid(s, resident)) {
                if (o.get("fee").getAsInt() == 1) continue;
                JsonObject item = new JsonObject();
                item.add("order_id", o.get("order_id"));
                item.add("type", o.get("type"));
                item.add("name", o.get("name"));
                item.add("icon_img", s.find("fee_types", "type", o.get("type").getAsString()).get("icon_img"));
                item.addProperty("money", money(o.get("money").getAsDouble()));
                item.add("time", o.get("time"));
                payListOrder.add(item);
                total += o.get("money").getAsDouble();
            }
            JsonObject data = new JsonObject();
            data.add("user_info", owner(resident));
            data.add("pay_list", payList);
            data.add("pay_list_order", payListOrder);
            data.addProperty("totalmoney", money(total));
            return data;
        });

        // the ticked items (type|money for fees, type|order_id for order lines) become a temporary order
        s.on("cashier/addTemporaryOrder", form -> {
            String village = village(s, form);
            JsonObject resident = resident(s, form, village);
            String orderids = BackendServer.required(form, "orderids", "请先选择缴费金额");
            double money = number(BackendServer.required(form, "money", "请先选择缴费金额"), "缴费金额有误");
            List<JsonObject> orders = resolve(s, resident, orderids);
            if (Math.abs(sum(orders) - money) > 0.005) throw new BackendServer.Fail(1001, "缴费金额有误");
            JsonObject temp = new JsonObject();
            temp.addProperty("temporary_order_id", nextId(s, "temporary_orders", "temporary_order_id"));
            temp.addProperty("orderids", orderids);
            temp.add("bind_id", resident.get("pigcms_id"));
            temp.addProperty("village_id", Long.parseLong(village));
            temp.addProperty("money", money(sum(orders)));
            temp.addProperty("add_time", now());
            temp.add("name", resident.get("name"));
            s.array("temporary_orders").add(temp);
            JsonObject data = new JsonObject();
            data.add("temporary_order_id", temp.get("temporary_order_id"));
            return data;
        });

        s.on("cashier/getTemporaryOrder", form -> {
            String village = village(s, form);
            String id = BackendServer.required(form, "temporary_order_id", "缺少临时订单id");
            JsonObject temp = s.find("temporary_orders", "temporary_order_id", id);
            if (temp == null || !temp.get("village_id").getAsString().equals(village)) {
                throw new BackendServer.Fail(1001, "临时订单不存在");
            }
            return temp;
        });

        s.on("cashier/payTypeList", form -> {
            String village = village(s, form);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("pay_ways")) {
                if (e.getAsJsonObject().get("village_id").getAsString().equals(village)) list.add(e);
            }
            JsonObject data = new JsonObject();
            data.add("list_arr", list);
            return data;
        });

        // records a payment: offline (is_online 0, a pay way) pays the orders at once; scan
        // payment (is_online 1) returns the payment QR and leaves the orders due until the payer pays
        s.on("cashier/doCashier", form -> {
            String village = village(s, form);
            JsonObject resident = resident(s, form, village);
            double real = number(BackendServer.required(form, "real_money", "请输入实收金额"), "实收金额有误");
            if (real < 0) throw new BackendServer.Fail(1001, "实收金额有误");
            List<JsonObject> orders = resolve(s, resident, BackendServer.required(form, "orderids", "请先选择缴费金额"));
            String online = BackendServer.required(form, "is_online", "请先选择收款方式");
            if (!online.equals("0") && !online.equals("1")) throw new BackendServer.Fail(1001, "请先选择收款方式");
            boolean offline = online.equals("0");
            JsonObject cashier = new JsonObject();
            long id = nextId(s, "cashiers", "cashier_id");
            cashier.addProperty("cashier_id", id);
            cashier.add("pigcms_id", resident.get("pigcms_id"));
            cashier.addProperty("village_id", Long.parseLong(village));
            JsonArray ids = new JsonArray();
            for (JsonObject o : orders) ids.add(o.get("order_id"));
            cashier.add("order_ids", ids);
            cashier.addProperty("money", round(sum(orders)));
            cashier.addProperty("real_money", round(real));
            if (offline) {
                String payType = BackendServer.required(form, "pay_type", "请先选择支付方式");
                JsonObject way = s.find("pay_ways", "id", payType);
                if (way == null || !way.get("village_id").getAsString().equals(village)) {
                    throw new BackendServer.Fail(1001, "请先选择支付方式");
                }
                cashier.addProperty("pay_type", Integer.parseInt(payType));
                cashier.add("pay_type_name", way.get("name"));
            } else {
                cashier.addProperty("pay_type", 0);
                cashier.addProperty("pay_type_name", "扫码支付");
            }
            cashier.addProperty("is_online", offline ? 0 : 1);
            cashier.addProperty("paid", offline ? 1 : 0);
            cashier.addProperty("remarks", form.getOrDefault("remarks", ""));
            cashier.addProperty("pay_time", offline ? now() : "0");
            s.array("cashiers").add(cashier);
            if (!offline) s.files.put("/qr/cashier_" + id + ".png", qr("cashier_id=" + id + "&money=" + cashier.get("real_money").getAsString()));
            if (offline) {
                for (JsonObject o : orders) {
                    o.addProperty("is_paid", 1);
                    o.addProperty("cashier_id", id);
                    o.add("pay_time", cashier.get("pay_time"));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("cashier_id", String.valueOf(id));
            data.addProperty("img_url", offline ? "" : s.url() + "/qr/cashier_" + id + ".png");
            return data;
        });

        // an unpaid order line of the village is deleted
        s.on("cashier/payOrderDel", form -> {
            String village = village(s, form);
            String id = BackendServer.required(form, "order_id", "缺少订单id");
            JsonObject order = s.find("orders", "order_id", id);
            if (order == null || !order.get("village_id").getAsString().equals(village)) {
                throw new BackendServer.Fail(1001, "订单不存在");
            }
            if (order.get("is_paid").getAsInt() != 0 || order.get("fee").getAsInt() != 0) {
                throw new BackendServer.Fail(1001, "该订单不能删除");
            }
            s.array("orders").remove(order);
            JsonObject data = new JsonObject();
            data.add("order_id", order.get("order_id"));
            return data;
        });

        // the charge types; custom_payment lists the resident's payment standards
        s.on("cashier/chargeType", form -> {
            JsonObject resident = resident(s, form, village(s, form));
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("charge_types")) {
                JsonObject type = e.getAsJsonObject().deepCopy();
                if (type.get("type").getAsString().equals("custom_payment")) {
                    JsonArray binds = new JsonArray();
                    for (JsonElement b : s.array("payment_binds")) {
                        JsonObject bind = b.getAsJsonObject();
                        if (!bind.get("pigcms_id").equals(resident.get("pigcms_id"))) continue;
                        JsonObject item = bind.deepCopy();
                        item.remove("pigcms_id");
                        item.addProperty("paid_cycle_html", bind.get("paid_cycle").getAsInt() + "个");
                        binds.add(item);
                    }
                    if (binds.size() == 0) continue;
                    type.add("dataApp", binds);
                }
                list.add(type);
            }
            return list;
        });

        // the property-fee cycles with the resident's fee for each
        s.on("cashier/preferentialList", form -> {
            String village = village(s, form);
            JsonObject resident = resident(s, form, village);
            double unit = unitFee(s, village);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("preferentials")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.get("village_id").getAsString().equals(village) || p.get("status").getAsInt() != 1) continue;
                JsonObject item = p.deepCopy();
                item.remove("discount");
                item.addProperty("property_fee", money(propertyFee(p, resident, unit)));
                item.addProperty("isSelect", false);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("property_unit_fee", money(unit));
            data.add("list", list);
            return data;
        });

        // a new unpaid order line: property (a cycle), custom (name and amount) or
        // custom_payment (a payment standard for 1 to 10 cycles, the amount checked)
        s.on("cashier/ownerOrderAdd", form -> {
            String village = village(s, form);
            String type = BackendServer.required(form, "type", "请先选择缴费类型");
            JsonObject resident = resident(s, form, village);
            String name;
            double money;
            switch (type) {
                case "property": {
                    String id = BackendServer.required(form, "property_id", "请选择周期");
                    JsonObject p = s.find("preferentials", "id", id);
                    if (p == null || !p.get("village_id").getAsString().equals(village)) throw new BackendServer.Fail(1001, "请选择周期");
                    money = propertyFee(p, resident, unitFee(s, village));
                    name = "物业费" + p.get("property_month_num").getAsInt() + "个月";
                    break;
                }
                case "custom":
                    name = BackendServer.required(form, "custom_remark", "请输入缴费名称");
                    money = number(BackendServer.required(form, "custom_price", "请输入缴费金额"), "缴费金额有误");
                    if (money <= 0) throw new BackendServer.Fail(1001, "缴费金额有误");
                    break;
                case "custom_payment": {
                    JsonObject bind = s.find("payment_binds", "bind_id", BackendServer.required(form, "payment_bind_id", "请先选择缴费类型"));
                    if (bind == null || !bind.get("pigcms_id").equals(resident.get("pigcms_id"))) {
                        throw new BackendServer.Fail(1001, "请先选择缴费类型");
                    }
                    int cycle = (int) number(BackendServer.required(form, "payment_paid_cycle", "请输入缴费周期"), "请输入缴费周期");
                    if (cycle < 1) throw new BackendServer.Fail(1001, "请输入缴费周期");
                    if (cycle > 10) throw new BackendServer.Fail(1001, "最大周期为10");
                    money = cycle * bind.get("pay_money").getAsDouble();
                    if (bind.get("pay_type").getAsInt() != 1) money *= bind.get("metering_mode_val").getAsDouble();
                    double sent = number(BackendServer.required(form, "payment_price", "缴费金额有误"), "缴费金额有误");
                    if (Math.abs(sent - money) > 0.005) throw new BackendServer.Fail(1001, "缴费金额有误");
                    name = bind.get("payment_name").getAsString();
                    break;
                }
                default:
                    throw new BackendServer.Fail(1001, "请先选择缴费类型");
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", nextId(s, "orders", "order_id"));
            order.add("pigcms_id", resident.get("pigcms_id"));
            order.addProperty("village_id", Long.parseLong(village));
            order.addProperty("type", type);
            order.addProperty("fee", 0);
            order.addProperty("name", name);
            order.addProperty("money", round(money));
            order.addProperty("is_paid", 0);
            order.addProperty("time", LocalDate.now().toString());
            order.addProperty("remarks", form.getOrDefault("remarks", ""));
            s.array("orders").add(order);
            return orderDetail(s, order, null, resident);
        });

        // a resident's payments, newest first, ten a page
        s.on("cashier/userHistoryOrder", form -> {
            JsonObject resident = resident(s, form, village(s, form));
            List<JsonObject> paid = new ArrayList<>();
            for (JsonElement e : s.array("cashiers")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("pigcms_id").equals(resident.get("pigcms_id")) && c.get("paid").getAsInt() == 1) paid.add(c);
            }
            paid.sort(newestFirst());
            JsonArray list = new JsonArray();
            for (JsonObject c : page(paid, form, 10)) {
                List<JsonObject> orders = ordersOf(s, c);
                JsonObject item = new JsonObject();
                item.add("cashier_id", c.get("cashier_id"));
                item.add("order_id", c.getAsJsonArray("order_ids").get(0));
                item.addProperty("order_name", orderNames(orders));
                item.add("pay_type_name", c.get("pay_type_name"));
                item.add("pay_time", c.get("pay_time"));
                item.addProperty("money", money(c.get("real_money").getAsDouble()));
                item.addProperty("icon", "");
                item.addProperty("only_one", orders.size() == 1);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("user_info", owner(resident));
            data.add("paid_list", list);
            return data;
        });

        // the receipt of one order of a payment
        s.on("cashier/payOrderDetail", form -> {
            String village = village(s, form);
            JsonObject cashier = cashier(s, form, village);
            String orderId = BackendServer.required(form, "order_id", "缺少订单id");
            JsonObject order = null;
            for (JsonObject o : ordersOf(s, cashier)) if (o.get("order_id").getAsString().equals(orderId)) order = o;
            if (order == null) throw new BackendServer.Fail(1001, "订单不存在");
            return orderDetail(s, order, cashier, s.find("cashier_residents", "pigcms_id", cashier.get("pigcms_id").getAsString()));
        });

        // the receipt of a payment with its orders
        s.on("cashier/cashierOrderDetail", form -> {
            String village = village(s, form);
            JsonObject cashier = cashier(s, form, village);
            JsonObject resident = s.find("cashier_residents", "pigcms_id", cashier.get("pigcms_id").getAsString());
            JsonObject data = cashierFields(cashier);
            JsonArray list = new JsonArray();
            for (JsonObject o : ordersOf(s, cashier)) {
                JsonObject item = new JsonObject();
                item.add("order_id", o.get("order_id"));
                item.add("order_name", o.get("name"));
                item.add("order_type", o.get("type"));
                item.addProperty("money", money(o.get("money").getAsDouble()));
                item.addProperty("icon", "");
                item.add("time", o.get("time"));
                list.add(item);
            }
            data.add("order_list", list);
            data.add("user_info", userInfo(resident));
            return data;
        });

        // the village's payments, searched by the payer's phone or name, newest first
        s.on("Bill/cashierBillLists", form -> {
            String village = village(s, form);
            String con = form.getOrDefault("con", "").trim();
            List<JsonObject> bills = new ArrayList<>();
            for (JsonElement e : s.array("cashiers")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("village_id").getAsString().equals(village)) continue;
                JsonObject r = s.find("cashier_residents", "pigcms_id", c.get("pigcms_id").getAsString());
                if (matches(r, con)) bills.add(c);
            }
            bills.sort(Comparator.comparingLong((JsonObject c) -> c.get("cashier_id").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject c : page(bills, form, limit(form))) {
                JsonObject r = s.find("cashier_residents", "pigcms_id", c.get("pigcms_id").getAsString());
                JsonObject item = new JsonObject();
                item.add("cashier_id", c.get("cashier_id"));
                item.add("order_id", c.getAsJsonArray("order_ids").get(0));
                item.addProperty("type", c.getAsJsonArray("order_ids").size() == 1 ? "one_order" : "more_order");
                item.add("pay_name", c.get("pay_type_name"));
                for (String f : new String[]{"name", "phone", "address"}) item.add(f, r.get(f));
                item.add("pay_time", c.get("pay_time"));
                item.add("remarks", c.get("remarks"));
                item.addProperty("money", money(c.get("real_money").getAsDouble()));
                item.addProperty("order_status", 1);
                list.add(item);
            }
            return list;
        });

        // residents of the village with arrears, searched by phone or name, and the
        // arrears of all of them by fee type
        s.on("Bill/noPayBill", form -> {
            String village = village(s, form);
            String con = form.getOrDefault("con", "").trim();
            List<JsonObject> owing = new ArrayList<>();
            Map<String, Double> groups = new LinkedHashMap<>();
            for (String g : new String[]{"water_price", "electric_price", "gas_price", "park_price", "property_price", "payment_price"}) groups.put(g, 0.0);
            for (JsonObject r : residents(s, village)) {
                List<JsonObject> due = unpaid(s, r);
                if (due.isEmpty() || !matches(r, con)) continue;
                owing.add(r);
                for (JsonObject o : due) {
                    String g = s.find("fee_types", "type", o.get("type").getAsString()).get("group").getAsString();
                    groups.put(g, groups.get(g) + o.get("money").getAsDouble());
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject r : page(owing, form, limit(form))) {
                JsonObject item = new JsonObject();
                for (String f : new String[]{"pigcms_id", "name", "phone", "address", "type"}) item.add(f, r.get(f));
                item.addProperty("money", money(sum(unpaid(s, r))));
                list.add(item);
            }
            JsonObject sum = new JsonObject();
            double total = 0;
            for (Map.Entry<String, Double> g : groups.entrySet()) {
                if (g.getKey().equals("payment_price")) sum.addProperty(g.getKey(), round(g.getValue()));
                else sum.addProperty(g.getKey(), money(g.getValue()));
                total += g.getValue();
            }
            sum.addProperty("total_price", round(total));
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("sum", sum);
            return data;
        });

        // one resident's arrears by fee type
        s.on("Bill/noPayBillDetail", form -> {
            JsonObject resident = resident(s, form, village(s, form));
            Map<String, Double> byName = new LinkedHashMap<>();
            for (JsonElement e : s.array("fee_types")) byName.put(e.getAsJsonObject().get("name").getAsString(), 0.0);
            for (JsonObject o : unpaid(s, resident)) {
                String name = s.find("fee_types", "type", o.get("type").getAsString()).get("name").getAsString();
                byName.put(name, byName.get(name) + o.get("money").getAsDouble());
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Double> e : byName.entrySet()) {
                if (e.getValue() <= 0) continue;
                JsonObject item = new JsonObject();
                item.addProperty("title", e.getKey());
                item.addProperty("name", money(e.getValue()));
                list.add(item);
            }
            return list;
        });
    }

    // ---- helpers ----

    /** The ticket's village; a form naming another is refused. */
    private static String village(BackendServer s, Map<String, String> form) {
        return s.ownVillage(form, "无权查看该小区");
    }

    private static List<JsonObject> residents(BackendServer s, String village) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("cashier_residents")) {
            if (e.getAsJsonObject().get("village_id").getAsString().equals(village)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The form's resident (pigcms_id), who must live in the village. */
    private static JsonObject resident(BackendServer s, Map<String, String> form, String village) {
        JsonObject r = s.find("cashier_residents", "pigcms_id", BackendServer.required(form, "pigcms_id", "缺少住户id"));
        if (r == null || !r.get("village_id").getAsString().equals(village)) throw new BackendServer.Fail(1001, "住户不存在");
        return r;
    }

    private static JsonObject cashier(BackendServer s, Map<String, String> form, String village) {
        JsonObject c = s.find("cashiers", "cashier_id", BackendServer.required(form, "cashier_id", "缺少账单id"));
        if (c == null || !c.get("village_id").getAsString().equals(village)) throw new BackendServer.Fail(1001, "账单不存在");
        return c;
    }

    private static boolean matches(JsonObject resident, String con) {
        return con.isEmpty() || resident.get("name").getAsString().contains(con) || resident.get("phone").getAsString().contains(con);
    }

    private static JsonObject owner(JsonObject r) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"pigcms_id", "name", "phone", "usernum", "address"}) o.add(f, r.get(f));
        return o;
    }

    private static JsonObject userInfo(JsonObject r) {
        JsonObject o = owner(r);
        o.add("village_id", r.get("village_id"));
        o.addProperty("uid", 0);
        return o;
    }

    private static List<JsonObject> unpaid(BackendServer s, JsonObject resident) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("pigcms_id") && o.get("pigcms_id").equals(resident.get("pigcms_id")) && o.get("is_paid").getAsInt() == 0) out.add(o);
        }
        return out;
    }

    /** The resident's unpaid periodic fees summed by type, in the order of fee_types. */
    private static Map<String, Double> feesByType(BackendServer s, JsonObject resident) {
        Map<String, Double> out = new LinkedHashMap<>();
        for (JsonElement e : s.array("fee_types")) {
            String type = e.getAsJsonObject().get("type").getAsString();
            for (JsonObject o : unpaid(s, resident)) {
                if (o.get("fee").getAsInt() == 1 && o.get("type").getAsString().equals(type)) {
                    out.put(type, out.getOrDefault(type, 0.0) + o.get("money").getAsDouble());
                }
            }
        }
        return out;
    }

    /**
     * The unpaid orders a list of type|order_id (order lines) and type|money (all fees of a type)
     * names; an item that no longer matches the arrears is refused.
     */
    private static List<JsonObject> resolve(BackendServer s, JsonObject resident, String orderids) {
        List<JsonObject> out = new ArrayList<>();
        Map<String, Double> fees = feesByType(s, resident);
        for (String entry : orderids.split(",")) {
            String[] parts = entry.trim().split("\\|");
            if (parts.length != 2) throw new BackendServer.Fail(1001, "缴费项目有误");
            JsonObject line = null;
            for (JsonObject o : unpaid(s, resident)) {
                if (o.get("fee").getAsInt() == 0 && o.get("type").getAsString().equals(parts[0])
                        && o.get("order_id").getAsString().equals(parts[1])) line = o;
            }
            if (line != null) {
                if (!out.contains(line)) out.add(line);
                continue;
            }
            Double due = fees.get(parts[0]);
            if (due == null || Math.abs(due - number(parts[1], "缴费项目有误")) > 0.005) {
                throw new BackendServer.Fail(1001, "账单已变更，请刷新后重试");
            }
            for (JsonObject o : unpaid(s, resident)) {
                if (o.get("fee").getAsInt() == 1 && o.get("type").getAsString().equals(parts[0]) && !out.contains(o)) out.add(o);
            }
        }
        return out;
    }

    private static List<JsonObject> ordersOf(BackendServer s, JsonObject cashier) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : cashier.getAsJsonArray("order_ids")) {
            JsonObject o = s.find("orders", "order_id", id.getAsString());
            if (o != null) out.add(o);
        }
        return out;
    }

    private static String orderNames(List<JsonObject> orders) {
        StringBuilder names = new StringBuilder();
        for (JsonObject o : orders) {
            if (names.length() > 0) names.append("、");
            names.append(o.get("name").getAsString());
        }
        return names.toString();
    }

    private static JsonObject cashierFields(JsonObject c) {
        JsonObject d = new JsonObject();
        for (String f : new String[]{"cashier_id", "pay_time", "pay_type", "paid", "remarks", "pigcms_id", "village_id", "pay_type_name"}) d.add(f, c.get(f));
        d.addProperty("money", money(c.get("money").getAsDouble()));
        d.addProperty("real_money", money(c.get("real_money").getAsDouble()));
        d.addProperty("uid", "0");
        return d;
    }

    /** OrderDetailS: an order, with the payment that paid it (null while unpaid). */
    private static JsonObject orderDetail(BackendServer s, JsonObject order, JsonObject cashier, JsonObject resident) {
        JsonObject d;
        if (cashier != null) {
            d = cashierFields(cashier);
        } else {
            d = new JsonObject();
            d.addProperty("cashier_id", 0);
            d.addProperty("pay_time", "0");
            d.addProperty("pay_type", 0);
            d.addProperty("paid", 0);
            d.add("remarks", order.get("remarks"));
            d.addProperty("money", money(order.get("money").getAsDouble()));
            d.addProperty("real_money", "0.00");
            d.addProperty("uid", "0");
            d.add("pigcms_id", order.get("pigcms_id"));
            d.add("village_id", order.get("village_id"));
            d.addProperty("pay_type_name", "");
        }
        d.addProperty("money", money(order.get("money").getAsDouble()));
        d.addProperty("order_id", order.get("order_id").getAsString());
        d.add("order_name", order.get("name"));
        d.add("order_type", order.get("type"));
        d.add("title_img", s.find("fee_types", "type", order.get("type").getAsString()).get("icon_img"));
        JsonArray msg = new JsonArray();
        msg.add(item("缴费项目", order.get("name").getAsString()));
        msg.add(item("业主姓名", resident.get("name").getAsString()));
        msg.add(item("住址", resident.get("address").getAsString()));
        msg.add(item("账单日期", order.get("time").getAsString()));
        msg.add(item("应收金额", money(order.get("money").getAsDouble())));
        if (cashier != null) {
            msg.add(item("支付方式", cashier.get("pay_type_name").getAsString()));
            msg.add(item("支付时间", cashier.get("pay_time").getAsString()));
            msg.add(item("备注", cashier.get("remarks").getAsString()));
        }
        d.add("order_msg", msg);
        d.add("user_info", userInfo(resident));
        return d;
    }

    private static JsonObject item(String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("content", content);
        return o;
    }

    private static double unitFee(BackendServer s, String village) {
        JsonObject fee = s.find("property_fees", "village_id", village);
        if (fee == null) throw new BackendServer.Fail(1001, "未设置物业费单价");
        return fee.get("unit_fee").getAsDouble();
    }

    /** unit fee × house size × months × discount. */
    private static double propertyFee(JsonObject p, JsonObject resident, double unit) {
        return round(unit * resident.get("housesize").getAsDouble() * p.get("property_month_num").getAsInt() * p.get("discount").getAsDouble());
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject c) -> c.get("pay_time").getAsString())
                .thenComparingLong(c -> c.get("cashier_id").getAsLong()).reversed();
    }

    private static int limit(Map<String, String> form) {
        return (int) number(form.getOrDefault("limit", "10"), "limit有误");
    }

    private static List<JsonObject> page(List<JsonObject> all, Map<String, String> form, int limit) {
        int page = (int) number(form.getOrDefault("page", "1"), "page有误");
        if (page < 1 || limit < 1) throw new BackendServer.Fail(1001, "page有误");
        int from = Math.min((page - 1) * limit, all.size());
        return all.subList(from, Math.min(from + limit, all.size()));
    }

    private static double sum(List<JsonObject> orders) {
        double total = 0;
        for (JsonObject o : orders) total += o.get("money").getAsDouble();
        return total;
    }

    private static long nextId(BackendServer s, String array, String key) {
        long max = 0;
        for (JsonElement e : s.array(array)) max = Math.max(max, e.getAsJsonObject().get(key).getAsLong());
        return max + 1;
    }

    private static double number(String text, String msg) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(1001, msg);
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** [text] as a QR code, a PNG picture. */
    private static byte[] qr(String text) throws com.google.zxing.WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        return BackendServer.png(image);
    }
}
