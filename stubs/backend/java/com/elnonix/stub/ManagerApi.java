// Part of the stand-in for the ISP back office server (see BackendServer), which cannot be had
// here: the endpoints of .../api/manager/ as ApiService.kt declares them. Each reads or changes
// the in-memory model and answers with the JSON the app's models read (their @SerializedName
// names). Non-super admins see only the subscribers they own (admin_id).
package com.elnonix.stub;

import static com.elnonix.stub.BackendServer.b;
import static com.elnonix.stub.BackendServer.d;
import static com.elnonix.stub.BackendServer.error;
import static com.elnonix.stub.BackendServer.i;
import static com.elnonix.stub.BackendServer.l;
import static com.elnonix.stub.BackendServer.now;
import static com.elnonix.stub.BackendServer.obj;
import static com.elnonix.stub.BackendServer.round2;
import static com.elnonix.stub.BackendServer.s;
import static com.elnonix.stub.BackendServer.validation;

import com.elnonix.stub.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ManagerApi {
    private static final long GB = 1024L * 1024L * 1024L;
    private final BackendServer srv;

    ManagerApi(BackendServer srv) { this.srv = srv; }

    // ---- small helpers ------------------------------------------------------------------

    private JsonArray t(String name) { return srv.table(name); }

    private JsonObject find(String table, Object id) { return srv.find(table, id); }

    private static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private String currency() { return s(srv.db.getAsJsonObject("settings"), "currency_symbol"); }

    private static JsonObject ok(String message) { return obj("success", true, "status", "success", "message", message); }

    private static BackendServer.Resp notFound(String what) { return error(404, what + " not found"); }

    static boolean isSuper(JsonObject u) {
        if (u == null) return false;
        if ("admin".equalsIgnoreCase(s(u, "username")) || Integer.valueOf(1).equals(i(u, "id"))) return true;
        JsonArray roles = u.getAsJsonArray("role_names");
        if (roles != null) for (JsonElement r : roles) {
            String n = r.getAsString();
            if (n.equalsIgnoreCase("Super Admin") || n.equalsIgnoreCase("super_admin")) return true;
        }
        return false;
    }

    /** Whether the user sees the row: a super admin sees all, another admin the rows whose admin_id is his. */
    static boolean sees(JsonObject user, JsonObject row) {
        return isSuper(user) || Integer.valueOf(i(user, "id")).equals(i(row, "admin_id"));
    }

    /** Whether the day (yyyy-MM-dd) lies within from..to, either bound left open when null. */
    static boolean inRange(String day, String from, String to) {
        return (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
    }

    private List<JsonObject> visibleSubs(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : rows(t("subscribers"))) {
            if (sees(user, s)) out.add(s);
        }
        return out;
    }

    /** The subscriber of the path id, if the user may see it. */
    private JsonObject sub(Req r) {
        JsonObject s = find("subscribers", r.params.get("id"));
        if (s == null) return null;
        if (!sees(r.user, s)) return null;
        return s;
    }

    private static JsonObject paged(List<JsonElement> all, int page, int perPage) {
        JsonArray data = new JsonArray();
        int from = Math.max(0, (page - 1) * perPage);
        for (int k = from; k < Math.min(all.size(), from + perPage); k++) data.add(all.get(k));
        int last = Math.max(1, (all.size() + perPage - 1) / perPage);
        return obj("data", data, "current_page", page, "last_page", last, "per_page", perPage, "total", all.size());
    }

    private static boolean contains(String hay, String needle) {
        return hay != null && hay.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
    }

    private static String fmtBytes(long bytes) {
        if (bytes >= GB) return String.format(Locale.US, "%.2f GB", bytes / (double) GB);
        return String.format(Locale.US, "%.0f MB", bytes / (1024.0 * 1024.0));
    }

    // ---- views: stored rows → the JSON shapes of the app's models ------------------------

    JsonObject planView(JsonObject p) {
        if (p == null) return null;
        JsonObject o = p.deepCopy();
        o.addProperty("allow_sub_users", b(p, "allow_sub_users"));
        o.addProperty("max_sub_users", p.has("max_sub_users") ? i(p, "max_sub_users") : 0);
        o.addProperty("max_sub_users_count", p.has("max_sub_users") ? i(p, "max_sub_users") : 0);
        o.add("taxes", new JsonArray());
        return o;
    }

    JsonObject userView(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.addProperty("currency_symbol", currency());
        o.addProperty("is_online", true);
        if (!o.has("all_permissions")) o.add("all_permissions", new JsonArray());
        return o;
    }

    JsonObject adminProfile(JsonObject u) {
        if (u == null) return null;
        double debt = 0;
        for (JsonObject dbt : rows(t("admin_debts"))) {
            if (i(u, "id").equals(i(dbt, "admin_id"))) debt += d(dbt, "remaining_amount");
        }
        return obj("id", i(u, "id"), "name", s(u, "name"), "username", s(u, "username"), "phone", s(u, "phone"),
                "credit_limit", d(u, "credit_limit"), "total_debt", debt, "currency_symbol", currency(),
                "is_active", b(u, "is_active"), "is_super_admin", isSuper(u), "available_balance", d(u, "balance"),
                "wallet", obj("balance", d(u, "balance")), "pos_profit_percentage", 0.0, "deposit_percentage", 0.0);
    }

    private static boolean expired(JsonObject s) {
        LocalDateTime exp = BackendServer.parseTs(s(s, "expires_at"));
        return exp == null || exp.isBefore(LocalDateTime.now());
    }

    private static long daysLeft(JsonObject s) {
        LocalDateTime exp = BackendServer.parseTs(s(s, "expires_at"));
        return exp == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(LocalDateTime.now(), exp));
    }

    private long totalQuota(JsonObject s) {
        JsonObject p = find("plans", i(s, "plan_id"));
        double gb = b(s, "has_custom_quota") && s.has("custom_total_traffic_limit_gb") && !s.get("custom_total_traffic_limit_gb").isJsonNull()
                ? d(s, "custom_total_traffic_limit_gb") : d(p, "quota_gb");
        return (long) (gb * GB) + l(s, "extra_quota_bytes");
    }

    private int usagePct(JsonObject s) {
        long total = totalQuota(s);
        return total <= 0 ? 0 : (int) Math.min(100, l(s, "used_quota") * 100 / total);
    }

    private String statusOf(JsonObject s) {
        if (!b(s, "is_active")) return "disabled";
        return expired(s) ? "expired" : "active";
    }

    private List<JsonObject> unpaid(int subscriberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject inv : rows(t("invoices"))) {
            String st = s(inv, "status");
            if (Integer.valueOf(subscriberId).equals(i(inv, "subscriber_id")) && ("unpaid".equals(st) || "partial".equals(st))) out.add(inv);
        }
        return out;
    }

    /** Daily usage of the last 14 days, from the stored usage (the same figures every call). */
    private JsonArray dailyUsage(JsonObject s) {
        JsonArray out = new JsonArray();
        long used = l(s, "used_quota");
        long perDay = used / 14;
        LocalDateTime today = LocalDateTime.now();
        for (int k = 0; k < 14; k++) {
            long day = k == 0 && s.has("daily_reset") ? 0 : perDay * (70 + ((i(s, "id") * 7 + k * 13) % 60)) / 100;
            long down = day * 85 / 100;
            out.add(obj("date", today.minusDays(k).format(BackendServer.DAY), "total_bytes", day,
                    "download_bytes", down, "upload_bytes", day - down, "total_formatted", fmtBytes(day),
                    "download_formatted", fmtBytes(down), "upload_formatted", fmtBytes(day - down)));
        }
        return out;
    }

    JsonObject subscriptionView(JsonObject s) {
        JsonObject p = find("plans", i(s, "plan_id"));
        if (p == null) return null;
        long total = totalQuota(s);
        long used = l(s, "used_quota");
        String st = expired(s) ? "expired" : (b(s, "internet_paused") ? "suspended" : "active");
        return obj("id", i(s, "id") * 100 + 1, "service_plan", planView(p), "starts_at", s(s, "starts_at"),
                "expires_at", s(s, "expires_at"), "status", st, "total_quota", total, "used_quota", used,
                "remaining_quota", Math.max(0, total - used), "total_traffic_limit_bytes", total,
                "usage_percentage", usagePct(s), "quota_graph_mode", "consumed", "current_plan", s(p, "name"));
    }

    JsonObject subView(JsonObject s) {
        JsonObject o = s.deepCopy();
        o.remove("password");
        JsonObject p = find("plans", i(s, "plan_id"));
        o.addProperty("status", statusOf(s));
        o.addProperty("is_active", b(s, "is_active"));
        o.addProperty("online_status", b(s, "online_status"));
        o.addProperty("is_access_blocked", b(s, "internet_paused"));
        for (String k : new String[]{"username", "name", "phone", "address"}) if (!o.has(k) || o.get(k).isJsonNull()) o.addProperty(k, "");
        o.addProperty("currency_symbol", currency());
        o.addProperty("current_plan_name", p == null ? "No Plan" : s(p, "name"));
        o.add("service_plan", planView(p));
        JsonObject sub = subscriptionView(s);
        o.add("active_subscription", sub);
        o.add("latest_subscription", sub);
        long left = daysLeft(s);
        o.addProperty("days_remaining", left);
        o.addProperty("days_remaining_string", p == null ? "No Plan" : expired(s) ? "Expired" : left + " days");
        LocalDateTime exp = BackendServer.parseTs(s(s, "expires_at"));
        if (exp != null) o.addProperty("expires_at_formatted", exp.format(BackendServer.DAY));
        double debt = 0;
        List<JsonObject> unpaid = unpaid(i(s, "id"));
        for (JsonObject inv : unpaid) debt += d(inv, "total_amount") - d(inv, "paid_amount");
        o.addProperty("total_unpaid_debt", round2(debt));
        o.addProperty("unpaid_invoices_count", unpaid.size());
        JsonObject admin = find("users", i(s, "admin_id"));
        if (admin != null) o.add("admin", adminProfile(admin));
        JsonObject group = find("groups", i(s, "group_id"));
        if (group != null) o.add("group", group.deepCopy());
        JsonObject nas = find("nas", i(s, "nas_id"));
        if (nas != null) o.addProperty("nas_name", s(nas, "name"));
        o.addProperty("download_speed", s.has("custom_download_limit") && !s.get("custom_download_limit").isJsonNull()
                ? i(s, "custom_download_limit") : (p == null ? 0 : i(p, "download_speed")));
        o.addProperty("upload_speed", s.has("custom_upload_limit") && !s.get("custom_upload_limit").isJsonNull()
                ? i(s, "custom_upload_limit") : (p == null ? 0 : i(p, "upload_speed")));
        long total = totalQuota(s), used = l(s, "used_quota");
        o.add("usage", obj("used", fmtBytes(used), "total", total > 0 ? fmtBytes(total) : "Unlimited",
                "remaining", total > 0 ? fmtBytes(Math.max(0, total - used)) : "Unlimited", "percentage", usagePct(s),
                "full_string", fmtBytes(used) + " / " + (total > 0 ? fmtBytes(total) : "Unlimited"),
                "remaining_string", total > 0 ? fmtBytes(Math.max(0, total - used)) : "Unlimited"));
        JsonArray daily = dailyUsage(s);
        o.add("daily_usage_history", daily);
        o.addProperty("daily_usage_total", daily.get(0).getAsJsonObject().get("total_bytes").getAsLong());
        o.addProperty("daily_usage_percentage", 0);
        o.addProperty("quota_graph_mode", "consumed");
        if (!o.has("macs")) o.add("macs", new JsonArray());
        o.addProperty("sub_users_count", s.has("sub_users") ? s.getAsJsonArray("sub_users").size() : 0);
        if (b(s, "online_status")) {
            JsonArray sessions = new JsonArray();
            sessions.add(sessionView(s, 1, true));
            o.add("active_sessions", sessions);
        } else {
            o.add("active_sessions", new JsonArray());
        }
        return o;
    }

    private JsonObject sessionView(JsonObject s, int n, boolean open) {
        LocalDateTime start = LocalDateTime.now().minusHours(n * 5L);
        long bytes = l(s, "used_quota") / 20 / n;
        return obj("id", i(s, "id") * 1000 + n, "session_start", start.format(BackendServer.TS),
                "session_end", open ? null : start.plusHours(3).format(BackendServer.TS), "total_bytes", bytes,
                "total_download", bytes * 85 / 100, "total_upload", bytes - bytes * 85 / 100,
                "ip_address", "100.64.0." + (10 + i(s, "id")), "mac_address", "AA:BB:CC:00:00:" + String.format(Locale.ROOT, "%02d", i(s, "id")),
                "connection_type", s.has("connection_type") ? s(s, "connection_type") : "broadband", "device_type", "router");
    }

    JsonObject invoiceView(JsonObject inv) {
        JsonObject o = inv.deepCopy();
        double total = d(inv, "total_amount"), paid = d(inv, "paid_amount");
        o.addProperty("subtotal_amount", total);
        o.addProperty("tax_amount", 0.0);
        o.addProperty("remaining_amount", "reversed".equals(s(inv, "status")) ? 0.0 : round2(total - paid));
        o.addProperty("currency", currency());
        JsonObject sub = find("subscribers", i(inv, "subscriber_id"));
        if (sub != null) {
            o.addProperty("subscriber_name", s(sub, "name"));
            o.addProperty("subscriber_username", s(sub, "username"));
        }
        if (!o.has("items")) o.add("items", new JsonArray());
        return o;
    }

    JsonObject invoiceDetail(JsonObject inv, JsonObject user) {
        JsonObject detail = invoiceView(inv);
        JsonObject admin = find("users", i(inv, "admin_id"));
        if (admin != null) detail.add("admin", adminProfile(admin));
        if (!detail.has("payments")) detail.add("payments", new JsonArray());
        JsonObject sub = find("subscribers", i(inv, "subscriber_id"));
        String st = s(inv, "status");
        boolean open = "unpaid".equals(st) || "partial".equals(st);
        boolean sup = isSuper(user);
        return obj("invoice", detail, "subscriber", sub == null ? null : subView(sub),
                "subscriber_balance", sub == null ? 0.0 : d(sub, "balance"), "rate", 1.0, "symbol", currency(),
                "can_reverse", !"reversed".equals(st), "permissions", obj("can_pay_cash", open, "can_pay_from_balance", open,
                        "can_apply_discount", sup && open, "can_edit_due_date", open, "can_reverse", sup && !"reversed".equals(st)));
    }

    JsonObject logView(JsonObject log) {
        JsonObject o = log.deepCopy();
        JsonObject sub = find("subscribers", i(log, "subscriber_id"));
        JsonObject plan = find("plans", i(log, "plan_id"));
        JsonObject admin = find("users", i(log, "admin_id"));
        if (sub != null) {
            o.addProperty("subscriber_name", s(sub, "name"));
            o.addProperty("subscriber_username", s(sub, "username"));
            o.addProperty("subscriber_phone", s(sub, "phone"));
        }
        if (plan != null) o.addProperty("plan_name", s(plan, "name"));
        if (admin != null) o.addProperty("admin_name", s(admin, "name"));
        if (!o.has("invoice_number") && i(log, "invoice_id") != null) o.addProperty("invoice_number", String.format(Locale.ROOT, "INV-%04d", i(log, "invoice_id")));
        o.addProperty("action_type_label", "renewal".equals(s(log, "action_type")) ? "Renewal" : "Plan change");
        o.addProperty("currency_symbol", currency());
        o.addProperty("is_reversed", "reversed".equals(s(log, "status")));
        if (!o.has("status")) o.addProperty("status", "active");
        o.addProperty("created_at_formatted", s(log, "created_at"));
        o.addProperty("channel", "manager_app");
        o.addProperty("channel_label", "Manager app");
        o.addProperty("performed_by_type", "admin");
        if (!o.has("renewal_cycles")) o.addProperty("renewal_cycles", 1);
        if (!o.has("remaining_amount")) o.addProperty("remaining_amount", round2(d(log, "price") - d(log, "paid_amount")));
        return o;
    }

    private void addTransaction(int subscriberId, double amount, String type, String description) {
        t("transactions").add(obj("id", srv.nextId("transactions"), "subscriber_id", subscriberId, "amount", amount,
                "type", type, "description", description, "created_at", now()));
    }

    private JsonObject newInvoice(int subscriberId, int adminId, double total, double paid, String method, String dueDate,
                                  String notes, JsonArray items) {
        int id = srv.nextId("invoices");
        String status = paid >= total - 0.001 ? "paid" : paid > 0 ? "partial" : "unpaid";
        JsonObject inv = obj("id", id, "invoice_number", String.format(Locale.ROOT, "INV-%04d", id), "subscriber_id", subscriberId,
                "total_amount", round2(total), "paid_amount", round2(paid), "status", status, "payment_method", method,
                "due_date", dueDate, "notes", notes, "admin_id", adminId, "created_at", now(), "items", items,
                "payments", new JsonArray());
        if (paid > 0) inv.getAsJsonArray("payments").add(obj("id", 1, "invoice_id", id, "amount", round2(paid),
                "payment_method", method, "created_at", now()));
        if ("paid".equals(status)) inv.addProperty("paid_at", now());
        t("invoices").add(inv);
        return inv;
    }

    private static JsonArray items(String description, double price) {
        JsonArray a = new JsonArray();
        a.add(obj("id", 1, "description", description, "quantity", 1, "price", round2(price)));
        return a;
    }

    /** Takes money for an operation: from the subscriber's wallet, the admin's, or as a debt. */
    private BackendServer.Resp charge(JsonObject user, JsonObject sub, String method, double amount) {
        if ("from_subscriber_balance".equals(method) || "subscriber_balance".equals(method) || "balance".equals(method)) {
            if (d(sub, "balance") + 0.001 < amount) return validation("amount", "Insufficient subscriber balance");
            sub.addProperty("balance", round2(d(sub, "balance") - amount));
            addTransaction(i(sub, "id"), -amount, "payment", "Paid from balance");
        } else if ("by_admin".equals(method) || "admin_balance".equals(method)) {
            if (!isSuper(user)) {
                if (d(user, "balance") + d(user, "credit_limit") + 0.001 < amount) return validation("amount", "Insufficient admin balance");
                user.addProperty("balance", round2(d(user, "balance") - amount));
            }
        }
        return null;
    }

    // ---- routes -------------------------------------------------------------------------

    void register() {
        srv.files = this::webFile;
        startPath();
        subUsers();
        subscribers();
        subscriberActions();
        invoices();
        vouchers();
        others();
    }

    /** (a) system/updates, login, me, logout, dashboard, notifications. */
    private void startPath() {
        srv.open("GET", "system/updates", r -> {
            JsonObject sys = srv.db.getAsJsonObject("system");
            String root = srv.baseUrl().replace(BackendServer.PREFIX, "/");
            JsonObject st = srv.db.getAsJsonObject("settings");
            return obj("app_name", st.has("brand_name") ? s(st, "brand_name") : s(sys, "app_name"), "license_key", s(sys, "license_key"), "status", s(sys, "status"),
                    "plan_details", sys.get("plan_details"),
                    "hosting_type", s(sys, "hosting_type"), "admin_prefix", s(sys, "admin_prefix"),
                    "max_users", i(sys, "max_users"), "current_users", t("subscribers").size(), "is_linked", true,
                    "logo_url", null, "system_apps_updates", obj("manager", obj("version_code", i(sys, "manager_version_code"),
                            "version_name", s(sys, "manager_version_name"), "file_url", root + "downloads/manager.apk",
                            "changelog", "", "force_update", false)));
        });
        srv.open("POST", "login", r -> {
            String username = r.str("username", "").trim(), password = r.str("password", "");
            if (username.isEmpty() || password.isEmpty()) return validation("username", "The username and password are required.");
            for (JsonObject u : rows(t("users"))) {
                if (s(u, "username").equalsIgnoreCase(username) && s(u, "password").equals(password)) {
                    if (!b(u, "is_active")) return BackendServer.error(403, "This account is disabled.");
                    String token = UUID.randomUUID().toString().replace("-", "");
                    srv.tokens.put(token, i(u, "id"));
                    return obj("token", token, "message", "Logged in successfully", "admin", userView(u));
                }
            }
            return BackendServer.error(401, "Invalid username or password.");
        });
        srv.route("POST", "auto-login", r -> obj("token", r.token, "message", "Logged in", "admin", userView(r.user)));
        srv.route("GET", "me", r -> userView(r.user));
        srv.route("POST", "logout", r -> {
            srv.tokens.remove(r.token);
            return obj("message", "Logged out");
        });
        srv.route("GET", "dashboard", r -> {
            int total = 0, online = 0, active = 0, expiring = 0, expired = 0;
            for (JsonObject s : visibleSubs(r.user)) {
                total++;
                if (b(s, "online_status")) online++;
                if (expired(s)) expired++;
                else if (b(s, "is_active")) {
                    active++;
                    if (daysLeft(s) <= 7) expiring++;
                }
            }
            int open = 0;
            for (JsonObject tk : rows(t("tickets"))) if (!"closed".equals(s(tk, "status"))) open++;
            return obj("subscribers_count", total, "online_users", online, "active_users", active,
                    "expiring_soon", expiring, "expired_users", expired, "open_tickets_count", open,
                    "subscriber", userView(r.user));
        });
        srv.route("GET", "notifications", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject n : rows(t("notifications"))) {
                if (b(n, "read")) continue;
                JsonObject o = n.deepCopy();
                o.remove("read");
                out.add(o);
            }
            return out;
        });
        srv.route("POST", "notifications/{id}/read", r -> {
            JsonObject n = find("notifications", r.params.get("id"));
            if (n == null) return notFound("Notification");
            n.addProperty("read", true);
            return ok("Marked as read");
        });
    }

    /** (b) list, filter data, create, update, details, renewal logs, plans. */
    private void subscribers() {
        srv.route("GET", "plans", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : rows(t("plans"))) out.add(planView(p));
            return out;
        });
        srv.route("GET", "subscribers/filter-data", r -> {
            JsonArray plans = new JsonArray(), admins = new JsonArray(), nas = new JsonArray(), devices = new JsonArray();
            for (JsonObject p : rows(t("plans"))) plans.add(planView(p));
            for (JsonObject u : rows(t("users"))) admins.add(adminProfile(u));
            for (JsonObject n : rows(t("nas"))) nas.add(obj("id", i(n, "id"), "name", s(n, "name")));
            for (JsonObject n : rows(t("network_devices"))) devices.add(obj("id", i(n, "id"), "name", s(n, "name")));
            JsonArray pos = new JsonArray(), batches = new JsonArray();
            for (JsonObject p : rows(t("pos_profiles"))) pos.add(obj("key", "pos_" + i(p, "id"), "name", s(p, "name")));
            for (JsonObject bt : rows(t("voucher_batches"))) batches.add(obj("key", "batch_" + i(bt, "id"), "name", s(bt, "name"), "batch_id", s(bt, "batch_id")));
            JsonArray protocols = new JsonArray();
            protocols.add(obj("id", "broadband", "name", "Broadband"));
            protocols.add(obj("id", "hotspot", "name", "Hotspot"));
            return obj("plans", plans, "nas", nas, "devices", devices, "groups", t("groups").deepCopy(), "admins", admins,
                    "protocols", protocols, "voucher_pos_sources", pos, "voucher_batch_sources", batches);
        });
        srv.route("GET", "subscribers/check-creation-offer", r -> {
            // A plan may carry a "new_subscriber_offer" row: applicable now, or upcoming when it starts from the second month.
            JsonObject plan = find("plans", r.integer("plan_id"));
            if (plan == null) return notFound("Plan");
            JsonObject offer = plan.has("new_subscriber_offer") ? plan.getAsJsonObject("new_subscriber_offer") : null;
            if (offer == null) return obj("has_offer", false);
            return obj("has_offer", true, b(offer, "starts_from_second_month") ? "upcoming_offer" : "applicable_offer", offer.deepCopy());
        });
        srv.route("GET", "subscribers", r -> {
            List<JsonObject> all = visibleSubs(r.user);
            String search = r.str("search"), status = r.str("filter_status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : all) {
                if (search != null && !search.isBlank() && !(contains(s(s, "name"), search) || contains(s(s, "username"), search)
                        || contains(s(s, "phone"), search) || contains(s(s, "contract_number"), search))) continue;
                if (status != null && !matchesStatus(s, status)) continue;
                if (!eq(r.str("filter_connection_type"), s(s, "connection_type"))) continue;
                if ("voucher".equals(r.str("filter_account_type")) != b(s, "is_voucher") && r.str("filter_account_type") != null) continue;
                if (r.str("filter_voucher_source") != null && !fromVoucherSource(s, r.str("filter_voucher_source"))) continue;
                if (!eqId(r.str("filter_plan_id"), s, "plan_id") || !eqId(r.str("filter_admin_id"), s, "admin_id")
                        || !eqId(r.str("filter_nas_id"), s, "nas_id") || !eqId(r.str("filter_device_id"), s, "device_id")
                        || !eqId(r.str("filter_group_id"), s, "group_id")) continue;
                list.add(s);
            }
            String sort = r.str("sort_field", "id");
            Comparator<JsonObject> cmp;
            switch (sort) {
                case "firstname": case "name": cmp = Comparator.comparing(o -> s(o, "name").toLowerCase(Locale.ROOT)); break;
                case "expiration": case "expires_at": cmp = Comparator.comparing(o -> String.valueOf(s(o, "expires_at"))); break;
                case "balance": cmp = Comparator.comparingDouble(o -> d(o, "balance")); break;
                case "usage": case "download": cmp = Comparator.comparingLong(o -> l(o, "used_quota")); break;
                default: cmp = Comparator.comparingInt(o -> i(o, "id"));
            }
            if (!"asc".equalsIgnoreCase(r.str("sort_direction", "desc"))) cmp = cmp.reversed();
            list.sort(cmp);
            int perPage = r.integer("per_page") == null ? 20 : Math.max(1, r.integer("per_page"));
            int page = r.integer("page") == null ? 1 : Math.max(1, r.integer("page"));
            List<JsonElement> views = new ArrayList<>();
            for (JsonObject s : list) views.add(subView(s));
            JsonObject out = paged(views, page, perPage);
            int active = 0, inactive = 0, online = 0, expiring = 0, expired = 0, quota = 0;
            for (JsonObject s : all) {
                if (matchesStatus(s, "active")) active++; else inactive++;
                if (b(s, "online_status")) online++;
                if (matchesStatus(s, "expiring_soon")) expiring++;
                if (expired(s)) expired++;
                if (matchesStatus(s, "quota_warning")) quota++;
            }
            out.add("stats", obj("total", all.size(), "active", active, "inactive", inactive, "online", online,
                    "expiring_soon", expiring, "expired", expired, "quota_warning", quota));
            return out;
        });
        srv.route("POST", "subscribers", r -> saveSubscriber(r, null));
        srv.route("PUT", "subscribers/{id}", r -> {
            JsonObject s = sub(r);
            return s == null ? notFound("Subscriber") : saveSubscriber(r, s);
        });
        srv.route("GET", "subscribers/{id}", r -> {
            JsonObject s = sub(r);
            if (s == null) return notFound("Subscriber");
            JsonObject view = subView(s);
            JsonArray invoices = new JsonArray(), tx = new JsonArray();
            for (JsonObject inv : rows(t("invoices"))) if (i(s, "id").equals(i(inv, "subscriber_id"))) invoices.add(invoiceView(inv));
            for (JsonObject x : rows(t("transactions"))) if (i(s, "id").equals(i(x, "subscriber_id"))) tx.add(x.deepCopy());
            JsonArray history = new JsonArray();
            if (view.get("active_subscription").isJsonObject()) history.add(view.get("active_subscription"));
            view.add("invoices", invoices);
            view.add("subscriptions", history);
            // getSubscriberDetails reads this as DetailedSubscriberResponse and getSubscriber (same path) as
            // Subscriber, so the subscriber's own fields are at the top too.
            JsonObject out = view.deepCopy();
            JsonObject detail = obj("subscriber", view, "offers_summary", offerSummary(offerFor(i(s, "plan_id"), 1)), "invoices", invoices, "transactions", tx,
                    "subscriptions_history", history, "daily_usage", view.get("daily_usage_history"),
                    "stats", obj("total_paid", paidTotal(i(s, "id"))), "is_online", b(s, "online_status"),
                    "status_tags", obj("is_active", "active".equals(statusOf(s)), "is_online", b(s, "online_status"),
                            "has_unpaid_invoices", view.get("unpaid_invoices_count").getAsInt() > 0,
                            "is_quota_finished", totalQuota(s) > 0 && l(s, "used_quota") >= totalQuota(s), "on_hold", b(s, "internet_paused")),
                    "total_unpaid_debt", view.get("total_unpaid_debt"), "unpaid_invoices_count", view.get("unpaid_invoices_count"));
            if (s.has("scheduled")) {
                JsonObject q = s.getAsJsonObject("scheduled");
                detail.add("scheduled_subscription", obj("id", i(q, "id"), "service_plan", planView(find("plans", i(q, "plan_id"))),
                        "starts_at", s(q, "starts_at"), "status", "scheduled"));
            }
            for (String k : detail.keySet()) out.add(k, detail.get(k));
            return out;
        });
        srv.route("GET", "subscribers/{id}/renewal-logs", r -> {
            JsonObject s = sub(r);
            if (s == null) return notFound("Subscriber");
            return logsPage(r, log -> i(s, "id").equals(i(log, "subscriber_id")));
        });
        srv.route("GET", "subscribers/{id}/invoices", r -> {
            JsonObject s = sub(r);
            if (s == null) return notFound("Subscriber");
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject inv : rows(t("invoices"))) if (i(s, "id").equals(i(inv, "subscriber_id"))) list.add(invoiceView(inv));
            return paged(list, r.integer("page") == null ? 1 : r.integer("page"), r.integer("per_page") == null ? 20 : r.integer("per_page"));
        });
        srv.route("GET", "subscribers/{id}/sessions", r -> {
            JsonObject s = sub(r);
            if (s == null) return notFound("Subscriber");
            JsonArray data = new JsonArray();
            if (b(s, "online_status")) data.add(sessionView(s, 1, true));
            for (int n = 2; n <= 4; n++) data.add(sessionView(s, n, false));
            return obj("current_page", 1, "data", data, "total", data.size(),
                    "stats", obj("total_sessions", data.size(), "total_bytes", (double) l(s, "used_quota") / 5, "avg_duration", 10800.0));
        });
        srv.route("GET", "subscribers/{id}/usage-history", r -> {
            JsonObject s = sub(r);
            if (s == null) return notFound("Subscriber");
            JsonArray out = new JsonArray();
            String from = r.str("start_date"), to = r.str("end_date");
            for (JsonElement e : dailyUsage(s)) {
                JsonObject day = e.getAsJsonObject();
                if (!inRange(s(day, "date"), from, to)) continue;
                out.add(obj("date", day.get("date"), "total_download", day.get("download_bytes"), "total_upload", day.get("upload_bytes")));
            }
            return out;
        });
        srv.route("GET", "subscribers/{id}/applicable-offer", r -> {
            JsonObject s = sub(r);
            if (s == null) return notFound("Subscriber");
            return offerSummary(offerFor(r.integer("plan_id") != null ? r.integer("plan_id") : i(s, "plan_id"), r.integer("cycles") == null ? 1 : r.integer("cycles")));
        });
    }

    /** The first active offer (table "offers") for the plan (or any plan) and the number of cycles, or null. */
    private JsonObject offerFor(Integer planId, int cycles) {
        for (JsonObject o : rows(t("offers"))) {
            if (o.has("is_active") && !b(o, "is_active")) continue;
            if (o.has("plan_id") && !o.get("plan_id").isJsonNull() && !i(o, "plan_id").equals(planId)) continue;
            if (o.has("min_cycles") && cycles < i(o, "min_cycles")) continue;
            return o;
        }
        return null;
    }

    private static JsonObject offerSummary(JsonObject offer) {
        return obj("has_offer", offer != null, "applicable_offer", offer == null ? null : offer.deepCopy());
    }

    private double paidTotal(int subscriberId) {
        double sum = 0;
        for (JsonObject inv : rows(t("invoices"))) if (Integer.valueOf(subscriberId).equals(i(inv, "subscriber_id"))) sum += d(inv, "paid_amount");
        return round2(sum);
    }

    /** Whether the subscriber used a voucher of the source "batch_<id>" (POS sources match none here). */
    private boolean fromVoucherSource(JsonObject s, String source) {
        if (source.isEmpty()) return true;
        for (JsonObject v : rows(t("vouchers"))) {
            if (i(s, "id").equals(i(v, "subscriber_id")) && source.equals("batch_" + i(v, "batch_id"))) return true;
        }
        return false;
    }

    private static boolean eq(String wanted, String actual) { return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(actual); }

    private static boolean eqId(String wanted, JsonObject o, String key) {
        return wanted == null || wanted.isEmpty() || wanted.equals(String.valueOf(i(o, key)));
    }

    private boolean matchesStatus(JsonObject s, String status) {
        switch (status) {
            case "active": return b(s, "is_active") && !expired(s);
            case "online": return b(s, "online_status");
            case "offline": return !b(s, "online_status");
            case "expired": return expired(s);
            case "expiring": case "expiring_soon": return b(s, "is_active") && !expired(s) && daysLeft(s) <= 7;
            case "quota_warning": return usagePct(s) >= 80;
            case "disabled": case "inactive": return !b(s, "is_active");
            default: return true;
        }
    }

    private Object saveSubscriber(Req r, JsonObject existing) {
        JsonObject in = r.json;
        String username = r.str("username", existing == null ? null : s(existing, "username"));
        if (username == null || username.isBlank()) return validation("username", "The username field is required.");
        for (JsonObject o : rows(t("subscribers"))) {
            if (o != existing && username.equalsIgnoreCase(s(o, "username"))) return validation("username", "The username has already been taken.");
        }
        String name = r.str("name", existing == null ? null : s(existing, "name"));
        if (name == null || name.isBlank()) return validation("name", "The name field is required.");
        JsonObject s = existing;
        if (s == null) {
            s = obj("id", srv.nextId("subscribers"), "balance", 0.0, "used_quota", 0L, "online_status", false,
                    "is_active", true, "admin_id", i(r.user, "id"), "connection_type", "broadband", "created_at", now());
            t("subscribers").add(s);
        }
        for (String k : new String[]{"name", "username", "phone", "address", "contract_number", "auto_renewal_type", "notes", "email"}) {
            if (in.has(k)) s.add(k, in.get(k));
        }
        for (String k : new String[]{"simultaneous_sessions", "group_id", "is_active", "mac_lock_enabled", "has_custom_quota",
                "custom_total_traffic_limit_gb", "custom_daily_traffic_limit_gb", "admin_id", "nas_id", "connection_type"}) {
            if (in.has(k)) s.add(k, in.get(k));
        }
        if (in.has("password") && !in.get("password").isJsonNull()) s.addProperty("password", in.get("password").getAsString());
        if (existing == null) {
            double initial = r.dbl("initial_balance") == null ? 0.0 : r.dbl("initial_balance");
            s.addProperty("balance", initial);
            if (initial > 0) addTransaction(i(s, "id"), initial, "deposit", "Initial balance");
            String join = r.str("join_mode", "with_plan");
            Integer planId = r.integer("plan_id");
            JsonObject plan = planId == null ? null : find("plans", planId);
            LocalDateTime start = BackendServer.parseTs(r.str("activation_date"));
            if (start == null) start = LocalDateTime.now().withNano(0);
            if (plan != null && !"no_plan".equals(join)) {
                s.addProperty("plan_id", planId);
                s.addProperty("starts_at", start.format(BackendServer.TS));
                int days = i(plan, "duration_days") == null ? 30 : i(plan, "duration_days");
                s.addProperty("expires_at", ("expired".equals(join) ? start.minusDays(1) : start.plusDays(days)).format(BackendServer.TS));
                if (!"expired".equals(join)) {
                    boolean deferred = "deferred".equals(r.str("payment_status"));
                    JsonObject inv = newInvoice(i(s, "id"), i(r.user, "id"), d(plan, "price"), deferred ? 0 : d(plan, "price"),
                            deferred ? null : "cash", r.str("due_date"), "New subscription", items(s(plan, "name") + " subscription", d(plan, "price")));
                    addLog(s, plan, "new_subscription", d(plan, "price"), deferred ? 0 : d(plan, "price"), deferred ? "deferred" : "by_admin", i(inv, "id"), r.user, 1);
                }
            }
        }
        return subView(s);
    }

    private JsonObject logsPage(Req r, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject log : rows(t("renewal_logs"))) if (filter.test(log)) list.add(log);
        list.sort(Comparator.comparingInt((JsonObject o) -> i(o, "id")).reversed());
        int page = r.integer("page") == null ? 1 : r.integer("page"), per = r.integer("per_page") == null ? 20 : r.integer("per_page");
        List<JsonElement> views = new ArrayList<>();
        double amount = 0;
        int changes = 0, reversed = 0;
        for (JsonObject log : list) {
            views.add(logView(log));
            amount += d(log, "paid_amount");
            if ("plan_change".equals(s(log, "action_type"))) changes++;
            if ("reversed".equals(s(log, "status"))) reversed++;
        }
        JsonObject p = paged(views, page, per);
        return obj("success", true, "data", p.get("data"), "meta", obj("current_page", page, "last_page", p.get("last_page"),
                "per_page", per, "total", list.size()), "stats", obj("total_count", list.size(), "total_amount", round2(amount),
                "plan_changes_count", changes, "reversed_count", reversed));
    }

    private JsonObject addLog(JsonObject s, JsonObject plan, String action, double price, double paid, String method,
                              Integer invoiceId, JsonObject user, int cycles) {
        JsonObject log = obj("id", srv.nextId("renewal_logs"), "subscriber_id", i(s, "id"), "plan_id", i(plan, "id"),
                "action_type", action, "price", round2(price), "paid_amount", round2(paid),
                "payment_status", paid >= price - 0.001 ? "paid" : paid > 0 ? "partially_paid" : "unpaid", "payment_method", method,
                "admin_id", i(user, "id"), "invoice_id", invoiceId, "renewal_cycles", cycles, "starts_at", s(s, "starts_at"),
                "new_expires_at", s(s, "expires_at"), "status", "active", "created_at", now());
        if (invoiceId != null) log.addProperty("invoice_number", String.format(Locale.ROOT, "INV-%04d", invoiceId));
        t("renewal_logs").add(log);
        return log;
    }

    /** (c) the actions of the subscriber-details screen. */
    private void subscriberActions() {
        action("change-plan", (r, s) -> {
            Integer planId = r.integer("new_plan_id") != null ? r.integer("new_plan_id") : r.integer("plan_id");
            JsonObject plan = find("plans", planId != null ? planId : i(s, "plan_id"));
            if (plan == null) return validation("new_plan_id", "Choose a service plan.");
            int cycles = r.integer("cycles") == null ? 1 : Math.max(1, r.integer("cycles"));
            JsonObject offer = offerFor(i(plan, "id"), cycles);
            double price = Math.max(0, d(plan, "price") * cycles - (offer == null ? 0 : d(offer, "discount_amount")));
            double beforeTax = price;
            JsonElement taxIds = r.json.get("tax_ids");
            if (taxIds != null && taxIds.isJsonArray()) for (JsonElement te : taxIds.getAsJsonArray()) {
                JsonObject tx = find("taxes", te.getAsInt());
                if (tx != null && !"inclusive".equals(s(tx, "calculation_mode")))
                    price += "fixed".equals(s(tx, "type")) ? d(tx, "rate") : round2(beforeTax * d(tx, "rate") / 100);
            }
            String method = r.str("payment_method", "by_admin");
            boolean deferred = "deferred".equals(method) || r.bool("create_unpaid");
            double paid = deferred ? Math.max(0, r.dbl("partial_payment_amount") == null ? 0 : r.dbl("partial_payment_amount")) : price;
            BackendServer.Resp refused = charge(r.user, s, deferred ? "by_admin" : method, paid);
            if (refused != null) return refused;
            boolean samePlan = planId == null || planId.equals(i(s, "plan_id"));
            String schedule = r.str("schedule", "immediate");
            if (!"immediate".equals(schedule) && !expired(s)) {
                // A queued renewal waits as the scheduled subscription until it is activated or cancelled.
                JsonObject inv = newInvoice(i(s, "id"), i(r.user, "id"), price, paid, deferred ? null : method, r.str("due_date"),
                        r.str("notes"), items(s(plan, "name") + (cycles > 1 ? " x" + cycles : "") + " renewal", price));
                s.add("scheduled", obj("id", i(inv, "id"), "plan_id", i(plan, "id"), "cycles", cycles, "schedule", schedule,
                        "starts_at", "custom".equals(schedule) && r.str("custom_date") != null ? r.str("custom_date") : s(s, "expires_at"),
                        "invoice_id", i(inv, "id"), "price", price, "paid", paid, "method", deferred ? "deferred" : method));
                JsonObject out = ok("Subscription scheduled");
                out.add("invoice", invoiceView(inv));
                out.add("subscriber", subView(s));
                return out;
            }
            LocalDateTime base = LocalDateTime.now().withNano(0);
            LocalDateTime exp = BackendServer.parseTs(s(s, "expires_at"));
            if (exp != null && exp.isAfter(base) && (!"immediate".equals(schedule) || r.bool("carry_over_time") || samePlan)) base = exp;
            int days = (i(plan, "duration_days") == null ? 30 : i(plan, "duration_days")) * cycles;
            if (!"immediate".equals(schedule) && exp != null && exp.isAfter(LocalDateTime.now())) {
                s.addProperty("starts_at", exp.format(BackendServer.TS));
            } else {
                s.addProperty("starts_at", now());
            }
            s.addProperty("expires_at", base.plusDays(days).format(BackendServer.TS));
            s.addProperty("plan_id", i(plan, "id"));
            if (!r.bool("carry_over_quota")) s.addProperty("used_quota", 0L);
            s.remove("extra_quota_bytes");
            JsonObject inv = newInvoice(i(s, "id"), i(r.user, "id"), price, paid, deferred ? null : method, r.str("due_date"),
                    r.str("notes"), items(s(plan, "name") + (cycles > 1 ? " x" + cycles : "") + " renewal", price));
            JsonObject log = addLog(s, plan, samePlan ? "renewal" : "plan_change", price, paid, method, i(inv, "id"), r.user, cycles);
            JsonObject out = ok("Subscription renewed");
            out.add("invoice", invoiceView(inv));
            out.add("renewal_log", logView(log));
            out.add("subscriber", subView(s));
            return out;
        });
        action("balance/add", (r, s) -> {
            Double amount = r.dbl("amount");
            if (amount == null || amount <= 0) return validation("amount", "The amount must be greater than zero.");
            s.addProperty("balance", round2(d(s, "balance") + amount));
            addTransaction(i(s, "id"), amount, "deposit", r.str("notes", r.str("note", "Balance added")));
            return balanceReply(s, "Balance added");
        });
        action("balance/withdraw", (r, s) -> {
            Double amount = r.dbl("amount");
            if (amount == null || amount <= 0) return validation("amount", "The amount must be greater than zero.");
            if (amount > d(s, "balance") + 0.001) return validation("amount", "Insufficient balance: the subscriber has " + d(s, "balance"));
            s.addProperty("balance", round2(d(s, "balance") - amount));
            addTransaction(i(s, "id"), -amount, "withdraw", r.str("notes", "Balance withdrawn"));
            return balanceReply(s, "Balance withdrawn");
        });
        action("deposit/confirm", (r, s) -> {
            if (!b(srv.db.getAsJsonObject("settings"), "allow_admin_gateway_recharge"))
                return BackendServer.error(422, "Payment gateway deposits are not available on this server.");
            Double amount = r.dbl("amount");
            if (amount == null || amount <= 0) return validation("amount", "The amount must be greater than zero.");
            if (r.str("phone") == null || r.str("phone").isBlank()) return validation("phone", "The phone field is required.");
            s.addProperty("balance", round2(d(s, "balance") + amount));
            addTransaction(i(s, "id"), amount, "deposit", "Gateway deposit from " + r.str("phone"));
            return balanceReply(s, "Deposit confirmed");
        });
        action("register-debt", (r, s) -> {
            Double amount = r.dbl("amount");
            if (amount == null || amount <= 0) return validation("amount", "The amount must be greater than zero.");
            String note = r.str("note", r.str("notes", "Debt"));
            JsonObject inv = newInvoice(i(s, "id"), i(r.user, "id"), amount, 0, null, null, note, items(note, amount));
            JsonObject out = ok("Debt registered");
            out.add("invoice", invoiceView(inv));
            return out;
        });
        action("smart-pay", (r, s) -> {
            Double amount = r.dbl("amount");
            double discount = r.dbl("discount") == null ? (r.dbl("discount_amount") == null ? 0 : r.dbl("discount_amount")) : r.dbl("discount");
            if (amount == null || amount < 0 || (amount == 0 && discount <= 0)) return validation("amount", "The amount must be greater than zero.");
            String method = r.str("payment_method", r.str("method", "cash"));
            if (("balance".equals(method) || "from_subscriber_balance".equals(method)) && d(s, "balance") + 0.001 < amount)
                return validation("amount", "Insufficient subscriber balance");
            if ("balance".equals(method) || "from_subscriber_balance".equals(method)) s.addProperty("balance", round2(d(s, "balance") - amount));
            double left = amount + discount;
            List<JsonObject> open = unpaid(i(s, "id"));
            open.sort(Comparator.comparing(o -> s(o, "created_at")));
            int paidCount = 0;
            for (JsonObject inv : open) {
                if (left <= 0.001) break;
                double due = d(inv, "total_amount") - d(inv, "paid_amount");
                double pay = Math.min(due, left);
                payInvoice(inv, pay, method);
                left -= pay;
                paidCount++;
            }
            JsonObject out = ok(paidCount + " invoice(s) paid");
            out.addProperty("paid_invoices", paidCount);
            out.add("subscriber", subView(s));
            return out;
        });
        action("disconnect", (r, s) -> {
            s.addProperty("online_status", false);
            s.remove("active_session_type");
            return ok("Session disconnected");
        });
        action("toggle-status", (r, s) -> {
            s.addProperty("is_active", !b(s, "is_active"));
            if (!b(s, "is_active")) s.addProperty("online_status", false);
            JsonObject out = ok(b(s, "is_active") ? "Account enabled" : "Account disabled");
            out.addProperty("is_active", b(s, "is_active"));
            out.addProperty("new_status", statusOf(s));
            return out;
        });
        action("toggle-internet", (r, s) -> {
            s.addProperty("internet_paused", !b(s, "internet_paused"));
            if (b(s, "internet_paused")) s.addProperty("online_status", false);
            JsonObject out = ok(b(s, "internet_paused") ? "Internet paused" : "Internet resumed");
            out.addProperty("is_paused", b(s, "internet_paused"));
            out.addProperty("is_access_blocked", b(s, "internet_paused"));
            return out;
        });
        action("toggle-dashboard-lock", (r, s) -> flag(s, "is_dashboard_locked", "Dashboard locked", "Dashboard unlocked"));
        action("mac-lock", (r, s) -> flag(s, "mac_lock_enabled", "MAC lock enabled", "MAC lock disabled"));
        action("whatsapp/toggle-opt-in", (r, s) -> flag(s, "whatsapp_opt_in", "WhatsApp opt-in enabled", "WhatsApp opt-in disabled"));
        action("whatsapp/reset", (r, s) -> {
            s.addProperty("whatsapp_status", "pending");
            return ok("WhatsApp status reset");
        });
        action("unlink-telegram", (r, s) -> {
            s.remove("telegram_chat_id");
            s.remove("telegram_status");
            return ok("Telegram unlinked");
        });
        action("reset-telegram-status", (r, s) -> {
            s.addProperty("telegram_status", "pending");
            return ok("Telegram status reset");
        });
        action("usage/reset", (r, s) -> {
            s.addProperty("used_quota", 0L);
            s.remove("extra_quota_bytes");
            return ok("Usage reset");
        });
        action("usage/reset-daily", (r, s) -> {
            s.addProperty("daily_reset", now());
            return ok("Daily usage reset");
        });
        action("reset-mac", (r, s) -> {
            s.add("macs", new JsonArray());
            return ok("MAC reset");
        });
        action("reset-pin", (r, s) -> {
            s.addProperty("access_pin", String.format(Locale.ROOT, "%04d", new Random().nextInt(10000)));
            return ok("PIN reset");
        });
        action("speed-limit", (r, s) -> {
            s.add("custom_download_limit", r.json.has("custom_download_limit") ? r.json.get("custom_download_limit") : null);
            s.add("custom_upload_limit", r.json.has("custom_upload_limit") ? r.json.get("custom_upload_limit") : null);
            return ok("Speed limits saved");
        });
        action("speed-limit/revoke", (r, s) -> {
            s.remove("custom_download_limit");
            s.remove("custom_upload_limit");
            s.remove("temporary_profile");
            return ok("Speed limit revoked");
        });
        action("sessions", (r, s) -> {
            Integer n = r.integer("simultaneous_sessions");
            if (n == null || n < 1) return validation("simultaneous_sessions", "Enter at least 1 session.");
            s.addProperty("simultaneous_sessions", n);
            return ok("Sessions limit saved");
        });
        action("quota", (r, s) -> {
            Double amount = r.dbl("amount");
            if (amount == null || amount <= 0) return validation("amount", "The amount must be greater than zero.");
            long bytes = (long) (amount * ("mb".equalsIgnoreCase(r.str("unit", "gb")) ? 1024L * 1024L : GB));
            boolean add = !"remove".equals(r.str("action", "add"));
            s.addProperty("extra_quota_bytes", l(s, "extra_quota_bytes") + (add ? bytes : -bytes));
            if ("paid".equals(r.str("financial_mode")) && add) {
                double price = round2((r.dbl("price_per_gb") == null ? 0 : r.dbl("price_per_gb")) * bytes / GB);
                String method = r.str("payment_method", "by_admin");
                BackendServer.Resp refused = charge(r.user, s, "deferred".equals(method) ? "none" : method, price);
                if (refused != null) return refused;
                if (price > 0) newInvoice(i(s, "id"), i(r.user, "id"), price, "deferred".equals(method) ? 0 : price,
                        "deferred".equals(method) ? null : method, null, null, items("Extra quota " + amount + " " + r.str("unit", "gb"), price));
            }
            return ok(add ? "Quota added" : "Quota removed");
        });
        action("expiry", (r, s) -> {
            LocalDateTime exp = BackendServer.parseTs(s(s, "expires_at"));
            if (exp == null || exp.isBefore(LocalDateTime.now())) exp = LocalDateTime.now().withNano(0);
            Integer days = r.integer("add_days");
            LocalDateTime target = BackendServer.parseTs(r.str("new_expiry_date"));
            if (days == null && target == null) return validation("add_days", "Enter days or a date.");
            LocalDateTime newExp = target != null ? target.withHour(23).withMinute(59) : exp.plusDays(days);
            s.addProperty("expires_at", newExp.format(BackendServer.TS));
            Double amount = r.dbl("amount");
            if ("paid".equals(r.str("financial_mode")) && amount != null && amount > 0) {
                String method = r.str("payment_method", "by_admin");
                BackendServer.Resp refused = charge(r.user, s, "deferred".equals(method) ? "none" : method, amount);
                if (refused != null) return refused;
                newInvoice(i(s, "id"), i(r.user, "id"), amount, "deferred".equals(method) ? 0 : amount,
                        "deferred".equals(method) ? null : method, null, null, items("Expiry adjustment", amount));
            }
            JsonObject out = ok("Expiry updated");
            out.addProperty("expires_at", s(s, "expires_at"));
            return out;
        });
        action("credentials", (r, s) -> {
            String username = r.str("username");
            if (username == null || username.isBlank()) return validation("username", "The username field is required.");
            for (JsonObject o : rows(t("subscribers"))) if (o != s && username.equalsIgnoreCase(s(o, "username")))
                return validation("username", "The username has already been taken.");
            s.addProperty("username", username);
            if (r.str("password") != null && !r.str("password").isEmpty()) s.addProperty("password", r.str("password"));
            if (r.str("portal_password") != null && !r.str("portal_password").isEmpty()) s.addProperty("portal_password", r.str("portal_password"));
            return obj("success", true, "message", "Credentials updated");
        });
        action("bulk-transfer-admin", (r, s) -> {
            if (r.integer("admin_id") != null) {
                if (find("users", r.integer("admin_id")) == null) return validation("admin_id", "Unknown admin");
                s.addProperty("admin_id", r.integer("admin_id"));
            }
            if (r.integer("group_id") != null) s.addProperty("group_id", r.integer("group_id"));
            return ok("Subscriber transferred");
        });
        action("voucher/redeem", (r, s) -> {
            String code = r.str("voucher_code", r.str("code"));
            if (code == null || code.isBlank()) return validation("voucher_code", "Enter the voucher code.");
            return redeem(r, s, code);
        });
        action("internet/schedule", (r, s) -> {
            String type = r.str("type", "clear");
            if ("clear".equals(type)) {
                s.remove("scheduled_access");
            } else {
                JsonObject data = obj("type", type, "start", r.str("start_time"), "end", r.str("end_time"),
                        "days", r.json.get("days"), "start_datetime", r.str("start_datetime"), "end_datetime", r.str("end_datetime"));
                s.add("scheduled_access", data);
            }
            return ok("Schedule saved");
        });
        srv.route("GET", "subscribers/{id}/internet/schedule", r -> {
            JsonObject s = sub(r);
            if (s == null) return notFound("Subscriber");
            JsonObject data = s.has("scheduled_access") ? s.getAsJsonObject("scheduled_access") : null;
            return obj("scheduled_access_mode", data == null ? "none" : s(data, "type"), "scheduled_access_data", data,
                    "is_paused", b(s, "internet_paused"), "server_time", now());
        });
        srv.route("GET", "subscribers/{id}/nas-restriction", r -> {
            JsonObject s = sub(r);
            if (s == null) return notFound("Subscriber");
            JsonArray servers = new JsonArray();
            for (JsonObject n : rows(t("nas"))) servers.add(obj("id", i(n, "id"), "nasname", s(n, "ip_address"), "shortname", s(n, "name"),
                    "type", s(n, "type"), "description", s(n, "name")));
            JsonArray allowed = s.has("allowed_nas_device_ids") ? s.getAsJsonArray("allowed_nas_device_ids") : new JsonArray();
            return obj("allowed_nas_device_ids", allowed, "available_nas_servers", servers, "is_restricted", allowed.size() > 0,
                    "permissions", obj("can_edit", true));
        });
        action("nas-restriction", (r, s) -> {
            JsonElement ids = r.json.get("allowed_nas_device_ids");
            s.add("allowed_nas_device_ids", ids != null && ids.isJsonArray() ? ids : new JsonArray());
            return ok("NAS restriction saved");
        });
        srv.route("GET", "subscribers/{id}/services", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject pk : rows(t("packages"))) if (r.str("type") == null || r.str("type").equals(s(pk, "type"))) list.add(pk.deepCopy());
            return obj("status", "success", "data", list);
        });
        action("services", (r, s) -> {
            JsonObject pk = find("packages", r.integer("package_id"));
            if (pk == null) return validation("package_id", "Choose a package.");
            String method = r.str("payment_method", "admin_balance");
            boolean loan = "loan".equals(s(pk, "type"));
            double price = d(pk, "price");
            if (!"deferred".equals(method) && !loan) {
                BackendServer.Resp refused = charge(r.user, s, method, price);
                if (refused != null) return refused;
            }
            if (pk.has("data_limit")) s.addProperty("extra_quota_bytes", l(s, "extra_quota_bytes") + l(pk, "data_limit"));
            if (pk.has("duration_days")) {
                LocalDateTime exp = BackendServer.parseTs(s(s, "expires_at"));
                if (exp == null || exp.isBefore(LocalDateTime.now())) exp = LocalDateTime.now().withNano(0);
                s.addProperty("expires_at", exp.plusDays(i(pk, "duration_days")).format(BackendServer.TS));
            }
            boolean unpaid = loan || "deferred".equals(method);
            JsonObject inv = newInvoice(i(s, "id"), i(r.user, "id"), price, unpaid ? 0 : price, unpaid ? null : method, null, null, items(s(pk, "name"), price));
            JsonObject out = ok(s(pk, "name") + " added");
            out.add("invoice", invoiceView(inv));
            return out;
        });
        srv.route("DELETE", "subscribers/{id}/app-sessions/{tokenId}", r -> {
            JsonObject s = sub(r);
            if (s == null || !s.has("app_sessions")) return notFound("Session");
            for (JsonElement e : s.getAsJsonArray("app_sessions")) if (r.params.get("tokenId").equals(e.getAsJsonObject().get("id").getAsString())) {
                s.getAsJsonArray("app_sessions").remove(e);
                return obj("success", true, "message", "Session revoked");
            }
            return notFound("Session");
        });
        srv.route("GET", "subscribers/{id}/app-sessions", r -> {
            JsonObject s = sub(r);
            if (s == null) return notFound("Subscriber");
            return s.has("app_sessions") ? s.getAsJsonArray("app_sessions") : new JsonArray();
        });
        srv.route("DELETE", "subscribers/{id}/macs/{macId}", r -> {
            JsonObject s = sub(r);
            if (s == null || !s.has("macs")) return notFound("MAC");
            JsonArray macs = s.getAsJsonArray("macs");
            for (JsonElement m : macs) if (r.params.get("macId").equals(m.getAsJsonObject().get("id").getAsString())) {
                macs.remove(m);
                return ok("MAC deleted");
            }
            return notFound("MAC");
        });
        srv.route("GET", "subscribers/{id}/invoices/{invoiceId}/check-reversal", r -> {
            JsonObject inv = find("invoices", r.params.get("invoiceId"));
            if (inv == null) return notFound("Invoice");
            return obj("can_reverse", !"reversed".equals(s(inv, "status")), "refund_value", d(inv, "paid_amount"));
        });
        action("reverse-renewal", (r, s) -> {
            String reason = r.str("reason", "");
            if (reason.trim().length() < 3) return validation("reason", "Give a reason of at least 3 characters.");
            JsonObject inv = find("invoices", r.integer("invoice_id"));
            JsonObject log = null;
            for (JsonObject l : rows(t("renewal_logs"))) if (i(s, "id").equals(i(l, "subscriber_id")) && !"reversed".equals(s(l, "status"))
                    && (inv == null || i(inv, "id").equals(i(l, "invoice_id")))) log = l;
            if (log == null) return validation("invoice_id", "No renewal to reverse.");
            Double refundValue = r.dbl("refund_value");
            return reverseLog(log, reason, r.bool("refund_value") || (refundValue != null && refundValue > 0));
        });
        srv.route("POST", "subscribers/{id}/invoices/{invoiceId}/pay", r -> {
            JsonObject inv = find("invoices", r.params.get("invoiceId"));
            return inv == null ? notFound("Invoice") : payFromRequest(r, inv);
        });
        srv.route("POST", "subscribers/{id}/scheduled/activate", r -> {
            JsonObject s = sub(r);
            if (s == null) return notFound("Subscriber");
            if (!s.has("scheduled")) return validation("scheduled", "There is no scheduled subscription.");
            JsonObject q = s.remove("scheduled").getAsJsonObject();
            JsonObject plan = find("plans", i(q, "plan_id"));
            int days = (i(plan, "duration_days") == null ? 30 : i(plan, "duration_days")) * i(q, "cycles");
            boolean samePlan = i(plan, "id").equals(i(s, "plan_id"));
            s.addProperty("plan_id", i(plan, "id"));
            s.addProperty("starts_at", now());
            s.addProperty("expires_at", LocalDateTime.now().withNano(0).plusDays(days).format(BackendServer.TS));
            s.addProperty("used_quota", 0L);
            addLog(s, plan, samePlan ? "renewal" : "plan_change", d(q, "price"), d(q, "paid"), s(q, "method"), i(q, "invoice_id"), r.user, i(q, "cycles"));
            return ok("Scheduled subscription activated");
        });
        srv.route("DELETE", "subscribers/{id}/scheduled", r -> {
            JsonObject s = sub(r);
            if (s == null) return notFound("Subscriber");
            if (!s.has("scheduled")) return validation("scheduled", "There is no scheduled subscription.");
            JsonObject q = s.remove("scheduled").getAsJsonObject();
            double paid = d(q, "paid");
            if (paid > 0 && ("from_subscriber_balance".equals(s(q, "method")) || "balance".equals(s(q, "method")))) {
                s.addProperty("balance", round2(d(s, "balance") + paid));
                addTransaction(i(s, "id"), paid, "refund", "Scheduled subscription cancelled");
            } else if (paid > 0 && !isSuper(r.user)) {
                r.user.addProperty("balance", round2(d(r.user, "balance") + paid));
            }
            JsonObject inv = find("invoices", i(q, "invoice_id"));
            if (inv != null) inv.addProperty("status", "reversed");
            return ok("Scheduled subscription cancelled");
        });
    }

    private interface SubAction {
        Object run(Req r, JsonObject s) throws Exception;
    }

    /** POST subscribers/{id}/<path> on a subscriber the user may see. */
    private void action(String path, SubAction a) {
        srv.route("POST", "subscribers/{id}/" + path, r -> {
            JsonObject s = sub(r);
            return s == null ? notFound("Subscriber") : a.run(r, s);
        });
    }

    private static JsonObject flag(JsonObject s, String key, String onMsg, String offMsg) {
        s.addProperty(key, !b(s, key));
        JsonObject out = ok(b(s, key) ? onMsg : offMsg);
        out.addProperty(key, b(s, key));
        return out;
    }

    private JsonObject balanceReply(JsonObject s, String message) {
        JsonObject out = ok(message);
        out.addProperty("balance", d(s, "balance"));
        out.addProperty("new_balance", d(s, "balance"));
        return out;
    }

    private Object reverseLog(JsonObject log, String reason, boolean refund) {
        JsonObject s = find("subscribers", i(log, "subscriber_id"));
        JsonObject plan = find("plans", i(log, "plan_id"));
        log.addProperty("status", "reversed");
        log.addProperty("reversed_at", now());
        log.addProperty("reversal_reason", reason);
        if (s != null) {
            LocalDateTime exp = BackendServer.parseTs(s(s, "expires_at"));
            int days = (plan == null || i(plan, "duration_days") == null ? 30 : i(plan, "duration_days")) * (i(log, "renewal_cycles") == null ? 1 : i(log, "renewal_cycles"));
            if (exp != null) s.addProperty("expires_at", exp.minusDays(days).format(BackendServer.TS));
            if (refund && d(log, "paid_amount") > 0) {
                s.addProperty("balance", round2(d(s, "balance") + d(log, "paid_amount")));
                addTransaction(i(s, "id"), d(log, "paid_amount"), "refund", "Renewal reversed");
            }
        }
        JsonObject inv = find("invoices", i(log, "invoice_id"));
        if (inv != null) {
            inv.addProperty("status", "reversed");
            inv.addProperty("reversed_at", now());
        }
        return ok("Renewal reversed");
    }

    private Object redeem(Req r, JsonObject s, String code) {
        JsonObject v = findVoucher(code);
        if (v == null) return BackendServer.error(404, "Voucher not found");
        if (!"unused".equals(s(v, "status"))) return validation("voucher_code", "This voucher was already used.");
        JsonObject batch = find("voucher_batches", i(v, "batch_id"));
        if (batch != null && "stopped".equals(s(batch, "status"))) return validation("voucher_code", "This voucher's batch is stopped.");
        v.addProperty("status", "used");
        v.addProperty("used_at", now());
        v.addProperty("subscriber_id", i(s, "id"));
        JsonObject center = find("pos_profiles", i(v, "pos_id"));
        if (center != null) {
            center.addProperty("activated", i(center, "activated") + 1);
            JsonObject dist = find("pos_distributions", i(v, "distribution_id"));
            if (dist != null && "auto_debt_on_activation".equals(s(dist, "distribution_type")))
                center.addProperty("debt", round2(d(center, "debt") + d(dist, "unit_wholesale_price")));
        }
        String message;
        if (batch != null && "recharge_only".equals(s(batch, "type"))) {
            double value = d(batch, "value");
            s.addProperty("balance", round2(d(s, "balance") + value));
            addTransaction(i(s, "id"), value, "voucher", "Voucher " + code);
            message = "Voucher redeemed: " + value + " added to the balance";
        } else {
            JsonObject plan = batch == null ? null : find("plans", i(batch, "plan_id"));
            if (plan == null) plan = find("plans", i(s, "plan_id"));
            LocalDateTime exp = BackendServer.parseTs(s(s, "expires_at"));
            LocalDateTime base = exp != null && exp.isAfter(LocalDateTime.now()) ? exp : LocalDateTime.now().withNano(0);
            if (plan != null) {
                s.addProperty("plan_id", i(plan, "id"));
                s.addProperty("expires_at", base.plusDays(i(plan, "duration_days") == null ? 30 : i(plan, "duration_days")).format(BackendServer.TS));
                addLog(s, plan, "renewal", d(plan, "price"), d(plan, "price"), "voucher", null, r.user, 1);
            }
            message = "Voucher redeemed: subscription renewed";
        }
        JsonObject out = ok(message);
        out.add("subscriber", subView(s));
        return out;
    }

    // ---- (d) invoices -------------------------------------------------------------------

    private void payInvoice(JsonObject inv, double amount, String method) {
        double paid = round2(d(inv, "paid_amount") + amount);
        inv.addProperty("paid_amount", paid);
        inv.addProperty("payment_method", method);
        if (!inv.has("payments")) inv.add("payments", new JsonArray());
        JsonArray payments = inv.getAsJsonArray("payments");
        payments.add(obj("id", payments.size() + 1, "invoice_id", i(inv, "id"), "amount", round2(amount), "payment_method", method, "created_at", now()));
        if (paid >= d(inv, "total_amount") - 0.001) {
            inv.addProperty("status", "paid");
            inv.addProperty("paid_at", now());
        } else if (paid > 0) {
            inv.addProperty("status", "partial");
        }
    }

    private Object payFromRequest(Req r, JsonObject inv) {
        String st = s(inv, "status");
        if (!"unpaid".equals(st) && !"partial".equals(st)) return validation("amount", "This invoice is not open for payment.");
        Double amount = r.dbl("amount");
        double discount = r.dbl("discount") == null ? (r.dbl("discount_amount") == null ? 0 : r.dbl("discount_amount")) : r.dbl("discount");
        double due = d(inv, "total_amount") - d(inv, "paid_amount");
        if (amount == null) amount = due - discount;
        if (amount < 0 || (amount == 0 && discount <= 0)) return validation("amount", "The amount must be greater than zero.");
        if (amount + discount > due + 0.001) return validation("amount", "The amount is more than what is due (" + round2(due) + ").");
        String method = r.str("payment_method", "cash");
        JsonObject s = find("subscribers", i(inv, "subscriber_id"));
        if (s != null && ("balance".equals(method) || "from_subscriber_balance".equals(method) || "subscriber_balance".equals(method))) {
            if (d(s, "balance") + 0.001 < amount) return validation("amount", "Insufficient subscriber balance");
            s.addProperty("balance", round2(d(s, "balance") - amount));
            addTransaction(i(s, "id"), -amount, "payment", "Invoice " + s(inv, "invoice_number"));
        }
        if (discount > 0) {
            inv.addProperty("discount_amount", round2(d(inv, "discount_amount") + discount));
            inv.addProperty("discount_by_admin_id", i(r.user, "id"));
        }
        payInvoice(inv, amount + discount, method);
        return obj("success", true, "message", "Payment recorded");
    }

    private void invoices() {
        srv.route("GET", "invoices/all", r -> {
            String search = r.str("search"), status = r.str("status");
            List<JsonElement> list = new ArrayList<>();
            int count = 0;
            double unpaidSum = 0, paidSum = 0;
            List<JsonObject> all = rows(t("invoices"));
            all.sort(Comparator.comparingInt((JsonObject o) -> i(o, "id")).reversed());
            for (JsonObject inv : all) {
                JsonObject sub = find("subscribers", i(inv, "subscriber_id"));
                if (sub != null && !sees(r.user, sub)) continue;
                count++;
                paidSum += d(inv, "paid_amount");
                if (!"reversed".equals(s(inv, "status"))) unpaidSum += d(inv, "total_amount") - d(inv, "paid_amount");
                if (status != null && !status.isEmpty() && !status.equals(s(inv, "status"))) continue;
                if (search != null && !search.isBlank() && !(contains(s(inv, "invoice_number"), search)
                        || (sub != null && (contains(s(sub, "name"), search) || contains(s(sub, "username"), search))))) continue;
                list.add(invoiceView(inv));
            }
            int page = r.integer("page") == null ? 1 : r.integer("page"), per = r.integer("per_page") == null ? 20 : r.integer("per_page");
            return obj("stats", obj("total_count", count, "total_unpaid_amount", round2(unpaidSum), "total_paid_amount", round2(paidSum)),
                    "invoices", paged(list, page, per), "currency_symbol", currency());
        });
        srv.route("GET", "invoices", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject inv : rows(t("invoices"))) data.add(invoiceView(inv));
            return obj("data", data, "total", data.size());
        });
        srv.route("POST", "invoices/custom", r -> {
            JsonObject s = find("subscribers", r.integer("subscriber_id"));
            if (s == null) return validation("subscriber_id", "Choose a subscriber.");
            JsonArray items = new JsonArray();
            double total = 0;
            JsonElement in = r.json.get("items");
            if (in != null && in.isJsonArray()) for (JsonElement e : in.getAsJsonArray()) {
                JsonObject it = e.getAsJsonObject();
                double price = d(it, "price");
                int qty = it.has("quantity") ? it.get("quantity").getAsInt() : 1;
                items.add(obj("id", items.size() + 1, "description", s(it, "description"), "quantity", qty, "price", price));
                total += price * qty;
            }
            if (items.size() == 0 || total <= 0) return validation("items", "Add at least one item with a price.");
            String method = r.str("payment_method", "cash");
            double paid = "deferred".equals(method) ? 0 : (r.dbl("paid_amount") == null ? total : Math.min(total, r.dbl("paid_amount")));
            if ("balance".equals(method)) {
                if (d(s, "balance") + 0.001 < paid) return validation("payment_method", "Insufficient subscriber balance");
                s.addProperty("balance", round2(d(s, "balance") - paid));
                addTransaction(i(s, "id"), -paid, "payment", "Custom invoice");
            }
            JsonObject inv = newInvoice(i(s, "id"), i(r.user, "id"), total, paid, "deferred".equals(method) ? null : method,
                    r.str("due_date"), r.str("notes"), items);
            JsonObject out = ok("Invoice created");
            out.add("invoice", invoiceView(inv));
            return out;
        });
        srv.route("POST", "invoices", r -> {
            JsonObject s = find("subscribers", r.integer("subscriber_id"));
            if (s == null) return validation("subscriber_id", "Choose a subscriber.");
            Double amount = r.dbl("amount") != null ? r.dbl("amount") : r.dbl("total_amount");
            if (amount == null || amount <= 0) return validation("amount", "The amount must be greater than zero.");
            String desc = r.str("description", r.str("notes", "Invoice"));
            newInvoice(i(s, "id"), i(r.user, "id"), amount, 0, null, r.str("due_date"), r.str("notes"), items(desc, amount));
            return ok("Invoice created");
        });
        srv.route("GET", "invoices/{invoiceId}/print-data", r -> {
            JsonObject inv = find("invoices", r.params.get("invoiceId"));
            return inv == null ? notFound("Invoice") : invoiceDetail(inv, r.user);
        });
        srv.route("GET", "invoices/{invoiceId}", r -> {
            JsonObject inv = find("invoices", r.params.get("invoiceId"));
            return inv == null ? notFound("Invoice") : invoiceDetail(inv, r.user);
        });
        srv.route("POST", "invoices/{invoiceId}/pay", r -> {
            JsonObject inv = find("invoices", r.params.get("invoiceId"));
            return inv == null ? notFound("Invoice") : payFromRequest(r, inv);
        });
        srv.route("PATCH", "invoices/{invoiceId}/due-date", r -> {
            JsonObject inv = find("invoices", r.params.get("invoiceId"));
            if (inv == null) return notFound("Invoice");
            String due = r.str("due_date");
            if (BackendServer.parseTs(due) == null) return validation("due_date", "Give a date as yyyy-MM-dd.");
            inv.addProperty("due_date", due);
            return obj("success", true, "message", "Due date updated");
        });
        srv.route("POST", "invoices/{invoiceId}/reverse", r -> {
            JsonObject inv = find("invoices", r.params.get("invoiceId"));
            if (inv == null) return notFound("Invoice");
            if ("reversed".equals(s(inv, "status"))) return validation("reason", "This invoice is already reversed.");
            String reason = r.str("reason", "");
            if (reason.isBlank()) return validation("reason", "Give a reason.");
            inv.addProperty("status", "reversed");
            inv.addProperty("reversed_at", now());
            inv.addProperty("reversal_reason", reason);
            for (JsonObject log : rows(t("renewal_logs"))) if (i(inv, "id").equals(i(log, "invoice_id")) && !"reversed".equals(s(log, "status"))) {
                log.addProperty("status", "reversed");
                log.addProperty("reversed_at", now());
                log.addProperty("reversal_reason", reason);
            }
            return obj("success", true, "message", "Invoice reversed");
        });
        srv.route("GET", "renewal-logs", r -> logsPage(r, log -> {
            JsonObject s = find("subscribers", i(log, "subscriber_id"));
            if (s != null && !sees(r.user, s)) return false;
            String search = r.str("search");
            if (search != null && !search.isBlank() && (s == null || !(contains(s(s, "name"), search) || contains(s(s, "username"), search)))) return false;
            if (r.str("action_type") != null && !r.str("action_type").equals(s(log, "action_type"))) return false;
            if (r.str("service_plan_id") != null && !r.str("service_plan_id").equals(String.valueOf(i(log, "plan_id")))) return false;
            if (r.str("status") != null && !r.str("status").equals(s(log, "status"))) return false;
            if (r.str("payment_status") != null && !r.str("payment_status").equals(s(log, "payment_status"))) return false;
            String day = s(log, "created_at").substring(0, 10);
            if (r.str("date_from") != null && day.compareTo(r.str("date_from")) < 0) return false;
            return r.str("date_to") == null || day.compareTo(r.str("date_to")) <= 0;
        }));
        srv.route("POST", "renewal-logs/{id}/reverse", r -> {
            JsonObject log = find("renewal_logs", r.params.get("id"));
            if (log == null) return notFound("Renewal log");
            if ("reversed".equals(s(log, "status"))) return validation("reason", "Already reversed.");
            return reverseLog(log, r.str("reason", "Reversed"), r.bool("refund_value") || r.bool("refund"));
        });
    }

    // ---- (e) vouchers -------------------------------------------------------------------

    private JsonObject findVoucher(String code) {
        for (JsonObject v : rows(t("vouchers"))) {
            if (code.equalsIgnoreCase(s(v, "code")) || code.equals(s(v, "serial")) || code.equalsIgnoreCase(s(v, "username"))) return v;
        }
        return null;
    }

    JsonObject batchView(JsonObject bt) {
        JsonObject o = bt.deepCopy();
        int total = 0, used = 0, online = 0;
        for (JsonObject v : rows(t("vouchers"))) {
            if (!i(bt, "id").equals(i(v, "batch_id"))) continue;
            total++;
            if ("used".equals(s(v, "status"))) {
                used++;
                JsonObject sub = find("subscribers", i(v, "subscriber_id"));
                if (sub != null && b(sub, "online_status")) online++;
            }
        }
        o.addProperty("total_count", total);
        o.addProperty("processed_count", total);
        o.addProperty("used_vouchers_count", used);
        o.addProperty("online_vouchers_count", online);
        o.addProperty("currency_symbol", currency());
        if (!o.has("name") || o.get("name").isJsonNull()) o.addProperty("name", s(bt, "batch_id"));
        JsonObject plan = find("plans", i(bt, "plan_id"));
        if (plan != null) {
            o.add("service_plan", planView(plan));
            o.addProperty("service_plan_name", s(plan, "name"));
            o.addProperty("service_plan_price", d(plan, "price"));
        }
        if (bt.has("value")) o.addProperty("recharge_value", d(bt, "value"));
        JsonObject admin = find("users", i(bt, "admin_id"));
        if (admin != null) o.add("admin", adminProfile(admin));
        o.addProperty("effective_pos_name", s(bt, "pos_name") != null ? s(bt, "pos_name") : s(o, "name"));
        // The settings the batch was created with (its request), with the current plan, value and expiry.
        JsonObject details = bt.has("create_request") ? bt.getAsJsonObject("create_request").deepCopy() : obj("code_length", 12, "enable_serial", true);
        details.remove("count");
        details.addProperty("service_plan_id", i(bt, "plan_id"));
        details.add("value", bt.get("value"));
        details.addProperty("expires_in_days", i(bt, "expires_in_days"));
        o.add("details", details);
        o.remove("create_request");
        return o;
    }

    JsonObject voucherView(JsonObject v) {
        JsonObject o = v.deepCopy();
        JsonObject bt = find("voucher_batches", i(v, "batch_id"));
        if (bt != null) {
            if (bt.has("value")) o.addProperty("value", d(bt, "value"));
            JsonObject plan = find("plans", i(bt, "plan_id"));
            if (plan != null) o.add("service_plan", planView(plan));
            LocalDateTime created = BackendServer.parseTs(s(bt, "created_at"));
            if (created != null && i(bt, "expires_in_days") != null)
                o.addProperty("expires_at", created.plusDays(i(bt, "expires_in_days")).format(BackendServer.TS));
        }
        if (!o.has("created_at") && bt != null) o.addProperty("created_at", s(bt, "created_at"));
        JsonObject sub = find("subscribers", i(v, "subscriber_id"));
        if (sub != null) o.add("subscriber", obj("id", i(sub, "id"), "name", s(sub, "name"), "fullname", s(sub, "name"),
                "username", s(sub, "username"), "password", s(sub, "password"), "connection_type", s(sub, "connection_type"), "is_online", b(sub, "online_status"),
                "subscription_expires_at", s(sub, "expires_at"), "quota_total_bytes", totalQuota(sub), "quota_used_bytes", l(sub, "used_quota"),
                "quota_percentage", (double) usagePct(sub), "quota_total_formatted", fmtBytes(totalQuota(sub)),
                "quota_used_formatted", fmtBytes(l(sub, "used_quota")), "simultaneous_sessions",
                i(sub, "simultaneous_sessions") != null || bt == null ? i(sub, "simultaneous_sessions") : i(bt, "simultaneous_sessions")));
        return o;
    }

    JsonObject voucherDetails(JsonObject v) {
        JsonObject o = voucherView(v);
        JsonObject bt = find("voucher_batches", i(v, "batch_id"));
        o.addProperty("type", bt == null ? "user_creation" : s(bt, "type"));
        if (bt != null) o.addProperty("batch_code", s(bt, "batch_id"));
        JsonObject plan = bt == null ? null : find("plans", i(bt, "plan_id"));
        if (plan != null) {
            o.addProperty("plan_name", s(plan, "name"));
            o.addProperty("plan_price", d(plan, "price"));
            o.addProperty("formatted_plan_price", d(plan, "price") + " " + currency());
        }
        JsonObject admin = bt == null ? null : find("users", i(bt, "admin_id"));
        if (admin != null) o.addProperty("admin_name", s(admin, "name"));
        LocalDateTime exp = BackendServer.parseTs(s(o, "expires_at"));
        boolean isExpired = exp != null && exp.isBefore(LocalDateTime.now());
        o.addProperty("is_expired", isExpired);
        o.addProperty("can_redeem", "unused".equals(s(v, "status")) && !isExpired && (bt == null || !"stopped".equals(s(bt, "status"))));
        o.addProperty("currency_symbol", currency());
        if (bt != null) o.addProperty("expires_in_days", i(bt, "expires_in_days"));
        return o;
    }

    private void vouchers() {
        srv.route("GET", "vouchers/create-data", r -> {
            JsonArray plans = new JsonArray(), admins = new JsonArray(), nas = new JsonArray(), pos = new JsonArray();
            for (JsonObject p : rows(t("plans"))) plans.add(planView(p));
            for (JsonObject u : rows(t("users"))) admins.add(adminProfile(u));
            for (JsonObject n : rows(t("nas"))) nas.add(obj("id", i(n, "id"), "name", s(n, "name"), "nasname", s(n, "ip_address"), "shortname", s(n, "name")));
            for (JsonObject p : rows(t("pos_profiles"))) pos.add(posView(p));
            int serial = 100001;
            for (JsonObject v : rows(t("vouchers"))) try { serial = Math.max(serial, Integer.parseInt(s(v, "serial")) + 1); } catch (Exception ignored) { }
            return obj("templates", t("voucher_templates").deepCopy(), "plans", plans, "admins", admins, "nas_devices", nas,
                    "pos_profiles", pos, "presets", t("voucher_presets").deepCopy(), "next_serial", String.valueOf(serial),
                    "default_expires_in_days", 180, "absolute_max", 100000, "recommended_max", 2000, "currency_symbol", currency(),
                    "currency_rate", 1.0, "current_admin_id", i(r.user, "id"), "permissions", obj("view_presets", true,
                            "manage_presets", true, "quick_generate_preset", true, "clone_batch", true));
        });
        srv.route("GET", "vouchers/statistics", r -> {
            int unprinted = 0, printed = 0, used = 0, expiredCount = 0, online = 0;
            double revenue = 0;
            JsonObject perPlan = new JsonObject();
            // The period applies to activations (used_at); stock counts are current.
            String range = r.str("date_range", "this_month");
            LocalDateTime nowTs = LocalDateTime.now();
            String prefix = "today".equals(range) ? nowTs.format(BackendServer.DAY) : "this_month".equals(range) ? nowTs.format(BackendServer.DAY).substring(0, 7)
                    : "last_month".equals(range) ? nowTs.minusMonths(1).format(BackendServer.DAY).substring(0, 7) : "this_year".equals(range) ? nowTs.format(BackendServer.DAY).substring(0, 4) : "";
            for (JsonObject v : rows(t("vouchers"))) {
                JsonObject bt = find("voucher_batches", i(v, "batch_id"));
                JsonObject plan = bt == null ? null : find("plans", i(bt, "plan_id"));
                JsonObject view = voucherView(v);
                LocalDateTime exp = BackendServer.parseTs(s(view, "expires_at"));
                if ("used".equals(s(v, "status"))) {
                    if (!prefix.isEmpty() && (s(v, "used_at") == null || !s(v, "used_at").startsWith(prefix))) continue;
                    used++;
                    revenue += bt == null ? 0 : (bt.has("value") ? d(bt, "value") : d(plan, "price"));
                    JsonObject sub = find("subscribers", i(v, "subscriber_id"));
                    if (sub != null && b(sub, "online_status")) online++;
                    if (plan != null) {
                        String key = String.valueOf(i(plan, "id"));
                        if (!perPlan.has(key)) perPlan.add(key, obj("id", i(plan, "id"), "name", s(plan, "name"), "price", d(plan, "price"), "used_count", 0));
                        JsonObject row = perPlan.getAsJsonObject(key);
                        row.addProperty("used_count", row.get("used_count").getAsInt() + 1);
                    }
                } else if (exp != null && exp.isBefore(LocalDateTime.now())) expiredCount++;
                else if (b(v, "is_printed")) printed++;
                else unprinted++;
            }
            JsonArray top = new JsonArray();
            for (String k : perPlan.keySet()) top.add(perPlan.get(k));
            return obj("date_range", r.str("date_range", "this_month"),
                    "summary", obj("sold_revenue", round2(revenue), "sold_count", used + printed, "activated_count", used,
                            "active_stock", unprinted + printed, "active_online_sessions", online, "currency_symbol", currency()),
                    "status_distribution", obj("unprinted", unprinted, "printed_unused", printed, "used", used, "expired", expiredCount),
                    "top_plans", top);
        });
        srv.route("GET", "vouchers/presets", r -> obj("data", t("voucher_presets").deepCopy(), "presets", t("voucher_presets").deepCopy()));
        srv.route("POST", "vouchers/presets", r -> {
            String name = r.str("name");
            if (name == null || name.isBlank()) return validation("name", "The preset name is required.");
            JsonObject p = obj("id", srv.nextId("voucher_presets"), "admin_id", i(r.user, "id"), "created_at", now());
            storePreset(r, p);
            p.addProperty("is_pinned", r.bool("is_pinned"));
            t("voucher_presets").add(p);
            return obj("status", "success", "success", true, "message", "Preset saved", "preset", p);
        });
        srv.route("PUT", "vouchers/presets/{presetId}", r -> {
            JsonObject p = find("voucher_presets", r.params.get("presetId"));
            if (p == null) return notFound("Preset");
            storePreset(r, p);
            return obj("status", "success", "success", true, "message", "Preset saved", "preset", p);
        });
        srv.route("DELETE", "vouchers/presets/{presetId}", r -> srv.remove("voucher_presets", r.params.get("presetId")) ? ok("Preset deleted") : notFound("Preset"));
        srv.route("POST", "vouchers/presets/{presetId}/toggle-pin", r -> {
            JsonObject p = find("voucher_presets", r.params.get("presetId"));
            if (p == null) return notFound("Preset");
            p.addProperty("is_pinned", !b(p, "is_pinned"));
            return obj("status", "success", "success", true, "message", "Preset updated", "preset", p);
        });
        srv.route("POST", "vouchers/check", r -> {
            String code = r.str("code", "").trim();
            if (code.isEmpty()) return validation("code", "Enter the voucher code.");
            JsonObject v = findVoucher(code);
            if (v == null) return obj("status", "error", "message", "Voucher not found");
            return obj("status", "success", "data", voucherDetails(v));
        });
        srv.route("POST", "vouchers/redeem", r -> {
            String code = r.str("code", r.str("voucher_code", ""));
            JsonObject s = find("subscribers", r.integer("subscriber_id"));
            if (s == null) return validation("subscriber_id", "Choose a subscriber.");
            if (code.isBlank()) return validation("code", "Enter the voucher code.");
            return redeem(r, s, code);
        });
        srv.route("DELETE", "vouchers/single/{id}", r -> {
            JsonObject v = find("vouchers", r.params.get("id"));
            if (v == null) return notFound("Voucher");
            t("vouchers").remove(v);
            return ok("Voucher deleted");
        });
        srv.route("POST", "vouchers/single/{id}/reset-mac", r -> {
            JsonObject v = find("vouchers", r.params.get("id"));
            if (v == null) return notFound("Voucher");
            v.remove("used_mac");
            return ok("MAC reset");
        });
        srv.route("POST", "vouchers/single/{id}/toggle-print", r -> {
            JsonObject v = find("vouchers", r.params.get("id"));
            if (v == null) return notFound("Voucher");
            v.addProperty("is_printed", !b(v, "is_printed"));
            if (b(v, "is_printed")) {
                v.addProperty("printed_at", now());
                v.addProperty("print_count", (i(v, "print_count") == null ? 0 : i(v, "print_count")) + 1);
            } else {
                v.remove("printed_at");
            }
            JsonObject out = ok(b(v, "is_printed") ? "Marked as printed" : "Marked as not printed");
            out.addProperty("is_printed", b(v, "is_printed"));
            return out;
        });
        srv.route("GET", "vouchers/batch/{id}", r -> {
            JsonObject bt = find("voucher_batches", r.params.get("id"));
            if (bt == null) return notFound("Batch");
            JsonArray list = new JsonArray();
            int total = 0, used = 0, printed = 0;
            for (JsonObject v : rows(t("vouchers"))) {
                if (!i(bt, "id").equals(i(v, "batch_id"))) continue;
                list.add(voucherView(v));
                total++;
                if ("used".equals(s(v, "status"))) used++;
                else if (b(v, "is_printed")) printed++;
            }
            return obj("batch", batchView(bt), "vouchers", list, "stock_stats", obj("total", total, "used", used,
                    "printed", printed, "in_stock", total - used - printed, "unused", total - used));
        });
        srv.route("GET", "vouchers", r -> {
            String search = r.str("search");
            List<JsonObject> all = rows(t("voucher_batches"));
            all.sort(Comparator.comparingInt((JsonObject o) -> i(o, "id")).reversed());
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject bt : all) {
                if (!sees(r.user, bt)) continue;
                if (search != null && !search.isBlank() && !(contains(s(bt, "name"), search) || contains(s(bt, "batch_id"), search))) continue;
                list.add(batchView(bt));
            }
            JsonObject p = paged(list, r.integer("page") == null ? 1 : r.integer("page"), 10);
            return obj("data", p.get("data"), "current_page", p.get("current_page"), "last_page", p.get("last_page"), "total", p.get("total"));
        });
        srv.route("POST", "vouchers", r -> {
            String type = r.str("type", "user_creation");
            Integer count = r.integer("count");
            if (count == null || count < 1 || count > 100000) return validation("count", "The count must be between 1 and 100000.");
            Integer planId = r.integer("service_plan_id");
            if (!"recharge_only".equals(type) && (planId == null || find("plans", planId) == null)) return validation("service_plan_id", "Choose a service plan.");
            if ("recharge_only".equals(type) && (r.dbl("value") == null || r.dbl("value") <= 0)) return validation("value", "Enter the recharge value.");
            int id = srv.nextId("voucher_batches");
            JsonObject bt = obj("id", id, "batch_id", String.format(Locale.ROOT, "B-%04d", id), "name", r.str("batch_name"), "type", type,
                    "admin_id", r.integer("admin_id") != null ? r.integer("admin_id") : i(r.user, "id"), "status", "completed",
                    "expires_in_days", r.integer("expires_in_days") == null ? 180 : r.integer("expires_in_days"), "created_at", now(),
                    "is_pos_enabled", r.bool("is_pos_enabled"), "template_id", r.integer("template_id"));
            if ("recharge_only".equals(type)) bt.addProperty("value", r.dbl("value")); else bt.addProperty("plan_id", planId);
            for (String k : new String[]{"pos_name", "pos_price", "pos_color", "voucher_pos_profile_id", "is_auto_debt_enabled", "preset_id",
                    "simultaneous_sessions", "mac_lock_enabled", "allow_fup_relogin"}) if (r.json.has(k)) bt.add(k, r.json.get(k));
            bt.add("create_request", r.json.deepCopy());
            JsonObject preset = r.integer("preset_id") == null ? null : find("voucher_presets", r.integer("preset_id"));
            if (preset != null) preset.addProperty("usage_count", (i(preset, "usage_count") == null ? 0 : i(preset, "usage_count")) + 1);
            t("voucher_batches").add(bt);
            int len = r.integer("code_length") == null ? 12 : Math.max(6, Math.min(16, r.integer("code_length")));
            String prefix = r.str("code_prefix", ""), serialPrefix = r.str("serial_prefix", "");
            long serial = 100001;
            for (JsonObject v : rows(t("vouchers"))) try { serial = Math.max(serial, Long.parseLong(s(v, "serial")) + 1); } catch (Exception ignored) { }
            if (r.str("serial_start_number") != null) try { serial = Long.parseLong(r.str("serial_start_number")); } catch (Exception ignored) { }
            Random rnd = new Random();
            for (int k = 0; k < count; k++) {
                StringBuilder code = new StringBuilder(prefix);
                while (code.length() < len) code.append(rnd.nextInt(10));
                t("vouchers").add(obj("id", srv.nextId("vouchers"), "batch_id", id, "code", code.toString(),
                        "serial", serialPrefix + (serial + k), "status", "unused", "is_printed", false, "created_at", now()));
            }
            return batchView(bt);
        });
        srv.route("POST", "vouchers/{id}/stop", r -> setBatchStatus(r, "stopped"));
        srv.route("POST", "vouchers/{id}/resume", r -> setBatchStatus(r, "completed"));
        srv.route("DELETE", "vouchers/{id}", r -> {
            JsonObject bt = find("voucher_batches", r.params.get("id"));
            if (bt == null) return notFound("Batch");
            t("voucher_batches").remove(bt);
            for (JsonObject v : rows(t("vouchers"))) if (i(bt, "id").equals(i(v, "batch_id"))) t("vouchers").remove(v);
            return ok("Batch deleted");
        });
        srv.route("PATCH", "vouchers/{id}/expiration", r -> {
            JsonObject bt = find("voucher_batches", r.params.get("id"));
            if (bt == null) return notFound("Batch");
            Integer days = r.integer("expires_in_days");
            if (days == null || days < 1 || days > 3650) return validation("expires_in_days", "Days must be between 1 and 3650.");
            bt.addProperty("expires_in_days", days);
            return ok("Expiration updated");
        });
        srv.route("POST", "vouchers/{id}/transfer-owner", r -> {
            JsonObject bt = find("voucher_batches", r.params.get("id"));
            if (bt == null) return notFound("Batch");
            if (find("users", r.integer("new_admin_id")) == null) return validation("new_admin_id", "Choose an admin.");
            bt.addProperty("admin_id", r.integer("new_admin_id"));
            return ok("Owner changed");
        });
        srv.route("PUT", "vouchers/batches/{id}/name", r -> {
            JsonObject bt = find("voucher_batches", r.params.get("id"));
            if (bt == null) return notFound("Batch");
            String name = r.str("name", "").trim();
            if (name.isEmpty()) return validation("name", "The name is required.");
            bt.addProperty("name", name);
            return ok("Batch renamed");
        });
        srv.route("PUT", "vouchers/batches/{id}/pos-settings", r -> {
            JsonObject bt = find("voucher_batches", r.params.get("id"));
            if (bt == null) return notFound("Batch");
            for (String k : new String[]{"is_pos_enabled", "pos_name", "pos_price", "pos_color", "voucher_pos_profile_id"}) if (r.json.has(k)) bt.add(k, r.json.get(k));
            return ok("POS settings saved");
        });
        srv.route("PUT", "vouchers/batches/{id}/settings", r -> {
            JsonObject bt = find("voucher_batches", r.params.get("id"));
            if (bt == null) return notFound("Batch");
            for (String k : new String[]{"simultaneous_sessions", "mac_lock_enabled", "allow_fup_relogin"}) if (r.json.has(k)) bt.add(k, r.json.get(k));
            return ok("Batch settings saved");
        });
        // POS sale screen
        srv.route("GET", "vouchers/pos/batches", r -> {
            JsonArray list = new JsonArray();
            int soldToday = 0, stock = 0;
            double revenue = 0;
            String today = LocalDateTime.now().format(BackendServer.DAY);
            for (JsonObject bt : rows(t("voucher_batches"))) {
                if (!b(bt, "is_pos_enabled") || "stopped".equals(s(bt, "status"))) continue;
                int unprinted = 0;
                for (JsonObject v : rows(t("vouchers"))) if (i(bt, "id").equals(i(v, "batch_id")) && "unused".equals(s(v, "status")) && !b(v, "is_printed") && !v.has("pos_id")) unprinted++;
                JsonObject view = batchView(bt);
                view.addProperty("stock_unprinted", unprinted);
                view.addProperty("calculated_price", d(bt, "pos_price"));
                view.addProperty("subtotal_price", d(bt, "pos_price"));
                view.addProperty("tax_amount", 0.0);
                list.add(view);
                stock += unprinted;
            }
            for (JsonObject sale : rows(t("pos_sales"))) if (s(sale, "created_at").startsWith(today)) {
                soldToday++;
                revenue += d(sale, "price");
            }
            return obj("batches", list, "stats", obj("today_sold_count", soldToday, "today_sold_revenue", round2(revenue),
                    "total_available_stock", stock, "currency_symbol", currency()), "has_last_sold", t("pos_sales").size() > 0);
        });
        srv.route("POST", "vouchers/pos/sell", r -> {
            JsonObject bt = find("voucher_batches", r.integer("batch_id"));
            if (bt == null) return notFound("Batch");
            for (JsonObject v : rows(t("vouchers"))) {
                if (i(bt, "id").equals(i(v, "batch_id")) && "unused".equals(s(v, "status")) && !b(v, "is_printed") && !v.has("pos_id")) {
                    v.addProperty("is_printed", true);
                    v.addProperty("printed_at", now());
                    JsonObject sale = obj("id", srv.nextId("pos_sales"), "voucher_id", i(v, "id"), "batch_id", i(bt, "id"),
                            "price", d(bt, "pos_price"), "created_at", now());
                    t("pos_sales").add(sale);
                    return obj("status", "success", "success", true, "message", "Voucher sold", "voucher", soldVoucher(v, d(bt, "pos_price")));
                }
            }
            return validation("batch_id", "This batch is out of stock.");
        });
        srv.route("POST", "vouchers/pos/reprint-last", r -> {
            List<JsonObject> sales = rows(t("pos_sales"));
            if (sales.isEmpty()) return validation("sale", "Nothing sold yet.");
            JsonObject last = sales.get(sales.size() - 1);
            JsonObject v = find("vouchers", i(last, "voucher_id"));
            return obj("status", "success", "success", true, "voucher", v == null ? null : soldVoucher(v, d(last, "price")));
        });
        posProfiles();
        posLedger();
        voucherExport();
    }

    /** What the app sends for a preset that VoucherPreset reads at its top; the rest is the batch form's, its "settings". */
    private static final List<String> PRESET_KEYS = List.of("admin_id", "name", "icon", "color", "type", "service_plan_id",
            "voucher_pos_profile_id", "quantity", "value", "expires_in_days", "is_pinned");

    /** Stores a preset's body in the shape VoucherPreset reads: its own fields on top, the form's settings nested. */
    private static void storePreset(Req r, JsonObject p) {
        JsonObject settings = new JsonObject();
        for (String k : r.json.keySet()) (PRESET_KEYS.contains(k) ? p : settings).add(k, r.json.get(k));
        p.add("settings", settings);
        p.add("resolved_batch_name", settings.get("batch_name_template"));
        p.addProperty("updated_at", now());
    }

    /** The receipt of a POS sale. */
    private JsonObject soldVoucher(JsonObject v, double price) {
        JsonObject o = voucherDetails(v);
        JsonObject bt = find("voucher_batches", i(v, "batch_id"));
        o.addProperty("batch_name", bt == null ? null : s(bt, "name"));
        if (!o.has("plan_name")) o.addProperty("plan_name", bt == null ? "" : s(bt, "name"));
        o.addProperty("sold_price", price);
        o.addProperty("formatted_price", price + " " + currency());
        o.addProperty("subtotal_amount", price);
        o.addProperty("tax_amount", 0.0);
        o.addProperty("username", s(v, "code"));
        o.addProperty("print_url", srv.baseUrl().replace(BackendServer.PREFIX, "/") + "vouchers/" + i(v, "id") + "/print");
        return o;
    }

    private Object setBatchStatus(Req r, String status) {
        JsonObject bt = find("voucher_batches", r.params.get("id"));
        if (bt == null) return notFound("Batch");
        bt.addProperty("status", status);
        return batchView(bt);
    }

    JsonObject posView(JsonObject p) {
        JsonObject o = p.deepCopy();
        JsonObject admin = find("users", i(p, "admin_id"));
        if (admin != null) o.addProperty("admin_name", s(admin, "name"));
        o.addProperty("currency_symbol", currency());
        double debt = d(p, "debt"), cash = d(p, "cash_paid");
        double remaining = Math.max(0, debt - cash - d(p, "credit_balance"));
        o.add("summary", obj("distributed", i(p, "distributed"), "activated", i(p, "activated"), "debt", debt, "cash_paid", cash,
                "remaining_debt", round2(remaining), "collection_rate", debt > 0 ? round2(cash * 100 / debt) : 0.0,
                "lifetime_distributed", i(p, "distributed"), "lifetime_activated", i(p, "activated"), "lifetime_debt", debt,
                "lifetime_paid", cash, "can_settle", remaining <= 0.001 && debt > 0,
                "paid_with_credit", round2(Math.min(debt, cash + d(p, "credit_balance"))),
                "surplus_credit", round2(Math.max(0, cash + d(p, "credit_balance") - debt)), "has_settled_history", s(p, "last_settled_at") != null));
        return o;
    }

    private void posProfiles() {
        srv.route("GET", "vouchers/pos-profiles/form-data", r -> {
            JsonArray admins = new JsonArray(), plans = new JsonArray();
            for (JsonObject u : rows(t("users"))) admins.add(adminProfile(u));
            double pct = r.dbl("custom_percentage") == null ? 10.0 : r.dbl("custom_percentage");
            JsonObject own = find("pos_profiles", r.integer("pos_id"));
            JsonObject ownPrices = own != null && own.has("plan_prices") && own.get("plan_prices").isJsonObject() && r.dbl("custom_percentage") == null
                    ? own.getAsJsonObject("plan_prices") : new JsonObject();
            for (JsonObject p : rows(t("plans"))) {
                double wholesale = round2(d(p, "price") * (100 - pct) / 100);
                JsonObject set = ownPrices.has(String.valueOf(i(p, "id"))) ? ownPrices.getAsJsonObject(String.valueOf(i(p, "id"))) : null;
                if (set != null) wholesale = d(set, "wholesale_price");
                plans.add(obj("plan_id", i(p, "id"), "plan_name", s(p, "name"), "retail_price", d(p, "price"), "admin_cost", 0.0,
                        "min_pos_price", 0.0, "wholesale_price", wholesale, "reseller_profit", set != null ? d(set, "reseller_profit") : round2(d(p, "price") - wholesale),
                        "manager_profit", wholesale));
            }
            JsonObject pos = find("pos_profiles", r.integer("pos_id"));
            return obj("target_admin_id", r.integer("admin_id") != null ? r.integer("admin_id") : i(r.user, "id"), "admins", admins,
                    "can_assign_admin", isSuper(r.user), "policy", obj("has_policy", true, "default_pct", 10.0, "can_custom", true,
                            "min_pct", 0.0, "max_pct", 100.0, "is_locked", false),
                    "plans", plans, "profile", pos == null ? null : posView(pos), "currency_symbol", currency());
        });
        srv.route("GET", "vouchers/pos-profiles", r -> {
            String search = r.str("search"), status = r.str("filter_status");
            JsonArray list = new JsonArray();
            int active = 0, distributed = 0, activated = 0;
            double debt = 0, paidAll = 0;
            for (JsonObject p : rows(t("pos_profiles"))) {
                if (b(p, "is_active")) active++;
                debt += Math.max(0, d(p, "debt") - d(p, "cash_paid"));
                paidAll += d(p, "cash_paid");
                distributed += i(p, "distributed");
                activated += i(p, "activated");
                if (search != null && !search.isBlank() && !(contains(s(p, "name"), search) || contains(s(p, "phone"), search))) continue;
                if ("active".equals(status) && !b(p, "is_active")) continue;
                if ("inactive".equals(status) && b(p, "is_active")) continue;
                if ("with_debt".equals(status) && d(p, "debt") - d(p, "cash_paid") <= 0) continue;
                if (r.integer("filter_admin_id") != null && !r.integer("filter_admin_id").equals(i(p, "admin_id"))) continue;
                list.add(posView(p));
            }
            JsonArray admins = new JsonArray();
            for (JsonObject u : rows(t("users"))) admins.add(adminProfile(u));
            boolean sup = isSuper(r.user);
            return obj("profiles", list, "global_stats", obj("total_profiles", t("pos_profiles").size(), "active_profiles", active,
                    "total_distributed", distributed, "total_activated", activated, "total_debt", round2(debt), "total_paid", round2(paidAll)), "admins", admins, "currency_symbol", currency(), "has_cycle_columns", true,
                    "permissions", obj("can_create", sup, "can_edit", sup, "can_delete", sup, "can_collect_payment", sup,
                            "can_distribute", sup, "can_edit_distribution", sup, "can_cancel_distribution", sup,
                            "can_enable_auto_debt", sup, "can_view_ledger", true, "can_assign_admin", sup));
        });
        srv.route("POST", "vouchers/pos-profiles", r -> {
            String name = r.str("name", "").trim();
            if (name.isEmpty()) return validation("name", "The name is required.");
            JsonObject p = obj("id", srv.nextId("pos_profiles"), "admin_id", r.integer("admin_id") != null ? r.integer("admin_id") : i(r.user, "id"),
                    "name", name, "phone", r.str("phone"), "contact_person", r.str("contact_person"), "address", r.str("address"),
                    "default_retail_price", r.dbl("default_retail_price") == null ? 0.0 : r.dbl("default_retail_price"),
                    "default_wholesale_price", r.dbl("default_wholesale_price") == null ? 0.0 : r.dbl("default_wholesale_price"),
                    "credit_balance", 0.0, "is_active", !r.json.has("is_active") || r.bool("is_active"), "notes", r.str("notes"), "plan_prices", r.json.get("plan_prices"),
                    "distributed", 0, "activated", 0, "debt", 0.0, "cash_paid", 0.0, "created_at", now());
            t("pos_profiles").add(p);
            return obj("status", "success", "message", "POS center created", "profile", posView(p));
        });
        srv.route("PUT", "vouchers/pos-profiles/{id}", r -> {
            JsonObject p = find("pos_profiles", r.params.get("id"));
            if (p == null) return notFound("POS center");
            for (String k : new String[]{"name", "phone", "contact_person", "address", "default_retail_price", "default_wholesale_price",
                    "is_active", "notes", "admin_id", "plan_prices"}) if (r.json.has(k)) p.add(k, r.json.get(k));
            if (r.json.has("name") && r.str("name", "").isBlank()) return validation("name", "The name is required.");
            return obj("status", "success", "message", "POS center saved", "profile", posView(p));
        });
        srv.route("DELETE", "vouchers/pos-profiles/{id}", r -> srv.remove("pos_profiles", r.params.get("id"))
                ? obj("status", "success", "message", "POS center deleted") : notFound("POS center"));
        srv.route("POST", "vouchers/pos-profiles/{id}/payment", r -> {
            JsonObject p = find("pos_profiles", r.params.get("id"));
            if (p == null) return notFound("POS center");
            Double amount = r.dbl("amount");
            if (amount == null || amount <= 0) return validation("amount", "The amount must be greater than zero.");
            p.addProperty("cash_paid", round2(d(p, "cash_paid") + amount));
            JsonObject dist = find("pos_distributions", r.integer("distribution_id"));
            if (dist != null) dist.addProperty("paid_amount", round2(d(dist, "paid_amount") + amount));
            t("pos_payments").add(obj("id", srv.nextId("pos_payments"), "pos_id", i(p, "id"), "amount", amount, "distribution_id", r.integer("distribution_id"),
                    "payment_method", r.str("payment_method", "cash"), "notes", r.str("notes"), "created_at", now()));
            return obj("status", "success", "message", "Payment recorded", "profile", posView(p));
        });
        srv.route("POST", "vouchers/pos-profiles/{id}/adjust-balance", r -> {
            JsonObject p = find("pos_profiles", r.params.get("id"));
            if (p == null) return notFound("POS center");
            Double amount = r.dbl("amount");
            if (amount == null || amount <= 0) return validation("amount", "The amount must be greater than zero.");
            if ("debt".equals(r.str("mode"))) p.addProperty("debt", round2(d(p, "debt") + amount));
            else p.addProperty("credit_balance", round2(d(p, "credit_balance") + amount));
            return obj("status", "success", "message", "Balance adjusted", "profile", posView(p));
        });
        srv.route("POST", "vouchers/pos-profiles/{id}/settle", r -> {
            JsonObject p = find("pos_profiles", r.params.get("id"));
            if (p == null) return notFound("POS center");
            if (d(p, "debt") - d(p, "cash_paid") - d(p, "credit_balance") > 0.001) return validation("settle", "The cycle still has unpaid debt.");
            p.addProperty("credit_balance", round2(d(p, "credit_balance") + d(p, "cash_paid") - d(p, "debt")));
            p.addProperty("debt", 0.0);
            p.addProperty("cash_paid", 0.0);
            p.addProperty("distributed", 0);
            p.addProperty("activated", 0);
            p.addProperty("last_settled_at", now());
            for (JsonObject dist : rows(t("pos_distributions"))) if (i(p, "id").equals(i(dist, "pos_id"))) dist.addProperty("status", "closed");
            return obj("status", "success", "message", "Cycle settled", "profile", posView(p));
        });
        srv.route("POST", "vouchers/pos-profiles/{id}/send-statement", r -> find("pos_profiles", r.params.get("id")) == null
                ? notFound("POS center") : obj("status", "success", "message", "Statement queued for " + r.str("channel", "whatsapp")));
        srv.route("POST", "vouchers/pos-profiles/{id}/sync-cards", r -> {
            JsonObject p = find("pos_profiles", r.params.get("id"));
            return p == null ? notFound("POS center") : obj("status", "success", "message", "Synced", "profile", posView(p));
        });
        srv.route("GET", "vouchers/pos-profiles/{id}/available-batches", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject bt : rows(t("voucher_batches"))) {
                int available = 0;
                for (JsonObject v : rows(t("vouchers"))) if (i(bt, "id").equals(i(v, "batch_id")) && "unused".equals(s(v, "status")) && !v.has("pos_id")) available++;
                if (available == 0) continue;
                JsonObject plan = find("plans", i(bt, "plan_id"));
                boolean existing = false;
                for (JsonObject dist : rows(t("pos_distributions"))) if (i(bt, "id").equals(i(dist, "voucher_batch_id"))
                        && r.params.get("id").equals(String.valueOf(i(dist, "pos_id")))) existing = true;
                double retail = bt.has("pos_price") ? d(bt, "pos_price") : (plan != null ? d(plan, "price") : d(bt, "value"));
                list.add(obj("id", i(bt, "id"), "batch_id", s(bt, "batch_id"), "name", s(bt, "name"), "plan_id", i(bt, "plan_id"),
                        "plan_name", plan == null ? null : s(plan, "name"), "total_count", batchView(bt).get("total_count"),
                        "available_count", available, "unit_retail_price", retail, "unit_wholesale_price", round2(retail * 0.9),
                        "reseller_profit_per_unit", round2(retail * 0.1), "has_existing_distributions", existing));
            }
            return obj("can_enable_auto_debt", isSuper(r.user), "batches", list);
        });
        srv.route("POST", "vouchers/pos-profiles/{id}/distribute", r -> {
            JsonObject p = find("pos_profiles", r.params.get("id"));
            if (p == null) return notFound("POS center");
            Integer qty = r.integer("quantity");
            if (qty == null || qty < 1) return validation("quantity", "Enter a quantity of at least 1.");
            JsonObject bt = find("voucher_batches", r.integer("voucher_batch_id"));
            if (bt == null) return validation("voucher_batch_id", "Choose a batch.");
            List<JsonObject> free = new ArrayList<>();
            for (JsonObject v : rows(t("vouchers"))) if (i(bt, "id").equals(i(v, "batch_id")) && "unused".equals(s(v, "status")) && !v.has("pos_id")) free.add(v);
            int available = free.size();
            if (qty > available) return validation("quantity", "Only " + available + " vouchers are available.");
            int distId = srv.nextId("pos_distributions");
            for (JsonObject v : free.subList(0, qty)) {
                v.addProperty("pos_id", i(p, "id"));
                v.addProperty("distribution_id", distId);
            }
            double price = r.dbl("unit_retail_price") == null ? d(p, "default_retail_price") : r.dbl("unit_retail_price");
            double wholesale = round2(price * 0.9);
            p.addProperty("distributed", i(p, "distributed") + qty);
            boolean autoDebt = "auto_debt_on_activation".equals(r.str("distribution_type"));
            if (!autoDebt) p.addProperty("debt", round2(d(p, "debt") + qty * wholesale));
            t("pos_distributions").add(obj("id", distId, "pos_id", i(p, "id"), "voucher_batch_id", i(bt, "id"),
                    "distribution_type", autoDebt ? "auto_debt_on_activation" : "manual_quota", "quantity", qty, "unit_retail_price", price,
                    "unit_wholesale_price", wholesale, "notes", r.str("notes"), "status", "active", "created_at", now()));
            return obj("status", "success", "message", "Distributed", "profile", posView(p));
        });
    }

    private JsonObject distView(JsonObject dist) {
        JsonObject o = dist.deepCopy();
        JsonObject bt = find("voucher_batches", i(dist, "voucher_batch_id"));
        if (bt != null) {
            o.addProperty("batch_code", s(bt, "batch_id"));
            o.addProperty("batch_name", s(bt, "name"));
            JsonObject plan = find("plans", i(bt, "plan_id"));
            if (plan != null) o.addProperty("plan_name", s(plan, "name"));
        }
        double expected = round2(i(dist, "quantity") * d(dist, "unit_wholesale_price"));
        double debt = "auto_debt_on_activation".equals(s(dist, "distribution_type")) ? 0.0 : expected;
        o.addProperty("reseller_profit_per_unit", round2(d(dist, "unit_retail_price") - d(dist, "unit_wholesale_price")));
        int activated = 0;
        for (JsonObject v : rows(t("vouchers"))) if (i(dist, "id").equals(i(v, "distribution_id")) && "used".equals(s(v, "status"))) activated++;
        o.addProperty("activated_vouchers_count", activated);
        o.addProperty("paid_amount", d(dist, "paid_amount"));
        o.addProperty("total_expected_amount", expected);
        o.addProperty("current_debt_amount", debt);
        o.addProperty("remaining_debt", round2(debt - d(dist, "paid_amount")));
        o.addProperty("payment_progress_percent", debt > 0 ? round2(d(dist, "paid_amount") * 100 / debt) : 0.0);
        return o;
    }

    private void posLedger() {
        srv.route("GET", "vouchers/pos-profiles/{id}/ledger", r -> {
            JsonObject p = find("pos_profiles", r.params.get("id"));
            if (p == null) return notFound("POS center");
            JsonArray dists = new JsonArray(), pays = new JsonArray();
            for (JsonObject dist : rows(t("pos_distributions"))) if (i(p, "id").equals(i(dist, "pos_id"))) dists.add(distView(dist));
            for (JsonObject pay : rows(t("pos_payments"))) if (i(p, "id").equals(i(pay, "pos_id"))) {
                JsonObject o = pay.deepCopy();
                o.addProperty("receipt_number", String.format(Locale.ROOT, "RC-%04d", i(pay, "id")));
                o.addProperty("collector_name", s(r.user, "name"));
                pays.add(o);
            }
            JsonArray acts = new JsonArray();
            java.time.LocalDate today = LocalDateTime.now().toLocalDate();
            int[] periodCounts = new int[5];
            String filter = r.str("activation_date_filter", "all"), search = r.str("activation_search");
            for (JsonObject v : rows(t("vouchers"))) {
                if (!i(p, "id").equals(i(v, "pos_id")) || !"used".equals(s(v, "status"))) continue;
                LocalDateTime at = BackendServer.parseTs(s(v, "used_at"));
                long ago = at == null ? 9999 : java.time.temporal.ChronoUnit.DAYS.between(at.toLocalDate(), today);
                int[] limits = {0, 1, 6, 29};
                if (ago == 0) periodCounts[0]++;
                if (ago == 1) periodCounts[1]++;
                for (int k = 2; k < 4; k++) if (ago <= limits[k]) periodCounts[k]++;
                boolean inPeriod = switch (filter) {
                    case "today" -> ago == 0;
                    case "yesterday" -> ago == 1;
                    case "last_3_days" -> ago <= 2;
                    case "last_7_days" -> ago <= 6;
                    case "last_30_days" -> ago <= 29;
                    default -> true;
                };
                if (!inPeriod || (search != null && !search.isBlank() && !contains(s(v, "code"), search))) continue;
                JsonObject dist = find("pos_distributions", i(v, "distribution_id"));
                JsonObject bt = find("voucher_batches", i(v, "batch_id"));
                JsonObject plan = bt == null ? null : find("plans", i(bt, "plan_id"));
                JsonObject sub = find("subscribers", i(v, "subscriber_id"));
                acts.add(obj("id", i(v, "id"), "code", s(v, "code"), "serial", s(v, "serial"), "status", "used",
                        "plan_name", plan == null ? null : s(plan, "name"), "batch_code", bt == null ? null : s(bt, "batch_id"),
                        "batch_name", bt == null ? null : s(bt, "name"), "sold_price", d(dist, "unit_retail_price"),
                        "activated_by_username", sub == null ? null : s(sub, "username"), "activated_at", s(v, "used_at")));
            }
            JsonObject view = posView(p);
            String text = s(p, "name") + ": remaining debt " + view.getAsJsonObject("summary").get("remaining_debt").getAsDouble() + " " + currency();
            return obj("profile", view, "distributions", dists, "payments", pays, "activation_periods", obj("today_count", periodCounts[0],
                            "yesterday_count", periodCounts[1], "last_7_days_count", periodCounts[2], "last_30_days_count", periodCounts[3]),
                    "daily_stats", new JsonArray(), "activation_filter_summary", obj("count", acts.size(), "amount", 0.0),
                    "activated_vouchers", obj("data", acts, "current_page", 1, "last_page", 1, "total", acts.size()),
                    "whatsapp_statement_text", text);
        });
        srv.route("PUT", "vouchers/distributions/{distId}", r -> {
            JsonObject dist = find("pos_distributions", r.params.get("distId"));
            if (dist == null) return notFound("Distribution");
            for (String k : new String[]{"quantity", "unit_retail_price", "notes"}) if (r.json.has(k)) dist.add(k, r.json.get(k));
            return obj("status", "success", "message", "Distribution saved", "profile", posView(find("pos_profiles", i(dist, "pos_id"))));
        });
        srv.route("POST", "vouchers/distributions/{distId}/quick-auto-debt", r -> {
            JsonObject dist = find("pos_distributions", r.params.get("distId"));
            if (dist == null) return notFound("Distribution");
            JsonObject p = find("pos_profiles", i(dist, "pos_id"));
            if (!"auto_debt_on_activation".equals(s(dist, "distribution_type")) && p != null)
                p.addProperty("debt", round2(d(p, "debt") - i(dist, "quantity") * d(dist, "unit_wholesale_price")));
            dist.addProperty("distribution_type", "auto_debt_on_activation");
            return obj("status", "success", "message", "Switched to auto debt", "profile", p == null ? null : posView(p));
        });
        srv.route("DELETE", "vouchers/distributions/{distId}", r -> {
            JsonObject dist = find("pos_distributions", r.params.get("distId"));
            if (dist == null) return notFound("Distribution");
            JsonObject p = find("pos_profiles", i(dist, "pos_id"));
            if (p != null) {
                p.addProperty("distributed", i(p, "distributed") - i(dist, "quantity"));
                if (!"auto_debt_on_activation".equals(s(dist, "distribution_type")))
                    p.addProperty("debt", round2(d(p, "debt") - i(dist, "quantity") * d(dist, "unit_wholesale_price")));
            }
            for (JsonObject v : rows(t("vouchers"))) if (i(dist, "id").equals(i(v, "distribution_id"))) {
                v.remove("pos_id");
                v.remove("distribution_id");
            }
            t("pos_distributions").remove(dist);
            return obj("status", "success", "message", "Distribution cancelled", "profile", p == null ? null : posView(p));
        });
    }

    private JsonObject subUserView(JsonObject u) {
        JsonObject o = u.deepCopy();
        if (o.has("quota_gb") && !o.get("quota_gb").isJsonNull()) o.addProperty("quota_limit_bytes", (long) (d(u, "quota_gb") * GB));
        if (!o.has("is_active")) o.addProperty("is_active", true);
        return o;
    }

    private void subUsers() {
        srv.route("GET", "subscribers/{id}/sub-users", r -> {
            JsonObject s = sub(r);
            if (s == null) return notFound("Subscriber");
            JsonArray list = new JsonArray();
            if (s.has("sub_users")) for (JsonElement e : s.getAsJsonArray("sub_users")) list.add(subUserView(e.getAsJsonObject()));
            JsonObject plan = find("plans", i(s, "plan_id"));
            int max = plan != null && i(plan, "max_sub_users") != null ? i(plan, "max_sub_users") : 3;
            return obj("sub_users", list, "can_add_sub_user", list.size() < max, "allow_sub_users", true, "max_sub_users", max,
                    "current_count", list.size(), "plan_name", plan == null ? null : s(plan, "name"),
                    "permissions", obj("can_create", true, "can_edit", true, "can_delete", true, "can_disconnect", true));
        });
        srv.route("POST", "subscribers/{id}/sub-users", r -> {
            JsonObject s = sub(r);
            if (s == null) return notFound("Subscriber");
            String username = r.str("username", "").trim();
            if (username.isEmpty() || r.str("name", "").isBlank()) return validation("username", "Name and username are required.");
            if (!s.has("sub_users")) s.add("sub_users", new JsonArray());
            int id = 1;
            for (JsonElement e : s.getAsJsonArray("sub_users")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            JsonObject u = obj("id", i(s, "id") * 100 + id, "name", r.str("name"), "username", username, "password", r.str("password", username),
                    "download_speed", subUserKbps(r, "download_speed"), "upload_speed", subUserKbps(r, "upload_speed"), "quota_gb", r.dbl("quota_gb"),
                    "is_active", !r.json.has("is_active") || r.bool("is_active"), "notes", r.str("notes"), "expires_at", s(s, "expires_at"), "is_online", false);
            s.getAsJsonArray("sub_users").add(u);
            return obj("success", true, "message", "Sub-user created", "sub_user", subUserView(u));
        });
        srv.route("PUT", "subscribers/{id}/sub-users/{subUserId}", r -> subUserDo(r, u -> {
            for (String k : new String[]{"name", "username", "password", "download_speed", "upload_speed", "quota_gb", "notes", "is_active"}) if (r.json.has(k)) u.add(k, r.json.get(k));
            for (String k : new String[]{"download_speed", "upload_speed"}) if (r.json.has(k + "_val")) u.addProperty(k, subUserKbps(r, k));
            return "Sub-user saved";
        }));
        srv.route("DELETE", "subscribers/{id}/sub-users/{subUserId}", r -> {
            JsonObject s = sub(r);
            if (s == null || !s.has("sub_users")) return notFound("Sub-user");
            for (JsonElement e : s.getAsJsonArray("sub_users")) if (r.params.get("subUserId").equals(e.getAsJsonObject().get("id").getAsString())) {
                s.getAsJsonArray("sub_users").remove(e);
                return obj("success", true, "message", "Sub-user deleted");
            }
            return notFound("Sub-user");
        });
        srv.route("POST", "subscribers/{id}/sub-users/{subUserId}/disconnect", r -> subUserDo(r, u -> {
            u.addProperty("is_online", false);
            u.remove("active_session");
            return "Sub-user disconnected";
        }));
        srv.route("POST", "subscribers/{id}/sub-users/{subUserId}/toggle-status", r -> subUserDo(r, u -> {
            u.addProperty("is_active", !b(u, "is_active"));
            return b(u, "is_active") ? "Sub-user enabled" : "Sub-user disabled";
        }));
        srv.route("POST", "subscribers/{id}/photo", r -> photo(r, true));
        srv.route("DELETE", "subscribers/{id}/photo", r -> photo(r, false));
        srv.route("POST", "profile/photo", r -> {
            String url = srv.baseUrl().replace(BackendServer.PREFIX, "/") + "storage/admins/" + i(r.user, "id") + ".jpg";
            r.user.addProperty("photo_url", url);
            r.user.addProperty("avatar_url", url);
            return obj("success", true, "message", "Photo saved", "photo_url", url, "avatar_url", url);
        });
    }

    private Object photo(Req r, boolean set) {
        JsonObject s = sub(r);
        if (s == null) return notFound("Subscriber");
        if (set) {
            String url = srv.baseUrl().replace(BackendServer.PREFIX, "/") + "storage/subscribers/" + i(s, "id") + ".jpg";
            s.addProperty("photo_url", url);
            s.addProperty("avatar_url", url);
            return obj("success", true, "message", "Photo saved", "photo_url", url, "avatar_url", url);
        }
        s.remove("photo_url");
        s.remove("avatar_url");
        return obj("success", true, "message", "Photo removed");
    }

    /** A sub-user speed in kbps from "<key>_val" and "<key>_unit" (kbps|mbps), or the plain "<key>". */
    private static Integer subUserKbps(Req r, String key) {
        Double v = r.dbl(key + "_val");
        if (v == null) return r.integer(key);
        return (int) Math.round("kbps".equals(r.str(key + "_unit")) ? v : v * 1024);
    }

    private interface SubUserChange {
        String apply(JsonObject u);
    }

    private Object subUserDo(Req r, SubUserChange change) {
        JsonObject s = sub(r);
        if (s == null || !s.has("sub_users")) return notFound("Sub-user");
        for (JsonElement e : s.getAsJsonArray("sub_users")) {
            JsonObject u = e.getAsJsonObject();
            if (r.params.get("subUserId").equals(u.get("id").getAsString())) {
                String msg = change.apply(u);
                return obj("success", true, "message", msg, "sub_user", subUserView(u));
            }
        }
        return notFound("Sub-user");
    }

    /** Web pages the app downloads as PDF: invoice receipts, voucher sheets, POS cards. */
    private String webFile(String path) {
        Matcher m;
        if ((m = Pattern.compile(".*/invoices/(\\d+)/print.*").matcher(path)).matches()) {
            JsonObject inv = find("invoices", m.group(1));
            if (inv == null) return null;
            JsonObject sub = find("subscribers", i(inv, "subscriber_id"));
            StringBuilder t = new StringBuilder("Receipt " + s(inv, "invoice_number") + "\n");
            t.append("Subscriber: ").append(sub == null ? "" : s(sub, "name")).append("\n");
            for (JsonElement e : inv.getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject();
                t.append(s(it, "description")).append("  ").append(d(it, "price")).append("\n");
            }
            return t.append("Total: ").append(d(inv, "total_amount")).append(" ").append(currency())
                    .append("\nPaid: ").append(d(inv, "paid_amount")).append("\nStatus: ").append(s(inv, "status")).toString();
        }
        if ((m = Pattern.compile("/files/vouchers-(\\d+)(?:-part(\\d+))?\\.pdf").matcher(path)).matches()) {
            StringBuilder t = new StringBuilder("Vouchers of batch " + m.group(1) + "\n");
            int n = 0, part = m.group(2) == null ? 0 : Integer.parseInt(m.group(2)); // a part holds 400 cards (the default chunk)
            for (JsonObject v : rows(t("vouchers"))) if (m.group(1).equals(String.valueOf(i(v, "batch_id"))) && (part == 0 || n++ / 400 == part - 1))
                t.append(s(v, "serial")).append("  ").append(s(v, "code")).append("\n");
            return t.toString();
        }
        if ((m = Pattern.compile("/vouchers/(\\d+)/print").matcher(path)).matches()) {
            JsonObject v = find("vouchers", m.group(1));
            return v == null ? null : "Voucher " + s(v, "code") + "\nSerial " + s(v, "serial");
        }
        // A download larger than 1 MiB, as a real package would be (the app refuses smaller files); not an installable package.
        if (path.startsWith("/downloads/")) return "Manager app update (stand-in file)\n" + (".".repeat(100) + "\n").repeat(12000);
        return null;
    }

    private JsonObject exportState(JsonObject bt, String status) {
        int total = batchView(bt).get("total_count").getAsInt();
        boolean done = "completed".equals(status);
        int step = bt.has("export_step") ? i(bt, "export_step") : 0; // a running export: step 0..EXPORT_STEPS-1
        String root = srv.baseUrl().replace(BackendServer.PREFIX, "/");
        return obj("status", status, "stage_label", done ? "Ready" : "processing".equals(status) ? "Rendering" : "Idle", "total_cards", total,
                "processed_cards", done ? total : total * step / EXPORT_STEPS,
                "total_slices", EXPORT_STEPS, "current_slice", done ? EXPORT_STEPS : step + 1, "progress_pct", done ? 100 : step * 100 / EXPORT_STEPS,
                "download_url", done ? root + "files/vouchers-" + i(bt, "id") + ".pdf" : null, "file_name", done ? "Vouchers_" + s(bt, "batch_id") + ".pdf" : null,
                "file_extension", "pdf", "file_size_human", done ? "1 KB" : null, "elapsed_seconds", done ? 1 : 0);
    }

    static final int EXPORT_STEPS = 3;

    private void voucherExport() {
        srv.route("GET", "vouchers/{id}/export-workspace", r -> {
            JsonObject bt = find("voucher_batches", r.params.get("id"));
            if (bt == null) return notFound("Batch");
            int total = batchView(bt).get("total_count").getAsInt();
            int chunk = r.integer("chunk_size") == null ? 400 : Math.max(1, r.integer("chunk_size"));
            String root = srv.baseUrl().replace(BackendServer.PREFIX, "/");
            JsonArray chunks = new JsonArray();
            for (int off = 0, part = 1; off < total; off += chunk, part++) chunks.add(obj("index", part - 1, "part", part, "offset", off,
                    "limit", Math.min(chunk, total - off), "label", (off + 1) + "-" + Math.min(total, off + chunk),
                    "download_url", root + "files/vouchers-" + i(bt, "id") + "-part" + part + ".pdf"));
            boolean ready = b(bt, "export_ready");
            JsonObject state = exportState(bt, ready ? "completed" : bt.has("export_step") ? "processing" : "idle");
            return obj("batch_id_num", i(bt, "id"), "batch_code", s(bt, "batch_id"), "batch_name", s(batchView(bt), "name"),
                    "selected_template_id", r.integer("template_id") == null ? 1 : r.integer("template_id"),
                    "templates", t("voucher_templates").deepCopy(), "total_vouchers", total, "grid_x", 3, "grid_y", 8, "cards_per_page", 24,
                    "page_size", "A4", "orientation", "portrait", "recommended_max", 400, "recommended_slice_size", 400,
                    "estimated_slices", Math.max(1, chunks.size()), "direct_threshold", 250,
                    "direct_download_url", root + "files/vouchers-" + i(bt, "id") + ".pdf",
                    "existing_file", ready ? obj("file_name", s(state, "file_name"), "file_extension", "pdf", "file_size_human", "1 KB",
                            "download_url", s(state, "download_url")) : null, "full_export_state", state, "chunks", chunks);
        });
        srv.route("GET", "vouchers/{id}/export", r -> {
            JsonObject bt = find("voucher_batches", r.params.get("id"));
            if (bt == null) return notFound("Batch");
            String root = srv.baseUrl().replace(BackendServer.PREFIX, "/");
            return obj("url", root + "files/vouchers-" + i(bt, "id") + (r.integer("part") == null ? "" : "-part" + r.integer("part")) + ".pdf");
        });
        srv.route("POST", "vouchers/{id}/export/full", r -> {
            JsonObject bt = find("voucher_batches", r.params.get("id"));
            if (bt == null) return notFound("Batch");
            bt.remove("export_ready");
            bt.addProperty("export_step", 0);
            return exportState(bt, "processing");
        });
        // Each status request advances a running export by one step; the last step leaves the ready file.
        srv.route("GET", "vouchers/{id}/export/status", r -> {
            JsonObject bt = find("voucher_batches", r.params.get("id"));
            if (bt == null) return notFound("Batch");
            if (bt.has("export_step")) {
                int step = i(bt, "export_step") + 1;
                if (step < EXPORT_STEPS) bt.addProperty("export_step", step);
                else { bt.remove("export_step"); bt.addProperty("export_ready", true); }
            }
            return exportState(bt, b(bt, "export_ready") ? "completed" : bt.has("export_step") ? "processing" : "idle");
        });
        srv.route("POST", "vouchers/{id}/export/cancel", r -> {
            JsonObject bt = find("voucher_batches", r.params.get("id"));
            if (bt == null) return notFound("Batch");
            bt.remove("export_ready");
            bt.remove("export_step");
            return exportState(bt, "idle");
        });
        srv.route("DELETE", "vouchers/{id}/export/file", r -> {
            JsonObject bt = find("voucher_batches", r.params.get("id"));
            if (bt == null) return notFound("Batch");
            bt.remove("export_ready");
            return ok("File deleted");
        });
    }

    // ---- (f) admins, NAS, network devices, reports, tickets, settings, profile -------------

    private void others() {
        srv.route("GET", "admins", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject u : rows(t("users"))) {
                String q = r.str("search");
                if (q != null && !q.isBlank() && !(contains(s(u, "name"), q) || contains(s(u, "username"), q))) continue;
                JsonObject p = adminProfile(u);
                JsonArray debts = new JsonArray();
                for (JsonObject dbt : rows(t("admin_debts"))) if (i(u, "id").equals(i(dbt, "admin_id"))) debts.add(dbt.deepCopy());
                p.add("active_debts", debts);
                list.add(p);
            }
            return obj("data", list, "total", list.size(), "current_page", 1);
        });
        srv.route("POST", "admins/transaction", r -> {
            JsonObject u = find("users", r.integer("target_admin_id") != null ? r.integer("target_admin_id") : r.integer("admin_id"));
            Double amount = r.dbl("amount");
            if (u == null) return validation("target_admin_id", "Choose an admin.");
            if (amount == null || amount == 0) return validation("amount", "Enter an amount.");
            if (amount < 0 && d(u, "balance") + amount < -0.001) return validation("amount", "The admin's balance is too low for this withdrawal.");
            String mode = r.str("transaction_type", "cash");
            u.addProperty("balance", round2(d(u, "balance") + amount));
            t("admin_transactions").add(obj("id", srv.nextId("admin_transactions"), "admin_id", i(u, "id"), "amount", amount,
                    "type", amount < 0 ? "withdraw" : mode, "description", r.str("notes"), "created_at", now()));
            if (amount > 0 && ("deferred".equals(mode) || "partial".equals(mode))) {
                double paidPart = "partial".equals(mode) && r.dbl("paid_part_amount") != null ? r.dbl("paid_part_amount") : 0;
                if (amount - paidPart > 0) t("admin_debts").add(obj("id", srv.nextId("admin_debts"), "admin_id", i(u, "id"), "type", "recharge",
                        "total_amount", amount, "remaining_amount", round2(amount - paidPart), "description", r.str("notes"),
                        "date_formatted", now().substring(0, 10)));
            }
            return ok("Done");
        });
        srv.route("POST", "admins/pay-debts", r -> {
            JsonObject u = find("users", r.integer("target_admin_id"));
            Double amount = r.dbl("amount");
            if (u == null) return validation("target_admin_id", "Choose an admin.");
            if (amount == null || amount <= 0) return validation("amount", "The amount must be greater than zero.");
            double left = amount;
            for (JsonObject dbt : rows(t("admin_debts"))) {
                if (!i(u, "id").equals(i(dbt, "admin_id")) || left <= 0) continue;
                double pay = Math.min(left, d(dbt, "remaining_amount"));
                dbt.addProperty("remaining_amount", round2(d(dbt, "remaining_amount") - pay));
                left -= pay;
                if (d(dbt, "remaining_amount") <= 0.001) t("admin_debts").remove(dbt);
            }
            return ok("Debts paid: " + round2(amount - left));
        });
        srv.route("POST", "admins/recharge-request", r -> {
            Double amount = r.dbl("amount");
            if (amount == null || amount <= 0) return validation("amount", "The amount must be greater than zero.");
            t("admin_recharge_requests").add(obj("id", srv.nextId("admin_recharge_requests"), "admin_id", i(r.user, "id"), "amount", amount,
                    "notes", r.str("notes"), "status", "pending", "created_at", now()));
            return ok("Request sent");
        });
        srv.route("POST", "admins", r -> {
            String username = r.str("username", "").trim();
            if (username.isEmpty() || r.str("name", "").isBlank()) return validation("username", "Name and username are required.");
            if (r.str("password_confirmation") != null && !r.str("password_confirmation").equals(r.str("password")))
                return validation("password", "The password confirmation does not match.");
            for (JsonObject u : rows(t("users"))) if (username.equalsIgnoreCase(s(u, "username"))) return validation("username", "The username has already been taken.");
            JsonArray perms = r.json.has("permissions") && r.json.get("permissions").isJsonArray() ? r.json.getAsJsonArray("permissions") : new JsonArray();
            JsonArray roles = new JsonArray();
            roles.add(r.str("role", "Agent" + (r.str("role_id") == null ? "" : " #" + r.str("role_id"))));
            t("users").add(obj("id", srv.nextId("users"), "name", r.str("name"), "username", username, "password", r.str("password", "secret"),
                    "phone", r.str("phone", ""), "email", r.str("email", ""), "balance", 0.0, "credit_limit", r.dbl("credit_limit") == null ? 0.0 : r.dbl("credit_limit"),
                    "role_names", roles, "all_permissions", perms, "is_active", true));
            return ok("Admin created");
        });
        srv.route("GET", "admins/{id}", r -> {
            JsonObject u = find("users", r.params.get("id"));
            if (u == null) return notFound("Admin");
            int total = 0, active = 0;
            for (JsonObject s : rows(t("subscribers"))) if (i(u, "id").equals(i(s, "admin_id"))) {
                total++;
                if (matchesStatus(s, "active")) active++;
            }
            JsonArray tx = new JsonArray();
            for (JsonObject x : rows(t("admin_transactions"))) if (i(u, "id").equals(i(x, "admin_id"))) tx.add(x.deepCopy());
            JsonArray debts = new JsonArray();
            for (JsonObject dbt : rows(t("admin_debts"))) if (i(u, "id").equals(i(dbt, "admin_id"))) debts.add(dbt.deepCopy());
            JsonObject profile = adminProfile(u);
            profile.add("active_debts", debts);
            return obj("admin", profile, "balance", d(u, "balance"), "total_debt", profile.get("total_debt"), "active_debts", debts,
                    "transactions", tx, "subscriber_stats", obj("total", total, "active", active, "inactive", total - active),
                    "monthly_income", 0.0, "currency", currency());
        });
        srv.route("POST", "admins/{id}/toggle-status", r -> {
            JsonObject u = find("users", r.params.get("id"));
            if (u == null) return notFound("Admin");
            if (isSuper(u)) return validation("id", "The super admin cannot be disabled.");
            return flag(u, "is_active", "Admin enabled", "Admin disabled");
        });
        srv.route("GET", "nas", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject n : rows(t("nas"))) {
                JsonObject o = n.deepCopy();
                JsonArray subs = new JsonArray();
                for (JsonObject s : rows(t("subscribers"))) if (i(n, "id").equals(i(s, "nas_id")) && b(s, "online_status"))
                    subs.add(obj("id", i(s, "id"), "name", s(s, "name"), "username", s(s, "username")));
                o.addProperty("nasname", s(n, "ip_address"));
                o.addProperty("shortname", s(n, "name"));
                o.addProperty("status", "online".equals(s(n, "status")) ? "up" : "down");
                o.addProperty("is_online", "online".equals(s(n, "status")));
                o.addProperty("active_users_count", subs.size());
                o.addProperty("online_users_count", subs.size());
                o.add("subscribers", subs);
                // The MikroTik lines that point this NAS at the server's RADIUS.
                o.addProperty("script_cmd", "/radius add service=ppp,hotspot address=127.0.0.1 secret=nas-" + i(n, "id")
                        + " comment=\"" + s(n, "name") + "\"\n/radius incoming set accept=yes\n/ppp aaa set use-radius=yes");
                list.add(o);
            }
            return list;
        });
        srv.route("POST", "nas/{id}/close-sessions", r -> {
            JsonObject n = find("nas", r.params.get("id"));
            if (n == null) return notFound("NAS");
            int closed = 0;
            for (JsonObject s : rows(t("subscribers"))) if (i(n, "id").equals(i(s, "nas_id")) && b(s, "online_status")) {
                s.addProperty("online_status", false);
                closed++;
            }
            JsonObject out = ok(closed + " session(s) closed");
            out.addProperty("closed", closed);
            return out;
        });
        networkDevices();
        // "My" report: a limited admin counts the money of his own invoices and expenses, a super admin all of it (as the subscribers).
        srv.route("GET", "reports/my-financial", r -> {
            String from = r.str("start_date"), to = r.str("end_date");
            double paid = 0, deferred = 0, expenses = 0;
            int paidCount = 0, deferredCount = 0, expenseCount = 0;
            java.util.TreeMap<String, double[]> daily = new java.util.TreeMap<>();
            for (JsonObject inv : rows(t("invoices"))) {
                String day = s(inv, "created_at").substring(0, 10);
                if (!inRange(day, from, to) || "reversed".equals(s(inv, "status")) || !sees(r.user, inv)) continue;
                if (d(inv, "paid_amount") > 0) {
                    paid += d(inv, "paid_amount");
                    paidCount++;
                    double[] cell = daily.computeIfAbsent(day, k -> new double[2]);
                    cell[0] += d(inv, "paid_amount");
                    cell[1]++;
                }
                double rest = d(inv, "total_amount") - d(inv, "paid_amount");
                if (rest > 0) {
                    deferred += rest;
                    deferredCount++;
                }
            }
            for (JsonObject e : rows(t("expenses"))) {
                String day = s(e, "created_at").substring(0, 10);
                if (!inRange(day, from, to) || !sees(r.user, e)) continue;
                expenses += d(e, "amount");
                expenseCount++;
            }
            JsonArray chart = new JsonArray();
            daily.forEach((day, v) -> chart.add(obj("date", day, "total", round2(v[0]), "count", (int) v[1])));
            return obj("period", obj("start", from == null ? "" : from, "end", to == null ? "" : to), "paid_total", round2(paid),
                    "paid_subtotal", round2(paid), "paid_tax", 0.0, "paid_count", paidCount, "deferred_total", round2(deferred),
                    "deferred_count", deferredCount, "expenses_total", round2(expenses), "expenses_count", expenseCount,
                    "net_income", round2(paid - expenses), "net_income_before_tax", round2(paid - expenses),
                    "total_subscribers", visibleSubs(r.user).size(), "daily_chart", chart, "currency", currency());
        });
        srv.route("GET", "reports/top-consumers", r -> {
            // The period's usage: the daily usage of its last 7 or 30 days; "all" is the stored usage.
            String period = r.str("period", "month");
            String since = LocalDateTime.now().minusDays("week".equals(period) ? 7 : 30).format(BackendServer.DAY);
            java.util.Map<Integer, Long> used = new java.util.HashMap<>();
            List<JsonObject> subs = visibleSubs(r.user);
            for (JsonObject s : subs) {
                long total = 0;
                if ("all".equals(period)) total = l(s, "used_quota");
                else for (JsonElement e : dailyUsage(s))
                    if (s(e.getAsJsonObject(), "date").compareTo(since) > 0) total += e.getAsJsonObject().get("total_bytes").getAsLong();
                used.put(i(s, "id"), total);
            }
            subs.sort(Comparator.comparingLong((JsonObject o) -> used.get(i(o, "id"))).reversed());
            JsonArray list = new JsonArray();
            int limit = r.integer("limit") == null ? 10 : r.integer("limit");
            for (JsonObject s : subs.subList(0, Math.min(limit, subs.size()))) {
                long total = used.get(i(s, "id")), down = total * 85 / 100;
                list.add(obj("id", i(s, "id"), "name", s(s, "name"), "username", s(s, "username"), "phone", s(s, "phone"),
                        "total_bytes", total, "download_bytes", down, "upload_bytes", total - down, "total_formatted", fmtBytes(total),
                        "download_formatted", fmtBytes(down), "upload_formatted", fmtBytes(total - down)));
            }
            return obj("period", period, "consumers", list);
        });
        // No tax rules are seeded, so taxes are listed empty and reports/previews carry zero tax.
        srv.route("GET", "reports/taxes", r -> {
            int count = 0;
            double gross = 0, paid = 0;
            for (JsonObject inv : rows(t("invoices"))) {
                String day = s(inv, "created_at").substring(0, 10);
                if ((r.str("date_from") != null && day.compareTo(r.str("date_from")) < 0) || (r.str("date_to") != null && day.compareTo(r.str("date_to")) > 0)) continue;
                if ("reversed".equals(s(inv, "status")) || (r.str("status") != null && !r.str("status").equals(s(inv, "status")))) continue;
                count++;
                gross += d(inv, "total_amount");
                paid += d(inv, "paid_amount");
            }
            return obj("period", obj("date_from", r.str("date_from"), "date_to", r.str("date_to")),
                    "summary", obj("invoice_count", count, "taxed_invoice_count", 0, "gross_total", round2(gross), "subtotal_total", round2(gross),
                            "tax_total", 0.0, "collected_tax_total", 0.0, "deferred_tax_total", 0.0, "paid_gross_total", round2(paid),
                            "unpaid_gross_total", round2(gross - paid)),
                    "by_tax_rule", new JsonArray(), "currency", obj("symbol", currency(), "exchange_rate", 1.0));
        });
        srv.route("GET", "taxes", r -> {
            JsonArray taxes = new JsonArray(), auto = new JsonArray();
            for (JsonObject tx : rows(t("taxes"))) if (r.bool("include_inactive") || !tx.has("is_active") || b(tx, "is_active")) {
                taxes.add(tx.deepCopy());
                if (b(tx, "auto_apply")) auto.add(i(tx, "id"));
            }
            return obj("taxes", taxes, "auto_applied_tax_ids", auto, "currency", obj("symbol", currency(), "exchange_rate", 1.0));
        });
        srv.route("POST", "taxes/preview", r -> {
            Double amount = r.dbl("amount") != null ? r.dbl("amount") : r.dbl("subtotal");
            double a = amount == null ? 0.0 : amount;
            return obj("tax_ids", new JsonArray(), "subtotal_amount", a, "tax_amount", 0.0, "total_amount", a,
                    "applied_taxes", new JsonArray(), "currency", obj("symbol", currency(), "exchange_rate", 1.0));
        });
        srv.route("GET", "expenses", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject e : rows(t("expenses"))) {
                JsonObject creator = find("users", i(e, "admin_id"));
                data.add(obj("id", i(e, "id"), "title", s(e, "title"), "amount", d(e, "amount"), "date", s(e, "created_at").substring(0, 10),
                        "description", s(e, "description"), "category", obj("id", 1, "name", s(e, "category")),
                        "creator", creator == null ? null : userView(creator)));
            }
            return obj("current_page", 1, "data", data, "total", data.size());
        });
        srv.route("GET", "support/tickets", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject tk : rows(t("tickets"))) {
                if (r.str("status") != null && !r.str("status").isEmpty() && !r.str("status").equals(s(tk, "status"))) continue;
                if (r.str("search") != null && !r.str("search").isBlank() && !contains(s(tk, "subject"), r.str("search"))) continue;
                JsonObject o = tk.deepCopy();
                o.addProperty("ticket_number", String.format(Locale.ROOT, "#TICK-%04d", i(tk, "id")));
                JsonObject sub = find("subscribers", i(tk, "subscriber_id"));
                if (sub != null) o.add("subscriber", obj("id", i(sub, "id"), "name", s(sub, "name"), "username", s(sub, "username")));
                data.add(o);
            }
            return obj("data", data, "current_page", 1, "last_page", 1, "total", data.size());
        });
        srv.route("GET", "settings", r -> srv.db.getAsJsonObject("settings").deepCopy());
        srv.route("POST", "settings", r -> {
            JsonObject st = srv.db.getAsJsonObject("settings");
            for (String k : r.json.keySet()) st.add(k, r.json.get(k));
            JsonObject out = ok("Settings saved");
            out.add("settings", st.deepCopy());
            return out;
        });
        srv.route("POST", "profile", r -> {
            String name = r.str("name", "").trim();
            if (name.isEmpty()) return validation("name", "The name field is required.");
            r.user.addProperty("name", name);
            if (r.str("phone") != null) r.user.addProperty("phone", r.str("phone"));
            if (r.str("password") != null && !r.str("password").isEmpty()) r.user.addProperty("password", r.str("password"));
            return ok("Profile updated");
        });
        srv.route("POST", "plans/{id}/subscribe", r -> find("plans", r.params.get("id")) == null ? notFound("Plan") : ok("Subscribed"));
    }

    private JsonObject deviceView(JsonObject dv) {
        JsonObject o = dv.deepCopy();
        int online = 0;
        for (JsonObject s : rows(t("subscribers"))) if (i(dv, "id").equals(i(s, "device_id")) && b(s, "online_status")) online++;
        o.addProperty("online_subscribers_count", online);
        o.addProperty("subscribers_count", online);
        o.addProperty("last_status", s(dv, "status"));
        o.addProperty("is_online", "up".equals(s(dv, "status")));
        o.add("last_latency_ms", dv.get("latency_ms"));
        o.addProperty("role_label", s(dv, "type"));
        o.remove("ping_logs");
        JsonObject parent = find("network_devices", i(dv, "parent_id"));
        if (parent != null) o.addProperty("parent_name", s(parent, "name"));
        JsonObject owner = find("users", i(dv, "admin_id"));
        if (owner != null) o.addProperty("admin_name", s(owner, "name"));
        return o;
    }

    private void networkDevices() {
        srv.route("GET", "network-devices/batch-statuses", r -> {
            JsonObject statuses = new JsonObject();
            for (JsonObject dv : rows(t("network_devices"))) statuses.add(String.valueOf(i(dv, "id")),
                    obj("status", s(dv, "status"), "latency", dv.get("latency_ms"), "loss", "up".equals(s(dv, "status")) ? 0 : 100,
                            "is_suppressed", false));
            return obj("devices", statuses, "stats", deviceStats(), "server_time", now());
        });
        srv.route("GET", "network-devices/form-data", r -> {
            JsonArray parents = new JsonArray(), admins = new JsonArray();
            for (JsonObject dv : rows(t("network_devices"))) if (!String.valueOf(i(dv, "id")).equals(r.str("exclude_id")))
                parents.add(obj("id", i(dv, "id"), "name", s(dv, "name"), "type", s(dv, "type"), "location", s(dv, "location"),
                        "latitude", dv.get("latitude"), "longitude", dv.get("longitude")));
            for (JsonObject u : rows(t("users"))) admins.add(adminProfile(u));
            JsonArray nasList = new JsonArray();
            for (JsonObject n : rows(t("nas"))) nasList.add(obj("id", i(n, "id"), "name", s(n, "name")));
            return obj("parents", parents, "admins", admins, "nas_list", nasList, "types", GsonTypes.list("transmitter", "receiver", "router", "switch"));
        });
        srv.route("POST", "network-devices/ping-all", r -> {
            for (JsonObject dv : rows(t("network_devices"))) logPing(dv);
            return ok("Pinged all devices");
        });
        srv.route("GET", "network-devices", r -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject dv : rows(t("network_devices"))) {
                if (r.str("type") != null && !r.str("type").equals(s(dv, "type"))) continue;
                if (r.str("status") != null && !r.str("status").equals(s(dv, "status"))) continue;
                if (r.str("search") != null && !r.str("search").isBlank() && !(contains(s(dv, "name"), r.str("search")) || contains(s(dv, "ip_address"), r.str("search")))) continue;
                list.add(deviceView(dv));
            }
            JsonObject out = paged(list, r.integer("page") == null ? 1 : r.integer("page"), r.integer("per_page") == null ? 200 : r.integer("per_page"));
            out.add("stats", deviceStats());
            return out;
        });
        srv.route("POST", "network-devices", r -> {
            String name = r.str("name", "").trim();
            if (name.isEmpty()) return validation("name", "The name field is required.");
            JsonObject dv = obj("id", srv.nextId("network_devices"), "name", name, "type", r.str("type", "router"), "ip_address", r.str("ip_address"),
                    "status", "up", "location", r.str("location"), "parent_id", r.integer("parent_id") == null || r.integer("parent_id") == 0 ? null : r.integer("parent_id"), "latency_ms", 5,
                    "admin_id", i(r.user, "id"), "notifications_enabled", !"false".equals(r.str("notifications_enabled")), "created_at", now());
            for (String k : new String[]{"vendor", "monitoring_method", "description", "ssh_user"}) if (r.json.has(k)) dv.add(k, r.json.get(k));
            deviceNumbers(r, dv);
            t("network_devices").add(dv);
            return obj("success", true, "message", "Device created", "device", deviceView(dv));
        });
        srv.route("GET", "network-devices/{id}", r -> {
            JsonObject dv = find("network_devices", r.params.get("id"));
            if (dv == null) return notFound("Device");
            JsonArray history = dv.has("ping_logs") ? dv.getAsJsonArray("ping_logs") : new JsonArray();
            return obj("success", true, "device", deviceView(dv), "ping_history", history);
        });
        srv.route("PUT", "network-devices/{id}", r -> {
            JsonObject dv = find("network_devices", r.params.get("id"));
            if (dv == null) return notFound("Device");
            if (r.json.has("name") && r.str("name", "").trim().isEmpty()) return validation("name", "The name field is required.");
            for (String k : new String[]{"name", "type", "ip_address", "location", "parent_id", "notes", "vendor", "monitoring_method", "description", "ssh_user", "notifications_enabled"}) if (r.json.has(k)) dv.add(k, r.json.get(k));
            deviceNumbers(r, dv);
            if (Integer.valueOf(0).equals(r.integer("parent_id"))) dv.add("parent_id", null);
            return obj("success", true, "message", "Device saved", "device", deviceView(dv));
        });
        srv.route("DELETE", "network-devices/{id}", r -> {
            JsonObject dv = find("network_devices", r.params.get("id"));
            if (dv == null) return notFound("Device");
            for (JsonObject child : rows(t("network_devices"))) if (i(dv, "id").equals(i(child, "parent_id"))) child.add("parent_id", null);
            t("network_devices").remove(dv);
            return ok("Device deleted");
        });
        srv.route("POST", "network-devices/{id}/ping", r -> {
            JsonObject dv = find("network_devices", r.params.get("id"));
            if (dv == null) return notFound("Device");
            JsonObject rec = logPing(dv);
            JsonObject out = ok("up".equals(s(dv, "status")) ? "Device answered" : "No answer");
            out.add("result", rec);
            out.addProperty("status", s(dv, "status"));
            out.addProperty("ping_status", s(dv, "status"));
            out.add("latency_ms", dv.get("latency_ms"));
            out.add("latency", rec.get("latency_ms"));
            out.addProperty("loss", "up".equals(s(dv, "status")) ? 0 : 100);
            return out;
        });
        srv.route("POST", "network-devices/{id}/reboot", r -> find("network_devices", r.params.get("id")) == null ? notFound("Device") : ok("Reboot command sent"));
        srv.route("GET", "network-devices/{id}/ping-logs", r -> {
            JsonObject dv = find("network_devices", r.params.get("id"));
            if (dv == null) return notFound("Device");
            return obj("success", true, "data", dv.has("ping_logs") ? dv.getAsJsonArray("ping_logs") : new JsonArray());
        });
        srv.route("GET", "network-devices/{id}/online-subscribers", r -> {
            JsonObject dv = find("network_devices", r.params.get("id"));
            if (dv == null) return notFound("Device");
            JsonArray list = new JsonArray();
            for (JsonObject s : rows(t("subscribers"))) if (i(dv, "id").equals(i(s, "device_id")) && b(s, "online_status"))
                list.add(obj("id", i(s, "id"), "name", s(s, "name"), "username", s(s, "username"), "ip_address", "100.64.0." + (10 + i(s, "id"))));
            return obj("success", true, "subscribers", list, "online_users_count", list.size());
        });
        srv.route("GET", "network-devices/{id}/notification-settings", r -> {
            JsonObject dv = find("network_devices", r.params.get("id"));
            if (dv == null) return notFound("Device");
            JsonObject out = dv.has("notification_settings") ? dv.getAsJsonObject("notification_settings").deepCopy() : new JsonObject();
            out.addProperty("notifications_enabled", b(dv, "notifications_enabled"));
            out.addProperty("is_snoozed", dv.has("snoozed_until"));
            out.add("snooze_until", dv.get("snoozed_until"));
            if (!out.has("types_enabled")) out.add("types_enabled", GsonTypes.list("device_down", "device_up", "device_high_ping"));
            return out;
        });
        srv.route("PUT", "network-devices/{id}/notification-settings", r -> {
            JsonObject dv = find("network_devices", r.params.get("id"));
            if (dv == null) return notFound("Device");
            dv.add("notification_settings", r.json.deepCopy());
            if (r.json.has("notifications_enabled")) dv.addProperty("notifications_enabled", r.bool("notifications_enabled"));
            Integer hours = r.integer("snooze_hours");
            if (hours != null && hours > 0) dv.addProperty("snoozed_until", LocalDateTime.now().plusHours(hours).format(BackendServer.TS));
            return ok("Notification settings saved");
        });
        srv.route("POST", "network-devices/{id}/toggle-notifications", r -> {
            JsonObject dv = find("network_devices", r.params.get("id"));
            return dv == null ? notFound("Device") : flag(dv, "notifications_enabled", "Notifications on", "Notifications off");
        });
        srv.route("POST", "network-devices/{id}/clear-snooze", r -> {
            JsonObject dv = find("network_devices", r.params.get("id"));
            if (dv == null) return notFound("Device");
            dv.remove("snoozed_until");
            return ok("Snooze cleared");
        });
        srv.route("POST", "network-devices/{id}/change-owner", r -> {
            JsonObject dv = find("network_devices", r.params.get("id"));
            if (dv == null) return notFound("Device");
            Integer adminId = r.integer("new_admin_id") != null ? r.integer("new_admin_id") : r.integer("admin_id");
            if (find("users", adminId) == null) return validation("new_admin_id", "Choose an admin.");
            dv.addProperty("admin_id", adminId);
            return ok("Owner changed");
        });
        srv.route("POST", "network-devices/{id}/tunnel", r -> {
            JsonObject dv = find("network_devices", r.params.get("id"));
            if (dv == null) return notFound("Device");
            if (!"up".equals(s(dv, "status"))) return BackendServer.error(422, "The device is offline.");
            int port = 20000 + i(dv, "id");
            dv.addProperty("tunnel_port", port);
            return obj("success", true, "url", "http://127.0.0.1:" + port + "/", "port", port, "expires_in", 3600);
        });
    }

    /** The numbers of a device form, stored as numbers (the app sends the coordinates and NAS id as text). */
    private static void deviceNumbers(Req r, JsonObject dv) {
        for (String k : new String[]{"latitude", "longitude"}) if (r.dbl(k) != null) dv.addProperty(k, r.dbl(k));
        for (String k : new String[]{"nas_id", "ssh_port", "api_port"}) if (r.integer(k) != null) dv.addProperty(k, r.integer(k));
    }

    private JsonObject deviceStats() {
        int total = 0, up = 0, tx = 0, rx = 0;
        for (JsonObject dv : rows(t("network_devices"))) {
            total++;
            if ("up".equals(s(dv, "status"))) up++;
            if ("transmitter".equals(s(dv, "type"))) tx++;
            if ("receiver".equals(s(dv, "type"))) rx++;
        }
        return obj("total", total, "online", up, "offline", total - up, "unstable", 0, "transmitters", tx, "receivers", rx);
    }

    private JsonObject logPing(JsonObject dv) {
        if (!dv.has("ping_logs")) dv.add("ping_logs", new JsonArray());
        boolean up = "up".equals(s(dv, "status"));
        JsonObject rec = obj("status", up ? "up" : "down", "latency_ms", up ? dv.get("latency_ms") : null, "created_at", now());
        JsonArray logs = dv.getAsJsonArray("ping_logs");
        logs.add(rec);
        while (logs.size() > 50) logs.remove(0);
        return rec;
    }

    /** Tiny JSON list helper. */
    private static final class GsonTypes {
        static JsonArray list(String... values) {
            JsonArray a = new JsonArray();
            for (String v : values) a.add(v);
            return a;
        }
    }
}
