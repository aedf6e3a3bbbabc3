// Stand-in for the host framework: DOM helpers.
package uber.prime.utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class W3CUtils {
    private W3CUtils() {
    }

    /** Finds an attribute by its name, so an attribute in a prefixed namespace is not found; null when absent. */
    public static String getAttribute(final Element element, final String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public static int getAttribute(final Element element, final String name, final int defaultValue) {
        String value = getAttribute(element, name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public static long getAttribute(final Element element, final String name, final long defaultValue) {
        String value = getAttribute(element, name);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public static String getAttribute(final Element element, final String name, final String defaultValue) {
        String value = getAttribute(element, name);
        return value == null ? defaultValue : value;
    }

    public static List<Element> toElementIterator(final Element parent) {
        return toElementIterator(parent, null);
    }

    /** The child elements with the given local name, or all of them when the name is null. */
    public static List<Element> toElementIterator(final Element parent, final String localName) {
        List<Element> result = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element element && (localName == null || localName.equals(element.getLocalName()))) {
                result.add(element);
            }
        }
        return result;
    }

    public static void appendChildFromDifferentDocument(final Element parent, final Element child) {
        parent.appendChild(parent.getOwnerDocument().importNode(child, true));
    }
}
