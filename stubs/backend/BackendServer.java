// Stand-in for the app's backend, which cannot be had, and for the other hosts the code names: the
// SMS gateway (texts go to an outbox, GET /outbox reads it back), the upload and file host
// (files.example), the summary pages (*zj.php), the thumbnail host (imgsize.ph.126.net) and the update
// check of the com.pgyersdk stand-in. It keeps users, experts, comments, branches, reports, messages,
// banners, news, categories, feedback and builds in memory, seeded from seed.txt beside it, and
// computes every answer from that store and the request. It listens on 127.0.0.1 only; the app's
// fixed hosts reach it through the JVM's http.proxyHost/http.proxyPort settings.
// Alone: java -cp target/classes backend.BackendServer PORT
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class BackendServer {
    public final Map<String, List<Map<String, String>>> store = new LinkedHashMap<>();
    public final List<String> outbox = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final File files;
    private HttpServer server;

    public BackendServer(File dir) throws IOException {
        files = new File(dir, "files");
        List<Map<String, String>> table = null;
        String[] columns = null;
        for (String line : Files.readAllLines(new File(dir, "seed.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                table = table(line.substring(1, line.length() - 1));
                columns = null;
            } else if (columns == null) {
                columns = line.split("\\|");
            } else {
                String[] values = line.split("\\|", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], values[i]);
                }
                table.add(row);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new BackendServer(new File("stubs/backend")).start(Integer.parseInt(args[0]));
        System.out.println("backend stand-in on 127.0.0.1:" + port);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Map<String, String>> table(String name) {
        return store.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private Map<String, String> find(String table, String column, String value) {
        for (Map<String, String> row : table(table)) {
            if (row.get(column).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private List<Map<String, String>> filter(String table, String column, String value) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (value == null || row.get(column).equals(value)) {
                rows.add(new LinkedHashMap<>(row));
            }
        }
        return rows;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        String path = uri.getPath();
        Map<String, String> params = new HashMap<>();
        parseForm(uri.getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> fileParts = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, fileParts);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        if (host.equals("imgsize.ph.126.net")) {
            // The thumbnail host answers here with the stored image itself at full size, not with
            // the resized copy that a real thumbnail service would send.
            path = URI.create(params.get("imgurl").replaceAll("_\\d+x\\d+x0x85\\.jpg$", "")).getPath();
        }
        if (path.startsWith("/img/") || path.startsWith("/bgpdf/")) {
            sendFile(exchange, new File(files, path));
        } else if (path.startsWith("/environment/")) {
            String[] at = path.substring(13, path.length() - 4).split("_");
            List<Map<String, String>> photos = filter("photos", "branch", at[0]);
            int i = Integer.parseInt(at[1]) - 1;
            sendFile(exchange, i < photos.size() ? new File(files, "img/" + photos.get(i).get("image")) : null);
        } else if (path.startsWith("/upload/") && uploads.containsKey(path.substring(8))) {
            send(exchange, 200, "image/png", uploads.get(path.substring(8)));
        } else if (path.equals("/outbox")) {
            send(exchange, 200, "text/plain; charset=utf-8", String.join("\n", outbox).getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".php") || path.startsWith("/apiv1/")) {
            send(exchange, 200, "application/json; charset=utf-8",
                    json(api(path.substring(path.lastIndexOf('/') + 1), params, fileParts)).getBytes(StandardCharsets.UTF_8));
        } else {
            sendFile(exchange, null);
        }
    }

    private Map<String, Object> answer(int code, Object... more) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        for (int i = 0; i < more.length; i += 2) {
            answer.put((String) more[i], more[i + 1]);
        }
        return answer;
    }

    private Map<String, Object> list(List<Map<String, String>> rows, int empty) {
        return rows.isEmpty() ? answer(empty) : answer(1, "list", rows);
    }

    // the chosen columns of a row, unset ones as the given value
    private Map<String, Object> pick(Object unset, Map<String, String> row, String... columns) {
        Map<String, Object> picked = new LinkedHashMap<>();
        for (String column : columns) {
            picked.put(column, row.get(column).isEmpty() ? unset : row.get(column));
        }
        return picked;
    }

    private String sendCode(String phone, String purpose) {
        String code = String.valueOf(new SecureRandom().nextInt(900000) + 100000);
        outbox.add(phone + ": 您" + purpose + "的验证码为" + code);
        return code;
    }

    private Map<String, Object> api(String name, Map<String, String> p, Map<String, byte[]> fileParts) {
        Map<String, String> user = find("users", "username", p.getOrDefault("username", ""));
        switch (name) {
        case "login.php":
            return user != null && user.get("password").equals(p.get("password"))
                    ? answer(1, "data", pick("", user, "name", "personImageUrl", "idCard")) : answer(-1);
        case "isPhoneNumber.php":
            return user != null ? answer(0) : answer(1, "obj", sendCode(p.get("username"), "注册"));
        case "forgetCode.php":
            return user == null ? answer(0) : answer(1, "obj", sendCode(p.get("username"), "找回密码"));
        case "register.php":
            if (user != null) {
                return answer(0);
            }
            user = new LinkedHashMap<>();
            for (String column : table("users").get(0).keySet()) {
                user.put(column, p.getOrDefault(column, ""));
            }
            table("users").add(user);
            return answer(1);
        case "updatePassword.php":
            if (user == null) {
                return answer(-1);
            }
            user.put("password", p.get("password"));
            return answer(1);
        case "newUsername.php":
            user = find("users", "username", p.get("oldUsername"));
            if (find("users", "username", p.get("newUsername")) != null) {
                return answer(2);
            } else if (user == null) {
                return answer(0);
            }
            for (Map<String, String> comment : table("comments")) {
                if (comment.get("username").equals(user.get("username"))) {
                    comment.put("username", p.get("newUsername"));
                }
            }
            user.put("username", p.get("newUsername"));
            return answer(1);
        case "send.php":
            outbox.add(p.get("mobile") + ": " + p.get("content"));
            return answer(1);
        case "lanner.php":
            return list(filter("banners", null, null), 0);
        case "professList.php":
            return list(filter("experts", "keshi", p.get("keshi").isEmpty() ? null : p.get("keshi")), 2);
        case "commentList.php": {
            List<Map<String, String>> comments = new ArrayList<>();
            for (Map<String, String> comment : filter("comments", "zjname", p.get("zjname"))) {
                if (comment.get("examine").equals("1")) {
                    comment.put("userimg", find("users", "username", comment.get("username")).get("personImageUrl"));
                    comment.put("shijian", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(comment.get("shijian")) * 1000)));
                    comments.add(comment);
                }
            }
            return list(comments, 0);
        }
        case "putComment.php": {
            if (user == null || find("experts", "zjname", p.get("zjname")) == null) {
                return answer(0);
            }
            float sum = 0;
            int count = 0;
            for (String rating : new String[] { p.get("major"), p.get("attitude"), p.get("service") }) {
                if (!rating.isEmpty()) {
                    sum += Float.parseFloat(rating);
                    count++;
                }
            }
            Map<String, String> comment = new LinkedHashMap<>();
            comment.put("username", user.get("username"));
            comment.put("zjname", p.get("zjname"));
            comment.put("nickname", p.get("nickname"));
            comment.put("message", p.get("message"));
            comment.put("shijian", String.valueOf(System.currentTimeMillis() / 1000));
            comment.put("star", String.valueOf(count == 0 ? 0 : sum / count));
            comment.put("reply", "");
            comment.put("examine", "0");
            table("comments").add(comment);
            return answer(1);
        }
        case "personInfo.php":
            return user == null ? answer(0) : answer(1, "obj", pick(null, user, "nickname", "sex", "birthday", "area", "signature"));
        case "updatePerson.php":
            if (user == null) {
                return answer(0);
            }
            for (String column : Arrays.asList("sex", "signature", "nickname", "area", "idCard")) {
                if (p.containsKey(column)) {
                    user.put(column, p.get(column));
                }
            }
            return answer(1);
        case "reportList.php": {
            List<String> fy = Arrays.asList(p.get("fy").split("_"));
            List<Map<String, String>> reports = new ArrayList<>();
            for (Map<String, String> report : filter("reports", "idCard", p.get("idCard"))) {
                if (fy.contains(report.get("fy"))) {
                    reports.add(report);
                }
            }
            return list(reports, 0);
        }
        case "branchList.php":
            return list(filter("branches", null, null), 0);
        case "messageList.php": {
            List<Map<String, String>> messages = new ArrayList<>();
            for (Map<String, String> message : filter("messages", null, null)) {
                String to = message.remove("to");
                if (to.isEmpty() || to.equals(p.get("username"))) {
                    messages.add(message);
                }
            }
            return list(messages, 0);
        }
        case "myComments.php": {
            List<Map<String, String>> comments = filter("comments", "username", p.get("username"));
            for (Map<String, String> comment : comments) {
                Map<String, String> expert = find("experts", "zjname", comment.get("zjname"));
                for (String column : Arrays.asList("zjimg", "level", "about", "kssummary")) {
                    comment.put(column, expert.get(column));
                }
                comment.put("userimg", user.get("personImageUrl"));
            }
            return list(comments, 0);
        }
        case "advise.php":
            if (p.get("advise").trim().isEmpty()) {
                return answer(0);
            }
            table("feedback").add(new LinkedHashMap<>(p));
            return answer(1);
        case "newsList.php":
            return list(filter("news", null, null), 0);
        case "categoryList.php":
            return list(filter("categories", null, null), 0);
        case "upload_file.php": {
            String fileName = new File(p.get("image")).getName();
            uploads.put(fileName, fileParts.get("image"));
            String url = "http://files.example/upload/" + fileName;
            if (user != null) {
                user.put("personImageUrl", url);
            }
            return answer(1, "message", url);
        }
        case "update":
            List<Map<String, String>> builds = table("builds");
            return new LinkedHashMap<>(builds.get(builds.size() - 1));
        default:
            if (name.endsWith("zj.php")) {
                Map<String, String> report = find("reports", "barcode", p.get("barcode"));
                if (report == null || !report.get("idCard").equals(p.get("idCard"))) {
                    return answer(0);
                }
                List<Map<String, String>> rows = filter("summaries", "barcode", p.get("barcode"));
                for (Map<String, String> row : rows) {
                    row.remove("barcode");
                }
                return list(rows, 0);
            }
            return answer(-1);
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // text parts go to params; a file part's bytes go to fileParts and its file name to params
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
            Map<String, byte[]> fileParts) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = headers.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                params.put(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                fileParts.put(name, data);
            } else {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, file.getName().endsWith(".pdf") ? "application/pdf" : "image/png",
                    Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    @SuppressWarnings("unchecked")
    static String json(Object value) {
        if (value == null) {
            return "null";
        } else if (value instanceof Number) {
            return value.toString();
        } else if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return sb.append('}').toString();
        } else if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<Object>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(json(item));
            }
            return sb.append(']').toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return sb.append('"').toString();
    }
}
