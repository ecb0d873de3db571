package stubserver;

/**
 * One endpoint: returns the envelope's data (a Map, List, JsonElement, record or plain object;
 * null is sent as {}), a {@link Raw} for a non-JSON answer, or throws {@link ApiError}.
 */
@FunctionalInterface
public interface Handler {
    Object handle(Request req);
}
