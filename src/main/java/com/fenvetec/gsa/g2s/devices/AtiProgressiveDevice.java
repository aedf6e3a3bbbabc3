/*
 * Extends the base progressive device with ATI meters, a redefined G2S_PGE101 event whose payload
 * carries those meters, and a level type on each game level. The device keeps its own set of ATI
 * game level profiles. That set is filled by a whole-profile update, which carries state over from
 * prior levels with the same progId and levelId, or by option-table rows that call
 * addGameLevelProfile. start() then fills each level's win-level combo and odds from game play
 * devices found through the device manager. The inner classes supply the profile, level profile
 * and option data table returned by the create methods.
 */
package com.fenvetec.gsa.g2s.devices;

import com.fenvetec.gsa.g2s.commands.progressive.ProgressiveProgressiveProfile;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgType;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveDeviceGameLevelProfile;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveDeviceProfile;
import com.radblue.gsa.g2s.commands.ValidateResult;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveStatus;
import com.radblue.gsa.g2s.common.gui.modelviewer.DMVPropertyAnnotation;
import com.radblue.gsa.g2s.core.enums.DeviceClass;
import com.radblue.gsa.g2s.core.enums.MeterGroup;
import com.radblue.gsa.g2s.core.enums.SecurityLevel;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sDenomId;
import com.radblue.gsa.g2s.core.types.Host;
import com.radblue.gsa.g2s.core.types.PaytableId;
import com.radblue.gsa.g2s.core.types.ThemeId;
import com.radblue.gsa.g2s.datamodel.bindings.G2sDeviceDescriptor;
import com.radblue.gsa.g2s.datamodel.bindings.gameplay.GamePlayWinLevel;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceGameLevelProfile;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveGameLevelConfig;
import com.radblue.gsa.g2s.devices.AbstractDevice;
import com.radblue.gsa.g2s.devices.DeviceEventDefinition;
import com.radblue.gsa.g2s.devices.GamePlayDevice;
import com.radblue.gsa.g2s.devices.OptionGroup;
import com.radblue.gsa.g2s.devices.ProgressiveDevice;
import com.radblue.gsa.g2s.events.DeviceProfileChangedMBEvent;
import com.radblue.gsa.g2s.events.DeviceStatusChangedMBEvent;
import com.radblue.gsa.messagebus.MessageBusFactoryImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Element;

import uber.prime.logger.ModernLogger;
import uber.prime.utils.ClassUtil;
import uber.prime.utils.CollectionUtil;
import uber.prime.utils.ValidateUtils;

/**
 * Progressive device whose level store is the ATI set below rather than anything kept by the base
 * class; every lookup and association check here walks that set.
 */
public class AtiProgressiveDevice extends ProgressiveDevice {


	public static final String METER_NAME_ATI_WAGERED_AMT_ANTE_BET = "ATI_wageredAmtAnteBet";
	public static final String METER_NAME_ATI_BULK_CONTRIBUTION_01 = "ATI_bulkContribution01";
	public static final String METER_NAME_ATI_BULK_CONTRIBUTION_02 = "ATI_bulkContribution02";
	public static final String METER_NAME_ATI_BULK_CONTRIBUTION_03 = "ATI_bulkContribution03";
	public static final String METER_NAME_ATI_BULK_CONTRIBUTION_04 = "ATI_bulkContribution04";
	public static final String METER_NAME_ATI_BULK_CONTRIBUTION_05 = "ATI_bulkContribution05";
	public static final String METER_NAME_ATI_BULK_CONTRIBUTION_06 = "ATI_bulkContribution06";
	public static final String METER_NAME_ATI_BULK_CONTRIBUTION_07 = "ATI_bulkContribution07";
	public static final String METER_NAME_ATI_BULK_CONTRIBUTION_08 = "ATI_bulkContribution08";
	public static final String METER_NAME_ATI_BULK_CONTRIBUTION_09 = "ATI_bulkContribution09";
	public static final String METER_NAME_ATI_BULK_CONTRIBUTION_10 = "ATI_bulkContribution10";
	public static final String METER_NAME_ATI_BULK_CONTRIBUTION_11 = "ATI_bulkContribution11";
	public static final String METER_NAME_ATI_BULK_CONTRIBUTION_12 = "ATI_bulkContribution12";

	
	/**
	 * Shared by every device instance because it is static; getAndIncrement hands out 1, 2, 3…
	 * across all level profiles and is used only to label them in toString.
	 */
	protected static final AtomicInteger NEXT_PROFILE_ATTR_SERIAL_NUMBER = new AtomicInteger( 1 );

	/**
	 * getGameLevelProfiles hands this set out directly, not a copy, so callers see later adds and
	 * clears, including the clear done during a profile update.
	 */
	private final Set<AtiProgressiveDeviceGameLevelProfileImpl> atiGameLevelProfiles = CollectionUtil.newTreeSet( "atiGameLevelProfiles",
	                                                                                                        AtiProgressiveDeviceGameLevelProfileImpl.class );

	/**
	 * Registers 13 ATI meters: one ante-bet wagered meter and twelve bulk contribution meters
	 * numbered 01 to 12.
	 */
	public AtiProgressiveDevice( G2SSchemaVersion schemaVersion, ModernLogger logger, DeviceId deviceId, Host host ) {
		super( schemaVersion, logger, deviceId, host );
		
		//add ATI meters to base G2S progressive device meters
		addMeter( METER_NAME_ATI_WAGERED_AMT_ANTE_BET );
		addMeter( METER_NAME_ATI_BULK_CONTRIBUTION_01 );
		addMeter( METER_NAME_ATI_BULK_CONTRIBUTION_02 );
		addMeter( METER_NAME_ATI_BULK_CONTRIBUTION_03 );
		addMeter( METER_NAME_ATI_BULK_CONTRIBUTION_04 );
		addMeter( METER_NAME_ATI_BULK_CONTRIBUTION_05 );
		addMeter( METER_NAME_ATI_BULK_CONTRIBUTION_06 );
		addMeter( METER_NAME_ATI_BULK_CONTRIBUTION_07 );
		addMeter( METER_NAME_ATI_BULK_CONTRIBUTION_08 );
		addMeter( METER_NAME_ATI_BULK_CONTRIBUTION_09 );
		addMeter( METER_NAME_ATI_BULK_CONTRIBUTION_10 );
		addMeter( METER_NAME_ATI_BULK_CONTRIBUTION_11 );
		addMeter( METER_NAME_ATI_BULK_CONTRIBUTION_12 );
		//G2S_PGE101 event
		removeEvent( "G2S_PGE101" );
		addEvent( new ProgressiveDeviceEvent( "G2S_PGE101", DeviceEventDefinition.PAYLOAD_METERS, 
				new DeviceEventDefinition.MeterReference[] {
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, "G2S_wageredAmt" ),
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, "G2S_playedCnt" ),
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, METER_NAME_ATI_WAGERED_AMT_ANTE_BET ),
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, METER_NAME_ATI_BULK_CONTRIBUTION_01 ),
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, METER_NAME_ATI_BULK_CONTRIBUTION_02 ),
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, METER_NAME_ATI_BULK_CONTRIBUTION_03 ),
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, METER_NAME_ATI_BULK_CONTRIBUTION_04 ),
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, METER_NAME_ATI_BULK_CONTRIBUTION_05 ),
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, METER_NAME_ATI_BULK_CONTRIBUTION_06 ),
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, METER_NAME_ATI_BULK_CONTRIBUTION_07 ),
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, METER_NAME_ATI_BULK_CONTRIBUTION_08 ),
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, METER_NAME_ATI_BULK_CONTRIBUTION_09 ),
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, METER_NAME_ATI_BULK_CONTRIBUTION_10 ),
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, METER_NAME_ATI_BULK_CONTRIBUTION_11 ),
						new DeviceEventDefinition.MeterReference( DeviceClass.PROGRESSIVE, MeterGroup.PROGRESSIVE, METER_NAME_ATI_BULK_CONTRIBUTION_12 )						
				} ) );
	}

	/**
	 * Unlike the DeviceId constructor, this path neither adds the ATI meters nor redefines
	 * G2S_PGE101; it only passes the descriptor to the base class.
	 */
	public AtiProgressiveDevice( G2SSchemaVersion schemaVersion, ModernLogger logger, G2sDeviceDescriptor descriptor, Host host ) {
		super( schemaVersion, logger, descriptor, host );
	}

	/**
	 * Reads the DeviceId from the DOM root and delegates to the DeviceId constructor, so this path
	 * does get the ATI meters and the redefined event.
	 */
	public AtiProgressiveDevice( G2SSchemaVersion schemaVersion, ModernLogger logger, Host host, Element root ) {
		this( schemaVersion, logger, AbstractDevice.getDeviceId( root ), host );
	}

	/**
	 * Wraps a bound profile in the inner implementation and stores it. It returns the new object
	 * so the profile update can copy prior state into it.
	 */
	public AtiProgressiveDeviceGameLevelProfileImpl addGameLevelProfile( AtiProgressiveDeviceGameLevelProfile newGameLevelProfile ) {
		AtiProgressiveDeviceGameLevelProfileImpl newLevel = new AtiProgressiveDeviceGameLevelProfileImpl( newGameLevelProfile );
		atiGameLevelProfiles.add( newLevel );
		return newLevel;
	}

	/**
	 * Convenience overload that makes the level type AtiProgType.STANDARD.
	 */
	public void addGameLevelProfile( int levelId, DeviceId gamePlayId, int winLevelIndex, ThemeId themeId, PaytableId paytableId,
	                                 G2sDenomId denomId, int numberOfCredits ) {
		addGameLevelProfile( levelId, gamePlayId, winLevelIndex, themeId, paytableId, denomId, numberOfCredits, AtiProgType.STANDARD );
	}
	
	public void addGameLevelProfile( int levelId, DeviceId gamePlayId, int winLevelIndex, ThemeId themeId, PaytableId paytableId,
	                                 G2sDenomId denomId, int numberOfCredits, AtiProgType levelType ) {
		// Placeholder win-level combo; start() replaces it when a matching game play device and
		// win level are found.
		String winLevelCombo = "No Device Manager";
		// The lookup is by levelId alone, not progId. When the level exists, the config is
		// appended to it and levelType is ignored. For example, adding levelId 3 twice with
		// different types keeps the first type and gives the level two configs.
		AtiProgressiveDeviceGameLevelProfileImpl levelProfile = getAtiProgressiveDeviceGameLevelProfile( levelId );
		if( levelProfile != null ) {
			levelProfile.addGameLevelConfig( gamePlayId, winLevelIndex, themeId, paytableId, denomId, numberOfCredits,
			                                 winLevelCombo );
		}
		else {
			atiGameLevelProfiles.add( new AtiProgressiveDeviceGameLevelProfileImpl( levelId, gamePlayId, winLevelIndex, themeId,
			                                                                        paytableId, denomId, numberOfCredits,
			                                                                        winLevelCombo, levelType ) );
		}
	}

	/**
	 * Returns the live set; the wildcard keeps callers from adding to it.
	 */
	public Set<? extends AtiProgressiveDeviceGameLevelProfileImpl> getGameLevelProfiles() {
		return atiGameLevelProfiles;
	}

	@Override
	public AtiProgressiveDeviceProfileImpl getProfile() {
		// The cast holds only while the base profile is the instance
		// createProgressiveDeviceProfile returns.
		return (AtiProgressiveDeviceProfileImpl) super.getProfile();
	}

	/**
	 * Unlike getAtiProgressiveDeviceGameLevelProfile, this matches on both progId and levelId and
	 * returns every match in a new list, which is empty when nothing matches.
	 */
	public Collection<? extends ProgressiveDeviceGameLevelProfile> getProgressiveLevel( int progId, int levelId ) {
		List<AtiProgressiveDeviceGameLevelProfileImpl> result = new ArrayList<>();
		for( AtiProgressiveDeviceGameLevelProfileImpl level : atiGameLevelProfiles ) {
			if( (level.getProgId() == progId) && (level.getLevelId() == levelId) ) {
				result.add( level );
			}
		}
		return result;
	}

	/**
	 * Compares each config's gamePlayId with the device's id directly, so it returns true even
	 * when the device manager holds no device with that id.
	 */
	public boolean isAssociatedWith( GamePlayDevice device ) {
		for( ProgressiveDeviceGameLevelProfileImpl gameLevelProfile : atiGameLevelProfiles ) {
			for( ProgressiveGameLevelConfig gameLevelConfig : gameLevelProfile.getGameLevelConfigs() ) {
				if( gameLevelConfig.getGamePlayId().equals( device.getDeviceId() ) ) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Counts only configs whose game play device the device manager can resolve; ids with no
	 * registered device are skipped. This is the stricter counterpart of isAssociatedWith.
	 */
	public boolean isDeviceInConfiguration( GamePlayDevice gamePlayDevice ) {
		for( AtiProgressiveDeviceGameLevelProfileImpl gameLevelProfile : atiGameLevelProfiles ) {
			for( ProgressiveGameLevelConfig gameLevelConfig : gameLevelProfile.getGameLevelConfigs() ) {
				GamePlayDevice device = getDeviceManager().getDevice( GamePlayDevice.class, gameLevelConfig.getGamePlayId() );
				if( device != null ) {
					// Compared by getDeviceId, not getDeviceIdentifier.
					if( device.getDeviceId().equals( gamePlayDevice.getDeviceId() ) ) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void start() {
		super.start();
		// Runs after super.start() so the base device is started before levels are enriched. The
		// win level is looked up by the profile's winLevelIndex, not the config's. When a level
		// has several configs with resolvable devices, the last one visited sets the combo and
		// odds.
		for( ProgressiveDeviceGameLevelProfileImpl gameLevelProfile : atiGameLevelProfiles ) {
			for( ProgressiveGameLevelConfig gameLevelConfig : gameLevelProfile.getGameLevelConfigs() ) {
				GamePlayDevice gamePlayDevice = getDeviceManager().getDevice( GamePlayDevice.class, gameLevelConfig.getGamePlayId() );
				if( gamePlayDevice != null ) {
					GamePlayWinLevel winLevel = gamePlayDevice.getWinLevel( gameLevelProfile.getWinLevelIndex() );
					if( winLevel != null ) {
						gameLevelProfile.setWinLevelCombo( winLevel.getWinLevelCombo() );
						gameLevelProfile.setWinLevelOdds( winLevel.getWinLevelOdds() );
					}
				}
			}
		}
	}

	/**
	 * The profile is updated before the event is posted. postAsync means listeners may run after
	 * this method returns.
	 */
	public void update( AtiProgressiveDeviceProfile newProfile ) {
		getProfile().update( newProfile );
		MessageBusFactoryImpl.getInstance().postAsync( new DeviceProfileChangedMBEvent( this ) );
	}

	/**
	 * Copies only the device status part of the command; any other content in the command is not
	 * applied here.
	 */
	public void update( ProgressiveProgressiveStatus newStatus ) {
		getStatus().update( newStatus.getDeviceStatus() );
		MessageBusFactoryImpl.getInstance().postAsync( new DeviceStatusChangedMBEvent( this ) );
	}

	/**
	 * Empties the live set; the profile update calls it only after taking a snapshot.
	 */
	protected void clearGameLevelProfiles() {
		atiGameLevelProfiles.clear();
	}

	/**
	 * Supplies the ATI table so option rows carry a level type.
	 */
	protected ProgressiveDataTable createProgressiveDataTable() {
		return new AtiProgressiveDataTable();
	}

	/**
	 * Supplies the ATI profile that getProfile casts to.
	 */
	protected ProgressiveDeviceProfileImpl createProgressiveDeviceProfile() {
		return new AtiProgressiveDeviceProfileImpl();
	}

	/**
	 * Checks only that at least one level exists. An empty set yields exactly one error naming the
	 * device; otherwise the list is empty.
	 */
	protected Collection<ValidateResult> validateGameLevelProfiles() {
		Collection<ValidateResult> result = new ArrayList<>();
		if( atiGameLevelProfiles.isEmpty() ) {
			result.add( new ValidateResult( "At least one Game Level Profile in Progressive Device " + getDeviceIdentifier().toDisplayable()
			        + " has to be defined." ) );
			return result;
		}
		return result;
	}
	
	/**
	 * Returns the first level met in set iteration order whose levelId matches, or null when none
	 * does; callers treat null as "create a new level".
	 */
	private AtiProgressiveDeviceGameLevelProfileImpl getAtiProgressiveDeviceGameLevelProfile( int levelId ) {
		for( AtiProgressiveDeviceGameLevelProfileImpl levelProfile : atiGameLevelProfiles ) {
			if( levelProfile.getLevelId() == levelId )
				return levelProfile;
		}
		return null;
	}

	/**
	 * Option-table definition for the progressive data table. Rows are AtiProgData entries, from 0
	 * to 9999 may be selected, and no default rows are supplied.
	 */
	@OptionGroup.ParameterBlockAnnotation(optionId = "G2S_progDataTable", paramId = "G2S_progData", paramName = "Progressive Data Table", paramHelp = "EGM info for levels associated with this progressive ID", securityLevel = SecurityLevel.OPERATOR, table = true, minSelections = 0, maxSelections = 9999, tableEntryClass = AtiProgressiveDataTable.AtiProgData.class, noDefaultValuesForTable = true)
	public class AtiProgressiveDataTable extends ProgressiveDataTable {
		/**
		 * Set by reflection through setLevelType and read by instantiate; it stays null until the
		 * setter runs.
		 */
		private AtiProgType levelType;
		private final Set<AtiProgData> table = CollectionUtil.newTreeSet( "table", AtiProgData.class );

		protected AtiProgressiveDataTable() {
			super( AtiProgressiveDevice.this );
			// Flattens the current profile into one row per game level config, copying the level's
			// levelId and type into each row. For example, a level with three configs and a level
			// with one give four rows.
			for( AtiProgressiveDeviceGameLevelProfile levelProfile : AtiProgressiveDevice.this.getProfile().getGameLevelProfiles() ) {
				for( ProgressiveGameLevelConfig glc : levelProfile.getGameLevelConfigs() ) {
					AtiProgressiveDeviceGameLevelProfile level = new AtiProgressiveDeviceGameLevelProfileImpl(
					        levelProfile.getLevelId(),
					        glc.getGamePlayId(),
					        glc.getWinLevelIndex(),
					        glc.getGameCombo().getThemeId(),
					        glc.getGameCombo().getPaytableId(),
					        glc.getGameCombo().getDenomId(),
					        glc.getNumberOfCredits(),
					        glc.getWinLevelCombo(),
					        levelProfile.getLevelType() );
					table.add( new AtiProgData( level ) );
				}
			}
		}

		/**
		 * Returns the live row set built by the constructor.
		 */
		public Collection<? extends ProgData> getTable() {
			return table;
		}

		public Class<? extends OptionGroup.G2sOptionParameterData> getTableElementClass() {
			return AtiProgData.class;
		}

		/**
		 * Pushes this table's current field values into the device through the eight-argument
		 * addGameLevelProfile. The level type comes from the reflection-set field, so if the level
		 * does not yet exist and setLevelType has not run, the null type fails the constructor's
		 * notNull check.
		 */
		public void instantiate() {
			AtiProgressiveDevice.this.addGameLevelProfile( getLevelId(), getGamePlayId(), getWinLevelIndex(), getThemeId(), getPaytableId(), getDenomId(),
			                     getNumberOfCredits(), getLevelType() );
		}

		@ClassUtil.InvokedByReflection
		public void setLevelType( String levelType ) {
			// Turns the option string back into an AtiProgType through getInstance.
			this.levelType = AtiProgType.getInstance( levelType );
		}

		protected AtiProgType getLevelType() {
			return levelType;
		}

		/**
		 * One table row. Each annotated getter exposes a field to the option framework with the
		 * stated bounds, and values come from the wrapped profile through ProgData.
		 */
		public class AtiProgData extends ProgData implements OptionGroup.G2sOptionParameterData {
			private final AtiProgressiveDeviceGameLevelProfile atiLevelProfile;

			AtiProgData( AtiProgressiveDeviceGameLevelProfile levelProfile ) {
				super( AtiProgressiveDataTable.this, levelProfile );
				// Kept separately because ProgData is typed to the plain progressive profile,
				// which has no level type.
				atiLevelProfile = levelProfile;
			}

			@Override
			@OptionGroup.ParameterBlockIntegerFieldAnnotation(paramId = "G2S_denomId", paramName = "Denomination ID", paramHelp = "Denomination ID associated with this win level index", minValue = 1, maxValue = 999999999)
			public long getDenomId() {
				return super.getDenomId();
			}

			@Override
			@OptionGroup.ParameterBlockIntegerFieldAnnotation(paramId = "G2S_gamePlayId", paramName = "Game Play ID", paramHelp = "Progressive level associated with this game play data", minValue = 1, maxValue = 999999999)
			public long getGamePlayId() {
				return super.getGamePlayId();
			}

			@Override
			@OptionGroup.ParameterBlockIntegerFieldAnnotation(paramId = "G2S_levelId", paramName = "Progressive Level", paramHelp = "Progressive level associated with this game play data", minValue = 0, maxValue = 999999999)
			public int getLevelId() {
				return super.getLevelId();
			}

			/**
			 * Read-only both locally and remotely; the value is the level type's facet string, and
			 * its current value serves as the default.
			 */
			@OptionGroup.ParameterBlockStringFieldAnnotation(paramId = "ATI_levelType", paramName = "Level Type", paramHelp = "Level Type", canModLocal = false, canModRemote = false, useCurrentValueForDefaultValue = true)
			public String getLevelType() {
				return atiLevelProfile.getLevelType().getFacet();
			}
			
			@Override
			@OptionGroup.ParameterBlockIntegerFieldAnnotation(paramId = "G2S_numberOfCredits", paramName = "Number of Credits", paramHelp = "Minimum bet required (in credits)", minValue = 1, maxValue = 999999999)
			public long getNumberOfCredits() {
				return super.getNumberOfCredits();
			}

			@Override
			@OptionGroup.ParameterBlockStringFieldAnnotation(paramId = "G2S_paytableId", paramName = "Paytable ID", paramHelp = "Paytable ID associated with the game play device", minLength = 5)
			public String getPaytableId() {
				return super.getPaytableId();
			}

			@Override
			@OptionGroup.ParameterBlockStringFieldAnnotation(paramId = "G2S_themeId", paramName = "Theme ID", paramHelp = "Theme ID associated with the game play device")
			public String getThemeId() {
				return super.getThemeId();
			}

			@Override
			@OptionGroup.ParameterBlockIntegerFieldAnnotation(paramId = "G2S_winLevelIndex", paramName = "Win Level Index", paramHelp = "Paytable win index required to win this level", minValue = 0, maxValue = 999999999)
			public long getWinLevelIndex() {
				return super.getWinLevelIndex();
			}
		}
	}

	/**
	 * Level profile that adds a fixed level type and a serial number used only for display.
	 */
	public class AtiProgressiveDeviceGameLevelProfileImpl extends ProgressiveDeviceGameLevelProfileImpl implements AtiProgressiveDeviceGameLevelProfile {
		private final AtiProgType levelType;

		private final int serialNumber;

		/**
		 * Copy path used by profile updates; it takes the level type from the bound profile and
		 * draws the next serial.
		 */
		AtiProgressiveDeviceGameLevelProfileImpl( AtiProgressiveDeviceGameLevelProfile newGameLevelProfile ) {
			super( AtiProgressiveDevice.this, newGameLevelProfile );
			this.levelType = newGameLevelProfile.getLevelType();
			this.serialNumber = NEXT_PROFILE_ATTR_SERIAL_NUMBER.getAndIncrement();
		}

		AtiProgressiveDeviceGameLevelProfileImpl( int levelId, DeviceId gamePlayId, int winLevelIndex, ThemeId themeId,
		                                           PaytableId paytableId, G2sDenomId denomId, int numberOfCredits, String winLevelCombo, AtiProgType levelType) {
			super( AtiProgressiveDevice.this, levelId, gamePlayId, winLevelIndex, themeId, paytableId, denomId, numberOfCredits,
			       winLevelCombo );
			// Rejects a null level type up front; toString calls levelType.getLabel and the table
			// rows call getFacet on it.
			ValidateUtils.notNull( levelType );
			this.levelType = levelType;
			this.serialNumber = NEXT_PROFILE_ATTR_SERIAL_NUMBER.getAndIncrement();
		}
		
		@Override
		public AtiProgType getLevelType() {
			return this.levelType;
		}


		@Override
		public String toString() {
			// The serial makes otherwise identical levels distinguishable in logs, for example
			// "#7, progId=1, levelId=0".
			return "AtiProgressiveDeviceGameLevelProfileImpl( #" + serialNumber + ", progId=" + getProgId() + ", levelId=" + getLevelId() + ", currentValue=" + getProgressiveValueAmount().toDisplayable()
			        + ", winLevelIndex=" + getWinLevelIndex() + ", levelType=" + levelType.getLabel() + " )";
		}
	}

	public class AtiProgressiveDeviceProfileImpl extends ProgressiveDeviceProfileImpl implements AtiProgressiveDeviceProfile {

		AtiProgressiveDeviceProfileImpl() {
			super( AtiProgressiveDevice.this );
		}

		/**
		 * Keyed by DeviceId, so each game play device appears once. For example, configs naming
		 * devices 5, 5 and 9 give two ids.
		 */
		public Collection<DeviceId> getAssociatedGamePlayDevices() {
			Map<DeviceId, DeviceId> deviceIds = CollectionUtil.newMap( "deviceIds", DeviceId.class );
			for( AtiProgressiveDeviceGameLevelProfile profileLevel : AtiProgressiveDevice.this.getGameLevelProfiles() ) {
				for( ProgressiveGameLevelConfig gameLevelConfig : profileLevel.getGameLevelConfigs() ) {
					deviceIds.put( gameLevelConfig.getGamePlayId(), gameLevelConfig.getGamePlayId() );
				}
			}
			return deviceIds.values();
		}
		
		@Override
		@DMVPropertyAnnotation(node = "gameLevelProfiles", name = "Game Level Profiles")
		public Collection<? extends AtiProgressiveDeviceGameLevelProfile> getGameLevelProfiles() {
			// Delegates to the device's live set, so the model viewer shows current levels.
			return AtiProgressiveDevice.this.getGameLevelProfiles();
		}

		@Override
		public String toString() {
			return "AtiProgressiveDeviceProfileImpl( " + super.toString() + " )";
		}

		/**
		 * Synchronized on this profile. The current levels are copied into a HashSet before
		 * clearGameLevelProfiles, because clearing empties the live set. Each incoming level is
		 * then added, and any old level with the same progId and levelId has its state copied into
		 * the new one through update.
		 */
		public synchronized void update( AtiProgressiveDeviceProfile newProfile ) {
			Set<AtiProgressiveDeviceGameLevelProfileImpl> currentGameLevelProfiles = new HashSet<>( AtiProgressiveDevice.this.getGameLevelProfiles() );
			super.update( newProfile );
			AtiProgressiveDevice.this.clearGameLevelProfiles();
			for( AtiProgressiveDeviceGameLevelProfile newGameLevelProfile : newProfile.getGameLevelProfiles() ) {
				AtiProgressiveDeviceGameLevelProfileImpl levelProfile = AtiProgressiveDevice.this.addGameLevelProfile( newGameLevelProfile );
				for( AtiProgressiveDeviceGameLevelProfileImpl currentGameLevelProfile : currentGameLevelProfiles ) {
					if( (currentGameLevelProfile.getProgId() == levelProfile.getProgId())
					        && (currentGameLevelProfile.getLevelId() == levelProfile.getLevelId())) {
						levelProfile.update( currentGameLevelProfile );
					}
				}
			}
		}

		/**
		 * Unwraps the command's profile and applies it through the update above; unlike the
		 * device's update, it posts no profile-changed event.
		 */
		public synchronized void update( ProgressiveProgressiveProfile command ) {
			update( command.getProfile() );
		}
	}
}
