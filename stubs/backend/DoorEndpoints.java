// Stand-in backend: Bluetooth doors, face devices and door logs.
//
// State (seed/door.json): "blue_doors" (doors of a village, each with the lock's door_device_id and
// door_psword, placed at a unit of RoomEndpoints' room_floors or at one of the "public_areas"),
// "face_devices" and "door_logs" (opens recorded by a face device). A record's status 1 means online
// (the home counters read these arrays).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class DoorEndpoints {

    static final int PAGE_SIZE = 10;

    static void register(BackendServer s) {
        // the village's Bluetooth doors, a page at a time
        s.on("bluetoothDoor/getDoorList", form -> {
            s.session(form);
            String village = BackendServer.required(form, "village_id", "请选择小区");
            int page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1")));
            JsonArray all = new JsonArray();
            for (JsonElement e : s.array("blue_doors")) {
                if (RoomEndpoints.str(e.getAsJsonObject(), "village_id").equals(village)) all.add(e);
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) list.add(all.get(i));
            return listed(list);
        });

        // where a door can be put: the village's buildings (RoomEndpoints' room_singles), then its public areas
        s.on("bluetoothDoor/getSingleList", form -> {
            s.session(form);
            JsonObject village = RoomEndpoints.village(s, form);
            JsonArray list = new JsonArray();
            for (JsonObject single : inVillage(s, "room_singles", village)) {
                JsonObject item = new JsonObject();
                item.addProperty("is_public", 0);
                item.addProperty("single_id", RoomEndpoints.str(single, "single_id"));
                item.addProperty("single_name", RoomEndpoints.str(single, "single_name"));
                list.add(item);
            }
            if (!inVillage(s, "public_areas", village).isEmpty()) {
                JsonObject item = new JsonObject();
                item.addProperty("is_public", 1);
                item.addProperty("single_id", "0");
                item.addProperty("single_name", "公共区域");
                list.add(item);
            }
            return listed(list);
        });

        // a building's units (room_floors), or with is_public 1 the public areas (floor_id = public_area_id)
        s.on("bluetoothDoor/getFloorList", form -> {
            s.session(form);
            JsonObject village = RoomEndpoints.village(s, form);
            boolean isPublic = "1".equals(form.get("is_public"));
            String single = isPublic ? "" : BackendServer.required(form, "single_id", "请选择楼栋");
            JsonArray list = new JsonArray();
            for (JsonObject o : inVillage(s, isPublic ? "public_areas" : "room_floors", village)) {
                if (!isPublic && !RoomEndpoints.str(o, "single_id").equals(single)) continue;
                JsonObject item = new JsonObject();
                item.add("floor_id", o.get(isPublic ? "public_area_id" : "floor_id"));
                item.add("floor_name", o.get(isPublic ? "public_area_name" : "floor_name"));
                item.addProperty("is_public", isPublic ? 1 : 0);
                item.addProperty("public_area_id", isPublic ? o.get("public_area_id").getAsInt() : 0);
                item.addProperty("public_area_name", isPublic ? RoomEndpoints.str(o, "public_area_name") : "");
                list.add(item);
            }
            return listed(list);
        });

        // a lock the app has just re-keyed, put at a unit or a public area
        s.on("bluetoothDoor/addDoor", form -> {
            s.session(form);
            JsonObject village = RoomEndpoints.village(s, form);
            String device = BackendServer.required(form, "door_device_id", "请选择门禁设备");
            String name = BackendServer.required(form, "door_name", "请输入设备名称");
            String psw = BackendServer.required(form, "door_psword", "门禁密码不能为空");
            int id = 0;
            for (JsonElement e : s.array("blue_doors")) {
                JsonObject d = e.getAsJsonObject();
                if (RoomEndpoints.str(d, "door_device_id").equalsIgnoreCase(device)) throw new BackendServer.Fail(1001, "该设备已添加");
                id = Math.max(id, d.get("door_id").getAsInt());
            }
            JsonObject door = new JsonObject();
            door.addProperty("door_id", id + 1);
            door.add("village_id", village.get("village_id"));
            door.addProperty("door_device_id", device);
            door.addProperty("door_name", name);
            door.addProperty("door_psword", psw);
            for (String key : new String[]{"door_service_uuid", "door_characteristic_uuid", "lng", "lat"}) {
                door.addProperty(key, form.getOrDefault(key, ""));
            }
            door.addProperty("door_status", number(form, "door_status", 1));
            door.addProperty("status", 1);
            door.addProperty("all_status", number(form, "all_status", 1));
            door.addProperty("open_time", number(form, "open_time", 0));
            door.addProperty("add_time", System.currentTimeMillis() / 1000);
            door.addProperty("last_open_time", 0);
            place(s, village, door, "1".equals(form.get("is_public")), BackendServer.required(form, "floor_id", "请选择位置"));
            s.array("blue_doors").add(door);
            return reply(door);
        });

        // a door as the edit screen loads it: is_public, floor_id (the public area's id for a public door), address
        s.on("bluetoothDoor/doorDetail", form -> {
            s.session(form);
            JsonObject door = door(s, form);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"add_time", "all_status", "door_characteristic_uuid", "door_device_id",
                    "door_id", "door_name", "door_service_uuid", "door_status", "floor_name", "last_open_time", "lat",
                    "lng", "open_time", "public_area_id", "single_id", "single_name", "village_id"}) {
                info.add(key, door.get(key));
            }
            boolean isPublic = door.get("public_area_id").getAsInt() > 0;
            info.addProperty("is_public", isPublic ? 1 : 0);
            info.addProperty("floor_id", RoomEndpoints.str(door, isPublic ? "public_area_id" : "floor_id"));
            info.addProperty("address", RoomEndpoints.str(door, "address_txt"));
            return info;
        });

        // the edited door: name, status, and its place when one is given
        s.on("bluetoothDoor/saveDoor", form -> {
            s.session(form);
            JsonObject door = door(s, form);
            JsonObject village = RoomEndpoints.village(s, form);
            String name = BackendServer.required(form, "door_name", "请输入设备名称");
            boolean isPublic = "1".equals(form.get("is_public"));
            String floor = form.getOrDefault("floor_id", "0");
            if (isPublic || !(floor.isEmpty() || floor.equals("0"))) place(s, village, door, isPublic, floor);
            door.addProperty("door_name", name);
            door.addProperty("door_status", number(form, "door_status", door.get("door_status").getAsInt()));
            return reply(door);
        });

        s.on("bluetoothDoor/delDoor", form -> {
            s.session(form);
            JsonObject door = door(s, form);
            s.array("blue_doors").remove(door);
            return reply(door);
        });

        // the village's face-recognition devices
        s.on("FaceDevice/getFaceDevice", form -> {
            s.session(form);
            String village = BackendServer.required(form, "village_id", "请选择小区");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("face_devices")) {
                if (RoomEndpoints.str(e.getAsJsonObject(), "village_id").equals(village)) list.add(e);
            }
            return list;
        });

        // a face device's door log, searched by name or phone (con)
        s.on("FaceDevice/faceDeviceOpenDoorRecord", form -> {
            s.session(form);
            String device = faceDevice(s, form).get("device_id").getAsString();
            String con = form.getOrDefault("con", "").trim();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("door_logs")) {
                JsonObject log = e.getAsJsonObject();
                if (!RoomEndpoints.str(log, "device_id").equals(device)) continue;
                if (!con.isEmpty() && !RoomEndpoints.str(log, "name").contains(con)
                        && !RoomEndpoints.str(log, "phone").contains(con)) continue;
                list.add(log);
            }
            return list;
        });
    }

    /** The one-key face sync of the old /appapi.php backend (routed from RoomEndpoints). */
    static JsonElement keySynFace(BackendServer s, Map<String, String> form) {
        s.session(form);
        JsonObject device = faceDevice(s, form);
        if (!RoomEndpoints.str(device, "status").equals("1")) throw new BackendServer.Fail(1001, "设备不在线");
        device.addProperty("syn_time", System.currentTimeMillis() / 1000);
        JsonArray data = new JsonArray();
        data.add(device);
        return data;
    }

    private static JsonObject door(BackendServer s, Map<String, String> form) {
        JsonObject door = s.find("blue_doors", "door_id", BackendServer.required(form, "door_id", "请选择门禁"));
        if (door == null || !RoomEndpoints.str(door, "village_id").equals(form.getOrDefault("village_id", ""))) {
            throw new BackendServer.Fail(1001, "门禁不存在");
        }
        return door;
    }

    /** The reply {door_id} of an add, edit or delete. */
    private static JsonObject reply(JsonObject door) {
        JsonObject data = new JsonObject();
        data.add("door_id", door.get("door_id"));
        return data;
    }

    /** The reply {list: [...]} of the door and location lists. */
    private static JsonObject listed(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** The entries of a state array that belong to the village. */
    private static java.util.List<JsonObject> inVillage(BackendServer s, String array, JsonObject village) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (RoomEndpoints.str(o, "village_id").equals(RoomEndpoints.str(village, "village_id"))) out.add(o);
        }
        return out;
    }

    /** Puts the door at the village's unit floorId, or its public area floorId; the list shows address_txt. */
    private static void place(BackendServer s, JsonObject village, JsonObject door, boolean isPublic, String floorId) {
        JsonObject at = null;
        for (JsonObject o : inVillage(s, isPublic ? "public_areas" : "room_floors", village)) {
            if (RoomEndpoints.str(o, isPublic ? "public_area_id" : "floor_id").equals(floorId)) at = o;
        }
        if (at == null) throw new BackendServer.Fail(1001, "位置不存在");
        JsonObject single = isPublic ? null : s.find("room_singles", "single_id", RoomEndpoints.str(at, "single_id"));
        door.addProperty("floor_id", isPublic ? 0 : at.get("floor_id").getAsInt());
        door.addProperty("public_area_id", isPublic ? at.get("public_area_id").getAsInt() : 0);
        door.addProperty("floor_name", isPublic ? "" : RoomEndpoints.str(at, "floor_name"));
        door.addProperty("floor_layer", isPublic ? "" : RoomEndpoints.str(at, "floor_layer"));
        door.addProperty("single_id", isPublic ? "" : RoomEndpoints.str(at, "single_id"));
        door.addProperty("single_name", RoomEndpoints.str(single, "single_name"));
        door.addProperty("public_area_name", isPublic ? RoomEndpoints.str(at, "public_area_name") : "");
        door.addProperty("address_txt", RoomEndpoints.str(village, "village_name") + " " + (isPublic
                ? RoomEndpoints.str(at, "public_area_name")
                : RoomEndpoints.str(single, "single_name") + " " + RoomEndpoints.str(at, "floor_name")));
    }

    /** A whole-number field, or the default when it is absent or empty. */
    private static int number(Map<String, String> form, String name, int missing) {
        String value = form.getOrDefault(name, "").trim();
        try {
            return value.isEmpty() ? missing : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(1001, name + " 格式错误");
        }
    }

    private static JsonObject faceDevice(BackendServer s, Map<String, String> form) {
        JsonObject device = s.find("face_devices", "device_id", BackendServer.required(form, "device_id", "请选择设备"));
        if (device == null || !RoomEndpoints.str(device, "village_id").equals(form.getOrDefault("village_id", ""))) {
            throw new BackendServer.Fail(1001, "设备不存在");
        }
        return device;
    }
}
