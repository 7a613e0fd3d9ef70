/*
 * Pulls an entity's donation records from the remote sync service as JSON and turns each into a
 * Document saved in the local H2 database, together with its donor and any bank accounts. Each
 * record's local sequence id and deletion timestamp decide the path it takes. A deleted record
 * with a sequence id removes the stored revenue. A live record reloads the stored revenue so it is
 * updated in place. A deleted record without a sequence id is skipped. The donor and account rows
 * are written before the revenue, because the revenue keeps their ids. Once every record has been
 * handled, the result list goes back to the sync service through saveImportedIds.
 */
package br.com.a.importer;

import br.com.a.api.DoacaoSync;
import br.com.a.api.Entidade;
import br.com.a.api.HtmlLogger;
import br.com.error.IntegrationException;
import br.com.dalviza.modelo.Beneficiary;
import br.com.dalviza.modelo.Contract;
import br.com.dalviza.modelo.Document;
import br.com.dalviza.modelo.Partner;
import br.com.evvitor.dao.BankAccountDao;
import br.com.evvitor.dao.H2Database;
import br.com.evvitor.dao.PessoaDao;
import br.com.evvitor.dao.ReceitaDao;
import br.com.evvitor.dao.SiglaUeDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class DonationImporter {

    private static final Logger log = Logger.getLogger(DonationImporter.class.getName());

    private final H2Database database = H2Database.getInstance();
    private final DoacaoSync donationApi = DoacaoSync.getInstance();
    private final PessoaDao donorRepository = new PessoaDao(database);
    private final BankAccountDao bankAccountRepository = new BankAccountDao(database);
    private final ReceitaDao revenueRepository = new ReceitaDao(database);
    private final SiglaUeDao siglaUeDao = new SiglaUeDao(database);
    private final HtmlLogger notifier = HtmlLogger.getInstance();
        
    /**
     * Importa as doações (receitas) da entidade
     *
     * @param entity entidade consultada
     * @return receitas importadas
     */
    public final List<Document> importDonations(Entidade entity, boolean reimportAll, String data) {

        // Holds both the saved revenues and the placeholder Documents for deleted ones, so the
        // whole list can be reported back as imported.
        List<Document> donations = new ArrayList<>();

        JSONArray importedItems;

        try {

            log.info("Consultando doacoes para " + entity.getNome());

            // Any failure here is wrapped before a record is touched, so nothing local changes
            // when the fetch fails.
            importedItems = donationApi.fetchDoacoes(entity, reimportAll, data);

        } catch (Exception ex) {

            throw new IntegrationException("Erro ao consultar doações da entidade " + entity.getNome() + ". Pressione OK para prosseguir", ex);

        }
        // Any exception in the loop aborts the whole import, for example a missing required key or
        // a number that will not parse. Receipts saved before the failure stay in the database,
        // but saveImportedIds is never reached for them.
        try {
          
            System.out.println("importando receitas " + importedItems.size());
            
            for (Object p : importedItems) {

                JSONObject item = (JSONObject) p;

                log.info(item);

                Document revenue = new Document();

                // A null value here sends the record down the own-resources donor path below.
                String documentNumber = (String) item.get("cpf_cnpj");

                // The new Document briefly holds the record's sequence id, site id and deletion
                // timestamp so the branches below can test them.
                revenue.setSqReceitaSpce((Long) item.get("sq_receita_spce"));
                
                revenue.setId((Long) item.get("id"));
                
                revenue.setDeletedAt((String) item.get("deleted_at"));

                if (revenue.getSqReceitaSpce() == null && revenue.getDeletedAt() != null) { //sem sequencial spce e excluída
                    // No local row exists for such a record, so there is nothing to delete and it
                    // is left out of the result.
                    continue;
                }
                
                if (revenue.getSqReceitaSpce() != null) { //com sequencial spce

                    if (revenue.getDeletedAt() != null) { //excluída
                        
                        // Deletion is keyed on the entity code and the sequence id. The
                        // placeholder still goes into the result so its site id is reported back.
                        revenueRepository.deleteReceita( entity.getCodigoJus(), revenue.getSqReceitaSpce(), entity ); 
                        
                        donations.add(revenue);
                        
                        System.out.println(revenue.getSqReceitaSpce() + " removida");
                        
                        continue;
                    }
                    //ativa
                    Document found = revenueRepository.findReceita(entity.getCodigoJus(), revenue.getSqReceitaSpce());
                    
                    if( found == null ){
                        
                        notifier.logError("Receita " + revenue.getSqReceitaSpce() + " não localizada no SPCE. Será recadastrada." );
                         
                         // The blank Document has no sqReceitaSpce, so the record is stored as a new
                         // revenue rather than under the missing sequence id.
                         revenue = new Document();
                    } else {

                        revenue = found;
                    }
                    
                    // These are set again because revenue may now be a different object from the
                    // one that first received them.
                    revenue.setId((Long) item.get("id")); //registro no site
                    
                    revenue.setDeletedAt((String) item.get("deleted_at"));
                }
                
                Beneficiary donor = null;

                if (documentNumber == null) { //recursos próprios
                    
                    donor = new Beneficiary();

                    // For own resources the donor is just the entity's own SPCE code. It is not
                    // written through donorRepository.
                    donor.setBeneficiaryId(entity.getCodigoSpce());
                    
                    System.out.println("recursos proprios");

                }

                if (donor == null) {

                    donor = new Beneficiary();
                    
                    // Copying the stored donor's id hands savePessoa the existing person's id, so
                    // a re-import reuses it.
                    if( revenue.getDoador() != null && revenue.getDoador().getBeneficiaryId() != null ){
                        
                        donor.setBeneficiaryId(revenue.getDoador().getBeneficiaryId()); 
                    }
                    
                    donor.setName((String) item.get("pessoa_nome"));
                    
                    donor.setPrestacaoId(entity.getCodigoJus());
                    
                    // The number is split by length. Twelve or more characters go to cnpj and
                    // leave cpf null. Eleven or fewer go to cpf and leave cnpj null.
                    donor.setCnpj( documentNumber.length() > 11 ? documentNumber : null);
                    
                    donor.setCpf( documentNumber.length() > 11 ? null : documentNumber );


                    // tipo_pessoa is required. Parsing through toString accepts either a JSON
                    // number or a numeric string.
                    int donorType = Integer.parseInt(item.get("tipo_pessoa").toString());

                    Integer ncargo = item.get("pessoa_tipo_candidatura") != null ? Integer.parseInt(item.get("pessoa_tipo_candidatura").toString()) : null;


                    donor.applyTypeAndCategory(donorType, ncargo);

                    Integer esfera = item.get("esfera_direcao_partidaria") != null ? Integer.parseInt(item.get("esfera_direcao_partidaria").toString()) : null;

                    donor.applyStatusCode(esfera);

                    donor.setNumeroPartido((Long) item.get("numero_partido"));

                    // A blank or missing candidate number becomes null. Any other value must parse
                    // as a long, or the import aborts.
                    donor.setNumeroCandidato(item.get("numero_candidato") != null && !item.get("numero_candidato").toString().trim().isEmpty() ? Long.parseLong(item.get("numero_candidato").toString()) : null);

                    // INFORMAÇÕES COMPLEMENTARES DE COMISSÕES DO PARTIDO
                    if (donor.getStatus() != null) {
                        // Status comes from applyStatusCode. For party bodies siglaUe gets
                        // a region value: "BR", the record's UF, or a municipality code. The name
                        // is replaced by a fixed label.
                        if (donor.getStatus() == Beneficiary.STATUS_NATIONAL) {
                            donor.setSiglaUe("BR");
                            donor.setName("Direção Nacional");
                        } else if (donor.getStatus() == Beneficiary.STATUS_STATE) {
                            donor.setSiglaUe((String) item.get("pessoa_uf"));
                            donor.setName("Direção Estadual/Distrital");
                        } else if (donor.getStatus() == Beneficiary.STATUS_MUNICIPAL) {
                            if (item.get("pessoa_municipio") != null && item.get("pessoa_uf") != null) {
                                donor.setSiglaUe(siglaUeDao.findSiglaUe((String) item.get("pessoa_municipio"), (String) item.get("pessoa_uf")));
                            }
                            donor.setName("Direção Municipal/Comissão Provisória");
                        }
                    }
                    
                    // For type code "CA" the municipality code is written as well, replacing any
                    // siglaUe value set by the status check above.
                    if ("CA".equals(donor.getTypeCode()) 
                        && item.get("pessoa_municipio") != null 
                        && item.get("pessoa_uf") != null) {
                        donor.setSiglaUe(siglaUeDao.findSiglaUe((String) item.get("pessoa_municipio"), (String) item.get("pessoa_uf")));
                    }
                    
                    // The saved donor replaces the local one so its id is available when the
                    // revenue is linked.
                    donor = donorRepository.savePessoa(donor);
                }

                Partner bankAccount = null;

                // The account is built only when banco_numero is present. Then agencia_numero,
                // conta_numero, conta_abertura and fonte_recurso must also be present, or the
                // import aborts.
                if (item.get("banco_numero") != null) {

                    bankAccount = new Partner();
                    
                    // A reloaded revenue passes its existing account id on to the new Partner.
                    if( revenue.getContaDestinoId() != null ){
                        
                        bankAccount.setId(revenue.getContaDestinoId());
                    }

                    bankAccount.setPrestacaoId(entity.getCodigoJus());
                    bankAccount.setSqPessoa(entity.getCodigoSpce());
                    bankAccount.setCodigoCompensacao((String) item.get("banco_numero"));
                    bankAccount.setAgencia(Long.parseLong(item.get("agencia_numero").toString().trim()));
                    bankAccount.setDigitoAgencia((String) item.get("agencia_dv"));
                    bankAccount.setConta(Long.parseLong(item.get("conta_numero").toString().trim()));
                    bankAccount.setDigitoConta((String) item.get("conta_dv"));
                    // Keeps the text before the first "T", the date part of an ISO-8601 timestamp.
                    bankAccount.setDataAbertura( ((String) item.get("conta_abertura")).split("T")[0] );
                    
                    bankAccount.setConjunta("0");
                    bankAccount.setTipoConta("E");
                    
                    bankAccount.setTipoFonteOrigem( item.get("fonte_recurso").toString() );
                    
                    // Looking the account up first avoids a duplicate row. On a match only the id
                    // is copied onto the object built here.
                    Partner found = bankAccountRepository.find(bankAccount);
                    
                    if( found != null ){
                        
                        bankAccount.setId(found.getId()); 
                    }
                    else{                            
                        bankAccount = bankAccountRepository.save(bankAccount);
                    }   
                }
                
                revenue.setPrestacaoId(entity.getCodigoJus());

                // valor_recebimento must be a JSON string; "150.50" becomes 150.5.
                revenue.setValor(Double.parseDouble((String) item.get("valor_recebimento")));

                revenue.setDataRecebimento(((String) item.get("data_recebimento")).split("T")[0]);

                revenue.setDoador(donor);

                revenue.setSqEvento((Long) item.get("sq_evento_spce"));
                
                revenue.setTipoFonteOrigem( item.get("fonte_recurso_doacao") != null ? item.get("fonte_recurso_doacao").toString() : null );

                System.out.println("DOACOA EVENTO " + revenue.getSqEvento());

                // Without a bank account the revenue keeps whatever contaDestinoId it already had, or
                // none.
                if( bankAccount != null ){
                    
                    revenue.setContaDestinoId(bankAccount.getId());
                }
                                    
                revenue.setEmprestimo("0");

                revenue.setNumDocumento((String) item.get("num_documento"));

                // The reciboEleitoral is built only when both prefix and number are present.
                // Otherwise it is cleared, so a reloaded revenue loses a stale value.
                if (item.get("recibo_prefixo") != null && item.get("recibo_numero") != null) {
                    revenue.buildReciboEleitoral((String) item.get("recibo_prefixo"), (Long) item.get("recibo_numero"));
                } else {
                    revenue.setReciboEleitoral(null);
                }

                int receiptType = Integer.parseInt(item.get("tipo_receita").toString());

                revenue.setDrdCodeFromIndex(receiptType);

                // Code is "N" only when the type code is 10030300, otherwise "R".
                revenue.setTipoLancamento(revenue.getDrdCode().longValue() == 10030300L ? "N" : "R" );

                int receiptMethod = Integer.parseInt(item.get("especie_recurso").toString());

                revenue.setEspecieRecursoFromIndex(receiptMethod);

                // CHEQUE -> informação de contas
                if (revenue.getEspecieRecurso() == 0) {

                    // The check account's sqPessoa is the donor's id rather than the entity's SPCE
                    // code, so the account is matched and stored under the donor.
                    Partner checkBankAccount = new Partner();

                    checkBankAccount.setPrestacaoId(entity.getCodigoJus());

                    checkBankAccount.setSqPessoa(donor.getBeneficiaryId());

                    checkBankAccount.setCodigoCompensacao((String) item.get("cheque_banco_numero"));
                    checkBankAccount.setAgencia(Long.parseLong(item.get("cheque_agencia_numero").toString().trim()));
                    checkBankAccount.setDigitoAgencia((String) item.get("cheque_agencia_dv"));
                    checkBankAccount.setConta(Long.parseLong(item.get("cheque_conta_numero").toString().trim()));
                    checkBankAccount.setDigitoConta((String) item.get("cheque_conta_dv"));
                    
                    checkBankAccount.setConjunta("0");
                    checkBankAccount.setTipoConta("N");

                    Partner found = bankAccountRepository.find(checkBankAccount);

                    if (found != null) {
                        System.out.println("conta cheque localizada");
                        checkBankAccount.setId(found.getId());
                    } else {
                        checkBankAccount = bankAccountRepository.save(checkBankAccount);
                    }

                    // contaOrigemId links the revenue to the check account, kept apart from the
                    // contaDestinoId used for the receiving account.
                    revenue.setContaOrigemId(checkBankAccount.getId());

                } else if (revenue.getEspecieRecurso() == 2) { //estimada
                    System.out.println("ESTIMADA");
                    // Document kind and description are set only when especie_documento_id is
                    // present.
                    if (item.get("especie_documento_id") != null) {

                        revenue.setTipoDocumentoFromIndex(Integer.parseInt(item.get("especie_documento_id").toString()));

                        revenue.setDescricaoDocumento((String) item.get("descricao_documento"));

                    }

                    if (item.get("bens_estimaveis") != null) {
                        JSONArray assets = (JSONArray) item.get("bens_estimaveis");

                        for (Object a : assets) {

                            JSONObject jsonAsset = (JSONObject) a;
                            System.out.println("BEM: " + jsonAsset);

                            Contract asset = new Contract();

                            asset.setPrestacaoId(entity.getCodigoJus());

                            asset.setQuantidade(Double.parseDouble(jsonAsset.get("quantidade").toString()));

                            // The rate is the unit value, valor_total divided by quantidade; a
                            // total of 300 over a quantity of 3 gives 100.
                            asset.setValorUnitario(Double.parseDouble(jsonAsset.get("valor_total").toString()) / asset.getQuantidade());

                            asset.setDescricao((String) jsonAsset.get("descricao"));

                            int valuationKind = Integer.parseInt(jsonAsset.get("fonte_avaliacao_bem_id").toString());

                            asset.setFonteAvaliacaoFromIndex(valuationKind);

                            // Only valuation kind 1 carries the free-text source.
                            if (asset.getFonteAvaliacao() == 1) {
                                asset.setOutraFonteAvaliacao((String) jsonAsset.get("outra_fonte_avaliacao_bem")); //especificar outros
                            }

                            asset.setDrdCode((Long) jsonAsset.get("cod_drd_spce"));

                            asset.setPlacaVeiculo((String) jsonAsset.get("placa_veiculo"));

                            //tipo_bem_doacao_id ainda não é tratado
                            if (jsonAsset.get("tipo_bem_doacao_id") != null) {
                                jsonAsset.get("tipo_bem_doacao_id");
                            }
                            
                            revenue.getItems().add(asset);
                        }
                    }
                }

                // A hash is generated only when none exists, so a reloaded revenue keeps the one
                // it was first given.
                if (revenue.getHash() == null) {
                    revenue.generateHash();
                    System.out.println("gera hash");
                }

                // The object returned by save is the one kept in the result.
                donations.add(
                        revenueRepository.save(revenue));
            }

            // Reached only when every record succeeded, so the service is told about imported ids
            // only as a whole batch.
            donationApi.saveImportedIds(donations);

            return donations;

        } catch (Exception ex) {

            throw new IntegrationException("Erro na importação das receitas da entidade " + entity.getNome(), ex);

        }

    }

}
