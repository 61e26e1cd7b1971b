/*
 * Tests NetworkClient against a local HttpServer on a free loopback port. The server records the
 * method, the Content-Type, an X-Token header and the raw body of each request. It answers 200
 * with a fixed text for /upload and 404 with another text for any other path. Each test builds its
 * client by hand with method and scheme name maps, so a test can change a scheme's prefix to force
 * a bad URL.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    private HttpServer server;
    private String method, contentType, token, body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick any free port, which is read back through getAddress when
        // the client path is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            token = exchange.getRequestHeaders().getFirst("X-Token");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            // ISO-8859-1 maps each byte to one char, so boundaries and CRLFs compare exactly as
            // they were sent.
            body = bytes.toString(StandardCharsets.ISO_8859_1);
            boolean found = exchange.getRequestURI().getPath().equals("/upload");
            byte[] reply = (found ? "stored" : "no such page").getBytes(StandardCharsets.UTF_8);
            // The reply length is given in advance, so the response is sent with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(found ? 200 : 404, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Builds a client field by field. The path holds host, port and path without a scheme, because
     * the scheme's prefix comes from schemeNames.
     */
    private NetworkClient client(HttpMethod verb, String path) {
        NetworkClient client = new NetworkClient();
        client.methodNames = new EnumStringMap<>();
        client.methodNames.put(HttpMethod.POST, "POST");
        client.methodNames.put(HttpMethod.GET, "GET");
        client.schemeNames = new EnumStringMap<>();
        client.schemeNames.put(Scheme.HTTP, "http://");
        client.method = verb;
        client.scheme = Scheme.HTTP;
        client.path = "127.0.0.1:" + server.getAddress().getPort() + path;
        client.headers = new HashMap<>();
        client.formParts = new HashMap<>();
        return client;
    }

    @Test
    public void postSendsHeadersAndEveryFormPart() {
        NetworkClient client = client(HttpMethod.POST, "/upload");
        client.headers.put("X-Token", "abc");
        client.formParts.put("user", "anna");
        client.formParts.put("note", "two words");

        assertEquals("stored", client.execute());
        assertEquals(200, client.responseCode);
        assertEquals("POST", method);
        assertEquals("abc", token);
        assertTrue(contentType.startsWith("multipart/form-data; boundary="));
        // The boundary is the text after the first '=' in the header, which is the value of
        // boundary=.
        String boundary = contentType.substring(contentType.indexOf('=') + 1);
        assertTrue(body.contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"user\"\r\n\r\nanna\r\n"));
        assertTrue(body.contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\ntwo words\r\n"));
        // The closing delimiter is the boundary with two more dashes, and it must end the body.
        assertTrue(body.endsWith("--" + boundary + "--\r\n"));
    }

    @Test
    public void errorBodyIsReadAndBadUrlSetsErrorMessage() {
        NetworkClient missing = client(HttpMethod.GET, "/nothing");
        // The body of a 404 reply is still returned, and the status is kept in responseCode.
        assertEquals("no such page", missing.execute());
        assertEquals(404, missing.responseCode);

        NetworkClient bad = client(HttpMethod.GET, "/upload");
        // An unknown scheme prefix makes the request fail before it is sent, so execute returns an
        // empty string and sets errorMessage.
        bad.schemeNames.put(Scheme.HTTP, "htp://");
        assertEquals("", bad.execute());
        assertNotNull(bad.errorMessage);
    }
}
