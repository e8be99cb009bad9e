// Stand-in backend: fee, hardware, people-flow, parking and work-order statistics
// (CommunityStatistics/...), computed from the records in state for the property the form names (it
// must be the account's own) and its villages, or the one village the form names.
//
// Income: paid "orders" (cashier), dated by pay_time (else time). Spending: "stat_spendings" (own seed).
// Hardware: "blue_doors" and "face_devices" (status 1 online, else offline) and "stat_devices" (own seed,
// status 1 normal, 2 fault, 0 offline). People flow: pie of "residents" by type (0 业主, 1 家属, 2 租客),
// "visitors" and staff accounts; per-city bars from "stat_people_flow" (own seed). Parking:
// "parking_positions", occupied when a "cars" record names it (car_position_id). Work orders: pie of
// "work_orders" by status, per-village bars by genre. An absent array counts 0.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class StatisticsEndpoints {

    static final String[] COLORS = {"#3A9FFF", "#FFA356", "#FF6061", "#2FC25B", "#8543E0", "#13C2C2"};

    static void register(BackendServer s) {
        // the property's villages, for the community filter
        s.on("CommunityStatistics/getHouseVillage", form -> {
            String propertyId = property(s, form);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("villages")) {
                JsonObject v = e.getAsJsonObject();
                if (!v.get("property_id").getAsString().equals(propertyId)) continue;
                JsonObject bean = new JsonObject();
                bean.add("property_id", v.get("property_id"));
                bean.add("village_id", v.get("village_id"));
                bean.add("village_name", v.get("village_name"));
                bean.addProperty("isSelect", false);
                list.add(bean);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });

        s.on("CommunityStatistics/costIncomeStatistics", form -> cost(s, form, true));
        s.on("CommunityStatistics/costSpendStatistics", form -> cost(s, form, false));

        // device counts per kind and each kind's normal / fault / offline shares (percent)
        s.on("CommunityStatistics/getHardwareStatistics", form -> {
            Set<String> villages = villages(s, form);
            Map<String, int[]> kinds = new LinkedHashMap<>(); // normal, fault, off
            kinds.put("蓝牙门禁", new int[3]);
            kinds.put("人脸门禁", new int[3]);
            for (JsonObject d : records(s, "blue_doors", villages)) kinds.get("蓝牙门禁")[num(d, "status") == 1 ? 0 : 2]++;
            for (JsonObject d : records(s, "face_devices", villages)) kinds.get("人脸门禁")[num(d, "status") == 1 ? 0 : 2]++;
            for (JsonObject d : records(s, "stat_devices", villages)) {
                int status = num(d, "status");
                kinds.computeIfAbsent(d.get("kind").getAsString(), k -> new int[3])[status == 1 ? 0 : status == 2 ? 1 : 2]++;
            }
            JsonArray info = new JsonArray();
            JsonArray list = new JsonArray();
            for (Map.Entry<String, int[]> k : kinds.entrySet()) {
                int[] c = k.getValue();
                int total = c[0] + c[1] + c[2];
                JsonObject item = new JsonObject();
                item.addProperty("title", k.getKey());
                item.addProperty("device_total", String.valueOf(total));
                item.addProperty("ioc", "");
                info.add(item);
                if (total == 0) continue;
                JsonObject chart = new JsonObject();
                chart.addProperty("title", k.getKey());
                chart.addProperty("total", total);
                chart.addProperty("normal", percent(c[0], total));
                chart.addProperty("fault", percent(c[1], total));
                chart.addProperty("off", percent(c[2], total));
                list.add(chart);
            }
            JsonObject data = new JsonObject();
            data.add("info", info);
            data.add("list", list);
            return data;
        });

        // people by kind (pie) and each city's kind shares (bars)
        s.on("CommunityStatistics/getTrafficStatistics", form -> {
            Set<String> villages = villages(s, form);
            String[] kinds = {"owner", "tenant", "visitor", "work"};
            String[] names = {"业主", "租客", "访客", "工作人员"};
            int[] pie = new int[4];
            for (JsonObject r : records(s, "residents", villages)) pie[num(r, "type") == 2 ? 1 : 0]++;
            pie[2] = records(s, "visitors", villages).size();
            pie[3] = records(s, "accounts", villages).size();
            Map<String, int[]> cities = new LinkedHashMap<>();
            for (JsonObject r : records(s, "stat_people_flow", villages)) {
                int kind = List.of(kinds).indexOf(r.get("kind").getAsString());
                cities.computeIfAbsent(r.get("city").getAsString(), c -> new int[4])[kind] += num(r, "count");
            }
            JsonArray bars = new JsonArray();
            for (Map.Entry<String, int[]> city : cities.entrySet()) {
                int[] c = city.getValue();
                int total = c[0] + c[1] + c[2] + c[3];
                JsonArray barList = new JsonArray();
                for (int i = 0; i < 4; i++) {
                    JsonObject bar = new JsonObject();
                    bar.addProperty("name", names[i]);
                    bar.addProperty("color", COLORS[i]);
                    bar.addProperty("place", percent(c[i], total));
                    bar.addProperty("city_owner_count", c[0]);
                    bar.addProperty("city_tenants_count", c[1]);
                    bar.addProperty("city_visitor_count", c[2]);
                    bar.addProperty("city_work_count", c[3]);
                    barList.add(bar);
                }
                JsonObject row = new JsonObject();
                row.addProperty("title", city.getKey());
                row.add("barList", barList);
                bars.add(row);
            }
            return stat(bars, names, pie);
        });

        // work orders by status (pie) and each village's genre shares (bars)
        s.on("CommunityStatistics/getRepairOrderStatistics", form -> {
            Set<String> villages = villages(s, form);
            String[] names = {"待指派", "已指派", "处理中", "已完成"};
            String[] genres = {"报修", "水电上报", "投诉"};
            int[] pie = new int[4];
            Map<String, int[]> perVillage = new LinkedHashMap<>();
            for (JsonObject o : records(s, "work_orders", villages)) {
                int status = num(o, "status");
                if (status >= 0 && status < 4) pie[status]++;
                int genre = num(o, "genre");
                String village = s.find("villages", "village_id", o.get("village_id").getAsString()).get("village_name").getAsString();
                if (genre >= 1 && genre <= 3) perVillage.computeIfAbsent(village, v -> new int[3])[genre - 1]++;
            }
            JsonArray bars = new JsonArray();
            for (Map.Entry<String, int[]> v : perVillage.entrySet()) {
                int[] c = v.getValue();
                int total = c[0] + c[1] + c[2];
                JsonArray barList = new JsonArray();
                for (int i = 0; i < 3; i++) {
                    JsonObject bar = new JsonObject();
                    bar.addProperty("name", genres[i]);
                    bar.addProperty("color", COLORS[i]);
                    bar.addProperty("place", percent(c[i], total));
                    for (String k : new String[]{"city_owner_count", "city_tenants_count", "city_visitor_count", "city_work_count"}) bar.addProperty(k, 0);
                    barList.add(bar);
                }
                JsonObject row = new JsonObject();
                row.addProperty("title", v.getKey());
                row.add("barList", barList);
                bars.add(row);
            }
            return stat(bars, names, pie);
        });

        // spaces in total, and the occupied / free shares (percent)
        s.on("CommunityStatistics/getParkingStatistics", form -> {
            Set<String> villages = villages(s, form);
            Set<String> taken = new LinkedHashSet<>();
            for (JsonObject car : records(s, "cars", villages)) {
                if (car.has("car_position_id")) taken.add(car.get("car_position_id").getAsString());
            }
            List<JsonObject> positions = records(s, "parking_positions", villages);
            int used = 0;
            for (JsonObject p : positions) if (taken.contains(p.get("position_id").getAsString())) used++;
            int total = positions.size();
            JsonArray chart = new JsonArray();
            String[] names = {"已占用", "空闲"};
            int[] counts = {used, total - used};
            for (int i = 0; i < 2; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("name", names[i]);
                c.addProperty("color", COLORS[i]);
                c.addProperty("ratio", percent(counts[i], total));
                chart.add(c);
            }
            JsonObject parking = new JsonObject();
            parking.add("chart", chart);
            parking.addProperty("positionCount", total);
            JsonObject data = new JsonObject();
            data.add("parking", parking);
            return data;
        });
    }

    /** Income or spending over the month ("2026-11", type 1) or year ("2026", type 2): per day / month and per name. */
    private static JsonObject cost(BackendServer s, Map<String, String> form, boolean income) {
        Set<String> villages = villages(s, form);
        String date = BackendServer.required(form, "date", "请选择时间");
        boolean year = "2".equals(form.get("type"));
        String[] ym = date.split("-");
        String period;
        List<String> days = new ArrayList<>();
        try {
            int y = Integer.parseInt(ym[0]);
            if (year) {
                period = String.format(Locale.ROOT, "%04d", y);
                for (int m = 1; m <= 12; m++) days.add(String.format(Locale.ROOT, "%04d-%02d", y, m));
            } else {
                int m = Integer.parseInt(ym[1]);
                period = String.format(Locale.ROOT, "%04d-%02d", y, m);
                int n = java.time.YearMonth.of(y, m).lengthOfMonth();
                for (int d = 1; d <= n; d++) days.add(String.format(Locale.ROOT, "%s-%02d", period, d));
            }
        } catch (RuntimeException e) {
            throw new BackendServer.Fail(1001, "时间格式错误");
        }
        List<String[]> in = new ArrayList<>();   // date, name, amount
        for (JsonObject o : records(s, "orders", villages)) {
            if (num(o, "is_paid") != 1) continue;
            String when = o.has("pay_time") && o.get("pay_time").getAsString().length() >= 10
                    ? o.get("pay_time").getAsString() : o.get("time").getAsString();
            if (when.startsWith(period)) in.add(new String[]{when.substring(0, 10), o.get("name").getAsString(), o.get("money").getAsString()});
        }
        List<String[]> out = new ArrayList<>();
        for (JsonObject o : records(s, "stat_spendings", villages)) {
            String when = o.get("date").getAsString();
            if (when.startsWith(period)) out.add(new String[]{when, o.get("name").getAsString(), o.get("price").getAsString()});
        }
        List<String[]> shown = income ? in : out;
        JsonArray line = new JsonArray();
        for (String day : days) {
            double sum = 0;
            for (String[] r : shown) if (r[0].startsWith(day)) sum += Double.parseDouble(r[2]);
            JsonObject point = new JsonObject();
            point.addProperty("date", day);
            point.addProperty("money", money(sum));
            line.add(point);
        }
        Map<String, Double> byName = new LinkedHashMap<>();
        for (String[] r : shown) byName.merge(r[1], Double.parseDouble(r[2]), Double::sum);
        JsonArray ring = new JsonArray();
        int i = 0;
        for (Map.Entry<String, Double> e : byName.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", e.getKey());
            item.addProperty("price", money(e.getValue()));
            item.addProperty("color", COLORS[i++ % COLORS.length]);
            ring.add(item);
        }
        JsonObject property = s.find("properties", "property_id", form.get("property_id"));
        JsonObject prop = new JsonObject();
        prop.add("id", property.get("property_id"));
        prop.add("property_name", property.get("property_name"));
        JsonObject data = new JsonObject();
        data.add("line_list", line);
        data.add("ring_list", ring);
        data.add("property", prop);
        data.addProperty("total_money", money(total(in)));
        data.addProperty("total_price", money(total(out)));
        return data;
    }

    private static JsonObject stat(JsonArray bars, String[] names, int[] pie) {
        JsonArray colors = new JsonArray();
        JsonArray chart = new JsonArray();
        int total = 0;
        for (int i = 0; i < names.length; i++) {
            JsonObject color = new JsonObject();
            color.addProperty("color", COLORS[i]);
            color.addProperty("name", names[i]);
            colors.add(color);
            JsonObject slice = new JsonObject();
            slice.addProperty("color", COLORS[i]);
            slice.addProperty("name", names[i]);
            slice.addProperty("than", pie[i]);
            chart.add(slice);
            total += pie[i];
        }
        JsonObject pieChart = new JsonObject();
        pieChart.add("chart", chart);
        pieChart.addProperty("total_count", total);
        JsonObject data = new JsonObject();
        data.add("city_schedule_chart", bars);
        data.add("color", colors);
        data.add("pie_chart", pieChart);
        return data;
    }

    /** The form's property_id, which must be the account's own property. */
    private static String property(BackendServer s, Map<String, String> form) {
        JsonObject account = s.account(s.session(form));
        String asked = BackendServer.required(form, "property_id", "缺少物业id");
        String own = s.find("villages", "village_id", account.get("village_id").getAsString()).get("property_id").getAsString();
        if (!asked.equals(own)) throw new BackendServer.Fail(1001, "无权查看该物业");
        return own;
    }

    /** The village the form names (one of the property's), or all the property's villages. */
    private static Set<String> villages(BackendServer s, Map<String, String> form) {
        String propertyId = property(s, form);
        String asked = form.getOrDefault("village_id", "").trim();
        Set<String> out = new LinkedHashSet<>();
        for (JsonElement e : s.array("villages")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("property_id").getAsString().equals(propertyId)) out.add(v.get("village_id").getAsString());
        }
        if (asked.isEmpty()) return out;
        if (!out.contains(asked)) throw new BackendServer.Fail(1001, "无权查看该小区");
        return Set.of(asked);
    }

    /** The records of the named array (none when it is absent) in these villages. */
    private static List<JsonObject> records(BackendServer s, String array, Set<String> villages) {
        List<JsonObject> out = new ArrayList<>();
        if (!s.state.has(array)) return out;
        for (JsonElement e : s.state.getAsJsonArray(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("village_id") && villages.contains(o.get("village_id").getAsString())) out.add(o);
        }
        return out;
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : -1;
    }

    private static int percent(int part, int total) {
        return total == 0 ? 0 : Math.round(100f * part / total);
    }

    private static double total(List<String[]> rows) {
        double sum = 0;
        for (String[] r : rows) sum += Double.parseDouble(r[2]);
        return sum;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
