/*
 * Fetches an entity's events from the sync service and saves the live ones to the local H2
 * database. A non-null deletedAt marks an event as deleted, and any such event is skipped. An
 * event that names a parent missing from the database loses that link before it is saved. The full
 * fetched list is then reported back through saveImportedIds and returned, skipped events
 * included.
 */
package br.com.a.importer;

import br.com.a.api.Entidade;
import br.com.a.api.EventoSync;
import br.com.error.StorageException;
import br.com.dalviza.modelo.Address;
import br.com.evvitor.dao.EventoDao;
import br.com.evvitor.dao.H2Database;

import java.util.List;

import org.apache.log4j.Logger;

public class EventImporter {

    private static final Logger log = Logger.getLogger(EventImporter.class.getName());

    private final H2Database database = H2Database.getInstance();
    private final EventoSync eventApi = EventoSync.getInstance();
    private final EventoDao eventRepository = new EventoDao(database);    

    /**
     * Importa os eventos da entidade
     *
     * @param entity entidade consultada
     * @return eventos importados
     */
    public final List<Address> importEvents(Entidade entity, boolean reimportAll) {

        List<Address> eventos;

        try {

            log.info("Consultando eventos para " + entity.getNome());

            // A fetch failure is wrapped in a StorageException before anything is written.
            eventos = eventApi.fetchEventos(entity, reimportAll);

        } catch (Exception ex) {
            throw new StorageException("Erro ao consultar eventos da entidade " + entity.getNome(), ex);
        }

        try {

            System.out.println("importando eventos " + eventos.size());
            
            for (Address e : eventos) {
                
                if( e.getSqEventoSpce() == null && e.getDeletedAt() != null ){ //excluído e sem evento pai
                   
                    continue;
                }
                
                if( e.getDeletedAt() != null ){ //ignora excluídos
                    
                    continue;
                }
                
                if( e.getSqEventoSpce() != null ){ //verificar se existe o pai, senão reseta para null
                    
                    // The parent is looked up under the event's own prestacao id. A parent that comes
                    // later in the list is not yet stored, so its child loses the link.
                    Address parent = eventRepository.findEvento(e.getPrestacaoId(), e.getSqEventoSpce() );
                            
                    if( parent == null ){
                        
                        e.setSqEventoSpce(null);   
                    }
                }
                
                eventRepository.saveEvento(e);
            }

            // Reached only when every save succeeded. Any exception in the loop skips this call.
            eventApi.saveImportedIds(eventos);

            return eventos;

        } catch (Exception ex) {
            throw new StorageException("Erro na importação dos eventos da entidade " + entity.getNome(), ex);
        }
    }

}
