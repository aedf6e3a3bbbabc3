// Stand-in for the host framework: a progressive device, its profile, levels and option table.
package com.radblue.gsa.g2s.devices;

import com.radblue.gsa.g2s.commands.ValidateResult;
import com.radblue.gsa.g2s.core.enums.DeviceClass;
import com.radblue.gsa.g2s.core.enums.G2sBoolean;
import com.radblue.gsa.g2s.core.enums.G2sContributionMethods;
import com.radblue.gsa.g2s.core.messages.G2SMessageValidationException;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sDenomId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.core.types.Host;
import com.radblue.gsa.g2s.core.types.PaytableId;
import com.radblue.gsa.g2s.core.types.ThemeId;
import com.radblue.gsa.g2s.datamodel.SmartEgmConfig;
import com.radblue.gsa.g2s.datamodel.bindings.G2sDeviceDescriptor;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameCombo;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameComboImpl;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceGameLevelProfile;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceGameLevelProfileSkeleton;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceProfile;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceProfileSkeleton;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveGameLevelConfig;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveGameLevelConfigSkeleton;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import uber.prime.logger.ModernLogger;
import uber.prime.utils.ClassUtil;
import uber.prime.utils.W3CUtils;

/**
 * &lt;progressive deviceId progId configurationId hostEnabled egmEnabled&gt; with &lt;option optionId&gt;
 * elements whose &lt;row&gt; elements give each value as an attribute named by its paramId.
 */
public abstract class ProgressiveDevice extends AbstractDevice {
    private final ProgressiveDeviceProfileImpl profile;

    protected ProgressiveDevice(final G2SSchemaVersion schemaVersion, final ModernLogger logger, final DeviceId deviceId, final Host host) {
        super(DeviceClass.PROGRESSIVE, schemaVersion, logger, deviceId, host);
        addMeter("G2S_wageredAmt");
        addMeter("G2S_playedCnt");
        for (String eventCode : new String[] {"G2S_PGE101", "G2S_PGE102", "G2S_PGE103", "G2S_PGE104", "G2S_PGE105"}) {
            addEvent(new ProgressiveDeviceEvent(eventCode, DeviceEventDefinition.PAYLOAD_NONE, new DeviceEventDefinition.MeterReference[0]));
        }
        profile = createProgressiveDeviceProfile();
    }

    protected ProgressiveDevice(final G2SSchemaVersion schemaVersion, final ModernLogger logger, final G2sDeviceDescriptor descriptor,
        final Host host) {
        this(schemaVersion, logger, descriptor.getDeviceId(), host);
    }

    /**
     * Reads the status, the profile and the options, instantiating each row of the table option through a new
     * data table, then validates the levels. Any error is a validation error.
     */
    public void configure(final Element root, final String egmUrl, final SmartEgmConfig smartEgmConfig)
        throws G2SMessageValidationException {
        configureStatus(root);
        profile.configure(root);
        for (Element option : W3CUtils.toElementIterator(root, "option")) {
            for (Element row : W3CUtils.toElementIterator(option, "row")) {
                ProgressiveDataTable table = createProgressiveDataTable();
                String optionId = table.getClass().getAnnotation(OptionGroup.ParameterBlockAnnotation.class).optionId();
                if (!optionId.equals(option.getAttribute("optionId"))) {
                    throw new G2SMessageValidationException("Unknown option " + option.getAttribute("optionId") + " of " + this);
                }
                try {
                    NamedNodeMap values = row.getAttributes();
                    for (int i = 0; i < values.getLength(); i++) {
                        Attr value = (Attr) values.item(i);
                        String name = value.getName().substring(value.getName().indexOf('_') + 1);
                        table.getClass().getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), String.class)
                            .invoke(table, value.getValue());
                    }
                    table.instantiate();
                } catch (InvocationTargetException e) {
                    throw new G2SMessageValidationException("Invalid row of " + optionId + " in " + this + ": " + e.getCause().getMessage());
                } catch (NoSuchMethodException e) {
                    throw new G2SMessageValidationException("Unknown parameter in a row of " + optionId + " in " + this + ": " + e.getMessage());
                } catch (ReflectiveOperationException | RuntimeException e) {
                    throw new G2SMessageValidationException("Invalid row of " + optionId + " in " + this + ": " + e.getMessage());
                }
            }
        }
        Collection<ValidateResult> errors = validateGameLevelProfiles();
        if (!errors.isEmpty()) {
            throw new G2SMessageValidationException(errors.stream().map(ValidateResult::getMessage).collect(Collectors.joining(" ")));
        }
    }

    public ProgressiveDeviceProfileImpl getProfile() {
        return profile;
    }

    /** The option table as it stands now. */
    public ProgressiveDataTable getDataTable() {
        return createProgressiveDataTable();
    }

    public abstract Collection<? extends ProgressiveDeviceGameLevelProfileImpl> getGameLevelProfiles();

    public abstract Collection<? extends ProgressiveDeviceGameLevelProfile> getProgressiveLevel(int progId, int levelId);

    public abstract void addGameLevelProfile(int levelId, DeviceId gamePlayId, int winLevelIndex, ThemeId themeId,
        PaytableId paytableId, G2sDenomId denomId, int numberOfCredits);

    protected abstract void clearGameLevelProfiles();

    protected abstract ProgressiveDataTable createProgressiveDataTable();

    protected abstract ProgressiveDeviceProfileImpl createProgressiveDeviceProfile();

    protected abstract Collection<ValidateResult> validateGameLevelProfiles();

    /** An event of a progressive device. */
    public static class ProgressiveDeviceEvent extends DeviceEventDefinition {
        public ProgressiveDeviceEvent(final String eventCode, final String payload, final MeterReference[] meterReferences) {
            super(eventCode, payload, meterReferences);
        }
    }

    /** One game play device's win level that hits a level. */
    public static class GameLevelConfigImpl extends ProgressiveGameLevelConfigSkeleton {
        private final DeviceId gamePlayId;
        private final G2sGameCombo gameCombo;
        private final int winLevelIndex;
        private final String winLevelCombo;
        private final long winLevelOdds;
        private final int numberOfCredits;

        public GameLevelConfigImpl(final DeviceId gamePlayId, final G2sGameCombo gameCombo, final int winLevelIndex,
            final String winLevelCombo, final long winLevelOdds, final int numberOfCredits) {
            this.gamePlayId = gamePlayId;
            this.gameCombo = gameCombo;
            this.winLevelIndex = winLevelIndex;
            this.winLevelCombo = winLevelCombo;
            this.winLevelOdds = winLevelOdds;
            this.numberOfCredits = numberOfCredits;
        }

        @Override
        public DeviceId getGamePlayId() {
            return gamePlayId;
        }

        @Override
        public G2sGameCombo getGameCombo() {
            return gameCombo;
        }

        @Override
        public int getWinLevelIndex() {
            return winLevelIndex;
        }

        @Override
        public String getWinLevelCombo() {
            return winLevelCombo;
        }

        @Override
        public long getWinLevelOdds() {
            return winLevelOdds;
        }

        @Override
        public int getNumberOfCredits() {
            return numberOfCredits;
        }
    }

    /** A level of the device, ordered by level id; it keeps the level's current value. */
    public static class ProgressiveDeviceGameLevelProfileImpl extends ProgressiveDeviceGameLevelProfileSkeleton
        implements Comparable<ProgressiveDeviceGameLevelProfileImpl> {
        private final ProgressiveDevice device;
        private final int levelId;
        private final int winLevelIndex;
        private final List<GameLevelConfigImpl> gameLevelConfigs = new ArrayList<>();
        private volatile String winLevelCombo;
        private volatile long winLevelOdds;
        private volatile G2sMeterValue progressiveValueAmount = G2sMeterValue.ZERO;
        private volatile long progressiveValueSequence;
        private volatile String progressiveValueText = "";

        public ProgressiveDeviceGameLevelProfileImpl(final ProgressiveDevice device, final int levelId, final DeviceId gamePlayId,
            final int winLevelIndex, final ThemeId themeId, final PaytableId paytableId, final G2sDenomId denomId,
            final int numberOfCredits, final String winLevelCombo) {
            this.device = device;
            this.levelId = levelId;
            this.winLevelIndex = winLevelIndex;
            this.winLevelCombo = winLevelCombo;
            addGameLevelConfig(gamePlayId, winLevelIndex, themeId, paytableId, denomId, numberOfCredits, winLevelCombo);
        }

        public ProgressiveDeviceGameLevelProfileImpl(final ProgressiveDevice device, final ProgressiveDeviceGameLevelProfile source) {
            this.device = device;
            this.levelId = source.getLevelId();
            for (ProgressiveGameLevelConfig config : source.getGameLevelConfigs()) {
                gameLevelConfigs.add(new GameLevelConfigImpl(config.getGamePlayId(), config.getGameCombo(), config.getWinLevelIndex(),
                    config.getWinLevelCombo(), config.getWinLevelOdds(), config.getNumberOfCredits()));
            }
            GameLevelConfigImpl first = gameLevelConfigs.isEmpty() ? null : gameLevelConfigs.get(0);
            this.winLevelIndex = first == null ? 0 : first.getWinLevelIndex();
            this.winLevelCombo = first == null ? "" : first.getWinLevelCombo();
            this.winLevelOdds = first == null ? 0L : first.getWinLevelOdds();
        }

        public final void addGameLevelConfig(final DeviceId gamePlayId, final int configWinLevelIndex, final ThemeId themeId,
            final PaytableId paytableId, final G2sDenomId denomId, final int numberOfCredits, final String configWinLevelCombo) {
            gameLevelConfigs.add(new GameLevelConfigImpl(gamePlayId, new G2sGameComboImpl(themeId, paytableId, denomId),
                configWinLevelIndex, configWinLevelCombo, 0L, numberOfCredits));
        }

        /** Keeps the current value of the level this one replaces. */
        public void update(final ProgressiveDeviceGameLevelProfileImpl current) {
            progressiveValueAmount = current.progressiveValueAmount;
            progressiveValueSequence = current.progressiveValueSequence;
            progressiveValueText = current.progressiveValueText;
        }

        @Override
        public Collection<? extends ProgressiveGameLevelConfig> getGameLevelConfigs() {
            return gameLevelConfigs;
        }

        @Override
        public int getLevelId() {
            return levelId;
        }

        public int getProgId() {
            return device.getProfile().getProgId();
        }

        public int getWinLevelIndex() {
            return winLevelIndex;
        }

        public String getWinLevelCombo() {
            return winLevelCombo;
        }

        public void setWinLevelCombo(final String winLevelCombo) {
            this.winLevelCombo = winLevelCombo;
        }

        public long getWinLevelOdds() {
            return winLevelOdds;
        }

        public void setWinLevelOdds(final long winLevelOdds) {
            this.winLevelOdds = winLevelOdds;
        }

        @Override
        public G2sMeterValue getProgressiveValueAmount() {
            return progressiveValueAmount;
        }

        public void setProgressiveValue(final G2sMeterValue amount, final long sequence, final String text) {
            progressiveValueAmount = amount;
            progressiveValueSequence = sequence;
            progressiveValueText = text;
        }

        @Override
        public int compareTo(final ProgressiveDeviceGameLevelProfileImpl that) {
            return Integer.compare(levelId, that.levelId);
        }
    }

    /** The device's profile; its levels are the device's. */
    public static class ProgressiveDeviceProfileImpl extends ProgressiveDeviceProfileSkeleton {
        private final ProgressiveDevice device;
        private volatile long configurationId;
        private volatile boolean restartStatus = true;
        private volatile boolean useDefaultConfig;
        private volatile boolean requiredForPlay;
        private volatile int progId;
        private volatile int minLogEntries = 35;
        private volatile long timeToLive = 30000L;
        private volatile long noResponseTimer = 300000L;
        private volatile long noProgInfo = 30000L;
        private volatile Calendar configDateTime = Calendar.getInstance();
        private volatile boolean configComplete = true;
        private volatile G2sContributionMethods contributionMethod = G2sContributionMethods.DENOM_WAGERS;
        private volatile G2sBoolean allowMulticast = G2sBoolean.UNKNOWN;
        private volatile G2sBoolean progHostInfo = G2sBoolean.UNKNOWN;

        protected ProgressiveDeviceProfileImpl(final ProgressiveDevice device) {
            this.device = device;
        }

        void configure(final Element root) {
            progId = W3CUtils.getAttribute(root, "progId", 0);
            configurationId = W3CUtils.getAttribute(root, "configurationId", 0L);
        }

        public void update(final ProgressiveDeviceProfile newProfile) {
            configurationId = newProfile.getConfigurationId();
            restartStatus = newProfile.isRestartStatus();
            useDefaultConfig = newProfile.isUseDefaultConfig();
            requiredForPlay = newProfile.isRequiredForPlay();
            progId = newProfile.getProgId();
            minLogEntries = newProfile.getMinLogEntries();
            timeToLive = newProfile.getTimeToLive();
            noResponseTimer = newProfile.getNoResponseTimer();
            noProgInfo = newProfile.getNoProgInfo();
            configDateTime = newProfile.getConfigDateTime();
            configComplete = newProfile.isConfigComplete();
            contributionMethod = newProfile.getContributionMethod();
            allowMulticast = newProfile.isAllowMulticast();
            progHostInfo = newProfile.isProgHostInfo();
        }

        @Override
        public Collection<? extends ProgressiveDeviceGameLevelProfile> getGameLevelProfiles() {
            return device.getGameLevelProfiles();
        }

        @Override
        public long getConfigurationId() {
            return configurationId;
        }

        @Override
        public boolean isRestartStatus() {
            return restartStatus;
        }

        @Override
        public boolean isUseDefaultConfig() {
            return useDefaultConfig;
        }

        @Override
        public boolean isRequiredForPlay() {
            return requiredForPlay;
        }

        @Override
        public int getProgId() {
            return progId;
        }

        @Override
        public int getMinLogEntries() {
            return minLogEntries;
        }

        @Override
        public long getTimeToLive() {
            return timeToLive;
        }

        @Override
        public long getNoResponseTimer() {
            return noResponseTimer;
        }

        @Override
        public long getNoProgInfo() {
            return noProgInfo;
        }

        @Override
        public Calendar getConfigDateTime() {
            return configDateTime;
        }

        @Override
        public boolean isConfigComplete() {
            return configComplete;
        }

        @Override
        public G2sContributionMethods getContributionMethod() {
            return contributionMethod;
        }

        @Override
        public G2sBoolean isAllowMulticast() {
            return allowMulticast;
        }

        @Override
        public G2sBoolean isProgHostInfo() {
            return progHostInfo;
        }

        @Override
        public String toString() {
            return "progId=" + progId + ", levels=" + getGameLevelProfiles();
        }
    }

    /** The option table: a row's values are set by name, then instantiate adds the row to the device. */
    public abstract static class ProgressiveDataTable {
        private int levelId;
        private DeviceId gamePlayId;
        private int winLevelIndex;
        private ThemeId themeId;
        private PaytableId paytableId;
        private G2sDenomId denomId;
        private int numberOfCredits;

        protected ProgressiveDataTable(final ProgressiveDevice device) {
        }

        public abstract Collection<? extends ProgData> getTable();

        public abstract Class<? extends OptionGroup.G2sOptionParameterData> getTableElementClass();

        public abstract void instantiate();

        @ClassUtil.InvokedByReflection
        public void setLevelId(final String value) {
            levelId = Integer.parseInt(value);
        }

        @ClassUtil.InvokedByReflection
        public void setGamePlayId(final String value) {
            gamePlayId = DeviceId.getInstance(Integer.parseInt(value));
        }

        @ClassUtil.InvokedByReflection
        public void setWinLevelIndex(final String value) {
            winLevelIndex = Integer.parseInt(value);
        }

        @ClassUtil.InvokedByReflection
        public void setThemeId(final String value) {
            themeId = ThemeId.getInstance(value);
        }

        @ClassUtil.InvokedByReflection
        public void setPaytableId(final String value) {
            paytableId = PaytableId.getInstance(value);
        }

        @ClassUtil.InvokedByReflection
        public void setDenomId(final String value) {
            denomId = G2sDenomId.getInstance(Long.parseLong(value));
        }

        @ClassUtil.InvokedByReflection
        public void setNumberOfCredits(final String value) {
            numberOfCredits = Integer.parseInt(value);
        }

        protected int getLevelId() {
            return levelId;
        }

        protected DeviceId getGamePlayId() {
            return gamePlayId;
        }

        protected int getWinLevelIndex() {
            return winLevelIndex;
        }

        protected ThemeId getThemeId() {
            return themeId;
        }

        protected PaytableId getPaytableId() {
            return paytableId;
        }

        protected G2sDenomId getDenomId() {
            return denomId;
        }

        protected int getNumberOfCredits() {
            return numberOfCredits;
        }
    }

    /** One row of the option table, from a level with one game level config; rows differ when any value differs. */
    public static class ProgData implements Comparable<ProgData> {
        private static final Comparator<ProgData> ORDER = Comparator.comparingInt(ProgData::getLevelId)
            .thenComparingLong(ProgData::getGamePlayId).thenComparingLong(ProgData::getWinLevelIndex)
            .thenComparing(ProgData::getThemeId).thenComparing(ProgData::getPaytableId)
            .thenComparingLong(ProgData::getDenomId).thenComparingLong(ProgData::getNumberOfCredits);

        private final int levelId;
        private final ProgressiveGameLevelConfig config;

        public ProgData(final ProgressiveDataTable table, final ProgressiveDeviceGameLevelProfile levelProfile) {
            this.levelId = levelProfile.getLevelId();
            this.config = levelProfile.getGameLevelConfigs().iterator().next();
        }

        public int getLevelId() {
            return levelId;
        }

        public long getGamePlayId() {
            return config.getGamePlayId().getValue();
        }

        public long getWinLevelIndex() {
            return config.getWinLevelIndex();
        }

        public String getThemeId() {
            return config.getGameCombo().getThemeId().getValue();
        }

        public String getPaytableId() {
            return config.getGameCombo().getPaytableId().getValue();
        }

        public long getDenomId() {
            return config.getGameCombo().getDenomId().getValue();
        }

        public long getNumberOfCredits() {
            return config.getNumberOfCredits();
        }

        @Override
        public int compareTo(final ProgData that) {
            return ORDER.compare(this, that);
        }
    }
}
