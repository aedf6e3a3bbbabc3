// Stand-in for the host framework: a logger that formats with String.format, prints and keeps its entries.
package uber.prime.logger;

import java.util.ArrayList;
import java.util.List;

public class ModernLogger {
    private final String name;
    private final List<String> entries = new ArrayList<>();

    public ModernLogger(final String name) {
        this.name = name;
    }

    public void debugf(final String format, final Object... args) {
        log("DEBUG", format, args);
    }

    public void infof(final String format, final Object... args) {
        log("INFO", format, args);
    }

    public void warnf(final String format, final Object... args) {
        log("WARN", format, args);
    }

    public void errorf(final String format, final Object... args) {
        log("ERROR", format, args);
    }

    public synchronized List<String> getEntries() {
        return new ArrayList<>(entries);
    }

    private void log(final String level, final String format, final Object... args) {
        String entry = level + " [" + name + "] " + String.format(format, args);
        synchronized (this) {
            entries.add(entry);
        }
        System.out.println(entry);
    }
}
