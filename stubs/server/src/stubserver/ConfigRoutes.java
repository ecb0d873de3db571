package stubserver;

/** App config. */
final class ConfigRoutes {
    private ConfigRoutes() {
    }

    static void register(StubServer server) {
        // param type (the app sends "common"): the seed's config {adConfig, shareConfig}.
        server.route("GET", "api/config", req -> req.store().config());
    }
}
