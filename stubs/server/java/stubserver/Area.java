package stubserver;

import com.google.gson.JsonObject;

/**
 * One area's part of the server stand-in: {@code stubserver.routes.<Area>Routes}, created anew (with
 * a public no-argument constructor) on every start and reset, so its fields are its state.
 */
public interface Area {

    /** Adds the area's routes with {@code server.get/post/put/delete}; {@code seed} is {@code data/<area>.json}. */
    void install(StubServer server, JsonObject seed);
}
