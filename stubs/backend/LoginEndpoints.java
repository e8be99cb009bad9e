// Stand-in backend: start-up configuration, log-in and role switching (login/config, login/check,
// login/check_login).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class LoginEndpoints {

    static void register(BackendServer s) {
        s.on("login/config", form -> {
            JsonObject data = new JsonObject();
            data.add("login_app_role", s.array("app_roles").deepCopy());
            JsonObject names = new JsonObject();
            for (JsonElement e : s.array("app_roles")) {
                JsonObject role = e.getAsJsonObject();
                names.add(role.get("type").getAsString(), role.get("name"));
            }
            data.add("login_role", names);
            JsonObject config = s.state.getAsJsonObject("config").deepCopy();
            config.addProperty("v_manerge_android_url", s.url() + config.get("v_manerge_android_url").getAsString());
            config.addProperty("village_privacy_policy", s.url() + config.get("village_privacy_policy").getAsString());
            data.add("appConfig", config);
            data.addProperty("register_agreement", s.url() + s.state.get("register_agreement").getAsString());
            data.addProperty("privacy_policy", s.url() + s.state.get("privacy_policy").getAsString());
            return data;
        });

        s.on("login/check", form -> {
            String account = BackendServer.required(form, "login_account", "请输入账号");
            String pwd = BackendServer.required(form, "pwd", "请输入密码");
            int role = parseRole(form);
            JsonObject user = s.find("accounts", "account", account);
            if (user == null || !user.get("pwd").getAsString().equals(pwd)) {
                throw new BackendServer.Fail(1001, "账号或密码错误");
            }
            if (!hasRole(user, role)) throw new BackendServer.Fail(1001, "该账号没有此身份");
            JsonObject data = loginData(s, user, role, s.newTicket(user, role));
            data.addProperty("lockPwd", user.get("lock_pwd").getAsString());
            data.add("footer", new JsonObject());
            return data;
        });

        s.on("login/check_login", form -> {
            JsonObject user = s.account(s.session(form));
            int role = parseRole(form);
            if (!hasRole(user, role)) throw new BackendServer.Fail(1001, "该账号没有此身份");
            return loginData(s, user, role, s.newTicket(user, role));
        });
    }

    private static int parseRole(Map<String, String> form) {
        try {
            return Integer.parseInt(BackendServer.required(form, "login_role", "请选择身份"));
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(1001, "请选择身份");
        }
    }

    private static boolean hasRole(JsonObject user, int role) {
        for (JsonElement r : user.getAsJsonArray("roles")) if (r.getAsInt() == role) return true;
        return false;
    }

    /** The fields login/check and login/check_login share: ticket, role, role list and user. */
    static JsonObject loginData(BackendServer s, JsonObject account, int role, String ticket) {
        JsonObject data = new JsonObject();
        data.addProperty("ticket", ticket);
        data.addProperty("login_role", role);
        data.addProperty("newVersionCharge", account.has("new_version_charge") && account.get("new_version_charge").getAsBoolean());
        JsonArray roles = new JsonArray();
        for (JsonElement r : account.getAsJsonArray("roles")) {
            JsonObject named = s.find("app_roles", "type", r.getAsString()).deepCopy();
            roles.add(named);
        }
        data.add("role_list", roles);
        data.add("user", user(s, account));
        return data;
    }

    static JsonObject user(BackendServer s, JsonObject account) {
        JsonObject village = s.find("villages", "village_id", account.get("village_id").getAsString());
        JsonObject property = s.find("properties", "property_id", village.get("property_id").getAsString());
        JsonObject user = new JsonObject();
        user.addProperty("account", account.get("account").getAsString());
        user.addProperty("login_name", account.get("login_name").getAsString());
        user.addProperty("lock_pwd", account.get("lock_pwd").getAsString());
        for (String key : new String[]{"village_id", "village_name", "village_address"}) user.add(key, village.get(key));
        for (String key : new String[]{"property_id", "property_name", "property_phone", "property_address"}) {
            user.add(key, property.get(key));
        }
        return user;
    }
}
