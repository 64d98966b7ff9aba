/*
 * Retrofit callback for the SyncBus request. An HTTP 200 response whose result reports success is
 * split into five add/remove sections. Each section starts its own Thread running an updater with
 * a repository or store newly built from the service. A 200 response whose result reports failure
 * is logged through MediaCache with the server's description. Any other status, and transport
 * failures, are logged through ViewColorHelper. Entry 0 of R.array.errorNames labels connection
 * and status errors, and entry 1 labels server-reported failures.
 */
package app.sync;

import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveBlackSpot;
import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveFixedTag;
import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveRegion;
import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveTrafficLights;
import pelritro.busminderdriver.PelriTro_API.Responses.AddRemoveTripRoute;
import pelritro.busminderdriver.PelriTro_API.Responses.SyncBusResponse;
import pelritro.busminderdriver.Services.PelritroFCM;

import com.pelritro.driver.R;

import colors.ViewColorHelper;

import app.autostart.MediaCache;
import app.calvolor.BlackSpotRepository;
import app.telnolor.FixedTagRepository;
import app.region.RegionRepository;
import app.trafficlights.TrafficLightRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.routes.RouteStore;

public final class SyncBusCallback implements Callback<SyncBusResponse> {
   
    /**
     * Supplies both the resources for error labels and the context each repository is built from.
     */
    public final PelritroFCM service;

    public SyncBusCallback(final PelritroFCM fcmService){
        super();
        this.service = fcmService;
    }

    @Override
    public void onFailure(Call<SyncBusResponse> call, Throwable th) {
        // Called when no HTTP response arrived at all, so the throwable is logged with the
        // connection-error label.
        String errorType = this.service.getResources().getStringArray(R.array.errorNames)[0];
        ViewColorHelper.logError(th,new StringBuilder("connection error  - SyncBus: "),errorType);
    }

    @Override
    public void onResponse(Call<SyncBusResponse> call, Response<SyncBusResponse> apiResponse) {
        //handles the response to the SyncBus server call
        if(apiResponse.code() == 200){
            //response code ok
            if(apiResponse.body().getResult().getSuccess()){
                //if server returned success == true
                //update the stored data on background threads
                AddRemoveTripRoute tripRoutes = apiResponse.body().getTripRoutes();
                // The threads are neither joined nor ordered. onResponse returns at once, and the
                // five sections may be written in any order relative to each other.
                new Thread(new TripRouteUpdater(tripRoutes, new RouteStore(this.service))).start();
                AddRemoveRegion regions = apiResponse.body().getRegions();
                new Thread(new RegionUpdater(regions, new RegionRepository(this.service))).start();
                AddRemoveFixedTag telnoLor = apiResponse.body().getTelnoLor();
                new Thread(new FixedTagUpdater(telnoLor, new FixedTagRepository(this.service))).start();
                AddRemoveTrafficLights trafficLights = apiResponse.body().getTrafficLights();
                new Thread(new TrafficLightUpdater(trafficLights, new TrafficLightRepository(this.service))).start();
                AddRemoveBlackSpot calvoLor = apiResponse.body().getCalvoLor();
                new Thread(new BlackSpotUpdater(calvoLor, new BlackSpotRepository(this.service))).start();
            }
            else{
                //server returned failure code
                String errorType = this.service.getResources().getStringArray(R.array.errorNames)[1];
                String errorSummary = "server error: - SyncBus: ";
                // The server's own description is appended to the summary, giving "server error: -
                // SyncBus: " followed by that text.
                MediaCache.logError(errorType,errorSummary + apiResponse.body().getResult().getDescription());

            }
        }
        else {
            //response code did not indicate success
            String errorType = this.service.getResources().getStringArray(R.array.errorNames)[0];
            // Only exactly 200 counts as success, so a 201 or 204 also lands here with its code
            // logged.
            ViewColorHelper.logStatusError(new StringBuilder("response code: - SyncBus: "), apiResponse.code(),errorType);
        }

    }

}
