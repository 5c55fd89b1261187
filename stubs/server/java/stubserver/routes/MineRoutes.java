package stubserver.routes;

import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "mine" area, seeded from stubs/server/data/mine.json
 * (see /work/notes/SERVER.md).
 */
public class MineRoutes implements Area {

    @Override
    public void install(StubServer server, JsonObject seed) {
    }
}
