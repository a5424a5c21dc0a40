// Stand-in for the game's server (not available): rankings and statistics from the results played,
// friends and blocked players, users, wallet, products, help, avatars and the attachment upload.
package stub.server;

import static stub.server.GameServer.obj;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;

import stub.server.GameServer.Reply;
import stub.server.GameServer.Req;
import stub.server.World.Account;
import stub.server.World.Duel;
import stub.server.World.Tournament;

class SocialApi {
    private final World w;

    SocialApi(World w) {
        this.w = w;
    }

    void register(GameServer s) {
        s.api("GET", "rankings/global", r -> ranking(r, this::totalScore, null,
                (a, place, cup) -> obj("rankingPlace", place, "totalScore", totalScore(a), "userCup", cup, "user", Shapes.user(a))));
        s.api("GET", "rankings/singleplayer", r -> ranking(r, World::scoreSum, World::maxLevel,
                (a, place, cup) -> obj("rankingPlace", place, "userCup", cup, "user", Shapes.user(a),
                        "totalScore", World.scoreSum(a), "maxLevel", World.maxLevel(a))));
        s.api("GET", "rankings/duels", r -> ranking(r, a -> duelCount(a, "W"), a -> -duelCount(a, "L"),
                (a, place, cup) -> obj("rankingPlace", place, "userCup", cup, "user", Shapes.user(a),
                        "totalWin", duelCount(a, "W"), "totalLost", duelCount(a, "L"))));
        s.api("GET", "rankings/tournaments", r -> ranking(r, this::tournamentPoints, a -> tournamentsPlayed(a, null),
                (a, place, cup) -> obj("rankingPlace", place, "userCup", cup, "user", Shapes.user(a),
                        "totalPoints", tournamentPoints(a), "playedCount", tournamentsPlayed(a, null))));
        s.api("GET", "rankings/categories", this::categoryRankings);
        s.api("GET", "users/{}/statistics/singleplayer", r -> withUser(r, this::soloStatistics));
        s.api("GET", "users/{}/statistics/duels", r -> withUser(r, this::duelStatistics));
        s.api("GET", "users/{}/statistics/tournaments", r -> withUser(r, this::tournamentStatistics));
        s.api("GET", "users/{}/statistics/categories", r -> withUser(r, this::categoryStatistics));
        s.api("GET", "users/{}/details", r -> withUser(r, this::userDetails));
        s.api("GET", "achievements", this::achievements);
        s.api("GET", "friends", r -> Reply.ok(obj("friends", socialUsers(r.account, r.account.friends))));
        s.api("POST", "friends", r -> relation(r, "friendId", r.account.friends, true));
        s.api("DELETE", "friends", r -> relation(r, "friendId", r.account.friends, false));
        s.api("GET", "enemies", r -> Reply.ok(obj("friends", socialUsers(r.account, r.account.enemies))));
        s.api("POST", "enemies", r -> relation(r, "enemyId", r.account.enemies, true));
        s.api("DELETE", "enemies", r -> relation(r, "enemyId", r.account.enemies, false));
        s.api("GET", "find/users/{}", this::findUsers);
        s.api("POST", "account/facebook/connect", this::connectFacebook);
        s.api("GET", "inappproducts", true, this::products);
        s.api("GET", "help", true, this::help);
        s.api("GET", "wallet", r -> Reply.ok(wallet(r.account)));
        s.api("GET", "wallet/transactions", this::transactions);
        s.api("POST", "wallet/purchase/subscription", this::buySubscription);
        s.api("POST", "wallet/recharge", this::recharge);
        s.api("POST", "avatars", this::setAvatar);
        s.api("GET", "uploads/token", this::uploadToken);
    }

    private Reply withUser(Req r, java.util.function.Function<Account, Object> view) {
        Account a = w.accounts.get(r.paramInt(0));
        return a == null ? Reply.error(Codes.NOT_FOUND, "Nie ma takiego gracza") : Reply.ok(view.apply(a));
    }

    // ---------------------------------------------------------------- results played

    private int duelCount(Account a, String result) {
        int n = 0;
        for (Duel d : w.duels.values()) {
            if ((d.founderId == a.id || d.opponentId == a.id) && w.duelResult(d, a.id).equals(result)) {
                n++;
            }
        }
        return n;
    }

    private int duelPoints(Account a) {
        int points = 0;
        for (Duel d : w.duels.values()) {
            if ((d.founderId == a.id || d.opponentId == a.id) && w.duelFinished(d) && !d.rejected) {
                points += World.sum(d.runs.get(a.id).scores);
            }
        }
        return points;
    }

    private List<Tournament> tournamentsPlayed(Account a) {
        List<Tournament> list = new ArrayList<>();
        for (Tournament t : w.tournaments.values()) {
            w.advance(t);
            if (t.joined.containsKey(a.id) && w.tournamentState(t).equals("F")) {
                list.add(t);
            }
        }
        return list;
    }

    /** Finished tournaments played: all, public only (true) or private only (false). */
    private int tournamentsPlayed(Account a, Boolean publicOnes) {
        int n = 0;
        for (Tournament t : tournamentsPlayed(a)) {
            if (publicOnes == null || publicOnes == (t.founderId == 0)) {
                n++;
            }
        }
        return n;
    }

    private int tournamentPoints(Account a) {
        int points = 0;
        for (Tournament t : tournamentsPlayed(a)) {
            points += w.tournamentScore(t, a.id);
        }
        return points;
    }

    private int totalScore(Account a) {
        return World.scoreSum(a) + duelPoints(a) + tournamentPoints(a);
    }

    // ---------------------------------------------------------------- rankings

    interface Entry {
        Map<String, Object> of(Account a, int place, int cup);
    }

    /** Everyone by the key (then the tie key, then id); the first three with points get cups 1-3. */
    private List<Account> order(ToIntFunction<Account> key, ToIntFunction<Account> tie) {
        List<Account> list = new ArrayList<>(w.accounts.values());
        Comparator<Account> c = Comparator.comparingInt(key).reversed();
        if (tie != null) {
            c = c.thenComparing(Comparator.comparingInt(tie).reversed());
        }
        list.sort(c.thenComparingInt(a -> a.id));
        return list;
    }

    private Reply ranking(Req r, ToIntFunction<Account> key, ToIntFunction<Account> tie, Entry entry) {
        List<Account> order = order(key, tie);
        List<Object> ranking = new ArrayList<>();
        Object mine = null;
        for (int i = 0; i < order.size(); i++) {
            Account a = order.get(i);
            int cup = i < 3 && key.applyAsInt(a) > 0 ? i + 1 : 0;
            Map<String, Object> e = entry.of(a, i + 1, cup);
            ranking.add(e);
            if (a.id == r.account.id) {
                mine = e;
            }
        }
        return Reply.ok(obj("myScore", mine, "ranking", ranking));
    }

    private static int[] stats(Account a, int categoryId) {
        int[] s = a.categoryStats.get(categoryId);
        return s == null ? new int[3] : s;
    }

    private Reply categoryRankings(Req r) {
        List<Object> list = new ArrayList<>();
        for (int categoryId : w.categories.keySet()) {
            List<Account> order = order(a -> stats(a, categoryId)[2], a -> stats(a, categoryId)[0]);
            List<Object> ranking = new ArrayList<>();
            Object mine = null;
            for (int i = 0; i < order.size(); i++) {
                Account a = order.get(i);
                Map<String, Object> e = obj("rankingPlace", i + 1, "user", Shapes.user(a),
                        "totalScore", stats(a, categoryId)[2], "totalQuestionsCount", stats(a, categoryId)[0]);
                ranking.add(e);
                if (a.id == r.account.id) {
                    mine = e;
                }
            }
            list.add(obj("category", Shapes.category(w, categoryId), "myScore", mine, "ranking", ranking));
        }
        return Reply.ok(obj("ranking", list));
    }

    // ---------------------------------------------------------------- statistics

    // Data is null for a player with nothing of that kind played yet, as the app's callbacks expect.

    private Object soloStatistics(Account a) {
        List<Object> list = new ArrayList<>();
        for (int level = 1; level <= World.LEVEL_COUNT; level++) {
            World.LevelResult result = a.levels.get(level);
            if (result != null) {
                list.add(obj("levelNumber", level, "rankingPlace", w.levelRanking(level).indexOf(a) + 1,
                        "score", result.best, "numberOfTries", result.attempts, "userCup", w.levelCup(a, level)));
            }
        }
        return list.isEmpty() ? null : list;
    }

    private Object duelStatistics(Account a) {
        Map<Integer, int[]> byOpponent = new LinkedHashMap<>();
        for (Duel d : w.duels.values()) {
            if ((d.founderId == a.id || d.opponentId == a.id) && w.duelFinished(d) && !d.rejected) {
                int[] wlt = byOpponent.computeIfAbsent(d.other(a.id), k -> new int[3]);
                String result = w.duelResult(d, a.id);
                wlt[result.equals("W") ? 0 : result.equals("L") ? 1 : 2]++;
            }
        }
        List<Object> list = new ArrayList<>();
        byOpponent.forEach((id, wlt) -> list.add(obj("opponent", Shapes.user(w.accounts.get(id)),
                "winsCount", wlt[0], "lossesCount", wlt[1], "tieCount", wlt[2])));
        return list.isEmpty() ? null : list;
    }

    private Object tournamentStatistics(Account a) {
        List<Object> list = new ArrayList<>();
        if (tournamentsPlayed(a, null) > 0) list.add(obj("position", order(this::tournamentPoints, null).indexOf(a) + 1,
                "public", tournamentsPlayed(a, true), "private", tournamentsPlayed(a, false),
                "totalTournamentPointsSum", tournamentPoints(a)));
        return list.isEmpty() ? null : list;
    }

    private Object categoryStatistics(Account a) {
        List<Object> list = new ArrayList<>();
        for (int categoryId : w.categories.keySet()) {
            int[] s = stats(a, categoryId);
            if (s[0] > 0) {
                int place = order(x -> stats(x, categoryId)[2], x -> stats(x, categoryId)[0]).indexOf(a) + 1;
                list.add(obj("name", w.categories.get(categoryId).name, "percentageCorrectAnswers", s[1] * 100 / s[0],
                        "totalScoreSum", s[2], "ranking", place));
            }
        }
        return list.isEmpty() ? null : list;
    }

    /** tournamentRanking is 0 (no place) for a player with no finished tournament. */
    private Object userDetails(Account a) {
        return obj("user", Shapes.user(a), "totalScore", totalScore(a), "singleplayerScoreSum", World.scoreSum(a),
                "singleplayerStagesCount", World.STAGE_LABELS.length, "singleplayerMaxEnabledStage", World.maxEnabledStage(a),
                "duelsWinCount", duelCount(a, "W"), "duelsLoseCount", duelCount(a, "L"),
                "tournamentsPoints", tournamentPoints(a),
                "tournamentRanking", tournamentsPlayed(a, null) == 0 ? 0 : order(this::tournamentPoints, null).indexOf(a) + 1);
    }

    private Reply achievements(Req r) {
        List<Object> list = new ArrayList<>();
        for (Object[] got : r.account.achievements) {
            list.add(obj("id", got[0], "date", got[1]));
        }
        return Reply.ok(list);
    }

    // ---------------------------------------------------------------- people

    private List<Object> socialUsers(Account me, Set<Integer> ids) {
        List<Object> list = new ArrayList<>();
        for (int id : ids) {
            list.add(Shapes.socialUser(w, me, w.accounts.get(id)));
        }
        return list;
    }

    private Reply relation(Req r, String param, Set<Integer> set, boolean add) {
        int id = r.queryInt(param, 0);
        if (!w.accounts.containsKey(id) || id == r.account.id) {
            return Reply.error(Codes.NOT_FOUND, "Nie ma takiego gracza");
        }
        if (add) {
            set.add(id);
            (set == r.account.friends ? r.account.enemies : r.account.friends).remove(id);
        } else {
            set.remove(id);
        }
        return Reply.ok(null);
    }

    /** Players whose nick starts with the text (case ignored), an exact match first. */
    private Reply findUsers(Req r) {
        String start = r.param(0).trim().toLowerCase();
        List<Object> list = new ArrayList<>();
        for (Account a : w.accounts.values()) {
            String name = a.name.toLowerCase();
            if (a.id != r.account.id && !start.isEmpty() && name.startsWith(start)) {
                if (name.equals(start)) {
                    list.add(0, Shapes.user(a));
                } else {
                    list.add(Shapes.user(a));
                }
            }
        }
        return Reply.ok(list);
    }

    private Reply connectFacebook(Req r) {
        String token = r.query("fbAccessToken");
        if (token == null || token.isEmpty()) {
            return Reply.error(Codes.BAD_REQUEST, "Brak tokenu Facebooka");
        }
        r.account.providerCodes.put("facebook", AuthApi.providerUser(token));
        r.account.connector = "facebook";
        return Reply.ok(null);
    }

    // ---------------------------------------------------------------- wallet and products

    private Reply products(Req r) {
        List<Object> list = new ArrayList<>();
        World.PRODUCTS.forEach((id, coins) -> list.add(obj("id", id, "coinsCount", coins)));
        return Reply.ok(list);
    }

    private String todayKey(String productId) {
        return productId + "@" + LocalDate.now();
    }

    private Map<String, Object> wallet(Account a) {
        List<Object> subscriptions = new ArrayList<>();
        for (String id : a.subscriptions.keySet()) {
            if (w.hasSubscription(a, id)) {
                subscriptions.add(obj("subscriptionId", id));
            }
        }
        List<Object> limits = new ArrayList<>();
        limits.add(obj("id", "reward_for_seeing_ads", "current", a.rewardsToday.getOrDefault(todayKey("reward_for_seeing_ads"), 0),
                "limit", World.REWARD_FOR_ADS_DAILY_LIMIT));
        return obj("coinsCount", a.coins, "activeSubscriptions", subscriptions, "limitedPurchases", limits);
    }

    private Reply transactions(Req r) {
        List<Object> list = new ArrayList<>(r.account.transactions);
        java.util.Collections.reverse(list);
        return Reply.ok(obj("transactions", list));
    }

    /** Only month_without_ads is a subscription; it is paid with coins and lasts 30 days. */
    private Reply buySubscription(Req r) {
        Account a = r.account;
        String id = r.query("subscriptionId");
        if (!"month_without_ads".equals(id)) {
            return Reply.error(Codes.NOT_FOUND, "Nie ma takiej subskrypcji");
        }
        if (w.hasSubscription(a, id)) {
            return Reply.error(Codes.PURCHASE_SUBSCRIPTION_ALREADY_ACTIVE, "Subskrypcja jest już aktywna");
        }
        int price = World.PRODUCTS.get(id);
        if (a.coins < price) {
            return Reply.error(Codes.PURCHASE_INSUFFICIENT_AMOUNT_OF_COINS, "Za mało monet");
        }
        w.addCoins(a, -price, "Miesiąc bez reklam");
        a.subscriptions.put(id, System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        return Reply.ok(wallet(a));
    }

    /**
     * reward_for_seeing_ads (a daily limit) or a Play coin pack with a purchase token not used
     * before; any other product is refused.
     */
    private Reply recharge(Req r) {
        Account a = r.account;
        String productId = r.query("productId");
        if ("reward_for_seeing_ads".equals(productId)) {
            String key = todayKey(productId);
            int today = a.rewardsToday.getOrDefault(key, 0);
            if (today >= World.REWARD_FOR_ADS_DAILY_LIMIT) {
                return Reply.error(Codes.PURCHASE_PRODUCT_LIMIT_REACHED, "Dzienny limit nagród wyczerpany");
            }
            a.rewardsToday.put(key, today + 1);
            w.reward(a, productId, "Nagroda za obejrzenie reklamy");
            return Reply.ok(wallet(a));
        }
        Integer coins = productId == null ? null : World.COIN_PACKS.get(productId);
        if (coins == null) {
            return Reply.error(Codes.NOT_FOUND, "Nieznany produkt: " + productId);
        }
        String token = r.query("purchaseToken");
        if (token == null || token.isEmpty()) {
            return Reply.error(Codes.BAD_REQUEST, "Brak tokenu zakupu");
        }
        if (!w.usedPurchaseTokens.add(token)) {
            return Reply.error(Codes.PURCHASE_TOKEN_ALREADY_USED, "Ten zakup został już rozliczony");
        }
        w.addCoins(a, coins, "Zakup " + coins + " monet");
        return Reply.ok(wallet(a));
    }

    private Reply help(Req r) {
        List<Object> helps = new ArrayList<>();
        helps.add(obj("title", "Gra pojedyncza", "description", "Każdy poziom to " + World.SOLO.count
                + " pytań. Zdobądź co najmniej " + World.MIN_SCORE_TO_PASS + " punktów, aby odblokować kolejny poziom."));
        helps.add(obj("title", "Pojedynki", "description", "Pojedynek ma dwie rundy po " + World.DUEL.count
                + " pytania. Wygrywa gracz z większą sumą punktów."));
        helps.add(obj("title", "Turnieje", "description", "W turnieju wszyscy odpowiadają na te same "
                + World.TOURNAMENT.count + " pytań. Najlepsza trójka dostaje monety."));
        helps.add(obj("title", "Monety", "description", "Monety zdobywasz za grę i wydajesz na koła ratunkowe."));
        return Reply.ok(obj("helps", helps));
    }

    // ---------------------------------------------------------------- avatars and uploads

    private Reply setAvatar(Req r) {
        String avatarId = r.query("avatarId");
        if (avatarId == null || avatarId.isEmpty()) {
            return Reply.error(Codes.BAD_REQUEST, "Brak awatara");
        }
        if (avatarId.startsWith("custom:") && !w.attachments.containsKey(avatarId.substring("custom:".length()))) {
            return Reply.error(Codes.NOT_FOUND, "Nie ma takiego pliku");
        }
        r.account.avatarId = avatarId;
        return Reply.ok(wallet(r.account));
    }

    private Reply uploadToken(Req r) {
        String token = w.token("upload-");
        w.uploadTokens.put(token, r.account.id);
        return Reply.ok(obj("accessToken", token));
    }

    /**
     * upload/attachment: multipart part "file", header Access-Token from uploads/token. Answers
     * the 16-character attachment id; the file is then served at images/{id}. Failures come as
     * an HTTP error status.
     */
    Object upload(Req r) {
        String token = r.header("Access-Token");
        if (token == null || !w.uploadTokens.containsKey(token)) {
            return GameServer.json(401, Reply.error(Codes.UNAUTHORIZED, "Nieprawidłowy token wysyłania"));
        }
        byte[] file = filePart(r);
        if (file == null) {
            return GameServer.json(400, Reply.error(Codes.BAD_REQUEST, "Brak pliku"));
        }
        String id = w.token("").substring(0, 16);
        w.attachments.put(id, file);
        return Reply.ok(obj("id", id, "url", w.baseUrl + "images/" + id));
    }

    /** The body of the multipart part named "file". */
    private static byte[] filePart(Req r) {
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"file\"")) {
                String content = part.substring(headersEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
