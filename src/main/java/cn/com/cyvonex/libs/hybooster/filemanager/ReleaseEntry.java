/*
 * Parcelable record of three strings, any of which may be null, so an entry can be put into an
 * Intent or a Bundle.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A module's bundled package: the asset archive at filePath holds version targetVersion.
 */
public class ReleaseEntry implements Parcelable {

    public String moduleName;
    public String targetVersion;
    public String filePath;

    public ReleaseEntry(String moduleName, String targetVersion, String filePath) {
        this.moduleName = moduleName;
        this.targetVersion = targetVersion;
        this.filePath = filePath;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so changing one method without the
     * other swaps the fields.
     */
    protected ReleaseEntry(Parcel in) {
        moduleName = in.readString();
        targetVersion = in.readString();
        filePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleName);
        dest.writeString(targetVersion);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this public static field by its name to rebuild entries from a Parcel.
     */
    public static final Creator<ReleaseEntry> CREATOR = new Creator<ReleaseEntry>() {
        @Override
        public ReleaseEntry createFromParcel(Parcel in) {
            return new ReleaseEntry(in);
        }

        @Override
        public ReleaseEntry[] newArray(int size) {
            return new ReleaseEntry[size];
        }
    };
}
