/*
 * Reads and writes rows of ADMSPCE16.EPC_EVENTO, carrying each row in an Address object. findEvento looks up one event by prestacao id
 * and event id. saveEvento inserts or updates depending on whether the Address already carries an
 * SPCE event id, and after an insert it writes the generated id back into the object. Both methods take
 * a connection from the shared H2Database.
 */
package br.com.evvitor.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;

import br.com.dalviza.modelo.Address;
import lombok.SneakyThrows;

public class EventoDao extends BaseDao {
	/**
	 * Supplies the connection for each query; it is set once by the constructor.
	 */
	private final H2Database connectionProvider;
	private static final Logger LOGGER = Logger.getLogger(EventoDao.class.getName());

    public EventoDao(final H2Database connectionProvider) {
        this.connectionProvider = connectionProvider;
    }

    @SneakyThrows
    public final Address findEvento(Long prestacaoId, Long eventoId) {
        final String sql = "SELECT SQ_EVENTO, SQ_ENTREGA_PRESTACAO, NM_EVENTO, DS_LOCAL, DT_INICIO, DT_FIM, QT_COMBUSTIVEL, QT_VEICULO, ST_CARREATA " +
                "FROM ADMSPCE16.EPC_EVENTO " +
                "WHERE SQ_ENTREGA_PRESTACAO = ? AND SQ_EVENTO = ?";
        final Connection connection = connectionProvider.getConnection();
        Address evento = null;
        try (final PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
            preparedStatement.setLong(1, prestacaoId);
            preparedStatement.setLong(2, eventoId);
            preparedStatement.execute();

            // Stays null when no row matches. If several rows match, each overwrites the previous one,
            // so the last row read is returned. Every selected column is copied, so the result can be
            // saved again, and the dates are read as strings.
            try (ResultSet rs = preparedStatement.getResultSet()) {
                while(rs.next()) {
                    evento = new Address();
                    evento.setSqEventoSpce(rs.getLong("SQ_EVENTO"));
                    evento.setPrestacaoId(rs.getLong("SQ_ENTREGA_PRESTACAO"));
                    evento.setNome(rs.getString("NM_EVENTO"));
                    evento.setLocal(rs.getString("DS_LOCAL"));
                    evento.setDataInicio(rs.getString("DT_INICIO"));
                    evento.setDataFim(rs.getString("DT_FIM"));
                    evento.setQuantidadeCombustivel(rs.getDouble("QT_COMBUSTIVEL"));
                    evento.setQuantidadeVeiculos(rs.getLong("QT_VEICULO"));
                    evento.setCarreata(rs.getString("ST_CARREATA"));
                }
            }
        }
        return evento;
    }

    /**
     * On insert, SQ_EVENTO comes from the SQ_EPC_EVENTO sequence rather than a placeholder, so the
     * same eight positions serve both statements; the update adds its two key columns as 9 and 10.
     */
    @SneakyThrows
    public final Address saveEvento(final Address evento) {
        // insert when the evento has no id yet, otherwise update it
        try (final PreparedStatement ps = evento.getSqEventoSpce() == null ?
                connectionProvider.getConnection().prepareStatement(
                        "INSERT INTO ADMSPCE16.EPC_EVENTO(SQ_EVENTO, SQ_ENTREGA_PRESTACAO, NM_EVENTO, DS_LOCAL, " +
                                "DT_INICIO, DT_FIM, QT_COMBUSTIVEL, QT_VEICULO, ST_CARREATA) " +
                                "VALUES (ADMSPCE16.SQ_EPC_EVENTO.nextval, ?, ?, ?, " +
                                "?, ?, ?, ?, ?)",
                        Statement.RETURN_GENERATED_KEYS):
                connectionProvider.getConnection().prepareStatement(
                "UPDATE ADMSPCE16.EPC_EVENTO " +
                        "SET SQ_ENTREGA_PRESTACAO=?, NM_EVENTO=?, DS_LOCAL=?, " +
                        "DT_INICIO=?, DT_FIM=?, QT_COMBUSTIVEL=?, QT_VEICULO=?, ST_CARREATA=? " +
                        "WHERE SQ_EVENTO=? AND SQ_ENTREGA_PRESTACAO=? " ,
                Statement.RETURN_GENERATED_KEYS)) {

            // prestacaoId and both quantities are unboxed here, so each must be non-null.
            ps.setLong(1, evento.getPrestacaoId());
            ps.setString(2, evento.getNome());
            ps.setString(3, evento.getLocal());
            ps.setString(4, evento.getDataInicio());
            ps.setString(5, evento.getDataFim());
            ps.setDouble(6, evento.getQuantidadeCombustivel());
            ps.setLong(7, evento.getQuantidadeVeiculos());
            ps.setString(8, evento.getCarreata());

            if (evento.getSqEventoSpce() != null) {
                // The update matches on both the event id and the prestacao id, so it changes no row
                // when prestacaoId names a different prestacao from the stored one.
                ps.setLong(9, evento.getSqEventoSpce());
                ps.setLong(10, evento.getPrestacaoId());
                System.out.println("UPDATE " + evento.getSqEventoSpce());
            }

            ps.executeUpdate();
            if (evento.getSqEventoSpce() == null) {
                // Reads the new SQ_EVENTO from the first generated-key column and stores it in
                // sqEventoSpce, so the caller's object now names the row and a second save updates it
                // instead of inserting again.
                try (ResultSet rs = ps.getGeneratedKeys()) {
                    rs.next();
                    evento.setSqEventoSpce(rs.getLong(1));
                }
            }
        }
        return evento;
    }

}
