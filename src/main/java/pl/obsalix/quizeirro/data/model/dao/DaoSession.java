/*
 * Builds one session over a shared database. For each of the five entity DAOs it clones the
 * master's DaoConfig, gives the clone its own identity scope, creates the DAO on it and registers
 * the DAO under its entity class, so the base session's generic insert, load and query calls can
 * find it. Because of the cloning, each session's cache stays apart from other sessions made by
 * the same DaoMaster.
 */
package pl.obsalix.quizeirro.data.model.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, in the form greenDAO's generator writes. Made by
 * {@link DaoMaster#newSession()}; each DAO keeps its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig friendUserDaoConfig;
    private final DaoConfig enemyUserDaoConfig;
    private final DaoConfig duelSummaryIdDaoConfig;
    private final DaoConfig tournamentSummaryIdDaoConfig;
    private final DaoConfig tournamentNotificationIdDaoConfig;

    private final FriendUserDao friendUserDao;
    private final EnemyUserDao enemyUserDao;
    private final DuelSummaryIdDao duelSummaryIdDao;
    private final TournamentSummaryIdDao tournamentSummaryIdDao;
    private final TournamentNotificationIdDao tournamentNotificationIdDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned rather than shared because initIdentityScope attaches a cache to
        // it, and sharing would mix cached entities between sessions; get returns null, and clone
        // then throws, if DaoMaster did not register this DAO class.
        friendUserDaoConfig = daoConfigMap.get(FriendUserDao.class).clone();
        // Session scope caches entities by key; None caches nothing, so every load builds a new
        // object.
        friendUserDaoConfig.initIdentityScope(type);

        enemyUserDaoConfig = daoConfigMap.get(EnemyUserDao.class).clone();
        enemyUserDaoConfig.initIdentityScope(type);

        duelSummaryIdDaoConfig = daoConfigMap.get(DuelSummaryIdDao.class).clone();
        duelSummaryIdDaoConfig.initIdentityScope(type);

        tournamentSummaryIdDaoConfig = daoConfigMap.get(TournamentSummaryIdDao.class).clone();
        tournamentSummaryIdDaoConfig.initIdentityScope(type);

        tournamentNotificationIdDaoConfig = daoConfigMap.get(TournamentNotificationIdDao.class).clone();
        tournamentNotificationIdDaoConfig.initIdentityScope(type);

        // The DAOs are created only after their configs have identity scopes, because each DAO
        // takes its scope from its config when it is constructed.
        friendUserDao = new FriendUserDao(friendUserDaoConfig, this);
        enemyUserDao = new EnemyUserDao(enemyUserDaoConfig, this);
        duelSummaryIdDao = new DuelSummaryIdDao(duelSummaryIdDaoConfig, this);
        tournamentSummaryIdDao = new TournamentSummaryIdDao(tournamentSummaryIdDaoConfig, this);
        tournamentNotificationIdDao = new TournamentNotificationIdDao(tournamentNotificationIdDaoConfig, this);

        // Maps entity classes to DAOs so the inherited generic methods, such as insert(entity),
        // reach the right table.
        registerDao(FriendUser.class, friendUserDao);
        registerDao(EnemyUser.class, enemyUserDao);
        registerDao(DuelSummaryId.class, duelSummaryIdDao);
        registerDao(TournamentSummaryId.class, tournamentSummaryIdDao);
        registerDao(TournamentNotificationId.class, tournamentNotificationIdDao);
    }

    public FriendUserDao getFriendUserDao() {
        return friendUserDao;
    }

    public EnemyUserDao getEnemyUserDao() {
        return enemyUserDao;
    }

    public DuelSummaryIdDao getDuelSummaryIdDao() {
        return duelSummaryIdDao;
    }

    public TournamentSummaryIdDao getTournamentSummaryIdDao() {
        return tournamentSummaryIdDao;
    }

    public TournamentNotificationIdDao getTournamentNotificationIdDao() {
        return tournamentNotificationIdDao;
    }
}
