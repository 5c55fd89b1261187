package stubserver.routes;

import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "show" area, seeded from stubs/server/data/show.json
 * (see /work/notes/SERVER.md).
 */
public class ShowRoutes implements Area {

    @Override
    public void install(StubServer server, JsonObject seed) {
    }
}
