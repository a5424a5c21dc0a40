// Stand-in for the game's OAuth2 service and token API (not available): logs in and registers the
// accounts it holds, and hands out and refreshes access tokens.
package stub.server;

import static stub.server.GameServer.obj;

import okhttp3.mockwebserver.MockResponse;

import stub.server.GameServer.Reply;
import stub.server.GameServer.Req;
import stub.server.World.Account;

class AuthApi {
    private final World w;

    AuthApi(World w) {
        this.w = w;
    }

    void register(GameServer s) {
        s.api("POST", "tokens", true, this::tokens);
        s.api("POST", "tokens/{}/refresh", true, this::refresh);
        s.api("POST", "logout", true, this::logout);
        s.api("POST", "password/remind", true, this::remind);
        s.api("POST", "password/change", this::change);
    }

    /**
     * v1/authorize, v1/{provider}/login, v1/new-account, v1/{provider}/new-account, answered as
     * the app's AuthResult: {code, state} with a one-time authorization code for
     * POST tokens?authToken=, or {error, error_description} with the text to show.
     */
    Object oauth2(Req r) {
        if (!r.method.equals("POST") || r.segments.isEmpty() || !r.segments.get(0).equals("v1")) {
            return null;
        }
        if (r.segments.size() == 2 && r.segments.get(1).equals("authorize")) {
            return login(r);
        }
        if (r.segments.size() == 2 && r.segments.get(1).equals("new-account")) {
            return newAccount(r);
        }
        if (r.segments.size() == 3 && r.segments.get(2).equals("login")) {
            return providerLogin(r, r.segments.get(1));
        }
        if (r.segments.size() == 3 && r.segments.get(2).equals("new-account")) {
            return providerNewAccount(r, r.segments.get(1));
        }
        return null;
    }

    private MockResponse login(Req r) {
        String login = r.form("login");
        String password = r.form("password");
        if (login == null || login.trim().isEmpty()) {
            return error("invalid_request", "Podaj adres e-mail");
        }
        Account a = login.contains("@") ? w.byEmail(login) : w.byName(login);
        if (a == null) {
            return error("unknown_user", "Nie ma konta o takim adresie e-mail");
        }
        if (a.password == null || !a.password.equals(password)) {
            return error("invalid_password", "Nieprawidłowe hasło");
        }
        return authorized(r, a);
    }

    private MockResponse newAccount(Req r) {
        String email = r.form("email");
        String password = r.form("password");
        String nick = r.form("nick");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error("invalid_request", "Nieprawidłowy adres e-mail");
        }
        if (password == null || password.length() < 6) {
            return error("invalid_request", "Hasło musi mieć co najmniej 6 znaków");
        }
        MockResponse nickError = checkNick(nick);
        if (nickError != null) {
            return nickError;
        }
        if (w.byEmail(email) != null) {
            return error("already_exists", "Konto o tym adresie e-mail już istnieje");
        }
        return authorized(r, w.newAccount(nick.trim(), email.trim(), password));
    }

    /**
     * The provider's user a token was given to, as the provider's token check would tell: the sign-in stand-ins give
     * "&lt;provider&gt;-token-&lt;n&gt;.&lt;user&gt;", a new token on each sign-in for the same user.
     */
    static String providerUser(String token) {
        return token.substring(token.indexOf('.') + 1);
    }

    /** The provider's token (query "code") names the user whose account it logs in to. */
    private MockResponse providerLogin(Req r, String provider) {
        String code = r.query("code");
        if (code == null || code.isEmpty()) {
            return error("invalid_request", "Brak tokenu logowania");
        }
        for (Account a : w.accounts.values()) {
            if (providerUser(code).equals(a.providerCodes.get(provider))) {
                return authorized(r, a);
            }
        }
        return error("unknown_user", "Nie ma konta połączonego z tym logowaniem");
    }

    private MockResponse providerNewAccount(Req r, String provider) {
        String code = r.query("code");
        String nick = r.form("nick");
        if (code == null || code.isEmpty()) {
            return error("invalid_request", "Brak tokenu logowania");
        }
        for (Account a : w.accounts.values()) {
            if (providerUser(code).equals(a.providerCodes.get(provider))) {
                return error("already_exists", "To konto jest już zarejestrowane");
            }
        }
        MockResponse nickError = checkNick(nick);
        if (nickError != null) {
            return nickError;
        }
        Account a = w.newAccount(nick.trim(), null, null);
        a.providerCodes.put(provider, providerUser(code));
        a.connector = provider;
        return authorized(r, a);
    }

    private MockResponse checkNick(String nick) {
        if (nick == null || nick.trim().length() < 3) {
            return error("invalid_request", "Nick musi mieć co najmniej 3 znaki");
        }
        if (w.byName(nick) != null) {
            return error("already_exists", "Ten nick jest już zajęty");
        }
        return null;
    }

    private MockResponse authorized(Req r, Account a) {
        String code = w.token("code-");
        w.authCodes.put(code, a.id);
        return oauthJson(obj("code", code, "state", r.query("state")));
    }

    private static MockResponse error(String error, String description) {
        return oauthJson(obj("error", error, "error_description", description));
    }

    private static MockResponse oauthJson(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GameServer.GSON.toJson(body));
    }

    // ---------------------------------------------------------------- tokens

    private Reply tokens(Req r) {
        Integer id = w.authCodes.remove(r.query("authToken") == null ? "" : r.query("authToken"));
        if (id == null) {
            return Reply.error(Codes.UNAUTHORIZED, "Nieprawidłowy kod autoryzacji");
        }
        Account a = w.accounts.get(id);
        String avatarId = r.query("avatarId");
        if (avatarId != null && !avatarId.isEmpty() && a.avatarId == null) {
            a.avatarId = avatarId;
        }
        return Reply.ok(issue(a));
    }

    private Reply refresh(Req r) {
        Integer id = w.refreshTokens.remove(r.param(0));
        if (id == null) {
            return Reply.error(Codes.REAUTHORIZATION_REQUIRED, "Zaloguj się ponownie");
        }
        w.sessions.values().removeIf(s -> s.refreshToken.equals(r.param(0)));
        return Reply.ok(issue(w.accounts.get(id)));
    }

    private Object issue(Account a) {
        World.Session s = new World.Session();
        s.accountId = a.id;
        s.expiresAt = System.currentTimeMillis() + w.accessTokenLifetimeMs;
        s.refreshToken = w.token("refresh-");
        String access = w.token("access-");
        w.sessions.put(access, s);
        w.refreshTokens.put(s.refreshToken, a.id);
        return obj("access_token", access, "refresh_token", s.refreshToken,
                "fcm_topic_name", "user_" + a.id, "yourUserName", a.name, "yourUserId", a.id,
                "yourAvatarId", a.avatarId == null ? World.DEFAULT_AVATAR : a.avatarId,
                "connector_name", a.connector, "connectors", a.connector.isEmpty()
                        ? new String[0] : new String[]{a.connector});
    }

    /** Ends the session of the token sent, if any. */
    private Reply logout(Req r) {
        World.Session s = w.sessions.remove(r.header("Q-ACCESS-TOKEN") == null ? "" : r.header("Q-ACCESS-TOKEN"));
        if (s != null) {
            w.refreshTokens.remove(s.refreshToken);
        }
        return Reply.ok(null);
    }

    private Reply remind(Req r) {
        String email = r.query("remindEmail");
        if (email == null || w.byEmail(email) == null) {
            return Reply.error(Codes.OAUTH2_EMAIL_NOT_EXIST, "Nie ma konta o takim adresie e-mail");
        }
        return Reply.ok(null);
    }

    private Reply change(Req r) {
        Account a = r.account;
        if (a.password == null || !a.password.equals(r.query("oldPassword"))) {
            return Reply.error(Codes.OAUTH2_BAD_OLD_PASSWORD, "Nieprawidłowe obecne hasło");
        }
        String next = r.query("newPassword");
        if (next == null || next.length() < 6) {
            return Reply.error(Codes.BAD_REQUEST, "Hasło musi mieć co najmniej 6 znaków");
        }
        a.password = next;
        return Reply.ok(null);
    }
}
