// Stand-in for the remote G2S host (not a real host): prints each message, reads it into its command class,
// answers progressive hits and commits, and keeps a model of the EGM's progressive devices.
package g2shost;

import com.fenvetec.gsa.g2s.commands.progressive.ProgressiveProgressiveProfile;
import com.fenvetec.gsa.g2s.devices.AtiProgressiveDevice;
import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgmImpl;
import com.radblue.gsa.g2s.commands.AbstractG2SCommand;
import com.radblue.gsa.g2s.commands.G2sCommandFactory;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveCommit;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveCommitAck;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveHit;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveStatus;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveSetProgressiveWin;
import com.radblue.gsa.g2s.core.enums.DeviceClass;
import com.radblue.gsa.g2s.core.messages.G2SMessageValidationException;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2sCommandDevice;
import com.radblue.gsa.g2s.core.types.Host;
import com.radblue.gsa.g2s.datamodel.SmartEgmConfig;
import com.radblue.gsa.g2s.datamodel.bindings.G2sDeviceDescriptor;
import com.radblue.gsa.g2s.devices.AbstractDevice;
import com.radblue.gsa.g2s.devices.G2sDeviceFactoryImpl;
import com.radblue.gsa.g2s.events.DeviceMBEvent;
import com.radblue.gsa.g2s.events.DeviceProfileChangedMBEvent;
import com.radblue.gsa.g2s.events.DeviceStatusChangedMBEvent;
import com.radblue.gsa.messagebus.MessageBus;
import com.radblue.gsa.messagebus.MessageBusFactoryImpl;
import com.radblue.gsa.messagebus.events.AbstractMBEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.w3c.dom.Element;

import uber.prime.logger.ModernLogger;
import uber.prime.radblue.common.gui.annotations.AnnotationPresenter;
import uber.prime.utils.ClassUtil;

public final class RemoteG2sHost implements MessageBus.MessageBusListener {
    private final SmartEgmConfig config;
    private final Host host;
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
        runnable -> {
            Thread thread = new Thread(runnable, "remote-host");
            thread.setDaemon(true);
            return thread;
        });
    private final AtomicLong lastSessionId = new AtomicLong();
    private final List<G2sMessage> received = new CopyOnWriteArrayList<>();
    private final Map<DeviceId, AbstractDevice> models = new ConcurrentHashMap<>();
    private volatile boolean answering = true;
    private volatile SmartEgmImpl egm;

    /** The EGM built from the configuration sends its messages to this host. */
    public RemoteG2sHost(final SmartEgmConfig config) {
        this.config = config;
        this.host = new Host(config.getHostId());
        config.setHostTransport(this::receive);
        MessageBusFactoryImpl.getInstance().addListener(this, DeviceProfileChangedMBEvent.EVENT_NAME, DeviceStatusChangedMBEvent.EVENT_NAME);
    }

    /** Makes a model of each configured progressive device through the configured device factory. */
    public void connect(final SmartEgmImpl theEgm) {
        this.egm = theEgm;
        G2sDeviceFactoryImpl factory = ClassUtil.newInstance(config.getClassName("deviceFactory"), theEgm.getSchemaVersion(),
            config.getEgmUrl(), new ModernLogger("host"));
        for (Element deviceRoot : config.getDeviceElements()) {
            if (DeviceClass.PROGRESSIVE.getClassName().equals(deviceRoot.getLocalName())) {
                DeviceId deviceId = AbstractDevice.getDeviceId(deviceRoot);
                models.put(deviceId, factory.createDevice(host, new G2sDeviceDescriptor(DeviceClass.PROGRESSIVE, deviceId)));
            }
        }
    }

    /** When false, progressive hits and commits get no answer. */
    public void setAnswering(final boolean answering) {
        this.answering = answering;
    }

    public AbstractDevice getModelDevice(final DeviceId deviceId) {
        return models.get(deviceId);
    }

    /** The messages the EGM sent, oldest first. */
    public List<G2sMessage> getReceived() {
        return List.copyOf(received);
    }

    public void send(final String xml) {
        System.out.println("host -> EGM:\n" + xml);
        executor.execute(() -> egm.receive(xml));
    }

    public void send(final AbstractG2SCommand command) {
        try {
            send(command.toXml(egm.getSchemaVersion(), egm.getEgmId().toString(), host.getHostId(), lastSessionId.incrementAndGet()));
        } catch (G2SMessageValidationException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /** Sends the command that "command" names, built from the other parameters for the device "deviceId". */
    public void send(final Map<String, String> params) {
        Map<String, String> commandParams = new ConcurrentHashMap<>(params);
        Class<?> type = G2sCommandFactory.getCommandClass(commandParams.remove("command"));
        G2sCommandDevice device = deviceOf(DeviceId.getInstance(Integer.parseInt(commandParams.remove("deviceId"))));
        send((AbstractG2SCommand) ClassUtil.newInstance(type, device, new AbstractG2SCommand.CommandParams(commandParams)));
    }

    /** A message from the EGM. */
    public void receive(final String xml) {
        System.out.println("EGM -> host:\n" + xml);
        G2sMessage message = new G2sMessage(xml);
        received.add(message);
        if (message.getErrorCode() != null) {
            System.out.println("host: the EGM refused the request: " + message.getErrorCode() + " "
                + message.getClassNode().getAttribute("errorText"));
            return;
        }
        AbstractG2SCommand command;
        try {
            command = G2sCommandFactory.read(message);
        } catch (IllegalArgumentException e) {
            System.out.println("host: cannot read " + message.getSummary() + ": " + e.getMessage());
            return;
        }
        if (command == null) {
            return;
        }
        System.out.println("host read " + command.getClass().getSimpleName() + ": " + AnnotationPresenter.present(command));
        AbstractDevice model = models.get(message.getDeviceId());
        if (command instanceof ProgressiveProgressiveHit hit && answering) {
            send(new ProgressiveSetProgressiveWin(deviceOf(message.getDeviceId()), hit.getTransactionId(), hit.getProgValueAmt(),
                "G2S_payCredit", "Progressive win", ""));
        } else if (command instanceof ProgressiveProgressiveCommit commit && answering) {
            send(new ProgressiveProgressiveCommitAck(deviceOf(message.getDeviceId()), commit.getTransactionId()));
        } else if (command instanceof ProgressiveProgressiveProfile profile && model != null) {
            ((AtiProgressiveDevice) model).update(profile.getProfile());
        } else if (command instanceof ProgressiveProgressiveStatus status && model != null) {
            ((AtiProgressiveDevice) model).update(status);
        }
    }

    /** Shows the model device that changed. */
    @Override
    public void post(final AbstractMBEvent event) {
        AbstractDevice device = ((DeviceMBEvent) event).getDevice();
        System.out.println("host model " + event.getName() + ": " + device + " "
            + (event instanceof DeviceStatusChangedMBEvent ? device.getStatus() : ((AtiProgressiveDevice) device).getProfile()));
    }

    /** Waits until the host has sent everything and the model changes are shown. */
    public void awaitIdle() throws Exception {
        do {
            executor.submit(() -> { }).get();
            MessageBus.EventTicket ticket = MessageBusFactoryImpl.getInstance().waitForEvent(Idle.class, 10000L);
            MessageBusFactoryImpl.getInstance().postAsync(new Idle());
            ticket.getResult(10L, TimeUnit.SECONDS);
        } while (!executor.getQueue().isEmpty() || executor.getActiveCount() > 0);
    }

    private static G2sCommandDevice deviceOf(final DeviceId deviceId) {
        return () -> deviceId;
    }

    private static final class Idle extends AbstractMBEvent {
        Idle() {
            super("host.idle");
        }
    }
}
