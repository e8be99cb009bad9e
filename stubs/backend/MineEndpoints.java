// Stand-in backend: the Mine tab, settings, password change and the app update download
// (my/index, Index/getAdminPhone, Index/editPwd; files /download/app.apk and /download/icon.png).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

class MineEndpoints {

    static void register(BackendServer s) {
        // the update file that login/config's v_manerge_android_url names, and the icons and avatars
        s.files.put("/download/app.apk", "stand-in update package for com.priderio.wuye".getBytes(StandardCharsets.UTF_8));
        s.files.put("/download/icon.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));

        // the Mine tab: the user's card and the catalog rows
        s.on("my/index", form -> {
            JsonObject session = s.session(form);
            JsonObject account = s.account(session);
            JsonObject card = s.find("staff_cards", "account", account.get("account").getAsString());
            JsonObject village = s.find("villages", "village_id", account.get("village_id").getAsString());
            JsonObject user = new JsonObject();
            user.addProperty("uid", card.get("uid").getAsInt());
            user.add("login_name", account.get("login_name"));
            user.add("login_number", card.get("login_number"));
            user.add("login_phone", account.get("phone"));
            user.add("login_role", session.get("role"));
            user.addProperty("login_avatar", s.url() + card.get("login_avatar").getAsString());
            user.addProperty("address", village.get("village_name").getAsString() + " " + village.get("village_address").getAsString());
            com.google.gson.JsonArray catalog = s.array("mine_catalog").deepCopy();
            for (JsonElement e : catalog) {
                JsonObject row = e.getAsJsonObject();
                row.addProperty("icon", s.url() + row.get("icon").getAsString());
            }
            JsonObject data = new JsonObject();
            data.add("catalog", catalog);
            data.add("login_user", user);
            return data;
        });

        // the administrator a staff member asks for a password change: one of the same village, else of the same property
        s.on("Index/getAdminPhone", form -> {
            JsonObject account = s.account(s.session(form));
            JsonObject admin = admin(s, account, "village_id");
            if (admin == null) admin = admin(s, account, "property_id");
            JsonObject data = new JsonObject();
            if (admin != null) {
                JsonObject info = new JsonObject();
                info.add("name", admin.get("login_name"));
                info.add("phone", admin.get("phone"));
                data.add("info", info);
            }
            return data;
        });

        // the password change: the old password must match; later log-ins need the new one
        s.on("Index/editPwd", form -> {
            JsonObject account = s.account(s.session(form));
            String oldPwd = BackendServer.required(form, "old_pwd", "请填写旧密码");
            String newPwd = BackendServer.required(form, "new_pwd", "请填写新密码");
            if (!account.get("pwd").getAsString().equals(oldPwd)) {
                BackendServer.Fail wrong = new BackendServer.Fail(1001, "旧密码错误");
                wrong.data = new JsonPrimitive(""); // the app reads this reply as BaseResult, whose data is a string
                throw wrong;
            }
            account.addProperty("pwd", newPwd);
            return new JsonPrimitive("");
        });
    }

    /** An account with role 2 (物业管理员) sharing the given village or property with [account]. */
    private static JsonObject admin(BackendServer s, JsonObject account, String key) {
        String want = place(s, account, key);
        for (JsonElement e : s.array("accounts")) {
            JsonObject other = e.getAsJsonObject();
            if (other.getAsJsonArray("roles").contains(new JsonPrimitive(2)) && place(s, other, key).equals(want)) return other;
        }
        return null;
    }

    private static String place(BackendServer s, JsonObject account, String key) {
        JsonObject village = s.find("villages", "village_id", account.get("village_id").getAsString());
        return village.get(key).getAsString();
    }
}
