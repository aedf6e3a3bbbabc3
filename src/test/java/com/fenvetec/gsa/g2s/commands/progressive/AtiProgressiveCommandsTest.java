/*
 * Checks ATI progressive command classes against their XML form. An award built from
 * presentation-named parameters round-trips with its ATI award id, and an award ack is read only
 * from the atiP1 namespace. Host info requires levels, returns them sorted by level id, and keeps
 * level types that are not predefined until AtiProgType.reset clears them.
 */
package com.fenvetec.gsa.g2s.commands.progressive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvetec.gsa.g2s.core.types.SchemaLoader;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgType;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveLevelInfo;
import com.radblue.gsa.g2s.commands.AbstractG2SCommand;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sCommandDevice;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLevelInfo;

import example.ExampleFixture;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AtiProgressiveCommandsTest {
    /**
     * G2sCommandDevice is given as a lambda returning device 1, which is enough for commands built
     * here without a configured device.
     */
    private static final G2sCommandDevice DEVICE = () -> DeviceId.ONE;

    @Test
    void anAwardBuiltFromPresentationNamedParametersIsWrittenWithItsAtiAwardId() throws Exception {
        G2SSchemaVersion schema = G2SSchemaVersion.getInstance(SchemaLoader.SCHEMA_VERSION);
        // Keys are presentation names with spaces. No progressive value amount is given, so it
        // defaults to zero.
        ProgressiveSetProgressiveAward award = new ProgressiveSetProgressiveAward(DEVICE, new AbstractG2SCommand.CommandParams(Map.of(
            "Prog ID", "7", "Level ID", "1", "Progressive Award ID", "42", "Prog Value Seq", "3", "Prog Value Text", "text")));
        assertEquals(0L, award.getProgValueAmt().getValue());

        G2sMessage message = new G2sMessage(award.toXml(schema, "EGM", 1, 1L));
        // The award id is written as an attribute in the schema's atiP1 namespace, not as an
        // unqualified attribute.
        assertEquals("42", message.getCommandNode().getAttributeNS(schema.getNamespace("atiP1").getNamespaceURI(), "progressiveAwardId"));
        // Reading the serialized message back gives the same award, shown as progId/levelId with
        // the award id, plus its sequence and text.
        ProgressiveSetProgressiveAward read = new ProgressiveSetProgressiveAward(message);
        assertEquals("7/1 award ID = 42", read.getAward().toString());
        assertEquals(3L, read.getProgValueSeq());
        assertEquals("text", read.getProgValueText());
    }

    @Test
    void anAckIsReadOnlyFromTheAtiNamespace() throws Exception {
        // The ack is the first one the host received after the EGM handled award 1001.
        G2sMessage ack = ExampleFixture.start().run("award-1001.xml").received("progressive.progressiveAwardAck").get(0);

        ProgressiveProgressiveAwardAck read = new ProgressiveProgressiveAwardAck(ack);
        assertEquals(1001L, read.getAck().getProgressiveAwardId());
        assertEquals(1L, read.getTransactionId());
        // Renaming the element's prefix to g2s puts the same command in another namespace, which
        // the constructor rejects.
        G2sMessage outside = new G2sMessage(ack.toString().replace("atiP1:progressiveAwardAck", "g2s:progressiveAwardAck"));
        assertThrows(IllegalArgumentException.class, () -> new ProgressiveProgressiveAwardAck(outside));
    }

    @Test
    void hostInfoNeedsLevelsAndGivesThemSortedWithUnknownTypesKept() throws Exception {
        // A host info with an empty level list cannot be built.
        assertThrows(IllegalArgumentException.class, () -> new ProgressiveProgressiveHostInfo(DEVICE, List.of()));

        ProgressiveProgressiveHostInfo read = new ProgressiveProgressiveHostInfo(
            new G2sMessage(Files.readString(Path.of("example/input/host-info.xml"))));
        List<? extends ProgressiveLevelInfo> levels = List.copyOf(read.getHostInfo());
        assertEquals(List.of(1, 2), levels.stream().map(ProgressiveLevelInfo::getLevelId).toList());
        // The file's first level has type ATI_bonusPool, which is no predefined constant. Reading
        // it registers a new AtiProgType that values() now includes.
        AtiProgType bonusPool = ((AtiProgressiveLevelInfo) levels.get(0)).getLevelType();
        assertEquals("ATI_bonusPool", bonusPool.getFacet());
        assertTrue(AtiProgType.values().contains(bonusPool));
        assertEquals(AtiProgType.STANDARD, ((AtiProgressiveLevelInfo) levels.get(1)).getLevelType());
        assertEquals(50000L, levels.get(0).getRangeHigh().getOdds());

        ProgressiveProgressiveHostInfo built = new ProgressiveProgressiveHostInfo(DEVICE,
            levels.stream().map(AtiProgressiveLevelInfo.class::cast).toList());
        G2SSchemaVersion schema = G2SSchemaVersion.getInstance(SchemaLoader.SCHEMA_VERSION);
        // Building from the read levels and reading the XML back yields equal levels in the same
        // order.
        assertEquals(levels, List.copyOf(new ProgressiveProgressiveHostInfo(new G2sMessage(built.toXml(schema, "EGM", 1, 1L))).getHostInfo()));
        // reset drops registered types, so the static registry no longer includes bonusPool
        // afterwards.
        AtiProgType.reset();
        assertFalse(AtiProgType.values().contains(bonusPool));
    }
}
