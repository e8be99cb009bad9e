// Stand-in backend: garages, parking spaces and vehicles (Parking/*), the park config, the car colours,
// and the owner search of the pickers (Deposit/searchRoom).
//
// Everything is kept per village (the ticket's account's village; a form naming another is refused).
// A space names its garage (garage_id) and its owner (pigcms_id); a vehicle names its space
// (car_position_id). A space with a vehicle on it is 占用 (status 2), else 空闲 (1). A garage that
// still holds spaces, or a space that still holds vehicles, can't be deleted. Lists page by 10
// (page 1 when none is given; no page with no limit means all).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class ParkingEndpoints {

    static void register(BackendServer s) {
        // ---- garages ----
        s.on("Parking/getParkingGarage", form -> {
            String village = village(s, form);
            String key = form.getOrDefault("garage_num", "").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : in(s, "parking_garages", village)) {
                if (g.get("garage_num").getAsString().contains(key)) found.add(g);
            }
            JsonArray list = new JsonArray();
            for (JsonObject g : page(form, found)) list.add(garageBean(g));
            return list;
        });

        s.on("Parking/addParkingGarage", form -> {
            String village = village(s, form);
            JsonObject g = new JsonObject();
            g.addProperty("garage_id", nextId(s, "parking_garages", "garage_id"));
            g.addProperty("village_id", Integer.parseInt(village));
            g.addProperty("garage_addtime", System.currentTimeMillis() / 1000);
            fillGarage(s, form, village, g);
            s.array("parking_garages").add(g);
            return new JsonArray();
        });

        s.on("Parking/editParkingGarage", form -> {
            String village = village(s, form);
            fillGarage(s, form, village, garage(s, village, form.get("garage_id")));
            return new JsonArray();
        });

        s.on("Parking/detailParkingGarage", form -> {
            String village = village(s, form);
            JsonObject g = garage(s, village, form.get("garage_id"));
            int spaces = 0;
            for (JsonObject p : in(s, "parking_positions", village)) {
                if (p.get("garage_id").getAsString().equals(g.get("garage_id").getAsString())) spaces++;
            }
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"garage_addtime", "garage_id", "garage_num", "garage_position", "garage_remark", "village_id"}) {
                detail.add(key, g.get(key));
            }
            JsonArray data = new JsonArray();
            data.add(row("车库名称", g.get("garage_num").getAsString()));
            data.add(row("地址", g.get("garage_position").getAsString()));
            data.add(row("车位数", String.valueOf(spaces)));
            data.add(row("备注", g.get("garage_remark").getAsString()));
            data.add(row("添加时间", time(g.get("garage_addtime").getAsLong())));
            JsonObject out = new JsonObject();
            out.add("data", data);
            out.add("detail", detail);
            out.add("remark", g.get("garage_remark"));
            return out;
        });

        s.on("Parking/delParkingGarage", form -> {
            String village = village(s, form);
            JsonObject g = garage(s, village, form.get("garage_id"));
            for (JsonObject p : in(s, "parking_positions", village)) {
                if (p.get("garage_id").getAsString().equals(g.get("garage_id").getAsString())) {
                    throw new BackendServer.Fail(1001, "该车库下还有车位，不能删除");
                }
            }
            s.array("parking_garages").remove(g);
            return new JsonArray();
        });

        // ---- parking spaces ----
        s.on("Parking/getParkConfig", form -> {
            String village = village(s, form);
            for (JsonObject c : in(s, "park_config", village)) return c.deepCopy();
            throw new BackendServer.Fail(1001, "该小区未配置停车场");
        });

        s.on("Parking/getParkingPosition", form -> {
            String village = village(s, form);
            String key = form.getOrDefault("position_num", "").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : in(s, "parking_positions", village)) {
                if (p.get("position_num").getAsString().contains(key)) found.add(p);
            }
            JsonArray list = new JsonArray();
            for (JsonObject p : page(form, found)) {
                JsonObject bean = new JsonObject();
                for (String k : new String[]{"position_id", "position_num", "position_area", "position_note", "children_type"}) {
                    bean.add(k, p.get(k));
                }
                bean.addProperty("position_status", cars(s, village, p).isEmpty() ? 1 : 2);
                bean.addProperty("children_type_txt", levelText(p));
                bean.addProperty("parent_position_id", 0);
                bean.addProperty("parent_position_num", "--");
                list.add(bean);
            }
            return list;
        });

        s.on("Parking/parkingPositionAdd", form -> {
            String village = village(s, form);
            JsonObject p = new JsonObject();
            p.addProperty("position_id", nextId(s, "parking_positions", "position_id"));
            p.addProperty("village_id", Integer.parseInt(village));
            fillPosition(s, form, village, p);
            s.array("parking_positions").add(p);
            return new JsonArray();
        });

        s.on("Parking/parkingPositionEdit", form -> {
            String village = village(s, form);
            fillPosition(s, form, village, position(s, village, form.get("position_id")));
            return new JsonArray();
        });

        s.on("Parking/parkingPositionDetail", form -> {
            String village = village(s, form);
            JsonObject p = position(s, village, form.get("position_id"));
            JsonObject g = garage(s, village, p.get("garage_id").getAsString());
            JsonObject owner = owner(s, village, p.get("pigcms_id").getAsString());
            JsonObject detail = new JsonObject();
            for (String k : new String[]{"position_num", "position_area", "position_note", "position_id", "garage_id", "children_type"}) {
                detail.add(k, p.get(k));
            }
            detail.add("garage_num", g.get("garage_num"));
            detail.addProperty("name", owner == null ? "" : owner.get("name").getAsString());
            detail.addProperty("phone", owner == null ? "" : owner.get("phone").getAsString());
            List<String> plates = new ArrayList<>();
            for (JsonObject c : cars(s, village, p)) plates.add(c.get("car_number").getAsString());
            JsonArray data = new JsonArray();
            data.add(row("车位号", p.get("position_num").getAsString()));
            data.add(row("所属车库", g.get("garage_num").getAsString()));
            data.add(row("产权面积", p.get("position_area").getAsString() + "㎡"));
            data.add(row("车位类型", levelText(p)));
            data.add(row("车位状态", plates.isEmpty() ? "空闲" : "占用"));
            data.add(row("业主", detail.get("name").getAsString()));
            data.add(row("业主电话", detail.get("phone").getAsString()));
            data.add(row("停放车辆", plates.isEmpty() ? "--" : String.join("、", plates)));
            data.add(row("备注", p.get("position_note").getAsString()));
            JsonObject out = new JsonObject();
            out.add("remark", p.get("position_note"));
            out.add("data", data);
            out.add("detail", detail);
            return out;
        });

        s.on("Parking/parkingPositionDel", form -> {
            String village = village(s, form);
            JsonObject p = position(s, village, form.get("position_id"));
            if (!cars(s, village, p).isEmpty()) throw new BackendServer.Fail(1001, "该车位已绑定车辆，不能删除");
            s.array("parking_positions").remove(p);
            return new JsonArray();
        });

        // ---- vehicles ----
        s.on("Parking/carColor", form -> {
            village(s, form);
            return s.array("car_colors").deepCopy();
        });

        s.on("Parking/getParkingCar", form -> {
            String village = village(s, form);
            String con = form.getOrDefault("con", "").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : in(s, "cars", village)) {
                for (String k : new String[]{"car_number", "car_user_name", "car_user_phone"}) {
                    if (c.get(k).getAsString().contains(con)) {
                        found.add(c);
                        break;
                    }
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject c : page(form, found)) {
                JsonObject bean = new JsonObject();
                for (String k : new String[]{"car_id", "car_number", "car_stop_num", "car_user_name", "car_user_phone"}) {
                    bean.add(k, c.get(k));
                }
                list.add(bean);
            }
            return list;
        });

        s.on("Parking/addParkingCar", form -> {
            String village = village(s, form);
            JsonObject c = new JsonObject();
            c.addProperty("car_id", nextId(s, "cars", "car_id"));
            c.addProperty("village_id", Integer.parseInt(village));
            fillCar(s, form, village, c);
            s.array("cars").add(c);
            return new JsonArray();
        });

        s.on("Parking/editParkingCar", form -> {
            String village = village(s, form);
            fillCar(s, form, village, car(s, village, form.get("car_id")));
            return new JsonArray();
        });

        s.on("Parking/parkingCarDetail", form -> {
            String village = village(s, form);
            JsonObject c = car(s, village, form.get("car_id"));
            JsonObject p = position(s, village, c.get("car_position_id").getAsString());
            JsonObject color = s.find("car_colors", "id", c.get("car_color").getAsString());
            JsonObject detail = new JsonObject();
            for (String k : new String[]{"car_id", "car_number", "car_stop_num", "car_user_name", "car_user_phone", "equipment_no"}) {
                detail.add(k, c.get(k));
            }
            detail.add("car_color", color.get("car_color"));
            detail.add("position_num", p.get("position_num"));
            JsonArray data = new JsonArray();
            data.add(row("车牌号", c.get("car_number").getAsString()));
            data.add(row("车位号", p.get("position_num").getAsString()));
            data.add(row("停车卡号", c.get("car_stop_num").getAsString()));
            data.add(row("车主姓名", c.get("car_user_name").getAsString()));
            JsonObject phone = row("车主电话", c.get("car_user_phone").getAsString());
            phone.addProperty("is_phone", 1);
            data.add(phone);
            data.add(row("车辆颜色", color.get("car_color").getAsString()));
            data.add(row("设备号", c.get("equipment_no").getAsString()));
            JsonObject out = new JsonObject();
            out.add("detail", detail);
            out.add("data", data);
            return out;
        });

        s.on("Parking/parkingCarDel", form -> {
            String village = village(s, form);
            s.array("cars").remove(car(s, village, form.get("car_id")));
            return new JsonArray();
        });

        // ---- the owner picker (SelectRoomActivity): rooms and their owners, by name, phone, room or address.
        // The deposit group's rooms (deposit_rooms) are found here too, with this group's parking_owners.
        s.on("Deposit/searchRoom", form -> {
            String village = village(s, form);
            String con = form.getOrDefault("con", "").trim();
            JsonArray list = new JsonArray();
            for (JsonObject room : owners(s, village)) {
                boolean match = con.isEmpty();
                for (String k : new String[]{"name", "phone", "room_num", "address"}) {
                    if (room.get(k).getAsString().contains(con)) match = true;
                }
                if (!match) continue;
                JsonObject bean = new JsonObject();
                for (String k : new String[]{"address", "name", "phone", "pigcms_id", "room_num", "usernum"}) bean.add(k, room.get(k));
                list.add(bean);
            }
            return list;
        });
    }

    // ---- records ----

    private static void fillGarage(BackendServer s, Map<String, String> form, String village, JsonObject g) {
        String name = BackendServer.required(form, "garage_num", "请输入车库名称");
        String address = BackendServer.required(form, "garage_position", "请输入地址");
        for (JsonObject other : in(s, "parking_garages", village)) {
            if (other != g && other.get("garage_num").getAsString().equals(name)) throw new BackendServer.Fail(1001, "车库名称已存在");
        }
        g.addProperty("garage_num", name);
        g.addProperty("garage_position", address);
        g.addProperty("garage_remark", form.getOrDefault("garage_remark", "").trim());
    }

    /** The space's fields from the form; on an edit an empty owner keeps the bound one. */
    private static void fillPosition(BackendServer s, Map<String, String> form, String village, JsonObject p) {
        String num = BackendServer.required(form, "position_num", "请填写车位号");
        String area = BackendServer.required(form, "position_area", "请填写产权面积");
        try {
            if (Double.parseDouble(area) <= 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(1001, "产权面积格式不正确");
        }
        JsonObject g = garage(s, village, form.getOrDefault("garage_id", ""), "请选择车库");
        String pigcms = form.getOrDefault("pigcms_id", "").trim();
        if (pigcms.isEmpty() && p.has("pigcms_id")) pigcms = p.get("pigcms_id").getAsString();
        if (owner(s, village, pigcms) == null) throw new BackendServer.Fail(1001, "请选择业主");
        int level = 0;
        try {
            level = Integer.parseInt(form.getOrDefault("children_type", "0").trim());
        } catch (NumberFormatException ignored) {
        }
        JsonObject config = null;
        for (JsonObject c : in(s, "park_config", village)) config = c;
        boolean levels = config != null && config.get("children_position_type").getAsInt() == 1;
        if (levels && level != 1 && level != 2) throw new BackendServer.Fail(1001, "请选择车位类型");
        for (JsonObject other : in(s, "parking_positions", village)) {
            if (other != p && other.get("position_num").getAsString().equals(num)) throw new BackendServer.Fail(1001, "车位号已存在");
        }
        p.addProperty("position_num", num);
        p.addProperty("position_area", area);
        p.addProperty("position_note", form.getOrDefault("position_note", "").trim());
        p.add("garage_id", g.get("garage_id"));
        p.addProperty("pigcms_id", Integer.parseInt(pigcms));
        p.addProperty("children_type", levels ? level : 0);
    }

    /** The vehicle's fields from the form; on an edit an empty space keeps the one it is on. */
    private static void fillCar(BackendServer s, Map<String, String> form, String village, JsonObject c) {
        String plate = BackendServer.required(form, "car_number", "请输入车牌号");
        String space = form.getOrDefault("car_position_id", "").trim();
        if (space.isEmpty() && c.has("car_position_id")) space = c.get("car_position_id").getAsString();
        JsonObject p = position(s, village, space, "请选择车位号");
        String card = BackendServer.required(form, "car_stop_num", "请输入停车卡号");
        String name = BackendServer.required(form, "car_user_name", "请输入车主姓名");
        String phone = BackendServer.required(form, "car_user_phone", "请输入车主电话");
        if (!phone.matches("1\\d{10}")) throw new BackendServer.Fail(1001, "车主电话格式不正确");
        JsonObject color = s.find("car_colors", "id", form.getOrDefault("car_color", "").trim());
        if (color == null) throw new BackendServer.Fail(1001, "请选择车辆颜色");
        String device = BackendServer.required(form, "equipment_no", "请输入设备号");
        for (JsonObject other : in(s, "cars", village)) {
            if (other != c && other.get("car_number").getAsString().equalsIgnoreCase(plate)) throw new BackendServer.Fail(1001, "车牌号已存在");
        }
        c.addProperty("car_number", plate);
        c.add("car_position_id", p.get("position_id"));
        c.addProperty("car_stop_num", card);
        c.addProperty("car_user_name", name);
        c.addProperty("car_user_phone", phone);
        c.add("car_color", color.get("id"));
        c.addProperty("equipment_no", device);
    }

    private static JsonObject garage(BackendServer s, String village, String id) {
        return garage(s, village, id, "车库不存在");
    }

    private static JsonObject garage(BackendServer s, String village, String id, String missing) {
        return one(s, "parking_garages", "garage_id", village, id, missing);
    }

    private static JsonObject position(BackendServer s, String village, String id) {
        return position(s, village, id, "车位不存在");
    }

    private static JsonObject position(BackendServer s, String village, String id, String missing) {
        return one(s, "parking_positions", "position_id", village, id, missing);
    }

    private static JsonObject car(BackendServer s, String village, String id) {
        return one(s, "cars", "car_id", village, id, "车辆不存在");
    }

    /** The record of the village whose key is [id]; none refuses with [missing]. */
    private static JsonObject one(BackendServer s, String array, String key, String village, String id, String missing) {
        if (id != null) {
            for (JsonObject o : in(s, array, village)) if (o.get(key).getAsString().equals(id.trim())) return o;
        }
        throw new BackendServer.Fail(1001, missing);
    }

    /** The vehicles parked on space [p]. */
    private static List<JsonObject> cars(BackendServer s, String village, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : in(s, "cars", village)) {
            if (c.get("car_position_id").getAsString().equals(p.get("position_id").getAsString())) out.add(c);
        }
        return out;
    }

    /** Rooms with owners in the village: the deposit group's (when merged) and this group's. */
    private static List<JsonObject> owners(BackendServer s, String village) {
        List<JsonObject> out = s.state.has("deposit_rooms") ? in(s, "deposit_rooms", village) : new ArrayList<>();
        out.addAll(in(s, "parking_owners", village));
        return out;
    }

    /** The room (with its owner) that the owner picker offers under [pigcms] in the village, or null. */
    static JsonObject owner(BackendServer s, String village, String pigcms) {
        for (JsonObject o : owners(s, village)) if (o.get("pigcms_id").getAsString().equals(pigcms)) return o;
        return null;
    }

    private static List<JsonObject> in(BackendServer s, String array, String village) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("village_id").getAsString().equals(village)) out.add(o);
        }
        return out;
    }

    /** The form's page of [all], 10 (or the form's limit) a page; no page and no limit gives all. */
    private static List<JsonObject> page(Map<String, String> form, List<JsonObject> all) {
        String page = form.getOrDefault("page", "").trim();
        String limit = form.getOrDefault("limit", "").trim();
        if (page.isEmpty() && limit.isEmpty()) return all;
        int size = limit.isEmpty() ? 10 : Math.max(1, Integer.parseInt(limit));
        int from = (Math.max(1, page.isEmpty() ? 1 : Integer.parseInt(page)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject garageBean(JsonObject g) {
        JsonObject bean = new JsonObject();
        for (String k : new String[]{"garage_id", "garage_num", "garage_position", "garage_remark"}) bean.add(k, g.get(k));
        return bean;
    }

    private static String levelText(JsonObject p) {
        int level = p.get("children_type").getAsInt();
        return level == 1 ? "母车位" : level == 2 ? "子车位" : "--";
    }

    private static JsonObject row(String name, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("value", value);
        row.addProperty("is_phone", 0);
        return row;
    }

    private static int nextId(BackendServer s, String array, String key) {
        int id = 0;
        for (JsonElement e : s.array(array)) id = Math.max(id, e.getAsJsonObject().get(key).getAsInt());
        return id + 1;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** The ticket's village; a form naming another village is refused. */
    private static String village(BackendServer s, Map<String, String> form) {
        return s.ownVillage(form, "无权操作该小区");
    }
}
