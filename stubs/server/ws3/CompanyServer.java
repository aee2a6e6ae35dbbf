/*
 * Stand-in for the company server ("ws3"): the PHP endpoints under synch_setup.server_name that
 * the app's synch screen and route map call. It can't be had here, so this small HTTP server on
 * 127.0.0.1 serves the same endpoints from its own tables, seeded from stubs/server/seed.txt, and
 * keeps what the app posts in tables named after the endpoint, where it can be read back.
 *
 * Start: mvn -q test-compile exec:java  (prints the address to enter on the settings screen)
 */
package ws3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;

public class CompanyServer {

    /** Seed data file, read at start. */
    public static final Path SEED = Paths.get("stubs/server/seed.txt");

    /** Table name to its rows; each row maps column to value. */
    public final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private HttpServer http;

    public CompanyServer(Path seed) throws IOException {
        List<Map<String, String>> rows = null;
        String[] columns = null;
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                rows = table(line.substring(1, line.indexOf(']')));
                columns = null;
            } else if (columns == null) {
                columns = line.split("\t", -1);
            } else {
                String[] values = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], date(i < values.length ? values[i] : ""));
                }
                rows.add(row);
            }
        }
    }

    /** A seed value {today}, {today-N} or {today-N:PATTERN} is that day's date (dd/MM/yyyy by default). */
    static String date(String value) {
        Matcher token = Pattern.compile("\\{today(-\\d+)?(:([^}]+))?}").matcher(value);
        if (!token.matches()) {
            return value;
        }
        LocalDate day = LocalDate.now().minusDays(token.group(1) == null ? 0 : Integer.parseInt(token.group(1).substring(1)));
        return day.format(DateTimeFormatter.ofPattern(token.group(3) == null ? "dd/MM/yyyy" : token.group(3)));
    }

    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one) and returns the server_name to set. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/ws3/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/ws3/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/ws3/".length()).replace(".php", "");
        Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            params.putAll(form(query));
        }
        String reply;
        synchronized (this) {
            reply = answer(name, params);
        }
        byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", name.startsWith("showmap") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply to one request, or null for an endpoint the company server doesn't have. */
    String answer(String name, Map<String, String> params) {
        String scode = params.getOrDefault("scode", "");
        switch (name) {
            case "getsellerid":
                Map<String, String> seller = find("seller", "user_code", scode);
                return seller == null || !seller.get("user_pass").equals(params.get("spass")) ? "" : seller.get("id");
            case "getnextnumber":
                seller = find("seller", "id", scode);
                return seller == null ? "" : seller.get("next_order_number");
            case "postupdatenextnumber":
                seller = find("seller", "id", scode);
                if (seller != null) {
                    seller.put("next_order_number", params.getOrDefault("nextnumber", ""));
                }
                break;
            case "getcredit_release":
                // Released when the customer's current balance plus this bill stays within the limit.
                Map<String, String> credit = find("credit", "customer_id", params.getOrDefault("s_custid", ""));
                double bill = Double.parseDouble(params.getOrDefault("s_bill_value", "0").replace(",", ""));
                return credit != null && Double.parseDouble(credit.get("balance")) + bill <= Double.parseDouble(credit.get("credit_limit")) ? "pass" : "fail";
            case "getcheck_otp":
                for (Map<String, String> otp : rows("otp", "")) {
                    if (otp.get("customer_id").equals(params.get("s_custid")) && otp.get("otp").equals(params.get("OTP"))) {
                        return "pass";
                    }
                }
                return "fail";
            case "showmap_route":
                return map(params.getOrDefault("route_sel", ""), params.getOrDefault("sale_code", ""));
            default:
                if (name.startsWith("get")) {
                    return new JSONArray(rows(name.startsWith("getproduct_n_") ? "product" : name.substring(3), scode)).toString();
                }
                if (!name.startsWith("post")) {
                    return null;
                }
        }
        table(name.substring(name.startsWith("post_") ? 5 : 4)).add(params);
        return "";
    }

    /** The route map: the route's customers of this seller, each at its GPS point. */
    String map(String route, String scode) {
        StringBuilder page = new StringBuilder("<html><body><h3>Route " + route + "</h3><ol>");
        for (Map<String, String> customer : rows("customer", scode)) {
            if (customer.get("route_number").equals(route)) {
                Map<String, String> gps = find("gps", "id", customer.get("id"));
                page.append("<li>").append(customer.get("name")).append(gps == null ? " (no GPS)"
                        : " <a href=\"geo:" + gps.get("lat") + "," + gps.get("long") + "\">" + gps.get("lat") + ", " + gps.get("long") + "</a>").append("</li>");
            }
        }
        return page.append("</ol></body></html>").toString();
    }

    /** The rows of a table for one seller: all rows where the table has no scode column. */
    public List<Map<String, String>> rows(String table, String scode) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : tables.getOrDefault(table, new ArrayList<>())) {
            if (!row.containsKey("scode") || row.get("scode").equals(scode)) {
                found.add(row);
            }
        }
        return found;
    }

    public Map<String, String> find(String table, String column, String value) {
        for (Map<String, String> row : tables.getOrDefault(table, new ArrayList<>())) {
            if (value.equals(row.get(column))) {
                return row;
            }
        }
        return null;
    }

    static Map<String, String> form(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        CompanyServer server = new CompanyServer(SEED);
        System.out.println("Company server stand-in: " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
    }
}
