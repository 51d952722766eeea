package builders;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties of a screen-view event. The screen name is the event name itself, so build() gives an empty map
 * for App Center's Analytics.trackEvent.
 */
public class ScreenBuilder {

    public Map<String, String> build() {
        // A new mutable map on each call, so callers may add to it.
        return new HashMap<>();
    }
}
