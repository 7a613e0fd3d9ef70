/*
 * Fetches receipt records for one entity from /jus/imagens/comprovantes_spce. It uses the shared
 * ApiClient, so the request carries the token of whoever logged in there. The only state of this
 * singleton is that ApiClient reference.
 */
package br.com.a.api;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;

import lombok.SneakyThrows;

public class ReceiptClient {

    private static final Logger logger = Logger.getLogger(ReceiptClient.class.getName());
    
    private static ReceiptClient instance;

    private final ApiClient api = ApiClient.getInstance();

    private ReceiptClient() {
    }

    public static ReceiptClient getInstance() {
        if (instance == null) {
            instance = new ReceiptClient();
        }
        return instance;
    }

    /**
     * Sends the entity id and CNPJ as query parameters. On status 200 it returns the parsed JSON
     * array; for any other status it returns an empty array. A body that is not a JSON array makes
     * the cast throw.
     */
    @SneakyThrows
    public final JSONArray fetchReceipts(Entidade entidade) {

        HttpGet request = api.newGet("/jus/imagens/comprovantes_spce", new BasicNameValuePair("entidade", "" + entidade.getId()), new BasicNameValuePair("cnpj", entidade.getCnpj()));
        CloseableHttpClient httpClient = HttpClients.createDefault();

        try (httpClient; CloseableHttpResponse httpResponse = httpClient.execute(request)) {
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity resEntity = httpResponse.getEntity();
                JSONParser parser = new JSONParser();
                return (JSONArray) parser.parse(EntityUtils.toString(resEntity, "UTF-8"));
            }
            return new JSONArray();
        }
    }
}
