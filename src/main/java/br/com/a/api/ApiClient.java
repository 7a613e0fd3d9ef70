/*
 * Builds Apache HttpClient requests against the server named by the SERVER property of AppConfig,
 * and performs the login and entity-lookup calls. buildUri turns a path and optional query pairs
 * into a URI. newGet, newPost and newPatch wrap it and attach a Bearer token once login has stored
 * the current user. Other clients share this singleton, so a login made through it authorizes
 * their later requests too, and login has to run before any call that needs the Authorization
 * header.
 */
package br.com.a.api;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import br.com.dalviza.modelo.Entry;
import lombok.SneakyThrows;

public class ApiClient {

    /**
     * Set once in the constructor; each buildUri call reads SERVER from it.
     */
    private AppConfig config = null;

    /**
     * Null until a login gets status 200. The request builders add the Authorization header only
     * while this is set, and they use its value as the token.
     */
    private Entry currentUser = null;

    private static ApiClient instance;

    private static final Logger logger = Logger.getLogger(ApiClient.class.getName());

    private ApiClient() {
        config = AppConfig.getInstance();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. That is why the
     * user stored by login is visible to every caller.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public final Entry getCurrentUser() {
        return currentUser;
    }

    /**
     * A SERVER value starting with "https" gives scheme https, and anything else gives http. What
     * remains after removing either prefix becomes the host. Null entries in params are skipped,
     * which lets callers pass optional pairs as null. setParameter replaces an earlier pair with
     * the same name, so when names repeat the last one wins.
     */
    @SneakyThrows
    private URI buildUri(String path, BasicNameValuePair... params) {
        String serverUrl = config.getProperty("SERVER");
        final String scheme = serverUrl.startsWith("https") ? "https" : "http";

        String host = serverUrl.replace("https://", "").replace("http://", "");

        URIBuilder builder = new URIBuilder();
        builder.setScheme(scheme).setHost(host).setPath(path);

        if (params != null) {
            for (BasicNameValuePair param : params) {
                if (param != null) {
                    builder.setParameter(param.getName(), param.getValue());
                }
            }
        }

        return builder.build();
    }

    protected final HttpGet newGet(String path, BasicNameValuePair... params) {
        URI uri = buildUri(path, params);
        HttpGet request = new HttpGet(uri);
        if (currentUser != null) {
            request.addHeader("Authorization", "Bearer " + this.currentUser.getToken());
        }
        return request;
    }

    /**
     * Like newGet, but it also declares a UTF-8 JSON body, which the caller must set as the
     * entity. newPatch does the same for PATCH.
     */
    protected final HttpPost newPost(String path, BasicNameValuePair... params) {
        URI uri = buildUri(path, params);
        HttpPost request = new HttpPost(uri);
        request.addHeader("Content-Type", "application/json;charset=UTF-8");
        if (currentUser != null) {
            request.addHeader("Authorization", "Bearer " + this.currentUser.getToken());
        }
        return request;
    }

    protected final HttpPatch newPatch(String path, BasicNameValuePair... params) {
        URI uri = buildUri(path, params);
        HttpPatch request = new HttpPatch(uri);
        request.addHeader("Content-Type", "application/json;charset=UTF-8");
        if (currentUser != null) {
            request.addHeader("Authorization", "Bearer " + this.currentUser.getToken());
        }
        return request;
    }

    /**
     * Sends email and password as a JSON body to /login. On status 200, the "usuario" object
     * supplies the id and the enabled flag, which is read from "superadmin". The top-level "token"
     * becomes the entry value that later requests send as the Bearer token. Any other status
     * leaves currentUser unchanged, so the result is the previous user or null rather than an
     * error.
     */
    @SneakyThrows
    public final Entry login(String login, String password) {
        HttpPost request = newPost("/login");
        CloseableHttpClient httpClient = HttpClients.createDefault();

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("email", login);
        jsonParam.put("password", password);

        request.setEntity(new StringEntity(jsonParam.toJSONString(), "UTF-8"));

        try (httpClient; final CloseableHttpResponse httpResponse = httpClient.execute(request)) {
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity resEntity = httpResponse.getEntity();
                JSONParser parser = new JSONParser();
                // The casts expect an object body holding a "usuario" object; any other shape
                // makes a cast or null access throw out of the method.
                JSONObject json = (JSONObject) parser.parse(EntityUtils.toString(resEntity, "UTF-8"));

                JSONObject userObject = (JSONObject) json.get("usuario");

                currentUser = new Entry();
                currentUser.setId((Long) userObject.get("id"));

                currentUser.setSuperadmin((Boolean) userObject.get("superadmin"));

                currentUser.setToken((String) json.get("token"));
            }
        }

        return currentUser;
    }

    /**
     * Asks /jus/entidades for the entities whose CNPJs are listed. It keeps only rows with a
     * non-blank cnpj and a non-null nome, and builds new Entidade objects from them. The input
     * list is read only for its CNPJs. A non-200 status gives an empty list.
     */
    @SneakyThrows
    public final List<Entidade> fetchEntities(List<Entidade> itens) {
        String cnpjs = "";
        for (Entidade e : itens) {
            // Each CNPJ is quoted and followed by a comma, so A and B give "'A','B',".
            cnpjs = cnpjs + "'" + e.getCnpj() + "',";
        }
        // The greedy group backtracks to the last comma, so only the trailing comma is removed:
        // "'A','B'," becomes "'A','B'". An empty list leaves "" unchanged, and the parameter is
        // still sent.
        HttpGet request = newGet("/jus/entidades", new BasicNameValuePair("cnpjs", cnpjs.replaceAll("(.+),", "$1")));
        CloseableHttpClient httpClient = HttpClients.createDefault();

        final List<Entidade> entidades = new ArrayList<>();

        try (httpClient; CloseableHttpResponse httpResponse = httpClient.execute(request)) {
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity resEntity = httpResponse.getEntity();
                JSONParser parser = new JSONParser();
                JSONArray jsonArray = (JSONArray) parser.parse(EntityUtils.toString(resEntity, "UTF-8"));
                for (Object line : jsonArray) {
                    JSONObject jsonObject = (JSONObject) line;
                    if (jsonObject.get("cnpj") != null && !jsonObject.get("cnpj").toString().trim().isEmpty() && jsonObject.get("nome") != null) {
                        Entidade entidade = new Entidade();
                        entidade.setId((Long) jsonObject.get("id"));
                        entidade.setTipo((String) jsonObject.get("type"));
                        // The name is uppercased, and every character outside A–Z, the listed
                        // accented capitals and space is removed. For example, "Ação 1-B" becomes
                        // "AÇÃO  B", and trim then strips only the ends.
                        entidade.setNome(((String) jsonObject.get("nome")).toUpperCase().replaceAll("[^A-ZÁÀÂÃÉÈÍÏÓÔÕÖÚÜÇÑ ]", "").trim());
                        entidade.setCnpj((String) jsonObject.get("cnpj"));
                        entidades.add(entidade);
                    }
                }
            }
            return entidades;
        }
    }
}
