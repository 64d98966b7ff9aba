/*
 * Pulls incremental reference data from the server and spreads it to local stores. The constructor
 * loads the last sync time saved under SyncBus, or 0 if none was saved. It also opens the route,
 * region, fixed tag, traffic light, black spot, facility and late category stores. sync sends that
 * time to the server. On a successful reply it saves the server's new time, then starts one thread
 * per data type, each given this manager so it can reach the matching store. Errors are logged or
 * reported, and they leave the saved time unchanged.
 */
package app.autostart;

import android.content.Context;
import android.content.SharedPreferences;

import pelritro.busminderdriver.PelriTro_API.Requests.SyncBus;
import pelritro.busminderdriver.PelriTro_API.Responses.SyncBusResponse;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.calvolor.BlackSpotRepository;
import app.telnolor.FixedTagRepository;
import colors.ViewColorHelper;
import app.triplatecategory.TripLateCategoryStore;
import app.region.RegionRepository;
import app.trafficlights.TrafficLightRepository;
import app.routes.RouteStore;
import facility.db.FacilityRepository;

public class SyncManager {

    private Context context;
    public RouteStore tripRouteStore;
    public RegionRepository regionRepository;
    public FixedTagRepository fixedTagRepository;
    public TrafficLightRepository trafficLightRepository;
    public BlackSpotRepository blackSpotRepository;
    public FacilityRepository facilityRepository;
    public TripLateCategoryStore tripLateCategoryStore;
    private long lastSyncDate = 0;

    public SyncManager(Context context) {
        this.context = context;
        long currentTime = System.currentTimeMillis();
        SharedPreferences settings = context.getSharedPreferences("SyncBus", 0);
        // Kept in memory so sync can build its request without rereading preferences; a successful
        // sync updates both copies together.
        this.lastSyncDate = settings.getLong("LastSyncDate", 0);
        this.tripRouteStore = new RouteStore(context);
        this.regionRepository = new RegionRepository(context);
        this.fixedTagRepository = new FixedTagRepository(context);
        this.trafficLightRepository = new TrafficLightRepository(context);
        this.blackSpotRepository = new BlackSpotRepository(context);
        this.facilityRepository = new FacilityRepository(context);
        this.tripLateCategoryStore = new TripLateCategoryStore(context);
    }

    public void sync() {
        long currentTime = System.currentTimeMillis();
        SyncBus requestSyncRequest = new SyncBus(this.lastSyncDate);
        // The call is enqueued, so sync returns at once and the result arrives later in onResponse
        // or onFailure.
        Globals.retrofitManager.CallSyncBus(requestSyncRequest).enqueue(new Callback<SyncBusResponse>() {
            @Override
            public void onResponse(Call<SyncBusResponse> call, Response<SyncBusResponse> response) {
                if (response.code() == 200) {
                    // Success needs both HTTP 200 and the result flag; a 200 with a false flag is
                    // logged as a server error.
                    if (response.body().getResult().getSuccess()) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("SyncBus", 0).edit();
                        editor.putLong("LastSyncDate", response.body().getLastSyncDate());
                        // commit writes synchronously, so the new time is stored before any sync
                        // thread starts.
                        editor.commit();
                        lastSyncDate = response.body().getLastSyncDate();

                        //perform sync for each object
                        Thread thread = new Thread(new TripRouteSyncTask(SyncManager.this, response.body().getTripRoutes())); //trip routes
                        // The seven threads run in parallel and are not joined, so the stores may
                        // finish in any order.
                        thread.start();
                        thread = new Thread(new RegionSyncTask(SyncManager.this, response.body().getRegions())); //regions
                        thread.start();
                        thread = new Thread(new FixedTagSyncTask(SyncManager.this, response.body().getTelnoLor())); //fixed tags
                        thread.start();
                        thread =  new Thread(new TrafficLightSyncTask(SyncManager.this, response.body().getTrafficLights())); //traffic lights
                        thread.start();
                        thread =  new Thread(new BlackSpotSyncTask(SyncManager.this, response.body().getCalvoLor())); //black spots
                        thread.start();
                        thread =  new Thread(new FacilitySyncTask(SyncManager.this, response.body().getFacilities())); //facilities
                        thread.start();
                        thread = new Thread(new TripLateCategorySyncTask(SyncManager.this, response.body().getTripLateCategories()));
                        thread.start();
                    } else {
                        String[] errors = context.getResources().getStringArray(R.array.errorNames);
                        // errors[1] labels server-side failures, while errors[0] labels HTTP and
                        // connection failures.
                        MediaCache.logError(errors[1], "server error: - SyncBus: " + response.body().getResult().getDescription());
                    }
                } else {
                    String[] errors = context.getResources().getStringArray(R.array.errorNames);
                    ViewColorHelper.reportResponseCode(new StringBuilder("response code: - SyncBus: "), response.code(), errors[0]);
                }
            }

            @Override
            public void onFailure(Call<SyncBusResponse> call, Throwable t) {
                String[] errors = context.getResources().getStringArray(R.array.errorNames);
                // A network failure leaves lastSyncDate untouched, so the next sync asks for the
                // same window again.
                ViewColorHelper.reportFailure(t, new StringBuilder("connection error  - SyncBus: "), errors[0]);
            }
        });
    }
}
