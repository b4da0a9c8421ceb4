// Stand-in for PRDownloader's Error: a = what went wrong (the HTTP status or the connection failure).
package b.c;

public class a_2 {
    private final String message;

    a_2(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
