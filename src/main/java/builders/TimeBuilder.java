package builders;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties of a timing event: category, variable, label and the time in milliseconds. build() gives the map
 * that is handed to App Center's Analytics.trackEvent; a property left unset or set to null is left out.
 */
public class TimeBuilder {

    private final Map<String, String> properties = new HashMap<>();

    public TimeBuilder setCategory(String category) {
        return put("Category", category);
    }

    public TimeBuilder setVariable(String variable) {
        return put("Variable", variable);
    }

    public TimeBuilder setLabel(String label) {
        return put("Label", label);
    }

    public TimeBuilder setValue(long value) {
        // The milliseconds as decimal text, e.g. 1500 gives "1500".
        return put("Value", String.valueOf(value));
    }

    public Map<String, String> build() {
        // A copy, unaffected by later setters.
        return new HashMap<>(properties);
    }

    private TimeBuilder put(String key, String value) {
        // A null leaves any earlier value for that key in place.
        if (value != null) {
            properties.put(key, value);
        }
        return this;
    }
}
