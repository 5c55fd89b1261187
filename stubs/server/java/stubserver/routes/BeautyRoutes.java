package stubserver.routes;

import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "beauty" area, seeded from stubs/server/data/beauty.json
 * (see /work/notes/SERVER.md).
 */
public class BeautyRoutes implements Area {

    @Override
    public void install(StubServer server, JsonObject seed) {
    }
}
