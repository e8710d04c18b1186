/*
 * Declares the HTTP contract for generic entity storage under /rest/entity_api. The entity name is
 * always the first path segment, and a numeric id, when present, is the second. Reads come in
 * three shapes: a paged list steered by offset, size and sort query parameters; one record by id;
 * or an unpaged list on the literal "all" subpath. Writes send form-encoded bodies. Each call
 * returns decoded JSON as a Map or a List of Map.
 */
package com.landatro.javaee.client;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;

@Path("/rest/entity_api")
public interface EntityClient {
    /**
     * Paged read: get("Item", 20, 10, "name", "asc") targets
     * /rest/entity_api/Item?pageOffset=20&pageSize=10&sortField=name&sortOrder=asc. Offset and
     * size are primitive ints, so a caller cannot leave them out; passing 0 sends 0.
     */
    @GET
    @Path("{entityName}")
    @Produces("text/json")
    Map get(@PathParam("entityName") String entityName, @QueryParam("pageOffset") int pageOffset, @QueryParam("pageSize") int pageSize, @QueryParam("sortField") String sortField, @QueryParam("sortOrder") String sortOrder) throws WebApplicationException;

    /**
     * Same paged request, with an extra map of filters passed alongside the fixed paging and sort
     * parameters.
     */
    @GET
    @Path("{entityName}")
    @Produces("text/json")
    Map get(@PathParam("entityName") String entityName, @QueryParam("pageOffset") int pageOffset, @QueryParam("pageSize") int pageSize, @QueryParam("sortField") String sortField, @QueryParam("sortOrder") String sortOrder, @Context Map queryParams) throws WebApplicationException;

    /**
     * Because id is an int, the second path segment is always numeric, so this request cannot
     * collide with the literal "all" subpath used by getAll.
     */
    @GET
    @Path("{entityName}/{id}")
    @Produces("text/json")
    Map get(@PathParam("entityName") String entityName, @PathParam("id") int id) throws WebApplicationException;

    /**
     * Unpaged read of every record, with no sort or filter arguments; the overloads below add
     * sorting, a filter map, or both.
     */
    @GET
    @Path("{entityName}/all")
    @Produces("text/json")
    List<Map> getAll(@PathParam("entityName") String entityName) throws WebApplicationException;

    @GET
    @Path("{entityName}/all")
    @Produces("text/json")
    List<Map> getAll(@PathParam("entityName") String entityName, @QueryParam("sortField") String sortField, @QueryParam("sortOrder") String sortOrder) throws WebApplicationException;

    @GET
    @Path("{entityName}/all")
    @Produces("text/json")
    List<Map> getAll(@PathParam("entityName") String entityName, @Context Map queryParams) throws WebApplicationException;

    @GET
    @Path("{entityName}/all")
    @Produces("text/json")
    List<Map> getAll(@PathParam("entityName") String entityName, @QueryParam("sortField") String sortField, @QueryParam("sortOrder") String sortOrder, @Context Map queryParams) throws WebApplicationException;

    /**
     * Posts the form map to the collection path, with no id.
     */
    @POST
    @Path("{entityName}")
    @Consumes("application/x-www-form-urlencoded")
    @Produces("text/json")
    Map post(@PathParam("entityName") String entityName, @Context Map postParams) throws WebApplicationException;

    /**
     * Same form post, aimed at one record's path instead of the collection.
     */
    @POST
    @Path("{entityName}/{id}")
    @Consumes("application/x-www-form-urlencoded")
    @Produces("text/json")
    Map post(@PathParam("entityName") String entityName, @PathParam("id") int id, @Context Map postParams) throws WebApplicationException;

    /**
     * Targets the same record path as the id-based post above and differs from it only in the HTTP
     * method.
     */
    @PUT
    @Path("{entityName}/{id}")
    @Consumes("application/x-www-form-urlencoded")
    @Produces("text/json")
    Map put(@PathParam("entityName") String entityName, @PathParam("id") int id, @Context Map postParams) throws WebApplicationException;

    /**
     * Removal by id sends no body and returns the server's JSON reply as a Map.
     */
    @DELETE
    @Path("{entityName}/{id}")
    @Produces("text/json")
    Map delete(@PathParam("entityName") String entityName, @PathParam("id") int id) throws WebApplicationException;

}
