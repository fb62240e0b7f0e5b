package com.branovel.ProNetwork;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.branovel.ProNetwork.acitivty.HomeActivity;
import com.branovel.ProNetwork.fragment.ConnectionFragment;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.vollyhelper.Api;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part for tests and the start: runs stubs/server/server.py (once per JVM) unless the setting
 * pronetwork.api already names a server, and points Api's URLs at that base instead of the address the code names.
 */
public final class StubServer {
    static final String ORIGIN = "https://social-app.example";
    static final File LOG = new File("target/stub-server.log");
    private static final AtomicInteger users = new AtomicInteger();

    public static synchronized String start() throws Exception {
        String base = System.getProperty("pronetwork.api");
        if (base == null) {
            Process server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0")
                    .redirectErrorStream(true).redirectOutput(LOG).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            Matcher m = null;
            for (int i = 0; i < 200 && (m == null || !m.find()); i++) {
                Thread.sleep(50);
                m = Pattern.compile("listening on (http://\\S+)").matcher(new String(Files.readAllBytes(LOG.toPath())));
            }
            base = m.group(1);
            System.setProperty("pronetwork.api", base);
        }
        for (Field f : Api.class.getFields()) {
            f.set(null, ((String) f.get(null)).replace(ORIGIN, base));
        }
        return base;
    }

    /** The last one-time code the server "mailed" to this address (its log line). */
    public static String code(String email) throws Exception {
        String code = null;
        Matcher m = Pattern.compile("mail to " + Pattern.quote(email) + ": code (\\d+)")
                .matcher(new String(Files.readAllBytes(LOG.toPath())));
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Runs the main looper, where Volley delivers, until done holds (10 s at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** A direct call to the server, for setting up data that a test does not exercise. */
    public static JSONObject call(String path, String token, String... form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("pronetwork.api") + "/api/" + path).openConnection();
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (form.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Opens the app as this user, as a fresh start does: the session holds the user, and no refresh flag is left set
     * by screens of earlier tests (a new HomeActivity acts on them when first resumed).
     */
    public static void logIn(JSONObject user) throws Exception {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setToken(user.getString("token"));
        session.setUniqId(user.getString("unique_id"));
        session.setId(user.getString("id"));
        HomeActivity.isHomeRefresh = HomeActivity.isMsg = ConnectionFragment.isConn = false;
    }

    /** A new activated user with completed onboarding: the activation reply's data (token, unique_id, id, email...). */
    public static JSONObject user(String first, String last) throws Exception {
        String email = first.toLowerCase() + users.incrementAndGet() + System.nanoTime() + "@example.org";
        call("signup", null, "firstname", first, "lastname", last, "email", email, "password", "secret1");
        JSONObject data = call("activation", null, "otp", code(email), "email", email).getJSONObject("data");
        String token = data.getString("token");
        call("contacts/details/update", token, "country", "IN", "state", "GJ", "city", "Surat", "postalcode", "395001");
        call("personal/details/update", token, "birthdate", "1990-5-7 ", "cellphone", "9876543210", "website", "example.org", "gender", "0");
        return data;
    }
}
