// Stand-in for the host framework: a G2S message read from XML: schema version, class node and command node.
package com.radblue.gsa.g2s.core.messages;

import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import uber.prime.types.XmlContent;
import uber.prime.utils.W3CUtils;

/**
 * The message is &lt;g2s:g2s schemaVersion=".."&gt;&lt;g2s:g2sBody egmId=".." hostId=".."&gt; with one
 * class element (deviceId, sessionType, sessionId, and errorCode/errorText for an error) holding at most
 * one command element.
 */
public final class G2sMessage {
    private final G2SSchemaVersion schemaVersion;
    private final Element body;
    private final Element classNode;
    private final Element commandNode;
    private final XmlContent xmlContent;

    public G2sMessage(final String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            Element root = document.getDocumentElement();
            schemaVersion = G2SSchemaVersion.getInstance(root.getAttribute("schemaVersion"));
            body = W3CUtils.toElementIterator(root, "g2sBody").get(0);
            classNode = W3CUtils.toElementIterator(body).get(0);
            List<Element> commands = W3CUtils.toElementIterator(classNode);
            commandNode = commands.isEmpty() ? null : commands.get(0);
            xmlContent = new XmlContent(xml);
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a G2S message: " + e.getMessage(), e);
        }
    }

    public G2SSchemaVersion getSchemaVersion() {
        return schemaVersion;
    }

    public Element getClassNode() {
        return classNode;
    }

    public Element getCommandNode() {
        return commandNode;
    }

    public XmlContent getXmlContent() {
        return xmlContent;
    }

    public String getEgmId() {
        return body.getAttribute("egmId");
    }

    public int getHostId() {
        return W3CUtils.getAttribute(body, "hostId", 0);
    }

    public DeviceId getDeviceId() {
        return DeviceId.getInstance(W3CUtils.getAttribute(classNode, "deviceId", 0));
    }

    public long getSessionId() {
        return W3CUtils.getAttribute(classNode, "sessionId", 0L);
    }

    /** The class and command names, such as progressive.setProgressiveAward; the class alone for an error. */
    public String getSummary() {
        return commandNode == null ? classNode.getLocalName() : classNode.getLocalName() + "." + commandNode.getLocalName();
    }

    public String getErrorCode() {
        return W3CUtils.getAttribute(classNode, "errorCode", (String) null);
    }

    @Override
    public String toString() {
        return xmlContent.toString();
    }
}
