/*
 * Runs an EGM from a configuration file against a RemoteG2sHost and drives it with text steps. The
 * constructor builds the config and gives it the model repository. It then creates the host,
 * instantiates the EGM class named under "smartEgm", connects the host to it, prints every
 * progressive device and only then starts the EGM. run sends a step to a game command, a restart,
 * or runFile. runFile sends a message or parameter file through the host, or feeds each line of a
 * .steps file back into run. Every step ends by waiting for the host to go idle.
 */
package example;

import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgmImpl;
import com.radblue.gsa.g2s.common.gui.modelviewer.ModelRepository;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2sDenomId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.datamodel.SmartEgmConfig;
import com.radblue.gsa.g2s.devices.DeviceEventDefinition;
import com.radblue.gsa.g2s.devices.OptionGroup;
import com.radblue.gsa.g2s.devices.ProgressiveDevice;
import com.radblue.gsa.g2s.devices.GamePlayDevice;
import com.radblue.gsa.g2s.events.GamePlayDeviceMBEvent;
import com.radblue.gsa.messagebus.MessageBusFactoryImpl;

import g2shost.RemoteG2sHost;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import uber.prime.utils.ClassUtil;

/**
 * The host program's part: builds the configured EGM by class name, connects the remote host stand-in and runs
 * the steps. Usage: HostExample EGM_CONFIG STEP...; a STEP is a message file (.xml) or a command parameter file
 * (.params) the host sends, "play GAMEPLAYID DENOM CREDITS WIN [WINLEVELINDEX]", "gameEnd GAMEPLAYID",
 * "pending GAMEPLAYID", "restart", or a .steps file with one step a line.
 */
public final class HostExample {
    private final SmartEgmImpl egm;
    private final RemoteG2sHost host;

    public HostExample(final File configFile) {
        // Without a repository, model updates are printed to standard output as "model NODE:
        // TEXT".
        this(configFile, (node, text) -> System.out.println("model " + node + ": " + text));
    }

    /** The model monitor shows the EGM's model in the repository. */
    public HostExample(final File configFile, final ModelRepository repository) {
        SmartEgmConfig config = new SmartEgmConfig(configFile);
        config.setModelRepository(repository);
        host = new RemoteG2sHost(config);
        // The concrete EGM class comes from the configuration's "smartEgm" entry and is built with
        // that same config.
        egm = ClassUtil.newInstance(config.getClassName("smartEgm"), config);
        // The host is connected and the devices are listed before egm.start(); the restart step
        // later reuses this same EGM and host and only calls stop and start.
        host.connect(egm);
        showDevices();
        egm.start();
    }

    public static void main(final String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: HostExample EGM_CONFIG STEP...");
            System.exit(2);
        }
        HostExample example;
        try {
            // Configuration errors surface here as IllegalArgumentException, for example a
            // progressive device with no game level profile. They end the program with status 1,
            // while a missing configuration argument gives status 2.
            example = new HostExample(new File(args[0]));
        } catch (IllegalArgumentException e) {
            System.err.println("The EGM cannot be built: " + e.getMessage());
            System.exit(1);
            // As far as the compiler knows, System.exit does not end the method, so this return
            // keeps example definitely assigned for the loop below.
            return;
        }
        // Steps run in command-line order, and each one finishes with the host idle before the
        // next starts.
        for (String step : Arrays.copyOfRange(args, 1, args.length)) {
            example.run(step);
        }
    }

    public SmartEgmImpl getEgm() {
        return egm;
    }

    public RemoteG2sHost getHost() {
        return host;
    }

    public void run(final String step) throws Exception {
        System.out.println("== " + step);
        // Splitting the trimmed step on whitespace gives the command word and its arguments. A
        // blank step yields one empty word and falls to the default branch as a path.
        String[] words = step.trim().split("\\s+");
        switch (words[0]) {
            // A sixth word both turns on the boolean argument and supplies the int after it. "play
            // 1 1000 5 5000 2" passes device 1, denom 1000, 5 credits, a 5000 win, true and 2,
            // while a five-word step passes false and 0. Missing or non-numeric words throw.
            case "play" -> System.out.println("game on " + words[1] + ": " + egm.playSimpleGame(DeviceId.getInstance(Integer.parseInt(words[1])),
                G2sDenomId.getInstance(Long.parseLong(words[2])), Integer.parseInt(words[3]), G2sMeterValue.getInstance(Long.parseLong(words[4])),
                words.length > 5, words.length > 5 ? Integer.parseInt(words[5]) : 0));
            // Posts GAME_END for the game play device on the message bus for this EGM's id, so
            // listeners registered on that bus react to it.
            case "gameEnd" -> MessageBusFactoryImpl.getInstance().getInstance(egm.getEgmId()).post(new GamePlayDeviceMBEvent(
                GamePlayDeviceMBEvent.GAME_END, egm.getDeviceManager().getDevice(GamePlayDevice.class, DeviceId.getInstance(Integer.parseInt(words[1])))));
            case "pending" -> System.out.println("pending hit data of " + words[1] + ": "
                + egm.getMasterCommandHandler().getGamePlayCommandHandler().getPendingHitData(DeviceId.getInstance(Integer.parseInt(words[1]))));
            // The same EGM object and host connection are reused across the restart.
            case "restart" -> {
                egm.stop();
                egm.start();
            }
            // Any other first word is taken as a whole-step file path, so command words must be
            // matched above this branch.
            default -> runFile(Path.of(step));
        }
        // Because run recurses for .steps lines, the host is awaited after every line and once
        // more after the whole file.
        host.awaitIdle();
    }

    private void runFile(final Path file) throws Exception {
        // Lines are trimmed only for the blank check, so '#' marks a comment only in the first
        // column; a .steps file may also name another .steps file.
        if (file.toString().endsWith(".steps")) {
            for (String line : Files.readAllLines(file)) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    run(line);
                }
            }
        } else if (file.toString().endsWith(".params")) {
            // LinkedHashMap keeps the file's key order; a repeated key keeps its first position
            // but takes the last value.
            Map<String, String> params = new LinkedHashMap<>();
            for (String line : Files.readAllLines(file)) {
                if (line.contains("=")) {
                    // Splitting at the first '=' lets values contain '='. For example, "Prog ID =
                    // 7" becomes key "Prog ID" and value "7". Lines without '=' are ignored.
                    params.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
                }
            }
            host.send(params);
        } else {
            // Any other file is sent as the whole trimmed text of one message.
            host.send(Files.readString(file).trim());
        }
    }

    /** Each progressive device's profile, events with meters, levels and option table rows. */
    private void showDevices() {
        // For each progressive device, prints its progId and meters, each event with the names of
        // the meters it references, every game level profile, and each data table row as option
        // values keyed by parameter id.
        for (ProgressiveDevice device : egm.getDeviceManager().getAllDevices(ProgressiveDevice.class)) {
            System.out.println("device " + device + ": progId " + device.getProfile().getProgId() + ", meters " + device.getMeters());
            for (DeviceEventDefinition event : device.getEvents()) {
                List<String> meters = event.getMeterReferences().stream().map(DeviceEventDefinition.MeterReference::meterName).toList();
                System.out.println("  event " + event.getEventCode() + (meters.isEmpty() ? "" : " with meters " + meters));
            }
            device.getGameLevelProfiles().forEach(level -> System.out.println("  level " + level));
            ProgressiveDevice.ProgressiveDataTable table = device.getDataTable();
            // The option id comes from the annotation on the table's runtime class and labels
            // every row printed below.
            String optionId = table.getClass().getAnnotation(OptionGroup.ParameterBlockAnnotation.class).optionId();
            table.getTable().forEach(row -> System.out.println("  " + optionId + " row " + optionValues(row)));
        }
    }

    /**
     * getMethods includes public inherited methods. Only those carrying an integer or string
     * parameter-block annotation are read, each invoked with no arguments. The TreeMap orders the
     * result by paramId, so the output does not depend on reflection order. If two methods share a
     * paramId, the later one read wins. A method with both annotations uses the integer
     * annotation's id.
     */
    private static Map<String, Object> optionValues(final Object row) {
        Map<String, Object> values = new TreeMap<>();
        for (Method method : row.getClass().getMethods()) {
            OptionGroup.ParameterBlockIntegerFieldAnnotation integer = method.getAnnotation(OptionGroup.ParameterBlockIntegerFieldAnnotation.class);
            OptionGroup.ParameterBlockStringFieldAnnotation string = method.getAnnotation(OptionGroup.ParameterBlockStringFieldAnnotation.class);
            if (integer != null || string != null) {
                try {
                    values.put(integer != null ? integer.paramId() : string.paramId(), method.invoke(row));
                } catch (ReflectiveOperationException e) {
                    // Reflection failures become unchecked, so neither showDevices nor the
                    // constructor needs a throws clause for them.
                    throw new IllegalStateException(e);
                }
            }
        }
        return values;
    }
}
