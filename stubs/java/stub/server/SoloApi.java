// Stand-in for the game's server (not available): main menu, categories, and single-player stages,
// levels and games scored against the server's own key.
package stub.server;

import static stub.server.GameServer.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.GameServer.Reply;
import stub.server.GameServer.Req;
import stub.server.World.Account;
import stub.server.World.LevelResult;
import stub.server.World.Question;
import stub.server.World.Run;

class SoloApi {
    private final World w;

    SoloApi(World w) {
        this.w = w;
    }

    void register(GameServer s) {
        s.api("GET", "mainmenu", this::menu);
        s.api("GET", "categories", this::categories);
        s.api("GET", "categories/random", this::randomCategories);
        s.api("GET", "singleplayer/stages", this::stages);
        s.api("GET", "singleplayer/levels", this::levels);
        s.api("GET", "singleplayer/levels/unfinished", this::unfinished);
        s.api("POST", "singleplayer/levels/finish", this::finish);
        s.api("GET", "singleplayer/levels/question/next", this::next);
        s.api("POST", "singleplayer/levels/question/answer/{}", this::answer);
        s.api("POST", "singleplayer/levels/question/lifebuoy", this::lifebuoy);
        s.api("POST", "singleplayer/levels/{}/start", this::start);
        s.api("GET", "singleplayer/levels/{}/score", this::score);
    }

    private Reply menu(Req r) {
        int duels = 0;
        for (World.Duel d : w.duels.values()) {
            if ((d.founderId == r.account.id || d.opponentId == r.account.id) && !w.duelFinished(d)) {
                duels++;
            }
        }
        World.Tournament next = TournamentApi.currentPublic(w);
        long left = Math.max(0, (next.startAt - System.currentTimeMillis()) / 1000);
        return Reply.ok(obj("maxLevel", World.maxLevel(r.account), "duelsInProgress", duels,
                "nextTournamentSecondsLeft", (int) left));
    }

    private Reply categories(Req r) {
        List<Object> list = new ArrayList<>();
        for (int id : w.categories.keySet()) {
            list.add(Shapes.category(w, id));
        }
        return Reply.ok(obj("categories", list));
    }

    /** Three categories drawn at random, with the player's share of right answers in each. */
    private Reply randomCategories(Req r) {
        List<Integer> ids = new ArrayList<>(w.categories.keySet());
        java.util.Collections.shuffle(ids, w.random);
        List<Object> list = new ArrayList<>();
        for (int id : ids.subList(0, 3)) {
            Map<String, Object> c = Shapes.category(w, id);
            int[] stats = r.account.categoryStats.get(id);
            c.put("userSkill", stats == null || stats[0] == 0 ? 0 : stats[1] * 100 / stats[0]);
            list.add(c);
        }
        return Reply.ok(obj("categories", list));
    }

    private Reply stages(Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < World.STAGE_LABELS.length; i++) {
            list.add(obj("stageId", i + 1, "minScoreSum", World.STAGE_MIN_SCORE_SUM[i], "label", World.STAGE_LABELS[i]));
        }
        return Reply.ok(list);
    }

    private Reply levels(Req r) {
        List<Object> list = new ArrayList<>();
        for (int level = 1; level <= World.LEVEL_COUNT; level++) {
            LevelResult result = r.account.levels.get(level);
            list.add(obj("levelId", level, "score", result == null ? 0 : result.best,
                    "userCup", result == null ? 0 : w.levelCup(r.account, level), "stageId", World.stageOfLevel(level)));
        }
        return Reply.ok(obj("levels", list, "maxLevel", World.maxLevel(r.account),
                "levelsScoreMax", World.SOLO.maxScore * World.SOLO.count, "minScoreToPass", World.MIN_SCORE_TO_PASS));
    }

    private Reply start(Req r) {
        Account a = r.account;
        int levelId = r.paramInt(0);
        if (levelId < 1 || levelId > World.LEVEL_COUNT) {
            return Reply.error(Codes.NOT_FOUND, "Nie ma takiego poziomu");
        }
        if (levelId > World.maxLevel(a)) {
            return Reply.error(Codes.FORBIDDEN, "Ten poziom jest jeszcze zablokowany");
        }
        LevelResult result = a.levels.get(levelId);
        long seed = a.id * 100003L + levelId * 1009L + (result == null ? 0 : result.attempts);
        a.soloGame = new Run(World.SOLO, w.pickQuestions(World.SOLO.count,
                World.parseIds(r.query("selectedCategoryIds")), r.queryInt("rejectedCategoryId", 0), seed));
        a.soloLevel = levelId;
        return Reply.ok(obj("configuration", Shapes.levelConfig(World.SOLO)));
    }

    private Reply unfinished(Req r) {
        Run run = r.account.soloGame;
        if (run == null) {
            return Reply.error(Codes.NO_UNFINISHED_GAME, "Brak niedokończonej gry");
        }
        return Reply.ok(obj("levelId", r.account.soloLevel, "configuration", Shapes.levelConfig(World.SOLO),
                "answersAlreadyMade", Shapes.answerResults(run.scores)));
    }

    private Reply next(Req r) {
        Run run = r.account.soloGame;
        if (run == null) {
            return Reply.error(Codes.NO_UNFINISHED_GAME, "Brak rozpoczętej gry");
        }
        Question q = w.next(run, World.SOLO.count);
        if (q == null) {
            return Reply.error(Codes.NO_MORE_QUESTION, "Koniec pytań");
        }
        return Reply.ok(Shapes.question(q, run.pending + 1, false));
    }

    private Reply answer(Req r) {
        Run run = r.account.soloGame;
        if (run == null) {
            return Reply.error(Codes.NO_UNFINISHED_GAME, "Brak rozpoczętej gry");
        }
        String time = r.query("answerTime");
        Integer score = w.answer(r.account, run, r.paramInt(0), time == null ? null : Long.parseLong(time));
        return score == null ? Reply.error(Codes.BAD_REQUEST, "Ta odpowiedź nie należy do bieżącego pytania")
                : Reply.ok(obj("score", score));
    }

    private Reply lifebuoy(Req r) {
        Run run = r.account.soloGame;
        if (run == null) {
            return Reply.error(Codes.NO_UNFINISHED_GAME, "Brak rozpoczętej gry");
        }
        return lifebuoy(w, r.account, run, r.query("lifebuoyId"));
    }

    /**
     * Finishes the level: unanswered questions count as wrong; the result, unlocks and coins
     * follow from the score.
     */
    private Reply finish(Req r) {
        Account a = r.account;
        Run run = a.soloGame;
        if (run == null) {
            return Reply.error(Codes.NO_UNFINISHED_GAME, "Brak rozpoczętej gry");
        }
        while (run.scores.size() < run.questions.size()) {
            run.scores.add(0);
        }
        int levelId = a.soloLevel;
        int score = World.sum(run.scores);
        int levelBefore = World.maxLevel(a), stageBefore = World.maxEnabledStage(a);
        LevelResult before = a.levels.get(levelId);
        int lastBest = before == null ? 0 : before.best;
        w.recordLevel(a, levelId, score);
        a.soloGame = null;

        w.reward(a, "level_played", "Rozegrany poziom " + levelId);
        boolean passedNow = lastBest < World.MIN_SCORE_TO_PASS && score >= World.MIN_SCORE_TO_PASS;
        if (passedNow) {
            w.reward(a, "level_completed", "Ukończony poziom " + levelId);
            w.achieve(a, "level_completed");
        }
        boolean stageUnlocked = World.maxEnabledStage(a) > stageBefore;
        if (stageUnlocked) {
            w.reward(a, "stage_unlocked", "Odblokowany etap " + World.maxEnabledStage(a));
        }
        if (passedNow && levelId == World.LEVEL_COUNT) {
            w.reward(a, "all_stages_unlocked", "Ukończone wszystkie etapy");
        }
        Map<String, Object> detail = scoreDetail(a, levelId, score, lastBest);
        detail.put("unlockedLevel", World.maxLevel(a) > levelBefore ? 1 : 0);
        detail.put("unlockedStage", stageUnlocked ? 1 : 0);
        return Reply.ok(detail);
    }

    private Reply score(Req r) {
        int levelId = r.paramInt(0);
        LevelResult result = r.account.levels.get(levelId);
        return Reply.ok(scoreDetail(r.account, levelId, result == null ? 0 : result.last, result == null ? 0 : result.best));
    }

    /** LevelScoreDetail with the level's players ranking. */
    private Map<String, Object> scoreDetail(Account a, int levelId, int currentScore, int lastMaxScore) {
        List<Account> ranking = w.levelRanking(levelId);
        List<Object> players = new ArrayList<>();
        for (Account p : ranking.subList(0, Math.min(World.PLAYERS_RANKING_LIMIT, ranking.size()))) {
            LevelResult pr = p.levels.get(levelId);
            players.add(obj("name", p.name, "score", pr.best, "attempts", pr.attempts,
                    "userCup", w.levelCup(p, levelId), "avatarId", p.avatarId, "userId", p.id));
        }
        LevelResult result = a.levels.get(levelId);
        int place = ranking.indexOf(a);
        return obj("levelId", levelId, "attemptCount", result == null ? 0 : result.attempts,
                "maxScore", result == null ? 0 : result.best, "maxLevel", World.maxLevel(a),
                "levelRanking", place < 0 ? -1 : place + 1, "playersRanking", players,
                "endLevel", World.LEVEL_COUNT, "lastMaxScore", lastMaxScore, "currentScore", currentScore,
                "unlockedLevel", 0, "unlockedStage", 0, "minScoreToPass", World.MIN_SCORE_TO_PASS,
                "playersRankingLimit", World.PLAYERS_RANKING_LIMIT);
    }

    /**
     * A lifebuoy on the question waiting for an answer, paid in coins: lifebuoy_1_2 takes away two
     * wrong answers, lifebuoy_3_4 one, lifebuoy_additional_5_seconds adds 5 s to the answer time.
     */
    static Reply lifebuoy(World w, Account a, Run run, String lifebuoyId) {
        Integer price = lifebuoyId == null ? null : World.PRODUCTS.get(lifebuoyId);
        if (price == null || !lifebuoyId.startsWith("lifebuoy_") || lifebuoyId.equals("lifebuoy_duel_give_up")) {
            return Reply.error(Codes.BAD_REQUEST, "Nie ma takiego koła ratunkowego");
        }
        if (run.pending < 0) {
            return Reply.error(Codes.BAD_REQUEST, "Brak pytania");
        }
        if (run.lifebuoyUsed) {
            return Reply.error(Codes.LIFEBUOY_ALREADY_USED, "Koło ratunkowe już wykorzystane");
        }
        if (a.coins < price) {
            return Reply.error(Codes.PURCHASE_INSUFFICIENT_AMOUNT_OF_COINS, "Za mało monet");
        }
        Question q = run.questions.get(run.pending);
        int reject = lifebuoyId.equals("lifebuoy_1_2") ? 2 : lifebuoyId.equals("lifebuoy_3_4") ? 1 : 0;
        List<Integer> rejected = new ArrayList<>();
        for (int id : q.answerIds) {
            if (id != q.correctAnswerId && rejected.size() < reject) {
                rejected.add(id);
            }
        }
        if (lifebuoyId.equals("lifebuoy_additional_5_seconds")) {
            run.extraMs += 5000;
        }
        run.lifebuoyUsed = true;
        w.addCoins(a, -price, "Koło ratunkowe");
        return Reply.ok(obj("answersToReject", rejected, "currentCoinsCount", a.coins));
    }
}
