package app.version;

/**
 * A dotted version "major.minor.patch"; missing or non-numeric parts count as 0.
 */
public final class AppVersion implements Comparable<AppVersion> {
    public final int major;
    public final int minor;
    public final int patch;

    public AppVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public static AppVersion parse(String version) {
        String[] parts = version == null ? new String[0] : version.trim().split("\\.");
        return new AppVersion(part(parts, 0), part(parts, 1), part(parts, 2));
    }

    private static int part(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        String digits = parts[index].replaceFirst("^(\\d*).*$", "$1");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 1 when this version is newer than other, -1 when older, 0 when equal. */
    @Override
    public int compareTo(AppVersion other) {
        int diff = major != other.major ? major - other.major
                : minor != other.minor ? minor - other.minor : patch - other.patch;
        return Integer.signum(diff);
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
