/*
 * Stores TournamentSummaryId objects, the tournaments whose summary has been shown, as rows of a
 * two-column SQLite table, as a greenDAO AbstractDao keyed by the Long row id. On writes,
 * bindValues fills parameter 1 with the id and parameter 2 with TOURNAMENT_ID. On reads, readKey
 * and readEntity take the same two columns from a cursor starting at an offset. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity. Positions, not names, link the
 * Properties ordinals, the createTable columns and the bind and cursor indices, so they must
 * change together.
 */
package pl.obsalix.quizeirro.data.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TOURNAMENT_SUMMARY_ID" (TournamentSummaryId rows), in the form greenDAO's generator writes.
 */
public class TournamentSummaryIdDao extends AbstractDao<TournamentSummaryId, Long> {

    public static final String TABLENAME = "TOURNAMENT_SUMMARY_ID";

    /**
     * Properties of entity TournamentSummaryId.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column, marked by ordinal 0 and the primary-key flag; "_id" must match
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TournamentId = new Property(1, int.class, "tournamentId", false, "TOURNAMENT_ID");
    }

    public TournamentSummaryIdDao(DaoConfig config) {
        super(config);
    }

    public TournamentSummaryIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TOURNAMENT_ID is not UNIQUE, so storing the same tournament again adds a second row
        // instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"TOURNAMENT_SUMMARY_ID\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOURNAMENT_ID\" INTEGER NOT NULL );"); // 1: tournamentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOURNAMENT_SUMMARY_ID\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TournamentSummaryId entity) {
        // Reused statements keep their old bindings until cleared, so without this step a null id
        // would take the previous entity's value rather than letting SQLite assign one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTournamentId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TournamentSummaryId entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the id is in column 0 and tournamentId in column 1; a nonzero offset
        // shifts both by that amount.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TournamentSummaryId readEntity(Cursor cursor, int offset) {
        TournamentSummaryId entity = new TournamentSummaryId( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1) // tournamentId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TournamentSummaryId entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTournamentId(cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(TournamentSummaryId entity, long rowId) {
        // For an INTEGER PRIMARY KEY the SQLite row id is the _id itself, so this ties the object
        // to its stored row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TournamentSummaryId entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TournamentSummaryId entity) {
        // Needs a non-null entity, unlike getKey; false means a save will insert a new row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True makes the base class store the new row id in the entity after an insert.
        return true;
    }
}
