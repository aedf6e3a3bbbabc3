/*
 * Exercises the ATI game play handler through games played on the example EGM. An award queued by
 * the host is claimed by the next game on a linked device, sent as a hit, and added to the final
 * win after the host's commit. Games without such an award, or with a win level index, take the
 * framework's path. The tests also cover the game's own checks, a host that never answers,
 * clearing a bound award on game end, and pending hit data.
 */
package com.fenvetec.gsa.g2s.egm.datamodel.engine.egm.handlers.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveLogEntry;
import com.radblue.g2s.egm.datamodel.engine.egm.GameApi;
import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgm;
import com.radblue.gsa.g2s.core.enums.DeviceClass;
import com.radblue.gsa.g2s.core.enums.ProgressiveStates;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2sDenomId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.devices.GamePlayDevice;

import example.ExampleFixture;

import java.util.List;

import org.junit.jupiter.api.Test;

import uber.prime.utils.W3CUtils;

class AtiGamePlayCommandHandlerTest {

    /**
     * Plays a 5-credit game at denom 1000 with the given primary win and no win level, returning
     * the framework's result.
     */
    private static SmartEgm.PullHandleSimpleResult play(final ExampleFixture fixture, final int gamePlayId, final long win) {
        return fixture.egm().playSimpleGame(DeviceId.getInstance(gamePlayId), G2sDenomId.getInstance(1000L), 5,
            G2sMeterValue.getInstance(win), false, 0);
    }

    @Test
    void aLinkedGameWinsTheHostSetAwardThroughTheHitWinCommitExchange() throws Exception {
        ExampleFixture fixture = ExampleFixture.start().run("award-1001.xml");

        SmartEgm.PullHandleSimpleResult result = play(fixture, 1, 5000L);

        assertTrue(result.isSuccess());
        // 2505000 is the 5000 primary win plus the 2500000 progressive win recorded in the log
        // entry.
        assertEquals(2505000L, result.getFinalWin().getValue());
        // The recall log stores the combined win as the game's initial win.
        assertEquals(result.getFinalWin(), fixture.egm().getLogManager().getGamePlayRecallLog().getLatest().getInitialWin());
        assertEquals(List.of("G2S_PGE102", "G2S_PGE103", "G2S_PGE104", "G2S_PGE105"), fixture.egm().getEventProcessor().getReportedEvents());
        assertEquals(1, fixture.received("progressive.progressiveCommit").size());
        AtiProgressiveLogEntry entry = (AtiProgressiveLogEntry) fixture.egm().getLogManager().getProgressiveLog().getLatest();
        assertEquals(ProgressiveStates.PROG_ACKNOWLEDGED, entry.getProgressiveState());
        assertEquals(DeviceId.ONE, entry.getGamePlayDeviceId());
        assertEquals(2500000L, entry.getProgWinAmount().getValue());
        // The hit sent to the host carries the log entry's transaction id.
        assertEquals(entry.getTransactionId(),
            W3CUtils.getAttribute(fixture.received("progressive.progressiveHit").get(0).getCommandNode(), "transactionId", 0L));
    }

    @Test
    void gamesWithoutAnAwardForTheirDeviceWinNoAtiProgressive() throws Exception {
        ExampleFixture fixture = ExampleFixture.start();
        // Before any award arrives, the game wins only its primary win.
        assertEquals(5000L, play(fixture, 1, 5000L).getFinalWin().getValue());
        fixture.run("award-1001.xml");
        assertEquals(5000L, play(fixture, 2, 5000L).getFinalWin().getValue(), "device 2 is not linked to the device");

        // The sixth word passes a win level index of 2, so this game triggers a traditional
        // progressive hit at level 2.
        fixture.run("play 1 1000 5 5000 2");
        assertEquals(1, fixture.received("progressive.progressiveHit").size(), "the traditional hit goes the framework's way");
        assertEquals(2, fixture.egm().getLogManager().getProgressiveLog().getLatest().getLevelId());
        // That path sends a hit but no commit.
        assertTrue(fixture.received("progressive.progressiveCommit").isEmpty());
    }

    @Test
    void theGameChecksItsDeviceAndPrimaryWin() {
        ExampleFixture fixture = ExampleFixture.start();

        // Device 3 fails the game check with the framework's message, and a negative win is
        // refused.
        assertEquals("The Game Play Device with ID of 3 is not a Regular game.", play(fixture, 3, 5000L).getErrorMessage());
        assertEquals("You cannot win less than zero credits.  Please try again.", play(fixture, 1, -1000L).getErrorMessage());
        SmartEgm.PullHandleSimpleResult result = play(fixture, 1, 2500L);
        // A win of 2500 at denom 1000 is not a whole number of credits, yet the game proceeds with
        // 2500 and only logs a message.
        assertEquals(2500L, result.getFinalWin().getValue());
        assertTrue(fixture.egm().getLogger().getEntries().stream()
            .anyMatch(entry -> entry.contains("Primary Win [2500] should be a multiple of Denom To Wager [1000]")));
    }

    @Test
    void aHostThatNeverAnswersMakesTheHitFailAfterThirtySeconds() throws Exception {
        ExampleFixture fixture = ExampleFixture.start().run("award-1001.xml");
        // The host now ignores messages, so the hit waits out its timeout.
        fixture.host().setAnswering(false);

        long started = System.nanoTime();
        SmartEgm.PullHandleSimpleResult result = play(fixture, 1, 5000L);

        // The test takes at least 29 seconds; the one-second margin under thirty allows for timing
        // differences.
        assertTrue(System.nanoTime() - started >= 29_000_000_000L);
        assertFalse(result.isSuccess());
        // After the timeout the game keeps only its primary win and sends no commit.
        assertEquals(5000L, result.getFinalWin().getValue());
        assertTrue(fixture.received("progressive.progressiveCommit").isEmpty());
    }

    @Test
    void gameEndOnTheBusWhileStartedAndTheEndOfAGameClearTheBoundAward() throws Exception {
        // Awards 1001 and 1002 are both queued; "pending 1" claims 1001 and binds it to device 1.
        ExampleFixture fixture = ExampleFixture.start().run("award-1001.xml", "award-1002.params", "pending 1");
        AtiGamePlayCommandHandler handler = (AtiGamePlayCommandHandler) fixture.egm().getMasterCommandHandler().getGamePlayCommandHandler();
        GamePlayDevice device = fixture.egm().getDeviceManager().getDevice(GamePlayDevice.class, DeviceId.ONE);

        // While the EGM is stopped, GAME_END on the bus has no listener, so the bound award stays.
        fixture.egm().stop();
        fixture.run("gameEnd 1");
        assertEquals("7/1 award ID = 1001", handler.getProgressiveHit(device).toString(), "no listener while stopped");
        fixture.egm().start();
        fixture.run("gameEnd 1");
        // After start, the same event clears the bound award.
        assertNull(handler.getProgressiveHit(device));

        // The next game claims award 1002; its win exceeds the 5000 primary win by 1200000.
        assertEquals(1205000L, play(fixture, 1, 5000L).getFinalWin().getValue(), "the next game claims the second award");
        assertEquals(5000L, play(fixture, 1, 5000L).getFinalWin().getValue(), "the game's end cleared the second award");
    }

    @Test
    void pendingHitDataClaimsAQueuedAwardOrGivesTheFrameworkAnswer() throws Exception {
        ExampleFixture fixture = ExampleFixture.start().run("award-1001.xml");
        GameApi api = fixture.egm().getMasterCommandHandler().getGamePlayCommandHandler();

        // Device 2 has no queued award, so the handler gives the framework's answer, which is null
        // here.
        assertNull(api.getPendingHitData(DeviceId.getInstance(2)));
        // Device 1 claims the queued award as progressive hit data for level 1, carrying the ATI
        // log entry.
        GameApi.ProgressiveHitData hit = api.getPendingHitData(DeviceId.ONE);
        assertEquals(DeviceClass.PROGRESSIVE, hit.getDeviceClass());
        assertEquals(1, hit.getLevelId());
        assertEquals(1001L, ((AtiProgressiveLogEntry) hit.getLogEntry()).getProgressiveAwardId());
    }
}
