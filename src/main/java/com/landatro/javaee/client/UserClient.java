/*
 * Declares user account and session calls under /rest/UserService, with credentials and settings
 * sent as form fields. Login, third-party login and name checks return JSON maps, logout returns a
 * boolean, and permissions and roles come back as raw lists. WebApplicationException is unchecked,
 * so its throws clause is informative only. Methods that omit it, such as ping or getUser, can
 * still raise it at run time.
 */
package com.landatro.javaee.client;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;

@Path("/rest/UserService")
public interface UserClient {
    @GET
    @Path("ping")
    @Produces("text/json")
    String ping();

    @GET
    @Path("token")
    @Produces("text/json")
    String getToken();

    /**
     * Plain login with username and password; the overload below also sends a timeout form field.
     */
    @POST
    @Path("/login")
    @Produces("text/json")
    Map login(@FormParam("username") String username, @FormParam("password") String password) throws WebApplicationException;

    @POST
    @Path("/login")
    @Produces("text/json")
    Map login(@FormParam("username") String username, @FormParam("password") String password, @FormParam("timeout") int timeout) throws WebApplicationException;

    /**
     * Third-party login swaps the password for a user token and adds an integer user type
     * alongside the timeout.
     */
    @POST
    @Path("/login_third")
    @Produces("text/json")
    Map loginThird(@FormParam("username") String username, @FormParam("usertoken") String userToken, @FormParam("usertype") int userType, @FormParam("timeout") int timeout) throws WebApplicationException;

    @POST
    @Path("/exists")
    @Produces("text/json")
    Map checkUserName(@FormParam("username") String username) throws WebApplicationException;

    /**
     * Ends the session with DELETE on the same /login path that login posts to, with no
     * parameters.
     */
    @DELETE
    @Path("/login")
    @Produces("text/json")
    boolean logout();

    @POST
    @Path("/password")
    @Produces("text/json")
    Map postPassword(@FormParam("old_password") String oldPassword, @FormParam("new_password") String newPassword) throws WebApplicationException;

    /**
     * The service root serves the current user and dispatches by HTTP method: GET reads, POST
     * creates, DELETE removes.
     */
    @GET
    @Path("/")
    @Produces("text/json")
    Map getUser();

    /**
     * typeId is a boxed Integer, so a caller can pass null, whereas timeout in the login calls is
     * a primitive int.
     */
    @POST
    @Path("/")
    @Produces("text/json")
    Map postUser(@FormParam("username") String username, @FormParam("password") String password, @FormParam("typeId") Integer typeId) throws WebApplicationException;

    /**
     * The only method here declaring form-encoded input; the extra map adds fields beyond
     * username, password and typeId.
     */
    @POST
    @Path("/")
    @Consumes({"application/x-www-form-urlencoded"})
    @Produces("text/json")
    Map postUser(@FormParam("username") String username, @FormParam("password") String password, @FormParam("typeId") Integer typeId, @Context Map userextras) throws WebApplicationException;

    @DELETE
    @Path("/")
    @Produces("text/json")
    Map delete(@FormParam("username") String username, @FormParam("password") String password) throws WebApplicationException;

    /**
     * Returns an untyped List, so callers must cast the elements themselves.
     */
    @GET
    @Path("/permissions")
    @Produces("text/json")
    List getPermissions();

    @GET
    @Path("/roles")
    @Produces("text/json")
    List getRoles();

}
