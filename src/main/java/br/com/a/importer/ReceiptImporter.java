/*
 * Downloads an entity's receipt PDFs and registers each one against a matching expense or donation
 * record in the local database. The client returns a JSON array of receipt descriptors. Each PDF
 * is downloaded into a per-entity cache, then copied or compressed into the constructor's DESPESAS
 * or RECEITAS folder under a generated name. It is stored as a Payment whose Category links it to
 * the expense or revenue, replacing any earlier receipt for the same record once the new file is
 * written. Items whose file or linked record cannot be found are logged and skipped, while any
 * other exception aborts the whole import.
 */
package br.com.a.importer;

import br.com.a.api.Entidade;
import br.com.a.api.HtmlLogger;
import br.com.a.api.PdfCompressor;
import br.com.a.api.ReceiptClient;
import br.com.evvitor.dao.ExpenseDao;
import br.com.evvitor.dao.H2Database;
import br.com.evvitor.dao.ProofDao;
import br.com.evvitor.dao.ReceitaDao;
import br.com.error.ChainedException;
import br.com.dalviza.modelo.Category;
import br.com.dalviza.modelo.Invoice;
import br.com.dalviza.modelo.Payment;
import br.com.mellador.view.IntegradorFrame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ReceiptImporter {

    private final static Logger LOG = Logger.getLogger(ReceiptImporter.class.getName());

    // Produces the day part of generated file names, e.g. "DESP_57_" followed by today's ddMMyyyy
    // digits and then sq_spce, for id 57.
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("ddMMyyyy");

    private final H2Database database;
    private final ReceiptClient receiptClient;
    private final ExpenseDao expenseDao;
    private final ReceitaDao revenueDao;
    private final ProofDao receiptDao;
    private final File baseDir;
    private final File expenseDir;
    private final File revenueDir;
    private final PdfCompressor compressor;
    
    private final HtmlLogger messenger = HtmlLogger.getInstance();

    public ReceiptImporter(File baseDir) {

        // Quality 0.4 is used only on the compress path of importReceipts; otherwise the PDF is
        // copied unchanged.
        compressor = new PdfCompressor();
        compressor.setEnabled(true);
        compressor.setQuality(.4f);

        database = H2Database.getInstance();
        receiptClient = ReceiptClient.getInstance();
        expenseDao = new ExpenseDao(database);
        revenueDao = new ReceitaDao(database);
        receiptDao = new ProofDao(database);
        this.baseDir = baseDir;
        // These two folders receive the final files; the download cache is built separately in
        // importReceipts.
        expenseDir = new File(baseDir, "DESPESAS");
        revenueDir = new File(baseDir, "RECEITAS");

        System.out.println(baseDir.getName());
    }

    // Returns the Payment records saved in this run, which excludes skipped items; any failure
    // other than the handled per-item cases is wrapped in ChainedException and ends the loop.
    public final List importReceipts(Entidade entity, boolean compress) {

        final JSONArray imported;
        try {
            LOG.info("Consultando comprovantes para " + entity.getNome());
            imported = receiptClient.fetchReceipts(entity);
        } catch (Exception e) {
            throw new ChainedException("Erro ao consultar comprovantes da entidade " + entity.getNome(), e);
        }

        try {
            LOG.info("importando comprovantes " + imported.size());

            final List result = new ArrayList<>();

            // Builds the cache tree appDirectory/comprovantes/<cnpj>/{despesas,doacoes}; mkdir is
            // called level by level because it creates only one directory at a time and does
            // nothing when it already exists.
            File baseDir = new File(IntegradorFrame.appDirectory, "comprovantes");
            baseDir.mkdir();
            baseDir = new File(baseDir, entity.getCnpj());
            baseDir.mkdir();
            File expenseDir = new File(baseDir, "despesas");
            expenseDir.mkdir();
            File revenueDir = new File(baseDir, "doacoes");
            revenueDir.mkdir();

            for (Object obj : imported) {

                final JSONObject item = (JSONObject) obj;
                LOG.info(item);
                File target;

                try {
                    // The download path uses the item's tipo as subfolder, so a "despesas" item
                    // lands in the cache folder created above.
                    target = Entidade.downloadFile(item.get("url").toString(),
                            new File(baseDir, item.get("tipo") + "/" + item.get("id") + ".pdf"),false);
                } catch (FileNotFoundException ex) {
                    LOG.info("Não encontrado no S3");
                    continue;
                }
                
                // tipo is compared case-insensitively; any value other than "despesas" is treated
                // as a donation.
                final File targetDir = item.get("tipo").toString().equalsIgnoreCase("despesas") ? this.expenseDir : this.revenueDir;
                
                final File f = new File(targetDir, item.get("tipo").toString().equalsIgnoreCase("despesas")
                        ? "DESP_" + item.get("id").toString() + "_" + DATE_FORMAT.format(new Date()) + item.get("sq_spce") + ".pdf"
                        : "REC_DOA_" + item.get("id").toString() + "_" + DATE_FORMAT.format(new Date()) + item.get("sq_spce") + ".pdf");

                final Payment cmp = new Payment();
                cmp.setDataInclusao(new Date());
                cmp.setPrestacaoId(entity.getCodigoJus());
                cmp.setNomeOriginal(item.get("id").toString() + ".pdf");
                final Category line = new Category();
                line.setNomeArquivo(f.getName());

                if (item.get("tipo").toString().equalsIgnoreCase("despesas")) {
                    // For expenses sq_spce goes into sqDespesa and the file type depends on the
                    // stored expense's DRD code; for revenues it goes into sqReceita with the
                    // extended kind.
                    line.setSqDespesa((Long) item.get("sq_spce"));
                    Invoice invoice = expenseDao.findExpense(entity.getCodigoJus(), line.getSqDespesa());
                    if (invoice == null) {
                        messenger.logError("Despesa " + line.getSqDespesa() + " não encontrada no SPCE");
                        continue;
                    }
                    if (invoice.getDrdCode().equals(20240000L)) {
                        line.setTipoArquivo(Category.KIND_COMPOSITE);
                    } else {
                        line.setTipoArquivo(Category.KIND_SIMPLE);
                    }

                } else {
                    line.setSqReceita((Long) item.get("sq_spce"));
                    line.setTipoArquivo(Category.KIND_EXTENDED);
                    if (revenueDao.findReceita(entity.getCodigoJus(), line.getSqReceita()) == null) {
                        messenger.logError("Receita " + line.getSqReceita() + " não encontrada no SPCE");
                        continue;
                    }
                }
                cmp.setItem(line);
                if (compress) {
                    try {
                        compressor.setInput(target);
                        compressor.setOutput(f);
                        compressor.compress();

                        // Compression is kept only when it actually shrinks the file; an output
                        // larger than the download or of zero bytes is replaced by a plain copy.
                        if (f.length() > target.length() || f.length() == 0) {
                            Entidade.copyFile(target, f);
                        }
                    } catch (IOException ex) {
                        messenger.logException("Erro ao compactar e salvar comprovante da "
                                + (item.get("tipo").toString().equalsIgnoreCase("despesas") ? "despesa" : "doação")
                                + item.get("id").toString(), ex);
                        continue;
                    }
                } else {
                    Entidade.copyFile(target, f);
                }
                // Checks both copy paths, so an empty or absent output never gets a database row.
                if (!f.exists() || f.length() == 0) {
                    messenger.logError("Erro ao salvar comprovante da "
                            + (item.get("tipo").toString().equalsIgnoreCase("despesas") ? "despesa" : "doação")
                            + item.get("id").toString());
                    continue;
                }
                
                Payment existingReceipt;
                // An earlier receipt matching this Payment has its old file deleted from the same
                // target folder, unless the new file took its name, and its row deleted, only once
                // the new file is written.
                if ((existingReceipt = receiptDao.find(cmp)) != null) {
                    final File fold = new File(f.getParentFile(),
                            existingReceipt.getItem().getNomeArquivo());
                    if (fold.exists() && !fold.equals(f)) {
                        fold.delete();
                    }
                    receiptDao.delete(existingReceipt);
                }

                // Integer division truncates, so a 10.5 MiB file (11010048 bytes) gives 10 and
                // raises no warning; the dialog appears only from 11 MiB, and being modal it
                // pauses the loop until closed.
                if ((f.length()/1024)/1024 > 10) {
                    JOptionPane.showMessageDialog(null,
                            "Entidade '" + entity.getNome() + "', " +
                            (item.get("tipo").toString().equalsIgnoreCase("despesas") ? "DESPESA" : "DOAÇÃO") +
                            " " + item.get("id").toString() + "\nComprovante maior que 10mb",
                            "Alerta", JOptionPane.WARNING_MESSAGE);
                    
                }

                // The MD5 is computed from the final stored file, not from the downloaded
                // original.
                cmp.setMd5(Entidade.computeMd5(f));
                receiptDao.save(cmp);
                result.add(cmp);
            }
            return result;
        } catch (Exception e) {
            throw new ChainedException("Erro na importação dos comprovantes", e);
        }
    }
}
