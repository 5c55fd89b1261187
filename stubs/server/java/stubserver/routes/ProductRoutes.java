package stubserver.routes;

import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "product" area, seeded from stubs/server/data/product.json
 * (see /work/notes/SERVER.md).
 */
public class ProductRoutes implements Area {

    @Override
    public void install(StubServer server, JsonObject seed) {
    }
}
