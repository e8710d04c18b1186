/*
 * Builds JAX-RS proxies for UserClient, EntityClient and RestClient over a local MockWebServer and
 * checks the wire form of each call: method, path, query and form body. ContextMapFilter moves a
 * Map argument into the query on GET and DELETE, and into a urlencoded form on POST and PUT.
 * JacksonFeature reads the JSON answers into maps and lists.
 */
package com.landatro.javaee.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;

import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.client.proxy.WebResourceFactory;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class RestClientTest {

    final MockWebServer server = new MockWebServer();
    WebTarget target;

    @Before
    public void startServer() throws Exception {
        server.start();
        // As the README builds it.
        target = ClientBuilder.newClient()
                .register(JacksonFeature.class)
                .register(ContextMapFilter.class)
                .property(ClientProperties.SUPPRESS_HTTP_COMPLIANCE_VALIDATION, true)
                .target(server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    String line(RecordedRequest request) {
        return request.getMethod() + " " + request.getPath();
    }

    void answer(String json) {
        // Each call consumes the next queued answer, in the order they were queued.
        server.enqueue(new MockResponse().setHeader("Content-Type", "text/json").setBody(json));
    }

    @Test
    public void loginAndLogout() throws Exception {
        UserClient users = WebResourceFactory.newResource(UserClient.class, target);
        answer("{\"token\": \"T1\", \"id\": 7}");
        answer("true");

        Map session = users.login("ann", "secret");
        assertEquals("T1", session.get("token"));
        // Jackson reads the JSON number 7 as an Integer, so the comparison with the int 7 holds.
        assertEquals(7, session.get("id"));
        assertTrue(users.logout());

        RecordedRequest login = server.takeRequest();
        assertEquals("POST /rest/UserService/login", line(login));
        // The two login strings arrive as form fields, in parameter order.
        assertEquals("username=ann&password=secret", login.getBody().readUtf8());
        RecordedRequest logout = server.takeRequest();
        assertEquals("DELETE /rest/UserService/login", line(logout));
    }

    @Test
    public void entities() throws Exception {
        EntityClient entities = WebResourceFactory.newResource(EntityClient.class, target);
        answer("{\"total\": 1}");
        answer("{\"id\": 3}");
        answer("[{\"id\": 1}, {\"id\": 2}]");

        // The map entry level=3 is appended to the query after the four paging parameters.
        assertEquals(1, entities.get("player", 0, 10, "name", "asc", Collections.singletonMap("level", 3)).get("total"));
        assertEquals(3, entities.post("player", Collections.singletonMap("name", "ann")).get("id"));
        List<Map> all = entities.getAll("player");
        assertEquals(2, all.get(1).get("id"));

        RecordedRequest page = server.takeRequest();
        assertEquals("GET /rest/entity_api/player?pageOffset=0&pageSize=10&sortField=name&sortOrder=asc&level=3", line(page));
        // The filter clears the entity on GET, so the request has no body.
        assertEquals(0, page.getBodySize());
        RecordedRequest post = server.takeRequest();
        assertEquals("POST /rest/entity_api/player", line(post));
        // On POST the filter replaces the map with a Form, and the content type comes from that
        // new entity.
        assertEquals("application/x-www-form-urlencoded", post.getHeader("Content-Type"));
        assertEquals("name=ann", post.getBody().readUtf8());
        assertEquals("GET /rest/entity_api/player/all", line(server.takeRequest()));
    }

    @Test
    public void serviceCallsCarryTheMap() throws Exception {
        RestClient rest = WebResourceFactory.newResource(RestClient.class, target);
        answer("{\"roles\": 2}");
        answer("{\"saved\": true}");

        assertEquals(2, rest.get("UserService", "roles", Collections.singletonMap("user", "ann")).get("roles"));
        // PUT takes the form-body path, the same as POST.
        assertEquals(true, rest.put("UserService", "roles", Collections.singletonMap("role", "admin")).get("saved"));

        assertEquals("GET /rest/UserService/roles?user=ann", line(server.takeRequest()));
        RecordedRequest put = server.takeRequest();
        assertEquals("PUT /rest/UserService/roles", line(put));
        assertEquals("role=admin", put.getBody().readUtf8());
    }
}
