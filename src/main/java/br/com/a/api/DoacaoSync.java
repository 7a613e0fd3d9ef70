/*
 * Exchanges donation records for one Entidade with the remote API through the shared ApiClient.
 * fetchDoacoes GETs the received-donations path and returns the parsed JSON array as is.
 * saveImportedIds PATCHes lists of Document objects back to that same path, and updateSpceIds
 * PATCHes them to a spce-ids path; both wrap their entries in a "recebimentos" array. One lazily
 * created instance is shared, and every call builds its own default HTTP client.
 */
package br.com.a.api;

import java.util.Collection;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import br.com.dalviza.modelo.Document;
import lombok.SneakyThrows;

public class DoacaoSync {

    private static final Logger logger = Logger.getLogger(DoacaoSync.class.getName());
    private static DoacaoSync instance;
    private final ApiClient api = ApiClient.getInstance();

    private DoacaoSync() {
    }

    public static DoacaoSync getInstance() {
        if (instance == null) {
            instance = new DoacaoSync();
        }
        return instance;
    }

    /**
     * Optional query pairs are added only when set: reimportar when it is true, and data when it
     * is non-null. In the other cases null fills that argument. A non-200 status yields an empty
     * JSONArray rather than an error. I/O and parse failures propagate through SneakyThrows.
     */
    @SneakyThrows
    public final JSONArray fetchDoacoes(Entidade entidade, boolean reimportar, String data) {
        HttpGet get = api.newGet("/jus/doacoes/recebidas",
                new BasicNameValuePair("entidade",
                        String.valueOf(entidade.getId())),
                reimportar ? new BasicNameValuePair("reimportar",
                        Boolean.toString(reimportar)) : null,
                data != null ? new BasicNameValuePair("data", data) : null);
        CloseableHttpClient cliente = HttpClients.createDefault();
        try (cliente; CloseableHttpResponse response = cliente.execute(get)) {
            if (response.getStatusLine().getStatusCode() == 200) {
                // The array is returned unconverted, so its elements stay as JSONObject values.
                return (JSONArray) new JSONParser().parse(
                        EntityUtils.toString(response.getEntity(), "UTF-8"));
            }
        }
        return new JSONArray();
    }

    /**
     * Unlike updateSpceIds, this method checks only for emptiness, so a null collection throws
     * NullPointerException. An empty collection returns false without sending a request.
     */
    @SneakyThrows
    public final boolean saveImportedIds(Collection<Document> lista) {
        if (lista.isEmpty()) {
            return false;
        }
        try {
            HttpPatch patch = api.newPatch("/jus/doacoes/recebidas");
            CloseableHttpClient cliente = HttpClients.createDefault();
            JSONObject obj = new JSONObject();
            JSONArray jA = new JSONArray();
            JSONObject jo = null;
            for (Document doacao : lista) {
                jo = new JSONObject();
                // Its id goes out as id, its sqReceitaSpce
                // as receita_id, and its deletedAt as deleted_at.
                jo.put("id", doacao.getId());
                jo.put("receita_id", doacao.getSqReceitaSpce());
                jo.put("deleted_at", doacao.getDeletedAt());
                jA.add(jo);
            }
            obj.put("recebimentos", jA);
            StringEntity strs = new StringEntity(obj.toJSONString(), "UTF-8");
            patch.setEntity(strs);
            try (cliente; CloseableHttpResponse response = cliente.execute(patch)) {
                if (response.getStatusLine().getStatusCode() == 200) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            // Failures are logged here and then rethrown.
            logger.error("Erro ao salvar ids de doacoes importadas", e);
            throw e;
        }
    }

    /**
     * Null or empty input returns false without sending a request. Each Document sends id and
     * sq_receita, taken from its id and sqReceitaSpce, and each pair is logged before the
     * request goes out. The method returns true only for status 200.
     */
    @SneakyThrows
    public final boolean updateSpceIds(Collection<Document> lista) {
        if (lista == null || lista.isEmpty()) {
            return false;
        }
        try {
            HttpPatch patch = api.newPatch("/jus/doacoes/spce-ids");
            CloseableHttpClient cliente = HttpClients.createDefault();
            JSONObject obj = new JSONObject();
            JSONArray jA = new JSONArray();
            JSONObject jo = null;
            for (Document doacao : lista) {
                jo = new JSONObject();
                jo.put("id", doacao.getId());
                jo.put("sq_receita", doacao.getSqReceitaSpce());
                jA.add(jo);
                logger.info("Recebimento " + doacao.getId() + " alterado sq_receita_spce para " + doacao.getSqReceitaSpce());
            }
            obj.put("recebimentos", jA);
            StringEntity strs = new StringEntity(obj.toJSONString(), "UTF-8");
            patch.setEntity(strs);
            try (cliente; CloseableHttpResponse response = cliente.execute(patch)) {
                return response.getStatusLine().getStatusCode() == 200;
            }
        } catch (Exception e) {
            logger.error("Erro ao atualizar ids de doacoes no jus", e);
            throw e;
        }
    }

}
