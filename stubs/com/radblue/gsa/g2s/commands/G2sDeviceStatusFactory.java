// Stand-in for the host framework: the device status factory the EGM creates from its configuration.
package com.radblue.gsa.g2s.commands;

public class G2sDeviceStatusFactory {
}
