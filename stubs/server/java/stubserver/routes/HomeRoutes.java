package stubserver.routes;

import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "home" area, seeded from stubs/server/data/home.json
 * (see /work/notes/SERVER.md).
 */
public class HomeRoutes implements Area {

    @Override
    public void install(StubServer server, JsonObject seed) {
    }
}
