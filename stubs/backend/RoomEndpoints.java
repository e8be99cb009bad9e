// Stand-in backend: buildings, units, floors, rooms and residents, face registration.
// State: room_singles (buildings), room_floors (units), room_layers (floors), rooms, residents
// (bound people, status 1) and the village's identities, attributes and extra resident fields.
// Resident types: 0 owner, 1 family (relatives_type names the relation), 2 tenant.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

class RoomEndpoints {

    static final String[] IDENTITIES = {"业主", "家属", "租客"};
    private static final String[] TAG_COLORS = {"#2681F3", "#FF9F2E", "#29C287"};
    private static final String[] HOUSE_TYPES = {"", "住宅", "商铺", "办公"};

    static void register(BackendServer s) {
        s.on("user/villageSingleList", form -> {
            s.session(form);
            JsonObject village = village(s, form);
            JsonObject data = villageHead(village);
            data.add("list", select(s, "room_singles", village, null, null));
            return data;
        });

        s.on("user/villageFloorList", form -> {
            s.session(form);
            JsonObject village = village(s, form);
            String single = BackendServer.required(form, "single_id", "请选择楼栋");
            JsonObject data = villageHead(village);
            data.add("list", select(s, "room_floors", village, "single_id", single));
            return data;
        });

        s.on("user/villageLayerList", form -> {
            s.session(form);
            JsonObject village = village(s, form);
            JsonObject floor = part(s, "room_floors", "floor_id",
                    BackendServer.required(form, "floor_id", "请选择单元"), village, "单元不存在");
            JsonObject data = floorHead(s, village, floor);
            data.add("list", select(s, "room_layers", village, "floor_id", str(floor, "floor_id")));
            return data;
        });

        s.on("user/villageRoomList", form -> {
            s.session(form);
            JsonObject village = village(s, form);
            JsonObject floor = part(s, "room_floors", "floor_id",
                    BackendServer.required(form, "floor_id", "请选择单元"), village, "单元不存在");
            String layer = BackendServer.required(form, "layer_id", "请选择楼层");
            JsonArray list = new JsonArray();
            for (JsonElement e : select(s, "rooms", village, "layer_id", layer)) {
                JsonObject room = e.getAsJsonObject();
                if (!str(room, "floor_id").equals(str(floor, "floor_id"))) continue;
                JsonObject owner = owner(s, room);
                room.addProperty("layer", str(layer(s, room), "layer"));
                room.addProperty("pigcms_id", owner == null ? 0 : owner.get("pigcms_id").getAsInt());
                room.addProperty("room_info", address(s, room));
                list.add(room);
            }
            JsonObject data = floorHead(s, village, floor);
            data.add("list", list);
            return data;
        });

        // rooms whose address, number or bound residents' names and phones contain the text
        s.on("user/searchVillageRoomByinfo", form -> {
            s.session(form);
            JsonObject village = village(s, form);
            String text = BackendServer.required(form, "search_val", "请输入房间号或姓名");
            JsonArray list = new JsonArray();
            for (JsonElement e : select(s, "rooms", village, null, null)) {
                JsonObject room = e.getAsJsonObject();
                boolean match = address(s, room).contains(text);
                for (JsonObject r : residents(s, room)) {
                    match |= str(r, "name").contains(text) || str(r, "phone").contains(text);
                }
                if (!match) continue;
                JsonObject owner = owner(s, room);
                JsonObject found = new JsonObject();
                found.add("room_id", room.get("room_id"));
                found.addProperty("name", owner == null ? "" : str(owner, "name"));
                found.addProperty("single_name", str(single(s, room), "single_name"));
                found.addProperty("floor_name", str(floor(s, room), "floor_name"));
                found.addProperty("layer_name", str(layer(s, room), "layer"));
                found.add("room", room.get("room"));
                list.add(found);
            }
            return list;
        });

        s.on("user/villageRoomInfo", form -> {
            s.session(form);
            JsonObject room = room(s, village(s, form), BackendServer.required(form, "room_id", "请选择房间"));
            JsonObject owner = owner(s, room);
            int count = residents(s, room).length;
            JsonObject info = new JsonObject();
            for (String key : new String[]{"room", "housesize", "house_type", "sell_status", "floor_id", "layer_id",
                    "property_number"}) {
                info.add(key, room.get(key));
            }
            info.addProperty("house_type_txt", HOUSE_TYPES[room.get("house_type").getAsInt()]);
            info.addProperty("sell_status_txt", room.get("sell_status").getAsInt() == 1 ? "已售" : "未售");
            info.addProperty("user_status", count > 0 ? 1 : 0);
            info.addProperty("user_status_txt", count > 0 ? "已入住" : "空置");
            info.addProperty("single_name", str(single(s, room), "single_name"));
            info.addProperty("floor_name", str(floor(s, room), "floor_name"));
            info.addProperty("layer_name", str(layer(s, room), "layer"));
            info.addProperty("layer", str(layer(s, room), "layer"));
            info.addProperty("pigcms_id", owner == null ? 0 : owner.get("pigcms_id").getAsInt());
            info.addProperty("name", owner == null ? "" : str(owner, "name"));
            info.addProperty("phone", owner == null ? "" : str(owner, "phone"));
            info.addProperty("usernum", owner == null ? "" : str(owner, "uid"));
            JsonObject data = new JsonObject();
            data.add("room_info", info);
            data.addProperty("user_count", count);
            return data;
        });

        // a room's bound residents, those whose name or phone contain search_val
        s.on("user/villageRoomUserInfo", form -> {
            s.session(form);
            JsonObject room = room(s, village(s, form), BackendServer.required(form, "room_id", "请选择房间"));
            String text = form.getOrDefault("search_val", "").trim();
            JsonArray list = new JsonArray();
            for (JsonObject r : residents(s, room)) {
                if (!str(r, "name").contains(text) && !str(r, "phone").contains(text)) continue;
                JsonObject user = new JsonObject();
                for (String key : new String[]{"pigcms_id", "name", "phone", "type", "relatives_type", "uid",
                        "room_id", "village_id"}) {
                    user.add(key, r.get(key));
                }
                user.addProperty("avatar", "");
                user.addProperty("nickname", str(r, "name"));
                user.addProperty("identity_tag", identity(s, r));
                user.add("tag_color", tagColor(r.get("type").getAsInt()));
                user.addProperty("parent_id", 0);
                user.addProperty("room", str(room, "room"));
                user.addProperty("layer", str(layer(s, room), "layer"));
                user.add("single_id", room.get("single_id"));
                user.addProperty("usernum", str(r, "uid"));
                list.add(user);
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_add", true);
            data.add("user_list", list);
            return data;
        });

        s.on("user/villageUserInfo", form -> {
            s.session(form);
            JsonObject r = resident(s, village(s, form), BackendServer.required(form, "pigcms_id", "请选择住户"));
            JsonObject data = new JsonObject();
            data.add("dataList", fieldValues(s, r));
            data.addProperty("is_edit", true);
            // an owner leaves the room through an unbind review, not by deletion
            data.addProperty("is_del", r.get("type").getAsInt() != 0);
            data.add("now_bind_info", bindInfo(s, r));
            return data;
        });

        // what the add/edit form offers: identities, attributes, extra fields (with the values when editing)
        s.on("user/villageRoomAddInfo", form -> {
            s.session(form);
            JsonObject village = village(s, form);
            JsonObject room = room(s, village, BackendServer.required(form, "room_id", "请选择房间"));
            JsonObject r = null;
            String id = form.getOrDefault("pigcms_id", "");
            if (!id.isEmpty()) {
                r = editable(s, village, id);
            }
            JsonArray fields = new JsonArray();
            for (JsonElement e : select(s, "resident_fields", village, null, null)) {
                JsonObject f = e.getAsJsonObject();
                f.addProperty("city_idss", "");
                f.addProperty("province_idss", "");
                f.addProperty("is_close", 0);
                f.addProperty("is_display", 1);
                f.addProperty("is_system", 0);
                String value = r == null ? "" : str(r.getAsJsonObject("fields"), str(f, "key"));
                f.addProperty("value", value);
                fields.add(f);
            }
            JsonObject info = new JsonObject();
            info.addProperty("house_address", address(s, room));
            info.add("village_address", village.get("village_address"));
            info.add("village_name", village.get("village_name"));
            info.add("village_id", village.get("village_id"));
            info.add("vacancy_floor_id", room.get("floor_id"));
            info.add("vacancy_housesize", room.get("housesize"));
            info.addProperty("vacancy_layer", str(layer(s, room), "layer"));
            info.add("vacancy_room", room.get("room"));
            info.addProperty("floor_name", str(floor(s, room), "floor_name"));
            info.add("floor_layer", floor(s, room).get("floor_layer"));
            JsonObject data = new JsonObject();
            data.add("role_list", s.array("resident_roles").deepCopy());
            data.add("attribute_list", select(s, "resident_attributes", village, null, null));
            data.add("dataList", fields);
            data.add("info", info);
            if (r != null) data.add("now_bind_info", bindInfo(s, r));
            return data;
        });

        s.on("user/villageRoomAdd", form -> {
            s.session(form);
            JsonObject village = village(s, form);
            JsonObject room = room(s, village, BackendServer.required(form, "room_id", "请选择房间"));
            int type = number(BackendServer.required(form, "type", "请选择身份"), "请选择身份");
            if (type < 0 || type > 2) throw new BackendServer.Fail(1001, "请选择身份");
            int relatives = 0;
            if (type == 1) {
                relatives = number(BackendServer.required(form, "relatives_type", "请选择家属类型"), "请选择家属类型");
                if (relation(s, relatives) == null) throw new BackendServer.Fail(1001, "请选择家属类型");
            }
            if (type == 0 && owner(s, room) != null) throw new BackendServer.Fail(1001, "该房间已有业主");
            JsonObject r = new JsonObject();
            r.addProperty("pigcms_id", nextId(s));
            r.addProperty("uid", nextId(s) + 9000);
            r.add("village_id", village.get("village_id"));
            r.add("room_id", room.get("room_id"));
            r.addProperty("type", type);
            r.addProperty("relatives_type", relatives);
            r.addProperty("status", 1);
            r.add("cars", new JsonArray());
            r.add("positions", new JsonArray());
            r.add("faces", new JsonArray());
            fill(s, village, r, form);
            s.array("residents").add(r);
            return new JsonObject();
        });

        s.on("user/villageRoomEdit", form -> {
            s.session(form);
            JsonObject village = village(s, form);
            JsonObject r = editable(s, village, BackendServer.required(form, "pigcms_id", "请选择住户"));
            fill(s, village, r, form);
            return new JsonObject();
        });

        s.on("user/villageUserDelete", form -> {
            s.session(form);
            JsonObject r = resident(s, village(s, form), BackendServer.required(form, "pigcms_id", "请选择住户"));
            if (r.get("type").getAsInt() == 0) throw new BackendServer.Fail(1001, "业主不能删除，请办理解绑");
            s.array("residents").remove(r);
            return new JsonObject();
        });

        // the old /appapi.php backend: face photos of a resident (HouseSynFace, routed on the a field),
        // and the one-key sync of faces to a face device (DoorEndpoints.keySynFace)
        s.on("/appapi.php", form -> {
            String action = form.getOrDefault("c", "") + "/" + form.getOrDefault("a", "");
            switch (action) {
                case "HouseSynFace/user_bind_faces": {
                    s.session(form);
                    JsonObject r = resident(s, village(s, form),
                            BackendServer.required(form, "pigcms_id", "请选择住户"));
                    return faces(s, r);
                }
                case "HouseSynFace/ajax_face_img": {
                    // the upload carries no ticket; the file part's field holds where it is served
                    String url = BackendServer.required(form, "imgFile", "请选择图片");
                    JsonObject img = new JsonObject();
                    img.addProperty("url", url);
                    img.addProperty("imageUrl", url);
                    img.addProperty("imageUrl_path", url.substring(s.url().length()));
                    JsonObject data = new JsonObject();
                    data.add("img_info", img);
                    return data;
                }
                case "HouseSynFace/synFace": {
                    s.session(form);
                    JsonObject r = resident(s, village(s, form),
                            BackendServer.required(form, "pigcms_id", "请选择住户"));
                    JsonArray paths = new JsonArray();
                    for (String path : BackendServer.required(form, "face_img", "请添加图片").split(";")) {
                        // photos already bound come back as full URLs, new uploads as paths
                        if (path.startsWith(s.url())) path = path.substring(s.url().length());
                        if (!path.startsWith("/upload/")) throw new BackendServer.Fail(1001, "图片地址不正确");
                        paths.add(path);
                    }
                    if (paths.size() > 5) throw new BackendServer.Fail(1001, "最多只能上传5张图片");
                    r.add("faces", paths);
                    return new JsonObject();
                }
                case "HouseSynFace/aKeySynFace":
                    return DoorEndpoints.keySynFace(s, form);
                default:
                    throw new BackendServer.Fail(404, "接口不存在: " + action);
            }
        });
    }

    // ---- state helpers (also used by ReviewEndpoints) ----

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int number(String value, String message) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(1001, message);
        }
    }

    static JsonObject village(BackendServer s, Map<String, String> form) {
        JsonObject village = s.find("villages", "village_id", BackendServer.required(form, "village_id", "请选择小区"));
        if (village == null) throw new BackendServer.Fail(1001, "小区不存在");
        return village;
    }

    private static JsonObject villageHead(JsonObject village) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"village_id", "village_name", "village_address"}) data.add(key, village.get(key));
        data.addProperty("village_logo", "");
        return data;
    }

    private static JsonObject floorHead(BackendServer s, JsonObject village, JsonObject floor) {
        JsonObject data = villageHead(village);
        data.add("floor_name", floor.get("floor_name"));
        data.add("floor_layer", floor.get("floor_layer"));
        data.addProperty("single_name", str(s.find("room_singles", "single_id", str(floor, "single_id")), "single_name"));
        return data;
    }

    /** Copies of the array's entries in the village (and with key = value when a key is given). */
    private static JsonArray select(BackendServer s, String array, JsonObject village, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "village_id").equals(str(village, "village_id"))) continue;
            if (key != null && !str(o, key).equals(value)) continue;
            out.add(o.deepCopy());
        }
        return out;
    }

    private static JsonObject part(BackendServer s, String array, String key, String value, JsonObject village,
                                   String missing) {
        for (JsonElement e : s.array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, key).equals(value) && str(o, "village_id").equals(str(village, "village_id"))) return o;
        }
        throw new BackendServer.Fail(1001, missing);
    }

    static JsonObject room(BackendServer s, JsonObject village, String roomId) {
        return part(s, "rooms", "room_id", roomId, village, "房间不存在");
    }

    private static JsonObject single(BackendServer s, JsonObject room) {
        return s.find("room_singles", "single_id", str(room, "single_id"));
    }

    private static JsonObject floor(BackendServer s, JsonObject room) {
        return s.find("room_floors", "floor_id", str(room, "floor_id"));
    }

    private static JsonObject layer(BackendServer s, JsonObject room) {
        return s.find("room_layers", "layer_id", str(room, "layer_id"));
    }

    /** e.g. 1号楼1单元1层101 */
    static String address(BackendServer s, JsonObject room) {
        return str(single(s, room), "single_name") + str(floor(s, room), "floor_name")
                + str(layer(s, room), "layer") + str(room, "room");
    }

    /** The room's bound residents. */
    static JsonObject[] residents(BackendServer s, JsonObject room) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.array("residents")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "room_id").equals(str(room, "room_id")) && r.get("status").getAsInt() == 1) out.add(r);
        }
        return out.toArray(new JsonObject[0]);
    }

    static JsonObject owner(BackendServer s, JsonObject room) {
        for (JsonObject r : residents(s, room)) if (r.get("type").getAsInt() == 0) return r;
        return null;
    }

    /** A bound resident of the village. */
    static JsonObject resident(BackendServer s, JsonObject village, String pigcmsId) {
        JsonObject r = s.find("residents", "pigcms_id", pigcmsId);
        if (r == null || !str(r, "village_id").equals(str(village, "village_id")) || r.get("status").getAsInt() != 1) {
            throw new BackendServer.Fail(1001, "住户不存在");
        }
        return r;
    }

    /** A bound resident, or an application under review (found by its pigcms_id or its bind_id). */
    private static JsonObject editable(BackendServer s, JsonObject village, String id) {
        for (JsonElement e : s.array("resident_applications")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("status").getAsInt() == 0 && str(a, "village_id").equals(str(village, "village_id"))
                    && (str(a, "pigcms_id").equals(id) || str(a, "bind_id").equals(id))) {
                return a;
            }
        }
        return resident(s, village, id);
    }

    static int nextId(BackendServer s) {
        int max = 0;
        for (String array : new String[]{"residents", "resident_applications"}) {
            for (JsonElement e : s.array(array)) max = Math.max(max, e.getAsJsonObject().get("pigcms_id").getAsInt());
        }
        return max + 1;
    }

    private static JsonObject relation(BackendServer s, int relativesType) {
        for (JsonElement e : s.array("resident_roles")) {
            for (JsonElement rel : e.getAsJsonObject().getAsJsonArray("relatives_type_arr")) {
                if (rel.getAsJsonObject().get("relatives_type").getAsInt() == relativesType) return rel.getAsJsonObject();
            }
        }
        return null;
    }

    /** 业主, 租客, or 家属 with the relation, e.g. 家属(配偶) */
    static String identity(BackendServer s, JsonObject r) {
        int type = r.get("type").getAsInt();
        if (type != 1) return IDENTITIES[type];
        return IDENTITIES[1] + "(" + str(relation(s, r.get("relatives_type").getAsInt()), "name") + ")";
    }

    static JsonObject tagColor(int type) {
        JsonObject color = new JsonObject();
        color.addProperty("backgroundColor", TAG_COLORS[type]);
        color.addProperty("color", "#FFFFFF");
        return color;
    }

    static String attributeName(BackendServer s, JsonObject r) {
        return str(s.find("resident_attributes", "pigcms_id", str(r, "attribute")), "name");
    }

    /** The extra fields as title/value rows. */
    static JsonArray fieldValues(BackendServer s, JsonObject r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.array("resident_fields")) {
            JsonObject f = e.getAsJsonObject();
            if (!str(f, "village_id").equals(str(r, "village_id"))) continue;
            JsonObject row = new JsonObject();
            row.add("title", f.get("title"));
            row.addProperty("value", str(r.getAsJsonObject("fields"), str(f, "key")));
            row.add("village_id", f.get("village_id"));
            out.add(row);
        }
        return out;
    }

    private static JsonObject bindInfo(BackendServer s, JsonObject r) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"pigcms_id", "uid", "name", "phone", "id_card", "ic_card", "memo", "type",
                "relatives_type", "attribute", "room_id", "village_id"}) {
            info.add(key, r.get(key));
        }
        info.addProperty("attribute_name", attributeName(s, r));
        info.addProperty("relatives_type_name", str(relation(s, r.get("relatives_type").getAsInt()), "name"));
        info.addProperty("usernum", str(r, "uid"));
        info.add("car_list", r.get("cars"));
        info.add("position_list", r.get("positions"));
        info.addProperty("park_flag", r.getAsJsonArray("positions").size() > 0 ? 1 : 0);
        return info;
    }

    /**
     * Checks and stores what the add/edit form sends: attribute, name, ID card, phone, IC card, memo
     * and the extra fields (data_post: the form's field list as JSON, each with its key and value).
     */
    private static void fill(BackendServer s, JsonObject village, JsonObject r, Map<String, String> form) {
        JsonArray attributes = select(s, "resident_attributes", village, null, null);
        String attribute = form.getOrDefault("attribute", "").trim();
        if (attributes.size() > 0) {
            boolean known = false;
            for (JsonElement a : attributes) known |= str(a.getAsJsonObject(), "pigcms_id").equals(attribute);
            if (!known) throw new BackendServer.Fail(1001, "请选择属性");
        }
        String name = BackendServer.required(form, "name", "请输入姓名");
        String idCard = BackendServer.required(form, "id_card", "请输入身份证号");
        if (!idCard.matches("\\d{17}[\\dXx]")) throw new BackendServer.Fail(1001, "身份证号格式不正确");
        String phone = form.getOrDefault("phone", "").trim();
        if (!phone.isEmpty() && !phone.matches("1\\d{10}")) throw new BackendServer.Fail(1001, "手机号格式不正确");
        JsonObject sent = new JsonObject();
        String post = form.getOrDefault("data_post", "");
        if (!post.trim().isEmpty()) {
            try {
                for (JsonElement e : JsonParser.parseString(post).getAsJsonArray()) {
                    JsonObject f = e.getAsJsonObject();
                    sent.addProperty(str(f, "key"), str(f, "value").trim());
                }
            } catch (RuntimeException e) {
                throw new BackendServer.Fail(1001, "资料格式不正确");
            }
        }
        JsonObject fields = new JsonObject();
        for (JsonElement e : select(s, "resident_fields", village, null, null)) {
            JsonObject f = e.getAsJsonObject();
            String value = str(sent, str(f, "key"));
            if (f.get("is_must").getAsInt() == 1 && value.isEmpty()) {
                throw new BackendServer.Fail(1001, "请输入" + str(f, "title"));
            }
            fields.addProperty(str(f, "key"), value);
        }
        r.addProperty("attribute", attribute.isEmpty() ? 0 : Integer.parseInt(attribute));
        r.addProperty("name", name);
        r.addProperty("id_card", idCard);
        r.addProperty("phone", phone);
        r.addProperty("ic_card", form.getOrDefault("ic_card", "").trim());
        r.addProperty("memo", form.getOrDefault("memo", "").trim());
        r.add("fields", fields);
    }

    private static JsonObject faces(BackendServer s, JsonObject r) {
        JsonArray images = new JsonArray();
        int n = 0;
        for (JsonElement path : r.getAsJsonArray("faces")) {
            JsonObject img = new JsonObject();
            img.addProperty("id", String.valueOf(++n));
            img.addProperty("uid", str(r, "uid"));
            img.addProperty("img_url", path.getAsString());
            img.addProperty("face_img_url", s.url() + path.getAsString());
            img.addProperty("status", "1");
            img.addProperty("add_time", "");
            images.add(img);
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"pigcms_id", "uid", "name", "phone", "id_card", "ic_card", "village_id",
                "room_id"}) {
            data.addProperty(key, str(r, key));
        }
        data.addProperty("is_bind_face", images.size() > 0);
        data.addProperty("face_num", String.valueOf(images.size()));
        data.add("face_img", images);
        return data;
    }
}
