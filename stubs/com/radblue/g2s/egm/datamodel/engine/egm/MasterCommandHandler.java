// Stand-in for the host framework: creates an EGM's handlers and hands each message to the method named after it.
package com.radblue.g2s.egm.datamodel.engine.egm;

import com.radblue.g2s.egm.datamodel.engine.egm.handlers.GamePlayCommandHandler;
import com.radblue.g2s.egm.datamodel.engine.egm.handlers.progressive.ProgressiveCommandHandler;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.datamodel.SmartEgmConfig;

import java.lang.reflect.InvocationTargetException;

/**
 * progressive.setProgressiveAward goes to progressiveSetProgressiveAward(G2sMessage).
 */
public abstract class MasterCommandHandler {
    private final SmartEgmCommandHandlerSource source;
    private final GamePlayCommandHandler gamePlayHandler;
    private final ProgressiveCommandHandler progressiveHandler;

    /** The game play handler is created before the progressive handler. */
    protected MasterCommandHandler(final SmartEgmCommandHandlerSource source, final SmartEgmConfig config) {
        this.source = source;
        this.gamePlayHandler = createGamePlayCommandHandler(source);
        this.progressiveHandler = createProgressiveCommandHandler(source);
    }

    protected abstract GamePlayCommandHandler createGamePlayCommandHandler(SmartEgmCommandHandlerSource theSource);

    protected abstract ProgressiveCommandHandler createProgressiveCommandHandler(SmartEgmCommandHandlerSource theSource);

    public GamePlayCommandHandler getGamePlayCommandHandler() {
        return gamePlayHandler;
    }

    public ProgressiveCommandHandler getProgressiveCommandHandler() {
        return progressiveHandler;
    }

    public void start() {
        gamePlayHandler.start();
        progressiveHandler.start();
    }

    public void stop() {
        progressiveHandler.stop();
        gamePlayHandler.stop();
    }

    public void dispatch(final G2sMessage message) {
        if (message.getCommandNode() == null) {
            source.getLogger().warnf("The host sent %s without a command.", message.getSummary());
            return;
        }
        String command = message.getCommandNode().getLocalName();
        String methodName = message.getClassNode().getLocalName() + Character.toUpperCase(command.charAt(0)) + command.substring(1);
        try {
            getClass().getMethod(methodName, G2sMessage.class).invoke(this, message);
        } catch (NoSuchMethodException e) {
            source.getLogger().warnf("This EGM does not support %s.", message.getSummary());
        } catch (InvocationTargetException e) {
            source.getLogger().errorf("%s failed: %s", message.getSummary(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void progressiveGetProgressiveStatus(final G2sMessage message) {
        progressiveHandler.progressiveGetProgressiveStatus(message);
    }

    public void progressiveSetProgressiveWin(final G2sMessage message) {
        progressiveHandler.progressiveSetProgressiveWin(message);
    }

    public void progressiveProgressiveCommitAck(final G2sMessage message) {
        progressiveHandler.progressiveProgressiveCommitAck(message);
    }

    public void progressiveProgressiveHostInfo(final G2sMessage message) {
        progressiveHandler.progressiveProgressiveHostInfo(message);
    }
}
