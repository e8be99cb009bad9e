// Stand-in backend: resident applications under review (owner, family, tenant, unbind).
// State: resident_applications (people asking to be bound to a room; status 0 pending, 1 approved,
// 2 rejected) and unbind_requests (a bound resident asking to leave the room). Approving an
// application puts the person into the residents the room endpoints read; approving an unbind
// takes the resident out of them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static backend.RoomEndpoints.str;

class ReviewEndpoints {

    private static final int PAGE_SIZE = 10;

    static void register(BackendServer s) {
        s.on("UserCheck/index", form -> {
            s.session(form);
            JsonArray tabs = new JsonArray();
            String[] titles = {"业主审核", "家属审核", "租客审核", "解绑审核"};
            for (int i = 0; i < titles.length; i++) {
                JsonObject tab = new JsonObject();
                tab.addProperty("title", titles[i]);
                tab.addProperty("type", i + 1);
                tabs.add(tab);
            }
            JsonObject data = new JsonObject();
            data.add("head_tab", tabs);
            return data;
        });

        s.on("userCheck/ownerCheckList", form -> {
            s.session(form);
            return page(form, applications(s, RoomEndpoints.village(s, form), 0, ""),
                    a -> item(s, a, a.get("application_time").getAsLong()));
        });

        // type 1 family, 2 tenant; a pigcms_id narrows the list to that resident's room
        s.on("userCheck/bindCheckList", form -> {
            s.session(form);
            String type = BackendServer.required(form, "type", "请选择类型");
            if (!type.equals("1") && !type.equals("2")) throw new BackendServer.Fail(1001, "类型不正确");
            JsonObject village = RoomEndpoints.village(s, form);
            String room = "";
            String pigcmsId = form.getOrDefault("pigcms_id", "");
            if (!pigcmsId.isEmpty()) room = str(RoomEndpoints.resident(s, village, pigcmsId), "room_id");
            return page(form, applications(s, village, Integer.parseInt(type), room),
                    a -> item(s, a, a.get("application_time").getAsLong()));
        });

        s.on("userCheck/unBindCheckList", form -> {
            s.session(form);
            JsonObject village = RoomEndpoints.village(s, form);
            List<JsonObject> pending = new ArrayList<>();
            for (JsonElement e : s.array("unbind_requests")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("status").getAsInt() == 0 && str(u, "village_id").equals(str(village, "village_id"))) {
                    pending.add(u);
                }
            }
            return page(form, pending, u -> {
                JsonObject r = s.find("residents", "pigcms_id", str(u, "pigcms_id"));
                JsonObject item = item(s, r, u.get("application_time").getAsLong());
                item.add("itemid", u.get("itemid"));
                item.addProperty("identity_tag", "解绑 " + RoomEndpoints.identity(s, r));
                item.getAsJsonArray("content").add(content("解绑原因", str(u, "apply_reason")));
                return item;
            });
        });

        // the detail of an owner, family or tenant application (bind_id: the owner application's id)
        s.on("userCheck/ownerCheckDetail", form -> {
            s.session(form);
            JsonObject a = pending(s, RoomEndpoints.village(s, form),
                    BackendServer.required(form, "pigcms_id", "申请不存在"));
            if (a.get("type").getAsInt() == 0 && !str(a, "bind_id").equals(form.getOrDefault("bind_id", ""))) {
                throw new BackendServer.Fail(1001, "申请不存在");
            }
            return detail(s, a, null);
        });

        s.on("userCheck/unbindCheckDetail", form -> {
            s.session(form);
            JsonObject u = unbind(s, RoomEndpoints.village(s, form), BackendServer.required(form, "itemid", "申请不存在"));
            JsonObject r = s.find("residents", "pigcms_id", str(u, "pigcms_id"));
            return detail(s, r, u);
        });

        s.on("userCheck/ownerCheck", form -> {
            s.session(form);
            JsonObject village = RoomEndpoints.village(s, form);
            JsonObject a = pending(s, village, BackendServer.required(form, "pigcms_id", "申请不存在"));
            if (a.get("type").getAsInt() != 0 || !str(a, "bind_id").equals(form.getOrDefault("bind_id", ""))) {
                throw new BackendServer.Fail(1001, "申请不存在");
            }
            decide(s, village, a, form);
            return new JsonObject();
        });

        s.on("userCheck/bindCheck", form -> {
            s.session(form);
            JsonObject village = RoomEndpoints.village(s, form);
            JsonObject a = pending(s, village, BackendServer.required(form, "pigcms_id", "申请不存在"));
            if (a.get("type").getAsInt() == 0) throw new BackendServer.Fail(1001, "申请不存在");
            decide(s, village, a, form);
            return new JsonObject();
        });

        s.on("userCheck/unbindCheck", form -> {
            s.session(form);
            JsonObject u = unbind(s, RoomEndpoints.village(s, form), BackendServer.required(form, "itemid", "申请不存在"));
            if (status(form) == 1) {
                s.array("residents").remove(s.find("residents", "pigcms_id", str(u, "pigcms_id")));
                u.addProperty("status", 1);
            } else {
                u.addProperty("reason", BackendServer.required(form, "reason", "请输入不通过的原因"));
                u.addProperty("status", 2);
            }
            return new JsonObject();
        });
    }

    private static int status(Map<String, String> form) {
        String status = BackendServer.required(form, "check_status", "请选择审核结果");
        if (!status.equals("1") && !status.equals("2")) throw new BackendServer.Fail(1001, "审核结果不正确");
        return Integer.parseInt(status);
    }

    /** Approves (the applicant becomes a resident of the room) or rejects with a reason. */
    private static void decide(BackendServer s, JsonObject village, JsonObject a, Map<String, String> form) {
        if (status(form) == 2) {
            a.addProperty("reason", BackendServer.required(form, "reason", "请输入不通过的原因"));
            a.addProperty("status", 2);
            return;
        }
        JsonObject room = RoomEndpoints.room(s, village, str(a, "room_id"));
        if (a.get("type").getAsInt() == 0 && RoomEndpoints.owner(s, room) != null) {
            throw new BackendServer.Fail(1001, "该房间已有业主");
        }
        a.addProperty("status", 1);
        if (form.containsKey("memo") && !form.get("memo").trim().isEmpty()) a.addProperty("memo", form.get("memo").trim());
        JsonObject r = a.deepCopy();
        r.remove("bind_id");
        r.remove("reason");
        r.remove("application_time");
        s.array("residents").add(r);
    }

    /** The village's pending applications of a type (in one room when room is given), oldest first. */
    private static List<JsonObject> applications(BackendServer s, JsonObject village, int type, String room) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("resident_applications")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("status").getAsInt() != 0 || a.get("type").getAsInt() != type) continue;
            if (!str(a, "village_id").equals(str(village, "village_id"))) continue;
            if (!room.isEmpty() && !str(a, "room_id").equals(room)) continue;
            out.add(a);
        }
        return out;
    }

    private static JsonObject pending(BackendServer s, JsonObject village, String pigcmsId) {
        for (int type = 0; type <= 2; type++) {
            for (JsonObject a : applications(s, village, type, "")) if (str(a, "pigcms_id").equals(pigcmsId)) return a;
        }
        throw new BackendServer.Fail(1001, "申请不存在或已处理");
    }

    private static JsonObject unbind(BackendServer s, JsonObject village, String itemid) {
        JsonObject u = s.find("unbind_requests", "itemid", itemid);
        if (u == null || u.get("status").getAsInt() != 0 || !str(u, "village_id").equals(str(village, "village_id"))) {
            throw new BackendServer.Fail(1001, "申请不存在或已处理");
        }
        if (s.find("residents", "pigcms_id", str(u, "pigcms_id")) == null) throw new BackendServer.Fail(1001, "住户不存在");
        return u;
    }

    private interface Row {
        JsonObject of(JsonObject o);
    }

    private static JsonObject page(Map<String, String> form, List<JsonObject> all, Row row) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) list.add(row.of(all.get(i)));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("page", page);
        return data;
    }

    private static JsonObject content(String title, String info) {
        JsonObject c = new JsonObject();
        c.addProperty("title", title);
        c.addProperty("info", info);
        return c;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** A list row for an application (or, for an unbind, the resident). */
    private static JsonObject item(BackendServer s, JsonObject a, long applied) {
        JsonObject room = s.find("rooms", "room_id", str(a, "room_id"));
        JsonObject item = new JsonObject();
        item.addProperty("itemid", 0);
        item.add("pigcms_id", a.get("pigcms_id"));
        item.addProperty("bind_id", str(a, "bind_id"));
        item.addProperty("avatar", "");
        item.add("name", a.get("name"));
        item.addProperty("identity_tag", RoomEndpoints.identity(s, a));
        item.add("tag_color", RoomEndpoints.tagColor(a.get("type").getAsInt()));
        JsonArray content = new JsonArray();
        content.add(content("房间", RoomEndpoints.address(s, room)));
        content.add(content("手机号", str(a, "phone")));
        content.add(content("申请时间", time(applied)));
        item.add("content", content);
        return item;
    }

    /** The detail of an application, or of the resident an unbind request is about. */
    private static JsonObject detail(BackendServer s, JsonObject a, JsonObject unbind) {
        JsonObject room = s.find("rooms", "room_id", str(a, "room_id"));
        JsonArray user = new JsonArray();
        user.add(userRow("姓名", str(a, "name"), 0));
        user.add(userRow("手机号", str(a, "phone"), 1));
        user.add(userRow("身份证号", str(a, "id_card"), 0));
        user.add(userRow("身份", RoomEndpoints.identity(s, a), 0));
        user.add(userRow("属性", RoomEndpoints.attributeName(s, a), 0));
        user.add(userRow("房间", RoomEndpoints.address(s, room), 0));
        JsonObject source = unbind != null ? unbind : a;
        user.add(userRow("申请时间", time(source.get("application_time").getAsLong()), 0));
        if (unbind != null) user.add(userRow("解绑原因", str(unbind, "apply_reason"), 0));

        JsonObject info = new JsonObject();
        for (String key : new String[]{"pigcms_id", "uid", "name", "phone", "memo", "type", "attribute", "room_id",
                "village_id"}) {
            info.add(key, a.get(key));
        }
        info.addProperty("bind_id", unbind != null ? unbind.get("itemid").getAsInt()
                : str(a, "bind_id").isEmpty() ? 0 : Integer.parseInt(str(a, "bind_id")));
        info.addProperty("status", unbind != null ? unbind.get("status").getAsInt() : a.get("status").getAsInt());
        info.addProperty("address", RoomEndpoints.address(s, room));
        info.add("room", room.get("room"));
        info.add("housesize", room.get("housesize"));
        info.add("single_id", room.get("single_id"));
        info.add("floor_id", room.get("floor_id"));
        info.add("layer_id", room.get("layer_id"));
        info.add("user", user);
        info.add("dataList", RoomEndpoints.fieldValues(s, a));
        JsonObject data = new JsonObject();
        data.add("dataList", RoomEndpoints.fieldValues(s, a));
        data.addProperty("is_edit", unbind == null);
        data.add("list", info.deepCopy());
        data.add("now_bind_info", info);
        return data;
    }

    private static JsonObject userRow(String title, String content, int isPhone) {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("content", content);
        row.addProperty("is_phone", isPhone);
        return row;
    }
}
