/*
 * Wraps HostExample for tests. It builds the example on a configuration, collects every model
 * monitor line as "node: text", and gives access to the EGM, the host, the messages the host
 * received and their error codes. run resolves message and parameter file names against
 * example/input and returns the fixture for chaining.
 */
package example;

import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgmImpl;
import com.radblue.gsa.g2s.core.messages.G2sMessage;

import g2shost.RemoteG2sHost;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The example host program on a configuration, with what its model monitor shows kept. */
public final class ExampleFixture {
    public static final String CONFIG = "example/input/egm.xml";

    private final HostExample example;
    /**
     * A CopyOnWriteArrayList lets the monitor add lines while a test iterates, without a
     * ConcurrentModificationException.
     */
    private final List<String> shown = new CopyOnWriteArrayList<>();

    public ExampleFixture(final File config) {
        example = new HostExample(config, (node, text) -> shown.add(node + ": " + text));
    }

    public static ExampleFixture start() {
        return new ExampleFixture(new File(CONFIG));
    }

    /** The sample configuration with the text that a regular expression matches replaced. */
    public static File config(final String regex, final String replacement) throws Exception {
        // Each call writes a new temporary file from the sample configuration. replaceAll replaces
        // every match, so '$' and '\' in the replacement are treated as special characters.
        Path file = Files.createTempFile("egm", ".xml");
        Files.writeString(file, Files.readString(Path.of(CONFIG)).replaceAll(regex, replacement));
        return file.toFile();
    }

    public ExampleFixture run(final String... steps) throws Exception {
        for (String step : steps) {
            // Only .xml and .params names get the example/input/ prefix; commands and .steps paths
            // pass through unchanged.
            example.run(step.endsWith(".xml") || step.endsWith(".params") ? "example/input/" + step : step);
        }
        return this;
    }

    public SmartEgmImpl egm() {
        return example.getEgm();
    }

    public RemoteG2sHost host() {
        return example.getHost();
    }

    public List<String> shown() {
        return shown;
    }

    /** The messages the host got, by class.command, or by class alone for errors. */
    public List<G2sMessage> received(final String summary) {
        // Summaries are matched exactly, and results keep receipt order.
        return example.getHost().getReceived().stream().filter(message -> message.getSummary().equals(summary)).toList();
    }

    public List<String> errorCodes() {
        // Messages without an error code give null and are skipped, leaving the codes in receipt
        // order.
        return example.getHost().getReceived().stream().map(G2sMessage::getErrorCode).filter(code -> code != null).toList();
    }
}
