package stubserver.routes;

import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "login" area, seeded from stubs/server/data/login.json
 * (see /work/notes/SERVER.md).
 */
public class LoginRoutes implements Area {

    @Override
    public void install(StubServer server, JsonObject seed) {
    }
}
