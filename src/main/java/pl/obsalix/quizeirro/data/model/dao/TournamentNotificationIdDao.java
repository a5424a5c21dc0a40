/*
 * Stores TournamentNotificationId objects, the tournaments with a reminder set, as rows of a
 * two-column SQLite table, as a greenDAO AbstractDao keyed by the Long row id. bindValues writes
 * the id and NOTIFICATION_ID into statement parameters 1 and 2. readKey and readEntity read them
 * back from columns offset and offset + 1. After an insert, updateKeyAfterInsert puts the row id
 * SQLite assigned into the entity. The Properties ordinals, the createTable column order and the
 * bind and cursor indices are all positional and must stay aligned.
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
 * DAO for table "TOURNAMENT_NOTIFICATION_ID" (TournamentNotificationId rows), in the form greenDAO's generator writes.
 */
public class TournamentNotificationIdDao extends AbstractDao<TournamentNotificationId, Long> {

    public static final String TABLENAME = "TOURNAMENT_NOTIFICATION_ID";

    /**
     * Properties of entity TournamentNotificationId.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag marks the key, named "_id" as in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NotificationId = new Property(1, int.class, "notificationId", false, "NOTIFICATION_ID");
    }

    public TournamentNotificationIdDao(DaoConfig config) {
        super(config);
    }

    public TournamentNotificationIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No UNIQUE constraint is put on NOTIFICATION_ID, so the same tournament id can appear in
        // several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"TOURNAMENT_NOTIFICATION_ID\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NOTIFICATION_ID\" INTEGER NOT NULL );"); // 1: notificationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOURNAMENT_NOTIFICATION_ID\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TournamentNotificationId entity) {
        // Clearing first matters because statements are reused; an id left unbound is then NULL
        // rather than a leftover, and SQLite assigns a new row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // A primitive, always bound, so an entity from the no-arg constructor stores 0.
        stmt.bindLong(2, entity.getNotificationId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TournamentNotificationId entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity starts; with offset 2, for example, the id
        // is read from column 2 and notificationId from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TournamentNotificationId readEntity(Cursor cursor, int offset) {
        TournamentNotificationId entity = new TournamentNotificationId( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1) // notificationId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TournamentNotificationId entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNotificationId(cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(TournamentNotificationId entity, long rowId) {
        // rowId equals the new _id because the INTEGER PRIMARY KEY column is SQLite's row id; with
        // it set, hasKey returns true and a later save updates this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TournamentNotificationId entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TournamentNotificationId entity) {
        // Needs a non-null entity, whereas getKey accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Makes the base class call updateKeyAfterInsert after each insert.
        return true;
    }
}
