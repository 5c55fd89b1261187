package stubserver.routes;

import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "web" area, seeded from stubs/server/data/web.json
 * (see /work/notes/SERVER.md).
 */
public class WebRoutes implements Area {

    @Override
    public void install(StubServer server, JsonObject seed) {
    }
}
