// Stand-in for the host framework: what a simple game gives back.
package com.radblue.g2s.egm.datamodel.engine.egm;

import com.radblue.gsa.g2s.core.types.G2sMeterValue;

public interface SmartEgm {
    /** A refused game has no final win; a played game has one, and an error when its progressive hit failed. */
    class PullHandleSimpleResult {
        private final G2sMeterValue finalWin;
        private final String errorMessage;

        public PullHandleSimpleResult(final String errorMessage) {
            this(null, errorMessage);
        }

        public PullHandleSimpleResult(final G2sMeterValue finalWin, final String errorMessage) {
            this.finalWin = finalWin;
            this.errorMessage = errorMessage;
        }

        public G2sMeterValue getFinalWin() {
            return finalWin;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public boolean isSuccess() {
            return errorMessage == null;
        }

        @Override
        public String toString() {
            return (finalWin == null ? "not played" : "final win " + finalWin.format())
                + (errorMessage == null ? "" : ": " + errorMessage);
        }
    }
}
