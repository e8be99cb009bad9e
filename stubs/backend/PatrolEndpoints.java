// Stand-in backend: patrol tasks, checkpoints, inspection records and position reports.
//
// seed/patrol.json holds the tasks (patrol_tasks, one per checkpoint category), the checkpoints
// (patrol_qrcodes), the record checklists by category (patrol_record_cates), the records
// (patrol_records) and the position points (patrol_points), all for the village in the form. A
// checkpoint counts as done once a record exists for it; a task's progress counts its done checkpoints.
// A task's is_xunjian_position and interval say whether it reports positions and how often (seconds);
// patrol_positions holds each account's report task (status 1 while it runs), which the role-1 and
// role-6 homes send as qrcode_position. Points: type 0 starts a report (index_id), 1 reports, 2 ends it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

class PatrolEndpoints {

    static final int PAGE = 10;

    static void register(BackendServer s) {
        // my task list (QRTaskActivity), paged
        s.on("SmartQrCode/myTaskList", form -> {
            s.session(form);
            String village = form.getOrDefault("village_id", "");
            int page = Integer.parseInt(form.getOrDefault("page", "1"));
            JsonArray all = new JsonArray();
            for (JsonElement e : s.array("patrol_tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (!t.get("village_id").getAsString().equals(village)) continue;
                JsonObject task = t.deepCopy();
                int total = 0, done = 0;
                for (JsonObject q : checkpoints(s, village, t.get("cate_id").getAsString())) {
                    total++;
                    if (done(s, q)) done++;
                }
                task.addProperty("total_num", total);
                task.addProperty("num", done + "/" + total);
                task.addProperty("desc_status", total > 0 && done == total ? 2 : 1);
                all.add(task);
            }
            JsonObject data = new JsonObject();
            data.add("task_list", page(all, page));
            return data;
        });

        // a task's checkpoints on the map, done (status 1) or not (0)
        s.on("SmartQrCode/taskQrCodeList", form -> {
            s.session(form);
            String village = form.getOrDefault("village_id", "");
            String cate = BackendServer.required(form, "cate_id", "请选择任务");
            JsonArray list = new JsonArray();
            int open = 0;
            for (JsonObject q : checkpoints(s, village, cate)) {
                boolean done = done(s, q);
                if (!done) open++;
                JsonObject item = new JsonObject();
                for (String k : new String[]{"cate_id", "lat", "long", "name", "num_id", "qrcode_id"}) item.add(k, q.get(k));
                item.addProperty("desc", q.get("name").getAsString());
                item.addProperty("record_name", done ? "已巡检" : "未巡检");
                item.addProperty("status", done ? 1 : 0);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("is_xunjian_position", task(s, village, cate).get("is_xunjian_position"));
            data.addProperty("qrcode_count", list.size());
            data.addProperty("qrcode_uncount", open);
            data.add("qrcode_list", list);
            return data;
        });

        // the position trails reported for a task, one line per worker
        s.on("SmartQrCode/taskPositionTrail", form -> {
            s.session(form);
            String village = form.getOrDefault("village_id", "");
            String cate = BackendServer.required(form, "cate_id", "请选择任务");
            Map<String, JsonArray> byWorker = new LinkedHashMap<>();
            for (JsonElement e : s.array("patrol_points")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.get("village_id").getAsString().equals(village) || !p.get("cate_id").getAsString().equals(cate)) continue;
                JsonObject trail = new JsonObject();
                trail.addProperty("bd_lat", p.get("lat").getAsDouble());
                trail.addProperty("bd_long", p.get("long").getAsDouble());
                trail.addProperty("tx_lat", p.get("lat").getAsDouble());
                trail.addProperty("tx_long", p.get("long").getAsDouble());
                byWorker.computeIfAbsent(p.get("account").getAsString(), k -> new JsonArray()).add(trail);
            }
            JsonArray colors = s.array("patrol_colors");
            JsonArray data = new JsonArray();
            for (JsonArray trails : byWorker.values()) {
                JsonObject item = new JsonObject();
                item.add("color", colors.get(data.size() % colors.size()));
                item.add("trails", trails);
                data.add(item);
            }
            return data;
        });

        // start reporting positions for a task: the first point and the reporting interval
        s.on("SmartQrCode/taskStartPosition", form -> {
            JsonObject account = s.account(s.session(form));
            String village = form.getOrDefault("village_id", "");
            String cate = BackendServer.required(form, "cate_id", "请选择任务");
            JsonObject task = task(s, village, cate);
            int index = 1;
            for (JsonElement e : s.array("patrol_points")) index = Math.max(index, e.getAsJsonObject().get("index_id").getAsInt() + 1);
            if (!addPoint(s, account, village, cate, index, 0, form)) throw new BackendServer.Fail(1001, "未获取到定位");
            reporting(s, account, Integer.parseInt(cate), 1);
            return position(s, task, index, account, 1);
        });

        // a position report (type 1) or the end of reporting (type 2)
        s.on("SmartQrCode/taskRecordPosition", form -> {
            JsonObject account = s.account(s.session(form));
            String village = form.getOrDefault("village_id", "");
            String cate = BackendServer.required(form, "cate_id", "请选择任务");
            String type = BackendServer.required(form, "type", "缺少上报类型");
            int index = Integer.parseInt(BackendServer.required(form, "index_id", "缺少任务标识"));
            JsonObject task = task(s, village, cate);
            if (!type.equals("1") && !type.equals("2")) throw new BackendServer.Fail(1001, "上报类型错误");
            // only a report this account started for this task, and has not ended, takes points
            boolean started = false, ended = false;
            for (JsonElement e : s.array("patrol_points")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("index_id").getAsInt() != index || !p.get("account").equals(account.get("account"))) continue;
                if (p.get("cate_id").getAsString().equals(cate)) started = true;
                if (p.get("type").getAsInt() == 2) ended = true;
            }
            if (!started || ended) return position(s, task, index, account, -1);
            addPoint(s, account, village, cate, index, Integer.parseInt(type), form);
            if (type.equals("2")) reporting(s, account, Integer.parseInt(cate), 0);
            return position(s, task, index, account, type.equals("1") ? 1 : 0);
        });

        // a checkpoint's code and fields (scan, map marker or route list)
        s.on("SmartQrCode/equipmentInfo", form -> {
            s.session(form);
            JsonObject q = checkpoint(s, form);
            JsonObject data = new JsonObject();
            data.add("code", q.get("code"));
            data.addProperty("map_type", Integer.parseInt(form.getOrDefault("map_type", "0")));
            JsonObject wisdom = new JsonObject();
            wisdom.add("name", q.get("name"));
            wisdom.add("image_path", q.get("image_path"));
            data.add("wisdom_qrcode", wisdom);
            JsonArray fields = new JsonArray();
            fields.add(field("code", "设备编号", q.get("code").getAsString()));
            fields.add(field("name", "设备名称", q.get("name").getAsString()));
            fields.add(field("state", "巡检状态", done(s, q) ? "已巡检" : "未巡检"));
            JsonObject bean = new JsonObject();
            bean.add("cate_id", q.get("cate_id"));
            bean.addProperty("field_name", "设备信息");
            bean.add("id", q.get("qrcode_id"));
            bean.add("field_cate_test", fields);
            JsonArray list = new JsonArray();
            list.add(bean);
            data.add("qrcode_list", list);
            return data;
        });

        // the checklist to fill at a checkpoint
        s.on("SmartQrCode/addRecordInfo", form -> {
            s.session(form);
            JsonObject q = checkpoint(s, form);
            JsonObject cate = recordCate(s, q.get("village_id").getAsString(), q.get("cate_id").getAsString());
            JsonObject data = new JsonObject();
            data.add("cate_id", cate.get("cate_id"));
            data.add("task_list", cate.get("task_list").deepCopy());
            return data;
        });

        // a record photo (multipart field imgFile holds the URL it is served at)
        s.on("SmartQrCode/qrCodeImage", form -> {
            s.session(form);
            String url = BackendServer.required(form, "imgFile", "请选择图片");
            JsonObject data = new JsonObject();
            data.addProperty("imageUrl", url);
            data.addProperty("imageUrl_path", url);
            data.addProperty("url", url);
            return data;
        });

        // add a record at a checkpoint: the filled checklist comes as JSON in "test"
        s.on("SmartQrCode/addRecord", form -> {
            JsonObject account = s.account(s.session(form));
            JsonObject q = checkpoint(s, form);
            String test = BackendServer.required(form, "test", "请填写巡检内容");
            JsonElement filled;
            try {
                filled = JsonParser.parseString(test);
            } catch (RuntimeException e) {
                throw new BackendServer.Fail(1001, "巡检内容格式错误");
            }
            if (!filled.isJsonArray() || filled.getAsJsonArray().size() == 0) throw new BackendServer.Fail(1001, "请填写巡检内容");
            JsonArray records = s.array("patrol_records");
            int id = 1;
            for (JsonElement e : records) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.add("village_id", q.get("village_id"));
            r.add("cate_id", q.get("cate_id"));
            r.add("qrcode_id", q.get("qrcode_id"));
            r.add("account", account.get("account"));
            r.addProperty("add_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            r.add("entication_field", filled);
            records.add(r);
            return new com.google.gson.JsonPrimitive("添加成功");
        });

        // the record categories of the village (history filter)
        s.on("SmartQrCode/qrCodeCate", form -> {
            s.session(form);
            String village = form.getOrDefault("village_id", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("patrol_record_cates")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("village_id").getAsString().equals(village)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("cate_id", c.get("cate_id").getAsString());
                item.add("cate_name", c.get("cate_name"));
                item.addProperty("village_id", village);
                item.addProperty("isSelect", false);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("cate_list", list);
            return data;
        });

        // the record history, all checkpoints or one
        s.on("SmartQrCode/getRecordList", form -> history(s, form, null));
        s.on("SmartQrCode/getRecordInfo", form -> history(s, form, BackendServer.required(form, "qrcode_id", "缺少二维码")));
    }

    private static JsonObject history(BackendServer s, Map<String, String> form, String qrcode) {
        s.session(form);
        String village = form.getOrDefault("village_id", "");
        String cate = form.getOrDefault("cate_id", "");
        String day = form.getOrDefault("add_time", "");
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        JsonArray all = new JsonArray();
        JsonArray records = s.array("patrol_records");
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject r = records.get(i).getAsJsonObject();
            if (!r.get("village_id").getAsString().equals(village)) continue;
            if (!cate.isEmpty() && !cate.equals("0") && !r.get("cate_id").getAsString().equals(cate)) continue;
            if (!day.isEmpty() && !r.get("add_time").getAsString().startsWith(day)) continue;
            if (qrcode != null && !r.get("qrcode_id").getAsString().equals(qrcode)) continue;
            JsonObject q = s.find("patrol_qrcodes", "qrcode_id", r.get("qrcode_id").getAsString());
            JsonObject c = recordCate(s, village, r.get("cate_id").getAsString());
            JsonObject worker = s.find("accounts", "account", r.get("account").getAsString());
            JsonObject log = new JsonObject();
            for (String k : new String[]{"id", "add_time", "cate_id", "qrcode_id", "village_id", "entication_field"}) log.add(k, r.get(k));
            log.add("cate_name", c.get("cate_name"));
            log.add("qrcode_name", q == null ? null : q.get("name"));
            log.addProperty("uid", 0);
            log.add("worker_name", worker == null ? r.get("account") : worker.get("login_name"));
            all.add(log);
        }
        JsonObject data = new JsonObject();
        data.addProperty("record_log_count", all.size());
        data.add("record_log_list", page(all, page));
        return data;
    }

    private static JsonArray page(JsonArray all, int page) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) out.add(all.get(i));
        return out;
    }

    private static java.util.List<JsonObject> checkpoints(BackendServer s, String village, String cate) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.array("patrol_qrcodes")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("village_id").getAsString().equals(village) && q.get("cate_id").getAsString().equals(cate)) out.add(q);
        }
        return out;
    }

    private static boolean done(BackendServer s, JsonObject q) {
        for (JsonElement e : s.array("patrol_records")) {
            if (e.getAsJsonObject().get("qrcode_id").getAsString().equals(q.get("qrcode_id").getAsString())) return true;
        }
        return false;
    }

    private static JsonObject checkpoint(BackendServer s, Map<String, String> form) {
        String id = BackendServer.required(form, "qrcode_id", "缺少二维码");
        JsonObject q = s.find("patrol_qrcodes", "qrcode_id", id);
        if (q == null || !q.get("village_id").getAsString().equals(form.getOrDefault("village_id", ""))) {
            throw new BackendServer.Fail(1001, "该二维码不存在");
        }
        return q;
    }

    private static JsonObject recordCate(BackendServer s, String village, String cate) {
        for (JsonElement e : s.array("patrol_record_cates")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("village_id").getAsString().equals(village) && c.get("cate_id").getAsString().equals(cate)) return c;
        }
        throw new BackendServer.Fail(1001, "该巡检类别不存在");
    }

    private static JsonObject task(BackendServer s, String village, String cate) {
        for (JsonElement e : s.array("patrol_tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("village_id").getAsString().equals(village) && t.get("cate_id").getAsString().equals(cate)) return t;
        }
        throw new BackendServer.Fail(1001, "该巡检任务不存在");
    }

    /** Sets the account's report task (patrol_positions), which its home sends as qrcode_position. */
    private static void reporting(BackendServer s, JsonObject account, int cate, int status) {
        JsonObject p = s.find("patrol_positions", "account", account.get("account").getAsString());
        if (p == null) {
            p = new JsonObject();
            p.add("account", account.get("account"));
            s.array("patrol_positions").add(p);
        }
        p.addProperty("cate_id", cate);
        p.addProperty("status", status);
    }

    private static boolean addPoint(BackendServer s, JsonObject account, String village, String cate, int index, int type, Map<String, String> form) {
        String lat = form.getOrDefault("lat", ""), lng = form.getOrDefault("long", "");
        try {
            if (Double.parseDouble(lat) <= 0 || Double.parseDouble(lng) <= 0) return false;
        } catch (NumberFormatException e) {
            return false;
        }
        JsonObject p = new JsonObject();
        p.add("account", account.get("account"));
        p.addProperty("village_id", Integer.parseInt(village));
        p.addProperty("cate_id", Integer.parseInt(cate));
        p.addProperty("index_id", index);
        p.addProperty("type", type);
        p.addProperty("lat", lat);
        p.addProperty("long", lng);
        s.array("patrol_points").add(p);
        return true;
    }

    private static JsonObject position(BackendServer s, JsonObject task, int index, JsonObject account, int current) {
        int number = 0;
        for (JsonElement e : s.array("patrol_points")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("index_id").getAsInt() == index && p.get("account").getAsString().equals(account.get("account").getAsString())) number++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("duration", 5);
        data.addProperty("index_id", index);
        data.add("interval", task.get("interval"));
        data.addProperty("number", number);
        data.add("title", task.get("cate_name"));
        data.add("cate_id", task.get("cate_id"));
        data.addProperty("is_current_task", current);
        data.addProperty("task_msg", current == 1 ? "正在进行“" + task.get("cate_name").getAsString() + "”巡检" : "巡检位置上报已结束");
        return data;
    }

    private static JsonObject field(String key, String title, String value) {
        JsonObject f = new JsonObject();
        f.addProperty("key", key);
        f.addProperty("title", title);
        f.addProperty("type", 1);
        f.addProperty("value_test", value);
        return f;
    }
}
