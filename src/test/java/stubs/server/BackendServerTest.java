package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

public class BackendServerTest {
    private final BackendServer server;

    public BackendServerTest() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signUpSignInAndTokenCheck() throws Exception {
        String signUp = "/api/mobile/eld/user/?termsAndConditionsAcceptedVersion=1&privacyPolicyAcceptedVersion=1";
        assertEquals("200", call("POST", signUp, "{\"username\":\"ann@example.com\",\"password\":\"secret\"}", null)[0]);
        assertEquals("400", call("POST", "/token?role=eldDriver", "{\"username\":\"ann@example.com\",\"password\":\"wrong\"}", null)[0]);

        String[] signIn = call("POST", "/token?role=eldDriver", "{\"username\":\"ann@example.com\",\"password\":\"secret\",\"forceLogin\":\"false\"}", null);
        assertEquals("200", signIn[0]);
        String token = signIn[1].replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");

        String[] me = call("GET", "/api/mobile/eld/user/me", null, token);
        assertEquals("200", me[0]);
        assertTrue(me[1], me[1].contains("\"email\":\"ann@example.com\"") && !me[1].contains("secret"));
        assertEquals("401", call("GET", "/api/mobile/eld/user/me", null, null)[0]);
        assertEquals("401", call("GET", "/api/mobile/eld/user/me", null, "not-a-token")[0]);
    }

    private String[] call(String method, String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        return new String[]{String.valueOf(code), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
    }
}
