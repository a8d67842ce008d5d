/*
 * DealerApiServer: a stand-in for the dealer's HTTP API, written from the app's calls.
 *
 * It keeps its whole state in memory, seeded from stubs/server/dealer-data.json (path relative
 * to the working directory, or the file named by the system property royaldrive.stub.data).
 * It listens on 127.0.0.1 only. The Robolectric tests start it in their own JVM through
 * start()/baseUrl()/reset()/stop(); main() runs it on its own for manual use.
 * One-time codes "sent by SMS" are printed to System.out instead.
 */
package in.alvolix.royaldrive.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DealerApiServer {

    public static final String DATA_PROPERTY = "royaldrive.stub.data";
    public static final String DEFAULT_DATA = "stubs/server/dealer-data.json";

    private static final int MAX_PER_SLOT = 10;
    private static final int SLOT_COUNT = 5;
    /** Keys the seed's cars carry for the server's own use; never sent to the app. */
    private static final Set<String> HELPER_KEYS =
            new HashSet<>(Arrays.asList("feature_ids", "brd_id", "mod_id"));
    private static final Pattern DISPOSITION_PARAM =
            Pattern.compile("(?i)(?:^|;)\\s*(name|filename)\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataFile;
    private final Random random = new Random();

    // State, guarded by "this".
    private JsonObject data;
    private final Map<String, String> codeByUid = new HashMap<>();
    private final Map<String, String> lastCodeByPhone = new HashMap<>();
    private final Map<String, JsonObject> postedCars = new LinkedHashMap<>();
    private final Map<String, String> slotDayIds = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private int nextUploadId;
    private boolean unavailable;

    private DealerApiServer(Path dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "dealer-api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    // ---------------------------------------------------------------- public API

    /** Loads the seed data and starts listening on 127.0.0.1 on a free port. */
    public static DealerApiServer start() throws IOException {
        return start(0);
    }

    /** Same as start(), on the given port (0 = any free port). */
    public static DealerApiServer start(int port) throws IOException {
        Path file = Paths.get(System.getProperty(DATA_PROPERTY, DEFAULT_DATA));
        DealerApiServer s = new DealerApiServer(file, port);
        s.server.start();
        return s;
    }

    /** Runs the stub on its own until killed: optional argument = port (default 8080, 0 = any). */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        DealerApiServer s = start(port);
        System.out.println("Dealer API stub listening on " + s.baseUrl() + " (data: "
                + s.dataFile.toAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Reloads the seed data, forgetting everything posted; also clears setUnavailable(true). */
    public synchronized void reset() {
        String text;
        try {
            text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        } catch (NoSuchFileException e) {
            throw new IllegalStateException("Seed data not found: " + dataFile.toAbsolutePath()
                    + " (run from the project root or set -D" + DATA_PROPERTY + "=...)", e);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read seed data " + dataFile.toAbsolutePath(), e);
        }
        data = new JsonParser().parse(text).getAsJsonObject();
        codeByUid.clear();
        lastCodeByPhone.clear();
        postedCars.clear();
        slotDayIds.clear();
        feedback.clear();
        nextUploadId = 501;
        unavailable = false;
    }

    public synchronized void setUnavailable(boolean down) {
        unavailable = down;
    }

    /** Changes the android version record; (null, null) removes it. */
    public synchronized void setAppVersion(String version, String status) {
        JsonObject versions = data.has("appversions") ? data.getAsJsonObject("appversions") : new JsonObject();
        data.add("appversions", versions);
        if (version == null && status == null) {
            versions.remove("android");
            return;
        }
        JsonObject android = versions.has("android") ? versions.getAsJsonObject("android") : new JsonObject();
        android.addProperty("version", version);
        android.addProperty("status", status);
        if (!android.has("link")) {
            android.addProperty("link", str(data, "applink"));
        }
        versions.add("android", android);
    }

    public synchronized String lastCode(String phone) {
        return lastCodeByPhone.get(phone);
    }

    public synchronized JsonObject postedCar(String imageUploadId) {
        JsonObject car = postedCars.get(imageUploadId);
        return car == null ? null : car.deepCopy();
    }

    public synchronized int bookingCount(String date, String slotId) {
        int n = 0;
        for (JsonObject b : objects(array("bookings"))) {
            if (sameDate(str(b, "date"), date) && String.valueOf(slotId).equals(str(b, "slotid"))) {
                n++;
            }
        }
        return n;
    }

    public synchronized List<JsonObject> feedback() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject f : feedback) {
            copy.add(f.deepCopy());
        }
        return copy;
    }

    public synchronized List<JsonObject> messages(String chatroom) {
        List<JsonObject> copy = new ArrayList<>();
        JsonObject room = findBy(array("chatrooms"), "chatroom", chatroom);
        if (room != null) {
            for (JsonObject m : objects(room.getAsJsonArray("messages"))) {
                copy.add(m.deepCopy());
            }
        }
        return copy;
    }

    public synchronized JsonObject user(String phone) {
        JsonObject u = findBy(array("users"), "phone", phone);
        return u == null ? null : u.deepCopy();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Reply {
        final int status;
        final String contentType;
        final String body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String msg) {
            super(msg);
        }
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    private static Reply ok(JsonElement body) {
        return json(200, body);
    }

    private static Reply text(String body) {
        return new Reply(200, "text/plain; charset=utf-8", body);
    }

    private static Reply status(int code, String status, String msgKey, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (msgKey != null) {
            o.addProperty(msgKey, msg);
        }
        return json(code, o);
    }

    private static Reply fail(int code, String msg) {
        return status(code, "failed", "msg", msg);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            reply = route(ex.getRequestMethod(), path, contentType, body);
        } catch (RuntimeException e) {
            reply = fail(500, "Stub server error: " + e);
        }
        byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized Reply route(String method, String path, String contentType, byte[] body) {
        if (unavailable) {
            return fail(503, "Service unavailable");
        }
        try {
            if ("GET".equals(method)) {
                return routeGet(path);
            }
            if ("POST".equals(method)) {
                if (path.equals("v1/user/productimage")) {
                    return productImage(contentType, body);
                }
                return routePost(path, body);
            }
            return fail(404, "Not found");
        } catch (BadRequest e) {
            return fail(400, e.getMessage());
        }
    }

    private Reply routeGet(String path) {
        switch (path) {
            case "v2/appversions":
                return appVersions();
            case "getBanner":
                return banners();
            case "v2/getcars":
                return cars();
            case "v1/getfeature":
                return allFeatures();
            case "v1/getbrands":
                return brands();
            case "v1/chatrooms":
                return chatrooms();
            default:
                break;
        }
        if (path.startsWith("v2/getcars/")) {
            return car(path.substring("v2/getcars/".length()));
        }
        if (path.startsWith("v1/getfeature/")) {
            return carFeatures(path.substring("v1/getfeature/".length()));
        }
        if (path.startsWith("v1/getmodel/")) {
            return models(path.substring("v1/getmodel/".length()));
        }
        return fail(404, "Not found");
    }

    private Reply routePost(String path, byte[] body) {
        switch (path) {
            case "v1/user/login":
                return login(parseObject(body));
            case "v1/user/verifymobile":
                return verifyMobile(parseObject(body));
            case "v1/user/resendloginotp":
                return resendLoginOtp(parseObject(body));
            case "v1/newuser":
                return newUser(parseObject(body));
            case "v1/forgot":
                return forgot(parseObject(body));
            case "v1/secure/updatepassword":
                return updatePassword(parseObject(body));
            case "v1/search":
                return search(parseObject(body));
            case "v1/getvariant":
                return variants(parseObject(body));
            case "v1/user/productdetails":
                return productDetails(parseObject(body));
            case "v1/slots":
                return slots(parseObject(body));
            case "v1/booking":
                return booking(parseObject(body));
            case "v1/feedback":
                return postFeedback(parseObject(body));
            case "v1/chatrooms/chat":
                return chat(parseObject(body));
            case "v1/sendmessage":
                return sendMessage(parseObject(body));
            default:
                return fail(404, "Not found");
        }
    }

    private static JsonObject parseObject(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            throw new BadRequest("Request body is required");
        }
        try {
            JsonElement e = new JsonParser().parse(text);
            if (!e.isJsonObject()) {
                throw new BadRequest("Request body must be a JSON object");
            }
            return e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new BadRequest("Invalid JSON: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- users

    private Reply login(JsonObject in) {
        String phone = str(in, "p_number");
        String country = blank(str(in, "cntr_code")) ? "+91" : str(in, "cntr_code").trim();
        JsonObject user = null;
        for (JsonObject u : objects(array("users"))) {
            if (phone != null && phone.trim().equals(str(u, "phone")) && country.equals(str(u, "cntr_code"))) {
                user = u;
            }
        }
        if (user == null) {
            return fail(404, "User not found");
        }
        sendCode(user);
        return userReply("OTP sent to your mobile number", user);
    }

    private Reply verifyMobile(JsonObject in) {
        String uid = str(in, "uid");
        String otp = str(in, "otp");
        JsonObject user = findBy(array("users"), "uid", uid);
        String code = uid == null ? null : codeByUid.get(uid);
        if (user == null || code == null || otp == null || !code.equals(otp.trim())) {
            return status(200, "failed", "msg", "Invalid OTP");
        }
        codeByUid.remove(uid);
        return userReply("Mobile number verified", user);
    }

    private Reply resendLoginOtp(JsonObject in) {
        String phone = str(in, "mobile");
        JsonObject user = findBy(array("users"), "phone", phone == null ? null : phone.trim());
        if (user == null) {
            return fail(404, "User not found");
        }
        sendCode(user);
        return userReply("OTP resent", user);
    }

    private Reply newUser(JsonObject in) {
        for (String key : new String[] {"first_name", "email", "phonenumber", "password"}) {
            if (blank(str(in, key))) {
                return status(200, "failed", "msg", key + " is required");
            }
        }
        String phone = str(in, "phonenumber").trim();
        if (findBy(array("users"), "phone", phone) != null) {
            return status(200, "failed", "msg", "User already exists");
        }
        int max = 0;
        for (JsonObject u : objects(array("users"))) {
            max = Math.max(max, (int) number(str(u, "uid")));
        }
        String uid = String.valueOf(max + 1);
        String first = str(in, "first_name").trim();
        String last = blank(str(in, "last_name")) ? "" : str(in, "last_name").trim();
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("first_name", first);
        user.addProperty("last_name", last);
        user.addProperty("username", (first + " " + last).trim());
        user.addProperty("email", str(in, "email").trim());
        user.addProperty("phone", phone);
        user.addProperty("cntr_code", blank(str(in, "cntr_code")) ? "+91" : str(in, "cntr_code").trim());
        user.addProperty("password", str(in, "password"));
        array("users").add(user);
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("msg", "Registration successful");
        out.addProperty("uid", uid);
        return ok(out);
    }

    private Reply forgot(JsonObject in) {
        String phone = str(in, "phonenumber");
        JsonObject user = findBy(array("users"), "phone", phone == null ? null : phone.trim());
        JsonObject out = new JsonObject();
        if (user == null) {
            out.addProperty("sendOtp", "false");
        } else {
            sendCode(user);
            out.addProperty("sendOtp", "true");
            out.addProperty("id", str(user, "uid"));
        }
        return ok(out);
    }

    private Reply updatePassword(JsonObject in) {
        JsonObject user = findBy(array("users"), "uid", str(in, "userid"));
        String phone = str(in, "phonenumber");
        String password = str(in, "password");
        boolean phoneOk = user != null && (blank(phone) || phone.trim().equals(str(user, "phone")));
        if (!phoneOk || password == null || password.length() < 6) {
            return text("{\"status\":\"failed\"}");
        }
        user.addProperty("password", password);
        return text("{\"status\":\"success\"}");
    }

    private void sendCode(JsonObject user) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        codeByUid.put(str(user, "uid"), code);
        lastCodeByPhone.put(str(user, "phone"), code);
        System.out.println("[stub sms] to " + str(user, "cntr_code") + " " + str(user, "phone")
                + ": your Royal Drive code is " + code);
    }

    private static Reply userReply(String msg, JsonObject user) {
        JsonObject d = new JsonObject();
        for (String key : new String[] {"uid", "email", "username", "first_name", "last_name"}) {
            d.addProperty(key, str(user, key));
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("msg", msg);
        out.add("data", d);
        return ok(out);
    }

    // ---------------------------------------------------------------- app

    private Reply appVersions() {
        JsonObject versions = data.getAsJsonObject("appversions");
        if (versions == null || !versions.has("android")) {
            return fail(404, "No version");
        }
        return ok(versions.deepCopy());
    }

    private Reply banners() {
        JsonArray list = new JsonArray();
        for (JsonObject b : objects(array("banners"))) {
            if ("1".equals(str(b, "app_banner_status"))) {
                list.add(b.deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.add("banners", list);
        return ok(out);
    }

    // ---------------------------------------------------------------- cars

    private Reply cars() {
        JsonArray list = new JsonArray();
        for (JsonObject c : objects(array("cars"))) {
            list.add(publicCar(c));
        }
        JsonObject out = new JsonObject();
        out.add("cars", list);
        out.addProperty("applink", str(data, "applink"));
        return ok(out);
    }

    private Reply car(String id) {
        JsonObject c = findBy(array("cars"), "prd_id", id);
        return c == null ? fail(404, "Car not found") : ok(publicCar(c));
    }

    private Reply carFeatures(String id) {
        JsonObject c = findBy(array("cars"), "prd_id", id);
        if (c == null) {
            return fail(404, "Car not found");
        }
        Set<String> has = new HashSet<>(strings(c.get("feature_ids")));
        JsonArray all = new JsonArray();
        JsonArray available = new JsonArray();
        for (JsonObject f : objects(array("features"))) {
            all.add(str(f, "feature"));
            if (has.contains(str(f, "ftr_id"))) {
                available.add(str(f, "feature"));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("prd_id", id);
        out.add("all_features", all);
        out.add("features_available", available);
        return ok(out);
    }

    private Reply allFeatures() {
        return ok(array("features").deepCopy());
    }

    private Reply search(JsonObject in) {
        List<String> brandList = lower(strings(in.get("brand")));
        List<String> colorList = lower(strings(in.get("color")));
        String fuel = str(in, "fuel");
        String keyword = str(in, "keyword");
        Double priceLow = optNumber(in, "pricelow");
        Double priceHigh = optNumber(in, "pricehigh");
        Double year = optNumber(in, "year");
        Double kmDriven = optNumber(in, "km_driven");

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : objects(array("cars"))) {
            if (!brandList.isEmpty() && !brandList.contains(lower(str(c, "brd_title")))
                    && !brandList.contains(lower(str(c, "brd_id")))) {
                continue;
            }
            if (!colorList.isEmpty() && !colorList.contains(lower(str(c, "prd_color")))) {
                continue;
            }
            if (!blank(fuel) && !fuel.trim().equalsIgnoreCase(str(c, "fuel"))) {
                continue;
            }
            if (!blank(keyword)) {
                String k = lower(keyword.trim());
                String titles = lower(str(c, "brd_title") + " " + str(c, "mod_title") + " "
                        + str(c, "var_variant_name"));
                if (!titles.contains(k)) {
                    continue;
                }
            }
            double price = number(str(c, "price"));
            if ((priceLow != null && price < priceLow) || (priceHigh != null && price > priceHigh)) {
                continue;
            }
            if (year != null && number(str(c, "prd_year")) < year) {
                continue;
            }
            if (kmDriven != null && number(str(c, "kms")) > kmDriven) {
                continue;
            }
            found.add(c);
        }

        String orderBy = str(in, "orderby");
        Comparator<JsonObject> order = blank(orderBy) ? null : ordering(orderBy.trim());
        if (order != null) {
            found.sort(order);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : found) {
            out.add(publicCar(c));
        }
        return ok(out);
    }

    /** price_asc, price_desc, year_asc, year_desc, kms_asc, kms_desc; anything else keeps seed order. */
    private static Comparator<JsonObject> ordering(String orderBy) {
        String o = orderBy.toLowerCase(Locale.ROOT);
        String key;
        if (o.startsWith("price")) {
            key = "price";
        } else if (o.startsWith("year")) {
            key = "prd_year";
        } else if (o.startsWith("km")) {
            key = "kms";
        } else {
            return null;
        }
        Comparator<JsonObject> c = Comparator.comparingDouble(car -> number(str(car, key)));
        if (o.endsWith("desc")) {
            return c.reversed();
        }
        return o.endsWith("asc") ? c : null;
    }

    private static JsonObject publicCar(JsonObject car) {
        JsonObject copy = car.deepCopy();
        for (String key : HELPER_KEYS) {
            copy.remove(key);
        }
        return copy;
    }

    // ---------------------------------------------------------------- sell

    private Reply brands() {
        JsonArray list = new JsonArray();
        for (JsonObject b : objects(array("brands"))) {
            list.add(pick(b, "brd_id", "brd_title", "image"));
        }
        JsonObject out = new JsonObject();
        out.add("brands", list);
        return ok(out);
    }

    private Reply models(String brand) {
        String brandId = resolve(array("brands"), "brd_id", "brd_title", brand);
        JsonArray list = new JsonArray();
        for (JsonObject m : objects(array("models"))) {
            if (brandId != null && brandId.equals(str(m, "brand_id"))) {
                list.add(pick(m, "mod_id", "mod_title"));
            }
        }
        return ok(list);
    }

    private Reply variants(JsonObject in) {
        String brandId = resolve(array("brands"), "brd_id", "brd_title", str(in, "brand"));
        String modelId = resolve(array("models"), "mod_id", "mod_title", str(in, "model"));
        JsonArray list = new JsonArray();
        for (JsonObject v : objects(array("variants"))) {
            if (brandId != null && modelId != null && brandId.equals(str(v, "brand_id"))
                    && modelId.equals(str(v, "model_id"))) {
                list.add(pick(v, "var_id", "var_variant_name"));
            }
        }
        return ok(list);
    }

    private Reply productDetails(JsonObject in) {
        for (String key : new String[] {"brand", "model", "price", "kms", "fuel", "owner_type", "year_of_reg"}) {
            if (blank(str(in, key))) {
                return status(200, "failed", "error", key + " is required");
            }
        }
        JsonObject car = in.deepCopy();
        String brandId = resolve(array("brands"), "brd_id", "brd_title", str(in, "brand"));
        JsonObject brand = findBy(array("brands"), "brd_id", brandId);
        car.addProperty("brand_title", brand != null ? str(brand, "brd_title") : str(in, "brand").trim());
        String modelId = resolve(array("models"), "mod_id", "mod_title", str(in, "model"));
        JsonObject model = findBy(array("models"), "mod_id", modelId);
        car.addProperty("model_title", model != null ? str(model, "mod_title") : str(in, "model").trim());
        String uploadId = String.valueOf(nextUploadId++);
        car.addProperty("image_upload_id", uploadId);
        car.add("images", new JsonArray());
        postedCars.put(uploadId, car);
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("details", "Car details saved");
        out.addProperty("image_upload_id", uploadId);
        return ok(out);
    }

    private Reply productImage(String contentType, byte[] body) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            throw new BadRequest("multipart/form-data body is required");
        }
        String uploadId = null;
        List<Part> files = new ArrayList<>();
        for (Part p : parseMultipart(contentType, body)) {
            if ("image_upload_id".equals(p.name)) {
                uploadId = unquote(new String(p.data, StandardCharsets.UTF_8).trim());
            } else if (p.name != null && p.name.startsWith("images")) {
                files.add(p);
            }
        }
        JsonObject car = uploadId == null ? null : postedCars.get(uploadId);
        if (car == null) {
            return status(404, "failed", "error", "Unknown upload id");
        }
        if (files.isEmpty()) {
            return status(200, "failed", "error", "No images");
        }
        JsonArray images = car.getAsJsonArray("images");
        for (Part f : files) {
            JsonObject image = new JsonObject();
            image.addProperty("name", f.filename != null ? f.filename : "image" + (images.size() + 1));
            image.addProperty("size", f.data.length);
            images.add(image);
        }
        return status(200, "success", "details", files.size() + " images uploaded");
    }

    // ---------------------------------------------------------------- booking / feedback

    private Reply slots(JsonObject in) {
        String date = str(in, "date");
        if (blank(date)) {
            throw new BadRequest("date is required");
        }
        date = date.trim();
        String key = normalDate(date);
        String dayId = slotDayIds.get(key);
        if (dayId == null) {
            dayId = String.valueOf(slotDayIds.size() + 1);
            slotDayIds.put(key, dayId);
        }
        JsonObject out = new JsonObject();
        out.addProperty("app_roya_id", dayId);
        out.addProperty("app_roya_date", date);
        out.addProperty("app_roya_max_slot", String.valueOf(MAX_PER_SLOT));
        for (int slot = 1; slot <= SLOT_COUNT; slot++) {
            out.addProperty("app_roya_slot" + slot, String.valueOf(bookingCount(date, String.valueOf(slot))));
        }
        return ok(out);
    }

    private Reply booking(JsonObject in) {
        for (String key : new String[] {"date", "name", "number", "slotid"}) {
            if (blank(str(in, key))) {
                throw new BadRequest(key + " is required");
            }
        }
        String date = str(in, "date").trim();
        String slot = str(in, "slotid").trim();
        double n = number(slot);
        if (n < 1 || n > SLOT_COUNT || n != Math.floor(n)) {
            throw new BadRequest("slotid must be 1 to " + SLOT_COUNT);
        }
        slot = String.valueOf((int) n);
        if (bookingCount(date, slot) >= MAX_PER_SLOT) {
            return status(200, "failed", "msg", "Slot full");
        }
        JsonObject b = new JsonObject();
        b.addProperty("date", date);
        b.addProperty("name", str(in, "name").trim());
        b.addProperty("number", str(in, "number").trim());
        b.addProperty("slotid", slot);
        array("bookings").add(b);
        return status(200, "succes", "msg", "Slot booked");
    }

    private Reply postFeedback(JsonObject in) {
        if (blank(str(in, "feedback"))) {
            return status(400, "failed", null, null);
        }
        feedback.add(in.deepCopy());
        return status(200, "succes", null, null);
    }

    // ---------------------------------------------------------------- chats

    private Reply chatrooms() {
        JsonArray list = new JsonArray();
        for (JsonObject r : objects(array("chatrooms"))) {
            list.add(pick(r, "email", "phone", "chatroom"));
        }
        JsonObject out = new JsonObject();
        out.add("chatrooms", list);
        return ok(out);
    }

    private Reply chat(JsonObject in) {
        JsonObject room = findBy(array("chatrooms"), "chatroom", str(in, "chatroom"));
        if (room == null) {
            return fail(404, "Chat room not found");
        }
        return ok(room.getAsJsonArray("messages").deepCopy());
    }

    private Reply sendMessage(JsonObject in) {
        JsonObject room = findBy(array("chatrooms"), "chatroom", str(in, "chatroom"));
        if (room == null) {
            return fail(404, "Chat room not found");
        }
        String message = str(in, "message");
        if (blank(message)) {
            throw new BadRequest("message is required");
        }
        String sendBy = blank(str(in, "sendby")) ? "1" : str(in, "sendby").trim();
        JsonObject m = new JsonObject();
        m.addProperty("messages", message);
        m.addProperty("sendby", sendBy);
        if (!room.has("messages")) {
            room.add("messages", new JsonArray());
        }
        room.getAsJsonArray("messages").add(m);
        return status(200, "success", null, null);
    }

    // ---------------------------------------------------------------- multipart

    private static final class Part {
        String name;
        String filename;
        byte[] data;
    }

    /** Splits a multipart/form-data body (CRLF line breaks) into its parts, working on bytes. */
    private static List<Part> parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = unquote(param.substring("boundary=".length()).trim());
            }
        }
        if (blank(boundary)) {
            throw new BadRequest("Missing multipart boundary");
        }
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);

        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            throw new BadRequest("Malformed multipart body");
        }
        pos += first.length;
        while (true) {
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                break; // closing delimiter
            }
            while (pos < body.length && (body[pos] == ' ' || body[pos] == '\t')) {
                pos++;
            }
            if (pos + 1 >= body.length || body[pos] != '\r' || body[pos + 1] != '\n') {
                throw new BadRequest("Malformed multipart body");
            }
            int headerStart = pos + 2;
            int headerEnd;
            int dataStart;
            if (headerStart + 1 < body.length && body[headerStart] == '\r' && body[headerStart + 1] == '\n') {
                headerEnd = headerStart; // part without headers
                dataStart = headerStart + 2;
            } else {
                headerEnd = indexOf(body, headersEnd, headerStart);
                if (headerEnd < 0) {
                    throw new BadRequest("Malformed multipart body");
                }
                dataStart = headerEnd + 4;
            }
            int dataEnd = indexOf(body, delimiter, dataStart);
            if (dataEnd < 0) {
                throw new BadRequest("Malformed multipart body");
            }
            Part part = new Part();
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                    Matcher m = DISPOSITION_PARAM.matcher(line.substring(colon + 1));
                    while (m.find()) {
                        String value = m.group(2) != null ? m.group(2) : m.group(3).trim();
                        if (m.group(1).equalsIgnoreCase("name")) {
                            part.name = value;
                        } else {
                            part.filename = value;
                        }
                    }
                }
            }
            part.data = Arrays.copyOfRange(body, dataStart, dataEnd);
            parts.add(part);
            pos = dataEnd + delimiter.length;
        }
        return parts;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- small helpers

    private JsonArray array(String key) {
        JsonElement e = data.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray empty = new JsonArray();
            data.add(key, empty);
            return empty;
        }
        return e.getAsJsonArray();
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    private static JsonObject findBy(JsonArray array, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : objects(array)) {
            if (value.trim().equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** The id of the entry whose id or title (ignoring case) is the given value, or null. */
    private static String resolve(JsonArray array, String idKey, String titleKey, String value) {
        if (blank(value)) {
            return null;
        }
        String v = value.trim();
        for (JsonObject o : objects(array)) {
            if (v.equals(str(o, idKey)) || v.equalsIgnoreCase(str(o, titleKey))) {
                return str(o, idKey);
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.add(key, from.has(key) ? from.get(key).deepCopy() : null);
        }
        return o;
    }

    /** A field as a string: null when missing or JSON null; arrays and objects as their JSON text. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A JSON array (or a single value) as a list of non-empty strings. */
    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return list;
        }
        JsonArray items = new JsonArray();
        if (e.isJsonArray()) {
            items = e.getAsJsonArray();
        } else {
            items.add(e);
        }
        for (JsonElement item : items) {
            if (item instanceof JsonPrimitive && !item.getAsString().trim().isEmpty()) {
                list.add(item.getAsString().trim());
            }
        }
        return list;
    }

    private static List<String> lower(List<String> list) {
        List<String> out = new ArrayList<>();
        for (String s : list) {
            out.add(lower(s));
        }
        return out;
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String unquote(String s) {
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    /** A number from a string such as "450000" or "4,50,000"; 0 when it is not a number. */
    private static double number(String s) {
        if (blank(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An optional numeric search field: null when missing or empty; 400 when not a number. */
    private static Double optNumber(JsonObject in, String key) {
        String s = str(in, key);
        if (blank(s)) {
            return null;
        }
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (NumberFormatException e) {
            throw new BadRequest(key + " must be a number");
        }
    }

    /** Dates compare as numbers per part, so "2099-1-15" and "2099-01-15" are the same day. */
    private static boolean sameDate(String a, String b) {
        return a != null && b != null && normalDate(a).equals(normalDate(b));
    }

    private static String normalDate(String date) {
        String d = date.trim();
        if (!d.matches("\\d{1,9}-\\d{1,9}-\\d{1,9}")) {
            return d;
        }
        String[] p = d.split("-");
        return Integer.parseInt(p[0]) + "-" + Integer.parseInt(p[1]) + "-" + Integer.parseInt(p[2]);
    }
}
