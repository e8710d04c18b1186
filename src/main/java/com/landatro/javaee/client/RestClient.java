/*
 * Declares an RPC-style contract that addresses any service operation as
 * /rest/{serviceName}/{methodName}, with both names taken as plain strings. GET, POST and PUT each
 * come in two overloads, one with no arguments beyond the names and one with an extra parameter
 * map. No @Consumes is declared here, unlike the entity contract, and every reply comes back as a
 * Map.
 */
package com.landatro.javaee.client;

import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;

@Path("/rest")
public interface RestClient {
    @GET
    @Path("/{serviceName}/{methodName}")
    @Produces("text/json")
    Map get(@PathParam("serviceName") String serviceName, @PathParam("methodName") String methodName) throws WebApplicationException;

    /**
     * Query-string variant; the map carries whatever arguments the named method expects.
     */
    @GET
    @Path("/{serviceName}/{methodName}")
    @Produces("text/json")
    Map get(@PathParam("serviceName") String serviceName, @PathParam("methodName") String methodName, @Context Map queryParams) throws WebApplicationException;

    /**
     * A POST with no parameter map sends no arguments beyond the two path names.
     */
    @POST
    @Path("/{serviceName}/{methodName}")
    @Produces("text/json")
    Map post(@PathParam("serviceName") String serviceName, @PathParam("methodName") String methodName) throws WebApplicationException;

    @POST
    @Path("/{serviceName}/{methodName}")
    @Produces("text/json")
    Map post(@PathParam("serviceName") String serviceName, @PathParam("methodName") String methodName, @Context Map postParams) throws WebApplicationException;

    @PUT
    @Path("/{serviceName}/{methodName}")
    @Produces("text/json")
    Map put(@PathParam("serviceName") String serviceName, @PathParam("methodName") String methodName) throws WebApplicationException;

    /**
     * Same as the map-carrying post, but sent with the PUT method.
     */
    @PUT
    @Path("/{serviceName}/{methodName}")
    @Produces("text/json")
    Map put(@PathParam("serviceName") String serviceName, @PathParam("methodName") String methodName, @Context Map postParams) throws WebApplicationException;

}
