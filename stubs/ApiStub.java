/*
 * Stand-in for the remote accounting API server (br.com.a.api clients). A small JDK HTTP server that
 * loads its rows from a JSON data file (default stubs/api-data.json), answers the paths the clients
 * call, keeps in memory what PATCH and POST send, and answers later GETs from it.
 * Run: java -cp target/integrador.jar stubs/ApiStub.java stubs/api-data.json 8089
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ApiStub {
    private static JSONObject data;
    private static File filesDir;
    private static final Map<String, JSONObject> tokens = new HashMap<>();

    public static void main(String[] args) throws Exception {
        File dataFile = new File(args.length > 0 ? args[0] : "stubs/api-data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = (JSONObject) new JSONParser().parse(reader);
        }
        filesDir = new File(dataFile.getParentFile(), "files");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", ApiStub::handle);
        server.start();
        System.out.println("API stand-in listening on http://localhost:" + port);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/repos/")) {
                send(ex, 200, path.endsWith("version") ? String.valueOf(data.get("version")) : "");
            } else if (path.startsWith("/files/")) {
                File f = new File(filesDir, new File(path.substring(7)).getName());
                if (!f.isFile()) { send(ex, 404, "{}"); return; }
                byte[] bytes = Files.readAllBytes(f.toPath());
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
            } else if (path.equals("/login") && method.equals("POST")) {
                JSONObject in = (JSONObject) new JSONParser().parse(body);
                for (Object o : rows("usuarios")) {
                    JSONObject u = (JSONObject) o;
                    if (u.get("email").equals(in.get("email")) && u.get("password").equals(in.get("password"))) {
                        String token = UUID.randomUUID().toString();
                        tokens.put(token, u);
                        JSONObject user = new JSONObject();
                        user.put("id", u.get("id"));
                        user.put("nome", u.get("nome"));
                        user.put("superadmin", u.get("superadmin"));
                        JSONObject out = new JSONObject();
                        out.put("usuario", user);
                        out.put("token", token);
                        send(ex, 200, out.toJSONString());
                        return;
                    }
                }
                send(ex, 401, "{\"erro\":\"Usuário ou senha inválidos\"}");
            } else if (path.equals("/stub/dados")) {
                send(ex, 200, data.toJSONString());
            } else if (!tokens.containsKey(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", ""))) {
                send(ex, 401, "{\"erro\":\"Não autenticado\"}");
            } else if (path.equals("/jus/entidades")) {
                JSONArray out = new JSONArray();
                for (Object o : rows("entidades"))
                    if (q.getOrDefault("cnpjs", "").contains("'" + ((JSONObject) o).get("cnpj") + "'")) out.add(o);
                send(ex, 200, out.toJSONString());
            } else if (path.equals("/jus/eventos/spce")) {
                answer(ex, method, q, body, "eventos", "id", "eventos", "evento_id", "sq_evento_spce", null, true);
            } else if (path.equals("/jus/doacoes/recebidas")) {
                answer(ex, method, q, body, "doacoes", "id", "recebimentos", "receita_id", "sq_receita_spce", "data_recebimento", true);
            } else if (path.equals("/jus/doacoes/spce-ids")) {
                answer(ex, method, q, body, "doacoes", "id", "recebimentos", "sq_receita", "sq_receita_spce", null, false);
            } else if (path.equals("/jus/despesas/spce")) {
                answer(ex, method, q, body, "despesas", "despesa_id", "despesas", "despesa_id", "sq_despesa_spce", "data_despesa", true);
            } else if (path.equals("/jus/despesas/spce-ids")) {
                answer(ex, method, q, body, "despesas", "despesa_id", "despesas", "sq_despesa", "sq_despesa_spce", null, false);
            } else if (path.equals("/jus/despesas/spce-import") && method.equals("POST")) {
                JSONObject in = (JSONObject) new JSONParser().parse(body);
                if (!(in.get("despesas") instanceof JSONArray) || !(in.get("entidade") instanceof JSONObject)) {
                    send(ex, 400, "{\"erro\":\"Dados de exportação inválidos\"}");
                    return;
                }
                rows("exportacoes").add(in);
                send(ex, 200, "{}");
            } else if (path.equals("/jus/imagens/comprovantes_spce")) {
                JSONArray out = new JSONArray();
                String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
                for (Object o : rows("comprovantes")) {
                    JSONObject c = (JSONObject) o;
                    if (!String.valueOf(c.get("entidade")).equals(q.get("entidade"))) continue;
                    // sq_spce is the SPCE id stored on the receipt's expense or donation
                    boolean expense = "despesas".equals(c.get("tipo"));
                    Object sqSpce = null;
                    for (Object row : rows(expense ? "despesas" : "doacoes"))
                        if (String.valueOf(((JSONObject) row).get(expense ? "despesa_id" : "id")).equals(String.valueOf(c.get("id"))))
                            sqSpce = ((JSONObject) row).get(expense ? "sq_despesa_spce" : "sq_receita_spce");
                    if (sqSpce == null) continue;
                    JSONObject r = new JSONObject(c);
                    r.put("sq_spce", sqSpce);
                    r.put("url", base + c.get("arquivo"));
                    out.add(r);
                }
                send(ex, 200, out.toJSONString());
            } else {
                send(ex, 404, "{}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"erro\":\"" + e + "\"}");
        }
    }

    /**
     * GET lists the entity's rows: without reimportar only those not yet sent back, with data
     * (dd/MM/yyyy) only those of that day or later. PATCH stores each sent SPCE id on the row whose
     * key matches, and marks it as imported when importing is set.
     */
    private static void answer(HttpExchange ex, String method, Map<String, String> q, String body, String table,
            String key, String listName, String field, String column, String dateField, boolean importing) throws Exception {
        if (method.equals("GET")) {
            String since = q.getOrDefault("data", "").isEmpty() ? null : iso(q.get("data"));
            JSONArray out = new JSONArray();
            for (Object o : rows(table)) {
                JSONObject r = (JSONObject) o;
                if (!String.valueOf(r.get("entidade")).equals(q.get("entidade"))) continue;
                if (!"true".equals(q.get("reimportar")) && Boolean.TRUE.equals(r.get("importado"))) continue;
                if (since != null && dateField != null && String.valueOf(r.get(dateField)).compareTo(since) < 0) continue;
                out.add(r);
            }
            send(ex, 200, out.toJSONString());
            return;
        }
        JSONObject in = (JSONObject) new JSONParser().parse(body);
        for (Object o : (JSONArray) in.get(listName)) {
            JSONObject sent = (JSONObject) o;
            for (Object row : rows(table)) {
                JSONObject r = (JSONObject) row;
                if (String.valueOf(r.get(key)).equals(String.valueOf(sent.get("id")))) {
                    r.put(column, sent.get(field));
                    if (importing) r.put("importado", true);
                }
            }
        }
        send(ex, 200, "{}");
    }

    private static String iso(String date) {
        String[] p = date.split("/");
        return p[2] + "-" + p[1] + "-" + p[0];
    }

    private static JSONArray rows(String name) {
        if (!(data.get(name) instanceof JSONArray)) data.put(name, new JSONArray());
        return (JSONArray) data.get(name);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
