// Stand-in for the host framework: an EGM as the model monitor sees it.
package com.radblue.gsa.g2s.datamodel;

import com.radblue.gsa.g2s.core.types.EgmId;

public interface CoreEgm {
    EgmId getEgmId();
}
