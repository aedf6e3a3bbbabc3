// Stand-in for the host framework: what a game asks the EGM about progressive hits.
package com.radblue.g2s.egm.datamodel.engine.egm;

import com.radblue.gsa.g2s.core.enums.DeviceClass;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLogEntry;

public interface GameApi {
    /** A progressive hit a game play device has or will have. */
    class ProgressiveHitData {
        private final int winLevelIndex;
        private final long amount;
        private final DeviceId deviceId;
        private final DeviceClass deviceClass;
        private final int levelId;
        private final ProgressiveLogEntry logEntry;

        public ProgressiveHitData(final int winLevelIndex, final long amount, final DeviceId deviceId) {
            this(winLevelIndex, amount, deviceId, DeviceClass.PROGRESSIVE, 0, null);
        }

        public ProgressiveHitData(final int winLevelIndex, final long amount, final DeviceId deviceId, final DeviceClass deviceClass,
            final int levelId, final ProgressiveLogEntry logEntry) {
            this.winLevelIndex = winLevelIndex;
            this.amount = amount;
            this.deviceId = deviceId;
            this.deviceClass = deviceClass;
            this.levelId = levelId;
            this.logEntry = logEntry;
        }

        public int getWinLevelIndex() {
            return winLevelIndex;
        }

        public DeviceId getDeviceId() {
            return deviceId;
        }

        public DeviceClass getDeviceClass() {
            return deviceClass;
        }

        public int getLevelId() {
            return levelId;
        }

        public ProgressiveLogEntry getLogEntry() {
            return logEntry;
        }

        @Override
        public String toString() {
            return "ProgressiveHitData( " + deviceClass + " " + deviceId + ", levelId=" + levelId + ", winLevelIndex=" + winLevelIndex
                + ", amount=" + amount + ", logEntry=" + logEntry + " )";
        }
    }

    /** The pending hit of the game play device, or null. */
    ProgressiveHitData getPendingHitData(DeviceId gamePlayDeviceId);
}
