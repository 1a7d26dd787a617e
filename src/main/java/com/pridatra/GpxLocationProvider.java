package com.pridatra;

import com.pridatra.dto.TrkptDto;
import com.pridatra.internal.Log;
import com.pridatra.model.Location;
import com.pridatra.util.DriveXMLLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * This is an instance of a LocationProvider meant to
 * obtain information for the drive manager through a
 * static GPX file drawn from the heretofore recorded
 * history of the device's own position.  This "data replay"
 * is provided only for potential use in demos, testing,
 * and/or real-world simulation regimens
 */
public class GpxLocationProvider extends LocationProvider {

	private static final String TAG = "GpxLocationProvider"; //$NON-NLS-1$

	private static final long ONE_SECOND = 1000;
	private static final long TIME_IN_BETWEEN_FILES = 60000;
	private static final long TIME_IN_BETWEEN_POINTS = ONE_SECOND;
	private static final long TIME_IN_BETWEEN_TRACKS = 30000;
	private static final long SPEED = 1; // meter per second

	Boolean fileExists = true;

	private FileInputStream gpxFile;
	private String gpxPath;
	private GpxThread gpxThread;

	private long timeBetweenPoints;

	/**
	 * This is the constructor
	 * @param gpxPath The file name of the GPX file to be used as golden data
	 */
	public GpxLocationProvider(String gpxPath) {
		this(gpxPath, ONE_SECOND);
	}

	/**
	 * This is an alternate c'tor for changing the time between points
	 * @param gpxPath The file name of the GPX file to be used as golden data
	 * @param timeBetweenPoints The time between insertion of synthesized locations
	 */
	public GpxLocationProvider(String gpxPath, long timeBetweenPoints ) {
		try {
			gpxFile = new FileInputStream(gpxPath);
			this.gpxPath = gpxPath;
			this.timeBetweenPoints = timeBetweenPoints;
		} catch (FileNotFoundException fnfex) {
			fileExists = false;
			Log.exception(TAG, "File Not Found: " + gpxPath);
		}
	}

	/**
	 * Internal class for synthesizing location data for the drive manager
	 */
	protected class GpxThread extends Thread {

		/** the log tag */
		private static final String TAG = "GpxThread"; //$NON-NLS-1$

		/** to tell this thread whether it should remain running or not */
		private boolean active = true;

		/**
		 * static check whether this thread is active
		 * @param gpxThread the GpxThread to examine
		 * @return the active property
		 */
		static boolean isThreadActive(GpxThread gpxThread) {
			return gpxThread.isActive();
		}

		/**
		 * Compute the speed, if GPX file does not contains speed data.
		 * @param location1
		 * @param location2
		 * @return speed in meters per millisecond
		 */
		private float calculateSpeed(Location location1, Location location2) {
			try {
				// Whatever distanceTo returns is multiplied by 1000, so it is taken to be in
				// kilometres.
				float distance = (float) location1.distanceTo(location2) * 1000; // convert to meter
				long tdiff = location2.getTime() - location1.getTime();
				// Both points get timestamps from the clock when they are built, so tdiff is small
				// or zero; a zero float division gives Infinity or NaN, not an exception, so the
				// 10.0 fallback does not cover it.
				float speed = distance / (float) tdiff;
				return speed;
			} catch (Exception ex) {
				return 10.0f;
			}
		}

		/**
		 * flag access routine
		 * @return the flag which keeps query loop continuously running
		 */
		private boolean isActive() {
			return active;
		}

		/**
		 * routine which processes the GPX file every single time a timed interval
		 * transpires.  This will ensure that we'll loop through the GPX data indefinitely,
		 * so long as this data continues calling this post-timeout callback
		 */
		private void processFile() {
			try {
				// The file is reopened after each pass so the next loop reads it from the start;
				// any parse failure is only logged before run loops again.
				parseXml(gpxFile, listener);
			} catch (IOException | InterruptedException| ParseException | ParserConfigurationException | SAXException ex) {
				Log.debug(TAG, ex.getMessage());
			} finally {
				try {
					gpxFile.close();
					gpxFile = new FileInputStream(gpxPath);
				} catch (IOException ex) {
					Log.debug(TAG, ex.getMessage());
				}
			}
		}

		/**
		 * unmarshall and parse the XML file corresponding to the GPX file.  It will extract coordinates that
		 * corresponds to lat, lon, and determine from their children the timestamp, speed, and bearing.
		 *
		 * The points are processed in sequence.
		 * After all points are processed, the thread sleeps for 30 seconds
		 * @param xmlStream Input stream containing the golden data used to fabricate a faux location
		 * @param listener The class listening to the events we are generating
		 */
		void parseXml(InputStream xmlStream, LocationListener listener) throws IOException, InterruptedException, ParseException, ParserConfigurationException, SAXException {

			// Convenience sample if needed.  Format is as below
			//  <trkpt lat="35.454314" lon="-80.822628"><ele>207.792</ele><time>2015-11-11T19:04:40Z</time></trkpt>
			Date date;
			Location lastLocation = null;
			Date lastDate = null;
			long now;
			float bearing = 0.0f;
			float speed = 0.0f;

			List<TrkptDto> trkpts = DriveXMLLoader.loadTrkptsfromGpxFile(xmlStream);

			for (TrkptDto trk: trkpts) {
				double gpxLat = Double.parseDouble(trk.getLat());
				double gpxLon = Double.parseDouble(trk.getLon());
				// The pattern has no trailing 'Z', so parsing stops there and reads the time in
				// the device zone, not UTC.
				date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(trk.getTime());

				now = Calendar.getInstance().getTime().getTime();

				if (lastLocation == null) {
					bearing = speed = 0.0f;
				} else {
					// Timestamps use the replay clock, not the GPX time, so listeners see current
					// times.
					Location temp = new Location(now, gpxLat, gpxLon, 0.0f, 0.0f, 0.0f, 0.0f);
					bearing = lastLocation.bearingTo(temp);
					speed = calculateSpeed(lastLocation, temp);
				}

				lastLocation = new Location(now, gpxLat, gpxLon, speed, bearing, 1.0f, 0.0f);

				// Set sleeping interval
				if(lastDate == null || date == null) {
					Thread.sleep( timeBetweenPoints );
				} else {
					long diff = date.getTime() - lastDate.getTime();
					// Waits the real gap between recorded points, but never less than
					// timeBetweenPoints; e.g. points 5 s apart with a 1 s floor wait 5 s.
					Thread.sleep( Math.max(diff, timeBetweenPoints) );
				}

				if (listener != null) {
					listener.onLocationChange(lastLocation);
				}

				lastDate = date;
			}

			// Pause between full passes of the track before run calls processFile again.
			Thread.sleep(TIME_IN_BETWEEN_TRACKS);
		}

		/**
		 * routine to start/launch a thread.  Behavior is to continue processing the points in the track,
		 * until signalled to die via client request
		 */
		@Override
		public void run() {
			Log.debug(TAG, "GPX thread started.");
			// active is not volatile, so the change made by terminate from another thread might
			// not be seen here promptly.
			while (active) {
				processFile();
			}

			Log.debug(TAG, "GPX thread stopped.");
		}

		/**
		 * Method for terminating the thread externally
		 */
		public void terminate() {
			Log.debug(TAG, "Stopping the GPX thread.");
			this.active = false;
		}
	}

	/**
	 * static member access routine, for ferrying variables to an already-created thread
	 * @param gpxlp the Location Provider which will provide the variables
	 * @return the sought file
	 */
	static FileInputStream getGpxFile(GpxLocationProvider gpxlp) { return gpxlp.gpxFile; }

	/**
	 * static member access routine, for ferrying a timeframe to an already-created thread
     * @param gpxlp the Location Provider which will provide the delta time
     * @return the time used to process the GPX
     */
	static long getTimeBetweenPoints(GpxLocationProvider gpxlp) { return gpxlp.timeBetweenPoints; }

	/**
	 * Starts the thread which grabs locations from the GPX track
	 * and signals them back to the client via the LocationListener
	 */
	@Override
	public void start() {

		try {
			// Only a thread already told to stop is joined; a running one is left alone and no
			// second thread starts.
			if (gpxThread != null && !GpxThread.isThreadActive(gpxThread)) {
				Log.debug(TAG, "Waiting for previous GPX thread to stop.");
				gpxThread.join();
				gpxThread = null;
			}

			if (gpxThread == null) {
				Log.debug(TAG, "Starting the GPX thread.");
				// With no file, start does nothing and no thread is created.
				if (fileExists) {
					gpxThread = new GpxThread();
					gpxThread.start();
				}
			}
		} catch (Exception ex) {
			Log.debug(TAG, ex.getMessage());
		}
	}

	/**
	 * Stops the thread which grabs locations from the GPX track,
	 * so the signals back to the client via the LocationListener stop
	 */
	@Override
	public void stop() {
		if (gpxThread != null) {
			// Only asks the thread to stop; it exits after its current sleep or file pass ends.
			gpxThread.terminate();
		}
	}
}
