package loader;

import com.norsarel.hsr.pulse.app.Pulse;
import com.norsarel.pcr.pulse.login.tree.RegionTree;

import org.simpleframework.xml.core.Persister;

import java.io.InputStream;

/**
 * Loads the region data of the app's assets (regiondata.xml) into a region tree through Simple XML; a file that is
 * missing or does not read as a tree throws.
 */
public class RegionDataLoader {

    public RegionDataLoader() throws Exception {
        // The asset stream is closed even when reading fails.
        try (InputStream in = Pulse.sharedInstance().getAssets().open("regiondata.xml")) {
            // The tree that is read is not kept: the constructor only checks that the file parses,
            // and throws if it does not.
            new Persister().read(RegionTree.class, in);
        }
    }
}
