/*
 * Carries a progressive device profile as a G2S command, either built from a profile object on the
 * EGM side or read back from a received message. Each constructor ends by setting the single
 * immutable profile field: the two object constructors validate the source and copy it, and the
 * message constructor reads it attribute by attribute from the command element.
 * attachCommandAttributes then writes the held profile as command attributes plus nested
 * levelProfile and gameLevelConfig elements. The profile, level and config classes are nested
 * inner classes that call the outer command's getAttribute, so each needs an enclosing command
 * instance. The defaults passed on read and on write mirror each other attribute by attribute.
 */
package com.fenvetec.gsa.g2s.commands.progressive;

import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgType;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveDeviceGameLevelProfile;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveDeviceProfile;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveDeviceProfileSkeleton;
import com.radblue.gsa.g2s.commands.AbstractG2SCommand;
import com.radblue.gsa.g2s.commands.EgmResponse;
import com.radblue.gsa.g2s.commands.annotations.AnnotationGSACommand;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveCommand;
import com.radblue.gsa.g2s.core.enums.G2sBoolean;
import com.radblue.gsa.g2s.core.enums.G2sContributionMethods;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sCommandDestination;
import com.radblue.gsa.g2s.core.types.G2sCommandDevice;
import com.radblue.gsa.g2s.core.types.G2sCommandSource;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameCombo;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameComboImpl;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceGameLevelProfileSkeleton;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveGameLevelConfig;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveGameLevelConfigSkeleton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import uber.prime.radblue.common.gui.annotations.AnnotationClassPresentation;
import uber.prime.radblue.common.gui.annotations.AnnotationPresentation;
import uber.prime.types.XmlContent;
import uber.prime.utils.ClassUtil;
import uber.prime.utils.ClassUtil.InvokedByReflection;
import uber.prime.utils.HashUtil;
import uber.prime.utils.ValidateUtils;
import uber.prime.utils.W3CUtils;

/**
 * The progressiveProfile command is used to establish the optional progressive configuration of an EGM.
 */
@AnnotationGSACommand( frameKey = "progressiveProfile",
                       summary = ProgressiveProgressiveProfile.SUMMARY )
public final class ProgressiveProgressiveProfile
        extends ProgressiveCommand
        implements EgmResponse {
    /**
     * Passed as the command name to every super constructor; the frameKey in the class annotation
     * repeats the same literal, so the two must change together.
     */
    public static final String COMMAND_NAME = "progressiveProfile";

    /**
     * Referenced by the summary element of the class annotation, so it must stay a compile-time
     * constant.
     */
    public static final String SUMMARY = "progressive.progressiveProfile";

    /**
     * Shared by the write of noProgInfo in attachCommandAttributes and the read in the element
     * constructor of the profile, so both sides always use the same default.
     */
    private static final long DEFAULT_NO_PROG_INFO = 30000;

    /**
     * Assigned exactly once in every constructor chain, always after the super call, because the
     * element-reading profile constructor calls the outer getAttribute and so needs the command
     * already set up.
     */
    private final AtiProgressiveDeviceProfileImpl profile;

    /**
     * Command constructor used by the EGM.
     */
    public ProgressiveProgressiveProfile( final G2sCommandDevice commandDevice,
                                          final AtiProgressiveDeviceProfile progressiveProfile ) {
        // The super constructor runs first as Java requires; the validation below therefore
        // happens after the base command state exists, and a failed check aborts construction of
        // the whole command.
        super( commandDevice, COMMAND_NAME );

        // The null check comes before the next line because notEmpty reads getGameLevelProfiles
        // from this same object.
        ValidateUtils.notNull( progressiveProfile );
        ValidateUtils.notEmpty( progressiveProfile.getGameLevelProfiles() );

        // The copy rebuilds every level and config as new inner objects, while reference values
        // such as the Calendar and the G2sBoolean fields are kept as the same objects the caller
        // passed.
        profile = new AtiProgressiveDeviceProfileImpl( progressiveProfile );
    }

    /**
     * Command constructor used by the EGM.
     *
     * @param schemaVersion The G2SSchemaVersion
     * @param commandSource The G2SCommandSource
     * @param commandDestination The G2SCommandDestination
     * @param commandDevice The G2sCommandDevice
     */
    public ProgressiveProgressiveProfile( final G2SSchemaVersion schemaVersion,
                                          final G2sCommandSource commandSource,
                                          final G2sCommandDestination commandDestination,
                                          final G2sCommandDevice commandDevice,
                                          final AtiProgressiveDeviceProfile progressiveProfile ) {
        // Same order as the shorter constructor: header parts go to the super constructor, then
        // the profile is checked for null and for at least one level before it is copied.
        super( schemaVersion, commandSource, commandDestination, commandDevice, COMMAND_NAME );

        // Checked before the level list is read on the next line, for the same reason as in the
        // other object constructor.
        ValidateUtils.notNull( progressiveProfile );
        ValidateUtils.notEmpty( progressiveProfile.getGameLevelProfiles() );

        profile = new AtiProgressiveDeviceProfileImpl( progressiveProfile );
    }

    /**
     * Creates a command instance from a message.
     *
     * @param message The G2S message
     */
    @ClassUtil.NewInstanceConstructor
    public ProgressiveProgressiveProfile( final G2sMessage message ) {
        // Unpacks the schema version, class node, command node and XML content from the message,
        // so that the private constructor never depends on G2sMessage itself.
        this( message.getSchemaVersion(),
              message.getClassNode(),
              message.getCommandNode(),
              message.getXmlContent() );
    }

    /**
     * Private, so it is reached only through the message constructor; unlike the object
     * constructors it applies no notNull or notEmpty check.
     */
    private ProgressiveProgressiveProfile( final G2SSchemaVersion schemaVersion,
                                           final Element classNode,
                                           final Element commandNode,
                                           final XmlContent xmlContent ) {
        super( schemaVersion, COMMAND_NAME, classNode, commandNode, xmlContent );

        // A command node with no levelProfile children yields a profile with an empty level list
        // here, a case the object constructors reject.
        profile = new AtiProgressiveDeviceProfileImpl( commandNode );
    }

    @AnnotationPresentation( name = "Progressive Profile",
                             pullUp = true,
                             customClass = AtiProgressiveDeviceProfileImpl.class )
    @InvokedByReflection
    public AtiProgressiveDeviceProfile getProfile() {
        // Returns the same immutable instance on every call, built once at construction.
        return profile;
    }

    /**
     * Called to attach the attributes for this command message.
     */
    @Override
    protected void attachCommandAttributes( final Document document, final Element commandElement ) {
        // Runs before the explicit attributes below; configurationId, restartStatus,
        // useDefaultConfig and requiredForPlay are read by the element constructor but are not
        // among the addAttribute calls in this method.
        attachAttributes( commandElement, profile );

        // The defaults passed here (35, DEFAULT_G2S_TIME_TO_LIVE, 300000L, DEFAULT_NO_PROG_INFO;
        // progId has none) match those used when reading in the element constructor. Change a
        // default on both sides together, or a written and re-read profile will differ.
        addAttribute( "base", commandElement, "progId", profile.getProgId() );
        addAttribute( "base", commandElement, "minLogEntries", profile.getMinLogEntries(), 35 );
        // Uses the AbstractG2SCommand default constant, the same one the element constructor
        // passes when reading timeToLive back.
        addAttribute( "base", commandElement, "timeToLive", profile.getTimeToLive(), AbstractG2SCommand.DEFAULT_G2S_TIME_TO_LIVE );
        addAttribute( "base", commandElement, "noResponseTimer", profile.getNoResponseTimer(), 300000L );
        addAttribute( "base", commandElement, "noProgInfo", profile.getNoProgInfo(), DEFAULT_NO_PROG_INFO );

        // Attributes from here on are grouped under "g2s1" and "g2s2" rather than "base"; each
        // read in the element constructor uses the same tag for the same attribute.
        addAttribute( "g2s1", commandElement, "configDateTime", profile.getConfigDateTime(), (Calendar) null );
        // configComplete defaults to true on both write and read, so a profile marked complete
        // stays complete after a round trip.
        addAttribute( "g2s1", commandElement, "configComplete", profile.isConfigComplete(), true );

        addAttribute( "g2s2",
                      commandElement,
                      "contributionMethod",
                      profile.getContributionMethod(),
                      G2sContributionMethods.DENOM_WAGERS );
        // These two are G2sBoolean rather than boolean, which lets UNKNOWN be passed as the
        // default on both write and read.
        addAttribute( "g2s2", commandElement, "allowMulticast", profile.isAllowMulticast(), G2sBoolean.UNKNOWN );
        addAttribute( "g2s2", commandElement, "progHostInfo", profile.isProgHostInfo(), G2sBoolean.UNKNOWN );

        // Writes one levelProfile element per level in the collection's iteration order, with each
        // level's configs nested inside it; the element constructor reads them back in the order
        // the element iterator yields.
        for ( final AtiProgressiveDeviceGameLevelProfile gameLevelProfile : profile.getGameLevelProfiles() ) {
            final Element gameLevelProfileElement = createElement( "base", document, "levelProfile" );

            addAttribute( "base", gameLevelProfileElement, "levelId", gameLevelProfile.getLevelId() );
            // levelType is the one attribute written under
            // AtiProgressiveCommand.ATI_MYSTERY_NAMESPACE_TAG; the level element constructor reads
            // it with that same tag.
            addAttribute( AtiProgressiveCommand.ATI_MYSTERY_NAMESPACE_TAG, gameLevelProfileElement, "levelType", gameLevelProfile.getLevelType() );

            for ( final ProgressiveGameLevelConfig gameLevelConfig : gameLevelProfile.getGameLevelConfigs() ) {
                final Element gameLevelConfigElement = createElement( "base", document, "gameLevelConfig" );

                addAttribute( "base", gameLevelConfigElement, "gamePlayId", gameLevelConfig.getGamePlayId() );
                // The game combo goes through an overload with no attribute name, which writes it
                // from the combo object itself; the config element constructor reads it back
                // through the matching overload.
                addAttribute( "base", gameLevelConfigElement, gameLevelConfig.getGameCombo() );
                addAttribute( "base", gameLevelConfigElement, "winLevelIndex", gameLevelConfig.getWinLevelIndex() );
                // The defaults for winLevelCombo and winLevelOdds match those the config element
                // constructor passes on read, so the two must change together.
                addAttribute( "base",
                              gameLevelConfigElement,
                              "winLevelCombo",
                              gameLevelConfig.getWinLevelCombo(),
                              "" );
                addAttribute( "base",
                              gameLevelConfigElement,
                              "winLevelOdds",
                              gameLevelConfig.getWinLevelOdds(),
                              0L );
                addAttribute( "base", gameLevelConfigElement, "numberOfCredits", gameLevelConfig.getNumberOfCredits() );

                // Each config element is appended only after all its attributes are set, and each
                // level element only after all its configs are nested, so every child arrives
                // complete.
                W3CUtils.appendChildFromDifferentDocument( gameLevelProfileElement, gameLevelConfigElement );
            }

            W3CUtils.appendChildFromDifferentDocument( commandElement, gameLevelProfileElement );
        }
    }

    /**
     * Immutable implementation of the vendor progressive device profile.
     *
     */
    public class AtiProgressiveDeviceProfileImpl
            extends AtiProgressiveDeviceProfileSkeleton
            implements AtiProgressiveDeviceProfile {
        /**
         * Every field is final and is set by exactly one of the two constructors, so a profile
         * never changes after it is built.
         */
        private final G2sBoolean allowMulticast;
        /**
         * Read with a default of true, the same default used when the profile is written.
         */
        private final boolean configComplete;
        private final Calendar configDateTime;
        /**
         * The only field that equals and hashCode look at; two profiles with the same
         * configurationId but different levels count as equal.
         */
        private final long configurationId;
        private final G2sContributionMethods contributionMethod;
        /**
         * Holds the inner level objects; getGameLevelProfiles returns this list itself rather than
         * a copy.
         */
        private final Collection<AtiProgressiveDeviceGameLevelProfileImpl> gameLevelProfiles;
        private final int minLogEntries;
        private final long noProgInfo;
        private final long noResponseTimer;
        private final G2sBoolean progHostInfo;
        /**
         * Within the nested level class this name is shadowed by the level's own progId field, so
         * a bare progId there means the level's field, not this one.
         */
        private final int progId;
        private final boolean requiredForPlay;
        private final boolean restartStatus;
        private final long timeToLive;
        private final boolean useDefaultConfig;

        /**
         * Copies every scalar from the source and rebuilds each level through the level copy
         * constructor, keeping the source's iteration order.
         */
        public AtiProgressiveDeviceProfileImpl( final AtiProgressiveDeviceProfile progressiveProfile ) {
            configurationId = progressiveProfile.getConfigurationId();
            restartStatus = progressiveProfile.isRestartStatus();
            useDefaultConfig = progressiveProfile.isUseDefaultConfig();
            requiredForPlay = progressiveProfile.isRequiredForPlay();

            progId = progressiveProfile.getProgId();
            minLogEntries = progressiveProfile.getMinLogEntries();
            timeToLive = progressiveProfile.getTimeToLive();
            noResponseTimer = progressiveProfile.getNoResponseTimer();
            noProgInfo = progressiveProfile.getNoProgInfo();

            configDateTime = progressiveProfile.getConfigDateTime();
            configComplete = progressiveProfile.isConfigComplete();
            contributionMethod = progressiveProfile.getContributionMethod();
            allowMulticast = progressiveProfile.isAllowMulticast();
            progHostInfo = progressiveProfile.isProgHostInfo();

            gameLevelProfiles = new ArrayList<AtiProgressiveDeviceGameLevelProfileImpl>();
            // Each level constructor is an inner-class call bound to this profile, which in turn
            // is bound to the enclosing command.
            for ( final AtiProgressiveDeviceGameLevelProfile profile : progressiveProfile.getGameLevelProfiles() ) {
                gameLevelProfiles.add( new AtiProgressiveDeviceGameLevelProfileImpl( profile ) );
            }
        }

        /**
         * Reads the profile from the command element.
         *
         * @param commandNode The command element.
         */
        public AtiProgressiveDeviceProfileImpl( final Element commandNode ) {
            // Reads every field through the enclosing command's getAttribute, qualified with
            // ProgressiveProgressiveProfile.this because this class declares methods of its own.
            configurationId = ProgressiveProgressiveProfile.this.getAttribute( "base", commandNode, "configurationId", 0L );
            restartStatus = ProgressiveProgressiveProfile.this.getAttribute( "base", commandNode, "restartStatus", true );
            useDefaultConfig = ProgressiveProgressiveProfile.this.getAttribute( "base", commandNode, "useDefaultConfig", false );
            requiredForPlay = ProgressiveProgressiveProfile.this.getAttribute( "base", commandNode, "requiredForPlay", false );

            // progId is read with a default of 0, while the write in attachCommandAttributes
            // passes no default for it.
            progId = ProgressiveProgressiveProfile.this.getAttribute( "base", commandNode, "progId", 0 );
            minLogEntries = ProgressiveProgressiveProfile.this.getAttribute( "base", commandNode, "minLogEntries", 35 );
            timeToLive = ProgressiveProgressiveProfile.this.getAttribute( "base", commandNode, "timeToLive", AbstractG2SCommand.DEFAULT_G2S_TIME_TO_LIVE );
            noResponseTimer = ProgressiveProgressiveProfile.this.getAttribute( "base", commandNode, "noResponseTimer", 300000L );
            // Uses the shared DEFAULT_NO_PROG_INFO constant so the read default cannot drift from
            // the write default.
            noProgInfo = ProgressiveProgressiveProfile.this.getAttribute( "base", commandNode, "noProgInfo", DEFAULT_NO_PROG_INFO );

            configDateTime = ProgressiveProgressiveProfile.this.getAttribute( "g2s1", commandNode, "configDateTime", (Calendar) null );
            configComplete = ProgressiveProgressiveProfile.this.getAttribute( "g2s1", commandNode, "configComplete", true );

            // The default of DENOM_WAGERS matches the default passed when contributionMethod is
            // written.
            contributionMethod = ProgressiveProgressiveProfile.this.getAttribute( "g2s2",
                                                                                  commandNode,
                                                                                  "contributionMethod",
                                                                                  G2sContributionMethods.DENOM_WAGERS );
            allowMulticast = ProgressiveProgressiveProfile.this.getAttribute( "g2s2", commandNode, "allowMulticast", G2sBoolean.UNKNOWN );
            progHostInfo = ProgressiveProgressiveProfile.this.getAttribute( "g2s2", commandNode, "progHostInfo", G2sBoolean.UNKNOWN );

            gameLevelProfiles = new ArrayList<AtiProgressiveDeviceGameLevelProfileImpl>();
            // Builds one level for each levelProfile element that W3CUtils.toElementIterator
            // yields under the command node, in that order; none found leaves the list empty.
            for ( final Element levelProfileElement : W3CUtils.toElementIterator( commandNode, "levelProfile" ) ) {
                gameLevelProfiles.add( new AtiProgressiveDeviceGameLevelProfileImpl( levelProfileElement ) );
            }
        }

        /**
         * {@inheritDoc}
         *
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals( final Object obj ) {
            // Compares only configurationId, and accepts any AtiProgressiveDeviceProfile, not just
            // this class. For example, this profile with id 5 equals any profile object whose
            // getConfigurationId returns 5, whatever its levels.
            if ( obj == null ) {
                return false;
            }

            if ( obj == this ) {
                return true;
            }

            if ( !( obj instanceof AtiProgressiveDeviceProfile ) ) {
                return false;
            }

            final AtiProgressiveDeviceProfile that = (AtiProgressiveDeviceProfile) obj;

            // Both sides read as long, so the comparison is exact with no rounding.
            return ( configurationId == that.getConfigurationId() );
        }

        @Override
        @AnnotationPresentation( name = "Configure Date/Time",
                                 displayIndex = 1011 )
        @InvokedByReflection
        public Calendar getConfigDateTime() {
            return configDateTime;
        }

        @AnnotationPresentation( name = "Configuration ID",
                                 displayIndex = 1001 )
        @InvokedByReflection
        @Override
        public long getConfigurationId() {
            return configurationId;
        }

        @Override
        @AnnotationPresentation( name = "Contribution Method",
                                 displayIndex = 1013 )
        @InvokedByReflection
        public G2sContributionMethods getContributionMethod() {
            return contributionMethod;
        }

        @Override
        @AnnotationPresentation( name = "Game Level Profiles",
                                 displayIndex = 1010,
                                 customClass = AtiProgressiveDeviceGameLevelProfileImpl.class )
        @InvokedByReflection
        public Collection<? extends AtiProgressiveDeviceGameLevelProfile> getGameLevelProfiles() {
            // Exposes the backing list itself, typed as a wildcard collection so callers see the
            // interface type.
            return gameLevelProfiles;
        }

        @AnnotationPresentation( name = "Min Log Entries",
                                 displayIndex = 1006 )
        @InvokedByReflection
        @Override
        public int getMinLogEntries() {
            return minLogEntries;
        }

        @AnnotationPresentation( name = "No Prog Info",
                                 displayIndex = 1009 )
        @InvokedByReflection
        @Override
        public long getNoProgInfo() {
            return noProgInfo;
        }

        @AnnotationPresentation( name = "No Response Timer",
                                 displayIndex = 1008 )
        @InvokedByReflection
        @Override
        public long getNoResponseTimer() {
            return noResponseTimer;
        }

        @Override
        @AnnotationPresentation( name = "Prog ID",
                                 displayIndex = 1005 )
        @InvokedByReflection
        public int getProgId() {
            return progId;
        }

        @Override
        @AnnotationPresentation( name = "Profile - Time To Live",
                                 displayIndex = 1007 )
        @InvokedByReflection
        public long getTimeToLive() {
            return timeToLive;
        }

        /**
         * {@inheritDoc}
         *
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            // Built only from configurationId, the same field equals uses, so profiles that are
            // equal always share a hash: 17 times 37, which is 629, plus HashUtil.calculate of the
            // id.
            int retval = 17;

            retval = retval * 37 + HashUtil.calculate( configurationId );
            return retval;
        }

        @Override
        @AnnotationPresentation( name = "Allow Multicast",
                                 displayIndex = 1014 )
        @InvokedByReflection
        public G2sBoolean isAllowMulticast() {
            return allowMulticast;
        }

        @Override
        @AnnotationPresentation( name = "Configure Complete",
                                 displayIndex = 1012 )
        @InvokedByReflection
        public boolean isConfigComplete() {
            return configComplete;
        }

        @Override
        @AnnotationPresentation( name = "Prog Host Info",
                                 displayIndex = 1015 )
        @InvokedByReflection
        public G2sBoolean isProgHostInfo() {
            return progHostInfo;
        }

        @AnnotationPresentation( name = "Required For Play",
                                 displayIndex = 1004 )
        @InvokedByReflection
        @Override
        public boolean isRequiredForPlay() {
            return requiredForPlay;
        }

        @AnnotationPresentation( name = "Restart Status",
                                 displayIndex = 1002 )
        @InvokedByReflection
        @Override
        public boolean isRestartStatus() {
            return restartStatus;
        }

        @AnnotationPresentation( name = "Use Default Config",
                                 displayIndex = 1003 )
        @InvokedByReflection
        @Override
        public boolean isUseDefaultConfig() {
            return useDefaultConfig;
        }

        @AnnotationClassPresentation( dialogTitle = "Game Level Profile" )
        public class AtiProgressiveDeviceGameLevelProfileImpl
                extends ProgressiveDeviceGameLevelProfileSkeleton
                implements AtiProgressiveDeviceGameLevelProfile {
            /**
             * Filled by either constructor in source or document order and returned directly by
             * getGameLevelConfigs.
             */
            private final List<ProgressiveGameLevelConfigImpl> gameLevelConfigs;
            private final int levelId;
            private final AtiProgType levelType;

            /**
             * Both level constructors set these four to fixed starting values (0,
             * G2sMeterValue.ZERO, 0L and an empty string) rather than reading them from the
             * source, and no other code shown assigns them.
             */
            private final int progId;
            private final G2sMeterValue progValueAmount;
            private final long progValueSequence;
            private final String progValueText;

            /**
             * Copies levelId and levelType, then rebuilds each config through the config copy
             * constructor in the source's order.
             */
            AtiProgressiveDeviceGameLevelProfileImpl( final AtiProgressiveDeviceGameLevelProfile gameLevelProfile ) {
                levelId = gameLevelProfile.getLevelId();
                levelType = gameLevelProfile.getLevelType();

                gameLevelConfigs = new ArrayList<ProgressiveGameLevelConfigImpl>();
                for ( final ProgressiveGameLevelConfig config : gameLevelProfile.getGameLevelConfigs() ) {
                    gameLevelConfigs.add( new ProgressiveGameLevelConfigImpl( config ) );
                }

                progId = 0;
                progValueAmount = G2sMeterValue.ZERO;
                progValueSequence = 0L;
                progValueText = "";
            }

            /**
             * Reads levelId with a default of 0, then reads levelType as a facet string, falling
             * back to the default type's facet, and turns it into an AtiProgType with getInstance.
             */
            AtiProgressiveDeviceGameLevelProfileImpl( final Element gameLevelProfileElement ) {
                levelId = ProgressiveProgressiveProfile.this.getAttribute( "base", gameLevelProfileElement, "levelId", 0 );
                levelType = AtiProgType.getInstance( ProgressiveProgressiveProfile.this.getAttribute( AtiProgressiveCommand.ATI_MYSTERY_NAMESPACE_TAG,
                                                                                                      gameLevelProfileElement,
                                                                                                      "levelType",
                                                                                                      AtiProgType.getDefault().getFacet() ) );

                gameLevelConfigs = new ArrayList<ProgressiveGameLevelConfigImpl>();
                // Builds one config per gameLevelConfig element the iterator yields under this
                // level element, in that order.
                for ( final Element configElement : W3CUtils.toElementIterator( gameLevelProfileElement, "gameLevelConfig" ) ) {
                    gameLevelConfigs.add( new ProgressiveGameLevelConfigImpl( configElement ) );
                }

                progId = 0;
                progValueAmount = G2sMeterValue.ZERO;
                progValueSequence = 0L;
                progValueText = "";
            }

            /**
             * Equality rests only on levelId, and only against this same inner class. Two levels
             * with levelId 3 are equal even if their configs differ or they belong to different
             * profiles.
             */
            @Override
            public boolean equals( final Object obj ) {
                if ( obj == null ) {
                    return false;
                }

                if ( obj == this ) {
                    return true;
                }

                if ( !( obj instanceof AtiProgressiveDeviceGameLevelProfileImpl ) ) {
                    return false;
                }

                final AtiProgressiveDeviceGameLevelProfileImpl that = (AtiProgressiveDeviceGameLevelProfileImpl) obj;

                return ( levelId == that.levelId );
            }

            @AnnotationPresentation( name = "Game Level Configs",
                                     displayIndex = 1003,
                                     columnIndex = 2,
                                     customClass = ProgressiveGameLevelConfigImpl.class,
                                     initialTableColumn = false )
            @InvokedByReflection
            @Override
            public Collection<? extends ProgressiveGameLevelConfig> getGameLevelConfigs() {
                // Returns the backing list itself, not a copy, so changes made through it show up
                // in this level.
                return gameLevelConfigs;
            }

            /**
             * Shares its display name with the list getter but sits in table column 1, while the
             * full list is column 2 and is not an initial table column.
             */
            @AnnotationPresentation( name = "Game Level Configs",
                                     displayIndex = 1002,
                                     columnIndex = 1 )
            @InvokedByReflection
            public String getGameLevelConfigsAsString() {
                // For a level holding two configs this returns "2 game level configs".
                return gameLevelConfigs.size() + " game level configs";
            }

            @AnnotationPresentation( name = "Level ID",
                                     displayIndex = 1001,
                                     columnIndex = 0 )
            @InvokedByReflection
            @Override
            public int getLevelId() {
                return levelId;
            }

            @Override
            @InvokedByReflection
            public AtiProgType getLevelType() {
                return levelType;
            }

            /**
             * Returns the level's own progId field, which is always 0 as set by the constructors,
             * not the enclosing profile's progId.
             */
            @InvokedByReflection
            public int getProgId() {
                return progId;
            }

            @InvokedByReflection
            public long getProgressiveLevelSequence() {
                return progValueSequence;
            }

            @InvokedByReflection
            public String getProgressiveLevelValueText() {
                return progValueText;
            }

            @InvokedByReflection
            public G2sMeterValue getProgressiveValueAmount() {
                return progValueAmount;
            }

            /**
             * {@inheritDoc}
             *
             * @see java.lang.Object#hashCode()
             */
            @Override
            public int hashCode() {
                int retval = 17;

                // Uses only levelId, matching equals: for levelId 3 the result is 17 times 37 plus
                // 3, which is 632.
                retval = retval * 37 + levelId;
                return retval;
            }

            /**
             * {@inheritDoc}
             *
             * @see java.lang.Object#toString()
             */
            @Override
            public String toString() {
                // Reports only the level id and the number of configs, not their contents.
                return "ProgressiveDeviceGameLevelProfileImpl( levelId=" + levelId + ", gameLevelConfigs="
                       + gameLevelConfigs.size()
                       + " )";
            }

            public class ProgressiveGameLevelConfigImpl
                    extends ProgressiveGameLevelConfigSkeleton
                    implements Comparable<ProgressiveGameLevelConfigImpl> {
                /**
                 * Either constructor sets all six fields; equals, compareTo and hashCode use only
                 * winLevelIndex, the combo's denomId, gamePlayId and numberOfCredits.
                 */
                private final G2sGameComboImpl gameCombo;
                private final DeviceId gamePlayId;
                private final int numberOfCredits;
                private final String winLevelCombo;
                private final int winLevelIndex;
                private final long winLevelOdds;

                ProgressiveGameLevelConfigImpl( final Element configElement ) {
                    // gamePlayId falls back to DeviceId.ONE and gameCombo to null, the defaults
                    // passed for this element.
                    gamePlayId = ProgressiveProgressiveProfile.this.getAttribute( "base", configElement, "gamePlayId", DeviceId.ONE );
                    gameCombo = ProgressiveProgressiveProfile.this.getAttribute( "base", configElement, (G2sGameComboImpl) null );
                    winLevelIndex = ProgressiveProgressiveProfile.this.getAttribute( "base", configElement, "winLevelIndex", 0 );
                    winLevelCombo = ProgressiveProgressiveProfile.this.getAttribute( "base", configElement, "winLevelCombo", "" );
                    winLevelOdds = ProgressiveProgressiveProfile.this.getAttribute( "base", configElement, "winLevelOdds", 0L );
                    numberOfCredits = ProgressiveProgressiveProfile.this.getAttribute( "base", configElement, "numberOfCredits", 0 );
                }

                ProgressiveGameLevelConfigImpl( final ProgressiveGameLevelConfig config ) {
                    // The combo is rebuilt as a new G2sGameComboImpl, and the play id passes
                    // through DeviceId.getInstance rather than being kept as given.
                    gameCombo = new G2sGameComboImpl( config.getGameCombo() );
                    gamePlayId = DeviceId.getInstance( config.getGamePlayId() );
                    numberOfCredits = config.getNumberOfCredits();
                    winLevelCombo = config.getWinLevelCombo();
                    winLevelIndex = config.getWinLevelIndex();
                    winLevelOdds = config.getWinLevelOdds();
                }

                /**
                 * {@inheritDoc}
                 *
                 * @see java.lang.Comparable#compareTo(java.lang.Object)
                 */
                @Override
                public int compareTo( final ProgressiveGameLevelConfigImpl that ) {
                    // Orders by winLevelIndex, then the combo's denomId, then gamePlayId, then
                    // numberOfCredits, returning at the first difference. For example, two configs
                    // with index 0, the same denomId and play id, and credits 5 and 10 give
                    // Integer.compare(5, 10), which is negative.
                    int retval;

                    retval = Integer.compare( winLevelIndex, that.winLevelIndex );
                    if ( retval != 0 ) {
                        return retval;
                    }

                    retval = gameCombo.getDenomId().compareTo( that.gameCombo.getDenomId() );
                    if ( retval != 0 ) {
                        return retval;
                    }

                    retval = gamePlayId.compareTo( that.gamePlayId );
                    if ( retval != 0 ) {
                        return retval;
                    }

                    retval = Integer.compare( numberOfCredits, that.numberOfCredits );

                    return retval;
                }

                /**
                 * {@inheritDoc}
                 *
                 * @see java.lang.Object#equals(java.lang.Object)
                 */
                @Override
                public boolean equals( final Object obj ) {
                    // Uses the same four fields as compareTo and hashCode, so two configs that
                    // differ only in winLevelCombo, winLevelOdds, or in combo parts other than
                    // denomId compare as equal.
                    if ( obj == null ) {
                        return false;
                    }

                    if ( obj == this ) {
                        return true;
                    }

                    if ( !( obj instanceof ProgressiveGameLevelConfigImpl ) ) {
                        return false;
                    }

                    final ProgressiveGameLevelConfigImpl that = (ProgressiveGameLevelConfigImpl) obj;

                    if ( winLevelIndex != that.winLevelIndex ) {
                        return false;
                    }

                    // When either side's gameCombo is null the denomId check is skipped, so a
                    // missing combo matches any combo; the same rule applies to gamePlayId below.
                    if ( ( ( gameCombo != null ) && ( that.gameCombo != null ) ) &&
                         !gameCombo.getDenomId().equals( that.gameCombo.getDenomId() ) ) {
                        return false;
                    }

                    if ( ( ( gamePlayId != null ) && ( that.gamePlayId != null ) ) &&
                         !gamePlayId.equals( that.gamePlayId ) ) {
                        return false;
                    }

                    return ( numberOfCredits == that.numberOfCredits );
                }

                @AnnotationPresentation( name = "Denom ID",
                                         displayIndex = 1004 )
                @InvokedByReflection
                public long getDenomId() {
                    // Unwraps the combo's denomId to a long for display; it reads gameCombo
                    // directly, with no null check.
                    return gameCombo.getDenomId().getValue();
                }

                @InvokedByReflection
                public G2sGameCombo getGameCombo() {
                    return gameCombo;
                }

                @AnnotationPresentation( name = "Game Play ID",
                                         displayIndex = 1001 )
                @InvokedByReflection
                public DeviceId getGamePlayId() {
                    return gamePlayId;
                }

                @AnnotationPresentation( name = "Number Of Credits",
                                         displayIndex = 1008 )
                @InvokedByReflection
                public int getNumberOfCredits() {
                    return numberOfCredits;
                }

                @AnnotationPresentation( name = "Paytable ID",
                                         displayIndex = 1002 )
                @InvokedByReflection
                public String getPaytableId() {
                    // Returns the paytable id of the combo as a plain string; the theme getter
                    // below works the same way.
                    return gameCombo.getPaytableId().getValue();
                }

                @AnnotationPresentation( name = "Theme ID",
                                         displayIndex = 1003 )
                @InvokedByReflection
                public String getThemeId() {
                    return gameCombo.getThemeId().getValue();
                }

                @AnnotationPresentation( name = "Win Level Combo",
                                         displayIndex = 1006 )
                @InvokedByReflection
                public String getWinLevelCombo() {
                    return winLevelCombo;
                }

                @AnnotationPresentation( name = "Win Level Index",
                                         displayIndex = 1005 )
                @InvokedByReflection
                public int getWinLevelIndex() {
                    return winLevelIndex;
                }

                @AnnotationPresentation( name = "Win Level Odds",
                                         displayIndex = 1007 )
                @InvokedByReflection
                public long getWinLevelOdds() {
                    return winLevelOdds;
                }

                /**
                 * {@inheritDoc}
                 *
                 * @see java.lang.Object#hashCode()
                 */
                @Override
                public int hashCode() {
                    // Combines the same four fields equals uses, each multiplied into the running
                    // value by 37, so configs that are equal with non-null parts share a hash.
                    int retval = 17;

                    retval = retval * 37 + HashUtil.calculate( winLevelIndex );
                    retval = retval * 37 + HashUtil.calculate( gameCombo.getDenomId() );
                    retval = retval * 37 + HashUtil.calculate( gamePlayId );
                    retval = retval * 37 + HashUtil.calculate( numberOfCredits );

                    return retval;
                }

                /**
                 * {@inheritDoc}
                 *
                 * @see java.lang.Object#toString()
                 */
                @Override
                public String toString() {
                    // Lists only the game combo and play id; the label "gameComb" is printed as
                    // written.
                    return "ProgressiveGameLevelConfigImpl( gameComb=" + gameCombo + ", gamePlayId=" + gamePlayId + " )";
                }
            }
        }
    }
}
