package com.landatro.javaee.client;

import java.util.Map;

import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientRequestFilter;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriBuilder;

/**
 * Sends the @Context Map of the client interfaces as the server reads it: extra query values on
 * GET and DELETE, extra form fields on POST and PUT. A JAX-RS client proxy hands that map over as
 * the request entity; register this filter on the client that the proxy uses.
 */
public class ContextMapFilter implements ClientRequestFilter {

    @Override
    public void filter(ClientRequestContext request) {
        if (!(request.getEntity() instanceof Map)) {
            return;
        }
        Map<?, ?> values = (Map<?, ?>) request.getEntity();
        String method = request.getMethod();
        if ("GET".equals(method) || "DELETE".equals(method)) {
            UriBuilder uri = UriBuilder.fromUri(request.getUri());
            for (Map.Entry<?, ?> value : values.entrySet()) {
                uri.queryParam(String.valueOf(value.getKey()), value.getValue());
            }
            request.setUri(uri.build());
            request.setEntity(null);
        } else {
            Form form = new Form();
            for (Map.Entry<?, ?> value : values.entrySet()) {
                form.param(String.valueOf(value.getKey()), String.valueOf(value.getValue()));
            }
            request.setEntity(form, null, MediaType.APPLICATION_FORM_URLENCODED_TYPE);
        }
    }
}
