// Stand-in for commons-text StringEscapeUtils: b = unescapeJava (\n \t \r \b \f \\ \" \' octal and unicode escapes).
package h.a.a.b;

public class a_2 {
    public static String b(String text) {
        if (text == null) return null;
        StringBuilder out = new StringBuilder(text.length());
        int n = text.length();
        for (int i = 0; i < n; i++) {
            char c = text.charAt(i);
            if (c != '\\' || i + 1 == n) {
                out.append(c);
                continue;
            }
            char next = text.charAt(i + 1);
            int simple = "ntrbf\\\"'".indexOf(next);
            if (simple >= 0) {
                out.append("\n\t\r\b\f\\\"'".charAt(simple));
                i++;
            } else if (next == 'u') {
                int start = i + 1;
                while (start < n && text.charAt(start) == 'u') start++;
                if (start + 4 > n) throw new IllegalArgumentException("Less than 4 hex digits in unicode value: '" + text.substring(i) + "'");
                String hex = text.substring(start, start + 4);
                try {
                    out.append((char) Integer.parseInt(hex, 16));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Unable to parse unicode value: " + hex, e);
                }
                i = start + 3;
            } else if (next >= '0' && next <= '7') {
                // up to three octal digits, the first of three at most '3' (so the value stays <= 0377)
                int end = i + 2;
                int max = next <= '3' ? i + 4 : i + 3;
                while (end < n && end < max && text.charAt(end) >= '0' && text.charAt(end) <= '7') end++;
                out.append((char) Integer.parseInt(text.substring(i + 1, end), 8));
                i = end - 1;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
