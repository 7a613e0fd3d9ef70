/*
 * Moves expense data between the local model and the server's /jus/despesas endpoints, using
 * requests built by the shared ApiClient. fetchExpenses reads the expenses of an entity.
 * exportExpenses posts invoices, with their beneficiaries, installments, goods and transfers, as
 * one JSON document. saveImportedIds and updateExpenseIds send id pairings back with PATCH. Each
 * request method creates its own default HttpClient and treats only status 200 as success. The
 * Authorization header comes from ApiClient's current user, so a login there must come first.
 */
package br.com.a.api;

import java.rmi.server.ExportException;
import java.util.Collection;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import br.com.dalviza.modelo.Agreement;
import br.com.dalviza.modelo.Beneficiary;
import br.com.dalviza.modelo.Contract;
import br.com.dalviza.modelo.Invoice;
import lombok.SneakyThrows;

public class ExpenseClient {

    private static final Logger log = Logger.getLogger(ExpenseClient.class.getName());

    /**
     * Shared singleton; its current user supplies the Bearer token for every request made here.
     */
    private final ApiClient api = ApiClient.getInstance();

    private static ExpenseClient instance;

    private ExpenseClient() {
    }

    public static ExpenseClient getInstance() {
        if (instance == null) {
            instance = new ExpenseClient();
        }
        return instance;
    }

    /**
     * The entidade id is always sent. reimportar=true is added only when reimport is set, and data
     * only when it is non-null, because buildUri skips the null pairs. On status 200 the parsed
     * array is returned; for any other status an empty array is returned.
     */
    @SneakyThrows
    public final JSONArray fetchExpenses(Entidade entidade, boolean reimport, String data) {
        HttpGet request = api.newGet("/jus/despesas/spce",
                new BasicNameValuePair("entidade", entidade.getId() + ""),
                reimport ? new BasicNameValuePair("reimportar", reimport + "") : null,
                data != null ? new BasicNameValuePair("data", data) : null);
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

    @SneakyThrows
    public final boolean saveImportedIds(Collection<Invoice> despesas) {
        if (!despesas.isEmpty()) {
            try {
                HttpPatch request = api.newPatch("/jus/despesas/spce");
                CloseableHttpClient httpClient = HttpClients.createDefault();

                // The body has the form {"despesas":[{...},...]}, and the invoices keep the
                // collection's iteration order.
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonDespesas = new JSONArray();
                for (Invoice invoice : despesas) {
                    JSONObject jsonDespesa = new JSONObject();
                    jsonDespesa.put("id", invoice.getDespesaId());
                    jsonDespesa.put("despesa_id", invoice.getSqDespesaSpce());
                    jsonDespesa.put("deleted_at", invoice.getDeletedAt());
                    jsonDespesas.add(jsonDespesa);
                }

                jsonObject.put("despesas", jsonDespesas);

                request.setEntity(new StringEntity(jsonObject.toJSONString(), "UTF-8"));

                // try-with-resources closes the client and the response whichever branch returns.
                try (httpClient; CloseableHttpResponse httpResponse = httpClient.execute(request)) {
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        return true;
                    }
                    return false;
                }
            } catch (Exception e) {
                log.error("Erro ao salvar ids de despesas importadas", e);
                throw e;
            }
        }

        return false;
    }

    /**
     * Follows the same pattern as saveImportedIds, but against /spce-ids, with pairs of API id
     * and SPCE id as sq_despesa. Null or empty input returns false without any request.
     */
    @SneakyThrows
    public final boolean updateExpenseIds(Collection<Invoice> despesas) {
        if (despesas != null && !despesas.isEmpty()) {
            try {
                HttpPatch request = api.newPatch("/jus/despesas/spce-ids");
                CloseableHttpClient httpClient = HttpClients.createDefault();

                JSONObject jsonObject = new JSONObject();
                JSONArray jsonDespesas = new JSONArray();
                for (Invoice invoice : despesas) {
                    JSONObject jsonDespesa = new JSONObject();
                    jsonDespesa.put("id", invoice.getDespesaId());
                    jsonDespesa.put("sq_despesa", invoice.getSqDespesaSpce());

                    jsonDespesas.add(jsonDespesa);

                    // The log line is written before the request is sent, so it does not mean the
                    // server accepted the change.
                    log.info("Despesa " + invoice.getDespesaId() + " alterado sq_despesa_spce para " + invoice.getSqDespesaSpce());
                }

                jsonObject.put("despesas", jsonDespesas);

                request.setEntity(new StringEntity(jsonObject.toJSONString(), "UTF-8"));

                try (httpClient; CloseableHttpResponse httpResponse = httpClient.execute(request)) {
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        return true;
                    }
                    return false;
                }
            } catch (Exception e) {
                log.error("Erro ao atualizar ids de despesas no jus", e);
                throw e;
            }
        }

        return false;
    }

    /**
     * Posts all items in one request to /jus/despesas/spce-import, tagged with the entity's CNPJ.
     * The method returns normally only on status 200; every other outcome throws ExportException.
     * Null or empty items throw before the try, so that case is not logged here.
     */
    @SneakyThrows
    @SuppressWarnings("unchecked")
    public final void exportExpenses(Entidade entidade, Collection<Invoice> items) throws ExportException {
        if (items == null || items.isEmpty()) {
            throw new ExportException("Erro ao exportar despesas");
        }

        try {
            HttpPost request = api.newPost("/jus/despesas/spce-import");

            CloseableHttpClient httpClient = HttpClients.createDefault();

            // The body has the form {"entidade":{"cnpj":...},"despesas":[...]}, with one despesa
            // object per item, in iteration order.
            JSONObject jsonObject = new JSONObject();

            JSONObject jsonEntidade = new JSONObject();
            jsonEntidade.put("cnpj", entidade.getCnpj());
            jsonObject.put("entidade", jsonEntidade);

            JSONArray jsonDespesas = new JSONArray();
            for (Invoice invoice : items) {

                JSONObject jsonDespesa = new JSONObject();

                jsonDespesa.put("sq_despesa", invoice.getSqDespesaSpce());
                jsonDespesa.put("data", invoice.getDataDespesa());
                jsonDespesa.put("valor", invoice.getValor());
                jsonDespesa.put("nrDocumento", invoice.getDocumentoNumero());

                // Maps the local document type code to the code expected by the server
                Long codigoLocal = invoice.getTipoDocumento();
                Integer tipoDocumento;
                if (codigoLocal != null) {
                    // For example, a code of 3 sends tipoDocumento 1, and 9 sends 3. Codes outside
                    // the seven listed cases, and a null code, put the key with a JSON null
                    // instead of leaving it out.
                    switch (codigoLocal.intValue()) {
                        case 1:
                            tipoDocumento = 2;
                            break;
                        case 3:
                            tipoDocumento = 1;
                            break;
                        case 4:
                            tipoDocumento = 5;
                            break;
                        case 6:
                            tipoDocumento = 4;
                            break;
                        case 7:
                            tipoDocumento = 7;
                            break;
                        case 8:
                            tipoDocumento = 6;
                            break;
                        case 9:
                            tipoDocumento = 3;
                            break;
                        default:
                            tipoDocumento = null;
                            break;
                    }
                } else {
                    tipoDocumento = null;
                }
                jsonDespesa.put("tipoDocumento", tipoDocumento);
                jsonDespesa.put("codDrd", invoice.getDrdCode());

                JSONObject jsonPessoa = new JSONObject();

                // The beneficiary's CNPJ is sent as cpf_cnpj when present, and the CPF is used
                // only when the CNPJ is null. getBeneficiary() must return
                // non-null, or the export fails and is logged by the outer catch.
                jsonPessoa.put("cpf_cnpj", invoice.getBeneficiary().getCnpj() != null ? invoice.getBeneficiary().getCnpj() : invoice.getBeneficiary().getCpf());
                jsonPessoa.put("tipo", Beneficiary.parseTypeCode(invoice.getBeneficiary().getTypeCode()));
                jsonPessoa.put("nome", invoice.getBeneficiary().getName());
                jsonPessoa.put("tipo_candidatura", Beneficiary.categoryToCode(invoice.getBeneficiary().getCargo()));
                jsonPessoa.put("numero_candidato", invoice.getBeneficiary().getNumeroCandidato());
                jsonPessoa.put("partido", invoice.getBeneficiary().getNumeroPartido());
                jsonPessoa.put("estado", invoice.getBeneficiary().getEstado());
                jsonPessoa.put("municipio", invoice.getBeneficiary().getMunicipio());
                jsonDespesa.put("pessoa", jsonPessoa);

                JSONArray jsonParcelas = new JSONArray();
                // One installment object is built per agreement. Branch and account numbers are
                // added only when details exist, so without details those keys are absent rather
                // than null.
                for (Agreement agreement : invoice.getParcelas()) {
                    JSONObject jsonParcela = new JSONObject();

                    jsonParcela.put("data", agreement.getData());
                    jsonParcela.put("valor", agreement.getValor());
                    jsonParcela.put("numero_documento", agreement.getNumeroDocumento());
                    jsonParcela.put("fonte_recurso", agreement.getTipoFonteOrigem());
                    jsonParcela.put("forma_pagamento", agreement.getEspecieRecurso());
                    if (agreement.getContaOrigem() != null) {
                        jsonParcela.put("agencia_numero", agreement.getContaOrigem().getAgencia());
                        jsonParcela.put("conta_numero", agreement.getContaOrigem().getConta());
                    }

                    jsonParcelas.add(jsonParcela);
                }
                jsonDespesa.put("parcelas", jsonParcelas);

                JSONArray jsonItems = new JSONArray();
                // Goods send the item's id as sq_bem, whereas transfer items below send the fixed
                // asset id as sq_bem_imob with only a quantity.
                for (Contract item : invoice.getItems()) {
                    JSONObject jsonItem = new JSONObject();

                    jsonItem.put("sq_bem", item.getId());
                    jsonItem.put("descricao", item.getDescricao());
                    jsonItem.put("quantidade", item.getQuantidade());
                    jsonItem.put("valor_unitario", item.getValorUnitario());

                    jsonItems.add(jsonItem);
                }
                jsonDespesa.put("itens", jsonItems);

                JSONArray jsonTransferencias = new JSONArray();
                // Each sub-invoice becomes one transfer with its own date, person and items. Its
                // cpf_cnpj is the CNPJ with no CPF fallback, so a null CNPJ sends
                // null.
                for (Invoice entry : invoice.getTransferencias()) {
                    JSONObject jsonTransferencia = new JSONObject();
                    jsonTransferencia.put("data", entry.getDataDespesa());

                    JSONObject jsonTransferenciaPessoa = new JSONObject();
                    jsonTransferenciaPessoa.put("cpf_cnpj", entry.getBeneficiary().getCnpj());
                    jsonTransferenciaPessoa.put("tipo", Beneficiary.parseTypeCode(entry.getBeneficiary().getTypeCode()));
                    jsonTransferenciaPessoa.put("nome", entry.getBeneficiary().getName());
                    jsonTransferenciaPessoa.put("tipo_candidatura", Beneficiary.categoryToCode(entry.getBeneficiary().getCargo()));
                    jsonTransferenciaPessoa.put("numero_candidato", entry.getBeneficiary().getNumeroCandidato());
                    jsonTransferenciaPessoa.put("partido", entry.getBeneficiary().getNumeroPartido());
                    jsonTransferenciaPessoa.put("estado", entry.getBeneficiary().getEstado());
                    jsonTransferenciaPessoa.put("municipio", entry.getBeneficiary().getMunicipio());
                    jsonTransferencia.put("pessoa", jsonTransferenciaPessoa);

                    JSONArray jsonTransferenciaItens = new JSONArray();
                    for (Contract item : entry.getItems()) {
                        JSONObject jsonTransferenciaItem = new JSONObject();

                        jsonTransferenciaItem.put("sq_bem_imob", item.getBemImobilizadoId());
                        jsonTransferenciaItem.put("quantidade", item.getQuantidade());

                        jsonTransferenciaItens.add(jsonTransferenciaItem);
                    }
                    jsonTransferencia.put("itens", jsonTransferenciaItens);

                    jsonTransferencias.add(jsonTransferencia);
                }
                jsonDespesa.put("transferencias", jsonTransferencias);

                jsonDespesas.add(jsonDespesa);
            }

            jsonObject.put("despesas", jsonDespesas);

            request.setEntity(new StringEntity(jsonObject.toJSONString(), "UTF-8"));

            // A 400 response carries an "erro" message that becomes the ExportException text. If
            // that body cannot be parsed, the ParseException is dropped and control reaches the
            // generic throw at the end. Any status other than 200 or 400 also ends there.
            try (httpClient; CloseableHttpResponse httpResponse = httpClient.execute(request)) {
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    return;
                } else if (httpResponse.getStatusLine().getStatusCode() == 400) {
                    try {
                        HttpEntity resEntity = httpResponse.getEntity();
                        JSONParser parser = new JSONParser();
                        JSONObject json = (JSONObject) parser.parse(EntityUtils.toString(resEntity, "UTF-8"));
                        // This exception, like anything else raised in the try, passes through the
                        // outer catch, where it is logged and then rethrown unchanged.
                        throw new ExportException((String) json.get("erro"));
                    } catch (ParseException e) {
                    }
                }
            }

        } catch (Exception e) {
            log.error("Erro ao exportar despesas", e);
            throw e;
        }

        // Reached for every response that is not 200 and whose 400 body, if any, could not be
        // parsed.
        throw new ExportException("Erro ao exportar despesas");
    }

}
