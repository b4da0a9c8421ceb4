// Stand-in for AndroidX WorkManager's PeriodicWorkRequest: a worker class to run every interval, with tags and constraints.
package androidx.work;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest {
    final Class<? extends ListenableWorker> workerClass;
    final long intervalMillis;
    private final Set<String> tags;
    private final Constraints constraints;

    private PeriodicWorkRequest(Builder builder) {
        workerClass = builder.workerClass;
        intervalMillis = builder.intervalMillis;
        tags = builder.tags;
        constraints = builder.constraints;
    }

    public Set<String> getTags() {
        return tags;
    }

    public Constraints getConstraints() {
        return constraints;
    }

    public static final class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private final long intervalMillis;
        /**
         * Starts empty here; the library's builder also tags each request with the worker class
         * name.
         */
        private final Set<String> tags = new LinkedHashSet<>();
        private Constraints constraints = new Constraints.Builder().build();

        public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit unit) {
            this.workerClass = workerClass;
            // No lower limit applies here, so 1 second stays 1000 ms; the library raises any
            // interval under 15 minutes to 15 minutes.
            this.intervalMillis = unit.toMillis(repeatInterval);
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setConstraints(Constraints constraints) {
            this.constraints = constraints;
            return this;
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(this);
        }
    }
}
