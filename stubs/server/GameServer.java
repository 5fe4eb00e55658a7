package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the game's server, which can't be had here: a small HTTP server on this machine
 * (127.0.0.1, a free port) that answers the requests the game's code sends from its own state.
 * Logins hand out uids; the leaderboards' ranks, percentiles and team totals are computed from the
 * scores posted to it; the user data synced to it is kept and given back; purchase validation is
 * always a final failure (retry=0), never paid; the analytics batches' events are kept by name; a
 * sticker's art (kind 20) is served as the bundle the game stores and indexes, holding the sheet
 * the server holds for it (the game ships the same sheets, so they are read from stickerArt).
 * XP, the rule of this server: each round the game posts to it (a sticker sync with postscore=1)
 * earns the player a twentieth of its score in XP (XP_PER_SCORE; stat 6 of the fm_ statistics: a
 * posted 2,989 earns 149), up to the max_xp the request carries; the sync's reply gives the totals
 * back, so the game's level rises. What it holds goes to a file and back (save, load), which the
 * start does beside the game's saves, so a start with the same saves meets the same server. The
 * game finds it through its setting, the "game_server" preference (GameApplet.initUrls), which the
 * start sets to address().
 *
 * Requests carry form fields in the query (GET) or the body (POST); a reply is key=value entries
 * joined by '&' (the formats: ../shared/server-protocol.md). Each path has a handler, and under
 * "leaderboard" the cmd field picks one; another request kind is joined by registering its handler:
 *   server.handle("sticker_update", request -> "StickerVer=...");
 *   server.command("cq_get_ldb_full", request -> ...);
 */
public final class GameServer {
    /** Answers one request with the reply's key=value text. */
    public interface Handler {
        String answer(Request request);
    }

    /** A request's path (under the address) and its form fields. */
    public static final class Request {
        public final String path;
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** The form as it came (query, '&', body), for a field whose value may hold '&'. */
        public final String form;

        Request(String path, String form) {
            this.path = path;
            this.form = form;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }

        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        public long number(String name, long otherwise) {
            try {
                return Long.parseLong(get(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** A list field (',' or ';' between the values); an unreadable value is 0. */
        public long[] numbers(String name) {
            String value = get(name);
            if (value.isEmpty()) {
                return new long[0];
            }
            String[] parts = value.split("[,;]", -1);
            long[] out = new long[parts.length];
            for (int i = 0; i < parts.length; i++) {
                try {
                    out[i] = Long.parseLong(parts[i].trim());
                } catch (NumberFormatException e) {
                    out[i] = 0;
                }
            }
            return out;
        }
    }

    /** A player, as the logins and syncs left it. */
    public static final class Player {
        public final int uid;
        public final String name;
        public int team;
        public final long[] store = new long[189];
        public final long[] wins = new long[138];
        public boolean winnableGiven;
        public boolean doubleBoostGiven;
        /** The fm_ statistics' totals, and the last sequence applied per nonce. */
        public final long[] totals = new long[682];
        final Map<String, Long> sequences = new HashMap<>();
        /** The sticker save as the last sticker sync sent it (awarded, award_daily, bg, cb, cf, win_times). */
        public final Map<String, String> stickerSave = new HashMap<>();

        Player(int uid) {
            this.uid = uid;
            this.name = "player" + uid;
        }
    }

    /** A posted score. */
    public static final class Score {
        public final int uid;
        public final int game;
        public final int team;
        public final long score;
        public final long time;

        public Score(int uid, int game, int team, long score, long time) {
            this.uid = uid;
            this.game = game;
            this.team = team;
            this.score = score;
            this.time = time;
        }
    }

    /** The games the leaderboards keep apart ("worlds" 1-17), and the teams (TeamNames 1-51). */
    public static final int GAMES = 17;
    public static final int TEAMS = 51;
    public static final int TEAM_VERSION = 1;
    /** XP: a posted round earns its score / XP_PER_SCORE, in the fm_ statistic XP_STAT. */
    public static final int XP_PER_SCORE = 20;
    public static final int XP_STAT = 6;
    /** The percentiles a percentile_ list gives the lowest score for, in order (23). */
    static final int[] PERCENTS = {1, 2, 3, 4, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90, 95};

    public final Map<Integer, Player> players = new TreeMap<>();
    public final List<Score> scores = new ArrayList<>();
    /** One line per request answered, for the start's prints. */
    public final List<String> log = new ArrayList<>();
    /** The kill switch: leaderboards are off for versions below killVersion, or for all with a message and forcedKill. */
    public volatile int killVersion;
    public volatile String killMessage;
    public volatile boolean forcedKill;
    /** The analytics events posted to it (kind 30), by name, in the order they came. */
    public final List<String> events = new ArrayList<>();
    /** The sticker catalogue that sticker_update hands out, once one is set (none: the game keeps its own). */
    public volatile String stickerCatalogue;
    public volatile int stickerVersion;
    /** Where the stickers' art is held: stickers_NNNN.anm, one sheet per image (the sheets the game ships). */
    public volatile File stickerArt = new File("src/main/assets");

    private final Map<String, Handler> paths = new HashMap<>();
    private final Map<String, Handler> commands = new HashMap<>();
    private HttpServer http;
    private int nextUid = 1;

    public GameServer() {
        handle("leaderboard", request -> {
            Handler command = commands.get(request.get("cmd"));
            return command != null ? command.answer(request) : "done=1&status=2&err_msg=unknown command";
        });
        command("cq_login", this::login);
        command("cq_userdata_sync", this::userDataSync);
        command("cq_get_ldb_high_level", this::highLevel);
        command("cq_get_ldb_previous_data", this::previousData);
        handle("sticker_update", this::stickerUpdate);
        handle("sticker_sync", this::stickerSync);
        handle("logging", this::logging);
        handle("iap_validate", request -> {
            note("iap_validate: answered as a final failure (retry=0), never paid");
            return "retry=0~~~";
        });
    }

    public synchronized void handle(String path, Handler handler) {
        paths.put(path, handler);
    }

    public synchronized void command(String cmd, Handler handler) {
        commands.put(cmd, handler);
    }

    /** Starts serving on 127.0.0.1, on a free port. */
    public GameServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the game's setting takes: http://127.0.0.1:PORT/ */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        String form = (query == null ? "" : query) + "&" + new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        byte[] bytes = null;
        synchronized (this) {
            Handler handler = paths.get(path);
            if (handler != null) {
                String reply = handler.answer(new Request(path, form));
                bytes = reply == null ? null : reply.getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith(STICKER_PATH)) {
                bytes = stickerDownload(path.substring(STICKER_PATH.length()));
            }
        }
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The player's Facebook id, which the game sends once its player has logged in to Facebook. */
    private static String facebookId(Request request) {
        String id = request.get("facebook_id");
        return id.isEmpty() ? "" : " (facebook_id " + id + ")";
    }

    private void note(String line) {
        synchronized (log) {
            log.add(line);
        }
    }

    // ---------------------------------------------------------------- the request kinds

    /** Kind 1: a known uid logs in again; 0, or a uid this server hasn't seen, gets a player. */
    String login(Request request) {
        int uid = (int) request.number("uid", 0);
        boolean known = players.containsKey(uid);
        if (uid <= 0) {
            uid = nextUid;
        }
        Player player = player(uid);
        note("cq_login: uid " + uid + (known ? "" : " (new player)"));
        return "done=1&status=0&uid=" + player.uid + "&uname=" + player.name + "&pwd=" + Integer.toHexString(player.name.hashCode());
    }

    /** Kinds 4-6: the user data is merged with what the server holds (store bits joined, wins at the higher count) and given back. */
    String userDataSync(Request request) {
        Player player = player(request);
        if (player == null) {
            note(request.path + " " + request.get("cmd") + ": no uid");
            return "done=1&status=2&err_msg=no uid";
        }
        long[] store = request.numbers("store");
        // store=93,282,<189 values>: slots 93 to 281.
        for (int i = 2; i < store.length && i - 2 < player.store.length; i++) {
            player.store[i - 2] |= store[i];
        }
        long[] wins = request.numbers("win_count");
        for (int i = 0; i < wins.length && i < player.wins.length; i++) {
            player.wins[i] = Math.max(player.wins[i], wins[i]);
        }
        player.winnableGiven |= request.number("winnable_given", 0) != 0;
        player.doubleBoostGiven |= request.number("double_boost_given", 0) != 0;
        StringBuilder reply = new StringBuilder("done=1&status=0");
        userData(request, player, reply);
        statistics(request, player, reply);
        note(request.get("cmd") + ": uid " + player.uid + facebookId(request) + ", team " + player.team + ", store and win counts kept");
        return reply.toString();
    }

    /** Kind 23: today's and this week's leaderboards, with the team list when the game's is older. */
    String highLevel(Request request) {
        Player player = player(request);
        long now = now();
        StringBuilder reply = leaderboardReply();
        if (request.number("team_ver", 0) < TEAM_VERSION) {
            reply.append("&TeamVer=").append(TEAM_VERSION).append("&TeamJSON=").append(teamJson());
        }
        long day = now / 86400;
        // The team first, so that a team just joined counts in the totals of this reply.
        if (player != null) {
            team(request, player, reply);
        }
        boards(reply, player, day, week(day));
        reply.append("&time_W=").append(now);
        reply.append("&sec_to_next_day=").append((day + 1) * 86400 - now);
        reply.append("&sec_to_next_week=").append(weekStart(week(day) + 1) - now);
        reply.append("&daily_score_counter=").append(day);
        note("cq_get_ldb_high_level: uid " + uid(player) + facebookId(request) + ", teams by today's score " + teamLine(day, -1));
        return reply.toString();
    }

    /** Kind 26: the leaderboards of the day and the week before. */
    String previousData(Request request) {
        Player player = player(request);
        long now = now();
        long day = now / 86400;
        StringBuilder reply = leaderboardReply();
        reply.append("&server_time=").append(now);
        reply.append("&daily_score_counter=").append(day);
        boards(reply, player, day - 1, week(day) - 1);
        reply.append("&time_D=").append(day * 86400);
        reply.append("&time_W=").append(weekStart(week(day)));
        note("cq_get_ldb_previous_data: uid " + uid(player));
        return reply.toString();
    }

    /**
     * Kind 30: a batch of analytics events. EventLogger.sendLogs posts game, platform and docs, the
     * JSON array of the events (EventLogger.buildEventData), as it is: docs is the rest of the
     * body. Each event is kept by name; the reply is empty, as the game reads none.
     */
    String logging(Request request) {
        int at = request.form.indexOf("&docs=");
        if (at < 0 || !request.get("game").equals("mdxtripeaks")) {
            note("logging: no docs of the game");
            return "";
        }
        List<String> names = new ArrayList<>();
        try {
            JSONArray docs = new JSONArray(request.form.substring(at + 6));
            for (int i = 0; i < docs.length(); i++) {
                JSONObject event = docs.getJSONObject(i);
                // Every event carries the state the game registered for it.
                event.getJSONObject("user_state").getString("id");
                event.getJSONObject("params").getLong("coins");
                names.add(event.getString("event") + " #" + event.getLong("seq_num"));
            }
        } catch (JSONException e) {
            note("logging: unreadable docs (" + e.getMessage() + ")");
            return "";
        }
        synchronized (events) {
            events.addAll(names);
        }
        note("logging: " + names.size() + " events from " + request.get("platform") + ": " + String.join(", ", names));
        return "";
    }

    /** Kind 19: the sticker catalogue, when this server has one newer than the game's. */
    String stickerUpdate(Request request) {
        long now = now();
        long day = now / 86400;
        StringBuilder reply = new StringBuilder("StickerVer=").append(stickerVersion);
        if (stickerCatalogue != null && request.number("json_ver", 0) < stickerVersion) {
            reply.append("&StickerJSON=").append(stickerCatalogue);
        }
        reply.append("&sec_to_reset=").append((day + 1) * 86400 - now).append("&today=").append(day);
        note("sticker_update: catalogue version " + stickerVersion);
        return reply.toString();
    }

    /**
     * Kind 21: the sticker save is kept and given back, with the streaks (days in a row with a
     * posted score, per game); a score post (postscore=1) is recorded and answered with the
     * leaderboards and the player's rank in that game.
     */
    String stickerSync(Request request) {
        Player player = player(request);
        if (player == null) {
            note(request.path + " " + request.get("cmd") + ": no uid");
            return "done=1&status=2&err_msg=no uid";
        }
        long now = now();
        long day = now / 86400;
        for (String key : new String[] {"awarded", "award_daily", "bg", "cb", "cf", "win_times"}) {
            if (request.fields.containsKey(key)) {
                player.stickerSave.put(key, request.get(key));
            } else {
                player.stickerSave.remove(key);
            }
        }
        StringBuilder reply = leaderboardReply();
        boolean post = request.number("postscore", 0) == 1;
        int game = (int) request.number("game", 0);
        if (post) {
            int team = (int) request.number("team", 0);
            if (team > 0 && team <= TEAMS) {
                player.team = team;
            }
            long score = request.number("score", 0);
            scores.add(new Score(player.uid, game, player.team, score, now));
            reply.append("&score_post_time=").append(now);
            long maxXp = request.number("max_xp", Long.MAX_VALUE);
            long xp = player.totals[XP_STAT] + Math.max(0, score) / XP_PER_SCORE;
            player.totals[XP_STAT] = Math.max(player.totals[XP_STAT], Math.min(xp, maxXp));
        }
        String awarded = player.stickerSave.getOrDefault("awarded", "");
        reply.append("&sticker_count=").append(awarded.isEmpty() ? 0 : awarded.split(",", -1).length);
        reply.append("&sticker=").append(awarded);
        reply.append("&award_daily=").append(player.stickerSave.getOrDefault("award_daily", ""));
        for (String key : new String[] {"bg", "cb", "cf"}) {
            String value = player.stickerSave.getOrDefault(key, "");
            reply.append('&').append(key).append("_count=").append(value.isEmpty() ? 0 : value.split(",", -1).length);
            reply.append('&').append(key).append('=').append(value);
        }
        String[] groups = player.stickerSave.getOrDefault("win_times", "").split(";", -1);
        for (int g = 0; g < GAMES; g++) {
            String group = g < groups.length ? groups[g] : "";
            reply.append("&winning_times").append(g).append("_count=").append(group.isEmpty() ? 0 : group.split(",", -1).length);
            reply.append("&winning_times").append(g).append('=').append(group);
        }
        StringBuilder streak = new StringBuilder();
        StringBuilder extended = new StringBuilder();
        for (int g = 0; g < GAMES; g++) {
            // Days in a row with a score, up to today; a run that ended yesterday still counts and
            // is marked as one today's score would extend.
            boolean today = posted(player.uid, g, day);
            long last = today ? day : day - 1;
            int run = 0;
            while (posted(player.uid, g, last - run)) {
                run++;
            }
            streak.append(g > 0 ? "," : "").append(run);
            extended.append(g > 0 ? "," : "").append(!today && run > 0 ? 1 : 0);
        }
        reply.append("&streak=").append(streak).append("&streak_ext=").append(extended);
        reply.append("&postgame=").append(request.number("from_postgame", 0));
        userData(request, player, reply);
        if (post) {
            boards(reply, player, day, week(day));
            reply.append("&time_W=").append(now);
            reply.append("&TeamVer=").append(TEAM_VERSION).append("&TeamJSON=").append(teamJson());
            int rankToday = rank(player.uid, game, day, -1);
            reply.append("&user_rank_D").append(game).append('=').append(rankToday);
            reply.append("&user_rank_W").append(game).append('=').append(rank(player.uid, game, -1, week(day)));
            reply.append("&daily_score_counter=").append(day);
            note("sticker_sync: uid " + player.uid + " posted score " + request.get("score") + " (game " + game
                    + ", team " + player.team + "): rank today " + rankToday + "; XP " + player.totals[XP_STAT] + "; teams by today's score "
                    + teamLine(day, -1));
        } else {
            note("sticker_sync: uid " + player.uid + ", sticker save kept");
        }
        statistics(request, player, reply);
        reply.append("&sec_to_reset=").append((day + 1) * 86400 - now).append("&today=").append(day);
        return reply.toString();
    }

    /** The sticker downloads' path: CDN_Root_Stickers ("stickers/", GameApplet.initUrls) + "v1/". */
    static final String STICKER_PATH = "stickers/v1/";

    /**
     * Kind 20: a sticker's art, SIZE/dl_stickers_NNNN.bin (SIZE the game's "large" or "small", one
     * art for both here; NNNN the image's number, as the catalogue's "img" and img_ver give it). The
     * game stores the reply under that name, and AssetChecker reads a dl_ file as a bundle: five
     * u24 (big-endian) fields, the 4th the size of the entry list (from the 5th, the entry count,
     * on), then per entry its size and its NUL-ended name, then per entry 3 bytes (its size again
     * here) and its data.
     * The one entry is the image's sheet stickers_NNNN.anm, which BonusPanel.loadSticker loads by
     * that name. Null (404) for another path or an image without art.
     */
    byte[] stickerDownload(String rest) {
        int slash = rest.indexOf('/');
        String file = rest.substring(slash + 1);
        if (slash <= 0 || !file.matches("dl_stickers_\\d{4,}\\.bin")) {
            note("sticker art: no such path " + rest);
            return null;
        }
        String name = file.substring(3, file.length() - 4) + ".anm";
        byte[] sheet;
        try {
            sheet = Files.readAllBytes(new File(stickerArt, name).toPath());
        } catch (IOException e) {
            note("sticker art: none for " + file);
            return null;
        }
        byte[] entry = name.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Three fields the game reads past, then the entry list's size and the list.
        u24(out, 0);
        u24(out, 0);
        u24(out, 0);
        u24(out, 3 + 3 + entry.length + 1);
        u24(out, 1);
        u24(out, sheet.length);
        out.write(entry, 0, entry.length);
        out.write(0);
        u24(out, sheet.length);
        out.write(sheet, 0, sheet.length);
        note("sticker art: " + file + " (" + rest.substring(0, slash) + "): " + name + ", " + sheet.length + " bytes");
        return out.toByteArray();
    }

    private static void u24(ByteArrayOutputStream out, int value) {
        out.write(value >> 16);
        out.write(value >> 8);
        out.write(value);
    }

    // ---------------------------------------------------------------- kept between starts

    /**
     * Writes what this server was sent to file: its players (their user data, sticker saves and
     * fm_ totals) and the scores posted to it. A server keeps these; the start keeps them beside
     * the game's saves.
     */
    public synchronized void save(File file) throws IOException {
        JSONObject state = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (Player player : players.values()) {
                list.put(new JSONObject().put("uid", player.uid).put("team", player.team)
                        .put("store", join(player.store, ",")).put("wins", join(player.wins, ","))
                        .put("winnable_given", player.winnableGiven).put("double_boost_given", player.doubleBoostGiven)
                        .put("totals", join(player.totals, ",")).put("sequences", new JSONObject(player.sequences))
                        .put("sticker_save", new JSONObject(player.stickerSave)));
            }
            JSONArray posted = new JSONArray();
            for (Score s : scores) {
                posted.put(s.uid + "," + s.game + "," + s.team + "," + s.score + "," + s.time);
            }
            state.put("players", list).put("scores", posted);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), state.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Takes back what save wrote to file, in place of what this server holds. */
    public synchronized void load(File file) throws IOException {
        try {
            JSONObject state = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            players.clear();
            scores.clear();
            JSONArray list = state.getJSONArray("players");
            for (int i = 0; i < list.length(); i++) {
                JSONObject saved = list.getJSONObject(i);
                Player player = player(saved.getInt("uid"));
                player.team = saved.getInt("team");
                numbers(saved.getString("store"), player.store);
                numbers(saved.getString("wins"), player.wins);
                player.winnableGiven = saved.getBoolean("winnable_given");
                player.doubleBoostGiven = saved.getBoolean("double_boost_given");
                numbers(saved.getString("totals"), player.totals);
                JSONObject sequences = saved.getJSONObject("sequences");
                for (Iterator<String> keys = sequences.keys(); keys.hasNext();) {
                    String nonce = keys.next();
                    player.sequences.put(nonce, sequences.getLong(nonce));
                }
                JSONObject stickerSave = saved.getJSONObject("sticker_save");
                for (Iterator<String> keys = stickerSave.keys(); keys.hasNext();) {
                    String key = keys.next();
                    player.stickerSave.put(key, stickerSave.getString(key));
                }
            }
            JSONArray posted = state.getJSONArray("scores");
            for (int i = 0; i < posted.length(); i++) {
                long[] s = new long[5];
                numbers(posted.getString(i), s);
                scores.add(new Score((int) s[0], (int) s[1], (int) s[2], s[3], s[4]));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The values of a list that join wrote, into values. */
    private static void numbers(String list, long[] values) {
        String[] parts = list.split(",");
        for (int i = 0; i < parts.length && i < values.length; i++) {
            values[i] = Long.parseLong(parts[i]);
        }
    }

    // ---------------------------------------------------------------- the parts of the replies

    /** Every leaderboard reply starts with the kill switch and the blacklist flag. */
    private StringBuilder leaderboardReply() {
        StringBuilder reply = new StringBuilder("lb_kill_ver=").append(killVersion);
        String message = killMessage;
        if (message != null) {
            reply.append("&lb_killed=1&lb_kill_msg=").append(message).append("&lb_forced_kill=").append(forcedKill ? 1 : 0);
        }
        return reply.append("&blacklisted=0");
    }

    /** The user data that StatsWriter.applyServerData applies: store, win counts, granted flags and team. */
    private void userData(Request request, Player player, StringBuilder reply) {
        reply.append("&store=").append(join(player.store, ","));
        reply.append("&win_count=").append(join(player.wins, ";"));
        reply.append("&winnable_given=").append(player.winnableGiven ? 1 : 0);
        reply.append("&double_boost_given=").append(player.doubleBoostGiven ? 1 : 0);
        team(request, player, reply);
    }

    /**
     * The player's team: a changed one (team_update=1) is taken and acknowledged (team_updated),
     * one sent by a player without a team is taken; the reply gives the team this server holds.
     * The scores a player posted without a team count for the team it then joins.
     */
    private void team(Request request, Player player, StringBuilder reply) {
        int team = (int) request.number("team", 0);
        int before = player.team;
        if (request.number("team_update", 0) == 1 && team >= 0 && team <= TEAMS) {
            player.team = team;
            reply.append("&team_updated=1");
        } else if (player.team == 0 && team > 0 && team <= TEAMS) {
            player.team = team;
        }
        for (int i = 0; i < scores.size() && before == 0; i++) {
            Score s = scores.get(i);
            if (s.uid == player.uid && s.team == 0) {
                scores.set(i, new Score(s.uid, s.game, player.team, s.score, s.time));
            }
        }
        reply.append("&team=").append(player.team);
    }

    /**
     * The fm_ statistics: a payload (fm_data=1,first,sequence,682,<682 changes>) is added to the
     * totals once per sequence of its nonce; the totals go back when the request asks for them.
     */
    private static void statistics(Request request, Player player, StringBuilder reply) {
        if (!request.fields.containsKey("fm_nonce")) {
            return;
        }
        long[] payload = request.numbers("fm_data");
        if (payload.length >= 4) {
            String nonce = request.get("fm_nonce");
            long sequence = payload[2];
            Long last = player.sequences.get(nonce);
            if (last == null || sequence > last) {
                player.sequences.put(nonce, sequence);
                for (int i = 0; i < payload[3] && 4 + i < payload.length && i < player.totals.length; i++) {
                    player.totals[i] += payload[4 + i];
                }
            }
        }
        reply.append("&fm_rc=0");
        if (request.fields.containsKey("fm_force_return")) {
            reply.append("&fm_data=").append(join(player.totals, ","));
        }
    }

    /** The daily (D) and weekly (W) boards: percentiles, the player's best scores and world ranks per game, the team totals. */
    private void boards(StringBuilder reply, Player player, long day, long week) {
        for (int period = 0; period < 2; period++) {
            char p = period == 0 ? 'D' : 'W';
            long d = period == 0 ? day : -1;
            long w = period == 0 ? -1 : week;
            StringBuilder best = new StringBuilder();
            StringBuilder ranks = new StringBuilder();
            for (int g = 0; g < GAMES; g++) {
                Map<Integer, Long> byPlayer = bests(g, d, w);
                List<Long> bests = new ArrayList<>(byPlayer.values());
                bests.sort((a, b) -> Long.compare(b, a));
                StringBuilder percentile = new StringBuilder();
                for (int k = 0; k < PERCENTS.length; k++) {
                    int at = (int) Math.ceil(PERCENTS[k] * bests.size() / 100.0) - 1;
                    percentile.append(k > 0 ? "," : "").append(bests.isEmpty() ? 0 : bests.get(Math.max(0, at)));
                }
                reply.append("&percentile_").append(p).append(g + 1).append('=').append(percentile);
                Long own = player == null ? null : byPlayer.get(player.uid);
                best.append(g > 0 ? "," : "").append(own == null ? 0 : own);
                ranks.append(g > 0 ? "," : "").append(player == null ? 0 : rank(byPlayer, player.uid));
            }
            reply.append("&user_scores_").append(p).append('=').append(best);
            reply.append("&world_rank_").append(p).append('=').append(ranks);
            long[] teams = teamTotals(d, w);
            StringBuilder table = new StringBuilder();
            int listed = 0;
            for (int team : teamOrder(teams)) {
                if (teams[team] > 0) {
                    table.append(listed++ > 0 ? "," : "").append(team).append(',').append(teams[team]);
                }
            }
            reply.append("&state_count_").append(p).append("1=").append(listed);
            reply.append("&state_score_").append(p).append("1=").append(table);
            // The same pairs as the user_ghost_ list that loadUserData adds up per team into the
            // team panels' totals; it adds the lists of worlds 2-17 (world 1's it reads otherwise),
            // so one, world 2's, carries them.
            reply.append("&user_ghost_count_").append(p).append("2=").append(listed);
            reply.append("&user_ghost_").append(p).append("2=").append(table);
        }
        reply.append("&total_player=").append(playersIn(week));
    }

    /** Each player's best score in a game, on day d (d >= 0) or in week w. */
    private Map<Integer, Long> bests(int game, long d, long w) {
        Map<Integer, Long> best = new HashMap<>();
        for (Score s : scores) {
            if (s.game == game && in(s, d, w)) {
                best.merge(s.uid, s.score, Math::max);
            }
        }
        return best;
    }

    /** The player's world rank in a game (1 = best; tied scores share a rank), 0 without a score. */
    int rank(int uid, int game, long d, long w) {
        return rank(bests(game, d, w), uid);
    }

    /** The rank of uid among the best scores (player id -> best score) that bests gives. */
    private static int rank(Map<Integer, Long> best, int uid) {
        Long own = best.get(uid);
        if (own == null) {
            return 0;
        }
        int rank = 1;
        for (long other : best.values()) {
            if (other > own) {
                rank++;
            }
        }
        return rank;
    }

    /** The teams' totals (index = team id): the sum of their players' scores in the period. */
    private long[] teamTotals(long d, long w) {
        long[] totals = new long[TEAMS + 1];
        for (Score s : scores) {
            if (s.team > 0 && s.team <= TEAMS && in(s, d, w)) {
                totals[s.team] += s.score;
            }
        }
        return totals;
    }

    /** Team ids 1-51 by total, highest first (ties by id). */
    private static List<Integer> teamOrder(long[] totals) {
        List<Integer> order = new ArrayList<>();
        for (int team = 1; team <= TEAMS; team++) {
            order.add(team);
        }
        order.sort((a, b) -> totals[a] != totals[b] ? Long.compare(totals[b], totals[a]) : Integer.compare(a, b));
        return order;
    }

    /** "team:total" for the teams with a score, for the log. */
    private String teamLine(long d, long w) {
        long[] totals = teamTotals(d, w);
        StringBuilder line = new StringBuilder("[");
        for (int team : teamOrder(totals)) {
            if (totals[team] > 0) {
                line.append(line.length() > 1 ? " " : "").append(team).append(':').append(totals[team]);
            }
        }
        return line.append(']').toString();
    }

    private int playersIn(long week) {
        Map<Integer, Boolean> seen = new HashMap<>();
        for (Score s : scores) {
            if (in(s, -1, week)) {
                seen.put(s.uid, true);
            }
        }
        return seen.size();
    }

    private boolean posted(int uid, int game, long day) {
        for (Score s : scores) {
            if (s.uid == uid && s.game == game && s.time / 86400 == day) {
                return true;
            }
        }
        return false;
    }

    private static boolean in(Score s, long d, long w) {
        long day = s.time / 86400;
        return d >= 0 ? day == d : week(day) == w;
    }

    /** Weeks start on Monday (day 0, 1 January 1970, was a Thursday). */
    static long week(long day) {
        return (day + 3) / 7;
    }

    static long weekStart(long week) {
        return (week * 7 - 3) * 86400;
    }

    static String teamJson() {
        StringBuilder json = new StringBuilder("{\"TeamNames\":[\"\"");
        for (int team = 1; team <= TEAMS; team++) {
            json.append(",\"Team ").append(team).append('"');
        }
        // Each team's fact (TeamFacts, which the team panel shows): none is known, so each is empty.
        json.append("],\"TeamFacts\":[\"\"");
        for (int team = 1; team <= TEAMS; team++) {
            json.append(",\"\"");
        }
        return json.append("]}").toString();
    }

    private static String join(long[] values, String separator) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            out.append(i > 0 ? separator : "").append(values[i]);
        }
        return out.toString();
    }

    private Player player(int uid) {
        Player player = players.get(uid);
        if (player == null) {
            player = new Player(uid);
            players.put(uid, player);
            nextUid = Math.max(nextUid, uid + 1);
        }
        return player;
    }

    /**
     * The requesting player (uid field), or null without a uid. A uid this server hasn't given out
     * (a start before this server's) is taken as a player it knows.
     */
    private Player player(Request request) {
        int uid = (int) request.number("uid", 0);
        return uid > 0 ? player(uid) : null;
    }

    private static String uid(Player player) {
        return player == null ? "unknown" : "" + player.uid;
    }

    /** Seconds, on the clock the game reads too (under Robolectric, its clock). */
    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
