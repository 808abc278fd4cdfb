/*
 * Stand-in for the app's server, which can't be had here: a small working replacement, JDK only.
 * It keeps users, companies with their agents, settings, course images, agreement pages, income
 * records and withdrawals in a data file (stubs/server/data.txt, a record a line: its table, then
 * name=value fields, '|' between them), computes every answer from them and writes withdrawals and
 * real-name requests back to it. A user's prove: 1 verified, 2 refused, 3 or 4 not yet verified,
 * 0 under review; a cash type's setting 1 allows its withdrawal. A request is a POST of
 * form values to a path; the answer is JSON {code, msg, data}, code "0" for success. The images of
 * stubs/server/img are served under /img/, the agreement pages under /page/6 and /page/7.
 * Start: java stubs/server/tspos/StandInServer.java [port, 8086] [data file, stubs/server/data.txt]
 */
package tspos;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class StandInServer {

    static final String[] CASH_TYPES = {"activeStand", "teamAward", "depositAward", "allotProfits",
            "voucher", "promoteAward", "terminalPos", "activityAward"};

    private final Path dataFile, images;
    private final List<Map<String, String>> rows = new ArrayList<>();
    private HttpServer server;

    public StandInServer(Path dataFile, Path images) throws IOException {
        this.dataFile = dataFile;
        this.images = images.toAbsolutePath().normalize();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty())
                continue;
            String[] fields = line.split("\\|");
            Map<String, String> row = new LinkedHashMap<>();
            row.put("table", fields[0]);
            for (int i = 1; i < fields.length; i++)
                row.put(fields[i].substring(0, fields[i].indexOf('=')), fields[i].substring(fields[i].indexOf('=') + 1));
            rows.add(row);
        }
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.txt");
        int port = new StandInServer(data, Paths.get("stubs/server/img")).start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/ with " + data);
    }

    /** Serves on this machine's loopback; port 0 takes a free one. The port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        byte[] body;
        String type = "application/json; charset=UTF-8";
        Path image = images.resolve(path.replaceFirst("^img/", "")).normalize();
        Map<String, String> page = first(table("page", "type", path.replaceFirst("^page/", "")));
        if (path.startsWith("img/") && image.startsWith(images) && Files.isRegularFile(image)) {
            body = Files.readAllBytes(image);
            type = "image/png";
        } else if (path.startsWith("page/") && page != null) {
            body = ("<html><head><meta charset=\"utf-8\"><title>" + page.get("title") + "</title></head><body><h3>"
                    + page.get("title") + "</h3><p>" + page.get("body") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=UTF-8";
        } else {
            Map<String, String> form = new LinkedHashMap<>();
            String query = new String(readAll(exchange), StandardCharsets.UTF_8);
            for (String pair : query.split("&"))
                if (pair.contains("="))
                    form.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "UTF-8"),
                            URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            body = json(answer(path, form, base)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    Map<String, Object> answer(String path, Map<String, String> form, String base) throws IOException {
        switch (path) {
            case "user/login":
                return login(form);
            case "system/getConfig": {
                Map<String, Object> config = new LinkedHashMap<>();
                for (Map<String, String> setting : table("setting"))
                    config.put(setting.get("key"), setting.get("value"));
                return ok(config);
            }
            case "course/getImage": {
                List<Object> images = new ArrayList<>();
                for (Map<String, String> course : table("course", "type", form.get("type"), "product", form.get("product")))
                    images.add(map("img", base + "img/" + course.get("file")));
                return ok(images);
            }
            case "wallet/walletSum":
                return walletSum(form);
            case "user/prove":
            case "user/proveInfo": {
                Map<String, String> user = first(table("user", "phone", form.get("phone"), "token", form.get("token")));
                if (user == null)
                    return fail("请重新登录");
                if (path.equals("user/prove")) {
                    user.put("prove", "0");
                    user.put("realName", form.get("realName"));
                    user.put("idCard", form.get("idCard"));
                    save();
                    return map("code", "0", "msg", "提交成功，请等待审核", "data", "");
                }
                return ok(map("prove", user.get("prove"), "realName", user.getOrDefault("realName", ""), "idCard", user.getOrDefault("idCard", "")));
            }
            case "wallet/incomeList":
            case "wallet/cashList": {
                List<Object> records = new ArrayList<>();
                for (Map<String, String> record : table(path.equals("wallet/cashList") ? "withdraw" : "income", "agent", form.get("agent"), "company", form.get("productType")))
                    if (form.getOrDefault("type", "").isEmpty() || record.get("type").equals(form.get("type")))
                        records.add(map("type", record.get("type"), "money", record.get("money"), "time", record.get("time")));
                return ok(records);
            }
            case "wallet/withdraw": {
                String agent = form.get("agent"), company = form.get("productType"), cashType = form.get("cashType");
                BigDecimal money;
                try {
                    money = new BigDecimal(form.get("money")).setScale(2, RoundingMode.HALF_UP);
                } catch (RuntimeException e) {
                    return fail("金额不正确");
                }
                if (table("agent", "agent", agent, "company", company).isEmpty() || !sums("income", agent, company).containsKey(cashType))
                    return fail("代理或提现类型不存在");
                if (money.signum() <= 0 || money.compareTo(sums("income", agent, company).get(cashType).subtract(sums("withdraw", agent, company).get(cashType))) > 0)
                    return fail("提现金额超出可提现余额");
                Map<String, String> record = new LinkedHashMap<>();
                record.put("table", "withdraw");
                record.put("agent", agent);
                record.put("company", company);
                record.put("type", cashType);
                record.put("money", money.toPlainString());
                record.put("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                rows.add(record);
                save();
                return map("code", "0", "msg", "提现申请已提交", "data", "");
            }
            default:
                return fail("没有这个接口：" + path);
        }
    }

    private Map<String, Object> login(Map<String, String> form) {
        Map<String, String> user = first(table("user", "phone", form.get("phone")));
        if (user == null)
            return fail("用户不存在");
        if (!user.get("password").equals(form.get("password")))
            return fail("密码错误");
        List<Object> product = new ArrayList<>();
        for (Map<String, String> company : table("company")) {
            List<Object> agents = new ArrayList<>();
            for (Map<String, String> agent : table("agent", "user", user.get("phone"), "company", company.get("id")))
                agents.add(map("agent", agent.get("agent"), "agentName", agent.get("agentName")));
            if (!agents.isEmpty()) {
                Map<String, Object> entry = map("id", company.get("id"), "name", company.get("name"), "isLockPrice", company.get("isLockPrice"));
                entry.put("agents", agents);
                product.add(entry);
            }
        }
        Map<String, Object> data = map("prove", user.get("prove"), "tcode", user.get("tcode"), "name", user.get("name"), "token", user.get("token"), "role", user.get("role"));
        data.put("product", product);
        return ok(data);
    }

    /** The agent's sums in one company: income by type, less what was withdrawn of it. */
    private Map<String, Object> walletSum(Map<String, String> form) {
        String company = form.get("productType"), agent = form.get("agent");
        if (table("agent", "agent", agent, "company", company).isEmpty())
            return fail("代理不存在");
        Map<String, BigDecimal> income = sums("income", agent, company), withdrawn = sums("withdraw", agent, company);
        BigDecimal total = BigDecimal.ZERO, out = BigDecimal.ZERO;
        Map<String, Object> awardInfo = new LinkedHashMap<>(), cashBolInfo = new LinkedHashMap<>();
        for (String type : CASH_TYPES) {
            total = total.add(income.get(type));
            out = out.add(withdrawn.get(type));
            awardInfo.put(type + "Sum", income.get(type).subtract(withdrawn.get(type)).toPlainString());
            Map<String, String> flag = first(table("setting", "key", type));
            cashBolInfo.put(type, flag != null && "1".equals(flag.get("value")) ? "1" : "0");
        }
        Map<String, Object> data = map("totalSum", total.toPlainString(), "remainSum", total.subtract(out).toPlainString(),
                "activeStand", income.get("activeStand").add(income.get("teamAward")).add(income.get("depositAward")).toPlainString(),
                "allotProfits", income.get("allotProfits").toPlainString(),
                "addValue", income.get("voucher").add(income.get("promoteAward")).add(income.get("terminalPos")).toPlainString(),
                "activityAward", income.get("activityAward").toPlainString());
        data.put("awardInfo", awardInfo);
        data.put("cashBolInfo", cashBolInfo);
        return ok(data);
    }

    /** Writes the data back to its file, a record a line. */
    private void save() throws IOException {
        List<String> lines = new ArrayList<>();
        for (Map<String, String> row : rows) {
            StringBuilder line = new StringBuilder(row.get("table"));
            for (Map.Entry<String, String> field : row.entrySet())
                if (!field.getKey().equals("table"))
                    line.append('|').append(field.getKey()).append('=').append(field.getValue());
            lines.add(line.toString());
        }
        Files.write(dataFile, lines, StandardCharsets.UTF_8);
    }

    private Map<String, BigDecimal> sums(String table, String agent, String company) {
        Map<String, BigDecimal> sums = new LinkedHashMap<>();
        for (String type : CASH_TYPES) {
            BigDecimal sum = BigDecimal.ZERO;
            for (Map<String, String> record : table(table, "agent", agent, "company", company, "type", type))
                sum = sum.add(new BigDecimal(record.get("money")));
            sums.put(type, sum);
        }
        return sums;
    }

    /** The rows of a table whose fields hold the given name, value pairs. */
    List<Map<String, String>> table(String name, String... filters) {
        List<Map<String, String>> found = new ArrayList<>();
        next:
        for (Map<String, String> row : rows) {
            if (!row.get("table").equals(name))
                continue;
            for (int i = 0; i < filters.length; i += 2)
                if (!Objects.equals(filters[i + 1], row.get(filters[i])))
                    continue next;
            found.add(row);
        }
        return found;
    }

    private static Map<String, String> first(List<Map<String, String>> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", "0", "msg", "成功", "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", "1", "msg", msg, "data", "");
    }

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                out.append(out.length() == 0 ? "{" : ",").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            return out.length() == 0 ? "{}" : out.append('}').toString();
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value)
                out.append(out.length() == 0 ? "[" : ",").append(json(item));
            return out.length() == 0 ? "[]" : out.append(']').toString();
        }
        out.append('"');
        for (char c : String.valueOf(value == null ? "" : value).toCharArray())
            out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return out.append('"').toString();
    }
}
