package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** User endpoints. */
final class UserRoutes {
    private UserRoutes() {
    }

    static void register(StubServer server) {
        // form deviceId: finds or makes that device's user and issues a new token. Any token header
        // is let through: logging in is how a stale token is replaced.
        server.routeWithoutTokenCheck("POST", "api/user/login", req -> {
            Store.User user = req.store().userForDevice(req.requireParam("deviceId"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", req.store().issueToken(user));
            data.put("user", user.toJson());
            return data;
        });
    }
}
