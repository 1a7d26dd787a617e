/*
 * Supplies the concrete Room database behind DataStorage. It hands out one lazily built DAO per
 * type, builds the SQLite open helper that creates, drops, opens and checks the schema, and lists
 * the tables whose writes observers can watch. The open helper's delegate holds the whole schema
 * twice: once as CREATE statements run on a fresh file, and once as expected TableInfo values that
 * onValidateSchema compares with the tables actually on disk. A change to any table therefore has
 * to be made in the CREATE text, the validation block, the drop list and the invalidation list
 * together. The DAO getters may be called from any thread, and each DAO is built with a reference
 * to this instance.
 */
package com.galdanor.eld.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.AutoAgentDao;
import dao.AutoAgentDaoImpl;
import dao.ChatDao;
import dao.ChatDaoImpl;
import dao.ChatMessageDao;
import dao.ChatMessageDaoImpl;
import dao.CompanyDao;
import dao.CompanyDaoImpl;
import dao.CycleRuleDao;
import dao.CycleRuleDaoImpl;
import dao.DriverDao;
import dao.DriverDaoImpl;
import dao.DriverInCompanyDao;
import dao.DriverInCompanyDaoImpl;
import dao.DrivingSwitchedDao;
import dao.DrivingSwitchedDaoImpl;
import dao.DvirDao;
import dao.DvirDaoImpl;
import dao.DvirDefectDao;
import dao.DvirDefectDaoImpl;
import dao.DvirInspectionDao;
import dao.DvirInspectionDaoImpl;
import dao.EventDao;
import dao.EventDaoImpl;
import dao.EventEditionDao;
import dao.EventEditionDaoImpl;
import dao.FuelReceiptDao;
import dao.FuelReceiptDaoImpl;
import dao.FuelVendorDao;
import dao.FuelVendorDaoImpl;
import dao.GeographicNameDao;
import dao.GeographicNameDaoImpl;
import dao.HosMatrixDao;
import dao.HosMatrixDaoImpl;
import dao.IftaDao;
import dao.IftaDaoImpl;
import dao.LogDao;
import dao.LogDaoImpl;
import dao.PositionDao;
import dao.PositionDaoImpl;
import dao.ReleaseNoteDao;
import dao.ReleaseNoteDaoImpl;
import dao.VehicleDao;
import dao.VehicleDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final concrete DataStorage. The overridden getters fix which implementation backs each DAO type,
 * and the three protected factory methods describe the schema to Room. Every DAO field starts null
 * and is assigned at most once, under the lock on this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DataStorage_Impl extends DataStorage {
    // Filled by getHosMatrixDao. It is volatile so that the getter's unlocked null check sees a
    // fully built object when another thread published it.
    private volatile HosMatrixDao hosMatrixDao;

    // Filled by getAccountDao, which returns this AutoAgentDao.
    private volatile AutoAgentDao autoAgentDao;

    // Filled by getFormDao, which returns this CycleRuleDao.
    private volatile CycleRuleDao cycleRuleDao;

    // Filled by getZoneDao, which returns this PositionDao.
    private volatile PositionDao positionDao;

    // Filled by getPlanDao, which returns this IftaDao.
    private volatile IftaDao iftaDao;

    // Filled by getLocationDao, which returns this EventEditionDao.
    private volatile EventEditionDao eventEditionDao;

    // Filled by getOrderDao, which returns this GeographicNameDao.
    private volatile GeographicNameDao geographicNameDao;

    // Filled by getKeyDao, which returns this DriverDao.
    private volatile DriverDao driverDao;

    // Filled by getHistoryDao, which returns this DrivingSwitchedDao.
    private volatile DrivingSwitchedDao drivingSwitchedDao;

    // Filled by getStatusDao, which returns this VehicleDao.
    private volatile VehicleDao vehicleDao;

    // Filled by the protected getRouteDao, which returns this EventDao.
    private volatile EventDao eventDao;

    // Filled by getGroupDao, which returns this CompanyDao.
    private volatile CompanyDao companyDao;

    // Filled by getJobDao, which returns this ChatDao.
    private volatile ChatDao chatDao;

    // Filled by getSessionDao, which returns this ReleaseNoteDao.
    private volatile ReleaseNoteDao releaseNoteDao;

    // Filled by getInspectionDao, which returns this DvirDao.
    private volatile DvirDao dvirDao;

    // Filled by getQueueDao, which returns this LogDao.
    private volatile LogDao logDao;

    // Filled by getVehicleDao, which returns this DvirInspectionDao. The separate vehicleDao field
    // holds the VehicleDao returned by getStatusDao.
    private volatile DvirInspectionDao dvirInspectionDao;

    // Filled by getMessageDao, which returns this FuelVendorDao.
    private volatile FuelVendorDao fuelVendorDao;

    // Filled by getDeviceDao, which returns this FuelReceiptDao.
    private volatile FuelReceiptDao fuelReceiptDao;

    // Filled by getTimeDao, which returns this ChatMessageDao.
    private volatile ChatMessageDao chatMessageDao;

    // Filled by getUserDao, which returns this DvirDefectDao.
    private volatile DvirDefectDao dvirDefectDao;

    // Filled by getNoteDao, which returns this DriverInCompanyDao.
    private volatile DriverInCompanyDao driverInCompanyDao;

    // Returns the one AutoAgentDaoImpl for this database and builds it on first use. This is
    // double-checked locking: the first read of the volatile field skips the lock once the DAO
    // exists, and the second check inside the lock stops two threads that both saw null from each
    // building an instance. Every getter below follows this same shape.
    @Override
    public AutoAgentDao getAccountDao() {
        // Fast path with no lock. After the first successful call, every later call returns here.
        if (autoAgentDao != null) {
            return autoAgentDao;
        } else {
            // The lock is this database object, and all the DAO getters share it. First-time
            // creation of one DAO therefore briefly blocks first-time creation of any other.
            synchronized(this) {
                // Re-check under the lock, because another thread may have assigned the field
                // between the outer check and taking the lock.
                if(autoAgentDao == null) {
                    // The implementation receives this database, so the DAO works against the same
                    // instance that caches it.
                    autoAgentDao = new AutoAgentDaoImpl(this);
                }
                // Returning inside the lock reads the field after any assignment, so the caller
                // never gets null.
                return autoAgentDao;
            }
        }
    }

    // Returns the shared FuelReceiptDao, kept in fuelReceiptDao and built once with this database
    // as its argument.
    @Override
    public FuelReceiptDao getDeviceDao() {
        if (fuelReceiptDao != null) {
            return fuelReceiptDao;
        } else {
            synchronized(this) {
                if(fuelReceiptDao == null) {
                    fuelReceiptDao = new FuelReceiptDaoImpl(this);
                }
                return fuelReceiptDao;
            }
        }
    }

    // Returns the shared CycleRuleDao. It is created under the same lock as the other DAOs the
    // first time any thread finds the field null.
    @Override
    public CycleRuleDao getFormDao() {
        if (cycleRuleDao != null) {
            return cycleRuleDao;
        } else {
            synchronized(this) {
                if(cycleRuleDao == null) {
                    cycleRuleDao = new CycleRuleDaoImpl(this);
                }
                return cycleRuleDao;
            }
        }
    }

    // Returns the shared CompanyDao. Concurrent first calls all receive the same CompanyDaoImpl,
    // because only the thread holding the lock can find the field still null.
    @Override
    public CompanyDao getGroupDao() {
        if (companyDao != null) {
            return companyDao;
        } else {
            synchronized(this) {
                if(companyDao == null) {
                    companyDao = new CompanyDaoImpl(this);
                }
                return companyDao;
            }
        }
    }

    // Returns the shared DrivingSwitchedDao, built lazily with the outer unlocked check and the
    // inner locked check.
    @Override
    public DrivingSwitchedDao getHistoryDao() {
        if (drivingSwitchedDao != null) {
            return drivingSwitchedDao;
        } else {
            synchronized(this) {
                if(drivingSwitchedDao == null) {
                    drivingSwitchedDao = new DrivingSwitchedDaoImpl(this);
                }
                return drivingSwitchedDao;
            }
        }
    }

    // Returns the shared DvirDao. Its implementation is one of those listed in
    // getRequiredTypeConverters, so Room checks its converter needs when the database is built.
    @Override
    public DvirDao getInspectionDao() {
        if (dvirDao != null) {
            return dvirDao;
        } else {
            synchronized(this) {
                if(dvirDao == null) {
                    dvirDao = new DvirDaoImpl(this);
                }
                return dvirDao;
            }
        }
    }

    // Returns the shared ChatDao, created once per database instance and then served from the
    // volatile field without locking.
    @Override
    public ChatDao getJobDao() {
        if (chatDao != null) {
            return chatDao;
        } else {
            synchronized(this) {
                if(chatDao == null) {
                    chatDao = new ChatDaoImpl(this);
                }
                return chatDao;
            }
        }
    }

    // Returns the shared DriverDao. It is assigned only inside the synchronized block, so the
    // field changes at most once, from null to the instance.
    @Override
    public DriverDao getKeyDao() {
        if (driverDao != null) {
            return driverDao;
        } else {
            synchronized(this) {
                if(driverDao == null) {
                    driverDao = new DriverDaoImpl(this);
                }
                return driverDao;
            }
        }
    }

    // Returns the shared EventEditionDao. The getter name does not follow the DAO type, so callers
    // should rely on the return type.
    @Override
    public EventEditionDao getLocationDao() {
        if (eventEditionDao != null) {
            return eventEditionDao;
        } else {
            synchronized(this) {
                if(eventEditionDao == null) {
                    eventEditionDao = new EventEditionDaoImpl(this);
                }
                return eventEditionDao;
            }
        }
    }

    // Returns the shared FuelVendorDao, built on first request with this database passed to
    // FuelVendorDaoImpl.
    @Override
    public FuelVendorDao getMessageDao() {
        if (fuelVendorDao != null) {
            return fuelVendorDao;
        } else {
            synchronized(this) {
                if(fuelVendorDao == null) {
                    fuelVendorDao = new FuelVendorDaoImpl(this);
                }
                return fuelVendorDao;
            }
        }
    }

    // Returns the shared DriverInCompanyDao using the same lazy, lock-guarded creation.
    @Override
    public DriverInCompanyDao getNoteDao() {
        if (driverInCompanyDao != null) {
            return driverInCompanyDao;
        } else {
            synchronized(this) {
                if(driverInCompanyDao == null) {
                    driverInCompanyDao = new DriverInCompanyDaoImpl(this);
                }
                return driverInCompanyDao;
            }
        }
    }

    // Returns the shared GeographicNameDao. It is created once even when several threads ask at
    // the same moment.
    @Override
    public GeographicNameDao getOrderDao() {
        if (geographicNameDao != null) {
            return geographicNameDao;
        } else {
            synchronized(this) {
                if(geographicNameDao == null) {
                    geographicNameDao = new GeographicNameDaoImpl(this);
                }
                return geographicNameDao;
            }
        }
    }

    // Returns the shared IftaDao, lazily built under the lock on this instance.
    @Override
    public IftaDao getPlanDao() {
        if (iftaDao != null) {
            return iftaDao;
        } else {
            synchronized(this) {
                if(iftaDao == null) {
                    iftaDao = new IftaDaoImpl(this);
                }
                return iftaDao;
            }
        }
    }

    // Returns the shared LogDao. After the first call the outer check alone returns it.
    @Override
    public LogDao getQueueDao() {
        if (logDao != null) {
            return logDao;
        } else {
            synchronized(this) {
                if(logDao == null) {
                    logDao = new LogDaoImpl(this);
                }
                return logDao;
            }
        }
    }

    // Returns the shared HosMatrixDao, whose name matches its getter. It is created under the
    // shared lock like the rest.
    @Override
    public HosMatrixDao getHosMatrixDao() {
        if (hosMatrixDao != null) {
            return hosMatrixDao;
        } else {
            synchronized(this) {
                if(hosMatrixDao == null) {
                    hosMatrixDao = new HosMatrixDaoImpl(this);
                }
                return hosMatrixDao;
            }
        }
    }

    // Returns the shared ReleaseNoteDao, created lazily with the two-check pattern.
    @Override
    public ReleaseNoteDao getSessionDao() {
        if (releaseNoteDao != null) {
            return releaseNoteDao;
        } else {
            synchronized(this) {
                if(releaseNoteDao == null) {
                    releaseNoteDao = new ReleaseNoteDaoImpl(this);
                }
                return releaseNoteDao;
            }
        }
    }

    // Unlike the other getters, this one is protected. EventDao is therefore reachable from
    // DataStorage, its subclasses and classes in this package, not from arbitrary callers.
    // Creation follows the same two-check pattern.
    @Override
    protected EventDao getRouteDao() {
        if (eventDao != null) {
            return eventDao;
        } else {
            synchronized(this) {
                if(eventDao == null) {
                    eventDao = new EventDaoImpl(this);
                }
                return eventDao;
            }
        }
    }

    // Returns the shared VehicleDao, kept in the vehicleDao field.
    @Override
    public VehicleDao getStatusDao() {
        if (vehicleDao != null) {
            return vehicleDao;
        } else {
            synchronized(this) {
                if(vehicleDao == null) {
                    vehicleDao = new VehicleDaoImpl(this);
                }
                return vehicleDao;
            }
        }
    }

    // Returns the shared DvirInspectionDao, kept in dvirInspectionDao rather than in vehicleDao.
    @Override
    public DvirInspectionDao getVehicleDao() {
        if (dvirInspectionDao != null) {
            return dvirInspectionDao;
        } else {
            synchronized(this) {
                if(dvirInspectionDao == null) {
                    dvirInspectionDao = new DvirInspectionDaoImpl(this);
                }
                return dvirInspectionDao;
            }
        }
    }

    // Returns the shared DvirDefectDao, built on first use with this database.
    @Override
    public DvirDefectDao getUserDao() {
        if (dvirDefectDao != null) {
            return dvirDefectDao;
        } else {
            synchronized(this) {
                if(dvirDefectDao == null) {
                    dvirDefectDao = new DvirDefectDaoImpl(this);
                }
                return dvirDefectDao;
            }
        }
    }

    // Returns the shared ChatMessageDao. It is created once per database instance under the lock
    // on this object.
    @Override
    public ChatMessageDao getTimeDao() {
        if (chatMessageDao != null) {
            return chatMessageDao;
        } else {
            synchronized(this) {
                if(chatMessageDao == null) {
                    chatMessageDao = new ChatMessageDaoImpl(this);
                }
                return chatMessageDao;
            }
        }
    }

    // Returns the shared PositionDao. This is the last of the lazily built DAOs, and all of them
    // are listed again in getRequiredTypeConverters.
    @Override
    public PositionDao getZoneDao() {
        if (positionDao != null) {
            return positionDao;
        } else {
            synchronized(this) {
                if(positionDao == null) {
                    positionDao = new PositionDaoImpl(this);
                }
                return positionDao;
            }
        }
    }

    // Builds the tracker that tells observers which tables changed. Each name must match a table
    // created in createAllTables exactly, because the tracker addresses tables by these strings.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty, because no table in this schema is paired with a shadow table. Each name is
        // tracked as itself.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        // Empty, because the schema defines no views. No view needs mapping onto its base tables.
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The same 41 table names, in the same order, as dropAllTables. A new table needs its name
        // added here as well as to the create, drop and validation code.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DriverInCompany","DriverInfo","Company","Event","Log","Document","EditSuggestion","Chat","ChatMessage","CargoType","RestartRule","LicensingState","CarConnection","CycleRule","Timezone","TimezoneRule","EventEdition","GeographicName","HOSMatrix","MotionEntry","PositionEntry","VehicleLocationData","VehiclePrefillData","Currency","FuelReceipt","FuelType","Jurisdiction","VolumeUnit","IftaPoint","IftaDriverInfo","DvirInspectionEntity","DvirDefectEntity","DvirPhoto","DvirInspectionNote","DvirDefectType","DvirDefectImage","DvirSearchHistoryEntity","ReleaseNote","CompanyAutoAgent","FuelVendorHistory","DrivingSwitchedNotificationEntity");
    }

    // Wraps the schema delegate in a RoomOpenHelper and asks the configured factory for the SQLite
    // helper that will own the database file. This method itself opens nothing.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Version 9 is the schema version stored in the database file. When a file holds an older
        // version, Room runs the registered migrations, or the drop-and-recreate path if that is
        // allowed, before onValidateSchema checks the result. The two strings passed after the
        // delegate are the identity hashes RoomOpenHelper checks against room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
            // Builds the whole schema on an empty database. Every statement uses IF NOT EXISTS, so
            // running it over tables that already exist leaves them and their rows untouched.
            // Parents are not always created before children: DriverInCompany refers to DriverInfo
            // and Company, which are created after it. SQLite accepts this because foreign keys
            // are resolved only when rows are written.
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // One row per driver per company, keyed by the pair (id, companyId), so the same
                // driver id can appear once for each company. Deleting the DriverInfo row or the
                // Company row deletes the membership, and that deletion cascades to every table
                // keyed on (driverId, companyId). The HOS duration columns are nullable, while
                // flags such as isExemptEnabled are NOT NULL integers. HOSCargoId, HOSCycleRuleId
                // and HOSRestartId carry no foreign keys.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DriverInCompany` (`id` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `registrationDate` INTEGER NOT NULL, `isExemptEnabled` INTEGER NOT NULL, `isPersonalUseAuthorized` INTEGER NOT NULL, `isYardMovesAuthorized` INTEGER NOT NULL, `HOSCargoId` INTEGER NOT NULL, `HOSCycleRuleId` INTEGER NOT NULL, `HOSRestartId` INTEGER NOT NULL, `HOSTypeValue` TEXT NOT NULL, `HOSCycleDuration` INTEGER, `HOSShiftDuration` INTEGER, `HOSDriveDuration` INTEGER, `HOSBreakDuration` INTEGER, `HOSCycleDays` INTEGER, `HOSShiftRestartDuration` INTEGER, `HOSCycleRestartDuration` INTEGER, `HOSBreakRestartDuration` INTEGER, `isHOSCycleRestartEnabled` INTEGER NOT NULL, `breakAlgorithm` TEXT NOT NULL, `isHOSSbEnabled` INTEGER NOT NULL, `HOSMinSleeperBerth` INTEGER, `HOSMinOffDuty` INTEGER, `HOSSbRestoreDuration` INTEGER, `isSbExcludeLesserIntervalFromShift` INTEGER NOT NULL, `eldUserName` TEXT NOT NULL, PRIMARY KEY(`id`, `companyId`), FOREIGN KEY(`id`) REFERENCES `DriverInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Indexes companyId alone, which lets the Company cascade and lookups by company
                // avoid a full scan. Lookups by id can use the composite primary key, whose
                // leading column is id.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DriverInCompany_companyId` ON `DriverInCompany` (`companyId`)");
                // Driver profile keyed by id. email, licensingStateId and licenseNumber are
                // required, but licensingStateId has no foreign key, so nothing ties it to a
                // LicensingState row. Deleting a row here cascades to DriverInCompany and
                // DvirSearchHistoryEntity.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DriverInfo` (`id` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `email` TEXT NOT NULL, `phone` TEXT, `photoId` INTEGER, `licensingStateId` INTEGER NOT NULL, `licenseNumber` TEXT NOT NULL, `termsAndConditionsAcceptedVersion` INTEGER NOT NULL, `privacyPolicyAcceptedVersion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // id is declared INTEGER PRIMARY KEY without NOT NULL, which in SQLite makes it
                // the rowid alias, so inserting a null id assigns the next rowid.
                // subscriptionStatus defaults to 'Active' and isTrialPeriod to 1 when an insert
                // omits them. Deleting the referenced Timezone deletes the company and, through
                // the cascades below, everything keyed by it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Company` (`id` INTEGER, `name` TEXT NOT NULL, `phone` TEXT, `photoId` INTEGER, `terminalTimeZoneId` INTEGER NOT NULL, `usdot` TEXT NOT NULL, `subscriptionStatus` TEXT NOT NULL DEFAULT 'Active', `isTrialPeriod` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`id`), FOREIGN KEY(`terminalTimeZoneId`) REFERENCES `Timezone`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Lets the cascade from Timezone, and lookups by terminal zone, find companies
                // without scanning the table.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Company_terminalTimeZoneId` ON `Company` (`terminalTimeZoneId`)");
                // Keyed by a text uuid rather than a number. driverId and companyId are nullable,
                // and SQLite skips a composite foreign key check when any of its columns is null.
                // For example, an Event with driverId null is stored with no DriverInCompany
                // parent and survives any membership deletion. When both columns are set, deleting
                // that membership deletes the event, and deleting its Timezone does too. latitude
                // and longitude are stored as TEXT, while the odometers are REAL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`uuid` TEXT NOT NULL, `webId` INTEGER, `companyId` INTEGER, `driverId` INTEGER, `agentId` TEXT, `certificationVersion` INTEGER, `certifiedRecordDate` INTEGER, `checksum` TEXT, `cmvNumber` TEXT, `vin` TEXT, `code` INTEGER NOT NULL, `comment` TEXT, `commentOriginator` TEXT, `dataDiagnosticIndicator` INTEGER NOT NULL, `_datetime` INTEGER NOT NULL, `distanceSinceLastValidCoordinates` INTEGER, `latitude` TEXT, `longitude` TEXT, `latitudeLongitudeStatus` TEXT, `locationDescription` TEXT, `malfunctionDiagnosticCode` TEXT, `malfunctionIndicator` INTEGER NOT NULL, `malfunctionDiagnosticDescription` TEXT, `odometerStart` REAL, `odometerTotal` REAL, `engineHourStart` INTEGER, `engineHourTotal` INTEGER, `origin` INTEGER NOT NULL, `originator` TEXT, `sequenceId` INTEGER, `shippingDocumentNumber` TEXT, `sortPriority` INTEGER, `status` INTEGER NOT NULL, `syncState` INTEGER NOT NULL, `terminalTimeZoneId` INTEGER NOT NULL, `trailerNumbers` TEXT, `type` INTEGER NOT NULL, `version` INTEGER, PRIMARY KEY(`uuid`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`terminalTimeZoneId`) REFERENCES `Timezone`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Column order matches the composite foreign key, so SQLite can use this index to
                // find child events when a DriverInCompany row is deleted.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Event_driverId_companyId` ON `Event` (`driverId`, `companyId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Event_terminalTimeZoneId` ON `Event` (`terminalTimeZoneId`)");
                // One row per logDate, driver and company, with five foreign keys and three kinds
                // of behaviour. Deleting the DriverInCompany or Timezone parent deletes the log.
                // Deleting the EditSuggestion sets editSuggestionId to null and keeps the log. The
                // two Event references are NO ACTION and DEFERRABLE INITIALLY DEFERRED, so they
                // are checked only at commit. For example, within one transaction a log may name a
                // prevDutyStatusEventId whose Event is inserted later; the commit succeeds only if
                // that Event exists by then.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Log` (`logDate` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `coDriverId` INTEGER, `companyId` INTEGER NOT NULL, `webId` INTEGER, `startDateTime` INTEGER NOT NULL, `endDateTime` INTEGER NOT NULL, `terminalTimeZoneId` INTEGER NOT NULL, `usdot` TEXT, `carrier` TEXT, `driverFirstName` TEXT, `driverLastName` TEXT, `coDriverFirstName` TEXT, `coDriverLastName` TEXT, `coDriverEmail` TEXT, `coDriverEldUserName` TEXT, `driverLicenseState` TEXT, `driverLicenseNumber` TEXT, `startOdometer` REAL, `endOdometer` REAL, `startEngineHours` INTEGER, `endEngineHours` INTEGER, `cmvNumber` TEXT, `vin` TEXT, `trailerNumbers` TEXT, `shippingDocumentNumber` TEXT, `location` TEXT, `prevDutyStatusEventId` TEXT, `prevSpecialStatusEventId` TEXT, `editSuggestionId` INTEGER, `isCertified` INTEGER NOT NULL, `certificationVersion` INTEGER, `changeVersion` INTEGER, `unidentifiedVin` TEXT, `unidentifiedEventsChangeVersion` INTEGER, `isSynced` INTEGER NOT NULL, `syncTimestamp` INTEGER, `syncVersion` INTEGER, `logInfoVersion` INTEGER NOT NULL, `logInfoOriginAppId` TEXT NOT NULL, PRIMARY KEY(`logDate`, `driverId`, `companyId`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`editSuggestionId`) REFERENCES `EditSuggestion`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL , FOREIGN KEY(`terminalTimeZoneId`) REFERENCES `Timezone`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`prevDutyStatusEventId`) REFERENCES `Event`(`uuid`) ON UPDATE NO ACTION ON DELETE NO ACTION DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`prevSpecialStatusEventId`) REFERENCES `Event`(`uuid`) ON UPDATE NO ACTION ON DELETE NO ACTION DEFERRABLE INITIALLY DEFERRED)");
                // Supports the SET NULL action, letting SQLite find the logs to update when an
                // EditSuggestion is deleted.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_editSuggestionId` ON `Log` (`editSuggestionId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_driverId_companyId` ON `Log` (`driverId`, `companyId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_terminalTimeZoneId` ON `Log` (`terminalTimeZoneId`)");
                // This index and the next one let SQLite find logs that reference a given Event
                // when that Event is deleted or its uuid is checked at commit.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_prevDutyStatusEventId` ON `Log` (`prevDutyStatusEventId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Log_prevSpecialStatusEventId` ON `Log` (`prevSpecialStatusEventId`)");
                // Attached to one Log through the three-column reference (driverId, companyId,
                // logDate). Deleting that log deletes its documents. storageImageUrl may be null,
                // while name, creationDate and size are required.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Document` (`id` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `logDate` INTEGER NOT NULL, `name` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `size` INTEGER NOT NULL, `storageImageUrl` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`driverId`, `companyId`, `logDate`) REFERENCES `Log`(`driverId`, `companyId`, `logDate`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Covers the three-column foreign key in the same order, for the cascade from Log.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Document_driverId_companyId_logDate` ON `Document` (`driverId`, `companyId`, `logDate`)");
                // Belongs to a company and is deleted with it. Deleting a suggestion sets
                // Log.editSuggestionId to null and, through the cascade on EventEdition, deletes
                // its edition rows. The two driver ids are nullable plain integers, but both
                // acceptance flags are required.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `EditSuggestion` (`id` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `firstDriverId` INTEGER, `secondDriverId` INTEGER, `firstDriverAccepted` INTEGER NOT NULL, `secondDriverAccepted` INTEGER NOT NULL, `creatorName` TEXT, `creationDateTime` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_EditSuggestion_companyId` ON `EditSuggestion` (`companyId`)");
                // One chat row tied to a driver's membership in a company, deleted with that
                // membership. fleetManagerName and fleetManagerEmail are required, and draftText
                // may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Chat` (`id` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `draftText` TEXT, `isLoadingFailed` INTEGER NOT NULL, `isFullyPreloaded` INTEGER NOT NULL, `fleetManagerName` TEXT NOT NULL, `fleetManagerEmail` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Chat_driverId_companyId` ON `Chat` (`driverId`, `companyId`)");
                // localId is the TEXT primary key and remoteId may stay null. Uniqueness is
                // enforced only on localId, so two rows could share a remoteId. Deleting the Chat
                // deletes its messages.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessage` (`localId` TEXT NOT NULL, `remoteId` TEXT, `chatId` INTEGER NOT NULL, `isToCustomer` INTEGER NOT NULL, `_timestamp` INTEGER NOT NULL, `text` TEXT NOT NULL, `readState` INTEGER NOT NULL, `sendState` INTEGER NOT NULL, PRIMARY KEY(`localId`), FOREIGN KEY(`chatId`) REFERENCES `Chat`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ChatMessage_chatId` ON `ChatMessage` (`chatId`)");
                // CargoType, RestartRule and LicensingState share one shape: an integer id, a
                // required name and an optional description, with no foreign keys in or out. The
                // columns that name them, such as DriverInCompany.HOSCargoId and HOSRestartId and
                // DriverInfo.licensingStateId, are therefore not constrained to existing rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CargoType` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RestartRule` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LicensingState` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, PRIMARY KEY(`id`))");
                // AUTOINCREMENT makes SQLite never reuse an id, even after the highest row is
                // deleted, and records the last id in sqlite_sequence. The driver/company
                // reference is nullable, so a connection with no driver is allowed and is
                // untouched by any membership deletion.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CarConnection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `driverId` INTEGER, `companyId` INTEGER, `connectionDate` INTEGER NOT NULL, `autoAgentId` TEXT, `vin` TEXT, `cmvNumber` TEXT, `trailerNumbers` TEXT, FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CarConnection_driverId_companyId` ON `CarConnection` (`driverId`, `companyId`)");
                // Extends the lookup shape with isFederal and cycleDayCount, both required.
                // HOSMatrix.cycleRuleId and DriverInCompany.HOSCycleRuleId refer here by value
                // only, with no foreign key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CycleRule` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `isFederal` INTEGER NOT NULL, `cycleDayCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Root of the widest cascade. Deleting a Timezone deletes its TimezoneRule rows,
                // every Company using it as terminal zone, and every Event and Log that names it.
                // Each deleted Company then cascades further into memberships, chats, inspections
                // and the rest.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Timezone` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, PRIMARY KEY(`id`))");
                // Each rule belongs to one Timezone and is deleted with it. All six columns are
                // NOT NULL, so a rule must carry both offsets and both transition times.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TimezoneRule` (`id` INTEGER NOT NULL, `timezoneId` INTEGER NOT NULL, `transitionStartTime` INTEGER NOT NULL, `transitionEndTime` INTEGER NOT NULL, `standardOffset` INTEGER NOT NULL, `daylightOffset` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`timezoneId`) REFERENCES `Timezone`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TimezoneRule_timezoneId` ON `TimezoneRule` (`timezoneId`)");
                // Keyed by the event uuid plus editSuggestionId, so one event can appear in
                // several suggestions but only once per suggestion. uuid has no foreign key to
                // Event. The EditSuggestion reference cascades and is deferred, so within a
                // transaction an edition may be written before its suggestion, provided the
                // suggestion exists at commit.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `EventEdition` (`uuid` TEXT NOT NULL, `editSuggestionId` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`uuid`, `editSuggestionId`), FOREIGN KEY(`editSuggestionId`) REFERENCES `EditSuggestion`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_EventEdition_editSuggestionId` ON `EventEdition` (`editSuggestionId`)");
                // Indexes uuid on its own for lookups by event across suggestions.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_EventEdition_uuid` ON `EventEdition` (`uuid`)");
                // Rows get AUTOINCREMENT ids. lat and lng are required REAL values and isActive is
                // a required integer flag. No index besides the key exists, so searches by
                // stateAlpha or countryName scan the table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GeographicName` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stateAlpha` TEXT NOT NULL, `countryName` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `isActive` INTEGER NOT NULL)");
                // Combines cycleRuleId, cargoTypeId and restartRuleId as plain required integers
                // with no foreign keys. A row may name ids absent from CycleRule, CargoType or
                // RestartRule, and deleting those rows leaves matrix rows in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `HOSMatrix` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cycleRuleId` INTEGER NOT NULL, `cargoTypeId` INTEGER NOT NULL, `restartRuleId` INTEGER NOT NULL)");
                // endDateTime is the only nullable column. The vin is plain text with no foreign
                // key or index, so filtering by vehicle scans the table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MotionEntry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vin` TEXT NOT NULL, `startDateTime` INTEGER NOT NULL, `endDateTime` INTEGER)");
                // Every column is NOT NULL. Rows are tied to a vehicle only by the vin text, with
                // no foreign key or index.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PositionEntry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vin` TEXT NOT NULL, `odometer` REAL NOT NULL, `locationTime` INTEGER NOT NULL)");
                // At most one row per vin, because vin is the primary key. Every other column is
                // nullable, so a row can hold an odometer without coordinates, or the reverse.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `VehicleLocationData` (`vin` TEXT NOT NULL, `odometer` REAL, `startOdometer` REAL, `lat` REAL, `lng` REAL, `locationDescription` TEXT, `locationDateTime` INTEGER, `odometerForLocation` REAL, PRIMARY KEY(`vin`))");
                // vin alone is the key, so one vin maps to exactly one company and cmvNumber.
                // Storing the same vin for a second company needs a replace or update, not a
                // second row. Deleting the company deletes the row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `VehiclePrefillData` (`vin` TEXT NOT NULL, `companyId` INTEGER NOT NULL, `cmvNumber` TEXT NOT NULL, PRIMARY KEY(`vin`), FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Lets the Company cascade and per-company lookups find prefill rows without a
                // scan.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_VehiclePrefillData_companyId` ON `VehiclePrefillData` (`companyId`)");
                // Two-column lookup of id and name. FuelReceipt.currencyId refers here by value
                // only.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Currency` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The integer id is the primary key; uuid is required but not declared unique.
                // jurisdictionId, fuelType, volumeUnitId and currencyId are plain integers with no
                // foreign keys to their lookup tables. The only foreign key ties the receipt to a
                // DriverInCompany row and cascades. Unlike the other tables that carry that
                // reference, no index is created on (driverId, companyId).
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FuelReceipt` (`id` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `purchaseDateTime` INTEGER NOT NULL, `fuelVendor` TEXT NOT NULL, `jurisdictionId` INTEGER NOT NULL, `cmvNumber` TEXT NOT NULL, `odometer` REAL NOT NULL, `fuelType` INTEGER NOT NULL, `quantity` REAL NOT NULL, `volumeUnitId` INTEGER NOT NULL, `totalCost` REAL NOT NULL, `currencyId` INTEGER NOT NULL, `notes` TEXT, `photoUrl` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Lookup of id and name. FuelReceipt.fuelType stores the id without a foreign key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FuelType` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Unlike the other lookups, every column here is NOT NULL, including description
                // and the country fields.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Jurisdiction` (`id` INTEGER NOT NULL, `idCountry` INTEGER NOT NULL, `country` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Lookup with a required name and abbreviation, referenced by value from
                // FuelReceipt.volumeUnitId.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `VolumeUnit` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `abbreviation` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Every column except id and dateTime is nullable and there are no foreign keys,
                // so a point can be stored without a company or driver. companyId, active_driverId
                // and active_sessionId are plain values. Deleting a point deletes its
                // IftaDriverInfo rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `IftaPoint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateTime` INTEGER NOT NULL, `latitudeCoordinate` REAL, `longitudeCoordinate` REAL, `odometer` REAL, `cmvNumber` TEXT, `vin` TEXT, `routeId` TEXT, `companyId` INTEGER, `active_driverId` INTEGER, `active_sessionId` TEXT)");
                // Several rows may share one pointId, each with a required driverId and sessionId.
                // The point reference cascades from IftaPoint.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `IftaDriverInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pointId` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `sessionId` TEXT NOT NULL, FOREIGN KEY(`pointId`) REFERENCES `IftaPoint`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Serves both lookups by point and the cascade when an IftaPoint is deleted.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_IftaDriverInfo_pointId` ON `IftaDriverInfo` (`pointId`)");
                // Text uuid key, owned by a company through a cascading reference. Three column
                // groups share prefixes: the reporter_ columns are all NOT NULL, while the
                // reviewer_ and mechanic_ columns are all nullable, so an inspection can exist
                // before any review or mechanic entry. reporterDriverId and reporter_driverId are
                // separate required columns. Deleting an inspection cascades to its
                // DvirDefectEntity and DvirInspectionNote rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DvirInspectionEntity` (`uuid` TEXT NOT NULL, `companyId` INTEGER NOT NULL, `inspectionType` TEXT NOT NULL, `dateTime` INTEGER NOT NULL, `cmvNumber` TEXT NOT NULL, `trailerIds` TEXT, `location` TEXT, `reporterDriverId` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `changeVersion` INTEGER, `reporter_driverId` INTEGER NOT NULL, `reporter_name` TEXT NOT NULL, `reporter_dateTime` INTEGER NOT NULL, `reporter_photoId` TEXT NOT NULL, `reviewer_driverId` INTEGER, `reviewer_name` TEXT, `reviewer_dateTime` INTEGER, `reviewer_photoId` TEXT, `mechanic_name` TEXT, `mechanic_correctiveAction` TEXT, `mechanic_dateTime` INTEGER, `mechanic_photoId` TEXT, PRIMARY KEY(`uuid`), FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DvirInspectionEntity_companyId` ON `DvirInspectionEntity` (`companyId`)");
                // Each defect belongs to one inspection and one defect type. Deleting either
                // parent deletes the defect and, through DvirDefectImage, its image links.
                // Deleting one DvirDefectType row therefore removes every defect of that type
                // across all inspections.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DvirDefectEntity` (`uuid` TEXT NOT NULL, `inspectionId` TEXT NOT NULL, `defectTypeId` INTEGER NOT NULL, `remarks` TEXT, `requireCorrection` INTEGER NOT NULL, PRIMARY KEY(`uuid`), FOREIGN KEY(`inspectionId`) REFERENCES `DvirInspectionEntity`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`defectTypeId`) REFERENCES `DvirDefectType`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DvirDefectEntity_inspectionId` ON `DvirDefectEntity` (`inspectionId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DvirDefectEntity_defectTypeId` ON `DvirDefectEntity` (`defectTypeId`)");
                // Standalone photo record keyed by uuid, with nullable local and web links. Photos
                // are not removed when a defect goes, because the reference runs from
                // DvirDefectImage to DvirPhoto; deleting a photo removes its image links instead.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DvirPhoto` (`uuid` TEXT NOT NULL, `localLink` TEXT, `dateTime` INTEGER NOT NULL, `webLink` TEXT, PRIMARY KEY(`uuid`))");
                // Notes hang off one inspection and are deleted with it. Every column is required,
                // including reporterRole and the note text.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DvirInspectionNote` (`uuid` TEXT NOT NULL, `inspectionId` TEXT NOT NULL, `reporterName` TEXT NOT NULL, `reporterRole` TEXT NOT NULL, `dateTime` INTEGER NOT NULL, `note` TEXT NOT NULL, PRIMARY KEY(`uuid`), FOREIGN KEY(`inspectionId`) REFERENCES `DvirInspectionEntity`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DvirInspectionNote_inspectionId` ON `DvirInspectionNote` (`inspectionId`)");
                // Defect catalogue with required category, isOther flag and sortOrder. Rows here
                // are parents of DvirDefectEntity, and deleting one cascades to every defect using
                // it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DvirDefectType` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `isOther` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Link rows between a defect and a photo, with an AUTOINCREMENT id, so the same
                // defect-photo pair can be stored more than once. Both references cascade:
                // removing either the photo or the defect removes the link.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DvirDefectImage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `defectId` TEXT NOT NULL, `photoId` TEXT NOT NULL, FOREIGN KEY(`photoId`) REFERENCES `DvirPhoto`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`defectId`) REFERENCES `DvirDefectEntity`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DvirDefectImage_photoId` ON `DvirDefectImage` (`photoId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DvirDefectImage_defectId` ON `DvirDefectImage` (`defectId`)");
                // Keyed by createdAt alone, not by driver. Two entries with the same createdAt
                // value collide even for different drivers, and a plain insert of the second fails
                // on the primary key. Deleting the DriverInfo row deletes that driver's history.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DvirSearchHistoryEntity` (`createdAt` INTEGER NOT NULL, `driverId` INTEGER NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`createdAt`), FOREIGN KEY(`driverId`) REFERENCES `DriverInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DvirSearchHistoryEntity_driverId` ON `DvirSearchHistoryEntity` (`driverId`)");
                // id-keyed rows with required versionName, note and sortOrder. There are no
                // foreign keys, so rows are independent of every other table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ReleaseNote` (`id` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `note` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Pairs an autoAgentId with a company. The composite key allows one agent under
                // several companies, but only once per company. Rows are deleted with their
                // company.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CompanyAutoAgent` (`autoAgentId` TEXT NOT NULL, `companyId` INTEGER NOT NULL, PRIMARY KEY(`autoAgentId`, `companyId`), FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CompanyAutoAgent_companyId` ON `CompanyAutoAgent` (`companyId`)");
                // Keyed by the text column key, with required modifyAt and fuelVendorName. There
                // are no foreign keys, so rows survive deletion of drivers and companies.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FuelVendorHistory` (`key` TEXT NOT NULL, `modifyAt` INTEGER NOT NULL, `fuelVendorName` TEXT NOT NULL, PRIMARY KEY(`key`))");
                // The key is (driverId, companyId, _datetime), so a driver in a company gets at
                // most one row per timestamp. logDate is stored but is neither part of the key nor
                // a reference to Log. Rows are deleted together with the DriverInCompany
                // membership.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DrivingSwitchedNotificationEntity` (`driverId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `_datetime` INTEGER NOT NULL, `logDate` INTEGER NOT NULL, PRIMARY KEY(`driverId`, `companyId`, `_datetime`), FOREIGN KEY(`driverId`, `companyId`) REFERENCES `DriverInCompany`(`id`, `companyId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DrivingSwitchedNotificationEntity_driverId_companyId` ON `DrivingSwitchedNotificationEntity` (`driverId`, `companyId`)");
                // Room's bookkeeping table holding the schema identity hash, which RoomOpenHelper
                // reads on open to check the file matches this schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under this fixed id. The stored hash is the
                // same string passed to RoomOpenHelper below, so the two must change together.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '788c644783e983df0b790beb9c821675')");
            }

            // Removes every table created above; Room uses this when it discards data instead of
            // migrating. Each DROP uses IF EXISTS, so a file that lacks some table still succeeds.
            // room_master_table is not dropped here.
            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `DriverInCompany`");
                _db.execSQL("DROP TABLE IF EXISTS `DriverInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `Company`");
                _db.execSQL("DROP TABLE IF EXISTS `Event`");
                _db.execSQL("DROP TABLE IF EXISTS `Log`");
                _db.execSQL("DROP TABLE IF EXISTS `Document`");
                _db.execSQL("DROP TABLE IF EXISTS `EditSuggestion`");
                _db.execSQL("DROP TABLE IF EXISTS `Chat`");
                _db.execSQL("DROP TABLE IF EXISTS `ChatMessage`");
                _db.execSQL("DROP TABLE IF EXISTS `CargoType`");
                _db.execSQL("DROP TABLE IF EXISTS `RestartRule`");
                _db.execSQL("DROP TABLE IF EXISTS `LicensingState`");
                _db.execSQL("DROP TABLE IF EXISTS `CarConnection`");
                _db.execSQL("DROP TABLE IF EXISTS `CycleRule`");
                _db.execSQL("DROP TABLE IF EXISTS `Timezone`");
                _db.execSQL("DROP TABLE IF EXISTS `TimezoneRule`");
                _db.execSQL("DROP TABLE IF EXISTS `EventEdition`");
                _db.execSQL("DROP TABLE IF EXISTS `GeographicName`");
                _db.execSQL("DROP TABLE IF EXISTS `HOSMatrix`");
                _db.execSQL("DROP TABLE IF EXISTS `MotionEntry`");
                _db.execSQL("DROP TABLE IF EXISTS `PositionEntry`");
                _db.execSQL("DROP TABLE IF EXISTS `VehicleLocationData`");
                _db.execSQL("DROP TABLE IF EXISTS `VehiclePrefillData`");
                _db.execSQL("DROP TABLE IF EXISTS `Currency`");
                _db.execSQL("DROP TABLE IF EXISTS `FuelReceipt`");
                _db.execSQL("DROP TABLE IF EXISTS `FuelType`");
                _db.execSQL("DROP TABLE IF EXISTS `Jurisdiction`");
                _db.execSQL("DROP TABLE IF EXISTS `VolumeUnit`");
                _db.execSQL("DROP TABLE IF EXISTS `IftaPoint`");
                _db.execSQL("DROP TABLE IF EXISTS `IftaDriverInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `DvirInspectionEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `DvirDefectEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `DvirPhoto`");
                _db.execSQL("DROP TABLE IF EXISTS `DvirInspectionNote`");
                _db.execSQL("DROP TABLE IF EXISTS `DvirDefectType`");
                _db.execSQL("DROP TABLE IF EXISTS `DvirDefectImage`");
                _db.execSQL("DROP TABLE IF EXISTS `DvirSearchHistoryEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `ReleaseNote`");
                _db.execSQL("DROP TABLE IF EXISTS `CompanyAutoAgent`");
                _db.execSQL("DROP TABLE IF EXISTS `FuelVendorHistory`");
                _db.execSQL("DROP TABLE IF EXISTS `DrivingSwitchedNotificationEntity`");
                // Callbacks hear onDestructiveMigration only after all tables are gone, and
                // receive the same database handle. The loop is skipped when mCallbacks is null.
                if (DataStorage_Impl.this.mCallbacks != null) {
                    final int _size = DataStorage_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // Iterates by index over a size captured before the loop, in registration
                        // order.
                        DataStorage_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Notifies registered callbacks that a new database file was created. RoomOpenHelper
            // calls this after createAllTables, so callbacks can write into the tables.
            @Override
            protected void onCreate(final SupportSQLiteDatabase _db) {
                if (DataStorage_Impl.this.mCallbacks != null) {
                    final int _size = DataStorage_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        DataStorage_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs each time the database is opened, after RoomOpenHelper has checked the stored
            // identity. The order matters: the database is recorded first, foreign keys are
            // enabled, the tracker is attached, and only then do the callbacks run.
            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // Stores the open handle on the database object so later work, including the
                // tracker set up below, uses this connection.
                DataStorage_Impl.this.mDatabase = _db;
                // SQLite leaves foreign key enforcement off by default on each connection, and the
                // setting is not saved in the file. Without this line, none of the CASCADE, SET
                // NULL or deferred checks declared in the schema would run.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Attaches change tracking for the tables named in createInvalidationTracker to
                // this connection, before user callbacks run.
                DataStorage_Impl.this.internalInitInvalidationTracker(_db);
                // Callbacks see a database with foreign keys already on.
                if (DataStorage_Impl.this.mCallbacks != null) {
                    final int _size = DataStorage_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        DataStorage_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Called before migrations run.
            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                // Removes Room's full-text sync triggers before migrating. This schema creates no
                // full-text tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares the expected schema of every table with the one found in the database
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Expected shape of DriverInCompany: 26 columns, two foreign keys and one index,
                // with each map sized to its entry count. The values must match the CREATE
                // statement column for column, including nullability. If they do not, an existing
                // install fails to open.
                final HashMap<String, TableInfo.Column> _columnsDriverInCompany = new HashMap<String, TableInfo.Column>(26);
                // Arguments are column name, declared type, NOT NULL flag, 1-based position in the
                // primary key (0 when not part of it) and default value. Here id is first and
                // companyId second, matching PRIMARY KEY(`id`, `companyId`).
                _columnsDriverInCompany.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDriverInCompany.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 2, null, 1));
                _columnsDriverInCompany.put("registrationDate", new TableInfo.Column("registrationDate", "INTEGER", true, 0, null, 1));
                _columnsDriverInCompany.put("isExemptEnabled", new TableInfo.Column("isExemptEnabled", "INTEGER", true, 0, null, 1));
                _columnsDriverInCompany.put("isPersonalUseAuthorized", new TableInfo.Column("isPersonalUseAuthorized", "INTEGER", true, 0, null, 1));
                _columnsDriverInCompany.put("isYardMovesAuthorized", new TableInfo.Column("isYardMovesAuthorized", "INTEGER", true, 0, null, 1));
                _columnsDriverInCompany.put("HOSCargoId", new TableInfo.Column("HOSCargoId", "INTEGER", true, 0, null, 1));
                _columnsDriverInCompany.put("HOSCycleRuleId", new TableInfo.Column("HOSCycleRuleId", "INTEGER", true, 0, null, 1));
                _columnsDriverInCompany.put("HOSRestartId", new TableInfo.Column("HOSRestartId", "INTEGER", true, 0, null, 1));
                _columnsDriverInCompany.put("HOSTypeValue", new TableInfo.Column("HOSTypeValue", "TEXT", true, 0, null, 1));
                // false marks the optional HOS durations as nullable, matching columns declared
                // without NOT NULL. Making one NOT NULL in the CREATE text means flipping this
                // flag too.
                _columnsDriverInCompany.put("HOSCycleDuration", new TableInfo.Column("HOSCycleDuration", "INTEGER", false, 0, null, 1));
                _columnsDriverInCompany.put("HOSShiftDuration", new TableInfo.Column("HOSShiftDuration", "INTEGER", false, 0, null, 1));
                _columnsDriverInCompany.put("HOSDriveDuration", new TableInfo.Column("HOSDriveDuration", "INTEGER", false, 0, null, 1));
                _columnsDriverInCompany.put("HOSBreakDuration", new TableInfo.Column("HOSBreakDuration", "INTEGER", false, 0, null, 1));
                _columnsDriverInCompany.put("HOSCycleDays", new TableInfo.Column("HOSCycleDays", "INTEGER", false, 0, null, 1));
                _columnsDriverInCompany.put("HOSShiftRestartDuration", new TableInfo.Column("HOSShiftRestartDuration", "INTEGER", false, 0, null, 1));
                _columnsDriverInCompany.put("HOSCycleRestartDuration", new TableInfo.Column("HOSCycleRestartDuration", "INTEGER", false, 0, null, 1));
                _columnsDriverInCompany.put("HOSBreakRestartDuration", new TableInfo.Column("HOSBreakRestartDuration", "INTEGER", false, 0, null, 1));
                _columnsDriverInCompany.put("isHOSCycleRestartEnabled", new TableInfo.Column("isHOSCycleRestartEnabled", "INTEGER", true, 0, null, 1));
                _columnsDriverInCompany.put("breakAlgorithm", new TableInfo.Column("breakAlgorithm", "TEXT", true, 0, null, 1));
                _columnsDriverInCompany.put("isHOSSbEnabled", new TableInfo.Column("isHOSSbEnabled", "INTEGER", true, 0, null, 1));
                _columnsDriverInCompany.put("HOSMinSleeperBerth", new TableInfo.Column("HOSMinSleeperBerth", "INTEGER", false, 0, null, 1));
                _columnsDriverInCompany.put("HOSMinOffDuty", new TableInfo.Column("HOSMinOffDuty", "INTEGER", false, 0, null, 1));
                _columnsDriverInCompany.put("HOSSbRestoreDuration", new TableInfo.Column("HOSSbRestoreDuration", "INTEGER", false, 0, null, 1));
                _columnsDriverInCompany.put("isSbExcludeLesserIntervalFromShift", new TableInfo.Column("isSbExcludeLesserIntervalFromShift", "INTEGER", true, 0, null, 1));
                _columnsDriverInCompany.put("eldUserName", new TableInfo.Column("eldUserName", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDriverInCompany = new HashSet<TableInfo.ForeignKey>(2);
                // ForeignKey arguments are parent table, ON DELETE action, ON UPDATE action, local
                // columns and parent columns, paired in order. They must mirror the REFERENCES
                // clauses above.
                _foreignKeysDriverInCompany.add(new TableInfo.ForeignKey("DriverInfo", "CASCADE", "NO ACTION", Arrays.asList("id"), Arrays.asList("id")));
                _foreignKeysDriverInCompany.add(new TableInfo.ForeignKey("Company", "CASCADE", "NO ACTION", Arrays.asList("companyId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesDriverInCompany = new HashSet<TableInfo.Index>(1);
                // Index arguments are name, uniqueness and columns. false means a plain,
                // non-unique index, as CREATE INDEX without UNIQUE produces.
                _indicesDriverInCompany.add(new TableInfo.Index("index_DriverInCompany_companyId", false, Arrays.asList("companyId")));
                final TableInfo _infoDriverInCompany = new TableInfo("DriverInCompany", _columnsDriverInCompany, _foreignKeysDriverInCompany, _indicesDriverInCompany);
                // Reads the live table's columns, foreign keys and indices from the open database
                // for comparison.
                final TableInfo _existingDriverInCompany = TableInfo.read(_db, "DriverInCompany");
                // Checks stop at the first mismatching table, so a file with several broken tables
                // reports only the first in this order.
                if (!_infoDriverInCompany.equals(_existingDriverInCompany)) {
                    // A false result stops the open. The text names the table and entity class and
                    // prints expected, then found, so a log shows which column, key or index
                    // differs.
                    return new RoomOpenHelper.ValidationResult(false, "DriverInCompany(com.galdanor.eld.repository.entity.DriverInCompany).\n"
                            + " Expected:\n" + _infoDriverInCompany + "\n"
                            + " Found:\n" + _existingDriverInCompany);
                }
                // DriverInfo expects ten columns and empty foreign key and index sets. An extra
                // foreign key or index on the live table makes the sets unequal and fails the
                // check.
                final HashMap<String, TableInfo.Column> _columnsDriverInfo = new HashMap<String, TableInfo.Column>(10);
                _columnsDriverInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDriverInfo.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
                _columnsDriverInfo.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
                _columnsDriverInfo.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
                _columnsDriverInfo.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
                _columnsDriverInfo.put("photoId", new TableInfo.Column("photoId", "INTEGER", false, 0, null, 1));
                _columnsDriverInfo.put("licensingStateId", new TableInfo.Column("licensingStateId", "INTEGER", true, 0, null, 1));
                _columnsDriverInfo.put("licenseNumber", new TableInfo.Column("licenseNumber", "TEXT", true, 0, null, 1));
                _columnsDriverInfo.put("termsAndConditionsAcceptedVersion", new TableInfo.Column("termsAndConditionsAcceptedVersion", "INTEGER", true, 0, null, 1));
                _columnsDriverInfo.put("privacyPolicyAcceptedVersion", new TableInfo.Column("privacyPolicyAcceptedVersion", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDriverInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDriverInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDriverInfo = new TableInfo("DriverInfo", _columnsDriverInfo, _foreignKeysDriverInfo, _indicesDriverInfo);
                final TableInfo _existingDriverInfo = TableInfo.read(_db, "DriverInfo");
                if (!_infoDriverInfo.equals(_existingDriverInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "DriverInfo(com.galdanor.eld.repository.entity.DriverInfo).\n"
                            + " Expected:\n" + _infoDriverInfo + "\n"
                            + " Found:\n" + _existingDriverInfo);
                }
                // Company is the only table here whose key column is expected nullable (false)
                // while sitting at key position 1, which matches its rowid-alias declaration.
                final HashMap<String, TableInfo.Column> _columnsCompany = new HashMap<String, TableInfo.Column>(8);
                _columnsCompany.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsCompany.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsCompany.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
                _columnsCompany.put("photoId", new TableInfo.Column("photoId", "INTEGER", false, 0, null, 1));
                _columnsCompany.put("terminalTimeZoneId", new TableInfo.Column("terminalTimeZoneId", "INTEGER", true, 0, null, 1));
                _columnsCompany.put("usdot", new TableInfo.Column("usdot", "TEXT", true, 0, null, 1));
                // Defaults are compared as SQL text, quotes included. A migration that added
                // subscriptionStatus without DEFAULT 'Active' would leave a different live default
                // and fail this check.
                _columnsCompany.put("subscriptionStatus", new TableInfo.Column("subscriptionStatus", "TEXT", true, 0, "'Active'", 1));
                _columnsCompany.put("isTrialPeriod", new TableInfo.Column("isTrialPeriod", "INTEGER", true, 0, "1", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCompany = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysCompany.add(new TableInfo.ForeignKey("Timezone", "CASCADE", "NO ACTION", Arrays.asList("terminalTimeZoneId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesCompany = new HashSet<TableInfo.Index>(1);
                _indicesCompany.add(new TableInfo.Index("index_Company_terminalTimeZoneId", false, Arrays.asList("terminalTimeZoneId")));
                final TableInfo _infoCompany = new TableInfo("Company", _columnsCompany, _foreignKeysCompany, _indicesCompany);
                final TableInfo _existingCompany = TableInfo.read(_db, "Company");
                if (!_infoCompany.equals(_existingCompany)) {
                    return new RoomOpenHelper.ValidationResult(false, "Company(com.galdanor.eld.repository.entity.Company).\n"
                            + " Expected:\n" + _infoCompany + "\n"
                            + " Found:\n" + _existingCompany);
                }
                // Event expects 38 columns, with uuid as the sole key column. driverId and
                // companyId are expected nullable even though they form the membership reference,
                // matching the CREATE text.
                final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(38);
                _columnsEvent.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                _columnsEvent.put("webId", new TableInfo.Column("webId", "INTEGER", false, 0, null, 1));
                _columnsEvent.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, 1));
                _columnsEvent.put("driverId", new TableInfo.Column("driverId", "INTEGER", false, 0, null, 1));
                _columnsEvent.put("agentId", new TableInfo.Column("agentId", "TEXT", false, 0, null, 1));
                _columnsEvent.put("certificationVersion", new TableInfo.Column("certificationVersion", "INTEGER", false, 0, null, 1));
                _columnsEvent.put("certifiedRecordDate", new TableInfo.Column("certifiedRecordDate", "INTEGER", false, 0, null, 1));
                _columnsEvent.put("checksum", new TableInfo.Column("checksum", "TEXT", false, 0, null, 1));
                _columnsEvent.put("cmvNumber", new TableInfo.Column("cmvNumber", "TEXT", false, 0, null, 1));
                _columnsEvent.put("vin", new TableInfo.Column("vin", "TEXT", false, 0, null, 1));
                _columnsEvent.put("code", new TableInfo.Column("code", "INTEGER", true, 0, null, 1));
                _columnsEvent.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, 1));
                _columnsEvent.put("commentOriginator", new TableInfo.Column("commentOriginator", "TEXT", false, 0, null, 1));
                _columnsEvent.put("dataDiagnosticIndicator", new TableInfo.Column("dataDiagnosticIndicator", "INTEGER", true, 0, null, 1));
                _columnsEvent.put("_datetime", new TableInfo.Column("_datetime", "INTEGER", true, 0, null, 1));
                _columnsEvent.put("distanceSinceLastValidCoordinates", new TableInfo.Column("distanceSinceLastValidCoordinates", "INTEGER", false, 0, null, 1));
                _columnsEvent.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
                _columnsEvent.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
                _columnsEvent.put("latitudeLongitudeStatus", new TableInfo.Column("latitudeLongitudeStatus", "TEXT", false, 0, null, 1));
                _columnsEvent.put("locationDescription", new TableInfo.Column("locationDescription", "TEXT", false, 0, null, 1));
                _columnsEvent.put("malfunctionDiagnosticCode", new TableInfo.Column("malfunctionDiagnosticCode", "TEXT", false, 0, null, 1));
                _columnsEvent.put("malfunctionIndicator", new TableInfo.Column("malfunctionIndicator", "INTEGER", true, 0, null, 1));
                _columnsEvent.put("malfunctionDiagnosticDescription", new TableInfo.Column("malfunctionDiagnosticDescription", "TEXT", false, 0, null, 1));
                _columnsEvent.put("odometerStart", new TableInfo.Column("odometerStart", "REAL", false, 0, null, 1));
                _columnsEvent.put("odometerTotal", new TableInfo.Column("odometerTotal", "REAL", false, 0, null, 1));
                _columnsEvent.put("engineHourStart", new TableInfo.Column("engineHourStart", "INTEGER", false, 0, null, 1));
                _columnsEvent.put("engineHourTotal", new TableInfo.Column("engineHourTotal", "INTEGER", false, 0, null, 1));
                _columnsEvent.put("origin", new TableInfo.Column("origin", "INTEGER", true, 0, null, 1));
                _columnsEvent.put("originator", new TableInfo.Column("originator", "TEXT", false, 0, null, 1));
                _columnsEvent.put("sequenceId", new TableInfo.Column("sequenceId", "INTEGER", false, 0, null, 1));
                _columnsEvent.put("shippingDocumentNumber", new TableInfo.Column("shippingDocumentNumber", "TEXT", false, 0, null, 1));
                _columnsEvent.put("sortPriority", new TableInfo.Column("sortPriority", "INTEGER", false, 0, null, 1));
                _columnsEvent.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsEvent.put("syncState", new TableInfo.Column("syncState", "INTEGER", true, 0, null, 1));
                _columnsEvent.put("terminalTimeZoneId", new TableInfo.Column("terminalTimeZoneId", "INTEGER", true, 0, null, 1));
                _columnsEvent.put("trailerNumbers", new TableInfo.Column("trailerNumbers", "TEXT", false, 0, null, 1));
                _columnsEvent.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsEvent.put("version", new TableInfo.Column("version", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(2);
                // The composite reference lists driverId and companyId against id and companyId in
                // that order. Swapping either list would describe a different key and fail.
                _foreignKeysEvent.add(new TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", Arrays.asList("driverId", "companyId"), Arrays.asList("id", "companyId")));
                _foreignKeysEvent.add(new TableInfo.ForeignKey("Timezone", "CASCADE", "NO ACTION", Arrays.asList("terminalTimeZoneId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(2);
                _indicesEvent.add(new TableInfo.Index("index_Event_driverId_companyId", false, Arrays.asList("driverId", "companyId")));
                _indicesEvent.add(new TableInfo.Index("index_Event_terminalTimeZoneId", false, Arrays.asList("terminalTimeZoneId")));
                final TableInfo _infoEvent = new TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
                final TableInfo _existingEvent = TableInfo.read(_db, "Event");
                if (!_infoEvent.equals(_existingEvent)) {
                    return new RoomOpenHelper.ValidationResult(false, "Event(com.galdanor.eld.repository.entity.Event).\n"
                            + " Expected:\n" + _infoEvent + "\n"
                            + " Found:\n" + _existingEvent);
                }
                // Log expects 40 columns. The key positions logDate 1, driverId 2 and companyId 3
                // follow PRIMARY KEY(`logDate`, `driverId`, `companyId`), not the order in which
                // the columns appear in the table.
                final HashMap<String, TableInfo.Column> _columnsLog = new HashMap<String, TableInfo.Column>(40);
                _columnsLog.put("logDate", new TableInfo.Column("logDate", "INTEGER", true, 1, null, 1));
                _columnsLog.put("driverId", new TableInfo.Column("driverId", "INTEGER", true, 2, null, 1));
                _columnsLog.put("coDriverId", new TableInfo.Column("coDriverId", "INTEGER", false, 0, null, 1));
                _columnsLog.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 3, null, 1));
                _columnsLog.put("webId", new TableInfo.Column("webId", "INTEGER", false, 0, null, 1));
                _columnsLog.put("startDateTime", new TableInfo.Column("startDateTime", "INTEGER", true, 0, null, 1));
                _columnsLog.put("endDateTime", new TableInfo.Column("endDateTime", "INTEGER", true, 0, null, 1));
                _columnsLog.put("terminalTimeZoneId", new TableInfo.Column("terminalTimeZoneId", "INTEGER", true, 0, null, 1));
                _columnsLog.put("usdot", new TableInfo.Column("usdot", "TEXT", false, 0, null, 1));
                _columnsLog.put("carrier", new TableInfo.Column("carrier", "TEXT", false, 0, null, 1));
                _columnsLog.put("driverFirstName", new TableInfo.Column("driverFirstName", "TEXT", false, 0, null, 1));
                _columnsLog.put("driverLastName", new TableInfo.Column("driverLastName", "TEXT", false, 0, null, 1));
                _columnsLog.put("coDriverFirstName", new TableInfo.Column("coDriverFirstName", "TEXT", false, 0, null, 1));
                _columnsLog.put("coDriverLastName", new TableInfo.Column("coDriverLastName", "TEXT", false, 0, null, 1));
                _columnsLog.put("coDriverEmail", new TableInfo.Column("coDriverEmail", "TEXT", false, 0, null, 1));
                _columnsLog.put("coDriverEldUserName", new TableInfo.Column("coDriverEldUserName", "TEXT", false, 0, null, 1));
                _columnsLog.put("driverLicenseState", new TableInfo.Column("driverLicenseState", "TEXT", false, 0, null, 1));
                _columnsLog.put("driverLicenseNumber", new TableInfo.Column("driverLicenseNumber", "TEXT", false, 0, null, 1));
                _columnsLog.put("startOdometer", new TableInfo.Column("startOdometer", "REAL", false, 0, null, 1));
                _columnsLog.put("endOdometer", new TableInfo.Column("endOdometer", "REAL", false, 0, null, 1));
                _columnsLog.put("startEngineHours", new TableInfo.Column("startEngineHours", "INTEGER", false, 0, null, 1));
                _columnsLog.put("endEngineHours", new TableInfo.Column("endEngineHours", "INTEGER", false, 0, null, 1));
                _columnsLog.put("cmvNumber", new TableInfo.Column("cmvNumber", "TEXT", false, 0, null, 1));
                _columnsLog.put("vin", new TableInfo.Column("vin", "TEXT", false, 0, null, 1));
                _columnsLog.put("trailerNumbers", new TableInfo.Column("trailerNumbers", "TEXT", false, 0, null, 1));
                _columnsLog.put("shippingDocumentNumber", new TableInfo.Column("shippingDocumentNumber", "TEXT", false, 0, null, 1));
                _columnsLog.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
                _columnsLog.put("prevDutyStatusEventId", new TableInfo.Column("prevDutyStatusEventId", "TEXT", false, 0, null, 1));
                _columnsLog.put("prevSpecialStatusEventId", new TableInfo.Column("prevSpecialStatusEventId", "TEXT", false, 0, null, 1));
                _columnsLog.put("editSuggestionId", new TableInfo.Column("editSuggestionId", "INTEGER", false, 0, null, 1));
                _columnsLog.put("isCertified", new TableInfo.Column("isCertified", "INTEGER", true, 0, null, 1));
                _columnsLog.put("certificationVersion", new TableInfo.Column("certificationVersion", "INTEGER", false, 0, null, 1));
                _columnsLog.put("changeVersion", new TableInfo.Column("changeVersion", "INTEGER", false, 0, null, 1));
                _columnsLog.put("unidentifiedVin", new TableInfo.Column("unidentifiedVin", "TEXT", false, 0, null, 1));
                _columnsLog.put("unidentifiedEventsChangeVersion", new TableInfo.Column("unidentifiedEventsChangeVersion", "INTEGER", false, 0, null, 1));
                _columnsLog.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, 1));
                _columnsLog.put("syncTimestamp", new TableInfo.Column("syncTimestamp", "INTEGER", false, 0, null, 1));
                _columnsLog.put("syncVersion", new TableInfo.Column("syncVersion", "INTEGER", false, 0, null, 1));
                _columnsLog.put("logInfoVersion", new TableInfo.Column("logInfoVersion", "INTEGER", true, 0, null, 1));
                _columnsLog.put("logInfoOriginAppId", new TableInfo.Column("logInfoOriginAppId", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLog = new HashSet<TableInfo.ForeignKey>(5);
                _foreignKeysLog.add(new TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", Arrays.asList("driverId", "companyId"), Arrays.asList("id", "companyId")));
                // Expected with SET NULL, the only such action in the schema. It matches ON DELETE
                // SET NULL on editSuggestionId.
                _foreignKeysLog.add(new TableInfo.ForeignKey("EditSuggestion", "SET NULL", "NO ACTION", Arrays.asList("editSuggestionId"), Arrays.asList("id")));
                _foreignKeysLog.add(new TableInfo.ForeignKey("Timezone", "CASCADE", "NO ACTION", Arrays.asList("terminalTimeZoneId"), Arrays.asList("id")));
                // Both Event references are expected with NO ACTION. ForeignKey holds no deferral
                // setting, so the DEFERRABLE INITIALLY DEFERRED clause is not part of this
                // comparison.
                _foreignKeysLog.add(new TableInfo.ForeignKey("Event", "NO ACTION", "NO ACTION", Arrays.asList("prevDutyStatusEventId"), Arrays.asList("uuid")));
                _foreignKeysLog.add(new TableInfo.ForeignKey("Event", "NO ACTION", "NO ACTION", Arrays.asList("prevSpecialStatusEventId"), Arrays.asList("uuid")));
                final HashSet<TableInfo.Index> _indicesLog = new HashSet<TableInfo.Index>(5);
                _indicesLog.add(new TableInfo.Index("index_Log_editSuggestionId", false, Arrays.asList("editSuggestionId")));
                _indicesLog.add(new TableInfo.Index("index_Log_driverId_companyId", false, Arrays.asList("driverId", "companyId")));
                _indicesLog.add(new TableInfo.Index("index_Log_terminalTimeZoneId", false, Arrays.asList("terminalTimeZoneId")));
                _indicesLog.add(new TableInfo.Index("index_Log_prevDutyStatusEventId", false, Arrays.asList("prevDutyStatusEventId")));
                _indicesLog.add(new TableInfo.Index("index_Log_prevSpecialStatusEventId", false, Arrays.asList("prevSpecialStatusEventId")));
                final TableInfo _infoLog = new TableInfo("Log", _columnsLog, _foreignKeysLog, _indicesLog);
                final TableInfo _existingLog = TableInfo.read(_db, "Log");
                if (!_infoLog.equals(_existingLog)) {
                    // The message names the entity class LogEntity for the table Log.
                    return new RoomOpenHelper.ValidationResult(false, "Log(com.galdanor.eld.repository.entity.LogEntity).\n"
                            + " Expected:\n" + _infoLog + "\n"
                            + " Found:\n" + _existingLog);
                }
                // Document expects one reference to Log using the same three column names on both
                // sides, in the order driverId, companyId, logDate.
                final HashMap<String, TableInfo.Column> _columnsDocument = new HashMap<String, TableInfo.Column>(8);
                _columnsDocument.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDocument.put("driverId", new TableInfo.Column("driverId", "INTEGER", true, 0, null, 1));
                _columnsDocument.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, 1));
                _columnsDocument.put("logDate", new TableInfo.Column("logDate", "INTEGER", true, 0, null, 1));
                _columnsDocument.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsDocument.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1));
                _columnsDocument.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                _columnsDocument.put("storageImageUrl", new TableInfo.Column("storageImageUrl", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDocument = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysDocument.add(new TableInfo.ForeignKey("Log", "CASCADE", "NO ACTION", Arrays.asList("driverId", "companyId", "logDate"), Arrays.asList("driverId", "companyId", "logDate")));
                final HashSet<TableInfo.Index> _indicesDocument = new HashSet<TableInfo.Index>(1);
                _indicesDocument.add(new TableInfo.Index("index_Document_driverId_companyId_logDate", false, Arrays.asList("driverId", "companyId", "logDate")));
                final TableInfo _infoDocument = new TableInfo("Document", _columnsDocument, _foreignKeysDocument, _indicesDocument);
                final TableInfo _existingDocument = TableInfo.read(_db, "Document");
                if (!_infoDocument.equals(_existingDocument)) {
                    return new RoomOpenHelper.ValidationResult(false, "Document(com.galdanor.eld.repository.entity.Document).\n"
                            + " Expected:\n" + _infoDocument + "\n"
                            + " Found:\n" + _existingDocument);
                }
                // EditSuggestion expects eight columns. The two driver ids are nullable and both
                // acceptance flags are NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsEditSuggestion = new HashMap<String, TableInfo.Column>(8);
                _columnsEditSuggestion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsEditSuggestion.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, 1));
                _columnsEditSuggestion.put("firstDriverId", new TableInfo.Column("firstDriverId", "INTEGER", false, 0, null, 1));
                _columnsEditSuggestion.put("secondDriverId", new TableInfo.Column("secondDriverId", "INTEGER", false, 0, null, 1));
                _columnsEditSuggestion.put("firstDriverAccepted", new TableInfo.Column("firstDriverAccepted", "INTEGER", true, 0, null, 1));
                _columnsEditSuggestion.put("secondDriverAccepted", new TableInfo.Column("secondDriverAccepted", "INTEGER", true, 0, null, 1));
                _columnsEditSuggestion.put("creatorName", new TableInfo.Column("creatorName", "TEXT", false, 0, null, 1));
                _columnsEditSuggestion.put("creationDateTime", new TableInfo.Column("creationDateTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEditSuggestion = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysEditSuggestion.add(new TableInfo.ForeignKey("Company", "CASCADE", "NO ACTION", Arrays.asList("companyId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesEditSuggestion = new HashSet<TableInfo.Index>(1);
                _indicesEditSuggestion.add(new TableInfo.Index("index_EditSuggestion_companyId", false, Arrays.asList("companyId")));
                final TableInfo _infoEditSuggestion = new TableInfo("EditSuggestion", _columnsEditSuggestion, _foreignKeysEditSuggestion, _indicesEditSuggestion);
                final TableInfo _existingEditSuggestion = TableInfo.read(_db, "EditSuggestion");
                if (!_infoEditSuggestion.equals(_existingEditSuggestion)) {
                    return new RoomOpenHelper.ValidationResult(false, "EditSuggestion(com.galdanor.eld.repository.entity.EditSuggestion).\n"
                            + " Expected:\n" + _infoEditSuggestion + "\n"
                            + " Found:\n" + _existingEditSuggestion);
                }
                // Chat expects eight columns and the membership reference. The two fleet manager
                // columns are required and draftText is optional.
                final HashMap<String, TableInfo.Column> _columnsChat = new HashMap<String, TableInfo.Column>(8);
                _columnsChat.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsChat.put("driverId", new TableInfo.Column("driverId", "INTEGER", true, 0, null, 1));
                _columnsChat.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, 1));
                _columnsChat.put("draftText", new TableInfo.Column("draftText", "TEXT", false, 0, null, 1));
                _columnsChat.put("isLoadingFailed", new TableInfo.Column("isLoadingFailed", "INTEGER", true, 0, null, 1));
                _columnsChat.put("isFullyPreloaded", new TableInfo.Column("isFullyPreloaded", "INTEGER", true, 0, null, 1));
                _columnsChat.put("fleetManagerName", new TableInfo.Column("fleetManagerName", "TEXT", true, 0, null, 1));
                _columnsChat.put("fleetManagerEmail", new TableInfo.Column("fleetManagerEmail", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChat = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysChat.add(new TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", Arrays.asList("driverId", "companyId"), Arrays.asList("id", "companyId")));
                final HashSet<TableInfo.Index> _indicesChat = new HashSet<TableInfo.Index>(1);
                _indicesChat.add(new TableInfo.Index("index_Chat_driverId_companyId", false, Arrays.asList("driverId", "companyId")));
                final TableInfo _infoChat = new TableInfo("Chat", _columnsChat, _foreignKeysChat, _indicesChat);
                final TableInfo _existingChat = TableInfo.read(_db, "Chat");
                if (!_infoChat.equals(_existingChat)) {
                    return new RoomOpenHelper.ValidationResult(false, "Chat(com.galdanor.eld.repository.entity.Chat).\n"
                            + " Expected:\n" + _infoChat + "\n"
                            + " Found:\n" + _existingChat);
                }
                // ChatMessage expects a TEXT key localId and a nullable remoteId, with chatId
                // required and indexed.
                final HashMap<String, TableInfo.Column> _columnsChatMessage = new HashMap<String, TableInfo.Column>(8);
                _columnsChatMessage.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, 1));
                _columnsChatMessage.put("remoteId", new TableInfo.Column("remoteId", "TEXT", false, 0, null, 1));
                _columnsChatMessage.put("chatId", new TableInfo.Column("chatId", "INTEGER", true, 0, null, 1));
                _columnsChatMessage.put("isToCustomer", new TableInfo.Column("isToCustomer", "INTEGER", true, 0, null, 1));
                _columnsChatMessage.put("_timestamp", new TableInfo.Column("_timestamp", "INTEGER", true, 0, null, 1));
                _columnsChatMessage.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
                _columnsChatMessage.put("readState", new TableInfo.Column("readState", "INTEGER", true, 0, null, 1));
                _columnsChatMessage.put("sendState", new TableInfo.Column("sendState", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatMessage = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysChatMessage.add(new TableInfo.ForeignKey("Chat", "CASCADE", "NO ACTION", Arrays.asList("chatId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesChatMessage = new HashSet<TableInfo.Index>(1);
                _indicesChatMessage.add(new TableInfo.Index("index_ChatMessage_chatId", false, Arrays.asList("chatId")));
                final TableInfo _infoChatMessage = new TableInfo("ChatMessage", _columnsChatMessage, _foreignKeysChatMessage, _indicesChatMessage);
                final TableInfo _existingChatMessage = TableInfo.read(_db, "ChatMessage");
                if (!_infoChatMessage.equals(_existingChatMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "ChatMessage(com.galdanor.eld.repository.entity.ChatMessage).\n"
                            + " Expected:\n" + _infoChatMessage + "\n"
                            + " Found:\n" + _existingChatMessage);
                }
                // CargoType expects the three-column lookup shape with no keys or indices. The
                // next two blocks check the same shape for RestartRule and LicensingState.
                final HashMap<String, TableInfo.Column> _columnsCargoType = new HashMap<String, TableInfo.Column>(3);
                _columnsCargoType.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCargoType.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsCargoType.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCargoType = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCargoType = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCargoType = new TableInfo("CargoType", _columnsCargoType, _foreignKeysCargoType, _indicesCargoType);
                final TableInfo _existingCargoType = TableInfo.read(_db, "CargoType");
                if (!_infoCargoType.equals(_existingCargoType)) {
                    return new RoomOpenHelper.ValidationResult(false, "CargoType(com.galdanor.eld.repository.entity.CargoType).\n"
                            + " Expected:\n" + _infoCargoType + "\n"
                            + " Found:\n" + _existingCargoType);
                }
                // RestartRule has the same expected shape as CargoType. Its table is checked
                // separately, so a mismatch here names RestartRule.
                final HashMap<String, TableInfo.Column> _columnsRestartRule = new HashMap<String, TableInfo.Column>(3);
                _columnsRestartRule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsRestartRule.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsRestartRule.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRestartRule = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRestartRule = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRestartRule = new TableInfo("RestartRule", _columnsRestartRule, _foreignKeysRestartRule, _indicesRestartRule);
                final TableInfo _existingRestartRule = TableInfo.read(_db, "RestartRule");
                if (!_infoRestartRule.equals(_existingRestartRule)) {
                    return new RoomOpenHelper.ValidationResult(false, "RestartRule(com.galdanor.eld.repository.entity.RestartRule).\n"
                            + " Expected:\n" + _infoRestartRule + "\n"
                            + " Found:\n" + _existingRestartRule);
                }
                // LicensingState has the same three-column expectation.
                // DriverInfo.licensingStateId points here only by value, so no foreign key
                // appears.
                final HashMap<String, TableInfo.Column> _columnsLicensingState = new HashMap<String, TableInfo.Column>(3);
                _columnsLicensingState.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLicensingState.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsLicensingState.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLicensingState = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLicensingState = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLicensingState = new TableInfo("LicensingState", _columnsLicensingState, _foreignKeysLicensingState, _indicesLicensingState);
                final TableInfo _existingLicensingState = TableInfo.read(_db, "LicensingState");
                if (!_infoLicensingState.equals(_existingLicensingState)) {
                    return new RoomOpenHelper.ValidationResult(false, "LicensingState(com.galdanor.eld.repository.entity.LicensingState).\n"
                            + " Expected:\n" + _infoLicensingState + "\n"
                            + " Found:\n" + _existingLicensingState);
                }
                // CarConnection's id is expected NOT NULL at key position 1. AUTOINCREMENT itself
                // is not part of the column description. The membership reference columns are
                // expected nullable.
                final HashMap<String, TableInfo.Column> _columnsCarConnection = new HashMap<String, TableInfo.Column>(8);
                _columnsCarConnection.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCarConnection.put("driverId", new TableInfo.Column("driverId", "INTEGER", false, 0, null, 1));
                _columnsCarConnection.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, 1));
                _columnsCarConnection.put("connectionDate", new TableInfo.Column("connectionDate", "INTEGER", true, 0, null, 1));
                _columnsCarConnection.put("autoAgentId", new TableInfo.Column("autoAgentId", "TEXT", false, 0, null, 1));
                _columnsCarConnection.put("vin", new TableInfo.Column("vin", "TEXT", false, 0, null, 1));
                _columnsCarConnection.put("cmvNumber", new TableInfo.Column("cmvNumber", "TEXT", false, 0, null, 1));
                _columnsCarConnection.put("trailerNumbers", new TableInfo.Column("trailerNumbers", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCarConnection = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysCarConnection.add(new TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", Arrays.asList("driverId", "companyId"), Arrays.asList("id", "companyId")));
                final HashSet<TableInfo.Index> _indicesCarConnection = new HashSet<TableInfo.Index>(1);
                _indicesCarConnection.add(new TableInfo.Index("index_CarConnection_driverId_companyId", false, Arrays.asList("driverId", "companyId")));
                final TableInfo _infoCarConnection = new TableInfo("CarConnection", _columnsCarConnection, _foreignKeysCarConnection, _indicesCarConnection);
                final TableInfo _existingCarConnection = TableInfo.read(_db, "CarConnection");
                if (!_infoCarConnection.equals(_existingCarConnection)) {
                    return new RoomOpenHelper.ValidationResult(false, "CarConnection(com.galdanor.eld.repository.entity.CarConnection).\n"
                            + " Expected:\n" + _infoCarConnection + "\n"
                            + " Found:\n" + _existingCarConnection);
                }
                // CycleRule expects five columns, with isFederal and cycleDayCount both required.
                final HashMap<String, TableInfo.Column> _columnsCycleRule = new HashMap<String, TableInfo.Column>(5);
                _columnsCycleRule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCycleRule.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsCycleRule.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsCycleRule.put("isFederal", new TableInfo.Column("isFederal", "INTEGER", true, 0, null, 1));
                _columnsCycleRule.put("cycleDayCount", new TableInfo.Column("cycleDayCount", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCycleRule = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCycleRule = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCycleRule = new TableInfo("CycleRule", _columnsCycleRule, _foreignKeysCycleRule, _indicesCycleRule);
                final TableInfo _existingCycleRule = TableInfo.read(_db, "CycleRule");
                if (!_infoCycleRule.equals(_existingCycleRule)) {
                    return new RoomOpenHelper.ValidationResult(false, "CycleRule(com.galdanor.eld.repository.entity.CycleRule).\n"
                            + " Expected:\n" + _infoCycleRule + "\n"
                            + " Found:\n" + _existingCycleRule);
                }
                // Timezone expects the three-column lookup shape. The message names the entity
                // class ELDTimezone.
                final HashMap<String, TableInfo.Column> _columnsTimezone = new HashMap<String, TableInfo.Column>(3);
                _columnsTimezone.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTimezone.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsTimezone.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTimezone = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTimezone = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTimezone = new TableInfo("Timezone", _columnsTimezone, _foreignKeysTimezone, _indicesTimezone);
                final TableInfo _existingTimezone = TableInfo.read(_db, "Timezone");
                if (!_infoTimezone.equals(_existingTimezone)) {
                    return new RoomOpenHelper.ValidationResult(false, "Timezone(com.galdanor.eld.repository.entity.ELDTimezone).\n"
                            + " Expected:\n" + _infoTimezone + "\n"
                            + " Found:\n" + _existingTimezone);
                }
                // TimezoneRule expects six required columns and one reference to Timezone, indexed
                // on timezoneId. The message names ELDTimezoneRule.
                final HashMap<String, TableInfo.Column> _columnsTimezoneRule = new HashMap<String, TableInfo.Column>(6);
                _columnsTimezoneRule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTimezoneRule.put("timezoneId", new TableInfo.Column("timezoneId", "INTEGER", true, 0, null, 1));
                _columnsTimezoneRule.put("transitionStartTime", new TableInfo.Column("transitionStartTime", "INTEGER", true, 0, null, 1));
                _columnsTimezoneRule.put("transitionEndTime", new TableInfo.Column("transitionEndTime", "INTEGER", true, 0, null, 1));
                _columnsTimezoneRule.put("standardOffset", new TableInfo.Column("standardOffset", "INTEGER", true, 0, null, 1));
                _columnsTimezoneRule.put("daylightOffset", new TableInfo.Column("daylightOffset", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTimezoneRule = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysTimezoneRule.add(new TableInfo.ForeignKey("Timezone", "CASCADE", "NO ACTION", Arrays.asList("timezoneId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesTimezoneRule = new HashSet<TableInfo.Index>(1);
                _indicesTimezoneRule.add(new TableInfo.Index("index_TimezoneRule_timezoneId", false, Arrays.asList("timezoneId")));
                final TableInfo _infoTimezoneRule = new TableInfo("TimezoneRule", _columnsTimezoneRule, _foreignKeysTimezoneRule, _indicesTimezoneRule);
                final TableInfo _existingTimezoneRule = TableInfo.read(_db, "TimezoneRule");
                if (!_infoTimezoneRule.equals(_existingTimezoneRule)) {
                    return new RoomOpenHelper.ValidationResult(false, "TimezoneRule(com.galdanor.eld.repository.entity.ELDTimezoneRule).\n"
                            + " Expected:\n" + _infoTimezoneRule + "\n"
                            + " Found:\n" + _existingTimezoneRule);
                }
                // EventEdition expects uuid at key position 1 and editSuggestionId at 2, plus two
                // separate indices. Its deferred cascade is compared only by its actions, CASCADE
                // and NO ACTION.
                final HashMap<String, TableInfo.Column> _columnsEventEdition = new HashMap<String, TableInfo.Column>(3);
                _columnsEventEdition.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                _columnsEventEdition.put("editSuggestionId", new TableInfo.Column("editSuggestionId", "INTEGER", true, 2, null, 1));
                _columnsEventEdition.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEventEdition = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysEventEdition.add(new TableInfo.ForeignKey("EditSuggestion", "CASCADE", "NO ACTION", Arrays.asList("editSuggestionId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesEventEdition = new HashSet<TableInfo.Index>(2);
                _indicesEventEdition.add(new TableInfo.Index("index_EventEdition_editSuggestionId", false, Arrays.asList("editSuggestionId")));
                _indicesEventEdition.add(new TableInfo.Index("index_EventEdition_uuid", false, Arrays.asList("uuid")));
                final TableInfo _infoEventEdition = new TableInfo("EventEdition", _columnsEventEdition, _foreignKeysEventEdition, _indicesEventEdition);
                final TableInfo _existingEventEdition = TableInfo.read(_db, "EventEdition");
                if (!_infoEventEdition.equals(_existingEventEdition)) {
                    return new RoomOpenHelper.ValidationResult(false, "EventEdition(com.galdanor.eld.repository.entity.EventEdition).\n"
                            + " Expected:\n" + _infoEventEdition + "\n"
                            + " Found:\n" + _existingEventEdition);
                }
                // GeographicName expects six required columns and no keys or indices besides the
                // integer id.
                final HashMap<String, TableInfo.Column> _columnsGeographicName = new HashMap<String, TableInfo.Column>(6);
                _columnsGeographicName.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsGeographicName.put("stateAlpha", new TableInfo.Column("stateAlpha", "TEXT", true, 0, null, 1));
                _columnsGeographicName.put("countryName", new TableInfo.Column("countryName", "TEXT", true, 0, null, 1));
                _columnsGeographicName.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
                _columnsGeographicName.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
                _columnsGeographicName.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGeographicName = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGeographicName = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGeographicName = new TableInfo("GeographicName", _columnsGeographicName, _foreignKeysGeographicName, _indicesGeographicName);
                final TableInfo _existingGeographicName = TableInfo.read(_db, "GeographicName");
                if (!_infoGeographicName.equals(_existingGeographicName)) {
                    return new RoomOpenHelper.ValidationResult(false, "GeographicName(com.galdanor.eld.repository.entity.GeographicName).\n"
                            + " Expected:\n" + _infoGeographicName + "\n"
                            + " Found:\n" + _existingGeographicName);
                }
                // HOSMatrix expects four required integer columns and empty foreign key and index
                // sets, matching the table's lack of references.
                final HashMap<String, TableInfo.Column> _columnsHOSMatrix = new HashMap<String, TableInfo.Column>(4);
                _columnsHOSMatrix.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsHOSMatrix.put("cycleRuleId", new TableInfo.Column("cycleRuleId", "INTEGER", true, 0, null, 1));
                _columnsHOSMatrix.put("cargoTypeId", new TableInfo.Column("cargoTypeId", "INTEGER", true, 0, null, 1));
                _columnsHOSMatrix.put("restartRuleId", new TableInfo.Column("restartRuleId", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHOSMatrix = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHOSMatrix = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHOSMatrix = new TableInfo("HOSMatrix", _columnsHOSMatrix, _foreignKeysHOSMatrix, _indicesHOSMatrix);
                final TableInfo _existingHOSMatrix = TableInfo.read(_db, "HOSMatrix");
                if (!_infoHOSMatrix.equals(_existingHOSMatrix)) {
                    return new RoomOpenHelper.ValidationResult(false, "HOSMatrix(com.galdanor.eld.repository.entity.HOSMatrix).\n"
                            + " Expected:\n" + _infoHOSMatrix + "\n"
                            + " Found:\n" + _existingHOSMatrix);
                }
                // MotionEntry expects endDateTime as the only nullable column.
                final HashMap<String, TableInfo.Column> _columnsMotionEntry = new HashMap<String, TableInfo.Column>(4);
                _columnsMotionEntry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMotionEntry.put("vin", new TableInfo.Column("vin", "TEXT", true, 0, null, 1));
                _columnsMotionEntry.put("startDateTime", new TableInfo.Column("startDateTime", "INTEGER", true, 0, null, 1));
                _columnsMotionEntry.put("endDateTime", new TableInfo.Column("endDateTime", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMotionEntry = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMotionEntry = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMotionEntry = new TableInfo("MotionEntry", _columnsMotionEntry, _foreignKeysMotionEntry, _indicesMotionEntry);
                final TableInfo _existingMotionEntry = TableInfo.read(_db, "MotionEntry");
                if (!_infoMotionEntry.equals(_existingMotionEntry)) {
                    return new RoomOpenHelper.ValidationResult(false, "MotionEntry(com.galdanor.eld.repository.entity.MotionEntry).\n"
                            + " Expected:\n" + _infoMotionEntry + "\n"
                            + " Found:\n" + _existingMotionEntry);
                }
                // PositionEntry expects every column required, with odometer as REAL and
                // locationTime as INTEGER.
                final HashMap<String, TableInfo.Column> _columnsPositionEntry = new HashMap<String, TableInfo.Column>(4);
                _columnsPositionEntry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPositionEntry.put("vin", new TableInfo.Column("vin", "TEXT", true, 0, null, 1));
                _columnsPositionEntry.put("odometer", new TableInfo.Column("odometer", "REAL", true, 0, null, 1));
                _columnsPositionEntry.put("locationTime", new TableInfo.Column("locationTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPositionEntry = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPositionEntry = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPositionEntry = new TableInfo("PositionEntry", _columnsPositionEntry, _foreignKeysPositionEntry, _indicesPositionEntry);
                final TableInfo _existingPositionEntry = TableInfo.read(_db, "PositionEntry");
                if (!_infoPositionEntry.equals(_existingPositionEntry)) {
                    return new RoomOpenHelper.ValidationResult(false, "PositionEntry(com.galdanor.eld.repository.entity.PositionEntry).\n"
                            + " Expected:\n" + _infoPositionEntry + "\n"
                            + " Found:\n" + _existingPositionEntry);
                }
                // VehicleLocationData expects vin as the only key column and the remaining seven
                // columns nullable.
                final HashMap<String, TableInfo.Column> _columnsVehicleLocationData = new HashMap<String, TableInfo.Column>(8);
                _columnsVehicleLocationData.put("vin", new TableInfo.Column("vin", "TEXT", true, 1, null, 1));
                _columnsVehicleLocationData.put("odometer", new TableInfo.Column("odometer", "REAL", false, 0, null, 1));
                _columnsVehicleLocationData.put("startOdometer", new TableInfo.Column("startOdometer", "REAL", false, 0, null, 1));
                _columnsVehicleLocationData.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, 1));
                _columnsVehicleLocationData.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, 1));
                _columnsVehicleLocationData.put("locationDescription", new TableInfo.Column("locationDescription", "TEXT", false, 0, null, 1));
                _columnsVehicleLocationData.put("locationDateTime", new TableInfo.Column("locationDateTime", "INTEGER", false, 0, null, 1));
                _columnsVehicleLocationData.put("odometerForLocation", new TableInfo.Column("odometerForLocation", "REAL", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVehicleLocationData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVehicleLocationData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVehicleLocationData = new TableInfo("VehicleLocationData", _columnsVehicleLocationData, _foreignKeysVehicleLocationData, _indicesVehicleLocationData);
                final TableInfo _existingVehicleLocationData = TableInfo.read(_db, "VehicleLocationData");
                if (!_infoVehicleLocationData.equals(_existingVehicleLocationData)) {
                    return new RoomOpenHelper.ValidationResult(false, "VehicleLocationData(com.galdanor.eld.repository.entity.VehicleLocationData).\n"
                            + " Expected:\n" + _infoVehicleLocationData + "\n"
                            + " Found:\n" + _existingVehicleLocationData);
                }
                // VehiclePrefillData expects vin as the key and a single reference to Company,
                // indexed on companyId.
                final HashMap<String, TableInfo.Column> _columnsVehiclePrefillData = new HashMap<String, TableInfo.Column>(3);
                _columnsVehiclePrefillData.put("vin", new TableInfo.Column("vin", "TEXT", true, 1, null, 1));
                _columnsVehiclePrefillData.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, 1));
                _columnsVehiclePrefillData.put("cmvNumber", new TableInfo.Column("cmvNumber", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVehiclePrefillData = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysVehiclePrefillData.add(new TableInfo.ForeignKey("Company", "CASCADE", "NO ACTION", Arrays.asList("companyId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesVehiclePrefillData = new HashSet<TableInfo.Index>(1);
                _indicesVehiclePrefillData.add(new TableInfo.Index("index_VehiclePrefillData_companyId", false, Arrays.asList("companyId")));
                final TableInfo _infoVehiclePrefillData = new TableInfo("VehiclePrefillData", _columnsVehiclePrefillData, _foreignKeysVehiclePrefillData, _indicesVehiclePrefillData);
                final TableInfo _existingVehiclePrefillData = TableInfo.read(_db, "VehiclePrefillData");
                if (!_infoVehiclePrefillData.equals(_existingVehiclePrefillData)) {
                    return new RoomOpenHelper.ValidationResult(false, "VehiclePrefillData(com.galdanor.eld.repository.entity.VehiclePrefillData).\n"
                            + " Expected:\n" + _infoVehiclePrefillData + "\n"
                            + " Found:\n" + _existingVehiclePrefillData);
                }
                // Currency expects id and name only. The entity class sits under the ifta package.
                final HashMap<String, TableInfo.Column> _columnsCurrency = new HashMap<String, TableInfo.Column>(2);
                _columnsCurrency.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCurrency.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCurrency = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCurrency = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCurrency = new TableInfo("Currency", _columnsCurrency, _foreignKeysCurrency, _indicesCurrency);
                final TableInfo _existingCurrency = TableInfo.read(_db, "Currency");
                if (!_infoCurrency.equals(_existingCurrency)) {
                    return new RoomOpenHelper.ValidationResult(false, "Currency(com.galdanor.eld.repository.entity.ifta.Currency).\n"
                            + " Expected:\n" + _infoCurrency + "\n"
                            + " Found:\n" + _existingCurrency);
                }
                // FuelReceipt expects 16 columns and one membership reference. Its index set is
                // empty because the CREATE text declares no index, so adding one means updating
                // both places.
                final HashMap<String, TableInfo.Column> _columnsFuelReceipt = new HashMap<String, TableInfo.Column>(16);
                _columnsFuelReceipt.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFuelReceipt.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, 1));
                _columnsFuelReceipt.put("driverId", new TableInfo.Column("driverId", "INTEGER", true, 0, null, 1));
                _columnsFuelReceipt.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, 1));
                _columnsFuelReceipt.put("purchaseDateTime", new TableInfo.Column("purchaseDateTime", "INTEGER", true, 0, null, 1));
                _columnsFuelReceipt.put("fuelVendor", new TableInfo.Column("fuelVendor", "TEXT", true, 0, null, 1));
                _columnsFuelReceipt.put("jurisdictionId", new TableInfo.Column("jurisdictionId", "INTEGER", true, 0, null, 1));
                _columnsFuelReceipt.put("cmvNumber", new TableInfo.Column("cmvNumber", "TEXT", true, 0, null, 1));
                _columnsFuelReceipt.put("odometer", new TableInfo.Column("odometer", "REAL", true, 0, null, 1));
                _columnsFuelReceipt.put("fuelType", new TableInfo.Column("fuelType", "INTEGER", true, 0, null, 1));
                _columnsFuelReceipt.put("quantity", new TableInfo.Column("quantity", "REAL", true, 0, null, 1));
                _columnsFuelReceipt.put("volumeUnitId", new TableInfo.Column("volumeUnitId", "INTEGER", true, 0, null, 1));
                _columnsFuelReceipt.put("totalCost", new TableInfo.Column("totalCost", "REAL", true, 0, null, 1));
                _columnsFuelReceipt.put("currencyId", new TableInfo.Column("currencyId", "INTEGER", true, 0, null, 1));
                _columnsFuelReceipt.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
                _columnsFuelReceipt.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFuelReceipt = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysFuelReceipt.add(new TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", Arrays.asList("driverId", "companyId"), Arrays.asList("id", "companyId")));
                final HashSet<TableInfo.Index> _indicesFuelReceipt = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFuelReceipt = new TableInfo("FuelReceipt", _columnsFuelReceipt, _foreignKeysFuelReceipt, _indicesFuelReceipt);
                final TableInfo _existingFuelReceipt = TableInfo.read(_db, "FuelReceipt");
                if (!_infoFuelReceipt.equals(_existingFuelReceipt)) {
                    return new RoomOpenHelper.ValidationResult(false, "FuelReceipt(com.galdanor.eld.repository.entity.ifta.FuelReceipt).\n"
                            + " Expected:\n" + _infoFuelReceipt + "\n"
                            + " Found:\n" + _existingFuelReceipt);
                }
                // FuelType expects id and name only, with no references.
                final HashMap<String, TableInfo.Column> _columnsFuelType = new HashMap<String, TableInfo.Column>(2);
                _columnsFuelType.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFuelType.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFuelType = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFuelType = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFuelType = new TableInfo("FuelType", _columnsFuelType, _foreignKeysFuelType, _indicesFuelType);
                final TableInfo _existingFuelType = TableInfo.read(_db, "FuelType");
                if (!_infoFuelType.equals(_existingFuelType)) {
                    return new RoomOpenHelper.ValidationResult(false, "FuelType(com.galdanor.eld.repository.entity.ifta.FuelType).\n"
                            + " Expected:\n" + _infoFuelType + "\n"
                            + " Found:\n" + _existingFuelType);
                }
                // Jurisdiction expects all five columns NOT NULL, description included, unlike the
                // optional description in the other lookups.
                final HashMap<String, TableInfo.Column> _columnsJurisdiction = new HashMap<String, TableInfo.Column>(5);
                _columnsJurisdiction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsJurisdiction.put("idCountry", new TableInfo.Column("idCountry", "INTEGER", true, 0, null, 1));
                _columnsJurisdiction.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, 1));
                _columnsJurisdiction.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsJurisdiction.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysJurisdiction = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesJurisdiction = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoJurisdiction = new TableInfo("Jurisdiction", _columnsJurisdiction, _foreignKeysJurisdiction, _indicesJurisdiction);
                final TableInfo _existingJurisdiction = TableInfo.read(_db, "Jurisdiction");
                if (!_infoJurisdiction.equals(_existingJurisdiction)) {
                    return new RoomOpenHelper.ValidationResult(false, "Jurisdiction(com.galdanor.eld.repository.entity.ifta.Jurisdiction).\n"
                            + " Expected:\n" + _infoJurisdiction + "\n"
                            + " Found:\n" + _existingJurisdiction);
                }
                // VolumeUnit expects three required columns and no references.
                final HashMap<String, TableInfo.Column> _columnsVolumeUnit = new HashMap<String, TableInfo.Column>(3);
                _columnsVolumeUnit.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsVolumeUnit.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsVolumeUnit.put("abbreviation", new TableInfo.Column("abbreviation", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVolumeUnit = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVolumeUnit = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVolumeUnit = new TableInfo("VolumeUnit", _columnsVolumeUnit, _foreignKeysVolumeUnit, _indicesVolumeUnit);
                final TableInfo _existingVolumeUnit = TableInfo.read(_db, "VolumeUnit");
                if (!_infoVolumeUnit.equals(_existingVolumeUnit)) {
                    return new RoomOpenHelper.ValidationResult(false, "VolumeUnit(com.galdanor.eld.repository.entity.ifta.VolumeUnit).\n"
                            + " Expected:\n" + _infoVolumeUnit + "\n"
                            + " Found:\n" + _existingVolumeUnit);
                }
                // IftaPoint expects eleven columns. Only id and dateTime are required, and no
                // foreign keys or indices are expected.
                final HashMap<String, TableInfo.Column> _columnsIftaPoint = new HashMap<String, TableInfo.Column>(11);
                _columnsIftaPoint.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsIftaPoint.put("dateTime", new TableInfo.Column("dateTime", "INTEGER", true, 0, null, 1));
                _columnsIftaPoint.put("latitudeCoordinate", new TableInfo.Column("latitudeCoordinate", "REAL", false, 0, null, 1));
                _columnsIftaPoint.put("longitudeCoordinate", new TableInfo.Column("longitudeCoordinate", "REAL", false, 0, null, 1));
                _columnsIftaPoint.put("odometer", new TableInfo.Column("odometer", "REAL", false, 0, null, 1));
                _columnsIftaPoint.put("cmvNumber", new TableInfo.Column("cmvNumber", "TEXT", false, 0, null, 1));
                _columnsIftaPoint.put("vin", new TableInfo.Column("vin", "TEXT", false, 0, null, 1));
                _columnsIftaPoint.put("routeId", new TableInfo.Column("routeId", "TEXT", false, 0, null, 1));
                _columnsIftaPoint.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, 1));
                _columnsIftaPoint.put("active_driverId", new TableInfo.Column("active_driverId", "INTEGER", false, 0, null, 1));
                _columnsIftaPoint.put("active_sessionId", new TableInfo.Column("active_sessionId", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIftaPoint = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIftaPoint = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIftaPoint = new TableInfo("IftaPoint", _columnsIftaPoint, _foreignKeysIftaPoint, _indicesIftaPoint);
                final TableInfo _existingIftaPoint = TableInfo.read(_db, "IftaPoint");
                if (!_infoIftaPoint.equals(_existingIftaPoint)) {
                    return new RoomOpenHelper.ValidationResult(false, "IftaPoint(com.galdanor.eld.repository.entity.ifta.IftaPoint).\n"
                            + " Expected:\n" + _infoIftaPoint + "\n"
                            + " Found:\n" + _existingIftaPoint);
                }
                // IftaDriverInfo expects four required columns and a cascading reference to
                // IftaPoint, indexed on pointId.
                final HashMap<String, TableInfo.Column> _columnsIftaDriverInfo = new HashMap<String, TableInfo.Column>(4);
                _columnsIftaDriverInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsIftaDriverInfo.put("pointId", new TableInfo.Column("pointId", "INTEGER", true, 0, null, 1));
                _columnsIftaDriverInfo.put("driverId", new TableInfo.Column("driverId", "INTEGER", true, 0, null, 1));
                _columnsIftaDriverInfo.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIftaDriverInfo = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysIftaDriverInfo.add(new TableInfo.ForeignKey("IftaPoint", "CASCADE", "NO ACTION", Arrays.asList("pointId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesIftaDriverInfo = new HashSet<TableInfo.Index>(1);
                _indicesIftaDriverInfo.add(new TableInfo.Index("index_IftaDriverInfo_pointId", false, Arrays.asList("pointId")));
                final TableInfo _infoIftaDriverInfo = new TableInfo("IftaDriverInfo", _columnsIftaDriverInfo, _foreignKeysIftaDriverInfo, _indicesIftaDriverInfo);
                final TableInfo _existingIftaDriverInfo = TableInfo.read(_db, "IftaDriverInfo");
                if (!_infoIftaDriverInfo.equals(_existingIftaDriverInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "IftaDriverInfo(com.galdanor.eld.repository.entity.ifta.IftaDriverInfo).\n"
                            + " Expected:\n" + _infoIftaDriverInfo + "\n"
                            + " Found:\n" + _existingIftaDriverInfo);
                }
                // DvirInspectionEntity expects 22 columns. Every reporter_ column is required, and
                // every reviewer_ and mechanic_ column is nullable.
                final HashMap<String, TableInfo.Column> _columnsDvirInspectionEntity = new HashMap<String, TableInfo.Column>(22);
                _columnsDvirInspectionEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                _columnsDvirInspectionEntity.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, 1));
                _columnsDvirInspectionEntity.put("inspectionType", new TableInfo.Column("inspectionType", "TEXT", true, 0, null, 1));
                _columnsDvirInspectionEntity.put("dateTime", new TableInfo.Column("dateTime", "INTEGER", true, 0, null, 1));
                _columnsDvirInspectionEntity.put("cmvNumber", new TableInfo.Column("cmvNumber", "TEXT", true, 0, null, 1));
                _columnsDvirInspectionEntity.put("trailerIds", new TableInfo.Column("trailerIds", "TEXT", false, 0, null, 1));
                _columnsDvirInspectionEntity.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
                _columnsDvirInspectionEntity.put("reporterDriverId", new TableInfo.Column("reporterDriverId", "INTEGER", true, 0, null, 1));
                _columnsDvirInspectionEntity.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, 1));
                _columnsDvirInspectionEntity.put("changeVersion", new TableInfo.Column("changeVersion", "INTEGER", false, 0, null, 1));
                _columnsDvirInspectionEntity.put("reporter_driverId", new TableInfo.Column("reporter_driverId", "INTEGER", true, 0, null, 1));
                _columnsDvirInspectionEntity.put("reporter_name", new TableInfo.Column("reporter_name", "TEXT", true, 0, null, 1));
                _columnsDvirInspectionEntity.put("reporter_dateTime", new TableInfo.Column("reporter_dateTime", "INTEGER", true, 0, null, 1));
                _columnsDvirInspectionEntity.put("reporter_photoId", new TableInfo.Column("reporter_photoId", "TEXT", true, 0, null, 1));
                _columnsDvirInspectionEntity.put("reviewer_driverId", new TableInfo.Column("reviewer_driverId", "INTEGER", false, 0, null, 1));
                _columnsDvirInspectionEntity.put("reviewer_name", new TableInfo.Column("reviewer_name", "TEXT", false, 0, null, 1));
                _columnsDvirInspectionEntity.put("reviewer_dateTime", new TableInfo.Column("reviewer_dateTime", "INTEGER", false, 0, null, 1));
                _columnsDvirInspectionEntity.put("reviewer_photoId", new TableInfo.Column("reviewer_photoId", "TEXT", false, 0, null, 1));
                _columnsDvirInspectionEntity.put("mechanic_name", new TableInfo.Column("mechanic_name", "TEXT", false, 0, null, 1));
                _columnsDvirInspectionEntity.put("mechanic_correctiveAction", new TableInfo.Column("mechanic_correctiveAction", "TEXT", false, 0, null, 1));
                _columnsDvirInspectionEntity.put("mechanic_dateTime", new TableInfo.Column("mechanic_dateTime", "INTEGER", false, 0, null, 1));
                _columnsDvirInspectionEntity.put("mechanic_photoId", new TableInfo.Column("mechanic_photoId", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDvirInspectionEntity = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysDvirInspectionEntity.add(new TableInfo.ForeignKey("Company", "CASCADE", "NO ACTION", Arrays.asList("companyId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesDvirInspectionEntity = new HashSet<TableInfo.Index>(1);
                _indicesDvirInspectionEntity.add(new TableInfo.Index("index_DvirInspectionEntity_companyId", false, Arrays.asList("companyId")));
                final TableInfo _infoDvirInspectionEntity = new TableInfo("DvirInspectionEntity", _columnsDvirInspectionEntity, _foreignKeysDvirInspectionEntity, _indicesDvirInspectionEntity);
                final TableInfo _existingDvirInspectionEntity = TableInfo.read(_db, "DvirInspectionEntity");
                if (!_infoDvirInspectionEntity.equals(_existingDvirInspectionEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "DvirInspectionEntity(com.galdanor.eld.repository.entity.dvir.DvirInspectionEntity).\n"
                            + " Expected:\n" + _infoDvirInspectionEntity + "\n"
                            + " Found:\n" + _existingDvirInspectionEntity);
                }
                // DvirDefectEntity expects two cascading references, one to its inspection and one
                // to its defect type, each with its own index.
                final HashMap<String, TableInfo.Column> _columnsDvirDefectEntity = new HashMap<String, TableInfo.Column>(5);
                _columnsDvirDefectEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                _columnsDvirDefectEntity.put("inspectionId", new TableInfo.Column("inspectionId", "TEXT", true, 0, null, 1));
                _columnsDvirDefectEntity.put("defectTypeId", new TableInfo.Column("defectTypeId", "INTEGER", true, 0, null, 1));
                _columnsDvirDefectEntity.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, 1));
                _columnsDvirDefectEntity.put("requireCorrection", new TableInfo.Column("requireCorrection", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDvirDefectEntity = new HashSet<TableInfo.ForeignKey>(2);
                _foreignKeysDvirDefectEntity.add(new TableInfo.ForeignKey("DvirInspectionEntity", "CASCADE", "NO ACTION", Arrays.asList("inspectionId"), Arrays.asList("uuid")));
                _foreignKeysDvirDefectEntity.add(new TableInfo.ForeignKey("DvirDefectType", "CASCADE", "NO ACTION", Arrays.asList("defectTypeId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesDvirDefectEntity = new HashSet<TableInfo.Index>(2);
                _indicesDvirDefectEntity.add(new TableInfo.Index("index_DvirDefectEntity_inspectionId", false, Arrays.asList("inspectionId")));
                _indicesDvirDefectEntity.add(new TableInfo.Index("index_DvirDefectEntity_defectTypeId", false, Arrays.asList("defectTypeId")));
                final TableInfo _infoDvirDefectEntity = new TableInfo("DvirDefectEntity", _columnsDvirDefectEntity, _foreignKeysDvirDefectEntity, _indicesDvirDefectEntity);
                final TableInfo _existingDvirDefectEntity = TableInfo.read(_db, "DvirDefectEntity");
                if (!_infoDvirDefectEntity.equals(_existingDvirDefectEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "DvirDefectEntity(com.galdanor.eld.repository.entity.dvir.DvirDefectEntity).\n"
                            + " Expected:\n" + _infoDvirDefectEntity + "\n"
                            + " Found:\n" + _existingDvirDefectEntity);
                }
                // DvirPhoto expects uuid as key, a required dateTime, and nullable local and web
                // links.
                final HashMap<String, TableInfo.Column> _columnsDvirPhoto = new HashMap<String, TableInfo.Column>(4);
                _columnsDvirPhoto.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                _columnsDvirPhoto.put("localLink", new TableInfo.Column("localLink", "TEXT", false, 0, null, 1));
                _columnsDvirPhoto.put("dateTime", new TableInfo.Column("dateTime", "INTEGER", true, 0, null, 1));
                _columnsDvirPhoto.put("webLink", new TableInfo.Column("webLink", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDvirPhoto = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDvirPhoto = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDvirPhoto = new TableInfo("DvirPhoto", _columnsDvirPhoto, _foreignKeysDvirPhoto, _indicesDvirPhoto);
                final TableInfo _existingDvirPhoto = TableInfo.read(_db, "DvirPhoto");
                if (!_infoDvirPhoto.equals(_existingDvirPhoto)) {
                    return new RoomOpenHelper.ValidationResult(false, "DvirPhoto(com.galdanor.eld.repository.entity.dvir.DvirPhoto).\n"
                            + " Expected:\n" + _infoDvirPhoto + "\n"
                            + " Found:\n" + _existingDvirPhoto);
                }
                // DvirInspectionNote expects six required columns and a cascading reference to its
                // inspection.
                final HashMap<String, TableInfo.Column> _columnsDvirInspectionNote = new HashMap<String, TableInfo.Column>(6);
                _columnsDvirInspectionNote.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                _columnsDvirInspectionNote.put("inspectionId", new TableInfo.Column("inspectionId", "TEXT", true, 0, null, 1));
                _columnsDvirInspectionNote.put("reporterName", new TableInfo.Column("reporterName", "TEXT", true, 0, null, 1));
                _columnsDvirInspectionNote.put("reporterRole", new TableInfo.Column("reporterRole", "TEXT", true, 0, null, 1));
                _columnsDvirInspectionNote.put("dateTime", new TableInfo.Column("dateTime", "INTEGER", true, 0, null, 1));
                _columnsDvirInspectionNote.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDvirInspectionNote = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysDvirInspectionNote.add(new TableInfo.ForeignKey("DvirInspectionEntity", "CASCADE", "NO ACTION", Arrays.asList("inspectionId"), Arrays.asList("uuid")));
                final HashSet<TableInfo.Index> _indicesDvirInspectionNote = new HashSet<TableInfo.Index>(1);
                _indicesDvirInspectionNote.add(new TableInfo.Index("index_DvirInspectionNote_inspectionId", false, Arrays.asList("inspectionId")));
                final TableInfo _infoDvirInspectionNote = new TableInfo("DvirInspectionNote", _columnsDvirInspectionNote, _foreignKeysDvirInspectionNote, _indicesDvirInspectionNote);
                final TableInfo _existingDvirInspectionNote = TableInfo.read(_db, "DvirInspectionNote");
                if (!_infoDvirInspectionNote.equals(_existingDvirInspectionNote)) {
                    return new RoomOpenHelper.ValidationResult(false, "DvirInspectionNote(com.galdanor.eld.repository.entity.dvir.DvirInspectionNote).\n"
                            + " Expected:\n" + _infoDvirInspectionNote + "\n"
                            + " Found:\n" + _existingDvirInspectionNote);
                }
                // DvirDefectType expects five required columns and no references of its own.
                final HashMap<String, TableInfo.Column> _columnsDvirDefectType = new HashMap<String, TableInfo.Column>(5);
                _columnsDvirDefectType.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDvirDefectType.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsDvirDefectType.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                _columnsDvirDefectType.put("isOther", new TableInfo.Column("isOther", "INTEGER", true, 0, null, 1));
                _columnsDvirDefectType.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDvirDefectType = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDvirDefectType = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDvirDefectType = new TableInfo("DvirDefectType", _columnsDvirDefectType, _foreignKeysDvirDefectType, _indicesDvirDefectType);
                final TableInfo _existingDvirDefectType = TableInfo.read(_db, "DvirDefectType");
                if (!_infoDvirDefectType.equals(_existingDvirDefectType)) {
                    return new RoomOpenHelper.ValidationResult(false, "DvirDefectType(com.galdanor.eld.repository.entity.dvir.DvirDefectType).\n"
                            + " Expected:\n" + _infoDvirDefectType + "\n"
                            + " Found:\n" + _existingDvirDefectType);
                }
                // DvirDefectImage expects two cascading references, to DvirPhoto by photoId and to
                // DvirDefectEntity by defectId. Both are indexed.
                final HashMap<String, TableInfo.Column> _columnsDvirDefectImage = new HashMap<String, TableInfo.Column>(3);
                _columnsDvirDefectImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDvirDefectImage.put("defectId", new TableInfo.Column("defectId", "TEXT", true, 0, null, 1));
                _columnsDvirDefectImage.put("photoId", new TableInfo.Column("photoId", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDvirDefectImage = new HashSet<TableInfo.ForeignKey>(2);
                _foreignKeysDvirDefectImage.add(new TableInfo.ForeignKey("DvirPhoto", "CASCADE", "NO ACTION", Arrays.asList("photoId"), Arrays.asList("uuid")));
                _foreignKeysDvirDefectImage.add(new TableInfo.ForeignKey("DvirDefectEntity", "CASCADE", "NO ACTION", Arrays.asList("defectId"), Arrays.asList("uuid")));
                final HashSet<TableInfo.Index> _indicesDvirDefectImage = new HashSet<TableInfo.Index>(2);
                _indicesDvirDefectImage.add(new TableInfo.Index("index_DvirDefectImage_photoId", false, Arrays.asList("photoId")));
                _indicesDvirDefectImage.add(new TableInfo.Index("index_DvirDefectImage_defectId", false, Arrays.asList("defectId")));
                final TableInfo _infoDvirDefectImage = new TableInfo("DvirDefectImage", _columnsDvirDefectImage, _foreignKeysDvirDefectImage, _indicesDvirDefectImage);
                final TableInfo _existingDvirDefectImage = TableInfo.read(_db, "DvirDefectImage");
                if (!_infoDvirDefectImage.equals(_existingDvirDefectImage)) {
                    return new RoomOpenHelper.ValidationResult(false, "DvirDefectImage(com.galdanor.eld.repository.entity.dvir.DvirDefectImage).\n"
                            + " Expected:\n" + _infoDvirDefectImage + "\n"
                            + " Found:\n" + _existingDvirDefectImage);
                }
                // DvirSearchHistoryEntity expects createdAt as the only key column and a cascading
                // reference from driverId to DriverInfo.
                final HashMap<String, TableInfo.Column> _columnsDvirSearchHistoryEntity = new HashMap<String, TableInfo.Column>(3);
                _columnsDvirSearchHistoryEntity.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 1, null, 1));
                _columnsDvirSearchHistoryEntity.put("driverId", new TableInfo.Column("driverId", "INTEGER", true, 0, null, 1));
                _columnsDvirSearchHistoryEntity.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDvirSearchHistoryEntity = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysDvirSearchHistoryEntity.add(new TableInfo.ForeignKey("DriverInfo", "CASCADE", "NO ACTION", Arrays.asList("driverId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesDvirSearchHistoryEntity = new HashSet<TableInfo.Index>(1);
                _indicesDvirSearchHistoryEntity.add(new TableInfo.Index("index_DvirSearchHistoryEntity_driverId", false, Arrays.asList("driverId")));
                final TableInfo _infoDvirSearchHistoryEntity = new TableInfo("DvirSearchHistoryEntity", _columnsDvirSearchHistoryEntity, _foreignKeysDvirSearchHistoryEntity, _indicesDvirSearchHistoryEntity);
                final TableInfo _existingDvirSearchHistoryEntity = TableInfo.read(_db, "DvirSearchHistoryEntity");
                if (!_infoDvirSearchHistoryEntity.equals(_existingDvirSearchHistoryEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "DvirSearchHistoryEntity(com.galdanor.eld.repository.entity.dvir.DvirSearchHistoryEntity).\n"
                            + " Expected:\n" + _infoDvirSearchHistoryEntity + "\n"
                            + " Found:\n" + _existingDvirSearchHistoryEntity);
                }
                // ReleaseNote expects four required columns and no references.
                final HashMap<String, TableInfo.Column> _columnsReleaseNote = new HashMap<String, TableInfo.Column>(4);
                _columnsReleaseNote.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsReleaseNote.put("versionName", new TableInfo.Column("versionName", "TEXT", true, 0, null, 1));
                _columnsReleaseNote.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, 1));
                _columnsReleaseNote.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReleaseNote = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesReleaseNote = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoReleaseNote = new TableInfo("ReleaseNote", _columnsReleaseNote, _foreignKeysReleaseNote, _indicesReleaseNote);
                final TableInfo _existingReleaseNote = TableInfo.read(_db, "ReleaseNote");
                if (!_infoReleaseNote.equals(_existingReleaseNote)) {
                    return new RoomOpenHelper.ValidationResult(false, "ReleaseNote(com.galdanor.eld.repository.entity.ReleaseNote).\n"
                            + " Expected:\n" + _infoReleaseNote + "\n"
                            + " Found:\n" + _existingReleaseNote);
                }
                // CompanyAutoAgent expects autoAgentId at key position 1 and companyId at 2, with
                // a cascading reference to Company.
                final HashMap<String, TableInfo.Column> _columnsCompanyAutoAgent = new HashMap<String, TableInfo.Column>(2);
                _columnsCompanyAutoAgent.put("autoAgentId", new TableInfo.Column("autoAgentId", "TEXT", true, 1, null, 1));
                _columnsCompanyAutoAgent.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCompanyAutoAgent = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysCompanyAutoAgent.add(new TableInfo.ForeignKey("Company", "CASCADE", "NO ACTION", Arrays.asList("companyId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesCompanyAutoAgent = new HashSet<TableInfo.Index>(1);
                _indicesCompanyAutoAgent.add(new TableInfo.Index("index_CompanyAutoAgent_companyId", false, Arrays.asList("companyId")));
                final TableInfo _infoCompanyAutoAgent = new TableInfo("CompanyAutoAgent", _columnsCompanyAutoAgent, _foreignKeysCompanyAutoAgent, _indicesCompanyAutoAgent);
                final TableInfo _existingCompanyAutoAgent = TableInfo.read(_db, "CompanyAutoAgent");
                if (!_infoCompanyAutoAgent.equals(_existingCompanyAutoAgent)) {
                    return new RoomOpenHelper.ValidationResult(false, "CompanyAutoAgent(com.galdanor.eld.repository.entity.subscription.CompanyAutoAgent).\n"
                            + " Expected:\n" + _infoCompanyAutoAgent + "\n"
                            + " Found:\n" + _existingCompanyAutoAgent);
                }
                // FuelVendorHistory expects the text column key as primary key, plus two required
                // columns.
                final HashMap<String, TableInfo.Column> _columnsFuelVendorHistory = new HashMap<String, TableInfo.Column>(3);
                _columnsFuelVendorHistory.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsFuelVendorHistory.put("modifyAt", new TableInfo.Column("modifyAt", "INTEGER", true, 0, null, 1));
                _columnsFuelVendorHistory.put("fuelVendorName", new TableInfo.Column("fuelVendorName", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFuelVendorHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFuelVendorHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFuelVendorHistory = new TableInfo("FuelVendorHistory", _columnsFuelVendorHistory, _foreignKeysFuelVendorHistory, _indicesFuelVendorHistory);
                final TableInfo _existingFuelVendorHistory = TableInfo.read(_db, "FuelVendorHistory");
                if (!_infoFuelVendorHistory.equals(_existingFuelVendorHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "FuelVendorHistory(com.galdanor.eld.repository.entity.ifta.FuelVendorHistory).\n"
                            + " Expected:\n" + _infoFuelVendorHistory + "\n"
                            + " Found:\n" + _existingFuelVendorHistory);
                }
                // DrivingSwitchedNotificationEntity expects driverId, companyId and _datetime at
                // key positions 1 to 3, and logDate outside the key.
                final HashMap<String, TableInfo.Column> _columnsDrivingSwitchedNotificationEntity = new HashMap<String, TableInfo.Column>(4);
                _columnsDrivingSwitchedNotificationEntity.put("driverId", new TableInfo.Column("driverId", "INTEGER", true, 1, null, 1));
                _columnsDrivingSwitchedNotificationEntity.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 2, null, 1));
                _columnsDrivingSwitchedNotificationEntity.put("_datetime", new TableInfo.Column("_datetime", "INTEGER", true, 3, null, 1));
                _columnsDrivingSwitchedNotificationEntity.put("logDate", new TableInfo.Column("logDate", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDrivingSwitchedNotificationEntity = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysDrivingSwitchedNotificationEntity.add(new TableInfo.ForeignKey("DriverInCompany", "CASCADE", "NO ACTION", Arrays.asList("driverId", "companyId"), Arrays.asList("id", "companyId")));
                final HashSet<TableInfo.Index> _indicesDrivingSwitchedNotificationEntity = new HashSet<TableInfo.Index>(1);
                _indicesDrivingSwitchedNotificationEntity.add(new TableInfo.Index("index_DrivingSwitchedNotificationEntity_driverId_companyId", false, Arrays.asList("driverId", "companyId")));
                final TableInfo _infoDrivingSwitchedNotificationEntity = new TableInfo("DrivingSwitchedNotificationEntity", _columnsDrivingSwitchedNotificationEntity, _foreignKeysDrivingSwitchedNotificationEntity, _indicesDrivingSwitchedNotificationEntity);
                final TableInfo _existingDrivingSwitchedNotificationEntity = TableInfo.read(_db, "DrivingSwitchedNotificationEntity");
                if (!_infoDrivingSwitchedNotificationEntity.equals(_existingDrivingSwitchedNotificationEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "DrivingSwitchedNotificationEntity(com.galdanor.eld.repository.entity.notification.DrivingSwitchedNotificationEntity).\n"
                            + " Expected:\n" + _infoDrivingSwitchedNotificationEntity + "\n"
                            + " Found:\n" + _existingDrivingSwitchedNotificationEntity);
                }
                // Reached only when every table matched. A null message signals success.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Nothing needs restoring after migrations, and no later schema check happens here.
            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }
        }, "788c644783e983df0b790beb9c821675", "3f686b9a63789764eb7ba664b10913cd");
        // The database name comes from the Room configuration. A null name makes the helper keep
        // the database in memory rather than in a file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The configured factory decides which SQLite helper implementation backs the database.
        // RoomOpenHelper only supplies the callbacks.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Each DAO class mapped to the type converters it requires
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Room uses this map while building the database to match each DAO's required converter
        // classes against the converter instances given in its configuration. Keys are DAO
        // interfaces, and each value comes from the matching implementation's static
        // getRequiredConverters.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each of the 22 DAO types cached in the fields above appears once.
        _typeConvertersMap.put(EventDao.class, EventDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CompanyDao.class, CompanyDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ChatDao.class, ChatDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ReleaseNoteDao.class, ReleaseNoteDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DvirDao.class, DvirDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(LogDao.class, LogDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DvirInspectionDao.class, DvirInspectionDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(FuelVendorDao.class, FuelVendorDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(FuelReceiptDao.class, FuelReceiptDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ChatMessageDao.class, ChatMessageDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DvirDefectDao.class, DvirDefectDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DriverInCompanyDao.class, DriverInCompanyDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(HosMatrixDao.class, HosMatrixDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AutoAgentDao.class, AutoAgentDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CycleRuleDao.class, CycleRuleDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(PositionDao.class, PositionDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(IftaDao.class, IftaDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(EventEditionDao.class, EventEditionDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(GeographicNameDao.class, GeographicNameDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DriverDao.class, DriverDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DrivingSwitchedDao.class, DrivingSwitchedDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(VehicleDao.class, VehicleDaoImpl.getRequiredConverters());
        // A new map is built on each call, so callers cannot alter a shared copy.
        return _typeConvertersMap;
    }
}
