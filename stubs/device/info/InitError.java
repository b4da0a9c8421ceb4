// Stand-in for the fraud-decision SDK's InitError: a result code (0 = success) and message.
package device.info;

public class InitError {
    private final int code;
    private final String message;

    public InitError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
