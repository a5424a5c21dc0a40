/*
 * Stores DuelSummaryId objects as rows of a two-column SQLite table and reads them back, as a
 * greenDAO AbstractDao keyed by the Long row id. On writes, bindValues fills the statement
 * parameters in column order. On reads, readKey and readEntity take the same columns from a
 * cursor, and after an insert updateKeyAfterInsert copies the new row id into the entity. The
 * column order in createTable, the Properties ordinals and the parameter and cursor indices must
 * all stay in step, since each is counted by position.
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
 * DAO for table "DUEL_SUMMARY_ID" (DuelSummaryId rows), in the form greenDAO's generator writes.
 */
public class DuelSummaryIdDao extends AbstractDao<DuelSummaryId, Long> {

    public static final String TABLENAME = "DUEL_SUMMARY_ID";

    /**
     * Properties of entity DuelSummaryId.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the key column, and "_id" must match the
         * name in the CREATE TABLE statement.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DuelId = new Property(1, int.class, "duelId", false, "DUEL_ID");
    }

    public DuelSummaryIdDao(DaoConfig config) {
        super(config);
    }

    public DuelSummaryIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No UNIQUE constraint is put on DUEL_ID, so the same duel id can be stored in more than
        // one row.
        db.execSQL("CREATE TABLE " + constraint + "\"DUEL_SUMMARY_ID\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DUEL_ID\" INTEGER NOT NULL );"); // 1: duelId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DUEL_SUMMARY_ID\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DuelSummaryId entity) {
        // Prepared statements are reused, so clearing first stops a null id from keeping the
        // previous entity's value; an id left unbound is NULL, and SQLite then assigns the next
        // row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDuelId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DuelSummaryId entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, for example 0 in a plain
        // query, which puts the id at column offset and duelId at offset + 1.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DuelSummaryId readEntity(Cursor cursor, int offset) {
        DuelSummaryId entity = new DuelSummaryId( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1) // duelId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DuelSummaryId entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDuelId(cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(DuelSummaryId entity, long rowId) {
        // rowId is the new _id, because an INTEGER PRIMARY KEY column is SQLite's row id; once it
        // is set, hasKey turns true, so a later save updates this row instead of inserting
        // another.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DuelSummaryId entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DuelSummaryId entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class call updateKeyAfterInsert after an insert, so the entity gets
        // its id.
        return true;
    }
}
