// Stand-in for the host framework: reads a message into the command class registered for its summary.
package com.radblue.gsa.g2s.commands;

import com.radblue.gsa.g2s.commands.annotations.AnnotationGSACommand;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveGetProgressiveProfile;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveGetProgressiveStatus;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveCommit;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveCommitAck;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveHit;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveStatus;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveSetProgressiveWin;
import com.radblue.gsa.g2s.core.messages.G2sMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import uber.prime.utils.ClassUtil;

public final class G2sCommandFactory {
    private static final Map<String, Class<?>> COMMANDS = new ConcurrentHashMap<>();

    static {
        for (Class<?> type : new Class<?>[] {ProgressiveGetProgressiveProfile.class, ProgressiveGetProgressiveStatus.class,
            ProgressiveProgressiveHit.class, ProgressiveProgressiveCommit.class, ProgressiveProgressiveCommitAck.class, ProgressiveProgressiveStatus.class,
            ProgressiveSetProgressiveWin.class}) {
            register(type);
        }
    }

    private G2sCommandFactory() {
    }

    /** Registers a class by its @AnnotationGSACommand summary, replacing the class registered before. */
    public static void register(final Class<?> type) {
        COMMANDS.put(type.getAnnotation(AnnotationGSACommand.class).summary(), type);
    }

    public static Class<?> getCommandClass(final String summary) {
        return COMMANDS.get(summary);
    }

    /** The command read into its registered class, or null when no class is registered for it. */
    public static AbstractG2SCommand read(final G2sMessage message) {
        Class<?> type = COMMANDS.get(message.getSummary());
        return type == null ? null : ClassUtil.newInstance(type, message);
    }
}
