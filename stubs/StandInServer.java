/*
 * Stand-in for the app's ticket server, which cannot be had here. It keeps its own small
 * schedule (domestic routes among the app's cities, international routes from HKG/PEK/SHA/CAN,
 * daily flights of the airlines in the app's airline table, with cabins, fares and taxes) and its
 * own orders, and answers every call of the app from the request and the clock.
 *
 * Start:  java stubs/StandInServer.java [--port 80] [--version V] [--apk FILE] [--tls KEYSTORE]
 *   --version  the versionName announced by the update descriptor (default: android:versionName
 *              of src/main/AndroidManifest.xml, else 2.01); a newer one makes the app offer an update
 *   --apk      the file served as the APK download (default: a small generated body)
 *   --tls      a PKCS12 key store (password standin) whose key also serves every call over HTTPS on
 *              --tls-port (default 443); .ci/start-server makes it and the tests' trust store
 * It binds 127.0.0.1. The app's host names (www.ticketshop.example, www.ticketservice.example,
 * www.flightbooking.example, www.flights.example, ticket.example) reach it through /etc/hosts.
 * Replies are text/xml; charset=UTF-8 (isCanOrder: text/plain). Dates are yyyy-MM-dd; a search
 * for a past or unreadable date finds nothing. Parameters come from the query string or from an
 * application/x-www-form-urlencoded body.
 *
 * Calls (any host, path <service>.do?method=<method>):
 *  fixedPriceService.do / fixedPricePhoneService.do
 *   isCanOrder                                  -> true
 *   fixedPriceOrderByFirst  globalTicketId, fromCode, toCode, [goTime], isBack, [returnTime],
 *       srcport1, desport1, airLineCode1, flightNumber1, takeoffTime1, landTime1, equip1, bookClass1,
 *       marketAirline1, [... 2 for the return leg], telephone
 *       -> <result><orderId/><ticketOrderId/><adultPriceTax/></result>  (new order, status 0A)
 *   fixedPriceOrderBySecond ticketOrderId, orderId, passengerNumber, lastName, firstName, sex,
 *       paperwork, papeworkNumber, birthday, passportNationality, passportValidDate, passengerPhone
 *       -> the same tags; a known orderId keeps its id (status 00 once passengers are given),
 *          an unknown or empty one opens a new order
 *   searchTicket (fixedPriceService)  fromCode, toCode, goTime, [returnTime], isBack
 *       -> <tickets><ticket> globalTicketId airLineCode airLineName cls adultPrice description
 *          minRemain maxRemain </ticket>...</tickets>   (adultPrice without tax, whole trip)
 *   searchFlight (fixedPriceService)  fromCode, toCode, date, [airLineCode], [cls]
 *       -> <flights><flight> fromAirportCode toAirportCode airLineCode flightNumber toDateTime
 *          ariDateTime airEquipType marketingAirLine seat </flight>...</flights>
 *   searchFlight (fixedPricePhoneService)  fromCode, toCode, goTime, [returnTime], isBack, [tid]
 *       -> <flights><flight> tid + the fields above + bookingSeat adultPrice description fareBasis
 *          minRemain maxRemain </flight>...</flights>; no tid: outbound flights with the whole-trip
 *          fare; tid: the return flights (returnTime, same airline) for that outbound flight
 *   clause  fromCode, toCode, goTime, tid, airLineCode, fareBasis -> <result><clause/></result>
 *  cnTicketService.do
 *   cnOrder  fromPlace, toPlace, toAirLine, toFlightNo, toClass, toDate, cate, [reAirLine,
 *       reFlightNo, reClass, reDate], telephone  -> <result><orderId/></result>  (new order)
 *   cnPNR  the cnOrder fields, orderId, passengerName, passengerBirthDay, passengerNumber,
 *       passengerCardNo, passengerPhone, price, data  -> <result><orderId/><PNR/></result>  (a known
 *       orderId keeps its id, status 00 once a passenger is given; an unknown one opens a new order)
 *   searchFlight  fromCode, toCode, date -> <flights><flight> carrier flightNo boardPoint offPoint
 *       departureTime arrivalTime classCode classPrice YClassPrice airportTax fuelSurTax TPM
 *       classIsTransformClause </flight>...</flights>  (each flight with one discount cabin, B, H or L
 *       by date and flight)
 *   otherPrice  flightNo (digits) -> the same elements, one per cabin of that flight, cheapest first
 *  flightStatusService.do
 *   queryByFlightNo  flightNo (e.g. CA1501)      -> <flights><flight> hb sCity eCity rjQf sjQf rjDd
 *   queryByCity      fromCity, toCity (Chinese names)  sjDd ZZ sWeather sWeather1 eWeather eWeather1
 *       </flight>...</flights>; today's times from the schedule and the clock: sjQf/sjDd stay empty
 *       until the (delayed) takeoff/arrival has passed; ZZ is 计划, 延误, 起飞 or 到达
 *  orderService.do
 *   syncOrder  orderIds ("ABC;id;id")  -> <orders><order><orderId/><status/></order>...</orders>
 *       (only ids this server issued)
 *  updateService.do
 *   checkVersion  package  -> <update><version/><label/><url/><notes/></update>
 *  /download/pellabex.apk  -> the APK bytes, with Content-Length
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    static final String[][] CITIES = {{"PEK", "北京"}, {"SHA", "上海"}, {"CAN", "广州"}, {"SZX", "深圳"},
        {"CTU", "成都"}, {"HGH", "杭州"}, {"XMN", "厦门"}, {"KMG", "昆明"}, {"XIY", "西安"}, {"CKG", "重庆"},
        {"WUH", "武汉"}, {"NKG", "南京"}, {"SYX", "三亚"}, {"HRB", "哈尔滨"}};
    static final Map<String, String> AIRLINES = new LinkedHashMap<>();
    static {
        String[] a = {"CA", "中国国际航空", "MU", "中国东方航空", "CZ", "中国南方航空", "HU", "海南航空",
            "3U", "四川航空", "ZH", "深圳航空", "MF", "厦门航空", "FM", "上海航空", "CX", "国泰航空",
            "KA", "港龙航空", "NH", "全日空", "JL", "日本航空", "KE", "大韩航空", "SQ", "新加坡航空",
            "TG", "泰国国际航空", "UA", "美国联合航空", "BA", "英国航空", "LH", "汉莎航空"};
        for (int i = 0; i < a.length; i += 2) AIRLINES.put(a[i], a[i + 1]);
    }
    /** Domestic routes: from, to, TPM (miles). */
    static final Object[][] DOMESTIC = {{"PEK", "SHA", 1088}, {"PEK", "CAN", 1967}, {"PEK", "SZX", 2055},
        {"PEK", "CTU", 1697}, {"PEK", "HGH", 1200}, {"SHA", "CAN", 1303}, {"SHA", "SZX", 1375},
        {"SHA", "CTU", 1782}, {"CAN", "CTU", 1333}, {"PEK", "XIY", 1060}, {"SHA", "XMN", 920},
        {"PEK", "KMG", 2230}, {"CAN", "HGH", 1150}, {"CTU", "SZX", 1400}, {"PEK", "SYX", 2640},
        {"SHA", "WUH", 780}, {"PEK", "HRB", 1050}, {"CKG", "SHA", 1590}, {"NKG", "CAN", 1170}};
    static final String[] DOMESTIC_AIRLINES = {"CA", "MU", "CZ", "HU", "3U", "ZH", "MF", "FM"};
    /** International destinations: code, flying hours, the foreign airline flying there (or ""). */
    static final Object[][] INTL = {{"NRT", 4.0, "NH"}, {"KIX", 3.5, "JL"}, {"ICN", 3.0, "KE"},
        {"SIN", 4.5, "SQ"}, {"BKK", 3.0, "TG"}, {"KUL", 4.0, "SQ"}, {"SYD", 9.5, ""}, {"LAX", 13.0, "UA"},
        {"SFO", 12.0, "UA"}, {"JFK", 15.0, "UA"}, {"LHR", 12.5, "BA"}, {"CDG", 12.5, ""},
        {"FRA", 11.5, "LH"}, {"TPE", 2.0, ""}};
    static final String[] ORIGINS = {"HKG", "PEK", "SHA", "CAN"};
    static final String[] WEATHER = {"晴", "多云", "阴", "小雨", "阵雨"};
    static final String[] CABINS = {"F", "C", "Y", "B", "H", "L"};
    static final double[] CABIN_RATE = {1.5, 1.3, 1.0, 0.85, 0.7, 0.5};
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    /** One daily flight. */
    record Flight(String airline, String no, String from, String to, LocalTime dep, int minutes,
                  int tpm, int yFare, boolean intl) {
        String hb() { return airline + no; }
        String equip() { return intl ? (minutes > 600 ? "777" : "330") : (tpm > 1800 ? "321" : "320"); }
    }

    static final List<Flight> FLIGHTS = new ArrayList<>();
    static {
        for (int ri = 0; ri < DOMESTIC.length; ri++) {
            for (int dir = 0; dir < 2; dir++) {
                String from = (String) DOMESTIC[ri][dir], to = (String) DOMESTIC[ri][1 - dir];
                int tpm = (Integer) DOMESTIC[ri][2];
                for (int k = 0; k < 3; k++) {
                    String airline = DOMESTIC_AIRLINES[(ri + k * 3 + dir) % DOMESTIC_AIRLINES.length];
                    LocalTime dep = LocalTime.of(7, 30).plusMinutes(k * 240 + (ri * 25 + dir * 40) % 120);
                    FLIGHTS.add(new Flight(airline, String.valueOf(1000 + ri * 10 + dir * 5 + k), from, to, dep,
                        tpm / 13 + 35, tpm, round10(tpm + 100), false));
                }
            }
        }
        for (int oi = 0; oi < ORIGINS.length; oi++) {
            for (int di = 0; di < INTL.length; di++) {
                double hours = (Double) INTL[di][1];
                String home = ORIGINS[oi].equals("HKG") ? (hours <= 4 ? "KA" : "CX")
                    : new String[] {"", "CA", "MU", "CZ"}[oi];
                List<String> airlines = new ArrayList<>(List.of(home));
                if (!((String) INTL[di][2]).isEmpty()) airlines.add((String) INTL[di][2]);
                for (int ai = 0; ai < airlines.size(); ai++) {
                    for (int dir = 0; dir < 2; dir++) {
                        String a = ORIGINS[oi], b = (String) INTL[di][0];
                        LocalTime dep = LocalTime.of(dir == 0 ? 9 : 13, 0).plusMinutes((oi * 35 + di * 20 + ai * 150) % 300);
                        FLIGHTS.add(new Flight(airlines.get(ai), String.valueOf(100 + oi * 40 + di * 2 + dir + ai * 200),
                            dir == 0 ? a : b, dir == 0 ? b : a, dep, (int) (hours * 60), (int) (hours * 500),
                            round10(hours * 600 + 800), true));
                    }
                }
            }
        }
    }

    /** Orders by id: id, status, ticketOrderId, pnr, tax. */
    static final Map<String, Map<String, String>> ORDERS = new LinkedHashMap<>();
    static final AtomicInteger SEQ = new AtomicInteger(1);
    static String version = null;
    static Path apk = null;

    public static void main(String[] args) throws Exception {
        int port = 80;
        int tlsPort = 443;
        Path tls = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--tls-port")) tlsPort = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--tls")) tls = Path.of(args[i + 1]);
            else if (args[i].equals("--version")) version = args[i + 1];
            else if (args[i].equals("--apk")) apk = Path.of(args[i + 1]);
        }
        if (version == null) version = manifestVersion();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        if (tls != null) {
            char[] password = "standin".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(tls)) { keys.load(in, password); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", tlsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", StandInServer::handle);
            https.start();
            System.out.println("StandInServer over HTTPS on 127.0.0.1:" + tlsPort);
        }
        System.out.println("StandInServer on 127.0.0.1:" + port + ", version " + version
            + (apk != null ? ", apk " + apk : ""));
    }

    static String manifestVersion() {
        try {
            Matcher m = Pattern.compile("android:versionName=\"([^\"]+)\"")
                .matcher(Files.readString(Path.of("src/main/AndroidManifest.xml")));
            if (m.find()) return m.group(1);
        } catch (IOException e) {
            // no manifest here
        }
        return "2.01";
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/download/")) {
                byte[] body = apk != null ? Files.readAllBytes(apk)
                    : ("stand-in package for version " + version + "\n").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) { out.write(body); }
                return;
            }
            String service = path.substring(path.lastIndexOf('/') + 1);
            String method = p.getOrDefault("method", "");
            String reply = answer(service, method, p, ex.getRequestHeaders().getFirst("Host"));
            if (reply == null) { send(ex, 404, "text/plain", "unknown call " + service + " " + method); return; }
            send(ex, 200, method.equals("isCanOrder") ? "text/plain" : "text/xml", reply);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    static String answer(String service, String method, Map<String, String> p, String host) {
        boolean fixed = service.equals("fixedPriceService.do") || service.equals("fixedPricePhoneService.do");
        if (fixed && method.equals("isCanOrder")) return "true";
        if (fixed && method.equals("fixedPriceOrderByFirst")) return intlOrder(p, true);
        if (fixed && method.equals("fixedPriceOrderBySecond")) return intlOrder(p, false);
        if (service.equals("fixedPriceService.do") && method.equals("searchTicket")) return searchTickets(p);
        if (service.equals("fixedPriceService.do") && method.equals("searchFlight")) return searchIntlFlights(p);
        if (service.equals("fixedPricePhoneService.do") && method.equals("searchFlight")) return searchGlobal(p);
        if (fixed && method.equals("clause")) return xml("result", tag("clause", clause(p.get("fareBasis"))));
        if (service.equals("cnTicketService.do")) {
            if (method.equals("cnOrder") || method.equals("cnPNR")) return domesticOrder(p, method.equals("cnPNR"));
            if (method.equals("searchFlight")) return searchDomestic(p);
            if (method.equals("otherPrice")) return otherPrice(p);
        }
        if (service.equals("flightStatusService.do")) {
            if (method.equals("queryByFlightNo")) return flightStatus(p.get("flightNo"), null, null);
            if (method.equals("queryByCity")) return flightStatus(null, cityCode(p.get("fromCity")), cityCode(p.get("toCity")));
        }
        if (service.equals("orderService.do") && method.equals("syncOrder")) return syncOrders(p);
        if (service.equals("updateService.do") && method.equals("checkVersion")) {
            return xml("update", tag("version", version) + tag("label", "V" + version)
                + tag("url", "http://" + (host == null ? "www.ticketservice.example" : host) + "/download/pellabex.apk")
                + tag("notes", "<b>" + version + "</b><br>航班查询与订票功能更新。"));
        }
        return null;
    }

    // ---- domestic ------------------------------------------------------------------------

    static String searchDomestic(Map<String, String> p) {
        LocalDate date = date(p.get("date"));
        StringBuilder sb = new StringBuilder();
        if (date != null) {
            for (Flight f : route(p.get("fromCode"), p.get("toCode"), false)) {
                sb.append(domesticItem(f, 3 + (int) Math.floorMod(date.toEpochDay() + Integer.parseInt(f.no()), 3L)));
            }
        }
        return xml("flights", sb.toString());
    }

    static String otherPrice(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Flight f : FLIGHTS) {
            if (!f.intl() && f.no().equals(p.get("flightNo"))) {
                for (int c = CABINS.length - 1; c >= 0; c--) sb.append(domesticItem(f, c));
            }
        }
        return xml("flights", sb.toString());
    }

    static String domesticItem(Flight f, int cabin) {
        return tag("flight", tag("carrier", f.airline()) + tag("flightNo", f.no()) + tag("boardPoint", f.from())
            + tag("offPoint", f.to()) + tag("departureTime", f.dep().format(HM))
            + tag("arrivalTime", f.dep().plusMinutes(f.minutes()).format(HM)) + tag("classCode", CABINS[cabin])
            + tag("classPrice", round10(f.yFare() * CABIN_RATE[cabin]) + ".0") + tag("YClassPrice", f.yFare() + ".0")
            + tag("airportTax", "50.0") + tag("fuelSurTax", (f.tpm() > 800 ? 110 : 60) + ".0")
            + tag("TPM", String.valueOf(f.tpm()))
            + tag("classIsTransformClause", cabin < 3 ? "可签转，退票收取5%手续费" : "不得签转，退票收取20%手续费"));
    }

    static String domesticOrder(Map<String, String> p, boolean pnr) {
        Map<String, String> o = pnr ? ORDERS.get(p.getOrDefault("orderId", "")) : null;
        if (o == null) o = newOrder("D");
        if (pnr && !p.getOrDefault("passengerName", "").isEmpty()) o.put("status", "00");
        return xml("result", tag("orderId", o.get("id")) + (pnr ? tag("PNR", o.get("pnr")) : ""));
    }

    // ---- international ---------------------------------------------------------------------

    static String searchTickets(Map<String, String> p) {
        LocalDate go = date(p.get("goTime"));
        boolean back = "1".equals(p.get("isBack"));
        StringBuilder sb = new StringBuilder();
        if (go != null && (!back || date(p.get("returnTime")) != null)) {
            List<String> seen = new ArrayList<>();
            for (Flight f : route(p.get("fromCode"), p.get("toCode"), true)) {
                if (seen.contains(f.airline())) continue;
                seen.add(f.airline());
                for (String cls : new String[] {"Y", "C"}) {
                    sb.append(tag("ticket", tag("globalTicketId", String.join("-", "F", f.from(), f.to(), f.airline(), cls, back ? "RT" : "OW"))
                        + tag("airLineCode", f.airline()) + tag("airLineName", AIRLINES.get(f.airline())) + tag("cls", cls)
                        + tag("adultPrice", intlFare(f, cls, back) + ".0") + tag("description", clause(cls + (back ? "RT" : "OW")))
                        + tag("minRemain", back ? "2" : "0") + tag("maxRemain", back ? "30" : "0")));
                }
            }
        }
        return xml("tickets", sb.toString());
    }

    static String searchIntlFlights(Map<String, String> p) {
        LocalDate date = date(p.get("date"));
        String airline = p.getOrDefault("airLineCode", ""), cls = p.getOrDefault("cls", "");
        StringBuilder sb = new StringBuilder();
        if (date != null) {
            for (Flight f : route(p.get("fromCode"), p.get("toCode"), true)) {
                if (airline.isEmpty() || airline.equals(f.airline())) sb.append(tag("flight", intlFields(f, date) + tag("seat", "C".equals(cls) ? "4" : "9")));
            }
        }
        return xml("flights", sb.toString());
    }

    static String searchGlobal(Map<String, String> p) {
        String tid = p.getOrDefault("tid", "");
        boolean back = "1".equals(p.get("isBack"));
        LocalDate date = date(p.get(tid.isEmpty() ? "goTime" : "returnTime"));
        String from = tid.isEmpty() ? p.get("fromCode") : p.get("toCode"), to = tid.isEmpty() ? p.get("toCode") : p.get("fromCode");
        StringBuilder sb = new StringBuilder();
        if (date != null && (tid.isEmpty() || back)) {
            for (Flight f : route(from, to, true)) {
                if (!tid.isEmpty() && !tid.startsWith(f.airline())) continue;
                String basis = "Y" + (back ? "RT" : "OW");
                sb.append(tag("flight", tag("tid", f.hb() + "-" + date.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + (back ? "RT" : "OW"))
                    + intlFields(f, date) + tag("bookingSeat", "Y") + tag("adultPrice", intlFare(f, "Y", back) + ".0")
                    + tag("description", clause(basis)) + tag("fareBasis", basis)
                    + tag("minRemain", back ? "2" : "0") + tag("maxRemain", back ? "30" : "0")));
            }
        }
        return xml("flights", sb.toString());
    }

    static String intlFields(Flight f, LocalDate date) {
        LocalDateTime dep = date.atTime(f.dep());
        return tag("fromAirportCode", f.from()) + tag("toAirportCode", f.to()) + tag("airLineCode", f.airline())
            + tag("flightNumber", f.no()) + tag("toDateTime", dep.format(DATE_TIME))
            + tag("ariDateTime", dep.plusMinutes(f.minutes()).format(DATE_TIME)) + tag("airEquipType", f.equip())
            + tag("marketingAirLine", f.airline());
    }

    static int intlFare(Flight f, String cls, boolean back) {
        return round10(f.yFare() * ("C".equals(cls) || "J".equals(cls) ? 3 : 1) * (back ? 1.8 : 1));
    }

    static String clause(String fareBasis) {
        boolean rt = fareBasis != null && fareBasis.endsWith("RT");
        return "<font color=Black>退票：起飞前收取票面价" + (rt ? "15%" : "10%") + "的退票费</font><br>"
            + "<font color=Black>改期：起飞前可免费改期一次</font><br><font color=Black>签转：不得签转</font><br>"
            + (rt ? "最短停留2天，最长停留30天<br>" : "");
    }

    static String intlOrder(Map<String, String> p, boolean first) {
        Map<String, String> o = first ? null : ORDERS.get(p.getOrDefault("orderId", ""));
        if (o == null) {
            o = newOrder("I");
            float tax = 0;
            String[] legs = {"1", "2"};
            for (String leg : legs) {
                String from = p.get("srcport" + leg), to = p.get("desport" + leg);
                for (Flight f : route(from, to, true)) {
                    if (f.airline().equals(p.get("airLineCode" + leg)) && f.no().equals(p.get("flightNumber" + leg))) {
                        tax += round10(150 + f.minutes() / 2.0);
                    }
                }
            }
            o.put("tax", String.valueOf(tax));
        }
        if (!first && !p.getOrDefault("lastName", "").isEmpty()) o.put("status", "00");
        return xml("result", tag("orderId", o.get("id")) + tag("ticketOrderId", o.get("ticketOrderId"))
            + tag("adultPriceTax", o.get("tax")));
    }

    // ---- orders ------------------------------------------------------------------------------

    static synchronized Map<String, String> newOrder(String prefix) {
        int n = SEQ.getAndIncrement();
        String id = prefix + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", n);
        Map<String, String> o = new HashMap<>();
        o.put("id", id);
        o.put("status", "0A");
        o.put("ticketOrderId", "T" + (880000 + n));
        o.put("pnr", "HX" + Integer.toString(36 * 36 * 36 + n * 7919, 36).toUpperCase());
        o.put("tax", "0.0");
        ORDERS.put(id, o);
        return o;
    }

    static String syncOrders(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (String id : p.getOrDefault("orderIds", "").split(";")) {
            Map<String, String> o = ORDERS.get(id.trim());
            if (o != null) sb.append(tag("order", tag("orderId", o.get("id")) + tag("status", o.get("status"))));
        }
        return xml("orders", sb.toString());
    }

    // ---- flight status -----------------------------------------------------------------------

    static String flightStatus(String hb, String from, String to) {
        LocalDate today = LocalDate.now();
        LocalDateTime now = LocalDateTime.now();
        StringBuilder sb = new StringBuilder();
        for (Flight f : FLIGHTS) {
            if (f.intl()) continue;
            if (hb != null ? !f.hb().equalsIgnoreCase(hb.trim()) : !(f.from().equals(from) && f.to().equals(to))) continue;
            int delay = Math.floorMod((int) (today.toEpochDay() * 31 + Integer.parseInt(f.no()) * 17), 5) == 0
                ? 45 : Math.floorMod((int) today.toEpochDay() + Integer.parseInt(f.no()), 20);
            LocalDateTime takeoff = today.atTime(f.dep()).plusMinutes(delay);
            LocalDateTime landing = takeoff.plusMinutes(f.minutes());
            boolean up = !now.isBefore(takeoff), down = !now.isBefore(landing);
            String zz = down ? "到达" : up ? "起飞" : now.isAfter(today.atTime(f.dep())) ? "延误" : "计划";
            sb.append(tag("flight", tag("hb", f.hb()) + tag("sCity", cityName(f.from())) + tag("eCity", cityName(f.to()))
                + tag("rjQf", f.dep().format(HM)) + tag("sjQf", up ? takeoff.format(HM) : "")
                + tag("rjDd", f.dep().plusMinutes(f.minutes()).format(HM)) + tag("sjDd", down ? landing.format(HM) : "")
                + tag("ZZ", zz) + weather("s", f.from(), today) + weather("e", f.to(), today)));
        }
        return xml("flights", sb.toString());
    }

    static String weather(String prefix, String city, LocalDate day) {
        int h = Math.floorMod(city.hashCode() + (int) day.toEpochDay() * 13, 97);
        int low = 5 + h % 15;
        return tag(prefix + "Weather", WEATHER[h % WEATHER.length]) + tag(prefix + "Weather1", low + "℃~" + (low + 4 + h % 7) + "℃");
    }

    // ---- helpers -----------------------------------------------------------------------------

    static List<Flight> route(String from, String to, boolean intl) {
        List<Flight> list = new ArrayList<>();
        for (Flight f : FLIGHTS) if (f.intl() == intl && f.from().equals(from) && f.to().equals(to)) list.add(f);
        return list;
    }

    /** The date, or null when it is unreadable or already past. */
    static LocalDate date(String s) {
        try {
            LocalDate d = LocalDate.parse(s, DATE);
            return d.isBefore(LocalDate.now()) ? null : d;
        } catch (Exception e) {
            return null;
        }
    }

    static String cityName(String code) {
        for (String[] c : CITIES) if (c[0].equals(code)) return c[1];
        return code;
    }

    static String cityCode(String name) {
        for (String[] c : CITIES) if (c[1].equals(name == null ? "" : name.trim())) return c[0];
        return name;
    }

    static int round10(double v) { return (int) Math.round(v / 10) * 10; }

    static String tag(String name, String value) {
        String v = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return name.equals("flight") || name.equals("ticket") || name.equals("order")
            ? "<" + name + ">" + value + "</" + name + ">" : "<" + name + ">" + v + "</" + name + ">";
    }

    static String xml(String root, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + ">" + body + "</" + root + ">";
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(b); }
    }
}
