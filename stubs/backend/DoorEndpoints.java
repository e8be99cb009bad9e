// Stand-in backend: Bluetooth doors, face devices and door logs.
//
// State (seed/door.json): "blue_doors" (doors of a village, each with the lock's door_device_id and
// door_psword), "face_devices" and "door_logs" (opens recorded by a face device). A record's status 1
// means online (the home counters read these arrays).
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
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });

        s.on("bluetoothDoor/delDoor", form -> {
            s.session(form);
            JsonObject door = door(s, form);
            s.array("blue_doors").remove(door);
            JsonObject data = new JsonObject();
            data.add("door_id", door.get("door_id"));
            return data;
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

    private static JsonObject faceDevice(BackendServer s, Map<String, String> form) {
        JsonObject device = s.find("face_devices", "device_id", BackendServer.required(form, "device_id", "请选择设备"));
        if (device == null || !RoomEndpoints.str(device, "village_id").equals(form.getOrDefault("village_id", ""))) {
            throw new BackendServer.Fail(1001, "设备不存在");
        }
        return device;
    }
}
