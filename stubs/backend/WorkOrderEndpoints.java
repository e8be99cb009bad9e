// Stand-in backend: work orders, workers and their progress.
// State (seed/workorder.json): "workers" {wid, village_id, name, phone, type, account?} and
// "work_orders" {pigcms_id, village_id, genre (1 repair, 2 utility report, 3 complaint), work_type,
// status, wid, name, phone, address, content, pics, add_time, reply_content, reply_pics, steps}.
// Status: 0 未受理 (no worker), 1 指派待接 (dispatched), 2 处理中 (accepted), 3 已完成. A rejected
// task goes back to 0 without its worker. Pictures are kept as "/upload/<name>" paths.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class WorkOrderEndpoints {

    private static final int PAGE_SIZE = 10;
    private static final String[] ADMIN_STATUS = {"未受理", "已指派", "处理中", "已完成"};
    private static final String[] DEAL_STATUS = {"未受理", "未接任务", "未处理", "已处理"};
    private static final String[] STATUS_COLOR = {"#FF6A4D", "#FFA940", "#4CA0FC", "#52C41A"};
    private static final String[] GENRE_CONTENT = {"", "报修内容", "上报内容", "投诉内容"};

    static void register(BackendServer s) {
        // resident work orders of one genre in the user's village: tab type 0 all, 1 待解决 (not yet
        // taken in hand: 未受理), 2 已解决 (dispatched or done); screen 0 newest submitted first,
        // 1 latest handled first
        s.on("Repair/index", form -> {
            JsonObject account = s.account(s.session(form));
            String village = BackendServer.required(form, "village_id", "请选择小区");
            if (!village.equals(account.get("village_id").getAsString())) throw new BackendServer.Fail(1001, "无权查看该小区");
            int genre = number(form, "genre");
            int type = number(form, "type");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.array("work_orders")) {
                JsonObject o = e.getAsJsonObject();
                int status = o.get("status").getAsInt();
                if (!o.get("village_id").getAsString().equals(village) || o.get("genre").getAsInt() != genre) continue;
                if ((type == 1 && status != 0) || (type == 2 && status == 0)) continue;
                if (matches(s, o, form.get("search"))) found.add(o);
            }
            if ("1".equals(form.get("screen"))) {
                found.sort(Comparator.comparing(WorkOrderEndpoints::replyTime).reversed());
            } else {
                found.sort(Comparator.comparing((JsonObject o) -> o.get("add_time").getAsString()).reversed());
            }
            return page(s, found, form, ADMIN_STATUS);
        });

        s.on("Repair/getDetails", form -> {
            JsonObject account = s.account(s.session(form));
            JsonObject order = order(s, form);
            if (!order.get("village_id").getAsString().equals(account.get("village_id").getAsString())) {
                throw new BackendServer.Fail(1001, "工单不存在");
            }
            return detail(s, order, ADMIN_STATUS, true);
        });

        // the village's workers of one work type (type 0: all of them)
        s.on("HouseWorker/getWorkerAll", form -> {
            s.session(form);
            String village = BackendServer.required(form, "village_id", "请选择小区");
            String type = form.getOrDefault("type", "0");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("workers")) {
                JsonObject w = e.getAsJsonObject();
                if (!w.get("village_id").getAsString().equals(village)) continue;
                if (!type.equals("0") && !type.isEmpty() && !w.get("type").getAsString().equals(type)) continue;
                JsonObject man = new JsonObject();
                for (String key : new String[]{"wid", "name", "phone", "type"}) man.add(key, w.get(key));
                list.add(man);
            }
            return list;
        });

        // dispatches an untaken order to a worker of its village
        s.on("Repair/saveWorker", form -> {
            JsonObject account = s.account(s.session(form));
            JsonObject order = order(s, form);
            if (!order.get("village_id").getAsString().equals(account.get("village_id").getAsString())) {
                throw new BackendServer.Fail(1001, "工单不存在");
            }
            if (order.get("status").getAsInt() != 0) throw new BackendServer.Fail(1001, "该工单已指派");
            JsonObject worker = s.find("workers", "wid", BackendServer.required(form, "wid", "请选择工作人员"));
            if (worker == null || !worker.get("village_id").equals(order.get("village_id"))) {
                throw new BackendServer.Fail(1001, "工作人员不存在");
            }
            order.add("wid", worker.get("wid"));
            order.addProperty("status", 1);
            step(order, "已指派给" + worker.get("name").getAsString());
            return new JsonObject();
        });

        // tasks dispatched in the user's property (a worker sees only their own): type 1 未接任务,
        // 2 未处理, 3 已处理, 0 all
        s.on("PropertyManagement/getWorkOrder", form -> {
            JsonObject account = s.account(s.session(form));
            String property = property(s, account);
            if (!property.equals(form.get("property_id"))) throw new BackendServer.Fail(1001, "无权查看该物业");
            JsonObject me = s.find("workers", "account", account.get("account").getAsString());
            int type = number(form, "type");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.array("work_orders")) {
                JsonObject o = e.getAsJsonObject();
                int status = o.get("status").getAsInt();
                if (status == 0 || (type != 0 && status != type)) continue;
                if (!villageProperty(s, o).equals(property)) continue;
                if (me != null && !o.get("wid").equals(me.get("wid"))) continue;
                if (matches(s, o, form.get("search"))) found.add(o);
            }
            found.sort(Comparator.comparing((JsonObject o) -> o.get("add_time").getAsString()).reversed());
            return page(s, found, form, DEAL_STATUS);
        });

        s.on("PropertyManagement/getDetails", form -> detail(s, task(s, form), DEAL_STATUS, false));

        // a progress note on an accepted task
        s.on("PropertyManagement/disposeRepair", form -> {
            JsonObject order = task(s, form);
            String content = BackendServer.required(form, "content", "请填写跟进内容");
            if (order.get("status").getAsInt() != 2) throw new BackendServer.Fail(1001, "该任务不在处理中");
            step(order, content);
            return new JsonPrimitive("");
        });

        // type 0: accept (status 2) or reject (status 1) a dispatched task with a message;
        // type 1: complete an accepted task with reply_content and reply_pic (uploaded paths, ";")
        s.on("PropertyManagement/operationRepair", form -> {
            JsonObject order = task(s, form);
            String worker = worker(s, order);
            int status = order.get("status").getAsInt();
            String type = BackendServer.required(form, "type", "参数错误");
            if (type.equals("0")) {
                if (status != 1) throw new BackendServer.Fail(1001, "该任务已处理");
                String message = BackendServer.required(form, "message", "请输入留言");
                String answer = BackendServer.required(form, "status", "参数错误");
                if (answer.equals("2")) {
                    order.addProperty("status", 2);
                    step(order, worker + "已接单：" + message);
                } else if (answer.equals("1")) {
                    order.addProperty("status", 0);
                    order.addProperty("wid", 0);
                    step(order, worker + "拒绝接单：" + message);
                } else {
                    throw new BackendServer.Fail(1001, "参数错误");
                }
            } else if (type.equals("1")) {
                if (status != 2) throw new BackendServer.Fail(1001, "该任务不在处理中");
                String reply = BackendServer.required(form, "reply_content", "请填写处理意见");
                String pics = BackendServer.required(form, "reply_pic", "请上传图片");
                JsonArray paths = new JsonArray();
                for (String pic : pics.split(";")) {
                    if (!s.array("work_order_uploads").contains(new JsonPrimitive(pic))) {
                        throw new BackendServer.Fail(1001, "图片不存在");
                    }
                    paths.add(pic);
                }
                order.addProperty("status", 3);
                order.addProperty("reply_content", reply);
                order.add("reply_pics", paths);
                step(order, "处理完成：" + reply);
            } else {
                throw new BackendServer.Fail(1001, "参数错误");
            }
            return new JsonPrimitive("");
        });

        // a completion photo (multipart "img", no ticket); it may be named later in reply_pic
        s.on("PropertyManagement/upload", form -> {
            String village = BackendServer.required(form, "village_id", "请选择小区");
            if (s.find("villages", "village_id", village) == null) throw new BackendServer.Fail(1001, "小区不存在");
            String url = BackendServer.required(form, "img", "请选择图片");
            String path = url.substring(s.url().length());
            s.array("work_order_uploads").add(path);
            JsonObject data = new JsonObject();
            data.addProperty("imageUrl", url);
            data.addProperty("imageUrl_path", path);
            data.addProperty("url", url);
            return data;
        });
    }

    private static int number(Map<String, String> form, String name) {
        try {
            return Integer.parseInt(form.getOrDefault(name, "0").trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(1001, "参数错误");
        }
    }

    private static JsonObject order(BackendServer s, Map<String, String> form) {
        JsonObject order = s.find("work_orders", "pigcms_id", BackendServer.required(form, "pigcms_id", "参数错误"));
        if (order == null) throw new BackendServer.Fail(1001, "工单不存在");
        return order;
    }

    /** A dispatched order of the user's property; a worker may only reach their own. */
    private static JsonObject task(BackendServer s, Map<String, String> form) {
        JsonObject account = s.account(s.session(form));
        JsonObject order = order(s, form);
        JsonObject me = s.find("workers", "account", account.get("account").getAsString());
        if (!villageProperty(s, order).equals(property(s, account))
                || (me != null && !order.get("wid").equals(me.get("wid")))) {
            throw new BackendServer.Fail(1001, "任务不存在");
        }
        return order;
    }

    private static String property(BackendServer s, JsonObject account) {
        return s.find("villages", "village_id", account.get("village_id").getAsString()).get("property_id").getAsString();
    }

    private static String villageProperty(BackendServer s, JsonObject order) {
        return s.find("villages", "village_id", order.get("village_id").getAsString()).get("property_id").getAsString();
    }

    private static String worker(BackendServer s, JsonObject order) {
        JsonObject w = s.find("workers", "wid", order.get("wid").getAsString());
        return w == null ? "" : w.get("name").getAsString();
    }

    /** The search key found in the contact, phone, address or content. */
    private static boolean matches(BackendServer s, JsonObject o, String search) {
        if (search == null || search.trim().isEmpty()) return true;
        for (String key : new String[]{"name", "phone", "address", "content"}) {
            if (o.get(key).getAsString().contains(search.trim())) return true;
        }
        return false;
    }

    /** When the order was last handled ("" when never). */
    private static String replyTime(JsonObject o) {
        JsonArray steps = o.getAsJsonArray("steps");
        return steps.size() == 0 ? "" : steps.get(steps.size() - 1).getAsJsonObject().get("time").getAsString();
    }

    private static void step(JsonObject order, String content) {
        JsonObject step = new JsonObject();
        step.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        step.addProperty("content", content);
        order.getAsJsonArray("steps").add(step);
    }

    private static JsonArray page(BackendServer s, List<JsonObject> found, Map<String, String> form, String[] names) {
        int page = Math.max(1, number(form, "page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject o = found.get(i);
            int status = o.get("status").getAsInt();
            JsonObject item = new JsonObject();
            item.add("pigcms_id", o.get("pigcms_id"));
            item.addProperty("status_msg", names[status]);
            item.addProperty("status_color", STATUS_COLOR[status]);
            item.add("time", o.get("add_time"));
            JsonArray rows = new JsonArray();
            rows.add(row("联系人", o.get("name").getAsString()));
            rows.add(row("电话", o.get("phone").getAsString()));
            rows.add(row("地址", o.get("address").getAsString()));
            rows.add(row(GENRE_CONTENT[o.get("genre").getAsInt()], o.get("content").getAsString()));
            if (o.get("wid").getAsInt() != 0) rows.add(row("处理人员", worker(s, o)));
            item.add("list", rows);
            list.add(item);
        }
        return list;
    }

    private static JsonObject row(String title, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("content", content);
        row.addProperty("type", 1);
        return row;
    }

    private static JsonObject info(String title, int type, JsonElement content, String color) {
        JsonObject info = new JsonObject();
        info.addProperty("title", title);
        info.addProperty("type", type);
        info.add("content", content);
        info.addProperty("color", color);
        return info;
    }

    private static JsonArray urls(BackendServer s, JsonArray paths) {
        JsonArray urls = new JsonArray();
        for (JsonElement p : paths) urls.add(s.url() + p.getAsString());
        return urls;
    }

    /** The order's rows, pictures and steps; the resident detail lists the steps as a row, the task detail as its schedule. */
    private static JsonObject detail(BackendServer s, JsonObject o, String[] names, boolean stepsAsRow) {
        int status = o.get("status").getAsInt();
        JsonArray list = new JsonArray();
        list.add(info("工单状态", 1, new JsonPrimitive(names[status]), STATUS_COLOR[status]));
        list.add(info("联系人", 1, o.get("name"), "#333333"));
        list.add(info("电话", 1, o.get("phone"), "#333333"));
        list.add(info("地址", 1, o.get("address"), "#333333"));
        list.add(info(GENRE_CONTENT[o.get("genre").getAsInt()], 1, o.get("content"), "#333333"));
        list.add(info("提交时间", 1, o.get("add_time"), "#333333"));
        if (o.getAsJsonArray("pics").size() > 0) list.add(info("图片", 2, urls(s, o.getAsJsonArray("pics")), "#333333"));
        if (o.get("wid").getAsInt() != 0) {
            JsonObject w = s.find("workers", "wid", o.get("wid").getAsString());
            list.add(info("处理人员", 1, new JsonPrimitive(w.get("name").getAsString() + " " + w.get("phone").getAsString()), "#333333"));
        }
        if (status == 3) {
            list.add(info("处理结果", 1, o.get("reply_content"), "#333333"));
            list.add(info("处理图片", 2, urls(s, o.getAsJsonArray("reply_pics")), "#333333"));
        }
        JsonArray steps = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("steps")) {
            JsonObject step = e.getAsJsonObject().deepCopy();
            step.add("content_text", step.get("content"));
            steps.add(step);
        }
        if (stepsAsRow && steps.size() > 0) list.add(info("处理进度", 3, steps, "#333333"));
        JsonObject schedule = new JsonObject();
        schedule.addProperty("title", "处理进度");
        schedule.addProperty("type", 3);
        schedule.add("content", stepsAsRow ? new JsonArray() : steps);
        JsonArray schedules = new JsonArray();
        schedules.add(schedule);
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("schedule", schedules);
        data.add("pigcms_id", o.get("pigcms_id"));
        data.add("work_type", o.get("work_type"));
        return data;
    }
}
