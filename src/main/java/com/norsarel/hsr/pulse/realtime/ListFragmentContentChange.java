package com.norsarel.hsr.pulse.realtime;

import android.os.Bundle;

/**
 * Lets a list fragment change its content without being recreated.
 */
public interface ListFragmentContentChange {
    /**
     * Method that sets another data to fragment.
     *
     * @param content Bundle with the new content data
     */
    void changeContent(Bundle content);
}
