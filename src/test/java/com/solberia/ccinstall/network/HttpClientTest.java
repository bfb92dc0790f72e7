/*
 * Checks HttpClient and ParamsHelp against a local HttpServer on a free port, started once for the
 * class. The /v1/app handler records each request as method, URI and body, and always answers a
 * JSON body with code 200; any other path gets the server's 404. Each test builds a task, runs it
 * through the client and waits on the returned future before reading the callback's fields.
 */
package com.solberia.ccinstall.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Plain JUnit: the first HttpClient of this class loader is the one built here. */
public class HttpClientTest {
    private static HttpServer server;
    private static HttpClient client;
    private static final List<String> requests = new ArrayList<>();

    /**
     * Keeps whichever callback fired: failure for a transport error or a non-200 status, response
     * for a parsed body.
     */
    static class Answer implements Callback {
        Response response;
        IOException failure;

        @Override
        public void onFailure(Task task, IOException e) {
            failure = e;
        }

        @Override
        public void onResponse(Task task, Response response) {
            this.response = response;
        }
    }

    /**
     * ParamsHelp reads these fields in declaration order; owner stays null to show how a null
     * value is encoded.
     */
    static class Room {
        private String name = "big hall";
        private int seats = 4;
        private String owner;
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/app", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The handler runs on the server's threads, so the list is guarded against the test
            // thread reading it.
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            }
            byte[] answer = "{\"code\":200,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        client = new HttpClient.Builder().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort()).build();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static Map<String, String> params() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("a", "1");
        map.put("b", "2");
        return map;
    }

    private static Answer run(FutureTask.Builder builder) throws Exception {
        Answer answer = new Answer();
        // get blocks until the task is done, so the callback's fields are set by the time the
        // answer is returned.
        client.executor(builder.builder(), answer).get();
        return answer;
    }

    private static String lastRequest() {
        synchronized (requests) {
            return requests.get(requests.size() - 1);
        }
    }

    @Test
    public void getSendsQueryToClientBaseUrl() throws Exception {
        Answer answer = run(new FutureTask.Builder().setSubUrl("/v1/app").setParams(ParamsHelp.toGetRequestParams(params())));
        // A GET has an empty body, hence the trailing space; the query comes from params appended
        // to the sub URL.
        assertEquals("GET /v1/app?a=1&b=2 ", lastRequest());
        assertEquals(200, answer.response.getCode());

        run(new FutureTask.Builder().setSubUrl("/v1/app"));
        // Without params no question mark is added.
        assertEquals("GET /v1/app ", lastRequest());
    }

    @Test
    public void postSendsBody() throws Exception {
        Answer form = run(new FutureTask.Builder().setSubUrl("/v1/app").setRequestMethod(FutureTask.POST_METHOD)
                .setParams(ParamsHelp.toPostBodyParams(params())));
        assertEquals("POST /v1/app a=1&b=2", lastRequest());
        assertEquals(200, form.response.getCode());

        run(new FutureTask.Builder().setSubUrl("/v1/app").setRequestMethod(FutureTask.POST_METHOD)
                .setParams(ParamsHelp.toJsonParams(params())));
        assertEquals("POST /v1/app {\"a\":\"1\",\"b\":\"2\"}", lastRequest());
    }

    @Test
    public void non200StatusFails() throws Exception {
        // /missing gets a 404, which reaches onFailure and never onResponse.
        Answer answer = run(new FutureTask.Builder().setSubUrl("/missing").setParams(""));
        assertNotNull(answer.failure);
        assertNull(answer.response);
        // A task without a callback must still complete its future without throwing on the same
        // 404.
        client.executor(new FutureTask.Builder().setSubUrl("/missing").setParams("").builder()).get();
    }

    @Test
    public void paramsFromMapAndFields() throws Exception {
        assertEquals("?a=1&b=2", ParamsHelp.toGetRequestParams(params()));
        assertEquals("a=1&b=2", ParamsHelp.toPostBodyParams(params()));
        // Values are form-encoded: a space becomes a plus, while & and = are escaped so they
        // cannot split pairs.
        assertEquals("?q=a+b%26c%3Dd", ParamsHelp.toGetRequestParams(Collections.singletonMap("q", "a b&c=d")));
        // Object fields follow declaration order; a null field is written as the text null in
        // query and form, but as an empty string in JSON.
        assertEquals("?name=big+hall&seats=4&owner=null", ParamsHelp.toGetRequestParams(new Room()));
        assertEquals("name=big+hall&seats=4&owner=null", ParamsHelp.toPostBodyParams(new Room()));
        JSONObject json = new JSONObject(ParamsHelp.toJsonParams(new Room()));
        assertEquals("big hall", json.getString("name"));
        assertEquals(4, json.getInt("seats"));
        assertEquals("", json.getString("owner"));
    }
}
