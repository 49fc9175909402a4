/*
 * Stand-in for the analytics SDK (not served). It keeps what it is given and calls back the
 * listeners that were registered when a run fires them. See README.md.
 */
package io.hansel.hanselsdk;

import java.util.HashMap;
import java.util.Map;

public final class HanselUser {
    public String userId;
    public final Map<String, Object> attributes = new HashMap<>();

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Forgets the user: the id and the attributes. */
    public void clear() {
        userId = null;
        attributes.clear();
    }

    public void putAttributes(Map<String, ?> attributes) {
        this.attributes.putAll(attributes);
    }

    public void clearAttribute(String key) {
        attributes.remove(key);
    }
}
