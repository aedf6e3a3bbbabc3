// Stand-in for the host framework: the text of an XML message.
package uber.prime.types;

public final class XmlContent {
    private final String text;

    public XmlContent(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
