/*
 * Returns a new Config that carries only the given space name.
 */
package ja;

import f0.SpaceSettings;

public class SpaceUtils {

    /**
     * The settings of config moved to the space spaceName.
     */
    public static SpaceSettings.Config applySpace(SpaceSettings.Config config, String spaceName) {
        return new SpaceSettings.Config(spaceName);
    }
}
