package builders;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties of a custom analytics event: category, action, label and value. build() gives the map that is
 * handed to App Center's Analytics.trackEvent; a property left unset or set to null is left out.
 */
public class EventBuilder {

    private final Map<String, String> properties = new HashMap<>();

    public EventBuilder setCategory(String category) {
        return put("Category", category);
    }

    public EventBuilder setAction(String action) {
        return put("Action", action);
    }

    public EventBuilder setLabel(String label) {
        return put("Label", label);
    }

    public EventBuilder setValue(long value) {
        return put("Value", String.valueOf(value));
    }

    public Map<String, String> build() {
        // A copy, so setters called after build() leave an already built map unchanged.
        return new HashMap<>(properties);
    }

    private EventBuilder put(String key, String value) {
        // A null is skipped, so it never clears a value set earlier for the same key.
        if (value != null) {
            properties.put(key, value);
        }
        return this;
    }
}
