// Stand-in for the app's backend (server.example) and for the Google Directions web API
// (maps.googleapis.com): a small HTTPS server on 127.0.0.1:443 with its own store, loaded from
// data.json beside this file, that answers the endpoints of RetrofitInterfaces. Started by
// ./start (which makes the certificate); run as a single-file program with gson on the class path.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    static final int NO_ACCESS = 9823, UNKNOWN = 1, NO_TRIP = 2, BAD_TAG = 3, REFUSED = 4, NO_STUDENT = 5;
    static final int PICKED = 16;
    static final Pattern TAG_FORMAT = Pattern.compile("[0-9A-F]{4,32}");
    static final String MEDIA = "https://server.example/media/";
    static final String RUN_IN = System.getProperty("run.in");

    final JsonObject data;
    final long loadedAt = System.currentTimeMillis();
    final Map<String, Function<Request, JsonObject>> routes = new HashMap<>();

    // What the app has changed or reported
    JsonObject run;                       // the trip in progress, or null
    final List<JsonObject> runs = new ArrayList<>();
    final List<JsonObject> tagEvents = new ArrayList<>();
    final List<JsonObject> logs = new ArrayList<>();
    final Map<String, JsonObject> device = new LinkedHashMap<>();
    int nextId = 1;
    boolean statusChanged = false;

    record Request(String method, String path, Map<String, List<String>> query, JsonObject body, String auth) {
        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
        long tm() {
            return body != null && body.has("TM") ? body.get("TM").getAsLong() : System.currentTimeMillis();
        }
    }

    public static void main(String[] args) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(Path.of(args[0]))).getAsJsonObject();
        char[] password = args[2].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = Integer.parseInt(System.getProperty("port", "443"));
        ServerSocket server = ssl.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Backend backend = new Backend(data);
        // started by the build: end with it
        if (System.getProperty("parent.pid") != null)
            ProcessHandle.of(Long.getLong("parent.pid")).map(ProcessHandle::onExit)
                    .orElse(java.util.concurrent.CompletableFuture.completedFuture(null)).thenRun(() -> System.exit(0));
        System.out.println("stand-in backend on https://127.0.0.1:" + port + " (server.example, maps.googleapis.com)");
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> backend.serve(socket)).start();
        }
    }

    Backend(JsonObject data) {
        this.data = data;
        if (RUN_IN != null) {
            JsonObject timetable = data.getAsJsonArray("trips").get(0).getAsJsonObject().getAsJsonArray("Timetables").get(0).getAsJsonObject();
            LocalTime start = LocalTime.parse(timetable.get("StartTime").getAsString()), end = LocalTime.parse(timetable.get("EndTime").getAsString());
            LocalTime now = LocalTime.now().plusMinutes(Long.parseLong(RUN_IN)).withSecond(0).withNano(0);
            timetable.addProperty("StartTime", now.toString());
            timetable.addProperty("EndTime", now.plus(Duration.between(start, end)).toString());
        }
        routes.put("GET /2.0/driver/singlelogin", this::singleLogin);
        routes.put("GET /2.0/driver/login", this::driverLogin);
        routes.put("POST /2.0/driver/register", this::register);
        routes.put("POST /2.0/driver/tag", this::driverTag);
        routes.put("GET /2.0/bus/login", this::busLogin);
        routes.put("PUT /2.0/bus/version", authorised(this::version));
        routes.put("PUT /2.0/bus/gcm", authorised(this::gcm));
        routes.put("GET /2.0/bus/status3", authorised(this::status));
        routes.put("POST /2.0/bus/keepalive", authorised(this::keepAlive));
        routes.put("GET /2.0/bus/sync", authorised(this::sync));
        routes.put("GET /2.0/bus/reader", authorised(r -> ok().put("Readers", data.get("readers"))));
        routes.put("PUT /2.0/bus/trip3", authorised(this::startTrip));
        routes.put("PUT /2.0/bus/trip/end", authorised(this::endTrip));
        routes.put("GET /2.0/trip/timetables", authorised(this::timetables));
        routes.put("GET /2.0/trip/detail", authorised(this::tripDetail));
        routes.put("PUT /2.0/bus/tripstop", authorised(this::tripStop));
        routes.put("PUT /2.0/bus/onboardcount", authorised(this::onBoardCount));
        routes.put("POST /2.0/student/tag", authorised(this::studentTag));
        routes.put("POST /2.0/student/allocatetag", authorised(this::allocateTag));
        routes.put("GET /2.0/student/lasttrip", authorised(this::lastTrip));
        routes.put("POST /2.0/bus/logcustom", r -> log("custom", r));
        routes.put("POST /2.0/bus/logmsg", r -> log("message", r));
        routes.put("POST /5.0/driver/APPLogDebugMsg", r -> log("debug", r));
        routes.put("GET /maps/api/directions/json", this::directions);
    }

    // ---- HTTP ----
    // A small HTTP/1.1 loop of its own: the JDK's HttpServer refuses request lines that hold a raw
    // '|', which OkHttp leaves unescaped in the Directions request's waypoints.

    record Reply(int code, String type, byte[] bytes) {}

    void serve(Socket socket) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h; !(h = readLine(in)).isEmpty(); )
                    headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
                byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
                Reply reply = handle(request[0], request[1], headers.get("authorization"), body);
                out.write(("HTTP/1.1 " + reply.code() + (reply.code() == 200 ? " OK" : " Error") + "\r\nContent-Type: " + reply.type()
                        + "\r\nContent-Length: " + reply.bytes().length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(reply.bytes());
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("connection"))) return;
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    Reply handle(String method, String target, String auth, byte[] raw) throws IOException {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        if (path.startsWith("/media/")) return new Reply(200, "image/png", image(path));
        String key = method + " " + path;
        Function<Request, JsonObject> route = routes.get(key);
        if (route == null) return new Reply(404, "text/plain", ("no such endpoint: " + key).getBytes(StandardCharsets.UTF_8));
        try {
            JsonObject body = raw.length == 0 ? null : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            Request request = new Request(method, path, query(q < 0 ? null : target.substring(q + 1)), body, auth);
            JsonObject answer;
            synchronized (this) {
                answer = route.apply(request);
            }
            JsonObject result = answer.getAsJsonObject("Result");
            System.out.println(key + " -> " + (result == null ? answer.get("status") : result));
            return new Reply(200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new Reply(400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    /** A plain square PNG, its colour taken from the name, for every image URL the store hands out. */
    static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, colour.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- results and auth ----

    static JsonObject result(boolean success, int error, String description) {
        JsonObject result = new JsonObject();
        result.addProperty("S", success);
        result.addProperty("E", error);
        result.addProperty("C", success ? 2 : 1);
        result.addProperty("D", description);
        JsonObject answer = new JsonObject();
        answer.add("Result", result);
        return answer;
    }

    static Answer ok() {
        return new Answer(result(true, 0, "OK"));
    }

    static JsonObject refuse(int error, String description) {
        return result(false, error, description);
    }

    /** A JsonObject builder that reads as the responses are named. */
    record Answer(JsonObject json) {
        Answer put(String name, Object value) {
            if (value instanceof JsonElement e) json.add(name, e);
            else if (value instanceof Number n) json.addProperty(name, n);
            else if (value instanceof Boolean b) json.addProperty(name, b);
            else json.addProperty(name, value == null ? null : value.toString());
            return this;
        }
    }

    Function<Request, JsonObject> authorised(Function<Request, Object> route) {
        return r -> {
            if (!bus().get("AuthKey").getAsString().equals(r.auth())) return refuse(NO_ACCESS, "This device has no access");
            Object answer = route.apply(r);
            return answer instanceof Answer a ? a.json() : (JsonObject) answer;
        };
    }

    // ---- store ----

    JsonObject bus() { return data.getAsJsonObject("bus"); }
    JsonObject school() { return data.getAsJsonObject("school"); }

    Iterable<JsonObject> each(String list) {
        List<JsonObject> all = new ArrayList<>();
        data.getAsJsonArray(list).forEach(e -> all.add(e.getAsJsonObject()));
        return all;
    }

    JsonObject trip(int id) {
        for (JsonObject trip : each("trips")) if (trip.getAsJsonObject("Trip").get("Id").getAsInt() == id) return trip;
        return null;
    }

    JsonObject student(int id) {
        for (JsonObject s : each("students")) if (s.get("ID").getAsInt() == id) return s;
        return null;
    }

    static boolean hasTag(JsonObject holder, String tag) {
        if (holder.has("T") && holder.get("T").getAsString().equalsIgnoreCase(tag)) return true;
        if (holder.has("TagNumber") && holder.get("TagNumber").getAsString().equalsIgnoreCase(tag)) return true;
        if (holder.has("TNA")) for (JsonElement t : holder.getAsJsonArray("TNA")) if (t.getAsString().equalsIgnoreCase(tag)) return true;
        return false;
    }

    JsonObject studentByTag(String tag) {
        for (JsonObject s : each("students")) if (hasTag(s, tag)) return s;
        return null;
    }

    JsonObject driverByTag(String tag) {
        for (JsonObject d : each("drivers")) if (hasTag(d, tag)) return d;
        return null;
    }

    JsonObject driverById(int id) {
        for (JsonObject d : each("drivers")) if (d.getAsJsonObject("Data").get("DriverId").getAsInt() == id) return d;
        return null;
    }

    int onBoardCount() {
        int count = 0;
        for (JsonObject s : each("students")) if (s.has("B") && s.get("B").getAsBoolean()) count++;
        return count;
    }

    /**
     * A run's time on the run day, which is yesterday: no run is then under way or about to start
     * while the app runs against this stand-in (the app would start or offer such a run by itself),
     * whatever the hour of the run. With -Drun.in=N (start: RUN_IN=N) it is today, and the first
     * trip's first run starts N minutes after the server (see the constructor).
     */
    static long runDay(String time) {
        LocalDate day = RUN_IN == null ? LocalDate.now().minusDays(1) : LocalDate.now();
        return day.atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    JsonObject timetable(JsonObject trip, int id) {
        for (JsonElement t : trip.getAsJsonArray("Timetables")) if (t.getAsJsonObject().get("Id").getAsInt() == id) return t.getAsJsonObject();
        return null;
    }

    /** The trip's stops, each with its scheduled time on the run day for the timetable. */
    JsonArray stops(JsonObject trip, JsonObject timetable) {
        JsonArray stops = new JsonArray();
        long start = runDay(timetable.get("StartTime").getAsString());
        int number = 1;
        for (JsonElement e : trip.getAsJsonArray("Stops")) {
            JsonObject stop = e.getAsJsonObject().deepCopy();
            long at = start + stop.get("Minutes").getAsLong() * 60_000;
            stop.addProperty("ScheduledTime", at);
            stop.addProperty("SAT", at);
            stop.addProperty("SN", number++);
            stops.add(stop);
        }
        return stops;
    }

    /** The students who board or leave at the trip's stops, each with its on-board state. */
    JsonArray tripStudents(JsonObject trip) {
        JsonArray students = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (JsonElement stop : trip.getAsJsonArray("Stops"))
            for (JsonElement id : stop.getAsJsonObject().getAsJsonArray("Students"))
                if (!seen.contains(id.getAsInt())) {
                    seen.add(id.getAsInt());
                    students.add(student(id.getAsInt()));
                }
        return students;
    }

    static JsonArray ids(JsonArray students) {
        JsonArray ids = new JsonArray();
        students.forEach(s -> ids.add(s.getAsJsonObject().get("ID")));
        return ids;
    }

    String route(JsonObject trip) {
        List<double[]> points = new ArrayList<>();
        for (JsonElement e : trip.getAsJsonArray("Stops")) {
            JsonObject stop = e.getAsJsonObject();
            points.add(new double[] {stop.get("Latitude").getAsDouble(), stop.get("Longitude").getAsDouble()});
        }
        return encode(points);
    }

    JsonArray trips(JsonObject driver) {
        JsonArray trips = new JsonArray();
        for (JsonElement id : driver.getAsJsonArray("Trips")) {
            JsonObject trip = trip(id.getAsInt());
            JsonObject json = trip.getAsJsonObject("Trip").deepCopy();
            JsonObject timetable = trip.getAsJsonArray("Timetables").get(0).getAsJsonObject();
            json.addProperty("TimetableId", timetable.get("Id").getAsInt());
            json.addProperty("TimetableName", timetable.get("Name").getAsString());
            JsonArray stops = trip.getAsJsonArray("Stops");
            JsonObject first = stops.get(0).getAsJsonObject(), last = stops.get(stops.size() - 1).getAsJsonObject();
            json.add("StartLat", first.get("Latitude"));
            json.add("StartLong", first.get("Longitude"));
            json.add("EndLat", last.get("Latitude"));
            json.add("EndLong", last.get("Longitude"));
            trips.add(json);
        }
        return trips;
    }

    /** The run day's runs of every trip of the bus, one per timetable. */
    JsonArray schedules() {
        JsonArray schedules = new JsonArray();
        for (JsonObject trip : each("trips")) {
            JsonObject t = trip.getAsJsonObject("Trip");
            for (JsonElement e : trip.getAsJsonArray("Timetables")) {
                JsonObject timetable = e.getAsJsonObject();
                JsonArray stops = stops(trip, timetable);
                JsonObject first = stops.get(0).getAsJsonObject(), last = stops.get(stops.size() - 1).getAsJsonObject();
                JsonObject s = new JsonObject();
                s.add("Id", timetable.get("Id"));
                s.add("TripId", t.get("Id"));
                s.add("TimetableId", timetable.get("Id"));
                s.add("TC", trip.get("Code"));
                s.addProperty("STSN", t.get("Name").getAsString() + " - " + timetable.get("Name").getAsString());
                s.add("FSN", first.get("Name"));
                s.add("DST", last.get("Name"));
                s.add("DSTC", t.get("Desto"));
                s.addProperty("Route", route(trip));
                s.addProperty("FirstStopTime", runDay(timetable.get("StartTime").getAsString()));
                s.addProperty("LastStopTime", runDay(timetable.get("EndTime").getAsString()));
                s.add("FirstStopLatitude", first.get("Latitude"));
                s.add("FirstStopLongitude", first.get("Longitude"));
                s.add("LastStopLatitude", last.get("Latitude"));
                s.add("LastStopLongitude", last.get("Longitude"));
                s.add("FirstTripStopId", first.get("Id"));
                s.add("LastTripStopId", last.get("Id"));
                s.add("TripTypeId", t.get("TripTypeId"));
                schedules.add(s);
            }
        }
        return schedules;
    }

    JsonArray driverNames() {
        JsonArray names = new JsonArray();
        for (JsonObject d : each("drivers")) names.add(d.get("Name"));
        return names;
    }

    /** The bus status: the stored settings, the run day's runs, the students, and the trip in progress. */
    JsonObject busStatus() {
        JsonObject status = data.getAsJsonObject("status").deepCopy();
        status.add("Result", ok().json().get("Result"));
        status.add("SLT", school().get("Latitude"));
        status.add("SLG", school().get("Longitude"));
        status.add("TripSchedules", schedules());
        status.add("Drivers", driverNames());
        status.add("Absent", new JsonArray());
        status.addProperty("OnboardCount", onBoardCount());
        status.addProperty("LastDriverLogInDate", device.containsKey("login")
                ? new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(device.get("login").get("At").getAsLong())) : "");
        if (run == null) {
            status.addProperty("TripId", 0);
            status.addProperty("TimetableId", 0);
            status.addProperty("TripName", "");
            status.add("Stops", new JsonArray());
            status.add("Students", data.getAsJsonArray("students"));
            status.add("Assigned", new JsonArray());
            return status;
        }
        JsonObject trip = trip(run.get("TripId").getAsInt());
        JsonObject t = trip.getAsJsonObject("Trip");
        JsonArray students = tripStudents(trip);
        status.add("TripId", t.get("Id"));
        status.add("TimetableId", run.get("TimetableId"));
        status.add("TripName", t.get("Name"));
        status.add("TripTypeId", t.get("TripTypeId"));
        status.add("TC", trip.get("Code"));
        status.add("DESTO", t.get("Desto"));
        status.add("DEST", t.get("Desto"));
        status.addProperty("Route", route(trip));
        status.add("Stops", stops(trip, timetable(trip, run.get("TimetableId").getAsInt())));
        // the diversions in force on the run come with the status, once the run is under way
        if (trip.has("Diversions")) status.add("DV", trip.get("Diversions"));
        status.add("Students", students);
        status.add("Assigned", ids(students));
        return status;
    }

    JsonObject busData(boolean withStatus) {
        JsonObject bus = bus().getAsJsonObject("Login").deepCopy();
        bus.add("Result", ok().json().get("Result"));
        bus.add("AuthKey", bus().get("AuthKey"));
        bus.addProperty("TripId", run == null ? 0 : run.get("TripId").getAsInt());
        bus.addProperty("TripName", run == null ? "" : trip(run.get("TripId").getAsInt()).getAsJsonObject("Trip").get("Name").getAsString());
        if (withStatus) bus.add("BusStatusData", busStatus());
        return bus;
    }

    JsonObject driverData(JsonObject driver) {
        JsonObject data = driver.getAsJsonObject("Data").deepCopy();
        data.add("Result", ok().json().get("Result"));
        data.add("BusAuthKey", bus().get("AuthKey"));
        data.add("Trips", trips(driver));
        return data;
    }

    void remember(String what, Request r) {
        JsonObject record = new JsonObject();
        record.addProperty("At", System.currentTimeMillis());
        if (r.body() != null) record.add("Body", r.body());
        r.query().forEach((k, v) -> record.addProperty(k, String.join(",", v)));
        device.put(what, record);
    }

    // ---- logins ----

    JsonObject signedIn(JsonObject driver, Request r) {
        remember("login", r);
        JsonObject answer = ok().json();
        answer.add("BusData", busData(false));
        answer.add("BusStatusData", busStatus());
        answer.add("DriverData", driverData(driver));
        JsonObject gps = bus().getAsJsonObject("GpsParams").deepCopy();
        gps.add("Result", ok().json().get("Result"));
        gps.addProperty("TripInProgress", run != null);
        answer.add("GpsParamsData", gps);
        return answer;
    }

    JsonObject singleLogin(Request r) {
        String email = r.q("EmailAddress"), password = r.q("Password");
        for (JsonObject d : each("drivers"))
            if (d.get("EmailAddress").getAsString().equalsIgnoreCase(email) && d.get("Password").getAsString().equals(password))
                return signedIn(d, r);
        return refuse(UNKNOWN, "The e-mail address or password is not correct");
    }

    JsonObject register(Request r) {
        JsonObject b = r.body();
        if (!school().get("Code").getAsString().equalsIgnoreCase(b.get("SchoolCode").getAsString()))
            return refuse(UNKNOWN, "The school code is not known");
        String email = b.get("EmailAddress").getAsString();
        if (email.isBlank() || b.get("Password").getAsString().isBlank())
            return refuse(UNKNOWN, "An e-mail address and a password are needed");
        int maxId = 0;
        for (JsonObject d : each("drivers")) {
            if (d.get("EmailAddress").getAsString().equalsIgnoreCase(email)) return refuse(REFUSED, "This e-mail address is already registered");
            maxId = Math.max(maxId, d.getAsJsonObject("Data").get("DriverId").getAsInt());
        }
        JsonObject driver = data.getAsJsonArray("drivers").get(0).getAsJsonObject().deepCopy();
        driver.addProperty("Name", email);
        driver.addProperty("EmailAddress", email);
        driver.add("Password", b.get("Password"));
        driver.remove("TagNumber");
        driver.remove("PinCode");
        driver.getAsJsonObject("Data").addProperty("DriverId", maxId + 1);
        JsonArray all = new JsonArray();
        for (JsonObject trip : each("trips")) all.add(trip.getAsJsonObject("Trip").get("Id"));
        driver.add("Trips", all);
        data.getAsJsonArray("drivers").add(driver);
        return signedIn(driver, r);
    }

    JsonObject driverLogin(Request r) {
        for (JsonObject d : each("drivers")) {
            boolean pin = d.has("PinCode") && d.get("PinCode").getAsString().equals(r.q("PC"));
            if (pin && (r.q("PN") == null || d.get("PinNumber").getAsString().equals(r.q("PN")))) {
                remember("login", r);
                return driverData(d);
            }
        }
        return refuse(UNKNOWN, "The PIN is not correct");
    }

    JsonObject driverTag(Request r) {
        JsonObject d = driverByTag(r.body().get("TN").getAsString());
        if (d == null) return refuse(UNKNOWN, "This card belongs to no driver");
        remember("login", r);
        return driverData(d);
    }

    JsonObject busLogin(Request r) {
        if (!bus().get("BusRegistration").getAsString().equalsIgnoreCase(r.q("BusRegistration"))
                || !bus().get("Password").getAsString().equals(r.q("Password")))
            return refuse(UNKNOWN, "The bus registration or password is not correct");
        remember("device", r);
        return busData(true);
    }

    // ---- bus ----

    Object version(Request r) {
        remember("version", r);
        return ok().put("BusRegistration", bus().get("BusRegistration")).put("SafeMode", bus().get("SafeMode"));
    }

    Object gcm(Request r) {
        remember("gcm", r);
        return ok();
    }

    Object status(Request r) {
        remember("position", r);
        statusChanged = false;
        return busStatus();
    }

    Object keepAlive(Request r) {
        remember("keepalive", r);
        return ok().put("OnTrip", run != null).put("CurrentTripId", run == null ? 0 : run.get("TripId").getAsInt())
                .put("GBSR", statusChanged);
    }

    /**
     * Each section's items that changed after LastSyncDate: all of them once, as the store is loaded
     * whole, with the ids that "Removed" lists as deleted from the store at that load.
     */
    Object sync(Request r) {
        long since = Long.parseLong(r.q("LastSyncDate") == null ? "0" : r.q("LastSyncDate"));
        boolean fresh = since < loadedAt;
        Answer answer = ok().put("LastSyncDate", System.currentTimeMillis());
        JsonObject sections = data.getAsJsonObject("sync");
        JsonArray routes = new JsonArray();
        for (JsonObject trip : each("trips")) {
            JsonObject route = new JsonObject();
            route.add("TripId", trip.getAsJsonObject("Trip").get("Id"));
            route.addProperty("Route", route(trip));
            routes.add(route);
        }
        for (String name : List.of("CalvoLor", "Facilities", "TelnoLor", "TrafficLights", "Regions", "TripLateCategories", "TripRoutes")) {
            JsonObject section = new JsonObject();
            section.add("Add", !fresh ? new JsonArray() : name.equals("TripRoutes") ? routes : sections.get(name));
            section.add("Remove", fresh ? sections.getAsJsonObject("Removed").get(name) : new JsonArray());
            answer.put(name, section);
        }
        return answer;
    }

    // ---- trips ----

    Object startTrip(Request r) {
        JsonObject b = r.body();
        JsonObject trip = b.has("TripId") && !b.get("TripId").isJsonNull() ? trip(b.get("TripId").getAsInt()) : null;
        if (trip == null) return refuse(UNKNOWN, "The trip is not known");
        int timetableId = b.has("TimetableId") && !b.get("TimetableId").isJsonNull() ? b.get("TimetableId").getAsInt() : 0;
        JsonObject timetable = timetable(trip, timetableId);
        if (timetable == null) timetable = trip.getAsJsonArray("Timetables").get(0).getAsJsonObject();
        boolean resume = b.has("Resume") && b.get("Resume").getAsBoolean() && run != null
                && run.get("RunId").getAsInt() == b.get("ResumeRunId").getAsInt();
        if (!resume) {
            if (run != null) finish(r.tm(), false);
            for (JsonObject s : each("students")) s.addProperty("B", false);
            run = new JsonObject();
            run.addProperty("RunId", nextId++);
            run.add("TripId", trip.getAsJsonObject("Trip").get("Id"));
            run.add("TimetableId", timetable.get("Id"));
            run.add("DriverId", b.get("DriverId"));
            run.addProperty("Start", r.tm());
            run.addProperty("AutoStart", b.has("AutoStart") && b.get("AutoStart").getAsBoolean());
            run.add("StopTimes", new JsonArray());
            runs.add(run);
            statusChanged = true;
        }
        JsonObject answer = data.getAsJsonObject("status").deepCopy();
        JsonObject t = trip.getAsJsonObject("Trip");
        JsonArray students = tripStudents(trip);
        answer.add("Result", ok().json().get("Result"));
        answer.add("RunId", run.get("RunId"));
        answer.add("StartMilliseconds", run.get("Start"));
        answer.addProperty("Method", "StartTrip");
        answer.add("TripName", t.get("Name"));
        answer.add("TC", trip.get("Code"));
        answer.add("DESTO", t.get("Desto"));
        answer.add("DEST", t.get("Desto"));
        answer.addProperty("Route", route(trip));
        answer.add("Stops", stops(trip, timetable));
        answer.add("Students", students);
        answer.add("Assigned", ids(students));
        answer.add("Absent", new JsonArray());
        answer.add("Drivers", driverNames());
        answer.add("SLT", school().get("Latitude"));
        answer.add("SLG", school().get("Longitude"));
        return answer;
    }

    void finish(long at, boolean autoEnd) {
        run.addProperty("End", at);
        run.addProperty("AutoEnd", autoEnd);
        run.addProperty("OnboardAtEnd", onBoardCount());
        for (JsonObject s : each("students")) s.addProperty("B", false);
        run = null;
        statusChanged = true;
    }

    Object endTrip(Request r) {
        if (run == null) return refuse(NO_TRIP, "No trip is in progress");
        run.add("Statistics", r.body().get("Statistics"));
        finish(r.tm(), r.body().has("AutoEnd") && r.body().get("AutoEnd").getAsBoolean());
        return ok();
    }

    Object timetables(Request r) {
        JsonObject trip = trip(Integer.parseInt(r.q("TripId")));
        if (trip == null) return refuse(UNKNOWN, "The trip is not known");
        return ok().put("Timetables", trip.get("Timetables"));
    }

    Object tripDetail(Request r) {
        JsonObject trip = trip(Integer.parseInt(r.q("TripId")));
        if (trip == null) return refuse(UNKNOWN, "The trip is not known");
        List<String> items = r.query().getOrDefault("Items", List.of("1", "2"));
        return ok().put("Turns", items.contains("1") ? trip.get("Turns") : new JsonArray())
                .put("Spotlights", items.contains("2") ? trip.get("Spotlights") : new JsonArray());
    }

    /** Arrival (SUT 1) opens a stop time record, departure (SUT 2) closes the one given in RTST. */
    Object tripStop(Request r) {
        if (run == null) return refuse(NO_TRIP, "No trip is in progress");
        JsonObject b = r.body();
        int stopId = b.get("TS").getAsInt();
        boolean onTrip = false;
        for (JsonElement s : trip(run.get("TripId").getAsInt()).getAsJsonArray("Stops"))
            onTrip |= s.getAsJsonObject().get("Id").getAsInt() == stopId;
        if (!onTrip) return refuse(REFUSED, "The stop is not on the trip");
        JsonArray times = run.getAsJsonArray("StopTimes");
        if (b.get("SUT").getAsInt() == 2) {
            for (JsonElement e : times) {
                JsonObject time = e.getAsJsonObject();
                if (time.get("Id").getAsInt() == b.get("RTST").getAsInt()) {
                    time.addProperty("Departed", r.tm());
                    return ok().put("RunTripStopTimeId", time.get("Id"));
                }
            }
            return refuse(REFUSED, "The bus never arrived at that stop");
        }
        JsonObject time = new JsonObject();
        time.addProperty("Id", nextId++);
        time.addProperty("StopId", stopId);
        time.addProperty("Arrived", r.tm());
        times.add(time);
        return ok().put("RunTripStopTimeId", time.get("Id"));
    }

    Object onBoardCount(Request r) {
        if (run == null) return refuse(NO_TRIP, "No trip is in progress");
        run.add("CountedOnboard", r.body().get("C"));
        return ok();
    }

    // ---- students ----

    /**
     * A student's first tag on a trip puts them on the bus, the next takes them off. Tag source 16
     * (a student picked on the screen, no card) sends the student's id as the tag.
     */
    Object studentTag(Request r) {
        String tag = r.body().get("TN").getAsString();
        if (r.body().has("TS") && r.body().get("TS").getAsInt() == PICKED) {
            JsonObject s = student(Integer.parseInt(tag));
            if (s == null) return refuse(NO_STUDENT, "The student is not known");
            return board(s, r);
        }
        JsonObject driver = driverByTag(tag);
        if (driver != null) {
            if (run != null) run.add("DriverId", driver.getAsJsonObject("Data").get("DriverId"));
            return ok().put("DriverTag", true).put("DriverId", driver.getAsJsonObject("Data").get("DriverId"))
                    .put("OnboardCount", onBoardCount());
        }
        JsonObject s = studentByTag(tag);
        if (s == null) return refuse(UNKNOWN, "This card belongs to no student");
        return board(s, r);
    }

    Object board(JsonObject s, Request r) {
        if (run == null) return refuse(NO_TRIP, "No trip is in progress");
        boolean onBoard = !(s.has("B") && s.get("B").getAsBoolean());
        s.addProperty("B", onBoard);
        JsonObject event = new JsonObject();
        event.addProperty("Id", nextId++);
        event.add("RunId", run.get("RunId"));
        event.add("TripId", run.get("TripId"));
        event.add("StudentId", s.get("ID"));
        event.addProperty("OnBoard", onBoard);
        event.addProperty("At", r.tm());
        tagEvents.add(event);
        return ok().put("DriverTag", false).put("DriverId", 0).put("Onboard", onBoard).put("OnboardCount", onBoardCount())
                .put("RunLogId", event.get("Id")).put("StudentName", s.get("N")).put("ImageUrl", s.get("U"))
                .put("Alerts", new JsonArray());
    }

    Object allocateTag(Request r) {
        if (run == null) return refuse(NO_TRIP, "No trip is in progress");
        String tag = r.body().get("TN").getAsString().toUpperCase();
        if (!TAG_FORMAT.matcher(tag).matches()) return refuse(BAD_TAG, "The tag number is not valid");
        JsonObject s = student(r.body().get("SI").getAsInt());
        if (s == null) return refuse(NO_STUDENT, "The student is not known");
        JsonObject holder = studentByTag(tag);
        if (holder == null && driverByTag(tag) != null) return refuse(REFUSED, "This card belongs to a driver");
        if (holder != null && holder != s) return refuse(REFUSED, "This card already belongs to " + holder.get("N").getAsString());
        if (holder == null) {
            if (!s.has("TNA")) s.add("TNA", new JsonArray());
            s.getAsJsonArray("TNA").add(tag);
            if (!s.has("T")) s.addProperty("T", tag);
        }
        return ok();
    }

    /** The student's last trip on the day TD (ddMMyyyy), from the tags recorded. */
    Object lastTrip(Request r) {
        int studentId = Integer.parseInt(r.q("SI"));
        String day = r.q("TD");
        JsonObject last = null;
        for (JsonObject e : tagEvents)
            if (e.get("StudentId").getAsInt() == studentId
                    && new SimpleDateFormat("ddMMyyyy").format(new Date(e.get("At").getAsLong())).equals(day)) last = e;
        if (last == null) return refuse(UNKNOWN, "The student made no trip that day");
        return ok().put("TripId", last.get("TripId"))
                .put("TripName", trip(last.get("TripId").getAsInt()).getAsJsonObject("Trip").get("Name"))
                .put("TouchOffDate", last.get("At"));
    }

    JsonObject log(String kind, Request r) {
        JsonObject entry = r.body() == null ? new JsonObject() : r.body();
        entry.addProperty("Kind", kind);
        logs.add(entry);
        System.out.println("log " + kind + ": " + entry);
        return ok().json();
    }

    // ---- Google Directions ----

    /** A route from origin through the waypoints (nearest first with optimize:true) to the destination. */
    JsonObject directions(Request r) {
        JsonObject answer = new JsonObject();
        JsonArray routes = new JsonArray();
        answer.add("routes", routes);
        if (r.q("origin") == null || r.q("destination") == null) {
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }
        List<double[]> via = new ArrayList<>();
        boolean optimize = false;
        if (r.q("waypoints") != null)
            for (String w : r.q("waypoints").split("\\|")) {
                if (w.equals("optimize:true")) optimize = true;
                else if (!w.isEmpty()) via.add(point(w));
            }
        List<double[]> path = new ArrayList<>();
        path.add(point(r.q("origin")));
        while (!via.isEmpty()) {
            double[] from = path.get(path.size() - 1);
            double[] next = via.get(0);
            // The next waypoint is chosen as the nearest remaining one in straight-line distance
            // from the last point added. The API instead rearranges the waypoints into an
            // efficient order for the whole road route and reports that order, so the two can
            // order the same waypoints differently.
            if (optimize) for (double[] p : via) if (distance(from, p) < distance(from, next)) next = p;
            via.remove(next);
            path.add(next);
        }
        path.add(point(r.q("destination")));
        JsonObject route = new JsonObject(), polyline = new JsonObject();
        polyline.addProperty("points", encode(path));
        route.add("overview_polyline", polyline);
        route.addProperty("copyrights", "Stand-in route");
        routes.add(route);
        answer.addProperty("status", "OK");
        return answer;
    }

    /**
     * Accepts only "latitude,longitude" text. An address or place id, which the Directions API
     * also accepts, throws NumberFormatException here, or an index error when there is no comma.
     */
    static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    static double distance(double[] a, double[] b) {
        return Math.hypot(a[0] - b[0], (a[1] - b[1]) * Math.cos(Math.toRadians(a[0])));
    }

    /** The encoded polyline format of the Google Maps APIs. */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    static void encode(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }
}
