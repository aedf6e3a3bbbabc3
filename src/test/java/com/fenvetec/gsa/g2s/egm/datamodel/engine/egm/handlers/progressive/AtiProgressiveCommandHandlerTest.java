/*
 * Drives the ATI progressive command handler with host messages and checks the replies, the log
 * and the queue. The profile lists ATI level types. Awards are logged with a sequence,
 * acknowledged in the ATI namespace, and queued once even when resent. Awards that don't fit the
 * device are refused with specific codes. The change event labels each level, and after a restart
 * hits are resent only for entries other than an ATI one.
 */
package com.fenvetec.gsa.g2s.egm.datamodel.engine.egm.handlers.progressive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveLogEntry;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLogEntry;

import example.ExampleFixture;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import uber.prime.utils.W3CUtils;

class AtiProgressiveCommandHandlerTest {

    @Test
    void theProfileCarriesTheAtiLevelsAndAnUnknownDeviceGetsTheFrameworkError() throws Exception {
        ExampleFixture fixture = ExampleFixture.start().run("get-profile.xml", "get-profile-unknown-device.xml");

        List<G2sMessage> profiles = fixture.received("progressive.progressiveProfile");
        assertEquals(1, profiles.size());
        List<Element> levels = W3CUtils.toElementIterator(profiles.get(0).getCommandNode(), "levelProfile");
        // Each levelProfile carries its type as an attribute in the urn:ati:g2s:atiP1 namespace,
        // ordered by level.
        assertEquals(List.of("ATI_mystery", "ATI_standard"), levels.stream().map(level -> level.getAttributeNS("urn:ati:g2s:atiP1", "levelType")).toList());
        // Level 2's two configuration rows appear as two gameLevelConfig elements.
        assertEquals(2, W3CUtils.toElementIterator(levels.get(1), "gameLevelConfig").size());
        // The unknown-device request yields only the framework error G2S_APX003 and no second
        // profile.
        assertEquals(List.of("G2S_APX003"), fixture.errorCodes());
    }

    @Test
    void awardsAreLoggedAcknowledgedAndQueuedOnceEach() throws Exception {
        // award-1001.xml is sent twice; the second send is a resend of the same award.
        ExampleFixture fixture = ExampleFixture.start().run("award-1001.xml", "award-1002.params", "award-1001.xml");

        List<ProgressiveLogEntry> log = fixture.egm().getLogManager().getProgressiveLog().getLog();
        assertEquals(2, log.size());
        // Only two entries exist, numbered 1 and 2, so the resend was not logged again.
        assertEquals(List.of(1L, 2L), log.stream().map(ProgressiveLogEntry::getLogSequence).toList());
        assertNotEquals(log.get(0).getTransactionId(), log.get(1).getTransactionId());
        assertEquals(1001L, ((AtiProgressiveLogEntry) log.get(0)).getProgressiveAwardId());

        List<G2sMessage> acks = fixture.received("progressive.progressiveAwardAck");
        assertEquals("urn:ati:g2s:atiP1", acks.get(0).getCommandNode().getNamespaceURI());
        List<Long> ackedTransactions = acks.stream().map(ack -> W3CUtils.getAttribute(ack.getCommandNode(), "transactionId", 0L)).toList();
        // There are three acks; the resend is acknowledged with the first entry's transaction id.
        assertEquals(List.of(log.get(0).getTransactionId(), log.get(1).getTransactionId(), log.get(0).getTransactionId()), ackedTransactions);

        // Three games on device 1 can claim at most the two queued awards.
        fixture.run("play 1 1000 5 5000", "play 1 1000 5 5000", "play 1 1000 5 5000");
        assertEquals(2, fixture.received("progressive.progressiveCommit").size(), "the resent award is not queued again");
    }

    @Test
    void awardsAreRefusedForADisabledDeviceAWrongProgIdAnUnknownLevelAndANonMysteryLevel() throws Exception {
        // A configuration with the device disabled refuses the award with G2S_APX016.
        ExampleFixture disabled = new ExampleFixture(new File("example/input/egm-disabled.xml")).run("award-1002.params");
        ExampleFixture fixture = ExampleFixture.start()
            .run("award-wrong-prog.params", "award-unknown-level.params", "award-standard-level.params");

        assertEquals(List.of("G2S_APX016"), disabled.errorCodes());
        // Codes arrive in send order: wrong progId gives PGX001, unknown level gives PGX003, and
        // standard level gives PGX002.
        assertEquals(List.of("G2S_PGX001", "G2S_PGX003", "G2S_PGX002"), fixture.errorCodes());
        assertTrue(fixture.egm().getLogManager().getProgressiveLog().getLog().isEmpty());
        assertTrue(fixture.received("progressive.progressiveAwardAck").isEmpty());
    }

    @Test
    void theChangeEventGivesEachLevelItsStandardFlagAndLabel() throws Exception {
        ExampleFixture fixture = ExampleFixture.start();
        // Clearing drops lines shown during start-up, so only the change event's lines remain.
        fixture.shown().clear();
        fixture.run("award-1001.xml", "play 1 1000 5 5000");

        // One line per level: level 1 is Mystery and not standard, level 2 is Standard and
        // standard.
        assertEquals(List.of("progressive: progId 7 level 1 value $0.00 type Mystery standard false",
            "progressive: progId 7 level 2 value $0.00 type Standard standard true"), fixture.shown());
    }

    @Test
    void anAtiEntryStillInProgHitIsNotSentAgainButOtherEntriesAre() throws Exception {
        // A restart right after the award sends no hit, since no game has hit yet.
        ExampleFixture fixture = ExampleFixture.start().run("award-1001.xml", "restart");
        assertTrue(fixture.received("progressive.progressiveHit").isEmpty());

        fixture.run("play 1 1000 5 5000", "play 1 1000 5 5000 2", "restart");
        List<G2sMessage> hits = fixture.received("progressive.progressiveHit");
        // The hits are the ATI game's, the level 2 game's, and one resent on restart.
        assertEquals(3, hits.size());
        // The resent hit repeats the level 2 hit's transaction id, so the ATI entry was not sent
        // again.
        assertEquals(W3CUtils.getAttribute(hits.get(1).getCommandNode(), "transactionId", 0L),
            W3CUtils.getAttribute(hits.get(2).getCommandNode(), "transactionId", 0L));
    }
}
