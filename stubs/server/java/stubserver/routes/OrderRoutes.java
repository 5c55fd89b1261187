package stubserver.routes;

import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "order" area, seeded from stubs/server/data/order.json
 * (see /work/notes/SERVER.md).
 */
public class OrderRoutes implements Area {

    @Override
    public void install(StubServer server, JsonObject seed) {
    }
}
