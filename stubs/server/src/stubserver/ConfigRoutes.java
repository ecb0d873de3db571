package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** App config, and the ad icon it names. */
final class ConfigRoutes {
    private ConfigRoutes() {
    }

    static void register(StubServer server) {
        // param type (the app sends "common"): the seed's config {adConfig, shareConfig}, the ad's
        // icon (a path on this server in the seed) as a full url.
        server.route("GET", "api/config", req -> {
            JsonObject config = req.store().config().deepCopy();
            JsonObject ad = config.getAsJsonObject("adConfig");
            ad.addProperty("icon", req.baseUrl() + ad.get("icon").getAsString());
            return config;
        });
        server.route("GET", "static/ad.png", req -> {
            try (InputStream in = ConfigRoutes.class.getResourceAsStream("/ad.png")) {
                return new Raw("image/png", in.readAllBytes());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
