// Stand-in API server (the real one can't be had): an {"error":{code,message}} answer.
package stubserver;

final class ApiError extends RuntimeException {
    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
