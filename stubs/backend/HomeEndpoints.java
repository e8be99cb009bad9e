// Stand-in backend: home screens by role (index, workBench, CommunityStatistics, PropertyManagement,
// GridStreet) and getPhone.
package backend;

import com.google.gson.JsonElement;

class HomeEndpoints {

    static void register(BackendServer s) {
        // the workbench modules and their tiles, each routed by its type (IntentByUrlUtils)
        s.on("workBench/index", form -> {
            s.session(form);
            return s.array("workbench").deepCopy();
        });
        // the customer-service phone shown on the homes and in settings
        s.on("RepairOrders/getPhone", form -> {
            s.session(form);
            com.google.gson.JsonObject data = new com.google.gson.JsonObject();
            data.add("phone", s.state.get("service_phone"));
            return data;
        });
    }
}
