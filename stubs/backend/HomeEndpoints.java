// Stand-in backend: home screens by role (index, workBench, CommunityStatistics, PropertyManagement,
// GridStreet) and getPhone.
//
// The tiles, to-do entries and counters of each home come from seed/home.json. A counter names the
// state array it counts ("count": {"array": ..., "where": {field: value}}); the records other endpoint
// groups keep there are counted for the ticket's village (or, on the company home, the property's
// villages); an array that is absent counts 0. A where value "$account" stands for the ticket's account,
// "$wid" for its worker's wid (workers, seed/workorder.json; an account that is no worker is not narrowed,
// as the task list does). The staff home's visitor card counts the visitors added today. A tile's url
// given as a path on this server is sent as a full address, its icon (a placeholder under /icon/) as
// one on secureUrl, as the app's tile adapters load icons over https.
// The repair-staff and grid homes also send the account's position-report task (qrcode_position) from
// patrol_positions (seed/patrol.json), which PatrolEndpoints sets as reports start and end.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class HomeEndpoints {

    static void register(BackendServer s) {
        // the workbench modules and their tiles, each routed by its type (IntentByUrlUtils)
        s.on("workBench/index", form -> {
            s.session(form);
            JsonArray modules = s.array("workbench").deepCopy();
            for (JsonElement module : modules) {
                for (JsonElement tile : module.getAsJsonObject().getAsJsonArray("child")) absolute(s, tile.getAsJsonObject());
            }
            return modules;
        });

        // the customer-service phone shown on the homes and in settings
        s.on("RepairOrders/getPhone", form -> {
            s.session(form);
            JsonObject data = new JsonObject();
            data.add("phone", s.state.get("service_phone"));
            return data;
        });

        // staff home (MainActivity → HomeFragment): greeting, village counters, to-do list, visitors
        s.on("index/index", form -> {
            JsonObject session = s.session(form);
            JsonObject account = s.account(session);
            JsonObject village = village(s, form);
            Set<String> villages = Set.of(village.get("village_id").getAsString());
            JsonObject data = new JsonObject();
            data.add("welcome_tip", prompt(account, "欢迎来到" + village.get("village_name").getAsString()));
            JsonArray counters = new JsonArray();
            for (JsonElement e : s.array("home_village_counters")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject counter = new JsonObject();
                counter.add("title", item.get("title"));
                counter.addProperty("count", count(s, item.getAsJsonObject("count"), villages, account));
                counters.add(counter);
            }
            data.add("village_count_block", counters);
            JsonArray todo = new JsonArray();
            for (JsonElement e : s.array("home_todo")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject entry = new JsonObject();
                for (String key : new String[]{"title", "type", "url", "icon_img"}) entry.add(key, item.get(key));
                absolute(s, entry);
                entry.addProperty("count", count(s, item.getAsJsonObject("count"), villages, account));
                todo.add(entry);
            }
            data.add("todo_info", todo);
            data.add("kf_phone", s.state.get("service_phone"));
            data.addProperty("show_village_visitor_count", 1);
            int today = 0;
            for (JsonObject visitor : records(s, countOf("visitors"), villages, account)) {
                if (visitor.has("add_time") && Instant.ofEpochSecond(visitor.get("add_time").getAsLong())
                        .atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now())) today++;
            }
            data.addProperty("village_visitor_count", today);
            return data;
        });

        // company home (roles 3, 4 → MainV2Activity → HomeV2Fragment): workbench, finance, hardware,
        // household sections over the property's villages
        s.on("CommunityStatistics/index", form -> {
            JsonObject account = s.account(s.session(form));
            JsonObject property = ownProperty(s, form, account);
            String propertyId = property.get("property_id").getAsString();
            Set<String> villages = new HashSet<>();
            for (JsonElement e : s.array("villages")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("property_id").getAsString().equals(propertyId)) villages.add(v.get("village_id").getAsString());
            }
            JsonObject data = new JsonObject();
            data.add("prompt", prompt(account, "欢迎使用" + property.get("property_name").getAsString()));
            JsonObject prop = new JsonObject();
            prop.add("id", property.get("property_id"));
            prop.add("account", account.get("account"));
            for (String key : new String[]{"property_name", "property_phone", "property_address"}) prop.add(key, property.get(key));
            data.add("property", prop);
            data.add("kf_phone", s.state.get("service_phone"));
            data.add("column_list", new JsonArray());
            data.add("list", new JsonArray());
            data.addProperty("is_new_version", false);
            JsonObject sections = s.state.getAsJsonObject("company_home");
            data.add("workbench_list", section(s, sections.getAsJsonObject("workbench"), (item, out) ->
                    out.addProperty("num", count(s, item.getAsJsonObject("count"), villages, account))));
            data.add("finance_info", section(s, sections.getAsJsonObject("finance"), (item, out) ->
                    out.addProperty("num", money(sum(s, item.getAsJsonObject("sum"), villages, account)))));
            data.add("hardware_list", section(s, sections.getAsJsonObject("hardware"), (item, out) -> {
                JsonObject online = item.getAsJsonObject("count").deepCopy();
                if (!online.has("where")) online.add("where", new JsonObject());
                online.getAsJsonObject("where").addProperty("status", 1);
                int all = count(s, item.getAsJsonObject("count"), villages, account);
                int on = count(s, online, villages, account);
                out.addProperty("num", all);
                out.addProperty("onnum", on);
                out.addProperty("offnum", all - on);
            }));
            data.add("household_list", section(s, sections.getAsJsonObject("household"), (item, out) ->
                    out.addProperty("num", String.valueOf(count(s, item.getAsJsonObject("count"), villages, account)))));
            return data;
        });

        // repair-staff home (role 6 → ManagerMainActivity): greeting, statistics, menu grid
        s.on("PropertyManagement/getRepairOrderIndex", form -> {
            JsonObject account = s.account(s.session(form));
            ownProperty(s, form, account);
            JsonObject village = village(s, form);
            Set<String> villages = Set.of(village.get("village_id").getAsString());
            JsonObject data = new JsonObject();
            data.add("prompt", prompt(account, "欢迎来到" + village.get("village_name").getAsString()));
            data.add("statistics", statistics(s, s.array("repair_statistics"), villages, account));
            data.add("menu_list", columns(s, s.array("repair_menu")));
            data.add("kf_phone", s.state.get("service_phone"));
            data.add("qrcode_position", qrcodePosition(s, account));
            return data;
        });

        // grid/street home (role 1 → StreetHomeActivity): greeting, statistics, columns
        s.on("GridStreet/index", form -> {
            JsonObject account = s.account(s.session(form));
            Set<String> villages = new HashSet<>();
            for (JsonElement e : s.array("villages")) villages.add(e.getAsJsonObject().get("village_id").getAsString());
            JsonObject data = new JsonObject();
            data.add("welcome_tip", prompt(account, "欢迎使用网格化管理"));
            JsonArray info = new JsonArray();
            for (JsonElement e : s.array("street_statistics")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject cell = new JsonObject();
                cell.add("title", item.get("title"));
                cell.addProperty("count", String.valueOf(count(s, item.getAsJsonObject("count"), villages, account)));
                info.add(cell);
            }
            data.add("info", info);
            data.add("column_list", columns(s, s.array("street_columns")));
            data.add("qrcode_position", qrcodePosition(s, account));
            return data;
        });
    }

    /** The account's position-report task (patrol_positions, kept by PatrolEndpoints); status 1 while it runs. */
    private static JsonObject qrcodePosition(BackendServer s, JsonObject account) {
        JsonObject p = s.find("patrol_positions", "account", account.get("account").getAsString());
        if (p == null) return null;
        JsonObject task = s.find("patrol_tasks", "cate_id", p.get("cate_id").getAsString());
        JsonObject out = new JsonObject();
        out.add("cate_id", p.get("cate_id"));
        out.add("village_id", account.get("village_id"));
        out.add("title", task == null ? null : task.get("cate_name"));
        out.add("status", p.get("status"));
        return out;
    }

    private interface Fill {
        void fill(JsonObject item, JsonObject out);
    }

    /** {title, list} from a seed section whose items carry title/type/url/icon and a counter. */
    private static JsonObject section(BackendServer s, JsonObject seed, Fill fill) {
        JsonObject out = new JsonObject();
        out.add("title", seed.get("title"));
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"title", "type", "url", "icon"}) if (item.has(key)) entry.add(key, item.get(key));
            absolute(s, entry);
            fill.fill(item, entry);
            list.add(entry);
        }
        out.add("list", list);
        return out;
    }

    private static JsonArray statistics(BackendServer s, JsonArray seed, Set<String> villages, JsonObject account) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed) {
            JsonObject item = e.getAsJsonObject();
            JsonObject cell = new JsonObject();
            for (String key : new String[]{"title", "type", "url"}) cell.add(key, item.get(key));
            cell.addProperty("num", count(s, item.getAsJsonObject("count"), villages, account));
            out.add(cell);
        }
        return out;
    }

    private static JsonArray columns(BackendServer s, JsonArray seed) {
        JsonArray out = seed.deepCopy();
        for (JsonElement e : out) absolute(s, e.getAsJsonObject());
        return out;
    }

    /** Turns a url or icon the seed gives as a path on this server into a full address (icons over TLS). */
    private static void absolute(BackendServer s, JsonObject item) {
        for (String key : new String[]{"url", "icon", "ioc", "ico", "icon_img"}) {
            if (item.has(key) && item.get(key).getAsString().startsWith("/")) {
                item.addProperty(key, (key.equals("url") ? s.url() : s.secureUrl()) + item.get(key).getAsString());
            }
        }
    }

    private static JsonObject countOf(String array) {
        JsonObject spec = new JsonObject();
        spec.addProperty("array", array);
        return spec;
    }

    /** The records of the named array that belong to these villages and match the where fields. */
    private static int count(BackendServer s, JsonObject spec, Set<String> villages, JsonObject account) {
        return records(s, spec, villages, account).size();
    }

    private static double sum(BackendServer s, JsonObject spec, Set<String> villages, JsonObject account) {
        double total = 0;
        String field = spec.get("field").getAsString();
        for (JsonObject record : records(s, spec, villages, account)) {
            if (record.has(field)) total += record.get(field).getAsDouble();
        }
        return total;
    }

    private static java.util.List<JsonObject> records(BackendServer s, JsonObject spec, Set<String> villages, JsonObject account) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        if (spec == null || !s.state.has(spec.get("array").getAsString())) return out;
        JsonObject where = spec.has("where") ? spec.getAsJsonObject("where") : new JsonObject();
        for (JsonElement e : s.array(spec.get("array").getAsString())) {
            if (!e.isJsonObject()) continue;
            JsonObject record = e.getAsJsonObject();
            if (record.has("village_id") && !villages.contains(record.get("village_id").getAsString())) continue;
            boolean match = true;
            for (Map.Entry<String, JsonElement> w : where.entrySet()) {
                String want = w.getValue().getAsString();
                if (want.equals("$account")) want = account.get("account").getAsString();
                if (want.equals("$wid")) {
                    JsonObject worker = s.find("workers", "account", account.get("account").getAsString());
                    if (worker == null) continue;
                    want = worker.get("wid").getAsString();
                }
                if (!record.has(w.getKey()) || record.get(w.getKey()).isJsonNull()
                        || !record.get(w.getKey()).getAsString().equals(want)) {
                    match = false;
                    break;
                }
            }
            if (match) out.add(record);
        }
        return out;
    }

    private static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    /** Greeting by the time of day, with the user's name, and a welcome line. */
    private static JsonObject prompt(JsonObject account, String welcome) {
        int hour = LocalTime.now().getHour();
        String part = hour < 6 ? "凌晨好" : hour < 12 ? "上午好" : hour < 18 ? "下午好" : "晚上好";
        JsonObject prompt = new JsonObject();
        prompt.addProperty("title_tip", part + "，" + account.get("login_name").getAsString());
        prompt.addProperty("welcome", welcome);
        return prompt;
    }

    /** The village the form names (the account's own when it names none); another village is refused. */
    private static JsonObject village(BackendServer s, Map<String, String> form) {
        return s.find("villages", "village_id", s.ownVillage(form, "无权查看该小区"));
    }

    /** The account's property, which the form's property_id must name. */
    private static JsonObject ownProperty(BackendServer s, Map<String, String> form, JsonObject account) {
        String asked = BackendServer.required(form, "property_id", "缺少物业id");
        String own = s.find("villages", "village_id", account.get("village_id").getAsString()).get("property_id").getAsString();
        if (!asked.equals(own)) throw new BackendServer.Fail(1001, "无权查看该物业");
        return s.find("properties", "property_id", own);
    }
}
