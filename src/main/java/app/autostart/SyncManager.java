package app.autostart;

import android.content.Context;
import android.content.SharedPreferences;

import pelritro.busminderdriver.PelriTro_API.Requests.SyncBus;
import pelritro.busminderdriver.PelriTro_API.Responses.SyncBusResponse;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;

import app.calvolor.BlackSpotRepository;
import app.telnolor.FixedTagRepository;
import app.helpers.ViewColorHelper;
import app.latecategories.TripLateCategoryStore;
import app.region.RegionRepository;
import app.trafficlights.TrafficLightRepository;
import app.triproutes.RouteStore;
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
        Globals.retrofitManager.CallSyncBus(requestSyncRequest).y(new h8.d_2<SyncBusResponse>() {
            @Override
            public void e(h8.a0_2 response) {
                if (response.a.l == 200) {
                    if (((SyncBusResponse) response.b).getResult().getSuccess()) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("SyncBus", 0).edit();
                        editor.putLong("LastSyncDate", ((SyncBusResponse) response.b).getLastSyncDate());
                        editor.commit();
                        lastSyncDate = ((SyncBusResponse) response.b).getLastSyncDate();

                        //perform sync for each object
                        Thread thread = new Thread(new TripRouteSyncTask(SyncManager.this, ((SyncBusResponse) response.b).getTripRoutes())); //trip routes
                        thread.start();
                        thread = new Thread(new RegionSyncTask(SyncManager.this, ((SyncBusResponse) response.b).getRegions())); //regions
                        thread.start();
                        thread = new Thread(new FixedTagSyncTask(SyncManager.this, ((SyncBusResponse) response.b).getTelnoLor())); //fixed tags
                        thread.start();
                        thread =  new Thread(new TrafficLightSyncTask(SyncManager.this, ((SyncBusResponse) response.b).getTrafficLights())); //traffic lights
                        thread.start();
                        thread =  new Thread(new BlackSpotSyncTask(SyncManager.this, ((SyncBusResponse) response.b).getCalvoLor())); //black spots
                        thread.start();
                        thread =  new Thread(new FacilitySyncTask(SyncManager.this, ((SyncBusResponse) response.b).getFacilities())); //facilities
                        thread.start();
                        thread = new Thread(new TripLateCategorySyncTask(SyncManager.this, ((SyncBusResponse) response.b).getTripLateCategories()));
                        thread.start();
                    } else {
                        String[] errors = context.getResources().getStringArray(R.array.errorNames);
                        VoiceEngine.logError(errors[1], "server error: - SyncBus: " + ((SyncBusResponse) response.b).getResult().getDescription());
                    }
                } else {
                    String[] errors = context.getResources().getStringArray(R.array.errorNames);
                    ViewColorHelper.reportResponseCode(new StringBuilder("response code: - SyncBus: "), response.a.l, errors[0]);
                }
            }

            @Override
            public void d(Throwable t) {
                String[] errors = context.getResources().getStringArray(R.array.errorNames);
                ViewColorHelper.reportFailure(t, new StringBuilder("connection error  - SyncBus: "), errors[0]);
            }
        });
    }
}
