// Part of the stand-in for the ISP back office server (see BackendServer): turns the seed file's
// relative dates (expires_in_days, days_ago, due_in_days) into dates from today.
package com.elnonix.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

final class Seed {
    private Seed() {}

    static void resolveDates(JsonObject db) {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (String table : db.keySet()) {
            if (!db.get(table).isJsonArray()) continue;
            for (JsonElement e : db.getAsJsonArray(table)) {
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                if (table.equals("subscribers") && o.has("expires_in_days")) {
                    LocalDateTime exp = now.plusDays(o.remove("expires_in_days").getAsInt());
                    o.addProperty("expires_at", exp.format(BackendServer.TS));
                    o.addProperty("starts_at", exp.minusDays(30).format(BackendServer.TS));
                }
                if (o.has("days_ago")) {
                    o.addProperty("created_at", now.minusDays(o.remove("days_ago").getAsInt()).format(BackendServer.TS));
                }
                if (o.has("due_in_days")) {
                    o.addProperty("due_date", now.plusDays(o.remove("due_in_days").getAsInt()).format(BackendServer.DAY));
                }
                if (!o.has("created_at")) o.addProperty("created_at", now.minusHours(1).format(BackendServer.TS));
            }
        }
    }
}
