// Stand-in backend: deposits and their refunds (getPay, addDeposit, RefundLists,
// refundDetail, refundDeposit, delDeposit). Deposits are kept per village; a deposit's balance is what was
// paid less what was refunded, and a refund moves it from 已付未退 (is_refund 1) to 已退款 (2). A deposit
// is taken for any room the owner picker (Deposit/searchRoom, ParkingEndpoints) offers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class DepositEndpoints {

    static void register(BackendServer s) {
        s.on("Deposit/getPay", form -> {
            s.session(form);
            String village = village(form);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("deposit_pay_types")) {
                if (e.getAsJsonObject().get("village_id").getAsString().equals(village)) list.add(e.deepCopy());
            }
            return list;
        });

        s.on("Deposit/addDeposit", form -> {
            JsonObject account = s.account(s.session(form));
            String village = village(form);
            JsonObject room = ParkingEndpoints.owner(s, village, BackendServer.required(form, "pigcms_id", "请选择房间"));
            if (room == null
                    || !room.get("room_num").getAsString().equals(BackendServer.required(form, "room_num", "请选择房间"))) {
                throw new BackendServer.Fail(1001, "房间不存在");
            }
            JsonObject pay = s.find("deposit_pay_types", "id", BackendServer.required(form, "pay_type", "请选择支付方式"));
            if (pay == null || !pay.get("village_id").getAsString().equals(village)) {
                throw new BackendServer.Fail(1001, "支付方式不存在");
            }
            String name = BackendServer.required(form, "deposit_name", "请输入收费项目");
            BigDecimal due = money(BackendServer.required(form, "payment_money", "请输入应收金额"));
            BigDecimal paid = money(BackendServer.required(form, "actual_money", "请输入实收金额"));
            int id = 0;
            for (JsonElement e : s.array("deposits")) id = Math.max(id, e.getAsJsonObject().get("deposit_id").getAsInt());
            JsonObject deposit = new JsonObject();
            deposit.addProperty("deposit_id", id + 1);
            deposit.addProperty("village_id", Integer.parseInt(village));
            deposit.add("pigcms_id", room.get("pigcms_id"));
            deposit.add("room_num", room.get("room_num"));
            deposit.add("pay_type", pay.get("id"));
            deposit.addProperty("deposit_name", name);
            deposit.addProperty("payment_money", due);
            deposit.addProperty("actual_money", paid);
            deposit.addProperty("refund_money", BigDecimal.ZERO);
            deposit.addProperty("deposit_note", form.getOrDefault("deposit_note", "").trim());
            deposit.addProperty("refund_note", "");
            deposit.addProperty("pay_time", now());
            deposit.addProperty("refund_time", "");
            deposit.add("toll_collector", account.get("login_name"));
            deposit.addProperty("is_refund", 1);
            s.array("deposits").add(deposit);
            return new JsonArray();
        });

        // one tab of the list: is_refund 1 paid and not refunded, 2 refunded; newest first, searched by
        // owner name or phone, paged
        s.on("Deposit/RefundLists", form -> {
            s.session(form);
            String village = village(form);
            String isRefund = BackendServer.required(form, "is_refund", "参数错误");
            String con = form.getOrDefault("con", "").trim();
            int page = number(form, "page", 1);
            int limit = number(form, "limit", 15);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.array("deposits")) {
                JsonObject d = e.getAsJsonObject();
                if (!d.get("village_id").getAsString().equals(village)) continue;
                if (!d.get("is_refund").getAsString().equals(isRefund)) continue;
                JsonObject room = ParkingEndpoints.owner(s, village, d.get("pigcms_id").getAsString());
                if (!con.isEmpty() && !matches(room, con, "name", "phone")) continue;
                found.add(d);
            }
            found.sort((a, b) -> b.get("deposit_id").getAsInt() - a.get("deposit_id").getAsInt());
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
                JsonObject d = found.get(i);
                JsonObject room = ParkingEndpoints.owner(s, village, d.get("pigcms_id").getAsString());
                JsonObject bean = new JsonObject();
                bean.addProperty("deposit_id", d.get("deposit_id").getAsInt());
                bean.addProperty("actual_money", text(d.get("actual_money").getAsBigDecimal()));
                bean.add("address", room.get("address"));
                bean.add("name", room.get("name"));
                bean.add("phone", room.get("phone"));
                bean.add("is_refund", d.get("is_refund"));
                bean.add("pay_time", d.get("pay_time"));
                bean.add("refund_time", d.get("refund_time"));
                list.add(bean);
            }
            return list;
        });

        s.on("Deposit/refundDetail", form -> {
            s.session(form);
            JsonObject d = deposit(s, form);
            JsonObject room = ParkingEndpoints.owner(s, village(form), d.get("pigcms_id").getAsString());
            JsonObject pay = s.find("deposit_pay_types", "id", d.get("pay_type").getAsString());
            JsonObject detail = new JsonObject();
            detail.add("address", room.get("address"));
            detail.add("name", room.get("name"));
            detail.addProperty("payment_money", text(d.get("payment_money").getAsBigDecimal()));
            detail.addProperty("actual_money", text(d.get("actual_money").getAsBigDecimal()));
            detail.addProperty("refund_money", text(d.get("refund_money").getAsBigDecimal()));
            detail.addProperty("deposit_balance", text(balance(d)));
            detail.addProperty("pay_name", pay == null ? "" : pay.get("name").getAsString());
            for (String key : new String[]{"deposit_name", "deposit_note", "is_refund", "pay_time", "refund_time",
                    "toll_collector", "refund_note"}) {
                detail.add(key, d.get(key));
            }
            return detail;
        });

        s.on("Deposit/refundDeposit", form -> {
            s.session(form);
            JsonObject d = deposit(s, form);
            if (d.get("is_refund").getAsInt() != 1) throw new BackendServer.Fail(1001, "该押金已退款");
            BigDecimal amount = money(BackendServer.required(form, "refund_money", "请输入退款金额"));
            if (amount.signum() <= 0) throw new BackendServer.Fail(1001, "请输入退款金额");
            if (amount.compareTo(balance(d)) > 0) throw new BackendServer.Fail(1001, "退款金额不可大于可退金额");
            d.addProperty("refund_money", d.get("refund_money").getAsBigDecimal().add(amount));
            d.addProperty("refund_note", form.getOrDefault("refund_note", "").trim());
            d.addProperty("refund_time", now());
            d.addProperty("is_refund", 2);
            return new JsonArray();
        });

        s.on("Deposit/delDeposit", form -> {
            s.session(form);
            s.array("deposits").remove(deposit(s, form));
            return new JsonArray();
        });
    }

    private static String village(Map<String, String> form) {
        return BackendServer.required(form, "village_id", "请选择小区");
    }

    /** The deposit the form's deposit_id names, in the form's village. */
    private static JsonObject deposit(BackendServer s, Map<String, String> form) {
        JsonObject d = s.find("deposits", "deposit_id", BackendServer.required(form, "deposit_id", "押金不存在"));
        if (d == null || !d.get("village_id").getAsString().equals(village(form))) {
            throw new BackendServer.Fail(1001, "押金不存在");
        }
        return d;
    }

    private static BigDecimal balance(JsonObject d) {
        return d.get("actual_money").getAsBigDecimal().subtract(d.get("refund_money").getAsBigDecimal());
    }

    private static BigDecimal money(String value) {
        try {
            BigDecimal m = new BigDecimal(value);
            if (m.signum() < 0) throw new NumberFormatException();
            return m;
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(1001, "请输入正确的金额");
        }
    }

    private static String text(BigDecimal money) {
        return money.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static int number(Map<String, String> form, String name, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(form.getOrDefault(name, "").trim()));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean matches(JsonObject o, String con, String... keys) {
        for (String key : keys) if (o.get(key).getAsString().contains(con)) return true;
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
