// Stand-in for the host framework: an EGM configuration read from its XML file.
package com.radblue.gsa.g2s.datamodel;

import com.radblue.gsa.g2s.common.gui.modelviewer.ModelRepository;
import com.radblue.gsa.g2s.core.types.EgmId;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import uber.prime.utils.W3CUtils;

/**
 * &lt;egmConfig egmId hostId schemaVersion egmUrl&gt; with &lt;class role name/&gt; for each class the EGM
 * creates, &lt;command name/&gt; for each command class to read messages with, and &lt;devices&gt;.
 */
public final class SmartEgmConfig {
    private final Element root;
    private volatile ModelRepository modelRepository;
    private volatile Consumer<String> hostTransport;

    public SmartEgmConfig(final File file) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(file).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the EGM configuration " + file + ": " + e.getMessage(), e);
        }
    }

    public EgmId getEgmId() {
        return new EgmId(root.getAttribute("egmId"));
    }

    public int getHostId() {
        return Integer.parseInt(root.getAttribute("hostId"));
    }

    public String getSchemaVersion() {
        return root.getAttribute("schemaVersion");
    }

    public String getEgmUrl() {
        return root.getAttribute("egmUrl");
    }

    /** The class configured for a role, such as masterCommandHandler. */
    public String getClassName(final String role) {
        for (Element element : W3CUtils.toElementIterator(root, "class")) {
            if (element.getAttribute("role").equals(role)) {
                return element.getAttribute("name");
            }
        }
        throw new IllegalArgumentException("No class is configured for " + role);
    }

    public List<String> getCommandClassNames() {
        return W3CUtils.toElementIterator(root, "command").stream().map(element -> element.getAttribute("name")).toList();
    }

    public List<Element> getDeviceElements() {
        return W3CUtils.toElementIterator(W3CUtils.toElementIterator(root, "devices").get(0));
    }

    public ModelRepository getModelRepository() {
        return modelRepository;
    }

    public void setModelRepository(final ModelRepository modelRepository) {
        this.modelRepository = modelRepository;
    }

    /** Where the EGM sends its messages, as XML. */
    public Consumer<String> getHostTransport() {
        return hostTransport;
    }

    public void setHostTransport(final Consumer<String> hostTransport) {
        this.hostTransport = hostTransport;
    }
}
