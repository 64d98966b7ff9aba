package pelritro.busminderdriver;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import com.google.maps.android.PolyUtil;

import androidx.core.content.PermissionChecker;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Samples the last GPS fix every second and sends the collected history every 10 seconds over one
 * TCP socket.
 */
public final class LocationSender {
    //hold onto an instance of the applications context
    public Context context;

    //Background thread that runs the socket work
    public HandlerThread handlerThread;

    //This is the runnable task that actually sends the data
    public Runnable sendTask;

    //This is the runnable task that samples the last known location
    public Runnable sampleTask;

    //Helper to build our packets
    public PacketBuilder packetBuilder;

    //This is the Socket that represents our connection
    public Socket socket;

    //This is the stream that will be used to send data down the socket
    public OutputStream outputStream;

    //This is our handler that manages passing work to our handler thread
    public Handler handler;

    //This is the server host name or IP address to connect to
    public String host;

    //Have we had at least one setServerDetails call so we can be sure we won't fail start due to missing details
    public boolean hasServerDetails = false;

    //This is the port to use for the socket
    public  int port;

    //Are we allowed to be sending data
    //This will be set to true when start is called and set to false when stop is called
    public boolean allowSending = false;

    //Counts send attempts; the socket is reset after every 6
    public int failureCount = 0;

    //Are we connected
    public boolean connected = false;
    /**
     * Set while connect runs, so a second call returns at once instead of opening another socket.
     */
    public boolean connecting = false;

    //Locations sampled since the last successful send
    public ArrayList<Location> locationHistory = new ArrayList<Location>();

    public LocationSender(Context context)
    {
        // Both tasks run on this one thread, so sampling and sending never run at the same time.
        handlerThread = new HandlerThread("TCPThread");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
        packetBuilder = new PacketBuilder(context);
        this.context = context;

        sendTask = new Runnable() {
            @Override
            public void run() {
                // Every exit reposts this task, so it keeps polling every 10 seconds until stop
                // removes it.
                if (locationHistory == null || !allowSending || !hasServerDetails) {
                    Globals.logCustomAction(50, -1, "location packet not sent as location history could be null, allowSending =" + allowSending + ", hasServerDetails = " + hasServerDetails);
                    handler.postDelayed(sendTask, 10000);
                } else {

                    if (locationHistory.size() <= 0) {
                        Globals.logCustomAction(50, -1, "location packet not sent as empty history");
                        handler.postDelayed(sendTask, 10000);
                        return;
                    }

                    // A pass that has to connect sends nothing. The history goes out on the next
                    // pass.
                    if (!connected) {
                        connect();
                    } else {
                        if (socket == null || outputStream == null) {
                            Globals.logCustomAction(50, -1, "location packet not sent as socket or outputstream was null");
                            handler.postDelayed(sendTask, 10000);
                            return;
                        }

                        // A socket found closed clears the flag, so the next pass reconnects.
                        if (socket.isClosed() || !connected || connecting) {
                            if (socket.isClosed() && connected) {
                                connected = false;
                            }

                            handler.postDelayed(sendTask, 10000);
                            return;
                        }

                        // If the socket is not closed we can attempt to send to the location history packet to the server
                        // We will not clear the packet history unless we succeed in writing to the outputstream successfully
                        ArrayList<Location> localHistory = new ArrayList<Location>();

                        //Make a copy of the current location history
                        localHistory.addAll(locationHistory);

                        byte[] esBytes = new byte[0];

                        if (!localHistory.isEmpty()) {
                            packetBuilder.packetType = 9;
                            packetBuilder.timestamp = System.currentTimeMillis();
                            try {
                                packetBuilder.reset();
                                // The payload is four zero bytes followed by the encoded polyline.
                                packetBuilder.output.writeInt(Integer.reverseBytes(0));

                                //From the current location history build a new list of points that represents a polyline
                                ArrayList<LatLng> points = new ArrayList<LatLng>();
                                for (Location location : localHistory) {
                                    points.add(new LatLng(location.getLatitude(), location.getLongitude()));
                                }

                                //Build an encoded string from our historical location data that is acceptable to the server for processing
                                String encoded = PolyUtil.encode(points);
                                packetBuilder.output.writeBytes(encoded);
                                // buffer.toByteArray() is evaluated before buildPacket resets the
                                // shared buffer.
                                esBytes = packetBuilder.buildPacket(packetBuilder.buffer.toByteArray());
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            } catch (Throwable ex) {
                                //any other failure leaves the packet empty
                            }
                        }

                        // A failed build leaves esBytes as the empty array, not null. The write
                        // below then sends no bytes and still clears the history.
                        if (esBytes == null) {
                            Globals.logCustomAction(50, -1, "location packet not sent as packet builder failed to create a packet");
                        } else {
                            try {
                                outputStream.write(esBytes);
                                outputStream.flush();

                                //clear the current location history
                                locationHistory.clear();
                            } catch (IOException ex) {
                                Globals.logCustomAction(50, -1, "location packet sent but failed, " + ex.getMessage());
                                reset();
                            } catch (NullPointerException ex) {
                                Globals.logCustomAction(50, -1, "location packet sent but failed, " + ex.getMessage());
                                reset();
                            } catch (Exception ex) {
                                Globals.logCustomAction(50, -1, "location packet sent but failed, " + ex.getMessage());
                                reset();
                            }
                            // Counted on every attempt, successful or not. At one send per 10
                            // seconds, the socket is rebuilt about once a minute.
                            failureCount++;


                            if (failureCount >= 6) {
                                reset();
                                failureCount = 0;
                                connect();
                            }
                        }
                    }
                    handler.postDelayed(sendTask, 10000);
                }
            }
        };

        sampleTask = new Runnable() {
            @Override
            public void run() {
                Location lastLocation = getLastLocation();
                // Adds while the size is 20 or less, so the history holds at most 21 points. The
                // same fix can be added repeatedly if the device has no newer one.
                if (lastLocation != null && locationHistory.size() <= 20) {
                    locationHistory.add(lastLocation);
                }
                handler.postDelayed(sampleTask, 1000);
            }
        };
    }

    /**
     * This will attempt to close all connections and data streams
     * It clears the "connected" field so that the next send attempts to reconnect
     */
    public void reset() {
        // Cleared before closing, so even if close throws, the next send reconnects.
        connected = false;
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }

            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (IOException ex) {
            Globals.logCustomAction(50, -1, "failed to close socket properly, waiting for client to make new connection");
            ex.printStackTrace();

        }


    }



    /**
     * Establish socket connection with the server
     * This should generally run in the background
     */

    public void connect() {
        if (connecting) {
            Globals.logCustomAction(50, -1, "stopped trying to make new connection as client already trying to connect to a socket");
            return;
        }
        connecting = true;
        try {
            // No connection is attempted until the device has a GPS fix.
            if (getLastLocation() == null) {
                connecting = false;
                return;

            }
            // Building the authentication packet
            String deviceId = Globals.deviceId;

            //Set the multiplier
            int multiplier;
            byte[] authPacketData = new byte[0];


            // Needs a status response first. Otherwise the exception is caught below and the
            // sender resets.
            multiplier = Globals.busStatusResponse.getGpsMultiplier();


            packetBuilder.gpsMultiplier = multiplier;
            packetBuilder.packetType = 1;
            packetBuilder.timestamp = System.currentTimeMillis();
            try {
                packetBuilder.reset();
                packetBuilder.output.writeBytes(deviceId);
                // The auth packet is type 1: device id bytes with scaled coordinates. deviceId.
                authPacketData = packetBuilder.buildPacketWithMultipliers(packetBuilder.buffer.toByteArray());
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Throwable ex) {
                //any other failure leaves the packet empty
            }

            // Any previous stream and socket are closed before a new socket replaces them.
            if (outputStream != null) {
                outputStream.close();
            }

            if (socket != null) {
                socket.close();
            }

            socket = new Socket();
            // Connect times out after 30 seconds and reads after 60 seconds. Keep-alive holds the
            // idle connection open.
            socket.connect(new InetSocketAddress(host, port), 30 * 1000);
            socket.setKeepAlive(true);
            socket.setSoTimeout(60 * 1000);

            outputStream = socket.getOutputStream();

            //Send the authentication packet
            outputStream.write(authPacketData);
            outputStream.flush();
            // Marked connected only after the auth packet is flushed.
            connected = true;
            connecting = false;

        } catch (Exception ex) {
            Globals.logCustomAction(50, -1, "failed to connect to server, " + ex.getMessage());
            connecting = false;
            reset();
        }
    }

    /**
     * Gets the last known GPS location from the device
     * @return last known gps location
     */
    @Nullable
    public Location getLastLocation()
    {
        Object localObject = null;
        // If the check is not 0, null is returned and no location is read.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
             localObject = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return (Location) localObject;
    }

    //Used to to set the hostname and port of the connection endpoint
    public void setServerDetails(int port, String hostname){
        // An empty or null hostname falls back to the default host, and port 0 falls back to 5003.
        if (hostname == null || hostname.equals(""))
        {
            this.host = "tracking.example";
        }
        else
        {
            this.host = hostname;
        }

        if (port == 0)
        {
            this.port = 5003;
        }
        else
        {
            this.port = port;
        }

        hasServerDetails = true;
    }

    //Tells the sender to start posting location history to the server
    public void start()
    {

        // Before setServerDetails this does nothing. Repeated calls while already sending post no
        // duplicate tasks.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!allowSending && hasServerDetails) {
                    allowSending = true;
                    //Start the polling for location updates
                    handler.postDelayed(sampleTask, 1000);
                    handler.postDelayed(sendTask, 10000);
                }
            }
        });
    }

    //Tells the sender to stop posting location history to the server
    public void stop(){
        Globals.logCustomAction(50, -1, "attempting to stop sending packets");
        // Pending runs of both tasks are removed before the socket is closed, on the handler
        // thread after any task in progress has finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(sendTask);
                handler.removeCallbacks(sampleTask);
                reset();
                allowSending = false;
            }
        });
    }
}
