// Stand-in for Fabric Answers' ContentViewEvent under its obfuscated name m (b name, c type, a(id) id, a(key, value) custom attribute).
package com.crashlytics.android.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class m {
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public m b(String contentName) {
        attributes.put("contentName", contentName);
        return this;
    }

    public m c(String contentType) {
        attributes.put("contentType", contentType);
        return this;
    }

    public m a(String contentId) {
        attributes.put("contentId", contentId);
        return this;
    }

    public m a(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
