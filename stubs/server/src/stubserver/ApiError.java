package stubserver;

/** A refused call: the envelope carries this code (non-zero) and message, and data {}. */
public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
