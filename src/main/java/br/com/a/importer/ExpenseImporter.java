/*
 * Pulls an entity's expenses from a remote client as JSON and mirrors them into the local database
 * as Invoice records. Each item is either a deletion, an update of an expense already known by its
 * SPCE number, or a new expense. Beneficiaries, professionals and bank accounts are saved through
 * their own DAOs first, so their ids can be attached to the invoice before it is saved. After the
 * loop the client is told which expenses were processed; a failure inside the loop propagates
 * before that call.
 */
package br.com.a.importer;

import br.com.a.api.Entidade;
import br.com.a.api.ExpenseClient;
import br.com.a.api.HtmlLogger;
import br.com.evvitor.dao.BankAccountDao;
import br.com.evvitor.dao.ExpenseDao;
import br.com.evvitor.dao.H2Database;
import br.com.evvitor.dao.ParcelamentoDao;
import br.com.evvitor.dao.PessoaDao;
import br.com.evvitor.dao.SiglaUeDao;
import br.com.error.ProcessingException;
import br.com.dalviza.modelo.Agreement;
import br.com.dalviza.modelo.Beneficiary;
import br.com.dalviza.modelo.Contract;
import br.com.dalviza.modelo.Invoice;
import br.com.dalviza.modelo.Partner;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ExpenseImporter {

    private final static Logger LOG = Logger.getLogger(ExpenseImporter.class.getName());

    private final H2Database database;
    private final ExpenseClient expenseClient;
    private final PessoaDao personDao;
    private final BankAccountDao bankAccountDao;
    private final ExpenseDao expenseDao;
    // Its sequence is reset once per import, before any expense is processed.
    private final ParcelamentoDao parcelamentoDao;
    // Used only to resolve a municipality and state pair into the code stored on candidate and
    // party beneficiaries.
    private final SiglaUeDao siglaUeDao;

    private final HtmlLogger messenger = HtmlLogger.getInstance();

    public ExpenseImporter() {
        database = H2Database.getInstance();
        expenseClient = ExpenseClient.getInstance();
        personDao = new PessoaDao(database);
        bankAccountDao = new BankAccountDao(database);
        expenseDao = new ExpenseDao(database);
        parcelamentoDao = new ParcelamentoDao(database);
        siglaUeDao = new SiglaUeDao(database);
    }

    // Returns both saved invoices and invoices removed because the remote side marked them
    // deleted. Items skipped for being linked or already-deleted are left out, so they are not
    // reported back through saveImportedIds.
    public final List importExpenses(Entidade entity, boolean reimportAll, String data) {
        final List result = new ArrayList<>();

        final JSONArray imported;
        try {
            LOG.info("Consultando despesas para " + entity.getNome());
            imported = expenseClient.fetchExpenses(entity, reimportAll, data);
        } catch (Exception e) {
            throw new ProcessingException("Erro ao consultar despesas da entidade " + entity.getNome(), e);
        }

        try {
            System.out.println("importando despesas " + imported.size());
            parcelamentoDao.resetSequence();

            for (Object obj : imported) {
                final JSONObject item = (JSONObject) obj;
                LOG.info(item);

                Invoice expense = new Invoice();
                expense.setSqDespesaSpce((Long) item.get("sq_despesa_spce"));
                expense.setDespesaId((Long) item.get("despesa_id"));
                // deleted_at is kept only to classify the item in the checks below.
                expense.setDeletedAt((String) item.get("deleted_at"));

                // Deleted remotely but never sent to SPCE, so there is nothing local to remove.
                if (expense.getSqDespesaSpce() == null && expense.getDeletedAt() != null) {
                    continue;
                }
                if (expense.getSqDespesaSpce() != null) {

                    if (expense.getDeletedAt() != null) {
                        try {
                            // An SQLException here is treated as the row being referenced by other
                            // records; the item is logged and skipped rather than aborting the
                            // import.
                            expenseDao.delete(entity.getCodigoJus(), expense.getSqDespesaSpce());
                            result.add(expense);
                            System.out.println(expense.getSqDespesaSpce() + " removida");
                        } catch (SQLException e) {
                            messenger.logError("Entidade " + entity.getNome().toUpperCase() + ", despesa " + expense.getDespesaId()
                                    + "\nNão foi possível remover este lançamento do SPCE, pois possui vínculo com outros lançamentos.\nFaça a exclusão diretamente no SPCE.\n");
                        }
                        continue;
                    }

                    final long idx = expense.getSqDespesaSpce();
                    // When the SPCE number has no local row, a fresh Invoice is filled from the
                    // JSON below, so the expense is registered again.
                    if ((expense = expenseDao.findExpense(entity.getCodigoJus(), idx)) == null) {
                        this.messenger.logError("Despesa " + idx + " não localizada no SPCE. Será recadastrada.");
                        expense = new Invoice();
                    }

                    expense.setDeletedAt((String) item.get("deleted_at"));
                    expense.setDespesaId((Long) item.get("despesa_id"));

                    // Invoices linked to a fixed asset are not overwritten; the user is told to change them
                    // directly in SPCE.
                    if (expense.isBemImobilizado()) {
                        this.messenger.logError("Entidade " + entity.getNome().toUpperCase() + ", despesa " + expense.getDespesaId()
                                + "\nNão é possível atualizar o lançamento, pois possui vínculo com outros lançamentos.\nFaça as atualizações necessárias através do SPCE.\n");
                        continue;
                    }
                }

                String cpfCnpj;
                if ((cpfCnpj = (String) item.get("cpf_cnpj")) != null) {

                    Beneficiary p = new Beneficiary();
                    // Carries over the id of the beneficiary already linked to a stored expense
                    // when one exists.
                    if (expense.getBeneficiary() != null && expense.getBeneficiary().getBeneficiaryId() != null) {
                        p.setBeneficiaryId(expense.getBeneficiary().getBeneficiaryId());
                    }
                    p.setName((String) item.get("pessoa_nome"));
                    p.setPrestacaoId(entity.getCodigoJus());
                    // The length decides where the document goes: an 11-character CPF such as
                    // "12345678901" goes to cpf, while a 14-character CNPJ goes to cnpj.
                    p.setCnpj(cpfCnpj.length() > 11 ? cpfCnpj : null);
                    p.setCpf(cpfCnpj.length() > 11 ? null : cpfCnpj);
                    p.applyTypeAndCategory(Integer.parseInt(item.get("tipo_pessoa").toString()),
                            item.get("pessoa_tipo_candidatura") != null ?
                                    Integer.parseInt(item.get("pessoa_tipo_candidatura").toString()) : null);
                    p.setCrc((String) item.get("crc"));
                    p.setOab((String) item.get("oab"));

                    // Only CA and DP beneficiaries get a status code, location code, party number
                    // and candidate number.
                    if ("CA".equals(p.getTypeCode()) || "DP".equals(p.getTypeCode())) {
                        p.applyStatusCode(item.get("esfera_direcao_partidaria") != null ?
                                Integer.parseInt(item.get("esfera_direcao_partidaria").toString()) : null);

                        // The location code falls back in order: "BR" for STATUS_NATIONAL, then the
                        // code looked up from municipality and state, then the upper-cased state
                        // alone; with none of these it stays unset.
                        if (Objects.equals(p.getStatus(), Beneficiary.STATUS_NATIONAL)) {
                            p.setSiglaUe("BR");
                        } else if (item.get("pessoa_municipio") != null && item.get("pessoa_uf") != null) {
                            p.setSiglaUe(siglaUeDao.findSiglaUe((String) item.get("pessoa_municipio"), (String) item.get("pessoa_uf")));
                        } else if (item.get("pessoa_uf") != null) {
                            p.setSiglaUe(item.get("pessoa_uf").toString().toUpperCase());
                        }
                        p.setNumeroPartido((Long) item.get("numero_partido"));
                        p.setNumeroCandidato(item.get("numero_candidato") != null ?
                                Long.parseLong(item.get("numero_candidato").toString()) : null);
                    }
                    p = personDao.savePessoa(p);
                    expense.setBeneficiary(p);

                    // For a PJ supplier each listed professional is saved as a separate PF
                    // beneficiary and attached to the invoice's pessoasConselho.
                    if ("PJ".equals(p.getTypeCode()) && item.get("profissionais") != null) {
                        for (Object profissional : (JSONArray) item.get("profissionais")) {
                            JSONObject prof = (JSONObject) profissional;
                            p = new Beneficiary();
                            p.setPrestacaoId(entity.getCodigoJus());
                            p.setName((String) prof.get("nome"));
                            p.setCpf((String) prof.get("cpf_cnpj"));
                            p.setCrc((String) prof.get("crc"));
                            p.setOab((String) prof.get("oab"));
                            p.setTypeCode("PF");
                            p = personDao.savePessoa(p);
                            expense.getPessoasConselho().add(p);
                        }
                    }
                }

                if (item.get("especie_documento_id") != null) {
                    expense.setTipoDocumentoFromIndex(Integer.parseInt(item.get("especie_documento_id").toString()));
                    expense.setDescricaoDocumento((String) item.get("documento_descricao"));
                    expense.setDocumentoNumero((String) item.get("documento_numero"));

                    // A document kind without a document number throws ProcessingException, which
                    // the outer handler rethrows unchanged, so the whole import stops and no ids
                    // are reported.
                    if (expense.getDocumentoNumero() == null) {
                        throw new ProcessingException("Despesa " + expense.getDespesaId() + " não possui número do documento");
                    }
                }
                expense.setSqEvento((Long) item.get("sq_evento_spce"));
                expense.setPrestacaoId(entity.getCodigoJus());
                // Keeps only the text before "T", turning a yyyy-MM-ddThh:mm:ss timestamp into its
                // date part.
                expense.setDataDespesa(((String) item.get("data_despesa")).split("T")[0]);
                // valor must arrive as a JSON string; the cast fails on a numeric value, and that
                // exception is wrapped by the outer handler.
                expense.setValor(Double.parseDouble((String) item.get("valor")));
                expense.setDrdCode((Long) item.get("cod_drd_spce"));
                expense.setQuantidadeParcelas(0l);
                expense.setTipoLancamento("D");

                if (item.get("itens") != null) {
                    for (Object bem : (JSONArray) item.get("itens")) {
                        JSONObject itm = (JSONObject) bem;
                        LOG.info("BEM: " + itm);

                        Contract bemServico = new Contract();
                        bemServico.setPrestacaoId(entity.getCodigoJus());
                        bemServico.setQuantidade(Double.parseDouble(itm.get("quantidade").toString()));
                        bemServico.setValorUnitario(Double.parseDouble(itm.get("valor_unitario").toString()));
                        bemServico.setDescricao((String) itm.get("descricao"));
                        // Each item takes its DRD code from the parent expense's cod_drd_spce,
                        // not from the item itself.
                        bemServico.setDrdCode((Long) item.get("cod_drd_spce"));

                        bemServico.setPlacaVeiculo((String) itm.get("placa_veiculo"));

                        expense.getItems().add(bemServico);
                    }
                }
                if (item.get("pagamentos") != null) {
                    for (Object pgm : (JSONArray) item.get("pagamentos")) {
                        JSONObject pg = (JSONObject) pgm;
                        LOG.info("PAGAMENTO: " + pg);

                        Agreement inst = new Agreement();
                        inst.setPrestacaoId(entity.getCodigoJus());

                        // Payments without a bank number get no account; otherwise the account is
                        // reused when the DAO finds a match and saved as new when it does not, and
                        // either way its id becomes the instalment's origin account.
                        if (pg.get("banco_numero") != null) {
                            Partner b = new Partner();
                            b.setPrestacaoId(entity.getCodigoJus());
                            b.setSqPessoa(entity.getCodigoSpce());
                            b.setCodigoCompensacao((String) pg.get("banco_numero"));
                            // agencia_numero and conta_numero are trimmed before parsing, so
                            // surrounding spaces do not cause a NumberFormatException.
                            b.setAgencia(Long.parseLong(pg.get("agencia_numero").toString().trim()));
                            b.setDigitoAgencia(pg.get("agencia_dv") != null ? pg.get("agencia_dv").toString().trim() : null);
                            b.setConta(Long.parseLong(pg.get("conta_numero").toString().trim()));
                            b.setDigitoConta(pg.get("conta_dv") != null ? pg.get("conta_dv").toString().trim() : null);
                            b.setDataAbertura(((String) pg.get("conta_abertura")).split("T")[0]);
                            b.setConjunta("0");
                            b.setTipoConta("E");
                            b.setTipoFonteOrigem(pg.get("fonte_recurso_conta").toString());

                            Partner contaExistente;
                            if ((contaExistente = bankAccountDao.find(b)) != null) {
                                b.setId(contaExistente.getId());
                            } else {
                                b = bankAccountDao.save(b);
                            }
                            inst.setContaOrigemId(b.getId());
                        }

                        inst.setEspecieRecurso((Long) pg.get("cod_especie_recurso_spce"));
                        inst.setData(((String) pg.get("data_pagamento")).split("T")[0]);
                        inst.setValor(Double.parseDouble(pg.get("valor_pagamento").toString()));
                        inst.setNumeroDocumento((String) pg.get("numero_documento"));
                        inst.setTipoFonteOrigem(pg.get("fonte_recurso").toString());
                        inst.setPagaPosteriorEleicao("0");

                        expense.getParcelas().add(inst);
                    }
                }
                expenseDao.save(expense);
                result.add(expense);
            }
            // Reached only when every item completes without an exception escaping the loop.
            expenseClient.saveImportedIds(result);
            return result;
        } catch (ProcessingException e) {
            throw e;
        } catch (Exception e) {
            throw new ProcessingException("Erro na importação das despesas da entidade " + entity.getNome(), e);
        }
    }
}
