package builders;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties of an exception event: its description and whether it was fatal. build() gives the map that is
 * handed to App Center's Analytics.trackEvent; a null description is left out.
 */
public class ExceptionBuilder {

    private final Map<String, String> properties = new HashMap<>();

    public ExceptionBuilder setDescription(String description) {
        if (description != null) {
            properties.put("Description", description);
        }
        return this;
    }

    public ExceptionBuilder setFatal(boolean fatal) {
        // Stored as the text "true" or "false". A later call replaces the earlier value.
        properties.put("Fatal", String.valueOf(fatal));
        return this;
    }

    public Map<String, String> build() {
        // A copy, unaffected by later setters.
        return new HashMap<>(properties);
    }
}
