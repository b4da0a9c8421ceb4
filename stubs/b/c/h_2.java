// Stand-in for PRDownloader's PRDownloaderConfig: f = builder, b = setDatabaseEnabled (keep partial downloads to resume), a = build.
package b.c;

public class h_2 {
    final boolean databaseEnabled;

    private h_2(boolean databaseEnabled) {
        this.databaseEnabled = databaseEnabled;
    }

    public static Builder f() {
        return new Builder();
    }

    public static class Builder {
        private boolean databaseEnabled;

        public Builder b(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public h_2 a() {
            return new h_2(databaseEnabled);
        }
    }
}
