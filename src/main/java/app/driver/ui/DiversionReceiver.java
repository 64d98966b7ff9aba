package app.driver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pelritro.busminderdriver.Activity_Classes.TripActivity;
import pelritro.busminderdriver.PelriTro_API.Responses.Diversion;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.VoiceSegment;
import pelritro.busminderdriver.Globals;

import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.google.maps.android.PolyUtil;

import tracking.TripPhase;

public final class DiversionReceiver extends BroadcastReceiver { 
	/** Reference to the RouteFragment that contains the route and diversion handling logic */
	public final RouteFragment map;

	/**
	 * Constructor for DiversionReceiver.
	 * 
	 * @param map The RouteFragment that handles map and route operations
	 */
	public DiversionReceiver(RouteFragment map) { this.map = map; }
	
	/**
	 * Called when the broadcast is received with diversion information.
	 * 
	 * This method processes diversions from the bus status, sorts them into trip and
	 * student diversions, updates route and stop data accordingly, and restarts
	 * the trip activity if diversions are present.
	 * 
	 * @param context The Context in which the receiver is running
	 * @param intent The broadcast intent received (currently unused)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Globals.busStatusResponse must be non-null here. Nothing happens for a null or empty
		// diversion array.
		Diversion[] diversions = Globals.busStatusResponse.getDiversions();
		if (diversions != null && diversions.length > 0) {
			// Both sort lists are rebuilt from scratch on every broadcast.
			if (Globals.scheduledDiversions.size() > 0) {
				Globals.scheduledDiversions.clear();
			}

			if (Globals.activeDiversions.size() > 0) {
				Globals.activeDiversions.clear();
			}

			for (Diversion diversion : diversions) {
				Calendar now = Calendar.getInstance();
				// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and picks one character of the
				// day map. For example, Monday is 2, which reads index 1. The map therefore needs
				// at least 7 characters.
				int day = now.get(Calendar.DAY_OF_WEEK);
				boolean doDiv = diversion.getDayMap().substring(day - 1, day).toLowerCase().equals("y");

				if (doDiv) { //Is this diversion happening today?
					// Date-inclusive diversions apply only while now lies between the start and
					// end millis. Otherwise they go to scheduledDiversions.
					if (diversion.getDatesInclusive()) {
						if (System.currentTimeMillis() >= diversion.getStartDate()
								&& System.currentTimeMillis() <= diversion.getEndDate()) {
							//Is this diversion happening right now?
							long id = diversion.getId();
							long start = diversion.getStartDate();
							long end = diversion.getEndDate();
							long nowTime = System.currentTimeMillis();
							Globals.activeDiversions.add(diversion);
							Globals.isRegionEntered = true;
						} else { //The diversion is not active right now
							Globals.scheduledDiversions.add(diversion);
							Globals.isRegionEntered = true;
						}
					} else { //The diversions starts and ends within a certain time period of the day
						// The date part and the time of day are checked separately. The
						// format/parse round trip drops the time or the date. For example, start
						// 08:15, end 09:00 and now 08:30 fall in the window on any date within the
						// range.
						SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
						DateFormat standardDateFormat = new SimpleDateFormat("dd/MM/yyyy");
						Date startDate = new Date(diversion.getStartDate());
						Date endDate = new Date(diversion.getEndDate());
						Date nowDate = new Date(System.currentTimeMillis());

						try {
							if (Diversion.isBetweenValidTime(standardDateFormat.parse(standardDateFormat.format(startDate)),
									standardDateFormat.parse(standardDateFormat.format(endDate)),
									standardDateFormat.parse(standardDateFormat.format(nowDate)))) {
								if (Diversion.isBetweenValidTime(formatter.parse(formatter.format(startDate)),
										formatter.parse(formatter.format(endDate)),
										formatter.parse(formatter.format(nowDate)))) {
									Globals.activeDiversions.add(diversion);
									Globals.isRegionEntered = true;
								} else {
									Globals.scheduledDiversions.add(diversion);
								}
							}
						} catch (ParseException e) {
						}
					}
				}
			}

			// The route from startTripResponse takes precedence. Each applied diversion rewrites
			// the route in list order.
			if (Globals.startTripResponse != null) {
				String rawroute = Globals.startTripResponse.getRoute();
				if(rawroute != null)
				{
					for (Diversion diversion : Globals.activeDiversions) {
						rawroute = Diversion.divertRouteLine(rawroute, diversion.getEncodedRoute(), Globals.startTripResponse.getRunId(), diversion.getDiversionType());
					}
				}
				Globals.startTripResponse.setRoute(rawroute);
				List<LatLng> newroutedetails = rawroute != null ? PolyUtil.decode(rawroute) : new ArrayList<LatLng>();
				List<Stop> allstops = new ArrayList<>();
				List<VoiceSegment> allvoices = new ArrayList<>();

				if (Globals.startTripResponse.getStops() != null) {
					for (Stop stop : Globals.startTripResponse.getStops()) {
						// Only original stops lying within 50.0 of the diverted route, as
						// isNearRoute measures it, are kept. Diversion stops that an earlier
						// broadcast appended are left out, as they are appended again below.
						if (!stop.onDiversion && (rawroute == null || PolyUtil.isLocationOnPath(new LatLng(stop.getLatitude(), stop.getLongitude()), newroutedetails, false, 50.0))) {
							allstops.add(stop);//If the stop is still part of the list after any diversions modify the list
						}
					}
				}

				// The last kept original stop is marked final before diversion stops are appended.
				if (allstops.size() > 0)
					allstops.get(allstops.size() - 1).finalStop = true;

				if (Globals.startTripResponse.getVoiceSegments() != null) {
					for (VoiceSegment voice : Globals.startTripResponse.getVoiceSegments()) {
						if (voice.onDiversion) continue;
						allvoices.add(voice);
					}
				}

				// Diversion stops and prompts are appended after the originals. The diversion's
				// own Stop objects are flagged.
				for (Diversion diversion : Globals.activeDiversions) {
					for (Stop diversionstop : diversion.getStops()) {
						diversionstop.onDiversion = true;
						if (diversion.getDiversionType() == TripPhase.END)
							diversionstop.diversionTypeEnd = true;
						allstops.add(diversionstop);
					}

					for (VoiceSegment segment : diversion.getVoicePrompts()) {
						segment.onDiversion = true;
						allvoices.add(segment);
					}
				}
				Stop[] stops = new Stop[allstops.size()];
				Globals.startTripResponse.setStops(allstops.toArray(stops));
				VoiceSegment[] segments = new VoiceSegment[allvoices.size()];
				Globals.startTripResponse.setVoiceSegments(allvoices.toArray(segments));
			} else {
				String rawroute = Globals.busStatusResponse.getRoute();
				if(rawroute != null)
				{
					for (Diversion diversion : Globals.activeDiversions) {
						rawroute = Diversion.divertRouteLine(rawroute, diversion.getEncodedRoute(), Globals.busStatusResponse.getTripId(), diversion.getDiversionType());
					}
				}
				List<LatLng> route = rawroute != null ? PolyUtil.decode(rawroute) : new ArrayList<LatLng>();
				Globals.busStatusResponse.setRoute(rawroute);
				List<LatLng> newroutedetails = route;
				List<Stop> allstops = new ArrayList<>();
				List<VoiceSegment> allvoices = new ArrayList<>();

				if (Globals.busStatusResponse.getStops() != null) {
					for (Stop stop : Globals.busStatusResponse.getStops()) {
						if (rawroute == null || PolyUtil.isLocationOnPath(new LatLng(stop.getLatitude(), stop.getLongitude()), newroutedetails, false, 50.0)) {
							allstops.add(stop);//If the stop is still part of the list after any diversions modify the list
						}
					}
				}

				if (Globals.busStatusResponse.getVoiceSegments() != null) {
					for (VoiceSegment voice : Globals.busStatusResponse.getVoiceSegments()) {
						allvoices.add(voice);
					}
				}

				for (Diversion diversion : Globals.activeDiversions) {
					for (Stop diversionstop : diversion.getStops()) {
						diversionstop.onDiversion = true;
						if (diversion.getDiversionType() == TripPhase.END)
							diversionstop.diversionTypeEnd = true;
						allstops.add(diversionstop);
					}

					for (VoiceSegment segment : diversion.getVoicePrompts()) {
						allvoices.add(segment);
					}
				}
				Stop[] stops = new Stop[allstops.size()];
				Globals.busStatusResponse.setStops(allstops.toArray(stops));
				VoiceSegment[] segments = new VoiceSegment[allvoices.size()];
				Globals.busStatusResponse.setVoiceSegments(allvoices.toArray(segments));
			}


			Globals.busStatusResponse.getDiversions();
			// map.context must be a TripActivity. The activity restarts with its own intent so it
			// rebuilds from the rewritten globals.
			TripActivity activity = ((TripActivity) map.context);
			Intent i = activity.getIntent();
			activity.finish();
			activity.startActivity(i);
		}
	}
}
