package app.driver.ui;

import facility.db.FacilityRepository;

/**
 * Background job that loads facility points around map.lastLocation within the given radius.
 */
final class NearbyPointsRunnable implements Runnable {
	private final RouteFragment map;
	private final FacilityRepository repository;
	private String radius;
		
	NearbyPointsRunnable(RouteFragment map, FacilityRepository repository, String radius) {
		this.map = map;
		this.repository = repository;
		this.radius = radius;
	}
	
	@Override
	public void run() {
		// The loader's return value is stored as map.fullyLoaded. This write happens on the worker
		// thread.
		map.fullyLoaded = repository.loadNearbyPoints(map.context, radius, map.lastLocation);
	}
}
