/*
 * Stand-in for the Pulse web service (the store back office's "Core/api/..." and "PCR/api/..." REST service), which
 * cannot be had here. It answers every path the app calls (PulseUriSpec, the login / news-setting request classes)
 * with the JSON the app's model classes read, computed from one small data set (stubs/server/data.json): companies
 * with regions and store groups, stores, users with rights, reporting periods, checks with items, payments, discounts
 * and tenders, item groups, news and news settings, forecourt pumps, hoses, tanks, fuel sales and device events.
 * Sign-in checks login and password; every other call needs the session id it hands out (HTTP 401 otherwise).
 * The app reaches it through its API_URL preference. Start it in-process with start(0, data) (a free port on
 * 127.0.0.1), or from a command line: java ... com.norsarel.pulse.web.stub.PulseServiceStub PORT [DATA_FILE].
 */
package com.norsarel.pulse.web.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

public final class PulseServiceStub {

    static final ObjectMapper JSON = new ObjectMapper();
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final String[] ITEM_TYPES = {"Regular", "Fuel", "Carwash", "Fee", "Lottery", "Lotto", "MoneyOrder",
            "PrepaidCard", "GiftCard", "BottleDeposit", "FuelPrepay", "LotteryWinner", "LottoWinner", "Unidentified",
            "DepartmentSale"};
    static final String[] CHECK_TYPES = {"Normal", "Voided", "Refunded", "NoSale"};
    static final String[] METRICS = {"", "ItemVoid", "PriceOverride", "PennySale", "OfflineApprovals", "PricePromotion"};
    static final String[] TENDERS = {"Generic", "Cash", "Credit", "Debit", "GiftCard", "Check", "ACH", "EBT",
            "FoodStamps", "MoneyOrder", "Fleet", "Prepaid", "SmartCard", "HouseAccount", "DriveOff", "PumpTest",
            "GiftCertificate", "Coupon", "ManualImprint"};
    /** Result codes of com.norsarel.pulse.web.ResultCode */
    static final int SUCCESS = 0, GENERIC_ERROR = 1, ACCOUNT_LOCKED = 1001, PASSWORD_CHANGE_REQUIRED = 1002;
    /** Terminal role, device types and event types of pcr.pulse.forecourt.model.Forecourt */
    static final int PUMP = 100000, ICR = 100001, CARWASH = 100003, SWIPE_ERROR = 4, OFFLINE = 2;

    /** One signed-in user; passwordChangeOnly until a required password change is done */
    static final class Session {
        final ObjectNode user;
        boolean passwordChangeOnly;
        String company;
        Integer storeGroup;

        Session(ObjectNode user) {
            this.user = user;
            this.storeGroup = user.has("storeGroup") ? user.get("storeGroup").asInt() : null;
        }
    }

    /** One call: its query, body and session */
    static final class Call {
        final Map<String, String> q;
        final byte[] body;
        final Session s;

        Call(Map<String, String> q, byte[] body, Session s) {
            this.q = q;
            this.body = body;
            this.s = s;
        }

        String p(String name) {
            return q.get(name);
        }

        Integer i(String name) {
            try {
                return Integer.valueOf(q.get(name));
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    private final JsonNode data;
    private final HttpServer server;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Function<Call, JsonNode>> routes = new HashMap<>();
    private final ArrayNode newsSettings;

    private PulseServiceStub(int port, Path dataFile) throws IOException {
        data = JSON.readTree(dataFile.toFile());
        shift(data, ChronoUnit.DAYS.between(time(latestPeriod().get("start")).toLocalDate(), LocalDate.now()));
        newsSettings = (ArrayNode) data.get("newsSettings");
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the service on 127.0.0.1 (port 0: a free port) with the given data set */
    public static PulseServiceStub start(int port, Path dataFile) throws IOException {
        return new PulseServiceStub(port, dataFile);
    }

    /** Dates the data from today: moves every time in it by the same number of days, so that the newest period is today */
    private static void shift(JsonNode node, long days) {
        for (Map.Entry<String, JsonNode> field : (Iterable<Map.Entry<String, JsonNode>>) node::fields) {
            if (field.getValue().isTextual() && field.getValue().asText().matches("\\d{4}-\\d\\d-\\d\\dT.*")) {
                ((ObjectNode) node).put(field.getKey(), TS.format(time(field.getValue()).plusDays(days)));
            }
        }
        node.forEach(child -> shift(child, days));
    }

    public static void main(String[] args) throws IOException {
        PulseServiceStub stub = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json"));
        System.out.println("Pulse service stand-in on " + stub.getUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to put in the app's API_URL preference */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ==== HTTP ====

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonNode out;
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            Function<Call, JsonNode> route = routes.get(ex.getRequestMethod() + " " + path);
            Session s = q.get("session") == null ? null : sessions.get(q.get("session"));
            boolean open = path.equals("Core/api/Login/LoginV2") || path.equals("Core/api/Login/Login")
                    || path.equals("Core/api/Login/ResetPassword");
            if (route == null) {
                status = 404;
                out = error("No such resource: " + ex.getRequestMethod() + " " + path);
            } else if (!open && (s == null || (s.passwordChangeOnly && !path.equals("Core/api/Login/ChangePassword")))) {
                status = 401;
                out = error("Session unknown or expired");
            } else {
                out = route.apply(new Call(q, body, s));
                if (out == null) {
                    status = 404;
                    out = error("Not found");
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            out = error(String.valueOf(e));
        }
        byte[] bytes = JSON.writeValueAsBytes(out);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
                q.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static ObjectNode error(String message) {
        return obj("Message", message);
    }

    /** An object from name, value pairs */
    static ObjectNode obj(Object... kv) {
        ObjectNode o = JSON.createObjectNode();
        for (int i = 0; i < kv.length; i += 2) {
            o.set((String) kv[i], JSON.valueToTree(kv[i + 1]));
        }
        return o;
    }

    static ArrayNode arr() {
        return JSON.createArrayNode();
    }

    private void routes() {
        String login = "POST Core/api/Login/", rt = "GET Core/api/RealTime/", fc = "GET PCR/api/Forecourt/";
        routes.put(login + "LoginV2", this::login);
        routes.put(login + "Login", this::login);
        routes.put(login + "SelectCompanyV2", this::selectCompany);
        routes.put(login + "SelectCompany", this::selectCompany);
        routes.put(login + "SelectRegionV2", this::selectRegion);
        routes.put(login + "SelectRegion", this::selectRegion);
        routes.put(login + "ResetPassword", this::resetPassword);
        routes.put(login + "ChangePassword", this::changePassword);
        routes.put("GET Core/api/User/NewsSettingV2", this::newsSettings);
        routes.put("PUT Core/api/User/NewsSetting", this::putNewsSetting);
        routes.put("GET Core/api/News/ExecutiveSummary", this::newsSummary);
        routes.put("GET Core/api/News/News", this::news);
        routes.put("GET Core/api/Config/ItemGroupNameV2", c -> obj("ViewportID", viewport(c), "itemGroups", itemGroups()));
        routes.put("GET Core/api/Config/ItemGroupName", c -> obj("ViewportID", viewport(c), "itemGroups", itemGroups()));
        routes.put("GET Core/api/Config/ReportingPeriodV2", this::reportingPeriods);
        routes.put(rt + "ReportingPeriod", this::reportingPeriods);
        routes.put(rt + "ExecutiveSummary", this::executiveSummary);
        routes.put(rt + "StoreDetail", this::storeDetail);
        routes.put(rt + "Checks", c -> checks(c, ch -> true, null));
        routes.put(rt + "ChecksByItemType", c -> checks(c, PulseServiceStub::sale, it -> it.path("type").asInt() == c.i("itemType")));
        routes.put(rt + "ChecksByItemGroup", c -> checks(c, PulseServiceStub::sale, it -> it.path("group").asInt(-1) == c.i("itemGroupID")));
        routes.put(rt + "ChecksByMetricType", this::checksByMetric);
        routes.put(rt + "ChecksByTransactionType", c -> checks(c, ch -> ch.path("type").asInt() == c.i("transactionType"), null));
        routes.put(rt + "RefundChecks", c -> checks(c, ch -> ch.path("type").asInt() == 2, null));
        routes.put(rt + "NoSaleChecks", c -> checks(c, ch -> ch.path("type").asInt() == 3, null));
        routes.put(rt + "ChecksByTenderType", this::checksByTender);
        routes.put(rt + "Check", c -> checkDetail(c) == null ? null : checkDetail(c).get("Check"));
        routes.put(rt + "CheckV2", this::checkDetail);
        routes.put(rt + "ItemTypeReport", this::itemTypeReport);
        routes.put(rt + "TransactionTypeReport", this::transactionTypeReport);
        routes.put(rt + "ItemGroupSummary", this::itemGroupSummary);
        routes.put(rt + "ItemGroupTotals", this::itemGroupTotals);
        routes.put(fc + "ExecutiveSummary", this::forecourtSummary);
        routes.put(fc + "StoreDetail", this::forecourtStoreDetail);
        routes.put(fc + "FuelSummary", this::fuelSummary);
        routes.put(fc + "FlowRateSummary", this::flowRateSummary);
        routes.put(fc + "FuelSaleDetail", this::fuelSaleDetail);
        routes.put(fc + "DeviceStatusDetail", this::deviceStatusDetail);
        routes.put(fc + "DeviceEventDetail", this::deviceEventDetail);
        routes.put(fc + "DeviceEventSummary", this::deviceEventSummary);
        routes.put(fc + "CustomerTransactionEventSummary", this::customerTransactionSummary);
        routes.put(fc + "CustomerTransactionEventDetail", this::customerTransactionDetail);
    }

    // ==== Sign-in ====

    private ObjectNode user(String login) {
        for (JsonNode u : data.get("users")) {
            if (u.get("login").asText().equalsIgnoreCase(login)) {
                return (ObjectNode) u;
            }
        }
        return null;
    }

    private JsonNode login(Call c) {
        JsonNode cred = readBody(c);
        ObjectNode u = user(cred.path("Login").asText());
        if (u == null || !u.get("password").asText().equals(cred.path("Password").asText())) {
            return obj("ResultCode", GENERIC_ERROR, "Companies", arr());
        }
        if (u.path("locked").asBoolean()) {
            return obj("ResultCode", ACCOUNT_LOCKED, "Companies", arr());
        }
        String id = UUID.randomUUID().toString();
        Session s = new Session(u);
        sessions.put(id, s);
        if (u.path("mustChangePassword").asBoolean()) {
            s.passwordChangeOnly = true;
            return obj("ResultCode", PASSWORD_CHANGE_REQUIRED, "SessionID", id, "Companies", arr());
        }
        ObjectNode result = userData(s, id);
        for (JsonNode cid : u.has("companies") ? u.get("companies") : arr().add(data.get("company").get("id"))) {
            JsonNode company = company(cid.asText()).get("company");
            ((ArrayNode) result.get("Companies")).add(obj("ID", company.get("id").asText(), "Name", company.get("name").asText()));
        }
        return result;
    }

    private String sessionId(Session s) {
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            if (e.getValue() == s) {
                return e.getKey();
            }
        }
        return null;
    }

    private ObjectNode userData(Session s, String sessionId) {
        ObjectNode u = s.user;
        return obj("ResultCode", SUCCESS, "SessionID", sessionId, "UserID", u.get("userId").asText(),
                "IsAdmin", u.path("admin").asBoolean(), "ViewPortID", u.path("viewport").asInt(), "Companies", arr());
    }

    private JsonNode selectCompany(Call c) {
        if (company(c.p("companyID")) == null) {
            return obj("ResultCode", GENERIC_ERROR, "Companies", arr());
        }
        c.s.company = c.p("companyID");
        return companyData(c.s);
    }

    private JsonNode selectRegion(Call c) {
        Integer id = c.i("storeGroupID");
        JsonNode group = id == null ? null : find(company(c.s).get("storeGroups"), "id", id);
        Integer fixed = c.s.user.has("storeGroup") ? c.s.user.get("storeGroup").asInt() : null;
        if (group == null || (fixed != null && !fixed.equals(id))) {
            return obj("ResultCode", GENERIC_ERROR, "Companies", arr());
        }
        c.s.company = company(c.s).get("company").get("id").asText();
        c.s.storeGroup = id;
        return companyData(c.s);
    }

    /** The user's data for the chosen company and region: company info with the stores in sight, and the region tree */
    private ObjectNode companyData(Session s) {
        JsonNode set = company(s), company = set.get("company");
        ObjectNode result = userData(s, sessionId(s));
        List<Integer> visible = new ArrayList<>();
        ArrayNode stores = arr(), groups = arr(), apps = arr(), rights = arr(), periods = arr();
        for (JsonNode st : visibleStores(s)) {
            visible.add(st.get("id").asInt());
            stores.add(obj("StoreID", st.get("id").asInt(), "Name", st.get("name").asText(),
                    "CMCIdentifier", st.get("cmc").asText(), "CountryCode", st.get("country").asText()));
        }
        for (JsonNode g : set.get("storeGroups")) {
            ArrayNode ids = arr();
            g.get("stores").forEach(id -> { if (visible.contains(id.asInt())) ids.add(id.asInt()); });
            if (ids.size() > 0) {
                groups.add(obj("StoreGroupID", g.get("id").asInt(), "Name", g.get("name").asText(),
                        "Type", g.get("type").asInt(), "Stores", ids));
            }
        }
        for (JsonNode a : data.get("apps")) {
            if (contains(s.user.get("apps"), a.get("id").asInt())) {
                apps.add(obj("ID", a.get("id").asInt(), "Name", a.get("name").asText()));
            }
        }
        for (JsonNode r : data.get("rights")) {
            if (contains(s.user.get("rights"), r.get("id").asInt())) {
                rights.add(obj("ID", r.get("id").asInt(), "Name", r.get("name").asText()));
            }
        }
        for (JsonNode p : data.get("reportingPeriods")) {
            periods.add(period(p));
        }
        result.set("CompanyInfo", obj("CompanyID", company.get("id").asText(), "Locale", company.get("locale").asText(),
                "CountrySettings", company.get("countrySettings"), "Apps", apps, "Rights", rights, "Stores", stores,
                "StoreGroups", groups, "TransactionReportingPeriods", periods));
        ArrayNode regions = arr();
        for (JsonNode g : groups) {
            if (g.get("Type").asInt() == 2) {
                ArrayNode children = arr();
                g.get("Stores").forEach(id -> children.add(obj("StoreID", id.asInt(), "Name", find(set.get("stores"), "id", id.asInt()).get("name").asText())));
                regions.add(obj("RegionID", g.get("StoreGroupID").asInt(), "Name", g.get("Name").asText(), "CanLogin", true,
                        "TotalStoreCount", children.size(), "ChildRegions", arr(), "ChildStores", children));
            }
        }
        result.set("RegionStoreTree", obj("RegionDetails", obj("RegionID", 0, "Name", company.get("name").asText(),
                "CanLogin", !s.user.has("storeGroup"), "TotalStoreCount", visible.size(), "ChildRegions", regions,
                "ChildStores", arr())));
        return result;
    }

    private JsonNode resetPassword(Call c) {
        ObjectNode u = user(String.valueOf(c.p("login")));
        if (u == null) {
            return obj("ResultCode", GENERIC_ERROR);
        }
        // The new password goes to the user by mail in the real service; here it is printed.
        String temporary = UUID.randomUUID().toString().substring(0, 8);
        u.put("password", temporary);
        u.put("mustChangePassword", true);
        System.out.println("Pulse service stand-in: temporary password for " + u.get("login").asText() + ": " + temporary);
        return obj("ResultCode", SUCCESS);
    }

    private JsonNode changePassword(Call c) {
        JsonNode body = readBody(c);
        ObjectNode u = c.s.user;
        String newPassword = body.path("NewPassword").asText();
        if (!u.get("password").asText().equals(body.path("OldPassword").asText()) || newPassword.isEmpty()) {
            return obj("ResultCode", GENERIC_ERROR);
        }
        u.put("password", newPassword);
        u.put("mustChangePassword", false);
        c.s.passwordChangeOnly = false;
        return obj("ResultCode", SUCCESS);
    }

    private static JsonNode readBody(Call c) {
        try {
            return c.body.length == 0 ? JSON.createObjectNode() : JSON.readTree(c.body);
        } catch (IOException e) {
            throw new IllegalArgumentException("Body is no JSON", e);
        }
    }

    // ==== Data set ====

    static JsonNode find(JsonNode list, String key, int value) {
        for (JsonNode n : list) {
            if (n.path(key).asInt(Integer.MIN_VALUE) == value) {
                return n;
            }
        }
        return null;
    }

    static boolean contains(JsonNode list, int value) {
        for (JsonNode n : list) {
            if (n.asInt() == value) {
                return true;
            }
        }
        return false;
    }

    /** The company of the given id with its stores and store groups: the data set for its own company, else one of its "companies" */
    private JsonNode company(String id) {
        if (data.get("company").get("id").asText().equals(id)) {
            return data;
        }
        for (JsonNode other : data.path("companies")) {
            if (other.get("company").get("id").asText().equals(id)) {
                return other;
            }
        }
        return null;
    }

    /** The company the session has chosen (the data set's own before a choice) */
    private JsonNode company(Session s) {
        JsonNode set = company(s.company);
        return set == null ? data : set;
    }

    private List<JsonNode> visibleStores(Session s) {
        List<JsonNode> list = new ArrayList<>();
        JsonNode group = s.storeGroup == null ? null : find(company(s).get("storeGroups"), "id", s.storeGroup);
        for (JsonNode st : company(s).get("stores")) {
            if (group == null || contains(group.get("stores"), st.get("id").asInt())) {
                list.add(st);
            }
        }
        return list;
    }

    /** The store the call names by storeID, if the session may see it */
    private JsonNode store(Call c) {
        Integer id = c.i("storeID");
        for (JsonNode st : visibleStores(c.s)) {
            if (id != null && st.get("id").asInt() == id) {
                return st;
            }
        }
        return null;
    }

    private int viewport(Call c) {
        return c.s.user.path("viewport").asInt();
    }

    private ArrayNode itemGroups() {
        ArrayNode list = arr();
        data.get("itemGroups").forEach(g -> list.add(obj("ID", g.get("id").asInt(), "Name", g.get("name").asText())));
        return list;
    }

    static ObjectNode period(JsonNode p) {
        return obj("ReportingPeriodID", p.get("id").asInt(), "StartTime", p.get("start").asText(), "EndTime", p.get("end").asText());
    }

    /** The reporting period the call asks for (reportingPeriod), else the latest one; null for an unknown id */
    private JsonNode period(Call c) {
        String asked = c.p("reportingPeriod");
        Integer id = c.i("reportingPeriod");
        if (asked == null || asked.isEmpty() || asked.equals("null") || asked.equals("0")) {
            return latestPeriod();
        }
        return id == null ? null : find(data.get("reportingPeriods"), "id", id);
    }

    private JsonNode latestPeriod() {
        JsonNode latest = null;
        for (JsonNode p : data.get("reportingPeriods")) {
            if (latest == null || time(p.get("start")).isAfter(time(latest.get("start")))) {
                latest = p;
            }
        }
        return latest;
    }

    /** The period that starts the given number of days before p, if the data set has one */
    private JsonNode periodBefore(JsonNode p, int days) {
        LocalDateTime start = time(p.get("start")).minusDays(days);
        for (JsonNode o : data.get("reportingPeriods")) {
            if (time(o.get("start")).equals(start)) {
                return o;
            }
        }
        return null;
    }

    static LocalDateTime time(JsonNode n) {
        return time(n.asText());
    }

    /** Reads yyyy-MM-dd'T'HH:mm:ss with or without a fraction of a second */
    static LocalDateTime time(String s) {
        int dot = s.indexOf('.');
        return LocalDateTime.parse(dot < 0 ? s : s.substring(0, dot), TS);
    }

    /** When a record counts: a check at its close (the ReportingTime the app files it under), any other at its time */
    static LocalDateTime reported(JsonNode record) {
        return time(record.has("close") ? record.get("close") : record.get("time"));
    }

    static boolean within(JsonNode record, JsonNode period) {
        LocalDateTime t = reported(record);
        return !t.isBefore(time(period.get("start"))) && t.isBefore(time(period.get("end")));
    }

    /** Records of a list (checks, fuelSales, ...) for a store in a period, and within startTime / endTime if asked */
    private List<JsonNode> records(String list, int store, JsonNode period, Call c) {
        List<JsonNode> result = new ArrayList<>();
        String from = c == null ? null : c.p("startTime"), to = c == null ? null : c.p("endTime");
        for (JsonNode r : data.get(list)) {
            if (r.get("store").asInt() == store && (period == null || within(r, period))
                    && (from == null || !reported(r).isBefore(time(from)))
                    && (to == null || reported(r).isBefore(time(to)))) {
                result.add(r);
            }
        }
        return result;
    }

    /**
     * The store time: the end of the period. The data set's days are served whole, today's too, so that what the
     * screens show does not hang on the time of day (records later than now would otherwise lie past the store's time)
     */
    static String storeTime(JsonNode period) {
        return TS.format(time(period.get("end")).minusSeconds(1));
    }

    // ==== Check arithmetic ====

    static double r2(double v) {
        return Math.round(v * 1000) / 1000.0;
    }

    /** What an item sells for: quantity times price less override, promotion and item discount */
    static double amount(JsonNode item) {
        return item.path("qty").asDouble() * item.path("price").asDouble() - item.path("override").asDouble()
                - item.path("promo").asDouble() - item.path("discount").asDouble();
    }

    static double subTotal(JsonNode check) {
        double total = 0;
        for (JsonNode it : check.get("items")) {
            if (!it.path("void").asBoolean()) {
                total += amount(it);
            }
        }
        for (JsonNode d : check.path("discounts")) {
            total -= d.path("amount").asDouble();
        }
        return r2(total);
    }

    static double total(JsonNode check) {
        return r2(subTotal(check) + check.path("tax").asDouble());
    }

    static boolean sale(JsonNode check) {
        return check.path("type").asInt() == 0;
    }

    /** Whether an item (or, for OfflineApprovals, a payment) counts toward a transaction metric, and by how much */
    static double metric(int metric, JsonNode item) {
        switch (metric) {
            case 1: return item.path("void").asBoolean() ? item.path("qty").asDouble() * item.path("price").asDouble() : Double.NaN;
            case 2: return item.path("override").asDouble() > 0 ? item.path("override").asDouble() : Double.NaN;
            case 3: return !item.path("void").asBoolean() && item.has("price") && item.path("price").asDouble() <= 0.01
                    ? amount(item) : Double.NaN;
            case 4: return item.path("offline").asBoolean() ? item.path("amount").asDouble() : Double.NaN;
            case 5: return item.path("promo").asDouble() > 0 ? item.path("promo").asDouble() : Double.NaN;
            default: return Double.NaN;
        }
    }

    /** Adds count and total to the row of a grouped list, made on first use */
    static void add(Map<String, ObjectNode> rows, String key, Function<String, ObjectNode> make, double count, double total) {
        ObjectNode row = rows.computeIfAbsent(key, make);
        row.put("Count", r2(row.path("Count").asDouble() + count));
        row.put("Total", r2(row.path("Total").asDouble() + total));
    }

    static ObjectNode row(int history, Object... kv) {
        ObjectNode o = obj(kv);
        o.put("HistoryType", history).put("HistoryTypeInt", history).put("Count", 0.0).put("Total", 0.0);
        return o;
    }

    /** The sales figures of a list of checks, as StoreDetail carries them, rows marked with the history type */
    static ObjectNode figures(List<JsonNode> checks, int h) {
        Map<String, ObjectNode> tenders = new TreeMap<>(), types = new TreeMap<>(), groups = new TreeMap<>(),
                transactions = new TreeMap<>(), metrics = new TreeMap<>();
        double gross = 0, net = 0, refunds = 0, voids = 0, noSales = 0, count = 0;
        for (JsonNode ch : checks) {
            int type = ch.path("type").asInt();
            double sub = subTotal(ch);
            add(transactions, type + "/" + ch.path("terminal").asInt(), k -> row(h, "ID", type, "Name", CHECK_TYPES[type],
                    "TerminalID", ch.path("terminal").asInt()), 1, type == 3 ? 0 : sub);
            if (type == 1) voids += sub;
            if (type == 2) refunds += sub;
            if (type == 3) noSales++;
            if (!sale(ch)) continue;
            count++;
            net += sub;
            for (JsonNode it : ch.get("items")) {
                for (int m = 1; m < METRICS.length; m++) {
                    double v = metric(m, it);
                    final int metric = m;
                    if (!Double.isNaN(v)) add(metrics, String.valueOf(m), k -> row(h, "ID", metric, "Name", METRICS[metric]), 1, v);
                }
                if (it.path("void").asBoolean()) {
                    voids += metric(1, it);
                    continue;
                }
                gross += it.path("qty").asDouble() * it.path("price").asDouble();
                int it2 = it.path("type").asInt();
                add(types, String.format("%03d", it2), k -> row(h, "ID", it2, "Name", ITEM_TYPES[it2]), it.path("qty").asDouble(), amount(it));
                if (it.has("group")) {
                    int g = it.get("group").asInt();
                    add(groups, String.format("%03d", g), k -> row(h, "ID", g), it.path("qty").asDouble(), amount(it));
                }
            }
            for (JsonNode pay : ch.path("payments")) {
                String tender = pay.get("tender").asText();
                add(tenders, tender, k -> row(h, "Name", tender), 1, pay.path("amount").asDouble());
                double v = metric(4, pay);
                if (!Double.isNaN(v)) add(metrics, "4", k -> row(h, "ID", 4, "Name", METRICS[4]), 1, v);
            }
        }
        ObjectNode f = obj("HistoryType", h, "GrossSales", r2(gross), "NetSales", r2(net - refunds), "RefundTotals", r2(refunds),
                "VoidTotals", r2(voids), "NoSaleCount", noSales, "TotalCount", count,
                "PriceOverrideTotals", metrics.containsKey("2") ? metrics.get("2").get("Total").asDouble() : 0.0,
                "PriceOverrideCount", metrics.containsKey("2") ? metrics.get("2").get("Count").asDouble() : 0.0);
        f.set("TenderTotals", JSON.valueToTree(tenders.values()));
        f.set("ItemTypeTotals", JSON.valueToTree(types.values()));
        f.set("ItemGroupTotals", JSON.valueToTree(groups.values()));
        f.set("TransactionTypeTotals", JSON.valueToTree(transactions.values()));
        f.set("TransactionMetricTotals", JSON.valueToTree(metrics.values()));
        return f;
    }

    /**
     * Current figures, those of the same day a week before (Hist7) where the data set has that period, and the
     * average of that weekday over the four weeks before (AvgFourWeeks)
     */
    private List<ObjectNode> histories(int store, JsonNode period) {
        List<ObjectNode> list = new ArrayList<>();
        list.add(figures(records("checks", store, period, null), 0));
        JsonNode week = periodBefore(period, 7);
        if (week != null) {
            list.add(figures(records("checks", store, week, null), 1));
        }
        list.add(fourWeekAverage(store, time(period.get("start")), time(period.get("end"))));
        return list;
    }

    /** The figures of the checks in the same span of time 7, 14, 21 and 28 days before, divided by four */
    private ObjectNode fourWeekAverage(int store, LocalDateTime start, LocalDateTime end) {
        List<JsonNode> checks = new ArrayList<>();
        for (int w = 1; w <= 4; w++) {
            checks.addAll(records("checks", store, obj("start", TS.format(start.minusDays(7 * w)), "end", TS.format(end.minusDays(7 * w))), null));
        }
        ObjectNode f = figures(checks, 3);
        for (String sum : new String[]{"GrossSales", "NetSales", "RefundTotals", "VoidTotals", "NoSaleCount", "TotalCount",
                "PriceOverrideTotals", "PriceOverrideCount"}) {
            f.put(sum, r2(f.get(sum).asDouble() / 4));
        }
        for (String list : new String[]{"TenderTotals", "ItemTypeTotals", "ItemGroupTotals", "TransactionTypeTotals", "TransactionMetricTotals"}) {
            for (JsonNode row : f.get(list)) {
                ((ObjectNode) row).put("Count", r2(row.get("Count").asDouble() / 4)).put("Total", r2(row.get("Total").asDouble() / 4));
            }
        }
        return f;
    }

    private void names(ObjectNode figures) {
        for (JsonNode g : figures.get("ItemGroupTotals")) {
            ((ObjectNode) g).put("Name", find(data.get("itemGroups"), "id", g.get("ID").asInt()).get("name").asText());
        }
    }

    // ==== Real time ====

    private ObjectNode site(JsonNode st, JsonNode period) {
        return obj("StoreID", st.get("id").asText(), "Name", st.get("name").asText(), "ReportingPeriodID", period.get("id").asInt(),
                "OnlineStatus", st.path("online").asBoolean() ? 1 : 0, "DateOfBusiness", period.get("start").asText(),
                "DateOfBusinessSerialized", period.get("start").asText(), "StoreTime", storeTime(period),
                "StoreTimeSerialized", storeTime(period), "Temperature", 0, "WeatherCondition", 0, "WeatherConditionByte", 0);
    }

    private JsonNode executiveSummary(Call c) {
        JsonNode period = period(c);
        if (period == null) return null;
        ArrayNode sites = arr();
        for (JsonNode st : visibleStores(c.s)) {
            ObjectNode site = site(st, period);
            ArrayNode histories = site.putArray("Histories");
            for (ObjectNode f : histories(st.get("id").asInt(), period)) {
                int h = f.get("HistoryType").asInt();
                List<JsonNode> checks = h == 3 ? List.of() : records("checks", st.get("id").asInt(), h == 0 ? period : periodBefore(period, 7), null);
                histories.add(obj("HistoryType", h, "HistoryTypeInt", h, "NetSales", f.get("NetSales").asDouble(),
                        "FirstEvent", checks.isEmpty() ? null : checks.get(0).get("time").asText(), "ItemTypeTotals", f.get("ItemTypeTotals")));
            }
            sites.add(site);
        }
        return obj("Sites", sites);
    }

    private JsonNode storeDetail(Call c) {
        JsonNode st = store(c), period = period(c);
        if (st == null || period == null) return null;
        List<ObjectNode> histories = histories(st.get("id").asInt(), period);
        ObjectNode detail = histories.get(0);
        for (ObjectNode other : histories.subList(1, histories.size())) {
            for (String list : new String[]{"TenderTotals", "ItemTypeTotals", "ItemGroupTotals", "TransactionTypeTotals", "TransactionMetricTotals"}) {
                ((ArrayNode) detail.get(list)).addAll((ArrayNode) other.get(list));
            }
        }
        names(detail);
        detail.remove("HistoryType");
        List<JsonNode> checks = records("checks", st.get("id").asInt(), period, null);
        detail.setAll(site(st, period));
        detail.put("CompanyID", company(c.s).get("company").get("id").asText());
        detail.put("ClosedCount", checks.size());
        detail.put("OpenShiftCount", 0);
        detail.put("ServerOffsetHours", 0);
        detail.put("ForecastNetSales", 0.0);
        detail.set("ItemForecastTotals", arr());
        detail.put("FirstEvent", checks.isEmpty() ? null : checks.get(0).get("time").asText());
        return detail;
    }

    /** A check list: checks of the store and period that pass the filter; with an item filter, only checks with such items */
    private JsonNode checks(Call c, Predicate<JsonNode> filter, Predicate<JsonNode> items) {
        JsonNode st = store(c), period = period(c);
        if (st == null || period == null) return null;
        ArrayNode list = arr();
        double sales = 0;
        for (JsonNode ch : records("checks", st.get("id").asInt(), period, c)) {
            if (!filter.test(ch)) continue;
            double qty = 0, total = 0;
            boolean any = items == null;
            if (items != null) {
                for (JsonNode it : ch.get("items")) {
                    if (!it.path("void").asBoolean() && items.test(it)) {
                        any = true;
                        qty += it.path("qty").asDouble();
                        total += amount(it);
                    }
                }
            } else {
                qty = 1;
                total = total(ch);
            }
            if (any) {
                list.add(checkRow(ch, period, qty, total));
                sales += total;
            }
        }
        return checkList(period, list, sales);
    }

    private ObjectNode checkList(JsonNode period, ArrayNode list, double sales) {
        return obj("ReportingPeriodID", period.get("id").asInt(), "RequestedReportingPeriodID", period.get("id").asInt(),
                "Checks", list, "Summary", obj("SalesTotal", r2(sales)));
    }

    static ObjectNode checkRow(JsonNode ch, JsonNode period, double qty, double total) {
        return obj("Id", ch.get("id").asInt(), "CashierName", ch.path("cashier").asText(), "DateOfBusiness", period.get("start").asText(),
                "OpenTransaction", ch.get("time").asText(), "ReportingTime", ch.path("close").asText(ch.get("time").asText()),
                "RequestQuantity", r2(qty), "RequestTotal", r2(total), "TerminalId", ch.path("terminal").asInt(),
                "Total", total(ch), "Type", ch.path("type").asInt());
    }

    private JsonNode checksByMetric(Call c) {
        JsonNode st = store(c), period = period(c);
        Integer m = c.i("metricType");
        if (st == null || period == null || m == null) return null;
        ArrayNode list = arr();
        double sales = 0;
        for (JsonNode ch : records("checks", st.get("id").asInt(), period, c)) {
            double qty = 0, total = 0;
            if (!sale(ch)) continue;
            for (JsonNode it : (m == 4 ? ch.path("payments") : ch.get("items"))) {
                double v = metric(m, it);
                if (!Double.isNaN(v)) {
                    qty += m == 4 ? 1 : it.path("qty").asDouble();
                    total += v;
                }
            }
            if (qty > 0) {
                list.add(checkRow(ch, period, qty, total));
                sales += total;
            }
        }
        return checkList(period, list, sales);
    }

    private JsonNode checksByTender(Call c) {
        JsonNode st = store(c), period = period(c);
        Integer tender = c.i("tenderType");
        if (st == null || period == null || tender == null || tender < 0 || tender >= TENDERS.length) return null;
        ArrayNode list = arr();
        double sales = 0;
        for (JsonNode ch : records("checks", st.get("id").asInt(), period, c)) {
            double qty = 0, total = 0;
            for (JsonNode pay : ch.path("payments")) {
                if (pay.get("tender").asText().equals(TENDERS[tender])) {
                    qty++;
                    total += pay.path("amount").asDouble();
                }
            }
            if (qty > 0 && sale(ch)) {
                list.add(checkRow(ch, period, qty, total));
                sales += total;
            }
        }
        return checkList(period, list, sales);
    }

    private JsonNode checkDetail(Call c) {
        JsonNode st = store(c), period = period(c);
        Integer id = c.i("transactionId");
        if (st == null || period == null || id == null) return null;
        JsonNode ch = find(data.get("checks"), "id", id);
        if (ch == null || ch.get("store").asInt() != st.get("id").asInt()) return null;
        ArrayNode items = arr(), payments = arr(), discounts = arr();
        for (JsonNode it : ch.get("items")) {
            items.add(obj("Name", it.get("name").asText(), "Quantity", it.path("qty").asDouble(), "Type", it.path("type").asInt(),
                    "ExtendedPrice", it.path("void").asBoolean() ? 0.0 : r2(it.path("qty").asDouble() * it.path("price").asDouble()), "Discount", it.path("discount").asDouble(),
                    "Fee", 0.0, "PriceOverrideAmount", it.path("override").asDouble(),
                    "PriceOverrideReason", it.path("overrideReason").asText(null), "PricePromotionAmount", it.path("promo").asDouble(),
                    "PromotionID", it.path("promotionId").asText(null)));
        }
        for (JsonNode p : ch.path("payments")) {
            payments.add(obj("Description", p.get("tender").asText(), "PaymentAmount", p.path("amount").asDouble(),
                    "TenderType", p.get("tender").asText(), "TipAmount", p.path("tip").asDouble(),
                    "IsApprovedOffline", p.path("offline").asBoolean(), "IsChange", p.path("change").asBoolean(), "Status", 0));
        }
        for (JsonNode d : ch.path("discounts")) {
            discounts.add(obj("Description", d.path("description").asText(), "DiscountAmount", d.path("amount").asDouble(),
                    "DiscountType", d.path("type").asText("Normal"), "DiscountLevel", d.path("level").asText("Transaction"), "Status", 0));
        }
        String close = ch.path("close").asText(ch.get("time").asText());
        ObjectNode check = obj("CheckId", ch.get("id").asInt(),
                "Header", obj("CashierName", ch.path("cashier").asText(), "OpenTime", ch.get("time").asText(), "CloseTime", close,
                        "Closed", 1, "StartTime", ch.get("time").asText(), "EndTime", close, "Table", ch.path("table").asInt(),
                        "Type", ch.path("type").asInt(), "Temperature", 0, "WeatherCondition", 0, "WeatherConditionByte", 0),
                "Items", items, "Payments", payments, "Discounts", discounts,
                "Summary", obj("SubTotal", subTotal(ch), "Tax", ch.path("tax").asDouble(), "Tip", 0.0, "Total", total(ch)));
        return obj("StoreID", st.get("id").asInt(), "ReportingPeriodID", period.get("id").asInt(),
                "RequestedReportingPeriodID", period.get("id").asInt(), "ViewportID", viewport(c), "Check", check);
    }

    /** The hours of a period, each with the checks of the store in it */
    private Map<LocalDateTime, List<JsonNode>> hours(int store, JsonNode period) {
        Map<LocalDateTime, List<JsonNode>> hours = new LinkedHashMap<>();
        for (LocalDateTime h = time(period.get("start")); h.isBefore(time(period.get("end"))); h = h.plusHours(1)) {
            hours.put(h, new ArrayList<>());
        }
        for (JsonNode ch : records("checks", store, period, null)) {
            hours.get(reported(ch).truncatedTo(ChronoUnit.HOURS)).add(ch);
        }
        return hours;
    }

    private JsonNode itemTypeReport(Call c) {
        return hourlyReport(c, "ItemTypeTotals", "ItemTypeTotals");
    }

    private JsonNode transactionTypeReport(Call c) {
        return hourlyReport(c, "TransactionTypeTotals", "TransactionTypeTotals");
    }

    private JsonNode hourlyReport(Call c, String list, String figure) {
        JsonNode st = store(c), period = period(c);
        if (st == null || period == null) return null;
        ArrayNode rows = arr();
        for (Map.Entry<LocalDateTime, List<JsonNode>> h : hours(st.get("id").asInt(), period).entrySet()) {
            ArrayNode totals = (ArrayNode) figures(h.getValue(), 0).get(figure);
            totals.addAll((ArrayNode) fourWeekAverage(st.get("id").asInt(), h.getKey(), h.getKey().plusHours(1)).get(figure));
            rows.add(obj("StartTime", TS.format(h.getKey()), "EndTime", TS.format(h.getKey().plusHours(1)), "Type", 0,
                    "Temperature", 0, "WeatherCondition", 0, list, totals));
        }
        return obj("StoreID", st.get("id").asText(), "ReportingPeriodID", period.get("id").asInt(),
                "RequestedReportingPeriodID", period.get("id").asInt(), "StoreTime", storeTime(period), list, rows);
    }

    private JsonNode itemGroupSummary(Call c) {
        JsonNode period = period(c);
        Integer group = c.i("itemGroupID");
        if (period == null || group == null || find(data.get("itemGroups"), "id", group) == null) return null;
        ArrayNode sites = arr();
        for (JsonNode st : visibleStores(c.s)) {
            ObjectNode site = site(st, period);
            ArrayNode histories = site.putArray("Histories");
            for (ObjectNode f : histories(st.get("id").asInt(), period)) {
                names(f);
                for (JsonNode g : f.get("ItemGroupTotals")) {
                    if (g.get("ID").asInt() == group) histories.add(g);
                }
            }
            sites.add(site);
        }
        return obj("Sites", sites);
    }

    private JsonNode itemGroupTotals(Call c) {
        JsonNode st = store(c);
        Integer group = c.i("itemGroupID");
        Integer previous = c.i("previousReportingPeriodCount");
        if (st == null || group == null) return null;
        List<JsonNode> periods = new ArrayList<>();
        data.get("reportingPeriods").forEach(periods::add);
        periods.sort((a, b) -> time(a.get("start")).compareTo(time(b.get("start"))));
        int from = Math.max(0, periods.size() - 1 - (previous == null ? 0 : previous));
        ArrayNode totals = arr();
        for (JsonNode p : periods.subList(from, periods.size())) {
            double count = 0, total = 0;
            for (JsonNode g : figures(records("checks", st.get("id").asInt(), p, null), 0).get("ItemGroupTotals")) {
                if (g.get("ID").asInt() == group) {
                    count = g.get("Count").asDouble();
                    total = g.get("Total").asDouble();
                }
            }
            ObjectNode row = period(p);
            row.put("Count", count).put("Total", total);
            totals.add(row);
        }
        JsonNode latest = latestPeriod();
        return obj("StoreID", st.get("id").asInt(), "ReportingPeriodID", latest.get("id").asInt(),
                "RequestedReportingPeriodID", latest.get("id").asInt(), "RequestParameters", "itemGroupID=" + group, "Totals", totals);
    }

    private JsonNode reportingPeriods(Call c) {
        ArrayNode list = arr();
        data.get("reportingPeriods").forEach(p -> list.add(period(p)));
        return obj("StoreID", c.i("storeID") == null ? 0 : c.i("storeID"), "QueryType", c.i("queryType") == null ? 0 : c.i("queryType"),
                "ViewportID", viewport(c), "ReportingPeriods", list);
    }

    // ==== Forecourt ====

    private JsonNode site(int store) {
        return find(data.get("forecourt"), "store", store);
    }

    private JsonNode hose(JsonNode site, int pump, int hose) {
        JsonNode p = find(site.get("pumps"), "number", pump);
        return p == null ? null : find(p.get("hoses"), "number", hose);
    }

    /** Flow rate of a fuel sale in volume per minute; 0 where it could not be measured */
    static double flowRate(JsonNode sale) {
        return status(sale).equals("Valid") ? r2(sale.get("quantity").asDouble() * 60 / sale.get("seconds").asDouble()) : 0;
    }

    static String status(JsonNode sale) {
        return sale.path("quantity").asDouble() < 1 ? "VolumeTooSmall" : sale.path("paused").asBoolean()
                ? "FuelingPausedDuringCalculation" : "Valid";
    }

    private boolean matches(JsonNode event, Call c) {
        return (c.i("deviceType") == null || event.path("deviceType").asInt() == c.i("deviceType"))
                && (c.i("deviceEventType") == null || event.path("eventType").asInt() == c.i("deviceEventType"))
                && (c.i("deviceAddress") == null || event.path("address").asInt() == c.i("deviceAddress"))
                && (c.i("terminalID") == null || event.path("terminal").asInt() == c.i("terminalID"))
                && (c.i("notStatus") == null || event.path("status").asInt() != c.i("notStatus"));
    }

    private ObjectNode forecourtHead(JsonNode st, JsonNode period) {
        return obj("StoreID", st.get("id").asText(), "ReportingPeriodID", period.get("id").asInt(),
                "RequestedReportingPeriodID", period.get("id").asInt());
    }

    /** The forecourt counts of a store and period: flow-rate, card-read and printer faults, idle pumps */
    private ObjectNode forecourtCounts(JsonNode st, JsonNode period) {
        int id = st.get("id").asInt();
        JsonNode site = site(id);
        int high = 0, low = 0, highAvg = 0, lowAvg = 0, swipe = 0, printer = 0, pumpErrors = 0, idle = 0;
        Map<String, double[]> perHose = new HashMap<>();
        for (JsonNode sale : records("fuelSales", id, period, null)) {
            JsonNode hose = hose(site, sale.get("pump").asInt(), sale.get("hose").asInt());
            double rate = flowRate(sale);
            if (rate > 0 && hose != null) {
                if (rate > hose.get("max").asDouble()) high++;
                if (rate < hose.get("min").asDouble()) low++;
                double[] sum = perHose.computeIfAbsent(sale.get("pump").asInt() + "/" + sale.get("hose").asInt(), k -> new double[2]);
                sum[0] += rate;
                sum[1]++;
            }
        }
        for (Map.Entry<String, double[]> e : perHose.entrySet()) {
            String[] ph = e.getKey().split("/");
            JsonNode hose = hose(site, Integer.parseInt(ph[0]), Integer.parseInt(ph[1]));
            double avg = e.getValue()[0] / e.getValue()[1];
            if (avg > hose.get("max").asDouble()) highAvg++;
            if (avg < hose.get("min").asDouble()) lowAvg++;
        }
        for (JsonNode ev : records("deviceEvents", id, period, null)) {
            int type = ev.get("eventType").asInt();
            if (type == SWIPE_ERROR) swipe++;
            if (type >= 6 && type <= 9) printer++;
            if (ev.get("deviceType").asInt() == PUMP && (type == OFFLINE || type >= 10)) pumpErrors++;
        }
        if (site != null) {
            for (JsonNode pump : site.get("pumps")) {
                boolean sold = false;
                for (JsonNode sale : records("fuelSales", id, period, null)) {
                    sold |= sale.get("pump").asInt() == pump.get("number").asInt();
                }
                if (!sold) idle++;
            }
        }
        return obj("HighFlowRateCount", high, "LowFlowRateCount", low, "HighAvgFlowRateCount", highAvg, "LowAvgFlowRateCount", lowAvg,
                "MSRSwipeErrorCount", swipe, "FuelingPointPrinterErrorCount", printer, "FuelingPointErrorCount", pumpErrors,
                "FuelingPointNoDispensedFuelCount", idle);
    }

    private JsonNode forecourtSummary(Call c) {
        JsonNode period = period(c);
        if (period == null) return null;
        ArrayNode stores = arr();
        for (JsonNode st : visibleStores(c.s)) {
            int id = st.get("id").asInt();
            JsonNode site = site(id);
            if (site == null) continue;
            ObjectNode item = obj("StoreID", st.get("id").asText(), "Name", st.get("name").asText(),
                    "ReportingPeriodID", period.get("id").asInt(), "HealthStatus", st.path("online").asBoolean() ? 1 : 0);
            item.setAll(forecourtCounts(st, period));
            int icr = 0;
            for (JsonNode pump : site.get("pumps")) if (pump.path("icr").asBoolean()) icr++;
            item.put("PumpCount", site.get("pumps").size()).put("ICRCount", icr).put("CarwashControllerCount", site.get("carwash").size());
            Map<String, ObjectNode> fuel = new TreeMap<>(), events = new TreeMap<>(), bad = new TreeMap<>(), customer = new TreeMap<>();
            for (int h = 0; h < 2; h++) {
                JsonNode p = h == 0 ? period : periodBefore(period, 7);
                if (p == null) continue;
                final int history = h;
                for (JsonNode sale : records("fuelSales", id, p, null)) {
                    String grade = hose(site, sale.get("pump").asInt(), sale.get("hose").asInt()).get("grade").asText();
                    add(fuel, h + grade, k -> row(history, "ID", grade, "Name", grade), sale.get("quantity").asDouble(), sale.get("amount").asDouble());
                }
            }
            for (JsonNode ev : records("deviceEvents", id, period, null)) {
                String type = ev.get("eventType").asText();
                events.computeIfAbsent(type, k -> obj("ID", type, "Name", "DeviceEventType_" + type, "EventCount", 0));
                events.get(type).put("EventCount", events.get(type).get("EventCount").asInt() + 1);
            }
            for (JsonNode status : deviceStatuses(id, period, null)) {
                int type = status.get("EventType").asInt();
                if (type == OFFLINE || type == SWIPE_ERROR || type >= 6) {
                    String device = status.get("DeviceType").asText();
                    bad.computeIfAbsent(device, k -> obj("ID", device, "Name", "DeviceType_" + device, "EventCount", 0));
                    bad.get(device).put("EventCount", bad.get(device).get("EventCount").asInt() + 1);
                }
            }
            for (JsonNode tr : records("customerTransactions", id, period, null)) {
                String status = tr.get("status").asText();
                customer.computeIfAbsent(status, k -> obj("ID", status, "Name", "CustomerTransactionStatus_" + status, "EventCount", 0));
                customer.get(status).put("EventCount", customer.get(status).get("EventCount").asInt() + 1);
            }
            item.set("FuelTotals", JSON.valueToTree(fuel.values()));
            item.set("DeviceEventSummary", JSON.valueToTree(events.values()));
            item.set("BadDeviceStatusSummary", JSON.valueToTree(bad.values()));
            item.set("CustomerTransactionEventSummary", JSON.valueToTree(customer.values()));
            stores.add(item);
        }
        return obj("Stores", stores);
    }

    /** The state of each device: its last event in the period, holding until the store's time, with the period's event count */
    private List<ObjectNode> deviceStatuses(int store, JsonNode period, Call c) {
        Map<String, ObjectNode> devices = new LinkedHashMap<>();
        for (JsonNode ev : records("deviceEvents", store, period, null)) {
            if (c != null && !(c.i("deviceType") == null || ev.path("deviceType").asInt() == c.i("deviceType"))) continue;
            if (c != null && !(c.i("deviceAddress") == null || ev.path("address").asInt() == c.i("deviceAddress"))) continue;
            String key = ev.get("terminal").asInt() + "/" + ev.get("deviceType").asInt() + "/" + ev.get("address").asInt();
            ObjectNode d = devices.get(key);
            int count = d == null ? 1 : d.get("EventCount").asInt() + 1;
            if (d == null || !time(ev.get("time")).isBefore(time(d.get("LastEventTimestamp")))) {
                d = obj("TerminalID", ev.get("terminal").asInt(), "DeviceType", ev.get("deviceType").asInt(),
                        "DeviceAddress", ev.get("address").asInt(), "EventType", ev.get("eventType").asInt(),
                        "StartTime", ev.get("time").asText(), "EndTime", storeTime(period), "LastEventTimestamp", ev.get("time").asText());
                devices.put(key, d);
            }
            d.put("EventCount", count);
        }
        return new ArrayList<>(devices.values());
    }

    private JsonNode forecourtStoreDetail(Call c) {
        JsonNode st = store(c), period = period(c);
        if (st == null || period == null || site(st.get("id").asInt()) == null) return null;
        int id = st.get("id").asInt();
        JsonNode site = site(id);
        ObjectNode detail = forecourtHead(st, period);
        detail.put("Name", st.get("name").asText()).put("StoreTime", storeTime(period)).put("StoreTimeSerialized", storeTime(period));
        detail.setAll(forecourtCounts(st, period));
        double quantity = 0;
        for (JsonNode sale : records("fuelSales", id, period, null)) quantity += sale.get("quantity").asDouble();
        detail.put("TotalFuelQuantity", r2(quantity));
        detail.set("DeviceStatuses", JSON.valueToTree(deviceStatuses(id, period, null)));
        Map<String, ObjectNode> counts = new TreeMap<>();
        for (JsonNode tr : records("customerTransactions", id, period, null)) {
            int status = tr.get("status").asInt();
            add(counts, String.valueOf(status), k -> row(0, "ID", status, "Name", "CustomerTransactionStatus_" + status), 1, 0);
        }
        detail.set("CustomerTransactionCounts", JSON.valueToTree(counts.values()));
        ArrayNode levels = arr(), tanks = arr(), pumps = arr(), washes = arr();
        for (JsonNode l : site.get("tankLevels")) {
            double capacity = find(site.get("tanks"), "number", l.get("tank").asInt()).get("capacity").asDouble();
            levels.add(obj("TankNumber", l.get("tank").asInt(), "DataTime", l.get("time").asText(), "FuelVolume", l.get("volume").asDouble(),
                    "FuelTempCorrectedVolume", l.get("corrected").asDouble(), "FuelHeight", l.get("height").asDouble(),
                    "WaterHeight", l.get("waterHeight").asDouble(), "WaterVolume", l.get("waterVolume").asDouble(),
                    "Ullage", capacity - l.get("volume").asDouble()));
        }
        site.get("tanks").forEach(t -> tanks.add(obj("TankNumber", t.get("number").asInt(), "ProductName", t.get("product").asText(),
                "Capacity", t.get("capacity").asDouble())));
        for (JsonNode p : site.get("pumps")) {
            ArrayNode hoses = arr();
            p.get("hoses").forEach(h -> hoses.add(obj("HoseNumber", h.get("number").asInt(), "GradeName", h.get("grade").asText(),
                    "MinFlowRate", h.get("min").asDouble(), "MaxFlowRate", h.get("max").asDouble())));
            pumps.add(obj("FuelingPointNumber", p.get("number").asInt(), "HasICR", String.valueOf(p.path("icr").asBoolean()), "Hoses", hoses));
        }
        site.get("carwash").forEach(w -> washes.add(obj("ControllerNumber", w.asInt())));
        detail.set("TankLevels", levels);
        detail.set("Topology", obj("Tanks", tanks, "FuelingPoints", pumps, "CarwashControllers", washes));
        return detail;
    }

    private JsonNode fuelSummary(Call c) {
        JsonNode st = store(c), period = period(c);
        if (st == null || period == null || site(st.get("id").asInt()) == null) return null;
        Integer pump = c.i("fuelingPointNumber");
        String segment = c.p("hourSegment");
        Map<String, ObjectNode> hours = new TreeMap<>(), pumps = new TreeMap<>();
        for (JsonNode p : site(st.get("id").asInt()).get("pumps")) {
            int n = p.get("number").asInt();
            if (pump == null || pump == n) {
                pumps.put(String.format("%03d", n), obj("ID", n, "DeviceAddress", n, "Name", "Pump " + n, "Count", 0.0, "Total", 0.0));
            }
        }
        for (JsonNode sale : records("fuelSales", st.get("id").asInt(), period, null)) {
            int n = sale.get("pump").asInt();
            LocalDateTime hour = time(sale.get("time")).truncatedTo(ChronoUnit.HOURS);
            if ((pump != null && pump != n) || (segment != null && !hour.equals(time(segment).truncatedTo(ChronoUnit.HOURS)))) continue;
            add(hours, TS.format(hour), k -> obj("ID", hour.getHour(), "Time", k, "Name", k, "Count", 0.0, "Total", 0.0),
                    sale.get("quantity").asDouble(), sale.get("amount").asDouble());
            add(pumps, String.format("%03d", n), k -> obj("ID", n, "DeviceAddress", n, "Name", "Pump " + n), sale.get("quantity").asDouble(), sale.get("amount").asDouble());
        }
        ObjectNode summary = forecourtHead(st, period);
        summary.put("RequestedFuelingPointNumber", pump == null ? 0 : pump).put("RequestedHourSegment", segment);
        summary.set("HourDetails", JSON.valueToTree(hours.values()));
        summary.set("PumpDetails", JSON.valueToTree(pumps.values()));
        return summary;
    }

    private JsonNode flowRateSummary(Call c) {
        JsonNode st = store(c), period = period(c);
        if (st == null || period == null || site(st.get("id").asInt()) == null) return null;
        ArrayNode details = arr();
        for (JsonNode p : site(st.get("id").asInt()).get("pumps")) {
            for (JsonNode h : p.get("hoses")) {
                double sum = 0, max = 0, min = 0;
                int qualified = 0, other = 0;
                for (JsonNode sale : records("fuelSales", st.get("id").asInt(), period, null)) {
                    if (sale.get("pump").asInt() != p.get("number").asInt() || sale.get("hose").asInt() != h.get("number").asInt()) continue;
                    double rate = flowRate(sale);
                    if (rate == 0) {
                        other++;
                        continue;
                    }
                    min = qualified == 0 ? rate : Math.min(min, rate);
                    max = Math.max(max, rate);
                    sum += rate;
                    qualified++;
                }
                details.add(obj("FuelingPointNumber", p.get("number").asInt(), "HoseNumber", h.get("number").asInt(),
                        "GradeName", h.get("grade").asText(), "AverageFlowRate", qualified == 0 ? 0.0 : r2(sum / qualified),
                        "MaxFlowRate", max, "MinFlowRate", min, "QualifiedTransactionCount", qualified,
                        "NonQualifiedTransactionCount", other));
            }
        }
        ObjectNode summary = forecourtHead(st, period);
        summary.set("Details", details);
        return summary;
    }

    private JsonNode fuelSaleDetail(Call c) {
        JsonNode st = store(c), period = period(c);
        if (st == null || period == null) return null;
        Integer pump = c.i("fuelingPointNumber"), hose = c.i("hoseNumber");
        boolean withRate = "true".equals(c.p("hasFlowRate"));
        ArrayNode sales = arr();
        for (JsonNode sale : records("fuelSales", st.get("id").asInt(), period, c)) {
            if ((pump != null && sale.get("pump").asInt() != pump) || (hose != null && sale.get("hose").asInt() != hose)
                    || (withRate && flowRate(sale) == 0)) continue;
            sales.add(obj("FuelingPointNumber", sale.get("pump").asInt(), "HoseNumber", sale.get("hose").asInt(),
                    "Amount", sale.get("amount").asDouble(), "Quantity", sale.get("quantity").asDouble(),
                    "EventTimestamp", sale.get("time").asText(), "FlowRate", flowRate(sale), "FlowRateStatus", status(sale),
                    "POSBusinessDate", period.get("start").asText(), "POSTransactionID", sale.path("posTransactionId").asInt()));
        }
        ObjectNode detail = forecourtHead(st, period);
        detail.set("FuelSales", sales);
        return detail;
    }

    private JsonNode deviceStatusDetail(Call c) {
        JsonNode st = store(c), period = period(c);
        if (st == null || period == null) return null;
        ObjectNode detail = forecourtHead(st, period);
        detail.set("Events", JSON.valueToTree(deviceStatuses(st.get("id").asInt(), period, c)));
        return detail;
    }

    private JsonNode deviceEventDetail(Call c) {
        JsonNode st = store(c), period = c.p("startTime") != null && c.p("reportingPeriod") == null ? null : period(c);
        if (st == null || (period == null && c.p("startTime") == null)) return null;
        ArrayNode events = arr();
        for (JsonNode ev : records("deviceEvents", st.get("id").asInt(), period, c)) {
            if (matches(ev, c)) {
                events.add(obj("EventTimestamp", ev.get("time").asText(), "EventType", ev.get("eventType").asInt(),
                        "DeviceAddress", ev.get("address").asInt(), "DeviceType", ev.get("deviceType").asInt(),
                        "TerminalID", ev.get("terminal").asInt()));
            }
        }
        ObjectNode detail = forecourtHead(st, period == null ? latestPeriod() : period);
        detail.set("Events", events);
        return detail;
    }

    private JsonNode deviceEventSummary(Call c) {
        JsonNode st = store(c), period = period(c);
        if (st == null || period == null) return null;
        Map<String, ObjectNode> rows = new TreeMap<>();
        for (JsonNode ev : records("deviceEvents", st.get("id").asInt(), period, c)) {
            if (!matches(ev, c)) continue;
            ObjectNode row = rows.computeIfAbsent(ev.get("terminal").asInt() + "/" + ev.get("address").asInt(),
                    k -> obj("ReportingPeriodID", period.get("id").asInt(), "TerminalID", ev.get("terminal").asInt(),
                            "DeviceAddress", ev.get("address").asInt(), "EventCount", 0));
            row.put("EventCount", row.get("EventCount").asInt() + 1);
        }
        ObjectNode summary = forecourtHead(st, period);
        summary.set("Summaries", JSON.valueToTree(rows.values()));
        return summary;
    }

    private JsonNode customerTransactionSummary(Call c) {
        JsonNode st = store(c), period = period(c);
        if (st == null || period == null) return null;
        Map<String, ObjectNode> rows = new TreeMap<>();
        for (JsonNode tr : records("customerTransactions", st.get("id").asInt(), period, c)) {
            if (!matches(tr, c)) continue;
            ObjectNode row = rows.computeIfAbsent(tr.get("terminal").asInt() + "/" + tr.get("address").asInt() + "/" + tr.get("status").asInt(),
                    k -> obj("TerminalID", tr.get("terminal").asInt(), "DeviceAddress", tr.get("address").asInt(),
                            "Status", tr.get("status").asInt(), "EventCount", 0));
            row.put("EventCount", row.get("EventCount").asInt() + 1);
        }
        ObjectNode summary = forecourtHead(st, period);
        summary.set("Summaries", JSON.valueToTree(rows.values()));
        return summary;
    }

    private JsonNode customerTransactionDetail(Call c) {
        JsonNode st = store(c), period = period(c);
        if (st == null || period == null) return null;
        ArrayNode events = arr();
        for (JsonNode tr : records("customerTransactions", st.get("id").asInt(), period, c)) {
            if (matches(tr, c)) {
                events.add(obj("EventTimestamp", tr.get("time").asText(), "DeviceAddress", tr.get("address").asInt(),
                        "TerminalID", tr.get("terminal").asInt(), "Status", tr.get("status").asInt(),
                        "RelatedStatus", tr.path("relatedStatus").asText("None")));
            }
        }
        ObjectNode detail = forecourtHead(st, period);
        detail.set("Events", events);
        return detail;
    }

    // ==== News ====

    private List<JsonNode> articles(Call c, JsonNode period, Predicate<JsonNode> filter) {
        List<JsonNode> list = new ArrayList<>();
        List<Integer> visible = new ArrayList<>();
        visibleStores(c.s).forEach(st -> visible.add(st.get("id").asInt()));
        for (JsonNode a : data.get("news")) {
            if (visible.contains(a.get("store").asInt()) && within(a, period) && filter.test(a)) {
                list.add(a);
            }
        }
        return list;
    }

    private JsonNode newsSummary(Call c) {
        JsonNode period = period(c);
        if (period == null) return null;
        ArrayNode stores = arr();
        for (JsonNode st : visibleStores(c.s)) {
            Map<Integer, Integer> counts = new TreeMap<>();
            for (JsonNode a : articles(c, period, a -> a.get("store").asInt() == st.get("id").asInt())) {
                counts.merge(a.get("source").asInt(), 1, Integer::sum);
            }
            ArrayNode articleCounts = arr();
            counts.forEach((source, n) -> articleCounts.add(obj("NewsSource", source, "Count", n)));
            stores.add(obj("StoreID", st.get("id").asInt(), "Name", st.get("name").asText(), "ReportingPeriodID", period.get("id").asInt(),
                    "OnlineStatus", st.path("online").asBoolean() ? "Online" : "Offline", "DateOfBusiness", period.get("start").asText(),
                    "StoreTime", storeTime(period), "ArticleCounts", articleCounts));
        }
        return obj("LatestReportingPeriodID", latestPeriod().get("id").asInt(), "RequestedReportingPeriodID", period.get("id").asInt(),
                "Stores", stores);
    }

    private JsonNode news(Call c) {
        JsonNode period = period(c);
        Integer store = c.i("storeID"), source = c.i("newsSource");
        if (period == null) return null;
        ArrayNode list = arr();
        for (JsonNode a : articles(c, period, a -> (store == null || a.get("store").asInt() == store)
                && (source == null || a.get("source").asInt() == source))) {
            list.add(obj("NewsID", a.get("id").asInt(), "StoreID", a.get("store").asInt(), "Source", a.get("source").asInt(),
                    "Title", a.get("title").asText(), "Text", a.get("text").asText(), "HTML", a.has("html") ? a.get("html").asText() : null,
                    "NewsDate", a.get("time").asText(), "DataTime", a.get("time").asText(), "Tags", arr(),
                    "UserID", a.has("user") ? a.get("user").asInt() : null));
        }
        JsonNode st = store(c);
        return obj("RequestedReportingPeriodID", period.get("id").asInt(), "StoreID", store, "StoreName",
                st == null ? null : st.get("name").asText(), "NewsSource", source == null ? 0 : source, "NewsArticles", list);
    }

    private JsonNode newsSettings(Call c) {
        ArrayNode list = arr();
        String user = c.s.user.get("userId").asText();
        synchronized (newsSettings) {
            for (JsonNode n : newsSettings) {
                if (n.get("user").asText().equals(user)) {
                    list.add(obj("StoreID", n.get("store").asInt(), "SourceID", n.get("source").asInt(), "SendNews", n.get("sendNews").asBoolean(),
                            "SendPushNotification", n.get("push").asBoolean(), "Chance", n.get("chance").asInt()));
                }
            }
        }
        return obj("ViewportID", viewport(c), "userNewSettings", list);
    }

    private JsonNode putNewsSetting(Call c) {
        JsonNode in = readBody(c);
        String user = c.s.user.get("userId").asText();
        ObjectNode stored = obj("user", user, "store", in.path("StoreID").asInt(), "source", in.path("SourceID").asInt(),
                "sendNews", in.path("SendNews").asBoolean(), "push", in.path("SendPushNotification").asBoolean(), "chance", in.path("Chance").asInt());
        synchronized (newsSettings) {
            for (int i = 0; i < newsSettings.size(); i++) {
                JsonNode n = newsSettings.get(i);
                if (n.get("user").asText().equals(user) && n.get("store").asInt() == stored.get("store").asInt()
                        && n.get("source").asInt() == stored.get("source").asInt()) {
                    newsSettings.remove(i);
                    break;
                }
            }
            newsSettings.add(stored);
        }
        return obj("StoreID", stored.get("store").asInt(), "SourceID", stored.get("source").asInt(), "SendNews", stored.get("sendNews").asBoolean(),
                "SendPushNotification", stored.get("push").asBoolean(), "Chance", stored.get("chance").asInt());
    }
}
