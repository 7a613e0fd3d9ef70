/*
 * Gathers an entity's expenses from two ExpenseDao queries into one list, logs how many donations
 * will go out, and sends the list in one call to the expense client.
 */
package br.com.a.importer;

import br.com.a.api.Entidade;
import br.com.a.api.ExpenseClient;
import br.com.a.api.HtmlLogger;
import br.com.dalviza.modelo.Invoice;
import br.com.evvitor.dao.ExpenseDao;
import br.com.evvitor.dao.H2Database;

import java.rmi.server.ExportException;
import java.util.List;

public final class DonationExporter {

    private final H2Database database = H2Database.getInstance();
    private final ExpenseClient exportApi = ExpenseClient.getInstance();
    private final HtmlLogger notifier = HtmlLogger.getInstance();
    private final ExpenseDao donationRepository = new ExpenseDao(database);

    public final List<Invoice> exportDonations(Entidade entity) throws ExportException {

        try {

            List<Invoice> expenses = this.donationRepository.findDrdExpenses(entity.getCodigoJus());

            // conta apenas as doações da primeira consulta, mais os itens de todas
            int total = expenses.size();

            List<Invoice> expappl = this.donationRepository.findExpensesWithAssets(entity.getCodigoJus());
            expenses.addAll(expappl);

            // Transfers are counted across the merged list. With 3 expenses from the first query
            // and 2 from the second, each holding 4 transfers, the total is 3 + 20 = 23.
            for (Invoice app : expenses) {
                total += app.getTransferencias().size();
            }

            this.notifier.logInfo("Exportando " + total + " doações a terceiros");

            this.exportApi.exportExpenses(entity, expenses);

            return expenses;

        } catch (ExportException ex) {

            // An ExportException is rethrown as is so it is not wrapped twice.
            throw ex;

        } catch (Exception ex) {

            // Any other failure is wrapped with the entity name.
            throw new ExportException("Erro na exportação de doações a terceiros " + entity.getNome(), ex);

        }
    }
}
