// Stand-in for the store's server (the /api/v1 REST API the app talks to); the README names it.
package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.dhatim.fastexcel.Workbook;
import org.dhatim.fastexcel.Worksheet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** In-memory server on 127.0.0.1, loaded from seed.json beside this class. */
public final class StoreServer {
    /**
     * Timestamps are written to the second with a literal T and no zone, e.g. the created value of
     * every new row.
     */
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Group 1 is the whole suffix, group 2 is the collection name (null for whoami and the
     * checklist), and group 3 is the optional numeric id. Collection paths must end in a slash, so
     * /api/v1/errorlogs/7/ matches with id 7 but /api/v1/errorlogs/7 falls through to 404.
     */
    private static final Pattern ROUTE =
            Pattern.compile("/api/v1/(whoami|settings/checkList/|(checklistchecks|errorlogs)/(?:(\\d+)/)?)");
    private static final String[] CHECK_COLUMNS = {"id", "checked", "username", "mistakes", "comment"};
    private static final String[] LOG_COLUMNS =
            {"id", "perception", "open", "title", "action_date", "action", "comment", "username"};

    /**
     * A null type makes handle send no Content-Type header, as for the empty 204 reply.
     */
    private record Reply(int status, String type, byte[] body) {
    }

    private final HttpServer server;
    /**
     * Maps each API key to the store object that whoami returns; its store_id scopes every row
     * query.
     */
    private final Map<String, JSONObject> stores = new HashMap<>();
    private final JSONObject checklist;
    /**
     * Rows of both lists carry id, created and store, and ids count up across all stores within
     * one list.
     */
    private final List<JSONObject> checks = new ArrayList<>();
    private final List<JSONObject> errorLogs = new ArrayList<>();

    public static StoreServer start(int port) throws IOException {
        return new StoreServer(port);
    }

    /**
     * Seeds all state before the server starts, so no request can see a half-loaded store. Seed
     * rows go through newRow and writeCheck or writeLog exactly like POSTed ones, so they take the
     * same shape and ids 1, 2, 3 in seed order.
     */
    public StoreServer(int port) throws IOException {
        try (InputStream in = StoreServer.class.getResourceAsStream("seed.json")) {
            JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray list = seed.getJSONArray("stores");
            for (int i = 0; i < list.length(); i++) {
                stores.put(list.getJSONObject(i).getString("api_key"), list.getJSONObject(i).getJSONObject("store"));
            }
            checklist = seed.getJSONObject("checklist");
            list = seed.getJSONArray("checks");
            for (int i = 0; i < list.length(); i++) {
                JSONObject s = list.getJSONObject(i);
                // The seed's day_offset becomes a date in the body, so the checked value is that
                // day plus the seed's time.
                checks.add(writeCheck(newRow(checks, s.getInt("store")), s.put("date", day(s.getInt("day_offset")))));
            }
            list = seed.getJSONArray("errorlogs");
            for (int i = 0; i < list.length(); i++) {
                JSONObject s = list.getJSONObject(i);
                String date = day(s.getInt("day_offset"));
                // writeLog with create=true always opens the row; closed seed rows are patched
                // afterwards with the close time on the same day.
                JSONObject row = writeLog(newRow(errorLogs, s.getInt("store")), s.put("perceptiondate", date), true);
                if (!s.optBoolean("open", true)) {
                    row.put("open", false).put("action_date", date + "T" + s.getString("action_time"))
                            .put("action", s.getString("action"));
                }
                errorLogs.add(row);
            }
        } catch (JSONException e) {
            // Wrapping keeps the constructor's only checked exception IOException, so callers
            // handle a bad seed like an unreadable one.
            throw new IOException(e);
        }
        // Port 0 lets the system choose a free port, which getPort then reports; a backlog of 0
        // uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Being synchronized, it runs one request at a time over the shared lists, so newRow's max-id
     * scan and the following add cannot interleave with another request.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (JSONException | IllegalArgumentException e) {
            reply = json(400, detail(String.valueOf(e.getMessage())));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, detail(String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (reply.type != null) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
        }
        // Length -1 tells HttpServer there is no body; passing 0 would instead start a chunked
        // response.
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        ex.getResponseBody().write(reply.body);
        ex.close();
    }

    private Reply route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        // Checked before the token, so alive answers without authentication.
        if (path.equals("/api/v1/alive")) {
            return method.equals("GET") ? json(200, new JSONObject().put("alive", true)) : notAllowed();
        }
        Matcher m = ROUTE.matcher(path);
        if (!m.matches()) {
            return json(404, detail("Not found."));
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // The header must read "TOKEN <key>"; the six characters of the prefix are cut off, and a
        // missing header, another scheme or an unknown key all give 401.
        JSONObject store = auth != null && auth.startsWith("TOKEN ") ? stores.get(auth.substring(6).trim()) : null;
        if (store == null) {
            return json(401, detail("Invalid token."));
        }
        int storeId = store.getInt("store_id");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String fileType = q.get("responsetype");
        // Only pdf and xlsx turn a GET into a file download; any other responsetype value is
        // ignored and JSON is returned.
        boolean file = "pdf".equals(fileType) || "xlsx".equals(fileType);
        if (m.group(2) == null) {
            if (!method.equals("GET")) {
                return notAllowed();
            }
            if (m.group(1).equals("whoami")) {
                return json(200, store);
            }
            return file ? export(fileType, "Checklist", checklistTable()) : json(200, checklist);
        }
        boolean isChecks = m.group(2).equals("checklistchecks");
        List<JSONObject> rows = isChecks ? checks : errorLogs;
        // A collection path without an id supports only POST (create, 201) and GET (list).
        if (m.group(3) == null) {
            if (method.equals("POST")) {
                // newRow takes the store from the token, never from the body, so a client cannot
                // create rows for another store.
                JSONObject row = newRow(rows, storeId);
                rows.add(isChecks ? writeCheck(row, body(ex)) : writeLog(row, body(ex), true));
                return json(201, row);
            }
            return method.equals("GET") ? list(ex, q, storeId, isChecks, file ? fileType : null) : notAllowed();
        }
        JSONObject row = null;
        // Matching on both store and id means another store's row with the same id yields 404, not
        // the row.
        for (JSONObject r : rows) {
            if (r.getInt("store") == storeId && r.getInt("id") == Integer.parseInt(m.group(3))) {
                row = r;
            }
        }
        if (row == null) {
            return json(404, detail("Not found."));
        }
        switch (method) {
            case "GET":
                return json(200, row);
            case "PUT":
                // PUT rewrites every field; for error logs create=false lets the body's open value
                // apply, defaulting to true when absent.
                return json(200, isChecks ? writeCheck(row, body(ex)) : writeLog(row, body(ex), false));
            case "PATCH":
                if (isChecks) {
                    return notAllowed();
                }
                // PATCH sets only the keys present. Text fields go through str, so a JSON null
                // becomes "", while open, action_date, action and comment are copied raw and may
                // stay null.
                JSONObject b = body(ex);
                for (String k : new String[] {"perception", "title", "username"}) {
                    if (b.has(k)) {
                        row.put(k, str(b, k));
                    }
                }
                for (String k : new String[] {"open", "action_date", "action", "comment"}) {
                    if (b.has(k)) {
                        row.put(k, b.get(k));
                    }
                }
                return json(200, row);
            case "DELETE":
                // Once removed, the freed id can be issued again by newRow if it was the highest
                // in the list.
                rows.remove(row);
                return new Reply(204, null, new byte[0]);
            default:
                return notAllowed();
        }
    }

    /**
     * Filters the store's rows, sorts them newest first, slices one page, and returns either a
     * file of that page or a paginated JSON envelope.
     */
    private Reply list(HttpExchange ex, Map<String, String> q, int storeId, boolean isChecks, String fileType)
            throws Exception {
        String from = q.get("from"), end = q.get("end"), open = q.get("open"), search = q.get("search");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : isChecks ? checks : errorLogs) {
            if (r.getInt("store") != storeId) {
                continue;
            }
            String checked = r.optString("checked");
            String text = (str(r, "title") + "\n" + str(r, "comment")).toLowerCase();
            // Bounds compare text, and ISO text sorts like time; an end bound of a bare day
            // excludes that day's checks, since "dayTtime" sorts after "day". Any open value other
            // than true, in any case, selects closed logs. Search is a case-insensitive substring
            // test on title and comment.
            if (isChecks ? (from == null || checked.compareTo(from) >= 0) && (end == null || checked.compareTo(end) <= 0)
                    : (open == null || r.getBoolean("open") == Boolean.parseBoolean(open))
                    && (search == null || text.contains(search.trim().toLowerCase()))) {
                found.add(r);
            }
        }
        String key = isChecks ? "checked" : "perception";
        // Reversing the whole comparator puts the latest timestamp first and, between equal
        // timestamps, the higher id first.
        found.sort(Comparator.comparing((JSONObject r) -> r.optString(key)).thenComparingInt(r -> r.optInt("id")).reversed());
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        // Without page_size one page holds everything, and the floor of 1 keeps an empty result
        // from failing the size check.
        int size = q.containsKey("page_size") ? Integer.parseInt(q.get("page_size")) : Math.max(1, found.size());
        if (page < 1 || size < 1) {
            throw new IllegalArgumentException("page and page_size must be positive");
        }
        // Example: with 25 rows, page 2 and size 10 give rows 10 to 19, and next and previous are
        // both set. Page 4 gives subList(25, 25), an empty page rather than an error.
        List<JSONObject> shown = found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size));
        if (fileType != null) {
            return export(fileType, isChecks ? "Checks" : "Error logs", table(shown, isChecks ? CHECK_COLUMNS : LOG_COLUMNS));
        }
        return json(200, new JSONObject()
                .put("count", found.size())
                .put("next", page * size < found.size() ? pageUrl(ex, page + 1) : JSONObject.NULL)
                .put("previous", page > 1 ? pageUrl(ex, page - 1) : JSONObject.NULL)
                .put("results", new JSONArray(shown)));
    }

    /**
     * Only reached when the query string exists: next needs page_size (otherwise one page holds
     * all rows) and previous needs page. Example: "page=2&page_size=10" becomes "page_size=10"
     * after the page pair and leading & are stripped, giving "?page_size=10&page=3".
     */
    private String pageUrl(HttpExchange ex, int page) {
        String q = ex.getRequestURI().getRawQuery().replaceAll("(^|&)page=[^&]*", "").replaceFirst("^&", "");
        return baseUrl() + ex.getRequestURI().getRawPath() + "?" + (q.isEmpty() ? "" : q + "&") + "page=" + page;
    }

    /**
     * Each id is one more than the highest in the whole list regardless of store; an empty list
     * starts at 1.
     */
    private static JSONObject newRow(List<JSONObject> rows, int storeId) throws JSONException {
        int id = 0;
        for (JSONObject r : rows) {
            id = Math.max(id, r.getInt("id"));
        }
        return new JSONObject().put("id", id + 1).put("created", LocalDateTime.now().format(DATE_TIME)).put("store", storeId);
    }

    /**
     * Missing or null date and time leave checked as just "T", and absent text fields become "".
     */
    private static JSONObject writeCheck(JSONObject row, JSONObject b) throws JSONException {
        row.put("checked", str(b, "date") + "T" + str(b, "time"));
        for (String k : new String[] {"username", "comment", "mistakes"}) {
            row.put(k, str(b, k));
        }
        return row;
    }

    /**
     * perception may come whole or be built from perceptiondate and perceptiontime. action_date,
     * action and comment keep a JSON null when absent, and create forces open to true.
     */
    private static JSONObject writeLog(JSONObject row, JSONObject b, boolean create) throws JSONException {
        String perception = str(b, "perception");
        row.put("perception", perception.isEmpty() ? str(b, "perceptiondate") + "T" + str(b, "perceptiontime") : perception)
                .put("action_date", b.has("action_date") ? b.get("action_date") : JSONObject.NULL)
                .put("open", create || b.optBoolean("open", true))
                .put("title", str(b, "title"))
                .put("action", b.has("action") ? b.get("action") : JSONObject.NULL)
                .put("comment", b.has("comment") ? b.get("comment") : JSONObject.NULL)
                .put("username", str(b, "username"));
        return row;
    }

    /**
     * Flattens the checklist object's category-to-names arrays into one row per name, in the order
     * the JSON object iterates its keys, after a header row.
     */
    private List<String[]> checklistTable() throws JSONException {
        List<String[]> table = new ArrayList<>();
        table.add(new String[] {"category", "check"});
        JSONObject categories = checklist.getJSONObject("checklist");
        for (Iterator<String> it = categories.keys(); it.hasNext(); ) {
            String category = it.next();
            JSONArray names = categories.getJSONArray(category);
            for (int i = 0; i < names.length(); i++) {
                table.add(new String[] {category, names.getString(i)});
            }
        }
        return table;
    }

    /**
     * The first row is the column names; cells go through str, so nulls and missing keys print as
     * empty text.
     */
    private static List<String[]> table(List<JSONObject> rows, String[] columns) {
        List<String[]> table = new ArrayList<>();
        table.add(columns);
        for (JSONObject r : rows) {
            String[] cells = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                cells[i] = str(r, columns[i]);
            }
            table.add(cells);
        }
        return table;
    }

    /**
     * Both formats are built fully in memory and returned as the body; the title names the
     * worksheet or heads the PDF.
     */
    private static Reply export(String type, String title, List<String[]> table) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (type.equals("xlsx")) {
            Workbook workbook = new Workbook(out, "StoreServer", "1.0");
            Worksheet sheet = workbook.newWorksheet(title);
            for (int r = 0; r < table.size(); r++) {
                for (int c = 0; c < table.get(r).length; c++) {
                    sheet.value(r, c, table.get(r)[c]);
                }
            }
            workbook.finish();
            return new Reply(200, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", out.toByteArray());
        }
        try (PDDocument doc = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDPageContentStream text = null;
            for (int line = 0; line <= table.size(); line++) {
                if (line % 60 == 0) {
                    if (text != null) {
                        text.endText();
                        text.close();
                    }
                    PDPage page = new PDPage(PDRectangle.A4);
                    doc.addPage(page);
                    text = new PDPageContentStream(doc, page);
                    text.beginText();
                    text.setFont(font, 9);
                    text.setLeading(12);
                    text.newLineAtOffset(40, 800);
                }
                // Each table row is flattened into one line with " | " between its cells.
                String s = line == 0 ? title : String.join(" | ", table.get(line - 1));
                // Helvetica has WinAnsi glyphs only: map ő/ű to ö/ü, other characters outside Latin-1 to '?'.
                s = s.replace('ő', 'ö').replace('ű', 'ü').replace('Ő', 'Ö').replace('Ű', 'Ü').replaceAll("\\s", " ")
                        .replaceAll("[^\\x20-\\x7E\\xA0-\\xFF]", "?");
                // Lines are cut at 110 characters so they stay on the page width at 9 points.
                text.showText(s.length() > 110 ? s.substring(0, 110) : s);
                text.newLine();
            }
            text.endText();
            text.close();
            doc.save(out);
        }
        return new Reply(200, "application/pdf", out.toByteArray());
    }

    /**
     * Steps back the given number of days, but a day in another month is replaced by the first of
     * the current month. For example, on the 3rd an offset of 5 gives the 1st.
     */
    private static String day(int daysAgo) {
        LocalDate today = LocalDate.now();
        LocalDate day = today.minusDays(daysAgo);
        return (day.getMonth() == today.getMonth() ? day : today.withDayOfMonth(1)).toString();
    }

    /** org.json's optString gives "null" for a JSON null; the app must never see that. */
    private static String str(JSONObject o, String key) {
        // isNull is true for a missing key as well, so both cases give "".
        return o.isNull(key) ? "" : o.optString(key);
    }

    /**
     * An empty or blank body is read as an empty object, so writes then fill text fields with "".
     */
    private static JSONObject body(HttpExchange ex) throws IOException, JSONException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isBlank() ? new JSONObject() : new JSONObject(text);
    }

    /**
     * Pairs without '=' or with an empty name are skipped, a repeated name keeps its last value,
     * and URLDecoder turns '+' into a space.
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static JSONObject detail(String message) {
        return new JSONObject(Map.of("detail", message));
    }

    private static Reply notAllowed() {
        return json(405, detail("Method not allowed."));
    }

    /**
     * The charset in the header matches the UTF-8 bytes written.
     */
    private static Reply json(int status, JSONObject body) {
        return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
