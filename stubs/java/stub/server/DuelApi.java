// Stand-in for the game's server (not available): duels of two rounds between two players; seeded
// bot players accept at once and play their rounds when the other player finishes one.
package stub.server;

import static stub.server.GameServer.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.server.GameServer.Reply;
import stub.server.GameServer.Req;
import stub.server.World.Account;
import stub.server.World.Duel;
import stub.server.World.Question;
import stub.server.World.Run;

class DuelApi {
    private static final int N = World.DUEL.count;
    private final World w;
    private int nextBot;
    /** Players waiting in the random-opponent room (no free bot when they entered). */
    private final Set<Integer> waiting = new java.util.HashSet<>();

    DuelApi(World w) {
        this.w = w;
    }

    void register(GameServer s) {
        s.api("POST", "multiplayer/duel/invite", this::invite);
        s.api("POST", "multiplayer/duels/waitingroom/enter", this::enterWaitingRoom);
        s.api("POST", "multiplayer/duels/waitingroom/exit", r -> {
            waiting.remove(r.account.id);
            return Reply.ok(null);
        });
        s.api("GET", "multiplayer/duels", this::list);
        s.api("GET", "multiplayer/duels/{}", r -> withDuel(r, d -> Reply.ok(details(d, r.account))));
        s.api("POST", "multiplayer/duels/{}/accept", r -> withDuel(r, d -> accept(r, d)));
        s.api("POST", "multiplayer/duels/{}/reject", r -> withDuel(r, d -> reject(r, d)));
        s.api("POST", "multiplayer/duels/{}/round/finish", r -> withDuel(r, d -> finishRound(r, d)));
        s.api("GET", "multiplayer/duels/{}/question/next", r -> withDuel(r, d -> next(r, d)));
        s.api("POST", "multiplayer/duels/{}/question/answer/{}", r -> withDuel(r, d -> answer(r, d)));
        s.api("POST", "multiplayer/duels/{}/question/lifebuoy", r -> withDuel(r, d -> lifebuoy(r, d)));
        s.api("POST", "multiplayer/duels/{}/giveup", r -> withDuel(r, d -> giveUp(r, d)));
    }

    private Reply withDuel(Req r, java.util.function.Function<Duel, Reply> action) {
        Duel d = w.duels.get(r.paramInt(0));
        if (d == null || (d.founderId != r.account.id && d.opponentId != r.account.id)) {
            return Reply.error(Codes.NOT_FOUND, "Nie ma takiego pojedynku");
        }
        return action.apply(d);
    }

    // ---------------------------------------------------------------- starting a duel

    private Reply invite(Req r) {
        Account me = r.account;
        Account other = w.accounts.get(r.queryInt("opponentUserId", 0));
        if (other == null || other.id == me.id) {
            return Reply.error(Codes.NOT_FOUND, "Nie ma takiego gracza");
        }
        if (other.enemies.contains(me.id)) {
            return Reply.error(Codes.DUEL_OPERATION_NOT_PERMITTED, "Gracz nie przyjmuje zaproszeń");
        }
        for (Duel d : w.duels.values()) {
            if (!w.duelFinished(d) && ((d.founderId == me.id && d.opponentId == other.id)
                    || (d.founderId == other.id && d.opponentId == me.id))) {
                return Reply.error(Codes.DUEL_WITH_SELECTED_OPPONENT_ALREADY_ACTIVE, "Pojedynek z tym graczem już trwa");
            }
        }
        Duel d = create(me, other, World.parseIds(r.query("selectedCategoryIds")), r.queryInt("rejectedCategoryId", 0));
        return Reply.ok(details(d, me));
    }

    /**
     * Pairs the player with a seeded bot at once, taking the bots in turn; with no bot free the
     * player waits in the room (duel id 0).
     */
    private Reply enterWaitingRoom(Req r) {
        Account me = r.account;
        List<Account> bots = new ArrayList<>();
        for (Account a : w.accounts.values()) {
            if (a.bot && !busyWith(me, a)) {
                bots.add(a);
            }
        }
        if (bots.isEmpty()) {
            waiting.add(me.id);
            return Reply.ok(obj("duelId", 0));
        }
        Account bot = bots.get(nextBot++ % bots.size());
        Duel d = create(me, bot, World.parseIds(r.query("selectedCategoryIds")), r.queryInt("rejectedCategoryId", 0));
        return Reply.ok(details(d, me));
    }

    private boolean busyWith(Account me, Account other) {
        for (Duel d : w.duels.values()) {
            if (!w.duelFinished(d) && (d.founderId == me.id && d.opponentId == other.id
                    || d.founderId == other.id && d.opponentId == me.id)) {
                return true;
            }
        }
        return false;
    }

    private Duel create(Account founder, Account opponent, Set<Integer> selected, int rejected) {
        Duel d = new Duel();
        d.id = w.nextId++;
        d.founderId = founder.id;
        d.opponentId = opponent.id;
        d.createdAt = System.currentTimeMillis();
        d.questions.addAll(w.pickQuestions(N, selected, rejected, d.id * 7L));
        d.runs.put(founder.id, new Run(World.DUEL, d.questions));
        d.runs.put(opponent.id, new Run(World.DUEL, d.questions));
        w.duels.put(d.id, d);
        if (opponent.bot) {
            acceptWith(d, World.parseIds(String.valueOf(1 + d.id % w.categories.size())), 0);
        }
        return d;
    }

    /** The accepting player's categories give the second round's questions. */
    private void acceptWith(Duel d, Set<Integer> selected, int rejected) {
        d.accepted = true;
        for (Question q : w.pickQuestions(2 * N, selected, rejected, d.id * 13L)) {
            if (d.questions.size() < 2 * N && !d.questions.contains(q)) {
                d.questions.add(q);
            }
        }
    }

    private Reply accept(Req r, Duel d) {
        if (d.opponentId != r.account.id || d.accepted || w.duelFinished(d)) {
            return Reply.error(Codes.DUEL_OPERATION_NOT_PERMITTED, "Tego pojedynku nie można przyjąć");
        }
        acceptWith(d, World.parseIds(r.query("selectedCategoryIds")), r.queryInt("rejectedCategoryId", 0));
        return Reply.ok(details(d, r.account));
    }

    /** The invited player rejects, or the founder withdraws, an invitation not yet accepted. */
    private Reply reject(Req r, Duel d) {
        if (d.accepted || w.duelFinished(d)) {
            return Reply.error(Codes.CANNOT_REJECT_DUEL, "Tego pojedynku nie można odrzucić");
        }
        d.rejected = true;
        return Reply.ok(null);
    }

    // ---------------------------------------------------------------- playing

    /** Playing is allowed to the founder from the start, to the opponent once accepted. */
    private Reply notPlayable(Duel d, Account me) {
        if (w.duelFinished(d) || (me.id == d.opponentId && !d.accepted)) {
            return Reply.error(Codes.DUEL_OPERATION_NOT_PERMITTED, "Pojedynek nie jest w grze");
        }
        return null;
    }

    private Reply next(Req r, Duel d) {
        Reply denied = notPlayable(d, r.account);
        if (denied != null) {
            return denied;
        }
        Run run = d.runs.get(r.account.id);
        int done = w.roundsDone(d, r.account.id);
        Question q = done >= 2 ? null : w.next(run, (done + 1) * N);
        if (q == null) {
            return Reply.error(Codes.NO_MORE_QUESTION, "Koniec pytań w tej rundzie");
        }
        return Reply.ok(Shapes.question(q, run.pending % N + 1, false));
    }

    private Reply answer(Req r, Duel d) {
        Reply denied = notPlayable(d, r.account);
        if (denied != null) {
            return denied;
        }
        Integer score = w.answer(r.account, d.runs.get(r.account.id), r.paramInt(1), null);
        return score == null ? Reply.error(Codes.BAD_REQUEST, "Ta odpowiedź nie należy do bieżącego pytania")
                : Reply.ok(obj("score", score));
    }

    private Reply lifebuoy(Req r, Duel d) {
        Reply denied = notPlayable(d, r.account);
        return denied != null ? denied : SoloApi.lifebuoy(w, r.account, d.runs.get(r.account.id), r.query("lifebuoyId"));
    }

    /**
     * Closes the player's round once all its questions were served (an unanswered one counts as
     * wrong); a bot opponent then plays as many rounds. The duel ends when both played two.
     */
    private Reply finishRound(Req r, Duel d) {
        Account me = r.account;
        if (d.surrenderedBy != 0 || d.rejected) {
            return Reply.error(Codes.DUEL_OPERATION_NOT_PERMITTED, "Pojedynek zakończony");
        }
        Run run = d.runs.get(me.id);
        int done = w.roundsDone(d, me.id);
        if (run.pending >= 0) {
            run.scores.add(0);
            run.pending = -1;
        }
        if (done < 2 && run.scores.size() >= (done + 1) * N) {
            d.roundsDone.put(me.id, done + 1);
        }
        Account other = w.accounts.get(d.other(me.id));
        if (other.bot && d.accepted) {
            int rounds = w.roundsDone(d, me.id);
            w.botPlay(other, d.runs.get(other.id), rounds * N);
            d.roundsDone.put(other.id, Math.max(rounds, w.roundsDone(d, other.id)));
        }
        w.settleDuel(d);
        return Reply.ok(details(d, me));
    }

    private Reply giveUp(Req r, Duel d) {
        Account me = r.account;
        if (w.duelFinished(d)) {
            return Reply.error(Codes.DUEL_OPERATION_NOT_PERMITTED, "Pojedynek zakończony");
        }
        int price = World.PRODUCTS.get("lifebuoy_duel_give_up");
        if (me.coins < price) {
            return Reply.error(Codes.PURCHASE_INSUFFICIENT_AMOUNT_OF_COINS, "Za mało monet");
        }
        w.addCoins(me, -price, "Poddany pojedynek");
        d.surrenderedBy = me.id;
        w.settleDuel(d);
        return Reply.ok(obj("currentCoinsCount", me.coins));
    }

    // ---------------------------------------------------------------- views

    private Reply list(Req r) {
        Account me = r.account;
        List<Object> active = new ArrayList<>(), received = new ArrayList<>(), sent = new ArrayList<>();
        List<Object> won = new ArrayList<>(), lost = new ArrayList<>(), tie = new ArrayList<>();
        List<Duel> all = new ArrayList<>(w.duels.values());
        java.util.Collections.reverse(all);
        for (Duel d : all) {
            if (d.founderId != me.id && d.opponentId != me.id || d.rejected) {
                continue;
            }
            Map<String, Object> item = item(d, me);
            String result = w.duelResult(d, me.id);
            if (result.equals("A")) {
                (d.accepted ? active : d.founderId == me.id ? sent : received).add(item);
            } else {
                List<Object> target = result.equals("W") ? won : result.equals("L") ? lost : tie;
                if (target.size() < 5) {
                    target.add(item);
                }
            }
        }
        return Reply.ok(obj("active", active, "received", received, "sended", sent, "lastWin", won,
                "lastLoss", lost, "lastTie", tie, "imInWaitingRooom", waiting.contains(me.id),
                "randomDuelConfiguration", Shapes.duelConfig(World.DUEL)));
    }

    /** A duels list row. */
    private Map<String, Object> item(Duel d, Account me) {
        Account other = w.accounts.get(d.other(me.id));
        return obj("duelId", d.id, "opponent", Shapes.socialUser(w, me, other), "state", w.duelResult(d, me.id),
                "currentRound", Math.min(w.roundsDone(d, me.id) + 1, 2),
                "myScore", World.sum(d.runs.get(me.id).scores), "opponentScore", World.sum(d.runs.get(other.id).scores));
    }

    /** DuelDetails as seen by me. */
    private Map<String, Object> details(Duel d, Account me) {
        Account other = w.accounts.get(d.other(me.id));
        int done = w.roundsDone(d, me.id);
        return obj("opponent", Shapes.socialUser(w, me, other), "duelConfiguration", Shapes.duelConfig(World.DUEL),
                "opponentScores", d.runs.get(other.id).scores, "myScores", d.runs.get(me.id).scores,
                "duelId", d.id, "state", w.duelResult(d, me.id), "currentRound", Math.min(done + 1, 2),
                "roundsCompleted", done == 2, "endReason", d.surrenderedBy != 0 ? "S" : null);
    }
}
