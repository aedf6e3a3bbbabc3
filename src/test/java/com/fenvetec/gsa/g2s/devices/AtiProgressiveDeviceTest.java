/*
 * Tests the ATI progressive device both as built from the sample configuration and as rebuilt in
 * the host's model. The device carries its progId, fifteen meters all referenced by event
 * G2S_PGE101, and game level profiles formed by grouping data table rows by level id, each with
 * its level type. Validation rejects a device with no rows, and a new level without a type. The
 * host-side model keeps current progressive values across profile rebuilds and follows reported
 * status.
 */
package com.fenvetec.gsa.g2s.devices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgType;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.devices.DeviceEventDefinition;
import com.radblue.gsa.g2s.devices.DeviceStatus;
import com.radblue.gsa.g2s.devices.ProgressiveDevice;
import com.radblue.gsa.g2s.events.DeviceProfileChangedMBEvent;
import com.radblue.gsa.g2s.events.DeviceStatusChangedMBEvent;
import com.radblue.gsa.messagebus.MessageBus;
import com.radblue.gsa.messagebus.MessageBusFactoryImpl;

import example.ExampleFixture;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class AtiProgressiveDeviceTest {

    private static AtiProgressiveDevice device(final ExampleFixture fixture) {
        // Takes the first progressive device the EGM's device manager holds; the cast fails if the
        // configured device class is not AtiProgressiveDevice.
        return (AtiProgressiveDevice) fixture.egm().getDeviceManager().getAllDevices(ProgressiveDevice.class).get(0);
    }

    @Test
    void theDeviceIsBuiltFromItsConfigurationAndStartsWithItsWinLevels() {
        AtiProgressiveDevice device = device(ExampleFixture.start());

        assertEquals(7, device.getProfile().getProgId());
        assertEquals(15, device.getMeters().size());
        assertTrue(device.getMeters().contains(AtiProgressiveDevice.METER_NAME_ATI_BULK_CONTRIBUTION_12));
        List<String> pge101 = device.getEvent("G2S_PGE101").getMeterReferences().stream()
            .map(DeviceEventDefinition.MeterReference::meterName).toList();
        // PGE101 references every device meter, in the same order as getMeters.
        assertEquals(device.getMeters(), pge101);

        List<AtiProgressiveDevice.AtiProgressiveDeviceGameLevelProfileImpl> levels = List.copyOf(device.getGameLevelProfiles());
        assertEquals(2, levels.size());
        assertEquals(AtiProgType.MYSTERY, levels.get(0).getLevelType());
        assertEquals(AtiProgType.STANDARD, levels.get(1).getLevelType());
        assertEquals(2, levels.get(1).getGameLevelConfigs().size(), "rows of one level id join one level");
        assertEquals("7 7 7", levels.get(0).getWinLevelCombo());
        assertEquals(8000L, levels.get(1).getWinLevelOdds());

        // The raw table keeps one entry per option row, so level 2's two rows both appear as
        // ATI_standard.
        List<String> levelTypes = device.getDataTable().getTable().stream()
            .map(row -> ((AtiProgressiveDevice.AtiProgressiveDataTable.AtiProgData) row).getLevelType()).toList();
        assertEquals(List.of("ATI_mystery", "ATI_standard", "ATI_standard"), levelTypes);
    }

    @Test
    void aDeviceWithNoRowsOrANewLevelWithNoTypeFailsValidation() throws Exception {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
            () -> new ExampleFixture(ExampleFixture.config("(?s)<option .*</option>", "")));
        assertEquals("At least one Game Level Profile in Progressive Device progressive/1 has to be defined.", error.getMessage());

        // Dropping the type from every row with one credit leaves a level whose defining row has
        // no type, which fails validation.
        assertThrows(IllegalArgumentException.class,
            () -> new ExampleFixture(ExampleFixture.config("G2S_numberOfCredits=\"1\" ATI_levelType=\"ATI_mystery\"", "G2S_numberOfCredits=\"1\"")));
        // A row with no type joins a level whose type an earlier row gave.
        new ExampleFixture(ExampleFixture.config("G2S_denomId=\"5000\" G2S_numberOfCredits=\"1\" ATI_levelType=\"ATI_standard\"",
            "G2S_denomId=\"5000\" G2S_numberOfCredits=\"1\""));
    }

    @Test
    void theHostModelIsRebuiltFromProfilesKeepingCurrentValuesAndFollowsTheStatus() throws Exception {
        ExampleFixture fixture = ExampleFixture.start();
        AtiProgressiveDevice model = (AtiProgressiveDevice) fixture.host().getModelDevice(DeviceId.ONE);
        assertEquals(2, model.getMeters().size(), "a model from a descriptor has no ATI meters");
        MessageBus bus = MessageBusFactoryImpl.getInstance();
        // The ticket is taken before the step that causes the event, so the event cannot slip by
        // unseen; it waits up to 5000 ms.
        MessageBus.EventTicket profileChanged = bus.waitForEvent(DeviceProfileChangedMBEvent.class, 5000L);

        fixture.run("get-profile.xml");
        assertTrue(profileChanged.getResult(5L, TimeUnit.SECONDS) != null);
        assertEquals(2, model.getGameLevelProfiles().size());
        // A value set on the model's first level must survive the next get-profile, which rebuilds
        // levels from the profile but keeps current values.
        model.getGameLevelProfiles().iterator().next().setProgressiveValue(G2sMeterValue.getInstance(777L), 3L, "kept");
        fixture.run("get-profile.xml");
        assertEquals(777L, model.getGameLevelProfiles().iterator().next().getProgressiveValueAmount().getValue());
        // The level type read from the profile is also kept through the rebuild.
        assertEquals(AtiProgType.MYSTERY, model.getGameLevelProfiles().iterator().next().getLevelType());

        MessageBus.EventTicket statusChanged = bus.waitForEvent(DeviceStatusChangedMBEvent.class, 5000L);
        // The model's status is overwritten locally; the status answer from the EGM then replaces
        // it, leaving the device enabled.
        model.getStatus().update(new DeviceStatus(false, true));
        fixture.run("get-status.xml");
        assertTrue(statusChanged.getResult(5L, TimeUnit.SECONDS) != null);
        assertTrue(model.isEnabled());
        // The host also recorded the EGM's progressiveStatus reply.
        assertFalse(fixture.received("progressive.progressiveStatus").isEmpty());
    }
}
