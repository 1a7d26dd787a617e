package com.pridatra;

import com.pridatra.entities.CredentialEntity;
import com.pridatra.entities.EntityInfo;
import com.pridatra.internal.EventQueue;
import com.pridatra.internal.JDrive;
import com.pridatra.internal.Log;
import com.pridatra.model.EventBuilder;
import com.pridatra.model.GetDataCallback;
import com.pridatra.model.Location;
import com.pridatra.model.Response;
import com.pridatra.model.UiEvent;
import com.pridatra.providers.ExceptionReceiver;
import com.pridatra.providers.HosProvider;
import com.pridatra.providers.NetworkProvider;
import com.pridatra.providers.PropertyChangedObserver;
import com.pridatra.providers.UiProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * <code>AbstractDriveManager</code> drives the SDK.  It wraps the native
 * library, runs the library's event loop on a worker thread, and sets up the
 * event handlers that select (by executing queries on the JSON-based event
 * objects written by the library) and process the events.
 *
 * <p>
 * The most recently created instance is available through getInstance().
 */
public abstract class AbstractDriveManager {  
  
  /**
   * Thread that runs the event loop.
   */
  private WorkerThread workerThread;
  private static final String TAG = "Drive.MGR";
  private String hash = UUID.randomUUID().toString();
  private boolean closed = false;
  protected static AbstractDriveManager latestInstance;

  private final String apiUrl;
  private final String configFilesPath;
  private final String logFilesPath;
  private final String resourcesPath;
  protected NetworkProvider networkProvider;
  protected UiProvider uiProvider;
  protected HosProvider hosProvider;
  protected LocationProvider locationProvider;
  private LocationProvider.LocationListener locationListener;
  
  private ArrayList<EventHandler> handlers = new ArrayList<EventHandler>();
  private DriveExceptionHandler exceptionHandler = null;
  /**
   * Handler for the network events that come from replicator.
   */
  private ReplicatorEventHandler replicatorEventHandler;
  /**
   * Handler for all UI events.
   */
  private UiEventHandler uiEventHandler;
  private DataResponseEventHandler dataResponseEventHandler;
  private HosEventHandler hosEventHandler;
  private PropertyChangedObserver propertyChangedObserver = null;
  private HashMap<String, ArrayList<GetDataCallback>> dataResponseCallbacks = new HashMap<String, ArrayList<GetDataCallback>>();
  private WorkerThreadStateLoggerThread stateLoggerThread = null;
  private ConcurrentLinkedQueue<String> newEventQueue = new ConcurrentLinkedQueue<String>();

  /**
   * @return True if worker thread state should be logged, otherwise false.
   */
  private boolean LogWorkerThreadState() {
    boolean logState = JDrive.instance().booleanAttr("evtloop.workerThread.logState", false);
    Log.debug(TAG, "STATELOG flag is: " + logState);
    return logState;
  }

  protected void propertyChanged(String name, String value)
  {
    String prevValue = getProperty(name);
    // A null value throws here, and a value equal to the stored one changes nothing and notifies
    // no observer.
    if(!value.equals(prevValue))
    { 
      // The state logger starts only on a real change of "ready" to true, because the equal-value
      // check above filters repeats.
      if(name.equalsIgnoreCase("ready") && value.equalsIgnoreCase("true") && LogWorkerThreadState()) {
        Log.debug(TAG, "Initializing the worker thread state logger.");
        stateLoggerThread = new WorkerThreadStateLoggerThread(workerThread);
        stateLoggerThread.period = getLogStatePeriod();
        stateLoggerThread.start();
      }
      // The new value is stored before the observer is told, so an observer that reads the
      // property back sees the new value.
      JDrive.instance().setProperty(name, value);
      if(this.propertyChangedObserver != null)
        this.propertyChangedObserver.PropertyChanged(name, prevValue, value);
    }
  }
  
  /**
   * Starts this drive manager instance and begins the event loop.
   * @param entityInfo A JSON string that contains the EntityInfo object.
   */
  public void start(String entityInfo)
  {
    assertNotClosed();    
    start(EntityInfo.parse(entityInfo));
  }
  
  public void start(EntityInfo entityInfo) {
    assertNotClosed();
    Log.info(TAG, "DriveManager.Start");
    login(entityInfo);
    startDriving();
  }

  /**
   * Stops the event loop.
   */
  public void stop()
  {
    assertNotClosed();
    Log.info(TAG, "DriveManager.Stop");
    stopDriving();
  }
  
  /**
   * Closes this instance and shuts down the library.
   * Calling certain methods after calling close will trigger runtime
   * exceptions.  Closing an already closed instance has no effect.
   */
  public void close()
  {
    if (!closed)
    {
      // Stop the UI event handler before the worker thread is stopped.
      try {
        if (uiEventHandler != null) {
          // The UI handler's executor is shut down first so no provider call is made while the
          // worker thread is being stopped.
          uiEventHandler.finalize();
        }
        else {
          Log.info("Drive.MGR.close", "UI provider was already null.");
        }
      }
      catch(Exception ex) {
        Log.warn("Drive.MGR.close", "Failure trying to stop the UI event handler thread: " 
            + ex.getMessage());
      }

      try {
        Log.info("Drive.MGR.close", "Closing Drive Manager");
        stopDriving();
        
        if (workerThread != null) {
          Log.info("Drive.MGR.close", "Waiting for worker thread to stop");
          // Waiting here can take up to one sleep period of the worker loop, because the loop only
          // checks its flag between sleeps.
          workerThread.join();
          Log.info("Drive.MGR.close", "Worker thread stopped");
          workerThread = null;  
        }
        else {
          Log.info("Drive.MGR.close", "Worker thread was already null.");
        }
      }
      catch (InterruptedException e) {
        Log.warn("Drive.MGR.close", "Failure trying to stop and shut down threads, message: " 
            + e.getMessage());
      }
      finally {
        // Runs even when the join is interrupted, so "ready" is cleared and the library shut down
        // whatever happened before.
        propertyChanged("ready", "false");
        JDrive.instance().shutdown();
      }

      // If the library shutdown throws, closed stays false and a later close() repeats the whole
      // sequence.
      closed = true;
      // Clearing the static reference makes pending UI dismiss timers drop their hide events.
      latestInstance = null;  
    }
  }
  
  /**
   * Closes the instance when it is garbage collected.
   */
  @Override
  protected void finalize() {
    // Runs close() at collection time too, so a manager dropped without closing still stops its
    // worker thread and shuts down the library.
    close();
  }

  public void emitEvent(String event) {
    newEventQueue.add(event);
  }

  /**
   * Calls the work method in the JDrive instance, 
   * then handles events.
   * @return Return the state of work.
   */
  protected int work() {
    // -1 is returned when processWork itself throws.
    int result = -1;
    
    // Any exception from one step ends this pass early, and the remaining handlers wait until the
    // next pass; the error is only logged.
    try {
    
      result = JDrive.instance().processWork();
      
      if (exceptionHandler != null) {
        exceptionHandler.handleEvents();  
      }
      
      // Handlers run in the order registered in initializeEventHandlers: replicator, UI, data
      // response, HOS.
      Iterator<EventHandler> eventHandlerIterator = handlers.iterator();
      
      while(eventHandlerIterator.hasNext()) {
        EventHandler eventHandler = eventHandlerIterator.next();
        eventHandler.handleEvents();
      }
      
      // Events emitted from other threads are passed to the library only here, on the worker
      // thread, after every handler has run for this pass.
      while (!newEventQueue.isEmpty()) {
        JDrive.instance().emit(newEventQueue.poll());
      }
      
      
    }
    catch (Exception e) {
      Log.exception(TAG, e.getMessage());
    }
    
    return result;
  }
  
  /**
   * Requests data of the given type; the callback is invoked when the
   * response arrives.
   */
  public void getData(String dataType, final GetDataCallback callback) {
   assertNotClosed();
   
   try {
     JSONObject event = new JSONObject();
     event.put("eventType", "data-request");
     event.put("dataType", dataType);
     
     // Callbacks pile up per data type until one response arrives, so several getData calls for
     // one type before it arrives are all served by that single response.
     synchronized (dataResponseCallbacks) {
     ArrayList<GetDataCallback> callbacks = dataResponseCallbacks.get(dataType);
     
     if (callbacks == null) {
       callbacks = new ArrayList<GetDataCallback>();
       dataResponseCallbacks.put(dataType, callbacks);
     }
     
     callbacks.add(callback);
     }
     emitEvent(event.toString());
   }
   catch (JSONException e) {
   }
  }
  
  /**
   * Returns the value of an option, such as:
   * <ul>
   * <li>audible: what kind of alert sound to make, such as "TONE" or "VOICE".</li> 
   * <li>disableNativeGps: whether the host application provides the locations ("true")
   * or the SDK's own location provider does ("false")</li>
   * <li>gpxFilePath: if not disableNativeGps and a value is provided, the GpxLocationProvider will be used and this
   * is the path to the gpx file to load</li>
   * </ul>
   */
  public String getOption(String key) {
    assertNotClosed();
    return JDrive.instance().getStringOption(key);
  }
  
  /**
   * Returns the value of the named property.
   */
  public String getProperty(String key) {
    return JDrive.instance().getProperty(key); 
  }

  public String hashString() {
    return hash;
  }
  
  /**
   * Event handlers must exist before initializeProviders, because the setters it calls pass the
   * providers straight to those handlers.
   */
  protected void initialize() {
    JDrive.instance().initialize(this.configFilesPath, this.logFilesPath, this.resourcesPath);
    
    initializeOptions();
    setVersion();
    initializeEventHandlers();
    // The listener is created before providers so the first location provider is wired to it in
    // setLocationProvider.
    initializeLocationListener();
    initializeProviders();
    // External functions are bound last, so library callbacks find providers and handlers already
    // in place.
    addExternalFunctions();
    
    Log.info(TAG, "DriveManager initialized");
    return;
  }
  
  public void setExceptionReceiver(ExceptionReceiver receiver) {
    // Only a change between set and unset does anything; passing a second receiver while one is
    // set keeps the first.
    if (receiver == null && exceptionHandler != null) {
      exceptionHandler.stop();
      exceptionHandler = null;
    }
    else if (receiver != null && exceptionHandler == null) {
      // The exception handler isn't in the handler list; work() drains it separately before the
      // other handlers.
      exceptionHandler = new DriveExceptionHandler();
      exceptionHandler.setReceiver(receiver);
    }
  }

  public void setHosProvider(HosProvider provider) {
    assertNotClosed();
    // The HOS provider is kept only by the HOS event handler; the hosProvider field isn't updated
    // here, so getHosProvider doesn't return it.
    hosEventHandler.setProvider(provider);
  }

  /**
   * Passes the current geographic location to the library.
   * Runtime errors thrown by this method are logged and swallowed.
   */
  public void setLocation(Location l) {
    try {
      assertNotClosed();
      // The trailing 1 is passed to the library on every call.
      JDrive.instance().gps(l.getTime(), l.getLatitude(), l.getLongitude(), l.getBearing(), l.getSpeed(), l.getAccuracy(), 1);
    } catch (RuntimeException e) {
        Log.exception(TAG, "setLocation: " + e.getMessage());
    }
  }
  
  /**
   * Sets the location provider that will provide locations.  The current provider, if any,
   * is closed; the new one is started if driving has already started.
   */
  public void setLocationProvider(LocationProvider lp) {
    assertNotClosed();

    // The same provider passed again is neither restarted nor re-wired.
    if (lp != this.locationProvider) {
      if (this.locationProvider != null) {
        // The old provider is closed and detached before the swap, so it can't deliver locations
        // after being replaced.
        this.locationProvider.close();
        this.locationProvider.setListener(null);
      }

      this.locationProvider = lp;

      if (this.locationProvider != null) {
        this.locationProvider.setListener(this.locationListener);

        // A newly set provider is started only if driving is already under way; otherwise
        // startDriving starts it.
        boolean started =  Boolean.parseBoolean(JDrive.instance().getProperty("started"));
        if (started) {
          this.locationProvider.start();
        }
      }
    }
  }
  
  /**
   * Sets the network provider used to send replication requests; null
   * selects the default network provider.
   */
  public void setNetworkProvider(NetworkProvider np) {
    assertNotClosed();
    if (np == null) {
      np = this.createDefaultNetworkProvider();
    }
    
    this.networkProvider = np;
    this.replicatorEventHandler.setNetworkProvider(np);
  }
  

  /**
   * Sets the value of an option, such as:
   * <ul>
   * <li>audible: what kind of alert sound to make, "TONE", "VOICE" or "NONE".</li> 
   * <li>gpxFilePath: if not disableNativeGps and a value is provided, the GpxLocationProvider will be used and this
   * is the path to the gpx file to load</li>
   * </ul>
   * Setting an option on a closed instance throws a runtime exception.
   * Options without special handling are stored as strings.
   */
  public void setOption(String key, String value) {
    assertNotClosed();
    
    switch(key) {
      case "wifiCost":
          try {
              int wifiCost = Integer.parseInt(value);
              // A wifiCost outside 0 to 100 or not a number is ignored and the old value is kept.
              if (wifiCost >= 0 && wifiCost <= 100) { // Ensure that the cost is between 0 and 100
                JDrive.instance().setIntOption(key, wifiCost);
              }
          }
          catch (NumberFormatException e) {
              Log.debug("setOption", "Invalid WIFI Cost: " + e.toString());
              // This indicates that the value is not an int
          }    
          break;
      case "lang":
          // Handle the language option
          value = (value == null) ? "" : value;
          JDrive.instance().setStringOption(key, value);
          break;
      case "spokenAlertsOn":
          // Handle the string to bool options
            if ("true".equals(value) || "false".equals(value)) {
                boolean storedValue = Boolean.valueOf(value);
                JDrive.instance().setBoolOption(key, storedValue);
            }
            break;
      case "audible":
          // Make sure the audible style is recognized
            if ("TONE".equals(value) || "VOICE".equals(value) || "NONE".equals(value)) {
                JDrive.instance().setStringOption(key, value);
            }
            break;
      case "disableNativeGps":
          // Changing this option requires reinitializing the location provider
            if (("true".equals(value) || "false".equals(value)) && !value.equals(JDrive.instance().getStringOption(key))) {
                  JDrive.instance().setStringOption(key, value);
                  setLocationProvider(this.computeLocationProvider());
            }
            break;
      case "gpxFilePath":
          // Changing this option requires reinitializing the location provider
            value = (value == null ? "" : value);
            if (!value.equals(JDrive.instance().getStringOption(key))) {
                  JDrive.instance().setStringOption(key, value);
                  setLocationProvider(this.computeLocationProvider());
            }
            break;
      default:
          // Don't require special logic for this option
            value = (value == null ? "" : value);
            JDrive.instance().setStringOption(key, value);
            break;
    }
    
    return;
  }
  
  public void setPropertyChangedObserver(PropertyChangedObserver observer)
  {
      this.propertyChangedObserver = observer;
  }
  /**
   * Sets the UI provider that shows and hides screens; null selects the
   * default UI provider.
   */
  public void setUiProvider(UiProvider uip) {
    assertNotClosed();
    
    if (uip == null) {
      uip = this.createDefaultUiProvider();
    }
    
    this.uiProvider = uip;
    this.uiEventHandler.setUiProvider(uip);
  }
  
  /**
   * Emits an event asking to show a screen in a frame.
   */
  public void showScreen(String screenName, String frameName) {
    assertNotClosed();
    try {
      JSONObject event = new JSONObject();
      event.put("eventType", "showScreen");
      event.put("screenName", screenName);
      event.put("frameName", frameName);
      emitEvent(event.toString());
    }
    catch (JSONException e) {
      Log.exception(TAG, e.getMessage());
    }
  }
  
  /**
   * Gets the default value of the "lang" option.
   */
  protected abstract String getDefaultLanguage();

  /**
   * Called during initialization to set the version information.
   */
  protected abstract void setVersion();
  
  /**
   * Gets the SDK version; it is also compared with the feature level of
   * script callbacks.
   */
  protected abstract String getDriveSdkVersion();
  
  /**
   * Gets the SDK build number.
   */
  protected abstract String getDriveSdkBuildNumber();
  
  /**
   * Gets the version of the mobile device's operating system.
   */
  protected abstract String getOsVersion();
  
  /**
   * Gets a string identifying the mobile device model.
   */
  protected abstract String getPhoneType();
  
  /**
   * Gets a string identifying the mobile device's carrier service.
   */
  protected abstract String getCarrier();
  
  /**
   * Gets a string identifying this installation; it is sent with the
   * login data.
   */
  protected abstract String getInstallationId();
  
  /**
   * Gets the platform name of the binding, the default value of the
   * "platform" option.
   */
  protected String getPlatform() {
    return "java";
  }
  
  /**
   * Creates a default location provider.  This provider can be replaced 
   * using setLocationProvider().
   * @return The location provider used when native GPS is enabled and no
   * GPX file is set.
   */
  protected abstract LocationProvider createDefaultLocationProvider();
  
  /**
   * Creates a default UI provider.  This provider can be replaced using 
   * setUiProvider().
   */
  protected abstract UiProvider createDefaultUiProvider();
  
  /**
   * Creates a default network provider.  This provider can be replaced using
   * setNetworkProvider().
   */
  protected abstract NetworkProvider createDefaultNetworkProvider();
  
  private void addExternalFunctions() {
    // Binds the methods the library can call back by name.
    this.addExternalFunction("cfgls", this, "ConfigureLocationService", true);
    this.addExternalFunction("pchg", this, "propertyChanged", false);
  }
  
  protected void addExternalFunction(String key, Object obj, String methodName,
      boolean async) {
    String baseClassName = obj.getClass().getName();
    String className = baseClassName.replace('.', '/');
    JDrive.instance().bindExternalFunction(key, className, methodName, obj, async);
  }
  
  private void initializeOptions() {
    // These are defaults only; a value set with setOption takes precedence. The two arrays must
    // stay the same length and in matching order.
    String optNames[] = {"lang", "disableNativeGps", "gpxFilePath", "audible", "popupType", "platform"};
    String optValues[] = {this.getDefaultLanguage(), "false", "", "TONE", "WEB", this.getPlatform()};
    
    for (int i = 0; i < optNames.length; ++i) {
      JDrive.instance().setDefaultStringOption(optNames[i], optValues[i]);
    }
  }
  
  /**
   * Called by the library by name through the "pchg" binding; args are name, value and feature
   * level, and calls with fewer than three are ignored.
   */
  protected String propertyChanged(String[] args) {
    if (args.length < 3) {
      return null;
    }
    
    String name = args[0];
    String value = args[1];
    String featureLevel = args[2];
    
    int scriptLevel;
    int appLevel;
    
    // Only apply script callbacks whose feature level is 0 or at least the
    // app's level.
    
    try {
      scriptLevel = Integer.parseInt(featureLevel);
      appLevel = Integer.parseInt(this.getDriveSdkVersion());
    } catch (NumberFormatException ex) {
      Log.warn("Drive.MGR.propertyChanged(String[])", String.format("Could not parse feature levels as numbers: script level is %s and app level is %s", args[2], this.getDriveSdkVersion()));
      return null;
    }
    
    // Example: with an app level of 5, script levels 0, 5 and 7 are applied and level 3 is
    // dropped.
    if (!(scriptLevel == 0 || scriptLevel >= appLevel)) {
      return null;
    }
    
    this.propertyChanged(name, value);
    return null;
  }

  /**
   * Called by the library by name through the "cfgls" binding; it needs four numeric arguments,
   * which reach the provider in the order given.
   */
  protected String ConfigureLocationService(String[] args) {
    if (this.locationProvider != null) {
      assertNotClosed();
      locationProvider.ConfigureLocationService(Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
    }
    return null;
  }
  
  protected AbstractDriveManager (String apiUrl, String configFilesPath, String logFilesPath, 
      String resourcesPath) {
    // The static reference is set in the constructor, before initialize() runs, so getInstance()
    // can return a manager that isn't ready yet.
    latestInstance = this;
    this.apiUrl = apiUrl;
    this.configFilesPath = configFilesPath;
    this.logFilesPath = logFilesPath;
    this.resourcesPath = resourcesPath;
  }

  public static AbstractDriveManager getInstance()
  {
    return latestInstance;
  }

  public HosProvider getHosProvider() {
    return this.hosProvider;
  }

  public LocationProvider getLocationProvider() {
    return this.locationProvider;
  }

  public NetworkProvider getNetworkProvider() {
    return this.networkProvider;
  }

  public UiProvider getUiProvider() {
    return this.uiProvider;
  }

  /**
   * Sets up the LocationProvider based on the current options.  If no gpxFilePath option is set, the 
   * default location provider is used.  If a gpxFile is set, the GpxLocationProvider is used.
   *
   * If the native GPS is disabled, null is returned.
   *
   * @return Returns the LocationProvider that can be used by the drive-sdk
   */
  private LocationProvider computeLocationProvider() {
    LocationProvider provider = null;
    // Only an exact "false" enables native GPS; any other value leaves locations to the host
    // application and returns null.
    if ("false".equals(this.getOption("disableNativeGps"))) {
      // If GpsProvider has not been disabled, either use the GPX file, or the default location provider.
      String gpxFilePath = this.getOption("gpxFilePath");

      if (gpxFilePath != null && gpxFilePath.length() != 0) {
        Log.info(TAG, String.format("GPS points will be provided by the GPX file '%s'.", gpxFilePath));
        provider = new GpxLocationProvider(gpxFilePath);
      } else {
        Log.info(TAG, String.format("GPS points will be provided by the native GPS service.", gpxFilePath));
        provider = this.createDefaultLocationProvider();
      }
    } else {
      // GpsProvider has been disabled. Let the binding provide location
      // data instead.
      Log.info(TAG, "GPS points will be provided by the host application.");
    }
    return provider;
  }

  /**
   * Initializes all of the various providers, using a default if none available
   */
  private void initializeProviders () {
    this.setLocationProvider(this.computeLocationProvider());
    this.setNetworkProvider(this.createDefaultNetworkProvider());
    this.setUiProvider(this.createDefaultUiProvider());
  }


  private void initializeEventHandlers () {
    this.replicatorEventHandler = new ReplicatorEventHandler(this.apiUrl);
    this.uiEventHandler = new UiEventHandler(this.resourcesPath);
    this.dataResponseEventHandler = new DataResponseEventHandler(this.dataResponseCallbacks);
    this.hosEventHandler = new HosEventHandler();

    handlers.add(this.replicatorEventHandler);
    handlers.add(this.uiEventHandler);
    handlers.add(this.dataResponseEventHandler);
    handlers.add(this.hosEventHandler);
  }

  /**
   * Implemented to use the default or platform specific listener
   */
  protected void initializeLocationListener() {
    this.locationListener = new InternalLocationListener(this);
  }

  /**
   * Attempts to log the user in using the provided EntityInfo object.
   * Throws a RunTimeException if the credentials are missing or the
   * login data can't be built.
   *
   * @param entityInfo Contains the users credential information.
   */
  private void login(EntityInfo entityInfo) {
    // The entity info is copied through its string form so the token can be masked for the log
    // line without touching the original used for login.
    EntityInfo loggingEntityInfo = EntityInfo.parse(entityInfo.toString());

    CredentialEntity loggingCredential = loggingEntityInfo.getCredential();
    loggingCredential.setToken("*****");
    loggingEntityInfo.setCredential(loggingCredential);

    Log.info(TAG, "Logging in: " + loggingEntityInfo.toString());
    CredentialEntity credential;
    
    try {
      credential = entityInfo.getCredential();

      // Both id and token must be present and non-empty, otherwise login is refused before
      // anything is sent to the library.
      if (credential == null || credential.getId() == null || credential.getId().length() == 0
              || credential.getToken() == null || credential.getToken().length() == 0) {
        throw new RuntimeException("No authorization credentials were found. You must specify them before you can login.");
      }
    }
    catch (JSONException e) {
      Log.exception(TAG, e.getMessage());
      throw new RuntimeException("Unable to extract the authorization credentials.", e);
    }
    
    try {
      Log.trace(TAG, "persisting the IDENT data");
      // "identityReady" is reset before the new identity is handed over.
      propertyChanged("identityReady", "false");
      
      JSONObject internalInfo = new JSONObject();
      internalInfo.put("driveSdkVersion", this.getDriveSdkVersion());
      internalInfo.put("driveSdkBuildNumber", this.getDriveSdkBuildNumber());
      internalInfo.put("osVersion", this.getOsVersion());
      internalInfo.put( "phoneType", this.getPhoneType());
      internalInfo.put("carrier", this.getCarrier());
      internalInfo.put("installId", this.getInstallationId());
      internalInfo.put("platform", JDrive.instance().getStringOption("platform"));
      
      JSONObject ident = new JSONObject();
      ident.put("entityInfo", entityInfo);
      ident.put("internalInfo", internalInfo);
      ident.put("TS", System.currentTimeMillis());

      JDrive.instance().login(ident.toString(), entityInfo.getCredential().toString());  
    }    
    catch (JSONException e) {
      Log.exception(TAG, e.getMessage());
      throw new RuntimeException("Unable to persist the IDENT data.", e);
    }    
  }
  
  private int getWorkerThreadSleepTime() {
    String propValue = JDrive.instance().stringAttr("evtloop.workerThread.sleepTime");
    // No configured value falls back to 1 000 ms; a non-numeric value throws.
    if(propValue == null || propValue.length() == 0) {
      Log.warn(TAG, "couldn't find worker thread sleep value. Defaulting to 1 second");
      return 1000;
    }
    int sleepTime = Integer.parseInt(propValue); 
    Log.trace(TAG, "Setting worker thread sleep time to " + sleepTime + " ms");
    return sleepTime;
  }
  
  private int getWorkerThreadPingLogTime() {
    String propValue = JDrive.instance().stringAttr("evtloop.workerThread.pinglog");
    if(propValue== null || propValue.length() == 0) {
      return 0;
    } else {
      return Integer.parseInt(propValue);
    }
  }
  
  private int getLogStatePeriod() {
    String propValue = JDrive.instance().stringAttr("evtloop.workerThread.logStatePeriod");
    if(propValue == null || propValue.length() == 0) {
      return 60000; // defaults to a minute apart
    } else {
      return Integer.parseInt(propValue);
    }
  }
  
  /**
   * This will attempt to start the driving and start the location provider, if it exists.
   */
  @SneakyThrows
  private void startDriving() {
    //Only want one worker thread 
    if (this.workerThread != null && !this.workerThread.isActive()) {
      Log.debug(TAG, "Waiting for previous worker thread to stop.");
      this.workerThread.join();
      this.workerThread = null;
    }

    // Any earlier state logger is signalled to stop and joined before a new one can be started;
    // the join waits up to one logging period while the thread sleeps.
    if (this.stateLoggerThread != null) {
      this.stateLoggerThread.stop = true;
      this.stateLoggerThread.join();
    }

    if(this.workerThread == null)
    {
      Log.debug(TAG, "Starting the worker thread.");
      this.workerThread = new WorkerThread(this);
      this.workerThread.start();
    }

    if(locationProvider != null) {
      Log.debug(TAG, "Starting the location provider.");
      locationProvider.start();
    }

    // The "started" property is true only while the instance is open and its worker thread is
    // active.
    boolean started = !this.closed && this.workerThread != null && this.workerThread.isActive();

    propertyChanged("started", String.valueOf(started));
  }
  
  /**
   * Stops driving.
   */
  private void stopDriving() {
    // The location provider is stopped only if a worker thread exists, because stopping driving
    // before the first start has nothing to stop.
    if (this.workerThread != null) {
      if (locationProvider != null) {
        Log.debug(TAG, "Stopping the location provider");
        locationProvider.stop();
      }

      // terminate only signals the loop and doesn't wait for it; close() does the join.
      this.workerThread.terminate();
    }
    
    if (this.stateLoggerThread != null) {
      this.stateLoggerThread.stop = true;
      // The logger thread is dropped without a join and finishes on its own after its current
      // sleep.
      this.stateLoggerThread = null;
    }
    
    boolean started = !this.closed && this.workerThread != null && this.workerThread.isActive();
    
    propertyChanged("started", String.valueOf(started));
  }
 
  private void assertNotClosed() {
    if (this.closed) {
      throw new RuntimeException("This operation cannot be performed because the drive manager instance has already been closed.");
    }
  }

  private static class DriveExceptionHandler extends EventHandler {

    public DriveExceptionHandler() {
      super("EXCEPTION", "((eq argv.eventType 'exception'))");
    }

    public class ExceptionCallable implements Callable<String> {

      ExceptionReceiver receiver;
      DriveException ex;

      @Override
      public String call() {
        receiver.receiveException(ex);
        return "";
      }

      ExceptionCallable(ExceptionReceiver receiver, DriveException ex) {
        this.receiver = receiver;
        this.ex = ex;
      }
    }

    @Override
    public boolean execute(String dataPayload, String timestamp) {

      if (this.receiver != null)
      {
        // Each exception event gets a new one-thread executor that is shut down right after
        // submitting, so the receiver runs off the worker thread and the pool thread ends when the
        // task does.
        Callable<String> callable = new ExceptionCallable(this.receiver, new DriveException(dataPayload));
        FutureTask<String> task = new FutureTask<String>(callable);
        ExecutorService exec = Executors.newFixedThreadPool(1);
        exec.execute(task);
        exec.shutdown();
      }
      return true;
    }

    private ExceptionReceiver receiver;

    public void setReceiver (ExceptionReceiver r) {
      this.receiver = r;
    }
  }

  private static class DataResponseEventHandler extends EventHandler {

    private HashMap<String, ArrayList<GetDataCallback>> dataResponseCallbacks;

    public DataResponseEventHandler(HashMap<String, ArrayList<GetDataCallback>> dataResponseCallbacks) {
      super("data-response", "((eq argv.eventType 'data-response'))");

      this.dataResponseCallbacks = dataResponseCallbacks;
    }

    @Override
    public boolean execute(String eventJson, String timestamp) {
      try {
        JSONObject event = new JSONObject(eventJson);
        String dataType = event.getString("dataType");
        String dataPayload = event.getString("dataPayload");
        // A response whose type has no waiting callbacks is consumed and discarded.
        synchronized (dataResponseCallbacks) {
        ArrayList<GetDataCallback> callbacks = dataResponseCallbacks.get(dataType);

        if (callbacks != null) {
          for (GetDataCallback callback : callbacks) {
            callback.onDataReady(dataType, dataPayload);
          }

          // Callbacks are one-shot: all callers waiting on this data type are invoked once, then
          // the list is dropped so the next getData for that type starts a new list.
          dataResponseCallbacks.remove(dataType);
        }
        }

        return true;
      }
      catch (JSONException e) {
        return false;
      }
    }
  }

  /**
   * Handles the e-inspection request events by calling the HOS provider
   * and emitting a response event.
   */
  private static class HosEventHandler extends EventHandler {

    private static final String EVENT_TYPE = "EINS";
    private static final String RESPONSE_TRIGGER = "dataReady";

    private HosProvider provider;
    private ConcurrentLinkedQueue<String> pendingEvents = new ConcurrentLinkedQueue<String>();

    public HosEventHandler() {
      super(EVENT_TYPE, "((and (eq argv.eventType 'EINS') (eq argv.trigger 'request')))");
    }

    public void setProvider(HosProvider provider) {
      this.provider = provider;
    }

    @Override
    public boolean execute(String eventJson, String timestamp) {
      // With no HOS provider, request events are consumed without any reply.
      if (this.provider == null) {
        return false;
      }

      // The "response event" may have either or both FMCSA
      // and HOS data attached.  If either of those can't be
      // obtained, an empty String is substituted.
      
      // If the initial setup can't be completed (broken JSON),
      // sending the FMCSA and/or HOS data and emitting the
      // response event are skipped.

      final JSONObject eventObject;
      // The response event is filled in from the request thread only, and is read on the worker
      // thread only after it has been placed on pendingEvents.
      final JSONObject responseEvent = new JSONObject();

      try {
        eventObject = new JSONObject(eventJson);
        responseEvent.putOpt("eventType", EVENT_TYPE);
        responseEvent.putOpt("trigger", RESPONSE_TRIGGER);
        responseEvent.put("contextData", eventObject.optJSONObject("contextData"));
      }
      catch (JSONException ex) { 
        Log.exception(TAG, "Unable to initialize the e-inspection response event, giving up: " + ex.getMessage());
        return false;
      }

      // The HOS provider may be slow, so each request gets its own thread; the response is handed
      // back through pendingEvents rather than emitted from this thread.
      new Thread(new Runnable() {
        @Override
        public void run() {
          if (eventObject.optBoolean("sendEldFile")) {
            try {
              Log.info(TAG, "Sending ELD file");
              String guid = HosEventHandler.this.provider.sendEldFile(
                  eventObject.optString("fmcsaComment"),
                  eventObject.optString("dwSubmissionId"));
              Log.debug(TAG, String.format("Sent ELD file. Received GUID: %s",
                  guid));

              responseEvent.put("guid", guid == null ? "" : guid);
            }
            catch (Exception ex) {
              Log.exception(TAG, "Failure trying to trigger send ELD file to FMCSA through HOS provider: " + ex.getMessage());

              try {
                // Fall back to an empty GUID so the response event is still sent.
                responseEvent.put("guid", "");
              }
              catch (JSONException ex2) {
                Log.exception(TAG, "Couldn't add default FMCSA GUID value to event: " + ex2.getMessage());
              }
            }
          }
          else {
            Log.debug(TAG, "Skipping 'sendEldFile'");
          }

          if (eventObject.optBoolean("getHosData")) {
            try {
              Log.info(TAG, "Retrieving HOS data");
              String HOS_DATA = HosEventHandler.this.provider.getHosData(
                  eventObject.optString("getHosDataType"));
              Log.debug(TAG, String.format("Got HOS data. HOS_DATA: %s", HOS_DATA ));

              // The HOS data must parse as a JSON object; if it doesn't, the catch below
              // substitutes an empty string so the response event is still sent.
              responseEvent.put("hosData", HOS_DATA == null ? "" : new JSONObject(HOS_DATA));
            }
            catch (Exception ex) {
              Log.exception(TAG, "Failure trying to retrieve or parse HOS data from HOS provider: " + ex.getMessage());

              try {
                responseEvent.put("hosData", "");
              }
              catch (JSONException ex2) {
                Log.exception(TAG, "Couldn't add default hosData value to event: " + ex2.getMessage());
              }
            }
          }
          else {
            Log.debug(TAG, "Skipping 'getHosData'");
          }

          // The response event is queued even when both steps were skipped, so every request that
          // passed setup gets exactly one reply.
          HosEventHandler.this.pendingEvents.add(responseEvent.toString());
          Log.info(TAG, "HOS task completed.");
        }
      }).start();

      return true;
    }

    @Override
    public void handleEvents() {
      // Responses finished by background threads are emitted before this handler reads its own
      // queue, so they reach the library from the worker thread only.
      for (String responseEvent = pendingEvents.poll();
          responseEvent != null;
          responseEvent = pendingEvents.poll()) {
        JDrive.instance().emit(responseEvent);
      }

      super.handleEvents();
    }
  }

  /**
   * Handles network-related events in the event queue.
   * 
   * @see NetworkProvider
   *
   */
  private static class ReplicatorEventHandler extends EventHandler {

    private NetworkProvider provider;
    private ConcurrentLinkedQueue<Response> responses = new ConcurrentLinkedQueue<Response>();
    private String apiUrl;

    public ReplicatorEventHandler(String url) {
      super("replicatorEventHandler", "((eq argv.eventType 'replicate'))");
      this.apiUrl = url;
    }

    public void setNetworkProvider(NetworkProvider np) {
      this.provider = np;
    }

    @Override
    public boolean execute(String eventJson, String timestamp) {
      try {
        JSONObject jsonObject = new JSONObject(eventJson);
        String body = jsonObject.getString("body");

        JSONArray headerNameValuePairs = jsonObject.getJSONArray("headers");
        Map<String, String> headerCollection = new HashMap<String, String>();
        for (int i = 0; i < headerNameValuePairs.length(); i++) {
          // A header with no name is stored under an empty key, and a later duplicate name
          // overwrites an earlier one.
          headerCollection.put(headerNameValuePairs.getJSONObject(i).optString("name", ""), headerNameValuePairs.getJSONObject(i).optString("value", ""));
        }

        String credentialId = jsonObject.getJSONObject("credential").getString("id");
        String credentialToken = jsonObject.getJSONObject("credential").getString("token");

        // Responses come back on another thread through AddReplResponseImpl and are emitted later
        // by handleEvents on the worker thread.
        this.provider.postAsync(this.apiUrl, headerCollection, body, credentialId, credentialToken, new AddReplResponseImpl(this.responses));
      }
      catch (JSONException e) {
        Log.exception("ReplicatorEventHandler.execute", "JSON failure trying to process a replicate event for transmission. Error message: " + e.getMessage() + " Event: " + eventJson);
      }

      // Events that fail to parse are still reported as handled, so they are consumed and not
      // retried.
      return true;
    }

    @Override
    public void handleEvents() {
      // Both this drain and AddReplResponseImpl.addReplResponse lock the same shared object, so a
      // response added by a network callback thread can't land between the emit loop and clear()
      // and then be dropped unemitted.
      synchronized (AbstractDriveManager.getReplResponseSync()) {
        Iterator<Response> responseIterator = responses.iterator();

        while(responseIterator.hasNext()) {
          Response response = responseIterator.next();
          try {
            JSONObject event = new JSONObject();
            event.put("eventType", "ReplResponse");
            event.put("body", response.body);
            event.put("status", response.status);
            JDrive.instance().emit(event.toString());
          }
          catch (JSONException e) {}           
        }

        // Clearing only after the loop keeps the set of responses emitted and the set removed
        // identical; clearing inside the lock is what makes that hold.
        responses.clear();
      }

      super.handleEvents();
    }
  }

  private static class UiEventHandler extends EventHandler {
    private enum ProviderMethod { show, hide, notify }

    private UiProvider provider;
    private Map<String, UiEvent> pendingScreens = new HashMap<String, UiEvent>();
    private Map<String, Long> millisToWait = new HashMap<String, Long>();
    private Map<String, Long> currentUIEventStartTime = new HashMap<String, Long>();
    private Map<String, UiEvent> currentScreen = new HashMap<String, UiEvent>();
    //Calls the UI provider on a separate thread from the event processing thread
    private final ExecutorService providerCallQueue = Executors.newSingleThreadExecutor();
    private final String resourceDirectory;
    // timer that hides the current screen of a frame once its display time has elapsed
    private Timer uiEventDismissTimer;
    // pending dismiss task of each frame
    private Map<String, TimerTask> uiEventDismissTasks = new HashMap<String, TimerTask>();

    public UiEventHandler(String path) {
      super("UI", "((eq argv.eventType 'UI2'))");
      this.resourceDirectory = path;
    }

    public void setUiProvider(UiProvider uip) {
      this.provider = uip;
    }

    private void addScreenToQueue(String frameName, UiEvent event) {
        // If there is neither a queued screen nor a current screen for this frame, add this
        // event in unconditionally.
        if (pendingScreens.get(frameName) == null && currentScreen.get(frameName) == null) {
          Log.debug("AbstractDriveManager.UiEventHandler.addScreenToQueue", String.format("Adding event TS=%s to empty screen queue for frame '%s'.", event.getJSONObject().opt("TS"), frameName));
          pendingScreens.put(frameName, event);
        } else {
            // Compare the priority of the new event against the queued screen for this frame,
            // or the current screen's priority if there is none queued. The new event is queued
            // only if its priority is not lower.
          
          long priority;
          if (pendingScreens.get(frameName) == null)
          {
            // No screen in the queue, so we'll use currentScreen for comparison.
            priority = currentScreen.get(frameName).getAlertPriority();
            Log.debug("AbstractDriveManager.UiEventHandler.addScreenToQueue", String.format("Screen queue for frame name %s is empty.", frameName));
          }
          else
          {
            priority = pendingScreens.get(frameName).getAlertPriority();
            Log.debug("AbstractDriveManager.UiEventHandler.addScreenToQueue", String.format("Screen queue for frame name %s is not empty, last item priority is %d.", frameName, priority));
          }
          
          long newPriority = event.getAlertPriority();
          
          // Equal priority counts as winning, so of two screens with the same priority the later
          // one is shown.
          if (newPriority >= priority) {
            Log.debug("AbstractDriveManager.UiEventHandler.addScreenToQueue", String.format("Adding event TS=%s to screen queue for frame '%s', because its priority %d >= last item/own priority %d.", event.getJSONObject().opt("TS"), frameName, newPriority, priority));
            pendingScreens.put(frameName, event);
          }
          else {
            Log.debug("AbstractDriveManager.UiEventHandler.addScreenToQueue", String.format("Suppressing event TS=%s from screen queue for frame '%s', because its priority %d < last item priority %d.", event.getJSONObject().opt("TS"), frameName, newPriority, priority));
            // We are not showing this screen, so report the action as not completed.
            UiProvider.notifyActionComplete(event, false);
          }
        }
    }

    private void callProvider(final ProviderMethod method, final UiEvent event) {
        // Provider calls run one at a time in submission order on a single thread, so a show and a
        // later hide for the same screen reach the provider in that order and a slow provider
        // doesn't stall the event loop.
        providerCallQueue.execute(new Runnable() {
          @Override
          public void run() {
            Log.debug("AbstractDriveManager.UiEventHandler.callProvider", String.format("Passing UI event to UI provider for action '%s', TS: '%s'.", method.toString(), event.getJSONObject().opt("TS")));
            
            switch(method) {
              case show:
                UiEventHandler.this.provider.showScreen(event);
                break;
              case hide:
                UiEventHandler.this.provider.hideScreen(event);
                break;
              case notify:
                UiEventHandler.this.provider.notifyScreen(event);
                break;
            }
          }
        });
    }

    private long getMillisToWait(String frameName) {
        // Example: min display 5 s, screen shown 2 000 ms ago gives 3 000 ms left to wait; once 5
        // 000 ms or more have passed, the wait is a fixed 100 ms.
        long minMillis = 1000 * this.currentScreen.get(frameName).getMinDisplaySeconds();
        long millisSinceEvtPushed = System.currentTimeMillis() - currentUIEventStartTime.get(frameName);
        if(millisSinceEvtPushed < minMillis) {
          return minMillis - millisSinceEvtPushed;
        } else {
          return 100;
        }
    }

    private void processUiEventQueue(String frameName) {
      // Shortcut processing if no screen queue exists for this frame
      if (!pendingScreens.containsKey(frameName)) return;
      
      Log.debug("AbstractDriveManager.UiEventHandler.processUiEventQueue", String.format("Processing screen queue for frame name %s.", frameName));
      
        if (this.currentScreen.get(frameName) == null && pendingScreens.get(frameName) != null) {
            // Empty frame: move the queued screen into the current screen and show it.
            this.currentScreen.put(frameName, this.pendingScreens.get(frameName));
            // The frame key is kept with a null value rather than removed, so containsKey still
            // passes the shortcut at the top of this method for this frame.
            this.pendingScreens.put(frameName, null);
            // Example: max display 8 s gives a timer of 8 000 ms before the screen is hidden
            // automatically.
            this.millisToWait.put(frameName, 1000L * this.currentScreen.get(frameName).getMaxDisplaySeconds());
            this.currentUIEventStartTime.put(frameName, System.currentTimeMillis());
            
            Log.debug("AbstractDriveManager.UiEventHandler.processUiEventQueue", String.format("Replacing current screen with new screen event TS=%s in frame '%s' starting at %d for %dms.", this.currentScreen.get(frameName).getJSONObject().opt("TS"), frameName, this.currentUIEventStartTime.get(frameName), this.millisToWait.get(frameName)));
            
            callProvider(ProviderMethod.show, this.currentScreen.get(frameName));
            setCallbackForProcessUiEventQueue(frameName);
        } else {
            // A new screen is waiting while the current screen is shown.
            if (this.pendingScreens.get(frameName) != null) {
                long minMillis = 1000 * this.currentScreen.get(frameName).getMinDisplaySeconds();
                // The wait is shortened only while the stored wait is at least the minimum display
                // time; after it has been replaced by the shorter remainder, later events for the
                // frame leave the running timer alone instead of re-arming it each time.
                if(this.millisToWait.get(frameName) >= minMillis) {
                    // Hide the current screen once its minimum display time has passed.
                    long waitTime = getMillisToWait(frameName);
                    this.millisToWait.put(frameName, waitTime);
                    setCallbackForProcessUiEventQueue(frameName);
                }
                
                Log.debug("AbstractDriveManager.UiEventHandler.processUiEventQueue", String.format("Showing screen event TS=%s in frame '%s' starting at %d for %dms.", this.currentScreen.get(frameName).getJSONObject().opt("TS"), frameName, System.currentTimeMillis(), this.millisToWait.get(frameName)));
            }
        }
    }
    
    /**
     * Sets up the timer that hides the current screen of the frame after millisToWait.
     * 
     * @param frameName
     */
    private void setCallbackForProcessUiEventQueue(String frameName) {
        // One dismiss task is kept per frame, so arming a timer for one frame cancels only the
        // task pending for that same frame.
        stopTheRunningTimer(frameName);

        // A max display time of 0 seconds arms no timer, so such a screen stays until something
        // hides it explicitly.
        if (this.millisToWait.get(frameName) != 0) {
            Log.debug("AbstractDriveManager.UiEventHandler.setCallbackForProcessUiEventQueue", String.format("Create new UI timer for frame '%s'.", frameName));

            // The hash of the manager current when the timer is armed is captured so a timer that
            // fires after that manager is closed and replaced doesn't emit a hide into the new
            // instance.
            final String contemporaryDM = AbstractDriveManager.getInstance().hashString();
            if (uiEventDismissTimer == null) {
              uiEventDismissTimer = new Timer(true);
            }
            TimerTask dismissTask = new TimerTask() {
              @Override
              public void run() {
                final UiEvent target = UiEventHandler.this.currentScreen.get(frameName);
                if (target != null) {
                  
                  Log.debug("AbstractDriveManager.UiEventHandler.setCallbackForProcessUiEventQueue", String.format("Timer for frame '%s' triggered, hiding event TS=%s and clearing currentScreen.", frameName, target.getJSONObject().opt("TS")));
                  
                  // The hide is sent on a clone so the stored current screen keeps its own action;
                  // the hidden confirmation that comes back through execute is what clears
                  // currentScreen.
                  UiEvent event = target.clone();
                  EventBuilder.setProperty(event, "action", "hide");
                  
                  // Only emit to the drive manager instance that set up this timer.
                  final AbstractDriveManager dm = AbstractDriveManager.getInstance();
                  if(dm != null) {
                    if (dm.hashString().equals(contemporaryDM)) {
                      // The timer thread never calls the provider directly; it queues a hide event
                      // that the worker thread passes to the library on its next work() pass.
                      dm.emitEvent(event.getJsonString());
                    }
                  }
                }
                else
                {
                  Log.debug("AbstractDriveManager.UiEventHandler.setCallbackForProcessUiEventQueue", String.format("Timer for frame '%s' triggered, currentScreen is empty already.", frameName));
                }
              }
            };
            uiEventDismissTasks.put(frameName, dismissTask);
            uiEventDismissTimer.schedule(dismissTask, this.millisToWait.get(frameName));
        }
    }


    private void stopTheRunningTimer() {
        if(uiEventDismissTimer != null) {
            uiEventDismissTimer.cancel();
            uiEventDismissTimer = null;
        }
        uiEventDismissTasks.clear();
    }

    private void stopTheRunningTimer(String frameName) {
        TimerTask task = uiEventDismissTasks.remove(frameName);
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public boolean execute(String eventJson, String timestamp) {
      UiEvent event = new UiEvent(eventJson, this.resourceDirectory);
      String action = event.getAction();
      String name = event.getScreenName();
      String frameName = event.getFrameName();
  
      Log.debug("AbstractDriveManager.UiEventHandler.execute", "Frame: " + frameName + " Screen: " + name + " Action: " + action);
      Log.debug("AbstractDriveManager.UiEventHandler.execute", this.currentScreen.get(frameName) != null ? "has current screen" : "current screen is empty");
  
  
      // "shown" and "hidden" are the provider's confirmations; only these change currentScreen,
      // while "show", "update", "notify" and "hide" are requests.
      switch (action) {
      case "shown":
        this.currentScreen.put(frameName, event);
        break;
          
      case "hidden":
        this.currentScreen.put(frameName, null);
        break;
          
      case "notify":
        // Only notify screens we are currently showing.
        if (this.currentScreen.get(frameName) != null && name.equals(
          this.currentScreen.get(frameName).getScreenName()))
          callProvider(ProviderMethod.notify, event);
        break;
          
      case "show":
        addScreenToQueue(frameName, event);
        break;

      case "update": {
          // Only update screens we are currently showing.
          if (this.currentScreen.get(frameName) != null && name.equals(
            this.currentScreen.get(frameName).getScreenName())) {
            callProvider(ProviderMethod.show, event);
          }
        }
        break;

      case "hide": {
          // Only hide screens currently showing.
          if (this.currentScreen.get(frameName) != null && name.equals(
            this.currentScreen.get(frameName).getScreenName())) {
            // Cancelling here stops the automatic hide from firing a second hide for a screen that
            // is already being hidden.
            stopTheRunningTimer(frameName);
            callProvider(ProviderMethod.hide, event);
          }
        }
        break;
      }
      
      processUiEventQueue(frameName);

      return true;
    }

    @Override
    public void finalize () {
        Log.debug("AbstractDriveManager.UiEventHandler.finalize", "Finalizing the UiEventHandler instance.");
        // shutdownNow drops provider calls still queued and interrupts the one running, so screens
        // requested just before close may never reach the provider.
        providerCallQueue.shutdownNow();
        stopTheRunningTimer();
    }
  }

  /**
   * Base class for handlers that process the events selected by a query.
   *
   */
  protected static abstract class EventHandler {
    
    protected EventQueue evtQ;
    private String name;

    public EventHandler(String name, String query) {
      if (!query.isEmpty()) {
        this.evtQ = new EventQueue(query);
      }

      this.name = name;
    }

    public EventHandler(String name, String query, boolean ignoreNewEvents, boolean process) {
      if (!query.isEmpty()) {
        this.evtQ = new EventQueue(query, ignoreNewEvents, process);
      }

      this.name = name;
    }

    public abstract boolean execute(String eventJson, String timestamp);

    public void handleEvents() {
      // A handler built with an empty query has no event queue, so it must override this method or
      // it fails with a null queue here.
      String evt = evtQ.getEvent();

      // An empty string ends the drain the same way null does.
      while (evt != null && !evt.isEmpty()) {
        execute(evt, evtQ.getEventTS(evt));
        evt = evtQ.getEvent();
      }
    }

    public void stop() {
      if (this.evtQ != null) {
        evtQ.close();
      }
    }

    public String getName() { return this.name; }
  }

  private class InternalLocationListener implements LocationProvider.LocationListener
  {
    AbstractDriveManager driveManager;

    InternalLocationListener(AbstractDriveManager dm) {
      this.driveManager = dm;
    }

    @Override
    public void onLocationChange(Location location) {
      this.driveManager.setLocation(location);
    }
  }
  
  /**
   * Runs JDrive's event loop.  startDriving creates and starts the thread;
   * stopDriving and close signal it to stop processing events.
   *
   */
  private class WorkerThread extends Thread {
    
    private static final String TAG = "WorkerThread";
    private boolean active = true;
    private AbstractDriveManager driveManager;
   
    public WorkerThread(AbstractDriveManager dm) {
      driveManager = dm;
    }
    
    private boolean isActive() { return active; }
    
    public void terminate() {
      active = false;
    }
    
    @Override
    public void run() {
      Log.debug(TAG, "Worker thread started.");
      int sleepTime = driveManager.getWorkerThreadSleepTime();
      long pingTime = System.currentTimeMillis();
      // active is a plain field, so terminate() from another thread has no visibility guarantee
      // here; the loop also finishes its current sleep before it can see the flag.
      while (active) {
        try {
          // The ping interval is re-read on every pass, so a change takes effect without
          // restarting the thread; 0 or no value turns pinging off.
          int pingLogTime = driveManager.getWorkerThreadPingLogTime();
          if(pingLogTime > 0 && (System.currentTimeMillis() - pingTime) >= pingLogTime) {
            Log.debug("EvtLoop.Ping", "Ping");
            pingTime = System.currentTimeMillis();
          }

          String readyString = JDrive.instance().getProperty("ready");
          boolean ready = Boolean.parseBoolean(readyString);

          // The sleep time is read once at start and re-read only while the library reports ready,
          // so a configured value takes over once initialization completes.
          if (ready) {
            // Reload the sleep time while the library is ready.
            sleepTime = driveManager.getWorkerThreadSleepTime();
          }
          driveManager.work();
          // The sleep always runs after work(), so events queued from other threads wait up to one
          // sleep period, 1 000 ms by default, before they reach the library.
          Thread.sleep(sleepTime);
        }
        catch (InterruptedException ex) {
          Log.exception(TAG, "Event Loop Interrupted: " + ex.getMessage());
        }
        catch (Exception e) {
          Log.exception(TAG, e.getMessage());
        }
      }
      
      Log.debug(TAG, "Worker thread stopped.");
    }
  }

  private class WorkerThreadStateLoggerThread extends Thread {
    public boolean stop = false;
    public int period = 60000;  //Default to once a minute
    private Thread threadToWatch;

     public WorkerThreadStateLoggerThread(Thread threadToWatch) {
       this.threadToWatch = threadToWatch;
     }
    
    @Override
    public void run() {
      try {
        while(!this.stop) {
          Log.debug("EvtLoop", "State: " + threadToWatch.getState().toString());
          Thread.sleep(this.period);
        }
      } catch (Exception e) { } // Just a catch to handle thread interrupts

      Log.debug("EvtLoop", "State: " + threadToWatch.getState().toString());
    }
  }

  public static class AddReplResponseImpl implements AddReplResponse {
    
    ConcurrentLinkedQueue<Response> responses;
    
    public AddReplResponseImpl(ConcurrentLinkedQueue<Response> responses) {
      this.responses = responses;
    }

    @Override
     public void addReplResponse(Response replResponse) {
       // This lock matches the one in ReplicatorEventHandler.handleEvents so an add can't
       // interleave with its emit-and-clear.
       synchronized (AbstractDriveManager.getReplResponseSync()) {
         this.responses.add(replResponse);
       }
     }
  }

  public interface AddReplResponse {
    void addReplResponse(Response response);
  }
  
  private static Object replResponseSync = new Object(); 

  static Object getReplResponseSync() {
    return replResponseSync;
  }
}
