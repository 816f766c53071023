package shopserver;

/** Lets tests read what the stand-in server keeps in a session (e.g. the captcha's code). */
public final class Sessions {

    private Sessions() {
    }

    public static Object get(ShopServer server, String sessionId, String key) {
        return server.sessions.get(sessionId).get(key);
    }
}
