/*
 * Confirms which classes fill each role of the EGM after it handled award 1001 and a five-credit
 * game on device 1. The configured extension classes are checked for the EGM itself, its log
 * manager, factories, event processor, model monitor and command handlers, plus the ATI
 * progressive device.
 */
package com.fenvetec.gsa.g2s.egm.datamodel.engine.egm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvetec.gsa.g2s.commands.G2sDeviceStatusFactory;
import com.fenvetec.gsa.g2s.commands.G2sLogEntryFactory;
import com.fenvetec.gsa.g2s.devices.AtiProgressiveDevice;
import com.fenvetec.gsa.g2s.devices.G2sDeviceFactoryImpl;
import com.fenvetec.gsa.g2s.egm.datamodel.engine.egm.handlers.gameplay.AtiGamePlayCommandHandler;
import com.fenvetec.gsa.g2s.egm.datamodel.engine.egm.handlers.progressive.AtiProgressiveCommandHandler;
import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgmImpl;
import com.radblue.gsa.g2s.devices.ProgressiveDevice;

import example.ExampleFixture;

import org.junit.jupiter.api.Test;

class HostCreatesExtensionClassesTest {

    @Test
    void theConfiguredExtensionClassesAreCreatedAndUsedForTheirRoles() throws Exception {
        ExampleFixture fixture = ExampleFixture.start().run("award-1001.xml", "play 1 1000 5 5000");
        SmartEgmImpl egm = fixture.egm();

        // Fully qualified because the imported SmartEgmImpl shares its simple name; the fixture's
        // EGM must be this subclass.
        assertInstanceOf(com.fenvetec.gsa.g2s.egm.datamodel.engine.egm.SmartEgmImpl.class, egm);
        assertInstanceOf(LogManager.class, egm.getLogManager());
        assertInstanceOf(G2sDeviceFactoryImpl.class, egm.getDeviceFactory());
        assertInstanceOf(G2sDeviceStatusFactory.class, egm.getDeviceStatusFactory());
        assertInstanceOf(G2sLogEntryFactory.class, egm.getLogEntryFactory());
        assertInstanceOf(EventProcessorFast.class, egm.getEventProcessor());
        assertInstanceOf(SmartEGMModelMonitor.class, egm.getModelMonitor());
        assertInstanceOf(MasterCommandHandler.class, egm.getMasterCommandHandler());
        assertInstanceOf(AtiGamePlayCommandHandler.class, egm.getMasterCommandHandler().getGamePlayCommandHandler());
        assertInstanceOf(AtiProgressiveCommandHandler.class, egm.getMasterCommandHandler().getProgressiveCommandHandler());

        assertInstanceOf(AtiProgressiveDevice.class, egm.getDeviceManager().getAllDevices(ProgressiveDevice.class).get(0));
        // The award produced exactly one progressive log entry.
        assertEquals(1, egm.getLogManager().getProgressiveLog().getLog().size());
        // The event processor reported these events, in this order, during the award and the game.
        assertEquals(java.util.List.of("G2S_PGE102", "G2S_PGE103", "G2S_PGE104", "G2S_PGE105"), egm.getEventProcessor().getReportedEvents());
        // The model monitor showed level 1 as a Mystery level that is not standard.
        assertTrue(fixture.shown().contains("progressive: progId 7 level 1 value $0.00 type Mystery standard false"));
    }
}
