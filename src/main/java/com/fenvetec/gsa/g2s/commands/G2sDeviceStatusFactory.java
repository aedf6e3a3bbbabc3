/*
 * Declares a final subclass of the base device status factory with a no-argument constructor
 * marked for reflective instantiation.
 */
package com.fenvetec.gsa.g2s.commands;

import uber.prime.utils.ClassUtil;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class G2sDeviceStatusFactory extends com.radblue.gsa.g2s.commands.G2sDeviceStatusFactory {
    @ClassUtil.NewInstanceConstructor
    public G2sDeviceStatusFactory() {
	}
}
