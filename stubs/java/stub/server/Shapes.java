// Stand-in for the game's server (not available): the JSON shapes several of its answers share.
package stub.server;

import static stub.server.GameServer.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.World.Account;
import stub.server.World.Category;
import stub.server.World.Config;
import stub.server.World.Question;

final class Shapes {
    private Shapes() {
    }

    /** User / RankingUser: {id, name, avatarId}. */
    static Map<String, Object> user(Account a) {
        return obj("id", a.id, "name", a.name, "avatarId", a.avatarId);
    }

    static List<Object> users(World w, Iterable<Integer> ids) {
        List<Object> list = new ArrayList<>();
        for (int id : ids) {
            list.add(user(w.accounts.get(id)));
        }
        return list;
    }

    /** SocialUser: a user with the duel record of "me" against them, as strings. */
    static Map<String, Object> socialUser(World w, Account me, Account other) {
        int wins = 0, losses = 0;
        for (World.Duel d : w.duels.values()) {
            if ((d.founderId == me.id && d.opponentId == other.id) || (d.founderId == other.id && d.opponentId == me.id)) {
                String result = w.duelResult(d, me.id);
                wins += result.equals("W") ? 1 : 0;
                losses += result.equals("L") ? 1 : 0;
            }
        }
        return obj("name", other.name, "id", other.id, "avatarId", other.avatarId,
                "myWinsCount", String.valueOf(wins), "myLosesCount", String.valueOf(losses));
    }

    static String categoryImage(World w, int categoryId) {
        return w.baseUrl + "images/category-" + categoryId + ".png";
    }

    /** Category: {categoryId, name, imgUrl}; id 0 stands for all categories. */
    static Map<String, Object> category(World w, int categoryId) {
        Category c = w.categories.get(categoryId);
        return obj("categoryId", categoryId, "name", c == null ? "Wszystkie" : c.name, "imgUrl", categoryImage(w, categoryId));
    }

    /** LevelConfiguration; times in seconds. */
    static Map<String, Object> levelConfig(Config c) {
        return obj("questionMaxScore", c.maxScore, "questionsCount", c.count,
                "secondsBeforeShowAnswers", c.before, "timeForAnswer", c.answer, "tournamentExtraTime", c.extra);
    }

    static Map<String, Object> duelConfig(Config c) {
        return obj("questionMaxScore", c.maxScore, "questionsCount", c.count,
                "secondsBeforeShowAnswers", c.before, "timeForAnswer", c.answer);
    }

    /** Question; the key stays on the server. */
    static Map<String, Object> question(Question q, int index, boolean lifebuoyUsed) {
        List<Object> answers = new ArrayList<>();
        for (int i = 0; i < q.answerIds.length; i++) {
            answers.add(obj("answerId", q.answerIds[i], "answer", q.answers[i]));
        }
        return obj("category", q.category.name, "question", q.text, "pictureUrl", q.pictureUrl,
                "answers", answers, "startTime", 0, "questionIndex", index, "wasLifebouyUsed", lifebuoyUsed);
    }

    /** AnswerResult list: {score} per answer made. */
    static List<Object> answerResults(List<Integer> scores) {
        List<Object> list = new ArrayList<>();
        for (int s : scores) {
            list.add(obj("score", s));
        }
        return list;
    }
}
