// Stand-in for the game's server (not available): public tournaments (a new one is always about to
// start) and private ones, run by the clock; seeded bots join and play their questions at the start.
package stub.server;

import static stub.server.GameServer.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.GameServer.Reply;
import stub.server.GameServer.Req;
import stub.server.World.Account;
import stub.server.World.Question;
import stub.server.World.Run;
import stub.server.World.Tournament;

class TournamentApi {
    static final long PUBLIC_LEAD_MS = 60_000;
    /** Once everyone invited has answered, a private tournament starts this soon. */
    static final long START_LEAD_MS = 5_000;
    static final long WINDOW_MS = (World.TOURNAMENT.count * (World.TOURNAMENT.answer + World.TOURNAMENT.before)
            + World.TOURNAMENT.extra) * 1000L;
    private final World w;

    TournamentApi(World w) {
        this.w = w;
    }

    void register(GameServer s) {
        s.api("GET", "multiplayer/tournaments", this::list);
        s.api("POST", "multiplayer/tournaments", this::createPrivate);
        s.api("GET", "multiplayer/tournaments/unfinished", this::unfinished);
        s.api("GET", "multiplayer/tournaments/{}", r -> with(r, t -> Reply.ok(details(t))));
        s.api("POST", "multiplayer/tournaments/{}/finish", r -> with(r, t -> finish(r, t)));
        s.api("GET", "multiplayer/tournaments/{}/arena", r -> with(r, t -> Reply.ok(arena(t))));
        s.api("GET", "multiplayer/tournaments/{}/arena/changes", r -> with(r, t -> changes(r, t)));
        s.api("POST", "multiplayer/tournaments/{}/arena/enter", r -> with(r, t -> enter(r, t)));
        s.api("POST", "multiplayer/tournaments/{}/arena/exit", r -> with(r, t -> exit(r, t)));
        s.api("POST", "multiplayer/tournaments/{}/arena/invitation/reject", r -> with(r, t -> reject(r, t)));
        s.api("GET", "multiplayer/tournaments/{}/question/next", r -> with(r, t -> next(r, t)));
        s.api("POST", "multiplayer/tournaments/{}/question/answer/{}", r -> with(r, t -> answer(r, t)));
        s.api("POST", "multiplayer/tournaments/{}/question/lifebuoy", r -> with(r, t -> lifebuoy(r, t)));
    }

    private Reply with(Req r, java.util.function.Function<Tournament, Reply> action) {
        currentPublic(w);
        Tournament t = w.tournaments.get(r.paramInt(0));
        if (t == null) {
            return Reply.error(Codes.NOT_FOUND, "Nie ma takiego turnieju");
        }
        w.advance(t);
        return action.apply(t);
    }

    /** The public tournament about to start; a new one is set up when none is waiting. */
    static Tournament currentPublic(World w) {
        long now = System.currentTimeMillis();
        for (Tournament t : w.tournaments.values()) {
            if (t.founderId == 0 && t.startAt > now) {
                return t;
            }
        }
        Tournament t = new Tournament();
        t.id = w.nextId++;
        t.createdAt = now;
        t.categoryId = t.id % 2 == 0 ? 0 : 1 + t.id % w.categories.size();
        schedule(t, now + PUBLIC_LEAD_MS);
        t.questions.addAll(w.pickQuestions(World.TOURNAMENT.count,
                t.categoryId == 0 ? null : World.parseIds(String.valueOf(t.categoryId)), 0, t.id * 11L));
        int joined = 0;
        for (Account a : w.accounts.values()) {
            if (a.bot && (a.id + t.id) % 2 == 0 && joined < 2) {
                t.joined.put(a.id, now);
                joined++;
            }
        }
        w.tournaments.put(t.id, t);
        return t;
    }

    private static void schedule(Tournament t, long startAt) {
        t.startAt = startAt;
        t.endAt = startAt + WINDOW_MS;
    }

    /** A private tournament starts early once everyone invited joined or rejected. */
    private void startEarlyIfAllAnswered(Tournament t) {
        for (int id : t.invited) {
            if (!t.joined.containsKey(id) && !t.rejected.containsKey(id)) {
                return;
            }
        }
        long soon = System.currentTimeMillis() + START_LEAD_MS;
        if (t.founderId != 0 && t.joined.size() >= 2 && t.startAt > soon) {
            schedule(t, soon);
        }
    }

    // ---------------------------------------------------------------- lists and creation

    private Reply list(Req r) {
        currentPublic(w);
        Account me = r.account;
        List<Object> invitations = new ArrayList<>(), global = new ArrayList<>(), last = new ArrayList<>();
        List<Tournament> all = new ArrayList<>(w.tournaments.values());
        java.util.Collections.reverse(all);
        for (Tournament t : all) {
            w.advance(t);
            String state = w.tournamentState(t);
            boolean mine = t.joined.containsKey(me.id) || t.invited.contains(me.id) && !t.rejected.containsKey(me.id);
            if (t.founderId != 0 && mine && state.equals("P")) {
                invitations.add(item(t));
            } else if (t.founderId == 0 && (state.equals("P") || state.equals("S"))) {
                global.add(item(t));
            } else if (t.joined.containsKey(me.id) && (state.equals("F") || state.equals("C")) && last.size() < 5) {
                last.add(item(t));
            }
        }
        return Reply.ok(obj("privateInvitations", invitations, "global", global, "lastPlayed", last));
    }

    /** A tournaments list row. */
    private Map<String, Object> item(Tournament t) {
        Account founder = w.accounts.get(t.founderId);
        return obj("owner", founder == null ? "" : founder.name, "avatarId", founder == null ? null : founder.avatarId,
                "id", t.id, "label", t.categoryId == 0 ? null : w.categories.get(t.categoryId).name,
                "startTime", (int) Math.floorDiv(t.startAt - System.currentTimeMillis(), 1000L),
                "imgUrl", Shapes.categoryImage(w, t.categoryId));
    }

    /** categoryId (none = all categories), opponentIds (comma-separated), maxWaitTime in seconds. */
    private Reply createPrivate(Req r) {
        Account me = r.account;
        int categoryId = r.queryInt("categoryId", 0);
        if (categoryId != 0 && !w.categories.containsKey(categoryId)) {
            return Reply.error(Codes.NOT_FOUND, "Nie ma takiej kategorii");
        }
        Tournament t = new Tournament();
        for (int id : World.parseIds(r.query("opponentIds"))) {
            if (id != me.id && w.accounts.containsKey(id)) {
                t.invited.add(id);
            }
        }
        if (t.invited.isEmpty()) {
            return Reply.error(Codes.BAD_REQUEST, "Zaproś co najmniej jednego gracza");
        }
        long now = System.currentTimeMillis();
        int wait = r.queryInt("maxWaitTime", 0);
        t.id = w.nextId++;
        t.founderId = me.id;
        t.categoryId = categoryId;
        t.createdAt = now;
        schedule(t, now + (wait > 0 ? wait : 60) * 1000L);
        t.questions.addAll(w.pickQuestions(World.TOURNAMENT.count,
                categoryId == 0 ? null : World.parseIds(String.valueOf(categoryId)), 0, t.id * 11L));
        t.joined.put(me.id, now);
        for (int id : t.invited) {
            if (w.accounts.get(id).bot) {
                t.joined.put(id, now);
            }
        }
        w.tournaments.put(t.id, t);
        startEarlyIfAllAnswered(t);
        return Reply.ok(obj("tournamentId", t.id));
    }

    private Reply unfinished(Req r) {
        currentPublic(w);
        for (Tournament t : w.tournaments.values()) {
            w.advance(t);
            String state = w.tournamentState(t);
            if (t.joined.containsKey(r.account.id) && !t.finished.contains(r.account.id)
                    && (state.equals("P") || state.equals("S"))) {
                Run run = t.runs.get(r.account.id);
                return Reply.ok(obj("answersAlreadyMade", Shapes.answerResults(run == null ? new ArrayList<>() : run.scores),
                        "configuration", Shapes.levelConfig(World.TOURNAMENT), "tournamentId", t.id, "state", state));
            }
        }
        // None: data without a state, which the app reads as "nothing to resume" (and then opens a
        // notification's own target).
        return Reply.ok(obj("state", null));
    }

    // ---------------------------------------------------------------- arena

    private Reply enter(Req r, Tournament t) {
        int me = r.account.id;
        if (t.founderId != 0 && !t.invited.contains(me) && t.founderId != me) {
            return Reply.error(Codes.NOT_FOUND, "Nie masz zaproszenia do tego turnieju");
        }
        if (!w.tournamentState(t).equals("P")) {
            return Reply.error(Codes.TOURNAMENT_ALREADY_STARTED_OR_FINISHED, "Turniej już się rozpoczął lub zakończył");
        }
        if (t.joined.containsKey(me)) {
            return Reply.error(Codes.PLAYER_ALREADY_IN_TOURNAMENT, "Już jesteś w tym turnieju");
        }
        t.rejected.remove(me);
        t.joined.put(me, System.currentTimeMillis());
        startEarlyIfAllAnswered(t);
        return Reply.ok(null);
    }

    private Reply exit(Req r, Tournament t) {
        if (!w.tournamentState(t).equals("P")) {
            return Reply.error(Codes.TOURNAMENT_ALREADY_STARTED_OR_FINISHED, "Turniej już się rozpoczął lub zakończył");
        }
        t.joined.remove(r.account.id);
        return Reply.ok(null);
    }

    private Reply reject(Req r, Tournament t) {
        int me = r.account.id;
        if (!t.invited.contains(me)) {
            return Reply.error(Codes.NOT_FOUND, "Nie masz zaproszenia do tego turnieju");
        }
        t.joined.remove(me);
        t.rejected.put(me, System.currentTimeMillis());
        startEarlyIfAllAnswered(t);
        return Reply.ok(null);
    }

    private static int secondsLeft(long at) {
        return (int) Math.floorDiv(at - System.currentTimeMillis(), 1000L);
    }

    /** TournamentArenaDetails. */
    private Map<String, Object> arena(Tournament t) {
        List<Integer> waiting = new ArrayList<>();
        for (int id : t.invited) {
            if (!t.joined.containsKey(id) && !t.rejected.containsKey(id)) {
                waiting.add(id);
            }
        }
        Account founder = w.accounts.get(t.founderId);
        return obj("state", w.tournamentState(t), "timeLeftToStart", secondsLeft(t.startAt),
                "category", Shapes.category(w, t.categoryId), "configuration", Shapes.levelConfig(World.TOURNAMENT),
                "founder", founder == null ? null : Shapes.user(founder),
                "joined", Shapes.users(w, t.joined.keySet()), "notJoinedYet", Shapes.users(w, waiting),
                "rejected", Shapes.users(w, t.rejected.keySet()));
    }

    /** TournamentArenaChanges: who joined or rejected since timestamp (epoch seconds). */
    private Reply changes(Req r, Tournament t) {
        long since = Long.parseLong(r.query("timestamp") == null ? "0" : r.query("timestamp")) * 1000;
        List<Integer> joined = new ArrayList<>(), rejected = new ArrayList<>();
        t.joined.forEach((id, at) -> {
            if (at >= since) joined.add(id);
        });
        t.rejected.forEach((id, at) -> {
            if (at >= since) rejected.add(id);
        });
        return Reply.ok(obj("state", w.tournamentState(t), "timeLeftToStart", secondsLeft(t.startAt),
                "timestamp", System.currentTimeMillis() / 1000, "joined", Shapes.users(w, joined),
                "rejected", Shapes.users(w, rejected), "joinedCount", t.joined.size()));
    }

    // ---------------------------------------------------------------- playing

    private Run run(Req r, Tournament t) {
        return t.runs.computeIfAbsent(r.account.id, id -> new Run(World.TOURNAMENT, t.questions));
    }

    private Reply notPlayable(Req r, Tournament t) {
        if (!t.joined.containsKey(r.account.id) || !w.tournamentState(t).equals("S") || t.finished.contains(r.account.id)) {
            return Reply.error(Codes.TOURNAMENT_NOT_ACTIVE, "Turniej nie trwa");
        }
        return null;
    }

    private Reply next(Req r, Tournament t) {
        Reply denied = notPlayable(r, t);
        if (denied != null) {
            return denied;
        }
        Run run = run(r, t);
        Question q = w.next(run, t.questions.size());
        return q == null ? Reply.error(Codes.NO_MORE_QUESTION, "Koniec pytań")
                : Reply.ok(Shapes.question(q, run.pending + 1, false));
    }

    private Reply answer(Req r, Tournament t) {
        Reply denied = notPlayable(r, t);
        if (denied != null) {
            return denied;
        }
        Integer score = w.answer(r.account, run(r, t), r.paramInt(1), null);
        return score == null ? Reply.error(Codes.BAD_REQUEST, "Ta odpowiedź nie należy do bieżącego pytania")
                : Reply.ok(obj("score", score));
    }

    private Reply lifebuoy(Req r, Tournament t) {
        Reply denied = notPlayable(r, t);
        return denied != null ? denied : SoloApi.lifebuoy(w, r.account, run(r, t), r.query("lifebuoyId"));
    }

    /** The player's last answer is in: questions left count as wrong; places are paid at the end. */
    private Reply finish(Req r, Tournament t) {
        Account me = r.account;
        String state = w.tournamentState(t);
        if (!t.joined.containsKey(me.id) || !(state.equals("S") || state.equals("F"))) {
            return Reply.error(Codes.TOURNAMENT_NOT_ACTIVE, "Turniej nie trwa");
        }
        if (t.finished.add(me.id)) {
            Run run = run(r, t);
            run.pending = -1;
            while (run.scores.size() < t.questions.size()) {
                run.scores.add(0);
            }
            w.reward(me, "tournament_attempt", "Udział w turnieju");
        }
        w.advance(t);
        return Reply.ok(details(t));
    }

    /** TournamentDetails with the players' scores, best first. */
    private Map<String, Object> details(Tournament t) {
        List<Object> scores = new ArrayList<>();
        int position = 0;
        for (int id : w.tournamentOrder(t)) {
            Account a = w.accounts.get(id);
            scores.add(obj("id", a.id, "name", a.name, "avatarId", a.avatarId, "score", w.tournamentScore(t, id),
                    "state", t.finished.contains(id) ? "F" : "J", "position", ++position));
        }
        Account founder = w.accounts.get(t.founderId);
        String state = w.tournamentState(t);
        return obj("state", state, "timeLeft", state.equals("S") ? Math.max(0, secondsLeft(t.endAt)) : 0,
                "founder", founder == null ? null : Shapes.user(founder), "scores", scores,
                "category", Shapes.category(w, t.categoryId));
    }
}
