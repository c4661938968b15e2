/*
 * Builds the image folder path as an "image" subfolder of StoragePaths.rootDir, fixed when the
 * class loads.
 */
package app.image;

import java.io.File;

import storage.StoragePaths;

public class ImageDirectory {

    public static final String DIR_IMAGECONSTANTS = StoragePaths.rootDir + File.separator + "image";
}
