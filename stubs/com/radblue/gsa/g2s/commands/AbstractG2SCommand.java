// Stand-in for the host framework: a G2S command, read from a message or written to one as XML.
package com.radblue.gsa.g2s.commands;

import com.radblue.gsa.g2s.core.messages.G2SMessageValidationException;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sCommandDestination;
import com.radblue.gsa.g2s.core.types.G2sCommandDevice;
import com.radblue.gsa.g2s.core.types.G2sCommandSource;
import com.radblue.gsa.g2s.core.types.G2sDenomId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.core.types.PaytableId;
import com.radblue.gsa.g2s.core.types.ThemeId;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameCombo;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameComboImpl;

import java.io.StringWriter;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Objects;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import uber.prime.types.XmlContent;
import uber.prime.utils.W3CUtils;

public abstract class AbstractG2SCommand {
    public static final long DEFAULT_G2S_TIME_TO_LIVE = 30000L;

    /** Editable command parameters keyed by their presentation names. */
    public static class CommandParams {
        private final Map<String, String> params;

        public CommandParams(final Map<String, String> params) {
            this.params = params;
        }

        public String getStringParam(final String name) {
            String value = params.get(name);
            if (value == null) {
                throw new IllegalArgumentException("Missing command parameter " + name);
            }
            return value;
        }

        public int getIntegerParam(final String name) {
            return Integer.parseInt(getStringParam(name));
        }

        public long getLongParam(final String name) {
            return Long.parseLong(getStringParam(name));
        }

        public G2sMeterValue getG2sMeterValueParam(final String name, final G2sMeterValue defaultValue) {
            return params.containsKey(name) ? G2sMeterValue.getInstance(getLongParam(name)) : defaultValue;
        }
    }

    private final String className;
    private final String commandName;
    private final DeviceId deviceId;
    private final G2sCommandSource source;
    private final long sessionId;
    private final XmlContent xml;
    private G2SSchemaVersion schemaVersion;

    /** A new request to the device; the schema version is the sender's. */
    protected AbstractG2SCommand(final String className, final G2sCommandDevice device, final String commandName) {
        this(null, null, null, className, device, commandName);
    }

    protected AbstractG2SCommand(final G2SSchemaVersion schemaVersion, final G2sCommandSource source,
        final G2sCommandDestination destination, final String className, final G2sCommandDevice device, final String commandName) {
        this.schemaVersion = schemaVersion;
        this.source = source;
        this.className = className;
        this.commandName = commandName;
        this.deviceId = device.getDeviceId();
        this.sessionId = 0L;
        this.xml = null;
    }

    /** A command read from a message. */
    protected AbstractG2SCommand(final G2SSchemaVersion schemaVersion, final String className, final String commandName,
        final Element classNode, final Element command, final XmlContent xml) {
        this.schemaVersion = schemaVersion;
        this.source = null;
        this.className = className;
        this.commandName = commandName;
        this.deviceId = DeviceId.getInstance(W3CUtils.getAttribute(classNode, "deviceId", 0));
        this.sessionId = W3CUtils.getAttribute(classNode, "sessionId", 0L);
        this.xml = xml;
    }

    protected abstract void attachCommandAttributes(Document document, Element commandElement) throws G2SMessageValidationException;

    public String getThirdPartyElementTag() {
        return "base";
    }

    protected boolean isThirdPartyCommand() {
        return false;
    }

    /** A request read from a message must name its device. */
    public void validateRequest() {
        if (xml == null || deviceId.getValue() <= 0) {
            throw new IllegalStateException(getSummary() + " is not a request for a device.");
        }
    }

    public DeviceId getDeviceId() {
        return deviceId;
    }

    public String getSummary() {
        return className + "." + commandName;
    }

    public G2SSchemaVersion getSchemaVersion() {
        return schemaVersion;
    }

    public long getSessionId() {
        return sessionId;
    }

    /** Writes the command as a whole message; a response takes the session of the request it answers. */
    public String toXml(final G2SSchemaVersion senderSchema, final String egmId, final int hostId, final long newSessionId)
        throws G2SMessageValidationException {
        if (schemaVersion == null) {
            schemaVersion = senderSchema;
        }
        Document document = newDocument();
        Element classElement = createClassElement(document, egmId, hostId, newSessionId);
        Element commandElement = createElement(isThirdPartyCommand() ? getThirdPartyElementTag() : "base", document, commandName);
        attachCommandAttributes(document, commandElement);
        classElement.appendChild(commandElement);
        return write(document);
    }

    /** Writes the error response that refuses this request. */
    public String toErrorXml(final G2SSchemaVersion senderSchema, final String egmId, final int hostId, final String errorCode,
        final String errorText) {
        if (schemaVersion == null) {
            schemaVersion = senderSchema;
        }
        Document document = newDocument();
        Element classElement = createClassElement(document, egmId, hostId, 0L);
        classElement.setAttribute("sessionType", G2sCommandSource.G2S_RESPONSE);
        classElement.setAttribute("sessionId", String.valueOf(sessionId));
        classElement.setAttribute("errorCode", errorCode);
        classElement.setAttribute("errorText", errorText);
        return write(document);
    }

    private Element createClassElement(final Document document, final String egmId, final int hostId, final long newSessionId) {
        Element root = createElement("base", document, "g2s");
        root.setAttribute("schemaVersion", schemaVersion.getSchemaVersionAsString());
        for (String tag : new String[] {"g2s1", "g2s2", "atiP1"}) {
            QName namespace = schemaVersion.getNamespace(tag);
            root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + namespace.getPrefix(), namespace.getNamespaceURI());
        }
        document.appendChild(root);
        Element body = createElement("base", document, "g2sBody");
        body.setAttribute("egmId", egmId);
        body.setAttribute("hostId", String.valueOf(hostId));
        root.appendChild(body);
        Element classElement = createElement("base", document, className);
        classElement.setAttribute("deviceId", deviceId.toString());
        boolean response = source != null && G2sCommandSource.G2S_RESPONSE.equals(source.getSessionType());
        classElement.setAttribute("sessionType", response ? G2sCommandSource.G2S_RESPONSE : G2sCommandSource.G2S_REQUEST);
        classElement.setAttribute("sessionId", String.valueOf(response ? source.getSessionId() : newSessionId));
        body.appendChild(classElement);
        return classElement;
    }

    protected Element createElement(final String tag, final Document document, final String name) {
        QName namespace = schemaVersion.getNamespace(tag);
        return document.createElementNS(namespace.getNamespaceURI(), namespace.getPrefix() + ":" + name);
    }

    /** Attributes of the base prefix are unqualified; the others are written in their prefix's namespace. */
    protected void addAttribute(final String tag, final Element element, final String name, final Object value) {
        String text = value instanceof Calendar calendar
            ? ((GregorianCalendar) calendar).toZonedDateTime().toOffsetDateTime().toString() : String.valueOf(value);
        if ("base".equals(tag)) {
            element.setAttribute(name, text);
        } else {
            QName namespace = schemaVersion.getNamespace(tag);
            element.setAttributeNS(namespace.getNamespaceURI(), namespace.getPrefix() + ":" + name, text);
        }
    }

    /** Writes nothing when the value is null or equals the default. */
    protected void addAttribute(final String tag, final Element element, final String name, final Object value, final Object defaultValue) {
        if (value != null && !Objects.equals(value, defaultValue)) {
            addAttribute(tag, element, name, value);
        }
    }

    protected void addAttribute(final String tag, final Element element, final G2sGameCombo gameCombo) {
        addAttribute(tag, element, "themeId", gameCombo.getThemeId());
        addAttribute(tag, element, "paytableId", gameCombo.getPaytableId());
        addAttribute(tag, element, "denomId", gameCombo.getDenomId());
    }

    private String readAttribute(final String tag, final Element element, final String name) {
        String uri = "base".equals(tag) ? null : schemaVersion.getNamespace(tag).getNamespaceURI();
        return element.hasAttributeNS(uri, name) ? element.getAttributeNS(uri, name) : null;
    }

    /** Reads the attribute as the type of its default. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected <T> T getAttribute(final String tag, final Element element, final String name, final T defaultValue) {
        String text = readAttribute(tag, element, name);
        if (text == null) {
            return defaultValue;
        }
        Object value;
        if (defaultValue instanceof Integer) {
            value = Integer.valueOf(text);
        } else if (defaultValue instanceof Long) {
            value = Long.valueOf(text);
        } else if (defaultValue instanceof Boolean) {
            value = Boolean.valueOf(text);
        } else if (defaultValue instanceof DeviceId) {
            value = DeviceId.getInstance(Integer.parseInt(text));
        } else if (defaultValue instanceof G2sDenomId) {
            value = G2sDenomId.getInstance(Long.parseLong(text));
        } else if (defaultValue instanceof Enum<?> constant) {
            value = Enum.valueOf((Class) constant.getDeclaringClass(), text);
        } else {
            value = text;
        }
        return (T) value;
    }

    protected Calendar getAttribute(final String tag, final Element element, final String name, final Calendar defaultValue) {
        String text = readAttribute(tag, element, name);
        return text == null ? defaultValue : GregorianCalendar.from(ZonedDateTime.parse(text));
    }

    protected G2sGameComboImpl getAttribute(final String tag, final Element element, final G2sGameComboImpl defaultValue) {
        String themeId = readAttribute(tag, element, "themeId");
        if (themeId == null) {
            return defaultValue;
        }
        return new G2sGameComboImpl(ThemeId.getInstance(themeId), PaytableId.getInstance(readAttribute(tag, element, "paytableId")),
            G2sDenomId.getInstance(Long.parseLong(readAttribute(tag, element, "denomId"))));
    }

    private static Document newDocument() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String write(final Document document) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString().trim();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return getSummary() + " for device " + deviceId;
    }
}
