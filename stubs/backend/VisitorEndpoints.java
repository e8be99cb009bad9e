// Stand-in backend: visitors (Visitor/*), parcels and courier companies (Express/*), notices,
// their categories and replies (News/*). Everything is kept per village in the state (seed in
// seed/visitor.json); lists are searched, filtered by status and paged from it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class VisitorEndpoints {

    static void register(BackendServer s) {
        // ---- visitors: status 1 not passed yet, 2 passed ----
        s.on("Visitor/visitorLists", form -> {
            String village = village(s, form);
            int status = number(BackendServer.required(form, "status", "缺少通行状态"));
            String con = form.getOrDefault("con", "").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject v : newestFirst(s.array("visitors"), "id")) {
                if (!v.get("village_id").getAsString().equals(village) || v.get("status").getAsInt() != status) continue;
                if (!con.isEmpty() && !v.get("visitor_name").getAsString().contains(con)
                        && !v.get("visitor_phone").getAsString().contains(con)) continue;
                found.add(v);
            }
            JsonArray data = new JsonArray();
            for (JsonObject v : page(found, form)) data.add(visitorRow(s, v));
            return data;
        });

        s.on("Visitor/addVisitor", form -> {
            String village = village(s, form);
            String name = BackendServer.required(form, "visitor_name", "请填写访客姓名");
            String phone = BackendServer.required(form, "visitor_phone", "请填写访客手机");
            String type = BackendServer.required(form, "visitor_type", "请选择访客类型");
            String ownerPhone = BackendServer.required(form, "owner_phone", "请填写业主手机");
            if (visitorType(s, type) == null) throw new BackendServer.Fail(1001, "访客类型不存在");
            JsonObject owner = null;
            for (JsonElement e : s.array("visitor_owners")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("village_id").getAsString().equals(village) && o.get("phone").getAsString().equals(ownerPhone)) owner = o;
            }
            if (owner == null) throw new BackendServer.Fail(1001, "该手机号不是本小区业主");
            JsonObject v = new JsonObject();
            v.addProperty("id", nextId(s.array("visitors"), "id"));
            v.addProperty("village_id", number(village));
            v.addProperty("visitor_name", name);
            v.addProperty("visitor_phone", phone);
            v.addProperty("visitor_type", number(type));
            v.addProperty("owner_phone", ownerPhone);
            v.addProperty("remarks", form.getOrDefault("remarks", ""));
            v.addProperty("status", 1);
            v.addProperty("add_time", now());
            v.addProperty("pass_time", 0);
            s.array("visitors").add(v);
            return new JsonArray();
        });

        s.on("Visitor/confirmPass", form -> {
            JsonObject v = visitor(s, form);
            if (v.get("status").getAsInt() == 2) throw new BackendServer.Fail(1001, "该访客已通行");
            v.addProperty("status", 2);
            v.addProperty("pass_time", now());
            return new JsonArray();
        });

        s.on("Visitor/visitorDel", form -> {
            s.array("visitors").remove(visitor(s, form));
            return new JsonArray();
        });

        // ---- parcels: status 0 not collected, 1 collected ----
        s.on("Express/getExpressLists", form -> {
            s.session(form);
            JsonArray data = new JsonArray();
            for (JsonElement e : s.array("express_types")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("express_type", t.get("express_type"));
                row.add("name", t.get("name"));
                data.add(row);
            }
            return data;
        });

        s.on("Express/receivedExpress", form -> {
            String village = village(s, form);
            int status = number(BackendServer.required(form, "status", "缺少快递状态"));
            String con = form.getOrDefault("con", "").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : newestFirst(s.array("express"), "id")) {
                if (!p.get("village_id").getAsString().equals(village) || p.get("status").getAsInt() != status) continue;
                if (!con.isEmpty() && !p.get("express_no").getAsString().contains(con)
                        && !p.get("phone").getAsString().contains(con)) continue;
                found.add(p);
            }
            JsonArray data = new JsonArray();
            for (JsonObject p : page(found, form)) {
                JsonObject row = new JsonObject();
                row.add("id", p.get("id"));
                row.add("express_no", p.get("express_no"));
                row.addProperty("name", courier(s, p).get("name").getAsString());
                row.add("phone", p.get("phone"));
                row.addProperty("add_time", time(p.get("add_time").getAsLong()));
                row.addProperty("delivery_time", time(p.get("delivery_time").getAsLong()));
                data.add(row);
            }
            return data;
        });

        s.on("Express/expressDetail", form -> {
            JsonObject p = parcel(s, form);
            JsonObject data = new JsonObject();
            data.add("express_no", p.get("express_no"));
            data.addProperty("name", courier(s, p).get("name").getAsString());
            data.add("phone", p.get("phone"));
            data.add("memo", p.get("memo"));
            data.addProperty("status", p.get("status").getAsInt() == 1 ? "业主已取件" : "未取件");
            data.addProperty("add_time", time(p.get("add_time").getAsLong()));
            data.addProperty("delivery_time", time(p.get("delivery_time").getAsLong()));
            data.addProperty("add_time_txt", time(p.get("add_time").getAsLong()));
            data.addProperty("delivery_time_txt", time(p.get("delivery_time").getAsLong()));
            return data;
        });

        s.on("Express/addExpress", form -> {
            String village = village(s, form);
            String type = form.getOrDefault("express_type", "");
            if (type.isEmpty() || s.find("express_types", "express_type", type) == null) {
                throw new BackendServer.Fail(1001, "请选择快递公司");
            }
            String no = BackendServer.required(form, "express_no", "请输入快递单号");
            String phone = BackendServer.required(form, "phone", "请输入手机号码");
            for (JsonElement e : s.array("express")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("village_id").getAsString().equals(village) && p.get("express_no").getAsString().equals(no)
                        && p.get("express_type").getAsString().equals(type)) {
                    throw new BackendServer.Fail(1001, "该快递已登记");
                }
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", nextId(s.array("express"), "id"));
            p.addProperty("village_id", number(village));
            p.addProperty("express_type", number(type));
            p.addProperty("express_no", no);
            p.addProperty("phone", phone);
            p.addProperty("memo", form.getOrDefault("memo", ""));
            p.addProperty("status", 0);
            p.addProperty("add_time", now());
            p.addProperty("delivery_time", 0);
            s.array("express").add(p);
            return new JsonArray();
        });

        // ---- notices ----
        s.on("News/getNewsCategoryLists", form -> {
            String village = village(s, form);
            JsonArray data = new JsonArray();
            for (JsonElement e : s.array("news_categories")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("village_id").getAsString().equals(village)) continue;
                JsonObject row = new JsonObject();
                row.add("cat_id", c.get("cat_id"));
                row.add("cat_name", c.get("cat_name"));
                data.add(row);
            }
            return data;
        });

        s.on("News/getNewsLists", form -> {
            String village = village(s, form);
            String cat = BackendServer.required(form, "cat_id", "缺少公告分类");
            JsonArray data = new JsonArray();
            for (JsonObject n : newestFirst(s.array("news"), "add_time")) {
                if (!n.get("village_id").getAsString().equals(village) || !n.get("cat_id").getAsString().equals(cat)) continue;
                JsonObject row = new JsonObject();
                row.add("news_id", n.get("news_id"));
                row.add("title", n.get("title"));
                row.addProperty("add_time", time(n.get("add_time").getAsLong()));
                data.add(row);
            }
            return data;
        });

        s.on("News/newsDetail", form -> {
            String village = village(s, form);
            JsonObject n = s.find("news", "news_id", BackendServer.required(form, "news_id", "缺少公告"));
            if (n == null || !n.get("village_id").getAsString().equals(village)) {
                throw new BackendServer.Fail(1001, "公告不存在");
            }
            JsonObject detail = new JsonObject();
            detail.add("title", n.get("title"));
            detail.add("content", n.get("content"));
            detail.addProperty("add_time", time(n.get("add_time").getAsLong()));
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject r : newestFirst(s.array("news_replies"), "add_time")) {
                if (r.get("news_id").getAsString().equals(n.get("news_id").getAsString())) replies.add(r);
            }
            JsonArray list = new JsonArray();
            for (JsonObject r : page(replies, form)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"pigcms_id", "nickname", "avatar", "content", "status"}) row.add(key, r.get(key));
                row.addProperty("add_time", time(r.get("add_time").getAsLong()));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("news_detail", detail);
            data.add("reply_lists", list);
            return data;
        });

        // status 1 shows the reply to residents, 2 hides it
        s.on("News/isShow", form -> {
            JsonObject r = reply(s, form);
            String status = BackendServer.required(form, "status", "缺少显示状态");
            if (!status.equals("1") && !status.equals("2")) throw new BackendServer.Fail(1001, "显示状态错误");
            r.addProperty("status", number(status));
            return new JsonArray();
        });

        s.on("News/delReply", form -> {
            s.array("news_replies").remove(reply(s, form));
            return new JsonArray();
        });
    }

    // ---- lookups, each limited to the caller's village ----

    /** The village of the account behind the ticket. */
    private static String village(BackendServer s, Map<String, String> form) {
        return s.account(s.session(form)).get("village_id").getAsString();
    }

    private static JsonObject visitor(BackendServer s, Map<String, String> form) {
        String village = village(s, form);
        JsonObject v = s.find("visitors", "id", BackendServer.required(form, "id", "缺少访客"));
        if (v == null || !v.get("village_id").getAsString().equals(village)) throw new BackendServer.Fail(1001, "访客不存在");
        return v;
    }

    private static JsonObject parcel(BackendServer s, Map<String, String> form) {
        String village = village(s, form);
        JsonObject p = s.find("express", "id", BackendServer.required(form, "id", "缺少快递"));
        if (p == null || !p.get("village_id").getAsString().equals(village)) throw new BackendServer.Fail(1001, "快递不存在");
        return p;
    }

    private static JsonObject reply(BackendServer s, Map<String, String> form) {
        String village = village(s, form);
        JsonObject r = s.find("news_replies", "pigcms_id", BackendServer.required(form, "pigcms_id", "缺少留言"));
        JsonObject n = r == null ? null : s.find("news", "news_id", r.get("news_id").getAsString());
        if (n == null || !n.get("village_id").getAsString().equals(village)) throw new BackendServer.Fail(1001, "留言不存在");
        return r;
    }

    private static JsonObject visitorType(BackendServer s, String type) {
        return s.find("visitor_types", "type", type);
    }

    private static JsonObject courier(BackendServer s, JsonObject parcel) {
        return s.find("express_types", "express_type", parcel.get("express_type").getAsString());
    }

    /** A visitor as the list shows it: type label and colour, owner, pass state and times. */
    private static JsonObject visitorRow(BackendServer s, JsonObject v) {
        JsonObject type = visitorType(s, v.get("visitor_type").getAsString());
        JsonObject owner = null;
        for (JsonElement e : s.array("visitor_owners")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("village_id").equals(v.get("village_id")) && o.get("phone").equals(v.get("owner_phone"))) owner = o;
        }
        JsonObject row = new JsonObject();
        row.add("id", v.get("id"));
        row.add("visitor_name", v.get("visitor_name"));
        row.add("visitor_phone", v.get("visitor_phone"));
        row.add("visitor_type", type.get("name"));
        row.add("color", type.get("color"));
        row.add("owner_phone", v.get("owner_phone"));
        row.addProperty("owner_name", owner == null ? "" : owner.get("name").getAsString());
        row.addProperty("owner_address", owner == null ? "" : owner.get("address").getAsString());
        row.add("remarks", v.get("remarks"));
        row.addProperty("isPass", v.get("status").getAsInt() == 2);
        row.addProperty("add_time_txt", time(v.get("add_time").getAsLong()));
        row.addProperty("pass_time_txt", time(v.get("pass_time").getAsLong()));
        return row;
    }

    // ---- lists ----

    private static List<JsonObject> newestFirst(JsonArray array, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        list.sort((a, b) -> Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong()));
        return list;
    }

    /** The page asked for by the form's page (from 1) and limit (default 15). */
    private static List<JsonObject> page(List<JsonObject> list, Map<String, String> form) {
        int page = Math.max(1, number(form.getOrDefault("page", "1")));
        int limit = Math.max(1, number(form.getOrDefault("limit", "15")));
        int from = Math.min(list.size(), (page - 1) * limit);
        return list.subList(from, Math.min(list.size(), from + limit));
    }

    private static int nextId(JsonArray array, String key) {
        int max = 0;
        for (JsonElement e : array) max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        return max + 1;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(1001, "参数错误: " + value);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Seconds since 1970 as the app shows them; 0 (not yet) as an empty text. */
    private static String time(long seconds) {
        return seconds == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
