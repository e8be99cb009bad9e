// Stand-in backend: meter reading and its history (MeterReading/...).
//
// State: the rooms group's room_singles (buildings) → room_floors (units) → room_layers (floors) →
// rooms, each with its village_id, and the room's owner among its residents; seed/meter.json:
// meter_cates (the village's meter categories with their price, rate and pool); meter_reads
// (readings: room, category, start and end, worker, add_time).
// Everything is read for the ticket's account's village. A room's next reading starts from the end
// of its last reading of that category. An empty drill-down list is answered with an empty
// message, so the app shows its own "nothing here" text.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MeterEndpoints {

    private static final int PAGE_SIZE = 10;

    static void register(BackendServer s) {
        // buildings of the village
        s.on("MeterReading/villageSingleList", form -> {
            JsonObject village = village(s, form);
            JsonObject data = villageHeader(village);
            JsonArray list = new JsonArray();
            for (JsonObject single : where(s, "room_singles", "village_id", id(village))) {
                JsonObject item = pick(single, "single_id", "single_name", "village_id");
                item.addProperty("isSelect", false);
                list.add(item);
            }
            data.add("list", list);
            return listReply(data, list);
        });

        // units of a building
        s.on("MeterReading/villageFloorList", form -> {
            JsonObject village = village(s, form);
            JsonObject single = own(s, village, "room_singles", "single_id",
                    BackendServer.required(form, "single_id", "请选择楼栋"), "楼栋不存在");
            JsonObject data = villageHeader(village);
            JsonArray list = new JsonArray();
            for (JsonObject floor : where(s, "room_floors", "single_id", single.get("single_id").getAsString())) {
                JsonObject item = pick(floor, "floor_id", "floor_layer", "floor_name", "village_id");
                item.addProperty("isSelect", false);
                list.add(item);
            }
            data.add("list", list);
            return listReply(data, list);
        });

        // floors of a unit
        s.on("MeterReading/villageLayerList", form -> {
            JsonObject village = village(s, form);
            JsonObject floor = own(s, village, "room_floors", "floor_id",
                    BackendServer.required(form, "floor_id", "请选择单元"), "单元不存在");
            JsonObject single = s.find("room_singles", "single_id", floor.get("single_id").getAsString());
            JsonObject data = villageHeader(village);
            data.add("floor_layer", floor.get("floor_layer"));
            data.add("floor_name", floor.get("floor_name"));
            data.add("single_name", single.get("single_name"));
            JsonArray list = new JsonArray();
            for (JsonObject layer : where(s, "room_layers", "floor_id", floor.get("floor_id").getAsString())) {
                JsonObject item = pick(layer, "floor_id", "layer", "layer_id", "single_id", "village_id");
                item.addProperty("isSelect", false);
                list.add(item);
            }
            data.add("list", list);
            return listReply(data, list);
        });

        // rooms of a floor, one page each on the category screen
        s.on("MeterReading/villageRoomNewList", form -> {
            JsonObject account = s.account(s.session(form));
            JsonObject village = village(s, form);
            JsonObject layer = own(s, village, "room_layers", "layer_id",
                    BackendServer.required(form, "layer_id", "请选择楼层"), "楼层不存在");
            List<JsonObject> rooms = where(s, "rooms", "layer_id", layer.get("layer_id").getAsString());
            JsonObject data = new JsonObject();
            data.add("find_info", findInfo(s, village, layer));
            data.addProperty("total_page", rooms.size());
            JsonArray list = new JsonArray();
            for (int i = 0; i < rooms.size(); i++) {
                JsonObject room = rooms.get(i);
                JsonObject item = new JsonObject();
                item.add("floor_id", layer.get("floor_id"));
                item.add("layer", layer.get("layer"));
                item.add("layer_id", layer.get("layer_id"));
                item.addProperty("page", i + 1);
                item.add("pigcms_id", room.get("room_id"));
                item.add("room", room.get("room"));
                item.add("room_id", room.get("room_id"));
                item.addProperty("room_info", roomAddress(s, room));
                boolean owned = RoomEndpoints.owner(s, room) != null;
                item.addProperty("status", owned ? 1 : 0);
                item.addProperty("statusDesc", owned ? "已入住" : "空置");
                item.add("village_id", room.get("village_id"));
                item.addProperty("isSelect", false);
                list.add(item);
            }
            data.add("vacancy_list", list);
            data.addProperty("is_new_version", account.has("new_version_charge") && account.get("new_version_charge").getAsBoolean());
            return listReply(data, list);
        });

        // the page-th room of a floor with its neighbours and the village's meter categories
        s.on("MeterReading/roomInfoNewProject", form -> {
            JsonObject village = village(s, form);
            JsonObject layer = own(s, village, "room_layers", "layer_id",
                    BackendServer.required(form, "layer_id", "请选择楼层"), "楼层不存在");
            List<JsonObject> rooms = where(s, "rooms", "layer_id", layer.get("layer_id").getAsString());
            int page = number(BackendServer.required(form, "page", "缺少页码")).intValue();
            if (page < 1 || page > rooms.size()) throw new BackendServer.Fail(1001, "房间不存在");
            JsonObject data = new JsonObject();
            data.add("find_info", roomInfo(s, village, rooms.get(page - 1)));
            data.addProperty("start_room_info", page > 1 ? rooms.get(page - 2).get("room").getAsString() : "");
            data.addProperty("last_room_info", page < rooms.size() ? rooms.get(page).get("room").getAsString() : "");
            data.addProperty("total_page", rooms.size());
            JsonArray cates = new JsonArray();
            for (JsonObject cate : where(s, "meter_cates", "village_id", id(village))) {
                JsonObject item = pick(cate, "cate_name", "cycle_time", "id", "status", "village_id");
                item.addProperty("statusDesc", "周期" + cate.get("cycle_time").getAsString() + "天");
                cates.add(item);
            }
            data.add("read_cate", cates);
            return data;
        });

        // a room's category: its price and the start reading (the end of the last reading)
        s.on("MeterReading/roomInfo", form -> {
            JsonObject village = village(s, form);
            JsonObject cate = own(s, village, "meter_cates", "id",
                    BackendServer.required(form, "cate_id", "请选择抄表项目"), "抄表项目不存在");
            JsonObject room = own(s, village, "rooms", "room_id",
                    BackendServer.required(form, "pigcms_id", "请选择房间"), "房间不存在");
            JsonObject data = new JsonObject();
            data.add("find_info", roomInfo(s, village, room));
            data.add("room_project", pick(cate, "pool", "rate", "unit_price"));
            JsonObject last = lastRead(s, room, cate);
            data.addProperty("start_num", last == null ? "0" : last.get("end_num").getAsString());
            return data;
        });

        // stores a reading with its time
        s.on("MeterReading/addMeterRead", form -> {
            JsonObject account = s.account(s.session(form));
            JsonObject village = village(s, form);
            JsonObject cate = own(s, village, "meter_cates", "id",
                    BackendServer.required(form, "cate_id", "请选择抄表项目"), "抄表项目不存在");
            JsonObject room = own(s, village, "rooms", "room_id",
                    BackendServer.required(form, "room_id", "请选择房间"), "房间不存在");
            BigDecimal start = number(BackendServer.required(form, "start_num", "请输入起度"));
            BigDecimal end = number(BackendServer.required(form, "end_num", "请输入止度"));
            if (end.compareTo(start) < 0) throw new BackendServer.Fail(1001, "止度应大于起度");
            JsonObject layer = s.find("room_layers", "layer_id", room.get("layer_id").getAsString());
            JsonArray reads = s.array("meter_reads");
            int next = 1;
            for (JsonElement e : reads) next = Math.max(next, e.getAsJsonObject().get("id").getAsInt() + 1);
            JsonObject read = new JsonObject();
            read.addProperty("id", next);
            read.add("village_id", village.get("village_id"));
            read.add("room_id", room.get("room_id"));
            read.add("cate_id", cate.get("id"));
            read.add("floor_id", layer.get("floor_id"));
            read.addProperty("user_bind_id", form.getOrDefault("user_bind_id", ""));
            read.addProperty("user_bind_phone", form.getOrDefault("user_bind_phone", ""));
            read.addProperty("start_num", form.get("start_num").trim());
            read.addProperty("end_num", form.get("end_num").trim());
            read.add("worker", account.get("account"));
            read.addProperty("add_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            reads.add(read);
            return read;
        });

        // the village's meter categories, for the history filter
        s.on("MeterReading/meterReadCate", form -> {
            JsonObject village = village(s, form);
            JsonArray list = new JsonArray();
            for (JsonObject cate : where(s, "meter_cates", "village_id", id(village))) {
                JsonObject item = new JsonObject();
                item.addProperty("cate_id", cate.get("id").getAsString());
                item.add("cate_name", cate.get("cate_name"));
                item.addProperty("village_id", id(village));
                item.addProperty("isSelect", false);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("dataList", list);
            return data;
        });

        // the village's readings, newest first
        s.on("MeterReading/recordList", form -> records(s, form, null));

        // one room's readings, newest first
        s.on("MeterReading/recordRoomList", form -> {
            JsonObject village = village(s, form);
            JsonObject room = own(s, village, "rooms", "room_id",
                    BackendServer.required(form, "room_id", "请选择房间"), "房间不存在");
            return records(s, form, room.get("room_id").getAsString());
        });
    }

    /** Readings filtered by room, category (0 or absent: all) and day (yyyy-MM-dd, empty: all), paged. */
    private static JsonObject records(BackendServer s, Map<String, String> form, String roomId) {
        JsonObject village = village(s, form);
        String cateId = form.getOrDefault("cate_id", "").trim();
        String day = form.getOrDefault("add_time", "").trim();
        int page = Math.max(1, number(form.getOrDefault("page", "1")).intValue());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject read : where(s, "meter_reads", "village_id", id(village))) {
            if (roomId != null && !read.get("room_id").getAsString().equals(roomId)) continue;
            if (!cateId.isEmpty() && !cateId.equals("0") && !read.get("cate_id").getAsString().equals(cateId)) continue;
            if (!day.isEmpty() && !read.get("add_time").getAsString().startsWith(day)) continue;
            found.add(read);
        }
        found.sort((a, b) -> {
            int byTime = b.get("add_time").getAsString().compareTo(a.get("add_time").getAsString());
            return byTime != 0 ? byTime : b.get("id").getAsInt() - a.get("id").getAsInt();
        });
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject read = found.get(i);
            JsonObject room = s.find("rooms", "room_id", read.get("room_id").getAsString());
            JsonObject cate = s.find("meter_cates", "id", read.get("cate_id").getAsString());
            JsonObject worker = s.find("accounts", "account", read.get("worker").getAsString());
            JsonObject item = pick(cate, "cate_name", "pool", "project_name", "rate", "unit_price");
            item.add("add_time", read.get("add_time"));
            item.add("start_num", read.get("start_num"));
            item.add("end_num", read.get("end_num"));
            item.add("room_name", room.get("room"));
            item.addProperty("user_address", roomAddress(s, room));
            JsonObject owner = RoomEndpoints.owner(s, room);
            item.addProperty("user_name", RoomEndpoints.str(owner, "name"));
            item.addProperty("user_phone", RoomEndpoints.str(owner, "phone"));
            item.add("worker_name", worker == null ? read.get("worker") : worker.get("login_name"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        data.addProperty("record_list_count", found.size());
        return data;
    }

    /** The ticket's village; asking for another one is refused. */
    private static JsonObject village(BackendServer s, Map<String, String> form) {
        return s.find("villages", "village_id", s.ownVillage(form, "无权查看该小区"));
    }

    /** The record of [array] whose [key] is [value] and which belongs to the village, or a 1001 refusal. */
    private static JsonObject own(BackendServer s, JsonObject village, String array, String key, String value, String missing) {
        JsonObject found = s.find(array, key, value);
        if (found == null || !found.get("village_id").getAsString().equals(id(village))) {
            throw new BackendServer.Fail(1001, missing);
        }
        return found;
    }

    private static JsonObject lastRead(BackendServer s, JsonObject room, JsonObject cate) {
        JsonObject last = null;
        for (JsonObject read : where(s, "meter_reads", "room_id", room.get("room_id").getAsString())) {
            if (!read.get("cate_id").getAsString().equals(cate.get("id").getAsString())) continue;
            if (last == null || read.get("add_time").getAsString().compareTo(last.get("add_time").getAsString()) > 0
                    || read.get("add_time").getAsString().equals(last.get("add_time").getAsString())
                    && read.get("id").getAsInt() > last.get("id").getAsInt()) {
                last = read;
            }
        }
        return last;
    }

    private static JsonObject findInfo(BackendServer s, JsonObject village, JsonObject layer) {
        JsonObject floor = s.find("room_floors", "floor_id", layer.get("floor_id").getAsString());
        JsonObject info = new JsonObject();
        info.add("floor_layer", layer.get("layer"));
        info.add("floor_name", floor.get("floor_name"));
        info.add("village_address", village.get("village_address"));
        info.add("village_id", village.get("village_id"));
        info.add("village_name", village.get("village_name"));
        return info;
    }

    private static JsonObject roomInfo(BackendServer s, JsonObject village, JsonObject room) {
        JsonObject layer = s.find("room_layers", "layer_id", room.get("layer_id").getAsString());
        JsonObject floor = s.find("room_floors", "floor_id", layer.get("floor_id").getAsString());
        JsonObject info = new JsonObject();
        info.add("floor_layer", layer.get("layer"));
        info.add("floor_name", floor.get("floor_name"));
        info.addProperty("room_address", roomAddress(s, room));
        info.add("room_id", room.get("room_id"));
        JsonObject owner = RoomEndpoints.owner(s, room);
        info.addProperty("user_name", RoomEndpoints.str(owner, "name"));
        info.addProperty("user_phone", RoomEndpoints.str(owner, "phone"));
        info.addProperty("user_uid", RoomEndpoints.str(owner, "pigcms_id"));
        info.add("vacancy_floor_id", floor.get("floor_id"));
        info.add("vacancy_housesize", room.get("housesize"));
        info.add("vacancy_layer", layer.get("layer"));
        info.add("vacancy_room", room.get("room"));
        info.add("village_address", village.get("village_address"));
        info.add("village_id", village.get("village_id"));
        info.add("village_name", village.get("village_name"));
        return info;
    }

    /** e.g. "1号楼1单元1层101" */
    private static String roomAddress(BackendServer s, JsonObject room) {
        JsonObject layer = s.find("room_layers", "layer_id", room.get("layer_id").getAsString());
        JsonObject floor = s.find("room_floors", "floor_id", layer.get("floor_id").getAsString());
        JsonObject single = s.find("room_singles", "single_id", floor.get("single_id").getAsString());
        return single.get("single_name").getAsString() + floor.get("floor_name").getAsString()
                + layer.get("layer").getAsString() + room.get("room").getAsString();
    }

    private static JsonObject villageHeader(JsonObject village) {
        JsonObject data = new JsonObject();
        data.add("village_address", village.get("village_address"));
        data.add("village_id", village.get("village_id"));
        data.addProperty("village_logo", "");
        data.add("village_name", village.get("village_name"));
        return data;
    }

    /** An empty list is answered with status 1000 and an empty message. */
    private static JsonElement listReply(JsonObject data, JsonArray list) {
        if (list.size() > 0) return data;
        BackendServer.Fail empty = new BackendServer.Fail(1000, "");
        empty.data = data;
        throw empty;
    }

    private static List<JsonObject> where(BackendServer s, String array, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) out.add(key, from.get(key));
        return out;
    }

    private static String id(JsonObject village) {
        return village.get("village_id").getAsString();
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(1001, "数值格式错误：" + text);
        }
    }
}
