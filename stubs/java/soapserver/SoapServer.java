/*
 * Replacement for the cinema chain's SOAP server (which cannot be had here): a small HTTP server
 * answering every SOAP 1.2 operation the app calls, on any path and namespace, dispatching on the
 * body element's name. It works from the seed data in stubs/data/seed.json: it keeps members,
 * orders, seat maps and bookings in memory, computes prices, totals, seat states and points from
 * each request, and dates sessions from today. Success is "Code":0. See README.md, "Stand-ins".
 */
package soapserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapServer {

    private static final String ENV = "http://www.w3.org/2003/05/soap-envelope";

    private final HttpServer http;
    private final JsonObject seed;
    private final JsonObject billboard;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, JsonObject> members = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, JsonArray> loyaltyHistory = new HashMap<>();
    private final HashSet<String> usedVouchers = new HashSet<>();
    private int counter = 100000;

    /** An order in progress or completed, by TransIdTemp. */
    private static class Order {
        String transId, cinemaId, memberId, sessionId, orderId, bookingId, phone = "";
        JsonArray tickets = new JsonArray(), candys = new JsonArray();
        List<String> seats = new ArrayList<>();
        boolean bookOnly, buyOnly, paid, completed;
    }

    private SoapServer(int port) throws IOException {
        InputStream in = SoapServer.class.getResourceAsStream("/seed.json");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Image URLs in the seed point at this server.
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        seed = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        billboard = datedBillboard(seed.getAsJsonObject("billboard"));
        for (JsonElement m : seed.getAsJsonArray("members")) members.put(str(m, "MemberId"), m.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("loyaltyHistory").entrySet())
            loyaltyHistory.put(e.getKey(), e.getValue().getAsJsonArray());
        for (JsonElement b : seed.getAsJsonArray("bookings")) {
            Order order = new Order();
            order.transId = String.valueOf(++counter);
            order.memberId = str(b, "memberId");
            order.cinemaId = str(b, "cinemaId");
            order.sessionId = str(b, "sessionId");
            order.tickets = b.getAsJsonObject().getAsJsonArray("tickets");
            for (JsonElement seat : b.getAsJsonObject().getAsJsonArray("seats")) order.seats.add(seat.getAsString());
            order.paid = b.getAsJsonObject().get("paid").getAsBoolean();
            order.completed = true;
            order.orderId = String.valueOf(++counter);
            order.bookingId = "B" + order.orderId;
            orders.put(order.transId, order);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts on the port, or on a free one for 0. */
    public static SoapServer start(int port) throws IOException {
        SoapServer server = new SoapServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SoapServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SOAP server on http://127.0.0.1:" + server.getPort());
    }

    /** Dates every session from today ("day" days later, at "time") and indexes it by id. */
    private JsonObject datedBillboard(JsonObject bb) {
        for (JsonElement film : bb.getAsJsonArray("Films")) {
            for (JsonElement movie : film.getAsJsonObject().getAsJsonArray("MovieList")) {
                for (JsonElement cinema : movie.getAsJsonObject().getAsJsonArray("CinemaList")) {
                    for (JsonElement s : cinema.getAsJsonObject().getAsJsonArray("SessionList")) {
                        JsonObject session = s.getAsJsonObject();
                        LocalDate day = LocalDate.now().plusDays(session.remove("day").getAsInt());
                        session.addProperty("Dtm", day + "T" + session.remove("time").getAsString() + ":00");
                        JsonObject info = new JsonObject();
                        info.add("film", film);
                        info.add("movie", movie);
                        info.addProperty("cinemaId", str(cinema, "Id"));
                        info.add("session", session);
                        sessions.put(str(session, "Id"), info);
                    }
                }
            }
        }
        return bb;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                if (!exchange.getRequestURI().getPath().startsWith("/images/")) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                send(exchange, 200, "image/png", readAll(SoapServer.class.getResourceAsStream("/placeholder.png")));
                return;
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            Element operation = firstChild((Element) doc.getElementsByTagNameNS(ENV, "Body").item(0));
            Map<String, String> params = new HashMap<>();
            for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) params.put(n.getLocalName(), n.getTextContent());
            }
            String name = operation.getLocalName();
            String result;
            // One request at a time changes the state.
            synchronized (this) {
                result = dispatch(name, params);
            }
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                    + "<" + name + "Response xmlns=\"" + operation.getNamespaceURI() + "\"><" + name + "Result>"
                    + result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
            send(exchange, 200, "application/soap+xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            String fault = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                    + "<soap:Fault><soap:Code><soap:Value>soap:Receiver</soap:Value></soap:Code><soap:Reason><soap:Text>"
                    + e + "</soap:Text></soap:Reason></soap:Fault></soap:Body></soap:Envelope>";
            send(exchange, 500, "application/soap+xml; charset=utf-8", fault.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String dispatch(String name, Map<String, String> p) throws IOException {
        switch (name) {
            case "GetData": return getData(p.get("Data"));
            case "GetMember": return getMember(p.get("strEmailAddress"), p.get("strPassword"), p.get("strFacebookId"));
            case "CreateMember": return createMember(p.get("jsonDynamicFormCreateMember"));
            case "GetHistory": return getHistory(p.get("MemberId"));
            case "CancelBooking": return cancelBooking(p.get("MemberId"), p.get("OrderId"));
            case "PayUnpaidBooking": return payUnpaidBooking(p.get("MemberId"), p.get("OrderId"), p.get("jsonPayData"));
            case "GetLoyaltyHistory": return ok(history(p.get("MemberId")));
            case "GetAccessSubscribeCineFanPlus": return getAccessSubscribe(p.get("MemberId"));
            case "SubscribeCineFanPlus": return subscribe(p.get("MemberId"), p.get("jsonDynamicFormSubscribeCineFanPlus"));
            case "GetPrices": return getPrices(p.get("MemberId"), p.get("SessionId"), p.get("Feature"));
            case "GetVoucher": return getVoucher(p.get("SessionId"), p.get("Barcode"));
            case "OrderNew": return orderNew(p.get("CinemaId"), p.get("MemberId"));
            case "OrderTickets": return orderTickets(p.get("TransIdTemp"), p.get("SessionId"), p.get("jsonTickets"));
            case "OrderGetMap": return orderGetMap(p.get("TransIdTemp"));
            case "OrderSetSeats": return orderSetSeats(p.get("TransIdTemp"), p.get("SelectedSeats"));
            case "GetCandys": return ok(filterPoints(seed.getAsJsonArray("candys"), p.get("MemberId"), "Candys"));
            case "OrderCandys": return orderCandys(p.get("TransIdTemp"), p.get("jsonCandys"));
            case "OrderGetTotals": return orderGetTotals(p.get("TransIdTemp"), "true".equals(p.get("Paid")));
            case "OrderComplete": return orderComplete(p);
            default: return error(1, "Operación desconocida: " + name);
        }
    }

    // Replies

    private String ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 0);
        reply.addProperty("Message", "");
        if (data != null) reply.add("Data", data);
        return reply.toString();
    }

    private String error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", code);
        reply.addProperty("Message", message);
        return reply.toString();
    }

    /** An error whose text is in Data, as CreateMember's caller reads it. */
    private String errorData(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 1);
        reply.addProperty("Data", message);
        return reply.toString();
    }

    /** GetData: the payload as Base64 of its gzip. */
    private String getData(String data) throws IOException {
        JsonElement payload;
        switch (data) {
            case "Billboard": payload = billboard; break;
            case "Settings": payload = seed.get("settings"); break;
            case "WebContests": payload = seed.get("webContests"); break;
            case "InfoFormats": payload = seed.get("infoFormats"); break;
            case "CatalogProducts": payload = seed.get("catalog"); break;
            default: return "ERROR";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(payload.toString().getBytes(StandardCharsets.UTF_8));
        gzip.close();
        JsonObject reply = new JsonObject();
        reply.addProperty("Data", Base64.getEncoder().encodeToString(bytes.toByteArray()));
        return reply.toString();
    }

    // Members

    /** The member as the app sees it: without its password and Facebook id. */
    private JsonObject publicMember(JsonObject member) {
        JsonObject copy = member.deepCopy();
        copy.remove("Password");
        copy.remove("FacebookId");
        return copy;
    }

    private String getMember(String email, String password, String facebookId) {
        for (JsonObject m : members.values()) {
            boolean match = isEmpty(facebookId)
                    ? !isEmpty(email) && str(m, "Email").equalsIgnoreCase(email) && str(m, "Password").equals(password)
                    : facebookId.equals(str(m, "FacebookId"));
            if (match) return ok(publicMember(m));
        }
        return error(1, isEmpty(facebookId) ? "Usuario o contraseña incorrectos." : "No hay una cuenta asociada a este usuario de Facebook.");
    }

    /**
     * Checks each field of a posted form against its own rules and returns the values by field
     * name, or throws with the message for the first field that fails.
     */
    private Map<String, String> formValues(String formJson) {
        Map<String, String> values = new HashMap<>();
        for (JsonElement f : JsonParser.parseString(formJson).getAsJsonObject().getAsJsonArray("fields")) {
            JsonObject field = f.getAsJsonObject();
            JsonElement rv = field.get("returnValue");
            String value = rv == null || rv.isJsonNull() ? "" : rv.getAsString().trim();
            String label = str(field, "label");
            boolean required = field.has("required") && field.get("required").getAsBoolean();
            if (required && (value.isEmpty() || ("checkbox".equals(str(field, "type")) && !isTrue(value))))
                throw new IllegalArgumentException("El campo " + label + " es obligatorio.");
            String regex = str(field, "regExpToAccomplish");
            if (!value.isEmpty() && !regex.isEmpty() && !value.matches(regex))
                throw new IllegalArgumentException("El campo " + label + " no es válido.");
            values.put(str(field, "field"), value);
        }
        return values;
    }

    private String createMember(String formJson) {
        Map<String, String> values;
        try {
            values = formValues(formJson);
        } catch (IllegalArgumentException e) {
            return errorData(e.getMessage());
        }
        for (JsonObject m : members.values()) {
            if (str(m, "Email").equalsIgnoreCase(values.get("Email")))
                return errorData("El email ingresado ya está registrado.");
        }
        JsonObject member = new JsonObject();
        String id = String.valueOf(++counter);
        member.addProperty("MemberId", id);
        for (String key : new String[]{"FirstName", "LastName", "Email", "Password", "NationalId", "MobilePhone",
                "PostalAddress", "PostalCode", "CinemaPreference"}) {
            member.addProperty(key, values.getOrDefault(key, ""));
        }
        // The city and province are stored by name: the value that the field's list gives for the key.
        for (String key : new String[]{"PostalAddress2", "PostalAddress3"})
            member.addProperty(key, listValue(formJson, key, values.getOrDefault(key, "")));
        member.addProperty("DateOfBirth", values.getOrDefault("DateOfBirth", "") + "T00:00:00");
        member.addProperty("LoyaltyLevel", 0);
        member.addProperty("FacebookId", "");
        JsonObject loyalty = new JsonObject();
        loyalty.addProperty("Points", 0);
        loyalty.addProperty("LoyaltyStatus", 0);
        loyalty.addProperty("CardNumber", "");
        loyalty.addProperty("ExpireDate", "");
        member.add("LoyaltyData", loyalty);
        members.put(id, member);
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 0);
        reply.addProperty("Message", "Tu cuenta fue creada. Ya podés iniciar sesión.");
        return reply.toString();
    }

    /** The value of a list field's key in the list that it names, from the settings' form of the same name. */
    private String listValue(String formJson, String fieldName, String key) {
        JsonObject posted = JsonParser.parseString(formJson).getAsJsonObject();
        for (JsonElement item : seed.getAsJsonObject("settings").getAsJsonArray("Settings")) {
            if (!str(item, "Name").equals("DynamicFormScheme_" + str(posted, "Name"))) continue;
            JsonObject sources = JsonParser.parseString(str(item, "Value")).getAsJsonObject().getAsJsonObject("Sources");
            for (JsonElement f : posted.getAsJsonArray("fields")) {
                if (!fieldName.equals(str(f, "field")) || !sources.has(str(f, "source"))) continue;
                for (JsonElement option : sources.getAsJsonArray(str(f, "source")))
                    if (str(option, "key").equals(key)) return str(option, "value");
            }
        }
        return key;
    }

    private JsonArray history(String memberId) {
        return loyaltyHistory.computeIfAbsent(isEmpty(memberId) ? "" : memberId, k -> new JsonArray());
    }

    private String getAccessSubscribe(String memberId) {
        JsonObject member = members.get(memberId);
        if (member == null) return error(1, "Debés iniciar sesión para suscribirte.");
        if (member.get("LoyaltyLevel").getAsInt() >= 3) return error(2, "Ya sos socio CineFAN+.");
        return ok(seed.get("subscribeText"));
    }

    private String subscribe(String memberId, String formJson) {
        JsonObject member = members.get(memberId);
        String message = null;
        if (member == null) message = "Debés iniciar sesión para suscribirte.";
        else {
            try {
                Map<String, String> values = formValues(formJson);
                if (!isTrue(values.get("bitAcceptTermsAndConditions")))
                    message = "Debés aceptar los términos y condiciones.";
            } catch (IllegalArgumentException e) {
                message = e.getMessage();
            }
        }
        if (message != null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("Code", 1);
            reply.addProperty("Message", message);
            JsonObject data = new JsonObject();
            data.addProperty("TransIdTemp", String.valueOf(++counter));
            reply.add("Data", data);
            return reply.toString();
        }
        member.addProperty("LoyaltyLevel", 3);
        member.getAsJsonObject("LoyaltyData").addProperty("LoyaltyStatus", 1);
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 0);
        reply.addProperty("Message", "Bienvenido a CineFAN+");
        return reply.toString();
    }

    private int points(String memberId) {
        JsonObject member = members.get(memberId);
        return member == null ? 0 : member.getAsJsonObject("LoyaltyData").get("Points").getAsInt();
    }

    private boolean isLoyal(String memberId) {
        JsonObject member = members.get(memberId);
        return member != null && member.getAsJsonObject("LoyaltyData").get("LoyaltyStatus").getAsInt() > 0;
    }

    // Prices

    /** The categories, without the points options for one who is not a loyalty member. */
    private JsonArray filterPoints(JsonArray categories, String memberId, String listKey) {
        JsonArray copy = categories.deepCopy();
        if (isLoyal(memberId)) return copy;
        for (JsonElement c : copy) {
            for (JsonElement item : c.getAsJsonObject().getAsJsonArray(listKey)) {
                JsonArray options = item.getAsJsonObject().getAsJsonArray("BuyOptions");
                JsonArray kept = new JsonArray();
                for (JsonElement o : options) if (o.getAsJsonObject().get("intType").getAsInt() == 3) kept.add(o);
                if (kept.size() > 0) item.getAsJsonObject().add("BuyOptions", kept);
            }
        }
        return copy;
    }

    /** A feature session costs 50.00 more. */
    private String getPrices(String memberId, String sessionId, String feature) {
        if (!sessions.containsKey(sessionId)) return error(1, "Función inexistente.");
        JsonArray categories = filterPoints(seed.getAsJsonArray("prices"), memberId, "Tickets");
        if (!"0".equals(feature)) {
            for (JsonElement c : categories)
                for (JsonElement t : c.getAsJsonObject().getAsJsonArray("Tickets"))
                    for (JsonElement o : t.getAsJsonObject().getAsJsonArray("BuyOptions")) {
                        JsonObject option = o.getAsJsonObject();
                        if (option.get("intValue").getAsInt() > 0)
                            option.addProperty("intValue", option.get("intValue").getAsInt() + 5000);
                    }
        }
        return ok(categories);
    }

    private boolean isVoucher(String barcode) {
        for (JsonElement v : seed.getAsJsonArray("vouchers")) if (v.getAsString().equals(barcode)) return true;
        return false;
    }

    /** A voucher is valid, for any session, until an order that holds it completes. */
    private String getVoucher(String sessionId, String barcode) {
        if (!isVoucher(barcode) || !sessions.containsKey(sessionId)) return error(1, "El código ingresado no es válido.");
        if (usedVouchers.contains(barcode)) return error(2, "El código ingresado ya fue utilizado.");
        JsonObject option = new JsonObject();
        option.addProperty("intRecogId", 99);
        option.addProperty("intType", 3);
        option.addProperty("intValue", 0);
        option.addProperty("intPoints", 0);
        option.addProperty("intButtonQty", 1);
        option.addProperty("intMaxQty", 1);
        JsonArray options = new JsonArray();
        options.add(option);
        JsonObject price = new JsonObject();
        price.addProperty("intHOCode", "V01");
        price.addProperty("strMCode", "");
        price.addProperty("strTitle", "VOUCHER " + barcode);
        price.addProperty("strDescription", "Entrada con voucher");
        price.addProperty("intTicketsQty", 1);
        price.addProperty("bitOnlyBuy", true);
        price.addProperty("bitOnlyBook", false);
        price.addProperty("strBarcode", barcode);
        price.add("BuyOptions", options);
        return ok(price);
    }

    // Orders

    private String orderNew(String cinemaId, String memberId) {
        Order order = new Order();
        order.transId = String.valueOf(++counter);
        order.cinemaId = cinemaId;
        order.memberId = memberId;
        orders.put(order.transId, order);
        JsonObject data = new JsonObject();
        data.addProperty("TransIdTemp", order.transId);
        return ok(data);
    }

    /** Finds a price item and its buy option in the categories' lists. */
    private JsonObject[] findOption(JsonArray categories, String listKey, String codeKey, String code, int recogId) {
        for (JsonElement c : categories)
            for (JsonElement i : c.getAsJsonObject().getAsJsonArray(listKey)) {
                if (!str(i, codeKey).equals(code)) continue;
                for (JsonElement o : i.getAsJsonObject().getAsJsonArray("BuyOptions"))
                    if (o.getAsJsonObject().get("intRecogId").getAsInt() == recogId)
                        return new JsonObject[]{i.getAsJsonObject(), o.getAsJsonObject()};
            }
        return null;
    }

    private String orderTickets(String transId, String sessionId, String ticketsJson) {
        Order order = orders.get(transId);
        if (order == null || order.completed) return error(1, "La transacción no existe.");
        JsonObject session = sessions.get(sessionId);
        if (session == null) return error(1, "Función inexistente.");
        JsonArray prices = JsonParser.parseString(getPrices(order.memberId, sessionId,
                str(session.getAsJsonObject("session"), "Feature"))).getAsJsonObject().getAsJsonArray("Data");
        JsonArray tickets = new JsonArray();
        boolean bookOnly = false, buyOnly = false;
        int points = 0;
        for (JsonElement t : JsonParser.parseString(ticketsJson).getAsJsonArray()) {
            String voucher = str(t, "Voucher");
            int qty = t.getAsJsonObject().get("Qty").getAsInt();
            JsonObject ticket = new JsonObject();
            if (!voucher.isEmpty()) {
                if (!isVoucher(voucher) || usedVouchers.contains(voucher)) return error(1, "El código ingresado no es válido.");
                ticket.addProperty("HOCode", "V01");
                ticket.addProperty("Title", "VOUCHER " + voucher);
                ticket.addProperty("Points", 0);
                ticket.addProperty("Price", 0);
                buyOnly = true;
            } else {
                JsonObject[] found = findOption(prices, "Tickets", "intHOCode", str(t, "HOCode"), t.getAsJsonObject().get("RecogID").getAsInt());
                if (found == null) return error(1, "Entrada no disponible.");
                JsonObject option = found[1];
                if (qty > option.get("intMaxQty").getAsInt() * option.get("intButtonQty").getAsInt())
                    return error(1, "Superaste el límite de compra para " + str(found[0], "strTitle") + ".");
                ticket.addProperty("HOCode", str(found[0], "intHOCode"));
                ticket.addProperty("Title", str(found[0], "strTitle"));
                ticket.addProperty("Points", option.get("intPoints").getAsInt());
                ticket.addProperty("Price", option.get("intValue").getAsInt());
                points += qty * option.get("intPoints").getAsInt();
                bookOnly |= found[0].get("bitOnlyBook").getAsBoolean();
                buyOnly |= found[0].get("bitOnlyBuy").getAsBoolean() || option.get("intPoints").getAsInt() > 0;
            }
            ticket.addProperty("Code", ticket.get("HOCode").getAsString());
            ticket.addProperty("RecogID", t.getAsJsonObject().get("RecogID").getAsInt());
            ticket.addProperty("Qty", qty);
            ticket.addProperty("SalePrice", ticket.get("Price").getAsInt());
            ticket.addProperty("ServiceCharge", 0);
            ticket.addProperty("Voucher", voucher);
            ticket.addProperty("Seats", "");
            tickets.add(ticket);
        }
        if (points > points(order.memberId)) return error(1, "Puntos insuficientes.");
        if (bookOnly && buyOnly) return error(1, "Las entradas de reserva no pueden combinarse con entradas de compra.");
        order.sessionId = sessionId;
        order.tickets = tickets;
        order.seats.clear();
        order.bookOnly = bookOnly;
        order.buyOnly = buyOnly;
        return ok(transaction(order));
    }

    /** Seats taken in the session: the seed's, and those of every other order for it. */
    private HashSet<String> takenSeats(Order except) {
        HashSet<String> taken = new HashSet<>();
        for (JsonElement s : seed.getAsJsonObject("seatMap").getAsJsonArray("taken")) {
            taken.add(s.getAsJsonArray().get(0).getAsInt() + "|" + s.getAsJsonArray().get(1).getAsInt());
        }
        for (Order o : orders.values()) {
            if (o != except && except.sessionId.equals(o.sessionId)) taken.addAll(o.seats);
        }
        return taken;
    }

    private String orderGetMap(String transId) {
        Order order = orders.get(transId);
        if (order == null || order.sessionId == null) return error(1, "La transacción no existe.");
        JsonObject layout = seed.getAsJsonObject("seatMap");
        int rowCount = layout.get("rows").getAsInt(), columns = layout.get("columns").getAsInt();
        HashSet<String> taken = takenSeats(order);
        JsonArray rows = new JsonArray();
        for (int r = 1; r <= rowCount; r++) {
            JsonArray seats = new JsonArray();
            for (int c = 1; c <= columns; c++) {
                JsonObject seat = new JsonObject();
                seat.addProperty("grid_seat_number", c);
                seat.addProperty("seat_number", c);
                String key = r + "|" + c;
                seat.addProperty("seat_status", taken.contains(key) ? 1 : order.seats.contains(key) ? 5 : 0);
                seats.add(seat);
            }
            JsonObject row = new JsonObject();
            row.addProperty("grid_row_id", r + 1);
            row.addProperty("physical_name", String.valueOf((char) ('A' + r - 1)));
            row.add("seats", seats);
            rows.add(row);
        }
        JsonObject area = new JsonObject();
        area.addProperty("area_number", 1);
        area.addProperty("area_category", "0000000001");
        area.addProperty("area_layout_rows", rowCount + 1);
        area.addProperty("area_layout_columns", columns + 1);
        area.addProperty("area_description", "Platea");
        area.addProperty("total_number_of_rows", rowCount);
        area.add("rows", rows);
        JsonArray areas = new JsonArray();
        areas.add(area);
        JsonObject map = new JsonObject();
        map.addProperty("total_number_of_areas", 1);
        map.add("areas", areas);
        return ok(map);
    }

    /** "|N|category|area|row|seat|...|": the seats must be free and as many as the tickets. */
    private String orderSetSeats(String transId, String selected) {
        Order order = orders.get(transId);
        if (order == null || order.sessionId == null) return error(1, "La transacción no existe.");
        String[] parts = selected.split("\\|", -1);
        int count = Integer.parseInt(parts[1]);
        if (count != quantity(order.tickets)) return error(1, "Seleccioná " + quantity(order.tickets) + " butacas.");
        HashSet<String> taken = takenSeats(order);
        List<String> seats = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String key = (Integer.parseInt(parts[4 + 4 * i]) - 1) + "|" + parts[5 + 4 * i];
            if (taken.contains(key) || seats.contains(key)) return error(1, "La butaca seleccionada no está disponible.");
            seats.add(key);
        }
        order.seats = seats;
        return ok(transaction(order));
    }

    private int quantity(JsonArray items) {
        int count = 0;
        for (JsonElement i : items) count += i.getAsJsonObject().get("Qty").getAsInt();
        return count;
    }

    private String orderCandys(String transId, String candysJson) {
        Order order = orders.get(transId);
        if (order == null || order.completed) return error(1, "La transacción no existe.");
        JsonArray lists = filterPoints(seed.getAsJsonArray("candys"), order.memberId, "Candys");
        lists.addAll(seed.getAsJsonObject("catalog").getAsJsonArray("ListCategorys"));
        JsonArray candys = new JsonArray();
        int points = pointsOf(order.tickets);
        for (JsonElement c : JsonParser.parseString(candysJson).getAsJsonArray()) {
            JsonObject[] found = findOption(lists, "Candys", "strMCode", str(c, "MCode"), c.getAsJsonObject().get("RecogID").getAsInt());
            if (found == null) return error(1, "Producto no disponible.");
            int qty = c.getAsJsonObject().get("Qty").getAsInt();
            if (qty > found[1].get("intMaxQty").getAsInt() * found[1].get("intButtonQty").getAsInt())
                return error(1, "Superaste el límite de compra para " + str(found[0], "strTitle") + ".");
            JsonObject candy = new JsonObject();
            candy.addProperty("ItemId", str(found[0], "strMCode"));
            candy.addProperty("MCode", str(found[0], "strMCode"));
            candy.addProperty("RecogID", found[1].get("intRecogId").getAsInt());
            candy.addProperty("Points", found[1].get("intPoints").getAsInt());
            candy.addProperty("Title", str(found[0], "strTitle"));
            candy.addProperty("Qty", qty);
            candy.addProperty("Price", found[1].get("intValue").getAsInt());
            points += qty * found[1].get("intPoints").getAsInt();
            candys.add(candy);
        }
        if (points > points(order.memberId)) return error(1, "Puntos insuficientes.");
        if (order.bookOnly && candys.size() > 0) return error(1, "Una reserva no puede incluir productos.");
        order.candys = candys;
        order.buyOnly |= candys.size() > 0;
        return ok(transaction(order));
    }

    private int pointsOf(JsonArray items) {
        int points = 0;
        for (JsonElement i : items) points += i.getAsJsonObject().get("Qty").getAsInt() * i.getAsJsonObject().get("Points").getAsInt();
        return points;
    }

    private int valueOf(JsonArray items, String priceKey) {
        int value = 0;
        for (JsonElement i : items) value += i.getAsJsonObject().get("Qty").getAsInt() * i.getAsJsonObject().get(priceKey).getAsInt();
        return value;
    }

    /** An order that can only be booked cannot be paid: Code -3. */
    private String orderGetTotals(String transId, boolean paid) {
        Order order = orders.get(transId);
        if (order == null) return error(1, "La transacción no existe.");
        if (paid && order.bookOnly) return error(-3, "Esta orden solo puede reservarse.");
        JsonObject t = transaction(order);
        t.addProperty("bitLtyActivation", paid && order.tickets.size() > 0 && members.containsKey(order.memberId) && !isLoyal(order.memberId));
        return ok(t);
    }

    /** The card is accepted when its fields are complete and its number has 12 digits or more. */
    private boolean validCard(String payJson) {
        JsonObject card = JsonParser.parseString(payJson).getAsJsonObject();
        for (String key : new String[]{"CardName", "CardType", "CardNumber", "CardExpMonth", "CardExpYear", "CardCVC"})
            if (str(card, key).isEmpty()) return false;
        return str(card, "CardNumber").matches("\\d{12,19}");
    }

    private String orderComplete(Map<String, String> p) {
        Order order = orders.get(p.get("TransIdTemp"));
        if (order == null || order.completed) return error(1, "La transacción no existe.");
        String payData = p.get("jsonPayData");
        int money = valueOf(order.tickets, "SalePrice") + valueOf(order.candys, "Price");
        int points = pointsOf(order.tickets) + pointsOf(order.candys);
        if (!isEmpty(payData)) {
            if (order.bookOnly) return error(1, "Esta orden solo puede reservarse.");
            if (!validCard(payData)) return error(1, "Los datos de la tarjeta no son válidos.");
            order.paid = true;
        } else if (money == 0 && !order.bookOnly) {
            order.paid = true;
        } else if (order.buyOnly) {
            return error(1, "Esta orden debe pagarse con tarjeta.");
        }
        if (order.seats.size() != quantity(order.tickets)) return error(1, "Seleccioná tus butacas.");
        if (points > points(order.memberId)) return error(1, "Puntos insuficientes.");
        JsonObject member = members.get(order.memberId);
        String activation = p.get("jsonDynamicFormOrderCompleteSubscribeCineFan");
        if (member != null && !isEmpty(activation)) {
            try {
                if (isTrue(formValues(activation).get("bitAcceptTermsAndConditions"))) {
                    member.addProperty("LoyaltyLevel", 2);
                    member.getAsJsonObject("LoyaltyData").addProperty("LoyaltyStatus", 1);
                }
            } catch (IllegalArgumentException e) {
                return error(1, e.getMessage());
            }
        }
        if (member != null && (points > 0 || (order.paid && isLoyal(order.memberId)))) {
            // A paid order earns one point per 10.00 spent.
            int earned = order.paid && isLoyal(order.memberId) ? money / 1000 : 0;
            JsonObject loyalty = member.getAsJsonObject("LoyaltyData");
            int balance = loyalty.get("Points").getAsInt() - points + earned;
            loyalty.addProperty("Points", balance);
            JsonObject entry = new JsonObject();
            entry.addProperty("TransactionID", ++counter);
            entry.addProperty("strTime", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            entry.addProperty("strComplexName", cinemaName(order.cinemaId));
            entry.addProperty("intPointsEarned", earned);
            entry.addProperty("intPointsRedeemed", points);
            entry.addProperty("intCurrentBalance", balance);
            entry.addProperty("strMovieCode", order.sessionId == null ? "" : str(sessions.get(order.sessionId).getAsJsonObject("film"), "FilmCode"));
            entry.addProperty("strItemName", order.tickets.size() > 0 ? "Compra de entradas" : "Candy");
            history(order.memberId).add(entry);
        }
        for (JsonElement t : order.tickets) if (!str(t, "Voucher").isEmpty()) usedVouchers.add(str(t, "Voucher"));
        order.phone = p.getOrDefault("strMemberPhone", "");
        order.completed = true;
        order.orderId = String.valueOf(++counter);
        order.bookingId = "B" + Integer.toString(counter * 7919 % 1000000, 36).toUpperCase();
        return ok(transaction(order));
    }

    private String getHistory(String memberId) {
        JsonArray list = new JsonArray();
        for (Order o : orders.values()) {
            if (o.completed && o.tickets.size() > 0 && memberId.equals(o.memberId)) list.add(transaction(o));
        }
        return ok(list);
    }

    private Order memberBooking(String memberId, String orderId) {
        for (Order o : orders.values()) {
            if (o.completed && orderId.equals(o.orderId) && memberId.equals(o.memberId)) return o;
        }
        return null;
    }

    /** Only an unpaid booking can be cancelled; its seats become free. */
    private String cancelBooking(String memberId, String orderId) {
        Order order = memberBooking(memberId, orderId);
        if (order == null) return error(1, "La reserva no existe.");
        if (order.paid) return error(1, "Solo se pueden cancelar reservas no pagadas.");
        orders.remove(order.transId);
        return ok(null);
    }

    private String payUnpaidBooking(String memberId, String orderId, String payData) {
        Order order = memberBooking(memberId, orderId);
        if (order == null) return error(1, "La reserva no existe.");
        if (order.paid) return error(1, "La reserva ya fue pagada.");
        if (isEmpty(payData) || !validCard(payData)) return error(1, "Los datos de la tarjeta no son válidos.");
        order.paid = true;
        return ok(transaction(order));
    }

    private String cinemaName(String cinemaId) {
        for (JsonElement c : billboard.getAsJsonArray("Cinemas")) {
            if (str(c, "Id").equals(cinemaId)) return str(c, "Name");
        }
        return "";
    }

    /** The order as the app's Transaction reads it. */
    private JsonObject transaction(Order order) {
        JsonObject t = new JsonObject();
        t.addProperty("CinemaId", Integer.parseInt(order.cinemaId));
        t.addProperty("TransIdTemp", Long.parseLong(order.transId));
        JsonObject member = members.get(order.memberId);
        if (member != null) {
            t.addProperty("MemberId", Integer.parseInt(order.memberId));
            t.addProperty("strEmail", str(member, "Email"));
            t.addProperty("strMemberFirstName", str(member, "FirstName"));
            t.addProperty("strMemberLastName", str(member, "LastName"));
            t.addProperty("strMemberPhone", order.phone.isEmpty() ? str(member, "MobilePhone") : order.phone);
        }
        if (order.sessionId != null) {
            JsonObject info = sessions.get(order.sessionId);
            t.addProperty("intSessionId", Integer.parseInt(order.sessionId));
            t.addProperty("dtmSessionDateTime", str(info.getAsJsonObject("session"), "Dtm"));
            t.addProperty("strScreenName", String.valueOf(1 + Integer.parseInt(order.sessionId) % 8));
            t.addProperty("strMovieId", str(info.getAsJsonObject("film"), "FilmCode"));
            t.addProperty("strMovieName", str(info.getAsJsonObject("film"), "Name"));
        }
        JsonArray tickets = order.tickets.deepCopy();
        StringBuilder seatNames = new StringBuilder();
        for (String s : order.seats) {
            String[] rc = s.split("\\|");
            seatNames.append(seatNames.length() > 0 ? ", " : "").append((char) ('A' + Integer.parseInt(rc[0]) - 1)).append(rc[1]);
        }
        for (JsonElement ticket : tickets) ticket.getAsJsonObject().addProperty("Seats", seatNames.toString());
        t.add("jsonTickets", tickets);
        t.add("jsonCandys", order.candys);
        t.add("jsonProviders", new JsonArray());
        t.addProperty("intQtyTickets", quantity(order.tickets));
        t.addProperty("intQtyCandy", quantity(order.candys));
        t.addProperty("strVistaBookingId", order.bookingId == null ? "" : order.bookingId);
        int ticketsValue = valueOf(order.tickets, "SalePrice"), candysValue = valueOf(order.candys, "Price");
        t.addProperty("intOrderValueinCents", ticketsValue + candysValue);
        t.addProperty("intTicketValueinCents", ticketsValue);
        t.addProperty("intConcValueinCents", candysValue);
        t.addProperty("intBFeeValueinCents", 0);
        t.addProperty("intLtyTotalPointsTickets", pointsOf(order.tickets));
        t.addProperty("intLtyTotalPointsConcessions", pointsOf(order.candys));
        t.addProperty("intLtyTotalPointsBookingFees", 0);
        t.addProperty("bitBookOnly", order.bookOnly);
        t.addProperty("bitBuyOnly", order.buyOnly);
        t.addProperty("bitLtyActivation", false);
        t.addProperty("bitVouchers", false);
        t.addProperty("bitPaid", order.paid);
        t.addProperty("bitNosis", false);
        t.addProperty("intStatus", order.completed ? 1 : 0);
        t.addProperty("intNosisStatus", 0);
        t.addProperty("OrderId", order.orderId == null ? "" : order.orderId);
        return t;
    }

    // Helpers

    private static Element firstChild(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        throw new IllegalArgumentException("Empty SOAP body");
    }

    private static String str(JsonElement object, String key) {
        JsonElement value = object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A checkbox's value: the app sends "1", or true. */
    private static boolean isTrue(String value) {
        return "1".equals(value) || "true".equals(value);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
