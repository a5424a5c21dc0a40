// Stand-in for the game's server (not available): the state the stand-in answers from, with a
// small seeded set of categories, questions, stages, levels and players.
package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class World {
    static final String DEFAULT_AVATAR = "quizeirro:0,m_-1_body_1,m_5_camisole_2,mf_5_hair_5,m_2_beard_4,mf_2_accessory_3";
    static final int START_COINS = 100;
    static final int LEVELS_PER_STAGE = 4;
    static final int[] STAGE_MIN_SCORE_SUM = {0, 120, 260};
    static final String[] STAGE_LABELS = {"Nowicjusz", "Znawca", "Mistrz"};
    static final int LEVEL_COUNT = LEVELS_PER_STAGE * STAGE_LABELS.length;
    static final int PLAYERS_RANKING_LIMIT = 10;

    static final Config SOLO = new Config(10, 5, 3, 10, 0);
    static final Config DUEL = new Config(10, 3, 3, 10, 0);
    static final Config TOURNAMENT = new Config(10, 5, 3, 10, 30);
    static final int MIN_SCORE_TO_PASS = SOLO.maxScore * SOLO.count / 2;

    /** Prices and rewards in coins, as listed by inappproducts. */
    static final Map<String, Integer> PRODUCTS = new LinkedHashMap<>();
    static {
        PRODUCTS.put("lifebuoy_1_2", 20);
        PRODUCTS.put("lifebuoy_3_4", 10);
        PRODUCTS.put("lifebuoy_additional_5_seconds", 10);
        PRODUCTS.put("lifebuoy_duel_give_up", 30);
        PRODUCTS.put("month_without_ads", 300);
        PRODUCTS.put("reward_for_seeing_ads", 10);
        PRODUCTS.put("level_played", 1);
        PRODUCTS.put("level_completed", 5);
        PRODUCTS.put("stage_unlocked", 20);
        PRODUCTS.put("all_stages_unlocked", 50);
        PRODUCTS.put("duel_won", 10);
        PRODUCTS.put("tournament_attempt", 2);
        PRODUCTS.put("tournament_first_place", 30);
        PRODUCTS.put("tournament_second_place", 20);
        PRODUCTS.put("tournament_third_place", 10);
    }
    static final int REWARD_FOR_ADS_DAILY_LIMIT = 5;
    /** Google Play coin packs that wallet/recharge accepts: sku -> coins. */
    static final Map<String, Integer> COIN_PACKS = new LinkedHashMap<>();
    static {
        for (int coins : new int[]{30, 50, 100, 200, 300, 500}) {
            COIN_PACKS.put("quizeirro_coins_pack_" + coins, coins);
        }
    }

    final String baseUrl;
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final Map<Integer, Question> questions = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    final Map<String, Integer> authCodes = new HashMap<>();
    final Map<Integer, Duel> duels = new LinkedHashMap<>();
    final Map<Integer, Tournament> tournaments = new LinkedHashMap<>();
    final Set<String> usedPurchaseTokens = new HashSet<>();
    final Map<String, Integer> uploadTokens = new HashMap<>();
    final Map<String, byte[]> attachments = new HashMap<>();
    long accessTokenLifetimeMs = 60 * 60 * 1000L;
    int nextId = 100;
    final Random random = new Random(7);
    private final java.security.SecureRandom tokens = new java.security.SecureRandom();

    World(String baseUrl) {
        this.baseUrl = baseUrl;
        seed();
    }

    // ---------------------------------------------------------------- model

    static class Config {
        final int maxScore, count, before, answer, extra;

        Config(int maxScore, int count, int before, int answer, int extra) {
            this.maxScore = maxScore;
            this.count = count;
            this.before = before;
            this.answer = answer;
            this.extra = extra;
        }
    }

    static class Category {
        int id;
        String name;
    }

    static class Question {
        int id;
        Category category;
        String text;
        String pictureUrl;
        int[] answerIds;
        String[] answers;
        int correctAnswerId;
    }

    static class Account {
        int id;
        String name, email, password, avatarId;
        boolean bot;
        int skill;                                   // bots: per cent of right answers
        Map<String, String> providerCodes = new HashMap<>(); // provider -> that provider's user
        String connector = "";
        int coins;
        List<Object> transactions = new ArrayList<>();
        Map<String, Long> subscriptions = new HashMap<>();  // id -> valid until (ms)
        Map<String, Integer> rewardsToday = new HashMap<>();
        Set<Integer> friends = new HashSet<>();
        Set<Integer> enemies = new HashSet<>();
        Map<Integer, LevelResult> levels = new HashMap<>();
        Run soloGame;
        int soloLevel;
        Map<Integer, int[]> categoryStats = new HashMap<>(); // categoryId -> {answered, right, scoreSum}
        List<Object[]> achievements = new ArrayList<>();   // {id, epoch seconds}
    }

    static class LevelResult {
        int best, last, attempts;
    }

    static class Session {
        int accountId;
        long expiresAt;
        String refreshToken;
    }

    /** One player's way through a fixed list of questions: serves, checks and scores them. */
    static class Run {
        final Config config;
        final List<Question> questions;
        final List<Integer> scores = new ArrayList<>();
        int pending = -1;
        long servedAt;
        boolean lifebuoyUsed;
        int extraMs;

        Run(Config config, List<Question> questions) {
            this.config = config;
            this.questions = questions;
        }
    }

    static class Duel {
        int id, founderId, opponentId;
        boolean accepted, rejected;
        int surrenderedBy;
        List<Question> questions = new ArrayList<>();
        Map<Integer, Run> runs = new HashMap<>();
        Map<Integer, Integer> roundsDone = new HashMap<>();
        boolean rewarded;
        long createdAt;

        int other(int accountId) {
            return accountId == founderId ? opponentId : founderId;
        }
    }

    static class Tournament {
        int id, founderId, categoryId;
        List<Integer> invited = new ArrayList<>();
        Map<Integer, Long> joined = new LinkedHashMap<>();   // account -> joined at (ms)
        Map<Integer, Long> rejected = new LinkedHashMap<>();
        List<Question> questions = new ArrayList<>();
        Map<Integer, Run> runs = new HashMap<>();
        Set<Integer> finished = new HashSet<>();
        long createdAt, startAt, endAt;
        boolean botsPlayed, rewarded;
    }

    // ---------------------------------------------------------------- seed

    private static final String[] CATEGORY_NAMES = {"Historia", "Geografia", "Nauka", "Sport", "Kultura"};

    /** category index | question | right answer | three wrong answers */
    private static final String[] QUESTIONS = {
            "0|W którym roku odbyła się bitwa pod Grunwaldem?|1410|1385|1444|1525",
            "0|Kto był pierwszym królem Polski?|Bolesław Chrobry|Mieszko I|Kazimierz Wielki|Władysław Łokietek",
            "0|W którym roku upadł mur berliński?|1989|1981|1991|1976",
            "0|Które miasto było stolicą Polski przed Warszawą?|Kraków|Gniezno|Poznań|Płock",
            "0|Kto odkrył Amerykę w 1492 roku?|Krzysztof Kolumb|Vasco da Gama|Ferdynand Magellan|Amerigo Vespucci",
            "0|W którym roku zakończyła się II wojna światowa?|1945|1944|1946|1939",
            "1|Jaka jest najdłuższa rzeka w Polsce?|Wisła|Odra|Warta|Bug",
            "1|Stolicą Australii jest:|Canberra|Sydney|Melbourne|Perth",
            "1|Najwyższy szczyt świata to:|Mount Everest|K2|Kilimandżaro|Mont Blanc",
            "1|Na którym kontynencie leży Egipt?|Afryka|Azja|Europa|Ameryka Południowa",
            "1|Który ocean jest największy?|Spokojny|Atlantycki|Indyjski|Arktyczny",
            "1|Ile województw ma Polska?|16|14|18|12",
            "2|Symbol chemiczny złota to:|Au|Ag|Fe|Zn",
            "2|Ile planet liczy Układ Słoneczny?|8|9|7|10",
            "2|Kto sformułował prawo powszechnego ciążenia?|Isaac Newton|Albert Einstein|Galileusz|Mikołaj Kopernik",
            "2|Woda wrze na poziomie morza w temperaturze:|100 °C|90 °C|120 °C|80 °C",
            "2|Najmniejsza liczba pierwsza to:|2|1|3|0",
            "2|Który gaz rośliny pochłaniają w fotosyntezie?|Dwutlenek węgla|Tlen|Azot|Wodór",
            "3|Ilu zawodników liczy drużyna piłkarska na boisku?|11|10|12|9",
            "3|W jakim mieście odbyły się igrzyska olimpijskie w 2012 roku?|Londyn|Pekin|Rio de Janeiro|Ateny",
            "3|Ile punktów daje trafienie za linią 6,75 m w koszykówce?|3|2|4|1",
            "3|Adam Małysz uprawiał:|skoki narciarskie|biathlon|łyżwiarstwo|narciarstwo alpejskie",
            "3|Ile setów trzeba wygrać w męskim finale Wimbledonu?|3|2|4|5",
            "3|Jak nazywa się najważniejszy wyścig kolarski we Francji?|Tour de France|Giro d'Italia|Vuelta|Paryż-Roubaix",
            "4|Kto napisał „Pana Tadeusza”?|Adam Mickiewicz|Juliusz Słowacki|Henryk Sienkiewicz|Bolesław Prus",
            "4|Kto namalował „Mona Lisę”?|Leonardo da Vinci|Michał Anioł|Rafael|Rembrandt",
            "4|Fryderyk Chopin był:|kompozytorem|malarzem|poetą|rzeźbiarzem",
            "4|Autorem „Quo vadis” jest:|Henryk Sienkiewicz|Stefan Żeromski|Władysław Reymont|Eliza Orzeszkowa",
            "4|Ile strun ma typowa gitara klasyczna?|6|4|5|7",
            "4|Kto skomponował „Odę do radości”?|Ludwig van Beethoven|Wolfgang Amadeus Mozart|Johann Sebastian Bach|Antonio Vivaldi",
    };

    private void seed() {
        for (int i = 0; i < CATEGORY_NAMES.length; i++) {
            Category c = new Category();
            c.id = i + 1;
            c.name = CATEGORY_NAMES[i];
            categories.put(c.id, c);
        }
        Random order = new Random(42);
        for (int i = 0; i < QUESTIONS.length; i++) {
            String[] p = QUESTIONS[i].split("\\|");
            Question q = new Question();
            q.id = i + 1;
            q.category = categories.get(Integer.parseInt(p[0]) + 1);
            q.text = p[1];
            q.pictureUrl = i % 6 == 5 ? baseUrl + "images/question-" + q.id + ".png" : null;
            List<String> answers = new ArrayList<>(Arrays.asList(p[2], p[3], p[4], p[5]));
            java.util.Collections.shuffle(answers, order);
            q.answers = answers.toArray(new String[0]);
            q.answerIds = new int[4];
            for (int a = 0; a < 4; a++) {
                q.answerIds[a] = q.id * 10 + a + 1;
                if (q.answers[a].equals(p[2])) {
                    q.correctAnswerId = q.answerIds[a];
                }
            }
            questions.put(q.id, q);
        }

        human("Gracz", "gracz@example.com", "haslo123");
        human("Tester", "tester@example.com", "tester123");
        bot("Ania", 80);
        bot("Bartek", 60);
        bot("Celina", 45);
        bot("Darek", 30);

        // The bots have already played some levels, so rankings start with content.
        for (Account a : accounts.values()) {
            if (a.bot) {
                int levels = 1 + a.skill / 20;
                for (int level = 1; level <= levels; level++) {
                    Run run = new Run(SOLO, pickQuestions(SOLO.count, null, 0, a.id * 1000 + level));
                    botPlay(a, run, SOLO.count);
                    recordLevel(a, level, sum(run.scores));
                }
            }
        }
    }

    private Account human(String name, String email, String password) {
        Account a = newAccount(name, email, password);
        a.avatarId = DEFAULT_AVATAR;
        return a;
    }

    private void bot(String name, int skill) {
        Account a = newAccount(name, name.toLowerCase() + "@example.com", name.toLowerCase() + "123");
        a.bot = true;
        a.skill = skill;
        a.avatarId = DEFAULT_AVATAR;
    }

    Account newAccount(String name, String email, String password) {
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.name = name;
        a.email = email;
        a.password = password;
        accounts.put(a.id, a);
        addCoins(a, START_COINS, "Monety na start");
        return a;
    }

    // ---------------------------------------------------------------- lookups

    Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (a.email != null && a.email.equalsIgnoreCase(email.trim())) {
                return a;
            }
        }
        return null;
    }

    Account byName(String name) {
        for (Account a : accounts.values()) {
            if (a.name.equalsIgnoreCase(name.trim())) {
                return a;
            }
        }
        return null;
    }

    Question questionOfAnswer(int answerId) {
        return questions.get(answerId / 10);
    }

    String token(String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 24; i++) {
            sb.append(chars.charAt(tokens.nextInt(chars.length())));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- questions and scoring

    /**
     * Questions from the chosen categories (all when none is chosen) without the rejected one,
     * topped up from the other categories when too few; the order is fixed by the seed.
     */
    List<Question> pickQuestions(int count, Set<Integer> selected, int rejected, long seed) {
        List<Question> pool = new ArrayList<>();
        List<Question> rest = new ArrayList<>();
        for (Question q : questions.values()) {
            boolean chosen = (selected == null || selected.isEmpty() || selected.contains(q.category.id))
                    && q.category.id != rejected;
            (chosen ? pool : rest).add(q);
        }
        Random r = new Random(seed);
        java.util.Collections.shuffle(pool, r);
        java.util.Collections.shuffle(rest, r);
        pool.addAll(rest);
        return new ArrayList<>(pool.subList(0, Math.min(count, pool.size())));
    }

    static Set<Integer> parseIds(String text) {
        Set<Integer> ids = new java.util.LinkedHashSet<>();
        if (text != null) {
            for (String part : text.split("[^0-9]+")) {
                if (!part.isEmpty()) {
                    ids.add(Integer.parseInt(part));
                }
            }
        }
        return ids;
    }

    /**
     * Serves the next question of the run up to limit; a served question left unanswered counts
     * as a wrong answer. Null when the limit is reached.
     */
    Question next(Run run, int limit) {
        if (run.pending >= 0) {
            run.scores.add(0);
            run.pending = -1;
        }
        if (run.scores.size() >= limit || run.scores.size() >= run.questions.size()) {
            return null;
        }
        run.pending = run.scores.size();
        run.servedAt = System.currentTimeMillis();
        run.lifebuoyUsed = false;
        run.extraMs = 0;
        return run.questions.get(run.pending);
    }

    /**
     * Checks the answer against the key: a right answer scores from maxScore down to 1 with the
     * time used; a wrong one 0. Time comes from the client when given (ms after the answers were
     * shown), else from the server's clock. Returns null when no question is waiting or the
     * answer is not one of its answers.
     */
    Integer answer(Account a, Run run, int answerId, Long answerTimeMs) {
        if (run.pending < 0) {
            return null;
        }
        Question q = run.questions.get(run.pending);
        if (answerId / 10 != q.id) {
            return null;
        }
        long limit = run.config.answer * 1000L + run.extraMs;
        long used = answerTimeMs != null ? answerTimeMs
                : System.currentTimeMillis() - run.servedAt - run.config.before * 1000L;
        used = Math.max(0, Math.min(limit, used));
        int score = answerId == q.correctAnswerId ? score(run.config, limit, used) : 0;
        run.scores.add(score);
        run.pending = -1;
        int[] stats = a.categoryStats.computeIfAbsent(q.category.id, k -> new int[3]);
        stats[0]++;
        stats[1] += score > 0 ? 1 : 0;
        stats[2] += score;
        return score;
    }

    static int score(Config config, long limitMs, long usedMs) {
        return (int) Math.max(1, Math.round(config.maxScore * (double) (limitMs - usedMs) / limitMs));
    }

    /** A bot answers the run's questions up to limit: right by its skill, in a time of its own. */
    void botPlay(Account bot, Run run, int limit) {
        run.pending = -1;
        while (run.scores.size() < limit && run.scores.size() < run.questions.size()) {
            Question q = run.questions.get(run.scores.size());
            int h = Math.abs((bot.id * 7919 + q.id * 104729 + run.scores.size() * 31) % 10007);
            boolean right = h % 100 < bot.skill;
            long limitMs = run.config.answer * 1000L;
            int score = right ? score(run.config, limitMs, limitMs * (h / 100 % 80) / 100) : 0;
            run.scores.add(score);
            int[] stats = bot.categoryStats.computeIfAbsent(q.category.id, k -> new int[3]);
            stats[0]++;
            stats[1] += right ? 1 : 0;
            stats[2] += score;
        }
    }

    static int sum(List<Integer> scores) {
        int s = 0;
        for (int v : scores) {
            s += v;
        }
        return s;
    }

    // ---------------------------------------------------------------- single player progress

    static int stageOfLevel(int levelId) {
        return (levelId - 1) / LEVELS_PER_STAGE + 1;
    }

    static int scoreSum(Account a) {
        int s = 0;
        for (LevelResult r : a.levels.values()) {
            s += r.best;
        }
        return s;
    }

    /** Highest stage whose minScoreSum the player's best scores reach. */
    static int maxEnabledStage(Account a) {
        int sum = scoreSum(a);
        int stage = 1;
        for (int i = 0; i < STAGE_MIN_SCORE_SUM.length; i++) {
            if (sum >= STAGE_MIN_SCORE_SUM[i]) {
                stage = i + 1;
            }
        }
        return stage;
    }

    /** The level to play next: the first one not passed, if its stage is open. */
    static int maxLevel(Account a) {
        int level = 1;
        while (level < LEVEL_COUNT) {
            LevelResult r = a.levels.get(level);
            if (r == null || r.best < MIN_SCORE_TO_PASS || stageOfLevel(level + 1) > maxEnabledStage(a)) {
                break;
            }
            level++;
        }
        return level;
    }

    LevelResult recordLevel(Account a, int levelId, int score) {
        LevelResult r = a.levels.computeIfAbsent(levelId, k -> new LevelResult());
        r.attempts++;
        r.last = score;
        r.best = Math.max(r.best, score);
        return r;
    }

    /** Players of a level, best first (ties: fewer attempts, then id). */
    List<Account> levelRanking(int levelId) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.levels.containsKey(levelId)) {
                list.add(a);
            }
        }
        list.sort((x, y) -> {
            LevelResult rx = x.levels.get(levelId), ry = y.levels.get(levelId);
            if (rx.best != ry.best) return ry.best - rx.best;
            if (rx.attempts != ry.attempts) return rx.attempts - ry.attempts;
            return x.id - y.id;
        });
        return list;
    }

    /** 1, 2 or 3 for the first three places of a level, else 0. */
    int levelCup(Account a, int levelId) {
        int place = levelRanking(levelId).indexOf(a) + 1;
        return place >= 1 && place <= 3 && a.levels.get(levelId).best > 0 ? place : 0;
    }

    // ---------------------------------------------------------------- coins

    void addCoins(Account a, int delta, String description) {
        a.coins += delta;
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("description", description);
        t.put("coinsCount", delta);
        t.put("coinsCountAfter", a.coins);
        t.put("timestamp", System.currentTimeMillis() / 1000);
        a.transactions.add(t);
    }

    void reward(Account a, String productId, String description) {
        addCoins(a, PRODUCTS.get(productId), description);
    }

    boolean hasSubscription(Account a, String id) {
        Long until = a.subscriptions.get(id);
        return until != null && until > System.currentTimeMillis();
    }

    void achieve(Account a, String id) {
        for (Object[] got : a.achievements) {
            if (got[0].equals(id)) {
                return;
            }
        }
        a.achievements.add(new Object[]{id, System.currentTimeMillis() / 1000});
    }

    // ---------------------------------------------------------------- duels and tournaments

    int roundsDone(Duel d, int accountId) {
        return d.roundsDone.getOrDefault(accountId, 0);
    }

    boolean duelFinished(Duel d) {
        return d.rejected || d.surrenderedBy != 0
                || (roundsDone(d, d.founderId) == 2 && roundsDone(d, d.opponentId) == 2);
    }

    /** "A" while playing, "D" when rejected, else "W", "L" or "T" as seen by the account. */
    String duelResult(Duel d, int accountId) {
        if (d.rejected) return "D";
        if (d.surrenderedBy != 0) return d.surrenderedBy == accountId ? "L" : "W";
        if (!duelFinished(d)) return "A";
        int mine = sum(d.runs.get(accountId).scores), theirs = sum(d.runs.get(d.other(accountId)).scores);
        return mine > theirs ? "W" : mine < theirs ? "L" : "T";
    }

    /** Pays the duel's winner once, when it ends. */
    void settleDuel(Duel d) {
        if (duelFinished(d) && !d.rewarded && !d.rejected) {
            d.rewarded = true;
            for (int id : new int[]{d.founderId, d.opponentId}) {
                if ("W".equals(duelResult(d, id))) {
                    reward(accounts.get(id), "duel_won", "Wygrany pojedynek z " + accounts.get(d.other(id)).name);
                    achieve(accounts.get(id), "duel_won");
                }
            }
        }
    }

    /**
     * Tournament state by the clock: "P" before the start, then "C" when fewer than two joined,
     * "S" while it runs and someone has still to finish, "F" after.
     */
    String tournamentState(Tournament t) {
        long now = System.currentTimeMillis();
        if (now < t.startAt) return "P";
        if (t.joined.size() < 2) return "C";
        if (now < t.endAt && !t.finished.containsAll(t.joined.keySet())) return "S";
        return "F";
    }

    /** Moves a tournament on: bots play once it starts, places are paid once it ends. */
    void advance(Tournament t) {
        String state = tournamentState(t);
        if (!t.botsPlayed && (state.equals("S") || state.equals("F")) && t.joined.size() >= 2) {
            t.botsPlayed = true;
            for (int id : t.joined.keySet()) {
                Account a = accounts.get(id);
                if (a.bot) {
                    Run run = new Run(TOURNAMENT, t.questions);
                    botPlay(a, run, t.questions.size());
                    t.runs.put(id, run);
                    t.finished.add(id);
                }
            }
            state = tournamentState(t);
        }
        if (state.equals("F") && !t.rewarded) {
            t.rewarded = true;
            String[] places = {"tournament_first_place", "tournament_second_place", "tournament_third_place"};
            List<Integer> order = tournamentOrder(t);
            for (int i = 0; i < order.size() && i < places.length; i++) {
                reward(accounts.get(order.get(i)), places[i], "Miejsce " + (i + 1) + " w turnieju");
                if (i == 0) {
                    achieve(accounts.get(order.get(i)), "tournament_won");
                }
            }
        }
    }

    int tournamentScore(Tournament t, int accountId) {
        Run run = t.runs.get(accountId);
        return run == null ? 0 : sum(run.scores);
    }

    /** Joined players by score, highest first (ties: who joined first). */
    List<Integer> tournamentOrder(Tournament t) {
        List<Integer> order = new ArrayList<>(t.joined.keySet());
        order.sort((x, y) -> tournamentScore(t, y) - tournamentScore(t, x));
        return order;
    }
}
