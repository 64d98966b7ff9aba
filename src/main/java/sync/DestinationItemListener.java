package sync;

import pelritro.busminderdriver.PelriTro_API.Responses.BusReader;
import pelritro.busminderdriver.PelriTro_API.Responses.GetBusReadersResponse;
import pelritro.busminderdriver.Services.BLEService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to the reader lookup made when the BLE service starts: the readers the server lists near
 * the bus go into seenAddresses, which the scan skips, and the scan then starts. A failed lookup
 * starts the scan with no readers skipped.
 */
public final class DestinationItemListener implements Callback<GetBusReadersResponse> {
    public final BLEService service;

    public DestinationItemListener(BLEService service) {
        this.service = service;
    }

    @Override
    public void onResponse(Call<GetBusReadersResponse> call, Response<GetBusReadersResponse> response) {
        GetBusReadersResponse body = response.body();
        if (response.code() == 200 && body != null && body.getResult().getSuccess() && body.getReaders() != null) {
            for (BusReader reader : body.getReaders()) {
                service.seenAddresses.add(reader.getMacAddress());
            }
        }
        service.startScanning();
    }

    @Override
    public void onFailure(Call<GetBusReadersResponse> call, Throwable t) {
        service.startScanning();
    }
}
