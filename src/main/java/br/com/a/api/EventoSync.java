/*
 * Pulls event records for one Entidade from the remote API and sends back the ids of those that
 * were imported. fetchEventos issues a GET through the shared ApiClient, parses the JSON array and
 * copies each event's fields into Address objects. saveImportedIds later PATCHes the same path
 * with the id, parent id and deleted_at of such objects. Both methods work through one lazily
 * created instance and build a fresh default HTTP client on every call.
 */
package br.com.a.api;

import java.util.ArrayList;
import java.util.List;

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

import br.com.dalviza.modelo.Address;
import lombok.SneakyThrows;

public class EventoSync {

    private static final Logger logger = Logger.getLogger(EventoSync.class.getName());
    private static EventoSync instance;
    private final ApiClient api = ApiClient.getInstance();

    private EventoSync() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static EventoSync getInstance() {
        if (instance == null) {
            instance = new EventoSync();
        }
        return instance;
    }

    /**
     * The reimportar pair is passed only when the flag is true; otherwise null fills that
     * argument. A status other than 200 returns an empty list, so an empty result does not tell a
     * failed request apart from one with no events. I/O and JSON parse exceptions escape unchecked
     * through SneakyThrows.
     */
    @SneakyThrows
    public final List fetchEventos(Entidade entidade, boolean reimportar) {
        HttpGet get = api.newGet("/jus/eventos/spce",
                new BasicNameValuePair("entidade",
                        String.valueOf(entidade.getId())),
                reimportar ? new BasicNameValuePair("reimportar",
                        Boolean.toString(reimportar)) : null);
        CloseableHttpClient cliente = HttpClients.createDefault();
        List lista = new ArrayList();

        try (cliente; CloseableHttpResponse response = cliente.execute(get)) {
            if (response.getStatusLine().getStatusCode() == 200) {
                JSONArray array = (JSONArray) new JSONParser().parse(
                        EntityUtils.toString(response.getEntity(), "UTF-8"));
                Address ev = null;
                JSONObject o = null;
                for (Object object : array) {
                    o = (JSONObject) object;
                    logger.info(o);
                    ev = new Address();
                    ev.setPrestacaoId(entidade.getCodigoJus());
                    // Converting through toString lets the id parse whether the JSON holds a
                    // number or a numeric string.
                    ev.setId(Long.parseLong(o.get("id").toString()));
                    ev.setSqEventoSpce((Long) o.get("sq_evento_spce"));
                    ev.setDeletedAt((String) o.get("deleted_at"));
                    ev.setNome((String) o.get("nome"));
                    ev.setLocal((String) o.get("local"));
                    // Keeps only the text before the first T of the timestamp. A missing
                    // data_inicial or data_final throws NullPointerException.
                    ev.setDataInicio(((String) o.get("data_inicial")).split("T")[0]);
                    ev.setDataFim(((String) o.get("data_final")).split("T")[0]);
                    // A missing carreata value fails on unboxing. In the true branch the
                    // fuel quantity and vehicle count are read and the flag is "1". In the false
                    // branch the flag is "0" and both quantities are zeroed.
                    if ((Boolean) o.get("carreata")) {
                        // Parsing via toString accepts both integer (Long) and decimal (Double)
                        // JSON values, so 120 becomes 120.0.
                        ev.setQuantidadeCombustivel(Double.parseDouble(
                                o.get("quantidade_litros_cobustivel").toString()));
                        ev.setQuantidadeVeiculos((Long) o.get("quantidade_veiculos"));
                        ev.setCarreata("1");
                    } else {
                        ev.setCarreata("0");
                        ev.setQuantidadeVeiculos(0L);
                        ev.setQuantidadeCombustivel(0d);
                    }
                    lista.add(ev);
                }
            }
        }
        return lista;
    }

    /**
     * A null or empty list returns false without sending a request. The body has the shape
     * {"eventos":[{"id","evento_id","deleted_at"}]}, with one entry per element. The method
     * returns true only on status 200. Any exception is logged and then rethrown.
     */
    @SneakyThrows
    public final boolean saveImportedIds(List<Address> lista) {
        if (lista == null || lista.isEmpty()) {
            return false;
        }
        try {
            HttpPatch patch = api.newPatch("/jus/eventos/spce");
            CloseableHttpClient cliente = HttpClients.createDefault();
            JSONObject obj = new JSONObject();
            JSONArray jA = new JSONArray();
            JSONObject jo = null;
            for (Address ev : lista) {
                jo = new JSONObject();
                jo.put("id", ev.getId());
                jo.put("evento_id", ev.getSqEventoSpce());
                jo.put("deleted_at", ev.getDeletedAt());
                jA.add(jo);
            }
            obj.put("eventos", jA);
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
            logger.error("Erro ao salvar ids de eventos importados", e);
            throw e;
        }
    }

}
