/*
 * Stores EnemyUser objects, the blocked players, as rows of a six-column SQLite table and reads
 * them back, as a greenDAO AbstractDao keyed by the Long row id. On writes, bindValues turns an
 * entity into statement parameters 1 to 6, leaving any null field unbound so it is stored as NULL.
 * On reads, readEntity builds a new object from a cursor row or refills an existing one, mapping
 * NULL text back to null. The Properties ordinals, the CREATE TABLE column order and the bind and
 * cursor indices are all positional and must change together.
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
 * DAO for table "ENEMY_USER" (EnemyUser rows), in the form greenDAO's generator writes.
 */
public class EnemyUserDao extends AbstractDao<EnemyUser, Long> {

    public static final String TABLENAME = "ENEMY_USER";

    /**
     * Properties of entity EnemyUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the key column; "_id" must match the column
         * name in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property AvatarId = new Property(3, String.class, "avatarId", false, "AVATAR_ID");
        /**
         * The win and loss counts are kept as text, so they are stored exactly as given and never
         * parsed as numbers.
         */
        public final static Property MyWinsCount = new Property(4, String.class, "myWinsCount", false, "MY_WINS_COUNT");
        public final static Property MyLosesCount = new Property(5, String.class, "myLosesCount", false, "MY_LOSES_COUNT");
    }

    public EnemyUserDao(DaoConfig config) {
        super(config);
    }

    public EnemyUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID has no UNIQUE constraint, so blocking the same user twice leaves two rows with
        // that user id.
        db.execSQL("CREATE TABLE " + constraint + "\"ENEMY_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"NAME\" TEXT ," + // 2: name
                "\"AVATAR_ID\" TEXT ," + // 3: avatarId
                "\"MY_WINS_COUNT\" TEXT ," + // 4: myWinsCount
                "\"MY_LOSES_COUNT\" TEXT );"); // 5: myLosesCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENEMY_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EnemyUser entity) {
        // Statements are reused, so the old bindings are cleared; without this, a null field would
        // be written with the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays NULL, and SQLite then assigns the next row id; a set id is written as
        // given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId is a primitive and is always bound, so an entity built with the no-arg
        // constructor stores 0 here.
        stmt.bindLong(2, entity.getUserId());

        String name = entity.getName();
        // Only null is left unbound; an empty name is stored as an empty string and comes back the
        // same.
        if (name != null) {
            stmt.bindString(3, name);
        }

        String avatarId = entity.getAvatarId();
        if (avatarId != null) {
            stmt.bindString(4, avatarId);
        }

        String myWinsCount = entity.getMyWinsCount();
        if (myWinsCount != null) {
            stmt.bindString(5, myWinsCount);
        }

        String myLosesCount = entity.getMyLosesCount();
        if (myLosesCount != null) {
            stmt.bindString(6, myLosesCount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EnemyUser entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the first of this entity's columns in the cursor, for example 0 in a plain
        // query; the id is then at offset and myLosesCount at offset + 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EnemyUser readEntity(Cursor cursor, int offset) {
        // The arguments follow the field order of the all-args constructor, so reordering the
        // fields in EnemyUser would silently put values into the wrong fields.
        EnemyUser entity = new EnemyUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // myWinsCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // myLosesCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EnemyUser entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatarId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMyWinsCount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMyLosesCount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(EnemyUser entity, long rowId) {
        // For an INTEGER PRIMARY KEY the SQLite row id is the _id, so writing it back ties this
        // object to its row for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EnemyUser entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EnemyUser entity) {
        // Unlike getKey, this needs a non-null entity; false means a save will insert a new row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True makes the base class write the new row id back through updateKeyAfterInsert after
        // each insert.
        return true;
    }
}
