// Stand-in for the host framework: a command of the progressive class.
package com.radblue.gsa.g2s.commands.progressive;

import com.radblue.gsa.g2s.commands.AbstractG2SCommand;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sCommandDestination;
import com.radblue.gsa.g2s.core.types.G2sCommandDevice;
import com.radblue.gsa.g2s.core.types.G2sCommandSource;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceProfile;

import org.w3c.dom.Element;

import uber.prime.types.XmlContent;

/**
 * The boolean that some constructors take is passed as false by every caller; nothing here reads it.
 */
public abstract class ProgressiveCommand extends AbstractG2SCommand {
    public static final String CLASS_NAME = "progressive";

    protected ProgressiveCommand(final G2sCommandDevice device, final String commandName) {
        super(CLASS_NAME, device, commandName);
    }

    protected ProgressiveCommand(final G2sCommandDevice device, final String commandName, final boolean flag) {
        this(device, commandName);
    }

    protected ProgressiveCommand(final G2sCommandDevice device, final String commandName, final boolean flag, final CommandParams params) {
        this(device, commandName);
    }

    protected ProgressiveCommand(final G2SSchemaVersion schemaVersion, final G2sCommandSource source,
        final G2sCommandDestination destination, final G2sCommandDevice device, final String commandName) {
        super(schemaVersion, source, destination, CLASS_NAME, device, commandName);
    }

    protected ProgressiveCommand(final G2SSchemaVersion schemaVersion, final G2sCommandSource source,
        final G2sCommandDestination destination, final G2sCommandDevice device, final String commandName, final boolean flag) {
        this(schemaVersion, source, destination, device, commandName);
    }

    protected ProgressiveCommand(final G2SSchemaVersion schemaVersion, final String commandName, final Element classNode,
        final Element command, final XmlContent xml) {
        super(schemaVersion, CLASS_NAME, commandName, classNode, command, xml);
    }

    protected ProgressiveCommand(final G2SSchemaVersion schemaVersion, final String className, final String commandName,
        final Element classNode, final Element command, final XmlContent xml, final boolean flag) {
        super(schemaVersion, className, commandName, classNode, command, xml);
    }

    /** Writes the device profile attributes every profile carries. */
    protected void attachAttributes(final Element element, final ProgressiveDeviceProfile profile) {
        addAttribute("base", element, "configurationId", profile.getConfigurationId());
        addAttribute("base", element, "restartStatus", profile.isRestartStatus());
        addAttribute("base", element, "useDefaultConfig", profile.isUseDefaultConfig());
        addAttribute("base", element, "requiredForPlay", profile.isRequiredForPlay());
    }
}
