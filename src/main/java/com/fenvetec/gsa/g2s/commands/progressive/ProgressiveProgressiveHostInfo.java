/*
 * Carries the host's settings for progressive levels as a list of inner level records, each
 * holding a high range and a low range. The records come either from caller-supplied level
 * objects, which are copied and null-checked, or from the progressiveLevel children of a parsed
 * command element. attachCommandAttributes writes the list back out in stored order, putting
 * progId and levelId in the base namespace and the vendor fields under the ATI prefix. getHostInfo
 * hands out a sorted copy. Level records compare, test equal and hash on progId and levelId alone.
 */
package com.fenvetec.gsa.g2s.commands.progressive;

import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgType;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveLevelInfo;
import com.radblue.gsa.g2s.commands.HostResponse;
import com.radblue.gsa.g2s.commands.annotations.AnnotationGSACommand;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveCommand;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sCommandDevice;
import com.radblue.gsa.g2s.core.types.G2sDenomId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLevelInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import uber.prime.radblue.common.gui.annotations.AnnotationClassPresentation;
import uber.prime.radblue.common.gui.annotations.AnnotationPresentation;
import uber.prime.types.XmlContent;
import uber.prime.utils.ClassUtil;
import uber.prime.utils.ValidateUtils;
import uber.prime.utils.W3CUtils;

/**
 * Host response carrying the host's settings for one or more ATI progressive levels.
 */
@AnnotationGSACommand(frameKey = "progressiveHostInfo", summary = "progressive.progressiveHostInfo")
public final class ProgressiveProgressiveHostInfo extends ProgressiveCommand implements HostResponse {
    public static final String COMMAND_NAME = "progressiveHostInfo";

    public static final String SUMMARY = "progressive.progressiveHostInfo";

    /**
     * Held in insertion order, which is either the caller's order or document order. Only the
     * copies handed out by getHostInfo are sorted, so encoding keeps the original order, and
     * duplicate levels are kept.
     */
    private final List<AtiProgressiveLevelInfoImpl> hostInfo;

    /**
     * @param device
     *            the device the command is addressed to
     * @param hostInfo
     *            the progressive level settings the host has for each progressive level of interest; must not be empty
     */
    public ProgressiveProgressiveHostInfo(G2sCommandDevice device, Collection<? extends AtiProgressiveLevelInfo> hostInfo) {
        super(device, COMMAND_NAME);

        // Only this caller-facing constructor checks for emptiness; the parsing constructor
        // accepts a command with no progressiveLevel children.
        ValidateUtils.notEmpty(hostInfo);

        this.hostInfo = new ArrayList<>();

        // Each entry is rebuilt as an inner record, and that record's constructor rejects a null
        // level or a null high or low range.
        for (AtiProgressiveLevelInfo hi : hostInfo) {
            this.hostInfo.add(new AtiProgressiveLevelInfoImpl(hi));
        }
    }

    /**
     * Reflection entry point: passes the message's schema version, class node, command node and
     * raw XML to the parsing constructor.
     */
    @ClassUtil.NewInstanceConstructor
    public ProgressiveProgressiveHostInfo(G2sMessage message) {
        this(message.getSchemaVersion(), message.getClassNode(), message.getCommandNode(), message.getXmlContent());
    }

    private ProgressiveProgressiveHostInfo(G2SSchemaVersion schemaVersion, Element classNode, Element command, XmlContent xml) {
        super(schemaVersion, COMMAND_NAME, classNode, command, xml);

        this.hostInfo = new ArrayList<>();

        // Only children whose local name is progressiveLevel become records; their namespace is
        // not checked, and any other children are skipped.
        for (Element element : W3CUtils.toElementIterator(command)) {
	        if (element.getLocalName().equals("progressiveLevel")) {
		        this.hostInfo.add(new AtiProgressiveLevelInfoImpl(element));
	        }
        }
    }

    @AnnotationPresentation(name = "Host Info", displayIndex = 1001, customClass = AtiProgressiveLevelInfoImpl.class)
    @ClassUtil.InvokedByReflection
    public Collection<? extends ProgressiveLevelInfo> getHostInfo() {
        // Copies before sorting so the stored list and its encoding order stay untouched. For
        // example, stored levels (progId 2, levelId 1), (1, 3) and (1, 1) come back as (1, 1), (1,
        // 3), (2, 1).
        List<AtiProgressiveLevelInfoImpl> result = new ArrayList<>();

        result.addAll(this.hostInfo);

        Collections.sort(result);

        return result;
    }

    @Override
    protected void attachCommandAttributes(Document document, Element commandElement) {
        // Writes one progressiveLevel element per stored record, in stored order, with progId and
        // levelId in the base namespace and the five vendor fields under the ATI prefix.
        for (AtiProgressiveLevelInfoImpl hi : this.hostInfo) {
            Element progressiveLevelElement = createElement("base", document, "progressiveLevel");

            addAttribute("base", progressiveLevelElement, "progId", hi.getProgId());
            addAttribute("base", progressiveLevelElement, "levelId", hi.getLevelId());
            addAttribute(AtiProgressiveCommand.ATI_MYSTERY_NAMESPACE_TAG, progressiveLevelElement, "incrementRate", hi.getIncrementRate());
            addAttribute(AtiProgressiveCommand.ATI_MYSTERY_NAMESPACE_TAG, progressiveLevelElement, "levelType", hi.getLevelType());
            addAttribute(AtiProgressiveCommand.ATI_MYSTERY_NAMESPACE_TAG, progressiveLevelElement, "mustBeWonByHigh", hi.getMustBeWonByHigh());
            addAttribute(AtiProgressiveCommand.ATI_MYSTERY_NAMESPACE_TAG, progressiveLevelElement, "mustBeWonByLow", hi.getMustBeWonByLow());
            addAttribute(AtiProgressiveCommand.ATI_MYSTERY_NAMESPACE_TAG, progressiveLevelElement, "resetValue", hi.getResetValue());

            // rangeHigh is appended before rangeLow. Both ranges must be non-null here, since
            // encodeRange reads from them directly.
            progressiveLevelElement.appendChild(encodeRange(document, hi.getRangeHigh(), "rangeHigh"));
            progressiveLevelElement.appendChild(encodeRange(document, hi.getRangeLow(), "rangeLow"));

            commandElement.appendChild(progressiveLevelElement);
        }
    }

    /**
     * Builds one range element in the base namespace under the given name, carrying
     * numberOfCredits, denomId and odds as attributes.
     */
    private Element encodeRange(Document document, ProgressiveLevelInfo.ProgressiveProgressiveRange range, String elementName) {
        Element rangeElement = createElement("base", document, elementName);

        addAttribute("base", rangeElement, "numberOfCredits", range.getNumberOfCredits());
        addAttribute("base", rangeElement, "denomId", range.getDenomId());
        addAttribute("base", rangeElement, "odds", range.getOdds(), 0L);

        return rangeElement;
    }

    /**
     * Non-static so it can use the enclosing command's getAttribute. compareTo, equals and
     * hashCode all key on progId and levelId only, so ordering agrees with equality.
     */
    @AnnotationClassPresentation(dialogTitle = "Level Info")
    public class AtiProgressiveLevelInfoImpl implements AtiProgressiveLevelInfo, Comparable<AtiProgressiveLevelInfoImpl> {
        /**
         * Represents one end of a level's range; unlike the level record, its equality covers all
         * three fields.
         */
        public class ProgressiveProgressiveRangeImpl implements ProgressiveLevelInfo.ProgressiveProgressiveRange {
            private final G2sDenomId denomId;
            private final int numberOfCredits;
            private final long odds;

            /**
             * Missing attributes default to 0 credits, the UNKNOWN denomination and 0 odds, so a
             * parsed range gets a denomId even when the attribute is absent.
             */
            ProgressiveProgressiveRangeImpl(Element root) {
                this.numberOfCredits = getAttribute("base", root, "numberOfCredits", 0);
                this.denomId = getAttribute("base", root, "denomId", G2sDenomId.UNKNOWN);
                this.odds = getAttribute("base", root, "odds", 0L);
            }

            ProgressiveProgressiveRangeImpl(ProgressiveLevelInfo.ProgressiveProgressiveRange range) {
                this.numberOfCredits = range.getNumberOfCredits();
                this.denomId = range.getDenomId();
                this.odds = range.getOdds();
            }

            /**
             * denomId is compared with equals on this side, so it must be non-null. A range copied
             * from a caller's object carries whatever denomId that object returned.
             */
            @Override
            public boolean equals(Object obj) {
                if (obj == null) {
                    return false;
                }
                if (obj == this) {
                    return true;
                }

                if (!(obj instanceof ProgressiveLevelInfo.ProgressiveProgressiveRange)) {
                    return false;
                }
                ProgressiveLevelInfo.ProgressiveProgressiveRange range = (ProgressiveLevelInfo.ProgressiveProgressiveRange) obj;
                if (!this.denomId.equals(range.getDenomId())) {
                    return false;
                }
                if (this.numberOfCredits != range.getNumberOfCredits()) {
                    return false;
                }
                return this.odds == range.getOdds();
            }

            @Override
            @AnnotationPresentation(name = "Denom ID", displayIndex = 1002)
            @ClassUtil.InvokedByReflection
            public G2sDenomId getDenomId() {
                return this.denomId;
            }

            @Override
            @AnnotationPresentation(name = "Number of Credits", displayIndex = 1001)
            @ClassUtil.InvokedByReflection
            public int getNumberOfCredits() {
                return this.numberOfCredits;
            }

            @Override
            @AnnotationPresentation(name = "Odds", displayIndex = 1003)
            @ClassUtil.InvokedByReflection
            public long getOdds() {
                return this.odds;
            }

            /**
             * odds is cast to int, which keeps only its low 32 bits: odds 4294967297 contributes
             * 1, the same as odds 1. Equal ranges still hash alike, because equals compares the
             * full value.
             */
            @Override
            public int hashCode() {
                int retval = 17;
                retval = retval * 37 + this.denomId.hashCode();
                retval = retval * 37 + this.numberOfCredits;
                retval = retval * 37 + (int) this.odds;
                return retval;
            }
        }

        private final long incrementRate;
        private final int levelId;
        private final AtiProgType levelType;
        private final G2sMeterValue mustBeWonByHigh;
        private final G2sMeterValue mustBeWonByLow;
        private final int progId;
        /**
         * Not final because the XML constructor assigns them inside a loop; each stays null if its
         * child element is absent.
         */
        private ProgressiveProgressiveRangeImpl rangeHigh;
        private ProgressiveProgressiveRangeImpl rangeLow;
        private final G2sMeterValue resetValue;

        /**
         * Checks the level and both ranges for null before copying, then rebuilds each range as an
         * inner range record.
         */
        AtiProgressiveLevelInfoImpl(AtiProgressiveLevelInfo hi) {
            ValidateUtils.notNull(hi);
            ValidateUtils.notNull(hi.getRangeHigh());
            ValidateUtils.notNull(hi.getRangeLow());

            this.progId = hi.getProgId();
            this.levelId = hi.getLevelId();
            this.incrementRate = hi.getIncrementRate();
            this.levelType = hi.getLevelType();
            this.mustBeWonByHigh = hi.getMustBeWonByHigh();
            this.mustBeWonByLow = hi.getMustBeWonByLow();
            this.resetValue = hi.getResetValue();

            this.rangeHigh = new ProgressiveProgressiveRangeImpl(hi.getRangeHigh());
            this.rangeLow = new ProgressiveProgressiveRangeImpl(hi.getRangeLow());
        }

        /**
         * Absent attributes fall back to 0 for the ids, the increment rate and the meter values.
         * The level type falls back to the default type's facet, which is turned back into an
         * AtiProgType.
         */
        AtiProgressiveLevelInfoImpl(Element root) {
            this.progId = getAttribute("base", root, "progId", 0);
            this.levelId = getAttribute("base", root, "levelId", 0);
            this.incrementRate = getAttribute(AtiProgressiveCommand.ATI_MYSTERY_NAMESPACE_TAG, root, "incrementRate", 0L);
            this.levelType = AtiProgType.getInstance(getAttribute(AtiProgressiveCommand.ATI_MYSTERY_NAMESPACE_TAG, root, "levelType",
                    AtiProgType.getDefault().getFacet()));
            this.mustBeWonByHigh = G2sMeterValue.getInstance(getAttribute(AtiProgressiveCommand.ATI_MYSTERY_NAMESPACE_TAG, root, "mustBeWonByHigh", 0L));
            this.mustBeWonByLow = G2sMeterValue.getInstance(getAttribute(AtiProgressiveCommand.ATI_MYSTERY_NAMESPACE_TAG, root, "mustBeWonByLow", 0L));
            this.resetValue = G2sMeterValue.getInstance(getAttribute(AtiProgressiveCommand.ATI_MYSTERY_NAMESPACE_TAG, root, "resetValue", 0L));

            // If a range child appears more than once, the last one wins. If it is missing, the
            // field stays null, and the flattened getters below would then throw
            // NullPointerException.
            for (Element element : W3CUtils.toElementIterator(root)) {
	            if (element.getLocalName().equals("rangeHigh")) {
		            this.rangeHigh = new ProgressiveProgressiveRangeImpl(element);
	            }
	            else if (element.getLocalName().equals("rangeLow")) {
		            this.rangeLow = new ProgressiveProgressiveRangeImpl(element);
	            }
            }
        }

        /**
         * Orders by progId first, then by levelId, using comparisons rather than subtraction so
         * large or negative ids cannot overflow; (1, 5) sorts before (2, 0) because progId
         * decides.
         */
        @Override
        public int compareTo(AtiProgressiveLevelInfoImpl obj) {
            if (this.progId < obj.getProgId()) {
                return -1;
            } else if (this.progId > obj.getProgId()) {
                return 1;
            }

            if (this.levelId < obj.getLevelId()) {
                return -1;
            } else if (this.levelId > obj.getLevelId()) {
                return 1;
            }

            return 0;
        }

        /**
         * Matches any ProgressiveLevelInfo with the same levelId and progId; ranges, rates, level
         * type and meter values are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof ProgressiveLevelInfo)) {
                return false;
            }
            ProgressiveLevelInfo host = (ProgressiveLevelInfo) obj;
            if (this.levelId != host.getLevelId()) {
                return false;
            }
            return this.progId == host.getProgId();
        }

        @Override
        @ClassUtil.InvokedByReflection
        public long getIncrementRate() {
            return this.incrementRate;
        }

        @Override
        @AnnotationPresentation(name = "Level ID", displayIndex = 1001, columnIndex = 0)
        @ClassUtil.InvokedByReflection
        public int getLevelId() {
            return this.levelId;
        }

        @Override
        @ClassUtil.InvokedByReflection
        public AtiProgType getLevelType() {
            return this.levelType;
        }

        @Override
        @ClassUtil.InvokedByReflection
        public G2sMeterValue getMustBeWonByHigh() {
            return this.mustBeWonByHigh;
        }

        @Override
        @ClassUtil.InvokedByReflection
        public G2sMeterValue getMustBeWonByLow() {
            return this.mustBeWonByLow;
        }

        @Override
        @AnnotationPresentation(name = "Progressive ID", displayIndex = 1002, columnIndex = 1)
        @ClassUtil.InvokedByReflection
        public int getProgId() {
            return this.progId;
        }

        @Override
        @ClassUtil.InvokedByReflection
        public ProgressiveLevelInfo.ProgressiveProgressiveRange getRangeHigh() {
            return this.rangeHigh;
        }

        /**
         * Flattened views of the high range for table columns 3, 2 and 4; each one dereferences
         * rangeHigh directly.
         */
        @AnnotationPresentation(name = "High Denom ID", displayIndex = 1004, columnIndex = 3)
        @ClassUtil.InvokedByReflection
        public G2sDenomId getRangeHighDenomId() {
            return this.rangeHigh.getDenomId();
        }

        @AnnotationPresentation(name = "High # of Credits", displayIndex = 1003, columnIndex = 2)
        @ClassUtil.InvokedByReflection
        public int getRangeHighNumberOfCredits() {
            return this.rangeHigh.getNumberOfCredits();
        }

        @AnnotationPresentation(name = "High Odds", displayIndex = 1005, columnIndex = 4)
        @ClassUtil.InvokedByReflection
        public long getRangeHighOdds() {
            return this.rangeHigh.getOdds();
        }

        @Override
        @ClassUtil.InvokedByReflection
        public ProgressiveLevelInfo.ProgressiveProgressiveRange getRangeLow() {
            return this.rangeLow;
        }

        /**
         * The low-range counterparts fill columns 5 to 7 in the same way.
         */
        @AnnotationPresentation(name = "Low Denom ID", displayIndex = 1007, columnIndex = 6)
        @ClassUtil.InvokedByReflection
        public G2sDenomId getRangeLowDenomId() {
            return this.rangeLow.getDenomId();
        }

        @AnnotationPresentation(name = "Low Odds", displayIndex = 1008, columnIndex = 7)
        @ClassUtil.InvokedByReflection
        public long getRangeLowHighOdds() {
            return this.rangeLow.getOdds();
        }

        @AnnotationPresentation(name = "Low # of Credits", displayIndex = 1006, columnIndex = 5)
        @ClassUtil.InvokedByReflection
        public int getRangeLowNumberOfCredits() {
            return this.rangeLow.getNumberOfCredits();
        }

        @Override
        @ClassUtil.InvokedByReflection
        public G2sMeterValue getResetValue() {
            return this.resetValue;
        }

        /**
         * Uses the same two fields as equals: levelId 2 and progId 3 give (17 * 37 + 2) * 37 + 3 =
         * 23350.
         */
        @Override
        public int hashCode() {
            int retval = 17;
            retval = retval * 37 + this.levelId;
            retval = retval * 37 + this.progId;
            return retval;
        }
    }
}
