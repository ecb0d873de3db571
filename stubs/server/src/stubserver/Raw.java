package stubserver;

/** A handler result sent as it is, without the envelope (e.g. an image's bytes). */
public record Raw(String contentType, byte[] body) {
}
