/*
 * Wraps a remote transit web service for the driver app. Each public method takes a request object
 * and sends it over HTTPS, either as a Gson JSON body with POST or PUT, or as URL query parameters
 * with GET. It then checks for a 200 status and, for several endpoints, parses the JSON reply and
 * writes results into static fields of Globals: the driver id, the trip list, the login, tag and
 * bus-status replies, and the shared PromptStore. Every request reads Globals.deviceId at call
 * time and sends it as the Authorization header. Outcomes come back as return values: booleans
 * from most methods, and an int code or raw HTTP status from GetBusStatus. The I/O exceptions each
 * method catches are printed and turned into those values.
 */
package pelritro.busminderdriver.PelriTro_API;

import pelritro.busminderdriver.PelriTro_API.Requests.DriverTag;
import pelritro.busminderdriver.PelriTro_API.Requests.EndTrip;
import pelritro.busminderdriver.PelriTro_API.Requests.GetBusStatus;
import pelritro.busminderdriver.PelriTro_API.Requests.KeepAlive;
import pelritro.busminderdriver.PelriTro_API.Requests.LogCustomAction;
import pelritro.busminderdriver.PelriTro_API.Requests.LogInBus;
import pelritro.busminderdriver.PelriTro_API.Requests.LogInDriver;
import pelritro.busminderdriver.PelriTro_API.Requests.LogMsg;
import pelritro.busminderdriver.PelriTro_API.Requests.LogTelstraCredit;
import pelritro.busminderdriver.PelriTro_API.Requests.SingleLogInDriver;
import pelritro.busminderdriver.PelriTro_API.Requests.StartTrip;
import pelritro.busminderdriver.PelriTro_API.Requests.StudentTag;
import pelritro.busminderdriver.PelriTro_API.Requests.UpdateBusTripStop;
import pelritro.busminderdriver.PelriTro_API.Responses.DriverTagResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.GetBusStatusResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.LogCustomActionResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.LogInBusResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.LogInDriverResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.LogTelstraCreditResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.SchoolPrompt;
import pelritro.busminderdriver.PelriTro_API.Responses.SingleLogInDriverResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.StartTripResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.StudentTagResponse;
import pelritro.busminderdriver.PelriTro_API.Responses.UpdateBusTripStopResponse;
import pelritro.busminderdriver.Globals;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

import prompts.PromptStore;

public class APIManager
{
    /*
    1 - Success response
    2 - Failure response
    3 - Timeout exception
    4 - Exception
     */
    private int SUCCESS_RESPONSE =1;
    /**
     * These four codes are returned only by GetBusStatus. That method also passes raw HTTP
     * statuses through on non-200 replies, and those are 100 or higher, so a caller can tell the
     * codes 1 to 4 apart from a server status such as 404.
     */
    private int FAILURE_RESPONSE=2;
    private int TIMEOUT_CONNECTION=3;
    private int EXCEPTION=4;

    /**
     * Holds no per-call state. Each method opens its own connection and makes its own Gson, so
     * nothing carries over between calls except what they write into Globals.
     */
    public APIManager()
    {

    }

    //Will be used to find which student got tagged on
    public boolean StudentTag(StudentTag studentTag)
    {
        // Posts the tag as JSON and returns true for any 200 reply, whether or not that reply
        // marks a driver tag. Globals.confirmedDriverId is overwritten only when the reply's
        // driver-tag flag is set.
        try
        {
            URL url=new URL("https://transit-api.example/2.0/student/tag");

            Gson gson=new Gson();

            String jData=gson.toJson(studentTag);

            HttpURLConnection connection=(HttpURLConnection) url.openConnection();
            // Headers and method must be set before getOutputStream is called, because opening the
            // output stream starts the request and later changes to headers or method then fail.
            connection.setRequestProperty("Authorization",Globals.deviceId);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Writing the body opens the connection, so the connect() that follows adds nothing.
            // The body is Gson's JSON form of the request object's fields.
            connection.getOutputStream().write(jData.getBytes());
            connection.connect();

            // getResponseCode finishes sending the request and blocks until the server's status
            // line arrives.
            int response = connection.getResponseCode();

            // Any status other than 200, including other 2xx codes, counts as failure here.
            if (response == 200) {

                InputStream responseStream = connection.getInputStream();

                StudentTagResponse studentResponse=(StudentTagResponse) gson.fromJson(new InputStreamReader(responseStream, "UTF-8"),StudentTagResponse.class);

                if(studentResponse.getDriverTag())
                {
                    Globals.confirmedDriverId=studentResponse.getDriverId();
                }

                return true;
            } else {

                return false;
            }


        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Posts a driver tag. Success needs both a 200 status and a set result flag in the parsed
     * body; on success Globals.driverId and Globals.trips are replaced, the same way LogInDriver
     * does it.
     */
    public boolean DriverTag(DriverTag driverTag)
    {
        try
        {
            URL url=new URL("https://transit-api.example/2.0/driver/tag");

            Gson gson=new Gson();

            String jData=gson.toJson(driverTag);

            HttpURLConnection connection=(HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization",Globals.deviceId);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(jData.getBytes());
            connection.connect();

            int response = connection.getResponseCode();

            if (response == 200) {

                InputStream responseStream = connection.getInputStream();

                DriverTagResponse driverTagResponse=(DriverTagResponse) gson.fromJson(new InputStreamReader(responseStream, "UTF-8"),DriverTagResponse.class);
                // The parsed reply is stored before the success check, so
                // Globals.driverTagResponse also keeps replies that report failure, and callers
                // can read their details.
                Globals.driverTagResponse=driverTagResponse;

                if(driverTagResponse.getResult().getSuccess())
                {
                    Globals.driverId=driverTagResponse.getDriverId();

                    // Arrays.asList gives a fixed-size view of the array, and copying it into an
                    // ArrayList makes Globals.trips a list that later code can grow or shrink. For
                    // example, a reply with 3 trips yields a new 3-element list that replaces any
                    // earlier one.
                    Globals.trips=new ArrayList<>(Arrays.asList(driverTagResponse.getTrips()));

                    return true;
                }



            }

            // Reached for any non-200 status and for a 200 reply whose result flag is false.
            return false;

        }
        catch (ProtocolException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    //Will be used to start a trip
    public Boolean StartTrip(StartTrip startTrip)
    {
        try
        {
            // Starts a trip with a PUT. On a 200 reply the parsed reply goes into
            // Globals.startTripResponse, and its prompts are sorted into start and end groups that
            // are appended to the shared PromptStore.
            URL url=new URL("https://transit-api.example/2.0/bus/trip");

            Gson gson=new Gson();

            String jData=gson.toJson(startTrip);

            HttpURLConnection connection=(HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization",Globals.deviceId);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.getOutputStream().write(jData.getBytes());
            connection.connect();

            int response = connection.getResponseCode();

            if (response == 200) {

                InputStream responseStream = connection.getInputStream();

                StartTripResponse startTripResponse=(StartTripResponse) gson.fromJson(new InputStreamReader(responseStream, "UTF-8"), StartTripResponse.class);
                Globals.startTripResponse=startTripResponse;

                // The store is the instance held in Globals, so prompts added here are visible to
                // any later code that reads Globals.promptStore.
                PromptStore promptStore=Globals.promptStore;
                SchoolPrompt[] schoolPrompts=startTripResponse.getTripPrompts();

                int startPrompts=0;
                int endPrompts=0;

                ArrayList<SchoolPrompt> start=new ArrayList<>();
                ArrayList<SchoolPrompt> end=new ArrayList<>();

                // A reply with no prompt array leaves both lists empty. The store then gains
                // nothing, but the call still returns true.
                if(schoolPrompts!=null)
                {
                    for(SchoolPrompt prompt:schoolPrompts)
                    {
                        // A DISPLAY_BOTH prompt goes into both lists and counts once in each; an
                        // id matching none of the three constants is dropped. Example: display
                        // types BOTH, START, END, START give a start list of 3 (the BOTH plus two
                        // STARTs) and an end list of 2 (the BOTH plus the END).
                        if(prompt.getDisplayTypeId()==SchoolPrompt.DISPLAY_BOTH)
                        {
                            start.add(prompt);
                            startPrompts++;

                            end.add(prompt);
                            endPrompts++;
                        }
                        else if(prompt.getDisplayTypeId()==SchoolPrompt.DISPLAY_START)
                        {
                            start.add(prompt);
                            startPrompts++;
                        }
                        else if(prompt.getDisplayTypeId()==SchoolPrompt.DISPLAY_END)
                        {
                            end.add(prompt);
                            endPrompts++;
                        }


                    }
                }

                // Counts and lists are added to rather than reset, so two StartTrip calls without
                // clearing the store hold both trips' prompts. Each count grows by exactly the
                // size of its matching list.
                promptStore.endCount+=endPrompts;
                promptStore.startCount+=startPrompts;

                promptStore.startPrompts.addAll(start);
                promptStore.endPrompts.addAll(end);

                return true;
            }

            return false;
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Ends a trip with a PUT of the JSON body. Success means only a 200 status; the reply body is
     * never read.
     */
    public boolean EndTrip(EndTrip endTrip)
    {
        try
        {
            URL url=new URL("https://transit-api.example/2.0/bus/trip/end");

            Gson gson=new Gson();

            String jData=gson.toJson(endTrip);

            HttpURLConnection connection=(HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization",Globals.deviceId);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.getOutputStream().write(jData.getBytes());
            connection.connect();

            int response = connection.getResponseCode();

            if (response == 200) {

                return true;
            } else {
                 return false;
            }
        }
        catch (ProtocolException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Logs a driver in with a GET whose values all travel in the query string. On a flagged
     * success the driver id and trip list in Globals are replaced.
     */
    public boolean LogInDriver(LogInDriver logInDriver)
    {
        try
        {
            // PC is the only parameter joined with "?", so it must stay first, and every later one
            // is appended with "&". URLEncoder applies form encoding, so a space becomes "+" and
            // "&" becomes "%26", which keeps a value from splitting the query. It throws
            // NullPointerException on null, so the pin code must be set.
            URL url=new URL("https://transit-api.example/2.0/driver/login?PC="+ URLEncoder.encode(logInDriver.getPinCode(),"UTF-8"));


            //Optional
            if(logInDriver.getPinNumber()!=null)
            {
                // PN is left out entirely when the pin number is null; it is the only optional
                // parameter here.
                url=new URL(url.toString()+"&PN="+URLEncoder.encode(logInDriver.getPinNumber(),"UTF-8"));
            }
            // Numbers are turned into text with Double.toString or Integer.toString, so a latitude
            // of -33.5 is sent as "-33.5". Each step builds a new URL from the previous URL's
            // string.
            url=new URL(url.toString()+"&LT="+URLEncoder.encode(Double.toString(logInDriver.getLatitude()),"UTF-8"));
            url=new URL(url.toString()+"&LG="+URLEncoder.encode(Double.toString(logInDriver.getLongitude()),"UTF-8"));
            url=new URL(url.toString()+"&SG="+URLEncoder.encode(Integer.toString(logInDriver.getSignalStrength()),"UTF-8"));
            url=new URL(url.toString()+"&GP="+URLEncoder.encode(Integer.toString(logInDriver.getGpsSource()),"UTF-8"));
            url=new URL(url.toString()+"&SP="+URLEncoder.encode(Integer.toString(logInDriver.getSpeed()),"UTF-8"));
            url=new URL(url.toString()+"&AL="+URLEncoder.encode(Integer.toString(logInDriver.getAltitude()),"UTF-8"));
            url=new URL(url.toString()+"&DI="+URLEncoder.encode(Integer.toString(logInDriver.getDirection()),"UTF-8"));
            url=new URL(url.toString()+"&AC="+URLEncoder.encode(Double.toString(logInDriver.getAccuracy()),"UTF-8"));
            url=new URL(url.toString()+"&BL="+URLEncoder.encode(Integer.toString(logInDriver.getBatteryLevel()),"UTF-8"));
            url=new URL(url.toString()+"&CS="+URLEncoder.encode(Integer.toString(logInDriver.getChargingState()),"UTF-8"));


            HttpURLConnection connection=(HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization",Globals.deviceId);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("GET");
            // For a GET nothing is written, so connect() is what opens the connection before the
            // status is read.
            connection.connect();

            int response = connection.getResponseCode();

            if (response == 200) {

                InputStream responseStream = connection.getInputStream();

                Gson gson=new Gson();

                LogInDriverResponse driverResponse=(LogInDriverResponse) gson.fromJson(new InputStreamReader(responseStream, "UTF-8"), LogInDriverResponse.class);
                // Stored before the success check, so the reply to a refused login is kept too.
                Globals.logInDriverResponse=driverResponse;

                // Only a 200 status with a set result flag returns true; every other outcome falls
                // through to false.
                if(driverResponse.getResult().getSuccess())
                {
                    Globals.driverId=driverResponse.getDriverId();

                    Globals.trips=new ArrayList<>(Arrays.asList(driverResponse.getTrips()));

                    return true;
                }



            }

            return false;
        }
        catch (ProtocolException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Logs the bus in, sending its registration, password and device details as query parameters.
     * The reply is stored in Globals.logInBusResponse, and its result flag becomes the return
     * value.
     */
    public boolean LoginBus(LogInBus logInBus)
    {
        try
        {
            // No parameter here is optional. Every getter must return non-null, because
            // URLEncoder.encode throws NullPointerException on null.
            URL url=new URL("https://transit-api.example/2.0/bus/login?LT="+URLEncoder.encode(Double.toString(logInBus.getLatitude()),"UTF-8"));
            url=new URL(url.toString()+"&LG="+URLEncoder.encode(Double.toString(logInBus.getLongitude()),"UTF-8"));
            url=new URL(url.toString()+"&BusRegistration="+URLEncoder.encode(logInBus.getBusRegistration(),"UTF-8"));
            url=new URL(url.toString()+"&Password="+URLEncoder.encode(logInBus.getPassword(),"UTF-8"));
            url=new URL(url.toString()+"&Device="+URLEncoder.encode(logInBus.getDevice(),"UTF-8"));
            url=new URL(url.toString()+"&DeviceId="+URLEncoder.encode(logInBus.getDeviceId(),"UTF-8"));
            url=new URL(url.toString()+"&Manufacturer="+URLEncoder.encode(logInBus.getManufacturer(),"UTF-8"));
            url=new URL(url.toString()+"&IMSI="+URLEncoder.encode(logInBus.getiMSI(),"UTF-8"));
            url=new URL(url.toString()+"&Model="+URLEncoder.encode(logInBus.getModel(),"UTF-8"));
            url=new URL(url.toString()+"&Brand="+URLEncoder.encode(logInBus.getBrand(),"UTF-8"));
            url=new URL(url.toString()+"&Version="+URLEncoder.encode(logInBus.getVersion(),"UTF-8"));
            url=new URL(url.toString()+"&Serial="+URLEncoder.encode(logInBus.getSerial(),"UTF-8"));
            url=new URL(url.toString()+"&Locale="+URLEncoder.encode(logInBus.getLocale(),"UTF-8"));
            url=new URL(url.toString()+"&ICCID="+URLEncoder.encode(logInBus.getiCCID(),"UTF-8"));

            // The cast to HttpsURLConnection relies on the URL using the https scheme, which this
            // literal does.
            HttpsURLConnection connection=(HttpsURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization",Globals.deviceId);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("GET");
            connection.connect();

            int response = connection.getResponseCode();

            if (response == 200) {

                InputStream responseStream = connection.getInputStream();

                InputStreamReader reader=new InputStreamReader(responseStream,"UTF-8");

                Gson gson=new Gson();

                LogInBusResponse logInBusResponse=(LogInBusResponse) gson.fromJson(reader, LogInBusResponse.class);
                Globals.logInBusResponse=logInBusResponse;

                // Unlike the driver logins, success here does not touch Globals.driverId or
                // Globals.trips.
                if(logInBusResponse.getResult().getSuccess())
                {
                    return true;
                }


            }

            return false;
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Logs in with an email address, a password and device details in one request. The reply
     * carries both the driver's data and the bus status.
     */
    public boolean SingleLoginDriver(SingleLogInDriver logInDriver)
    {
        try
        {
            URL url=new URL("https://transit-api.example/2.0/driver/singlelogin?LT="+URLEncoder.encode(Double.toString(logInDriver.getLatitude()),"UTF-8"));
            url=new URL(url.toString()+"&LG="+URLEncoder.encode(Double.toString(logInDriver.getLongitude()),"UTF-8"));
            // TM sends the time as a whole count of milliseconds, while Timestamp sends whatever
            // string the request object holds. Both must be present.
            url=new URL(url.toString()+"&TM="+URLEncoder.encode(Long.toString(logInDriver.getTimeMillis()),"UTF-8"));
            url=new URL(url.toString()+"&Timestamp="+URLEncoder.encode(logInDriver.getTimestamp(),"UTF-8"));
            url=new URL(url.toString()+"&VersionId="+URLEncoder.encode(Integer.toString(logInDriver.getVersionId()),"UTF-8"));
            url=new URL(url.toString()+"&EmailAddress="+URLEncoder.encode(logInDriver.getEmailAddress(),"UTF-8"));
            url=new URL(url.toString()+"&Password="+URLEncoder.encode(logInDriver.getPassword(),"UTF-8"));
            url=new URL(url.toString()+"&UniqueDeviceId="+URLEncoder.encode(logInDriver.getUniqueDeviceId(),"UTF-8"));
            url=new URL(url.toString()+"&Device="+URLEncoder.encode(logInDriver.getDevice(),"UTF-8"));
            url=new URL(url.toString()+"&DeviceId="+URLEncoder.encode(logInDriver.getDeviceId(),"UTF-8"));
            url=new URL(url.toString()+"&Manufacturer="+URLEncoder.encode(logInDriver.getManufacturer(),"UTF-8"));
            url=new URL(url.toString()+"&IMSI="+URLEncoder.encode(logInDriver.getiMSI(),"UTF-8"));
            url=new URL(url.toString()+"&Model="+URLEncoder.encode(logInDriver.getModel(),"UTF-8"));
            url=new URL(url.toString()+"&Brand="+URLEncoder.encode(logInDriver.getBrand(),"UTF-8"));
            url=new URL(url.toString()+"&Version="+URLEncoder.encode(logInDriver.getVersion(),"UTF-8"));
            url=new URL(url.toString()+"&Serial="+URLEncoder.encode(logInDriver.getSerial(),"UTF-8"));
            url=new URL(url.toString()+"&Locale="+URLEncoder.encode(logInDriver.getLocale(),"UTF-8"));


            HttpsURLConnection connection=(HttpsURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization",Globals.deviceId);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("GET");
            connection.connect();

            int response = connection.getResponseCode();

            if (response == 200) {

                InputStream responseStream = connection.getInputStream();

                InputStreamReader reader=new InputStreamReader(responseStream,"UTF-8");

                Gson gson=new Gson();

                // Gson returns null for an empty body, and nested objects missing from the JSON
                // stay null. The check below guards against both.
                SingleLogInDriverResponse logInBusResponse=(SingleLogInDriverResponse) gson.fromJson(reader, SingleLogInDriverResponse.class);
                Globals.singleLogInResponse=logInBusResponse;

                // Returns true only when the reply, its bus status, its driver data and that
                // data's trips all exist. The trips then replace Globals.trips, and the embedded
                // bus status becomes Globals.busStatusResponse, the same field GetBusStatus
                // updates. Globals.singleLogInResponse keeps even an incomplete or null reply.
                if(Globals.singleLogInResponse!=null&&logInBusResponse.getBusStatusData()!=null&&logInBusResponse.getDriverData()!=null&&logInBusResponse.getDriverData().getTrips()!=null)
                {
                    Globals.trips=new ArrayList<>(Arrays.asList(logInBusResponse.getDriverData().getTrips()));

                    Globals.busStatusResponse=logInBusResponse.getBusStatusData();

                    return true;
                }

                return false;
            }
            else
            {
                response = connection.getResponseCode();

                return false;
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    //Bus location updates
    public int GetBusStatus(GetBusStatus getBusStatus)
    {
        // Returns an int rather than a boolean so that callers can tell a network timeout from a
        // server refusal. Possible results are 1 for a flagged success, 2 for a 200 reply flagged
        // as failure, 3 for a timeout or unknown host, 4 for other I/O errors, or the raw status
        // such as 503.
        try
        {
            // Sends location and device state to the status2 endpoint. The timezone and locale
            // strings must be non-null, because URLEncoder.encode rejects null.
            URL url=new URL("https://transit-api.example/2.0/bus/status2?LT="+URLEncoder.encode(Double.toString(getBusStatus.getLatitude()),"UTF-8"));
            url=new URL(url.toString()+"&LG="+URLEncoder.encode(Double.toString(getBusStatus.getLongitude()),"UTF-8"));
            url=new URL(url.toString()+"&SG="+URLEncoder.encode(Integer.toString(getBusStatus.getSignalStrength()),"UTF-8"));
            url=new URL(url.toString()+"&GP="+URLEncoder.encode(Integer.toString(getBusStatus.getGpsSource()),"UTF-8"));
            url=new URL(url.toString()+"&SP="+URLEncoder.encode(Integer.toString(getBusStatus.getSpeed()),"UTF-8"));
            url=new URL(url.toString()+"&AL="+URLEncoder.encode(Integer.toString(getBusStatus.getAltitude()),"UTF-8"));
            url=new URL(url.toString()+"&DI="+URLEncoder.encode(Integer.toString(getBusStatus.getDirection()),"UTF-8"));
            url=new URL(url.toString()+"&BL="+URLEncoder.encode(Integer.toString(getBusStatus.getBatteryLevel()),"UTF-8"));
            url=new URL(url.toString()+"&CS="+URLEncoder.encode(Integer.toString(getBusStatus.getChargingState()),"UTF-8"));
            url=new URL(url.toString()+"&TZ="+URLEncoder.encode(getBusStatus.getTimezone(),"UTF-8"));
            url=new URL(url.toString()+"&LC="+URLEncoder.encode(getBusStatus.getLocale(),"UTF-8"));


            HttpsURLConnection connection=(HttpsURLConnection) url.openConnection();
            // This inner try lets the finally block disconnect on every exit once the connection
            // object exists, including each return and any exception thrown while talking to the
            // server.
            try
            {
            connection.setRequestProperty("Authorization",Globals.deviceId);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("GET");
            // Limits only connection setup to 20 seconds. If it expires, SocketTimeoutException
            // reaches the outer catch and becomes TIMEOUT_CONNECTION; reading the reply uses the
            // connection's default timeout.
            connection.setConnectTimeout(20000);

            // No explicit connect() is needed, because getResponseCode connects, sends the GET and
            // waits for the status.
            int connectionResponse=connection.getResponseCode();

            if (connectionResponse == 200) {

                Gson gson=new Gson();

                InputStream responseStream = connection.getInputStream();

                GetBusStatusResponse statusResponse=(GetBusStatusResponse) gson.fromJson(new InputStreamReader(responseStream, "UTF-8"), GetBusStatusResponse.class);
                // Gson has already consumed the body, so the stream is closed before the method
                // returns.
                responseStream.close();

                // Globals.busStatusResponse is replaced only on a flagged success. A 200 reply
                // with a false flag returns FAILURE_RESPONSE and leaves the previous status in
                // place.
                if(statusResponse.getResult().getSuccess())
                {
                    Globals.busStatusResponse=statusResponse;

                    return SUCCESS_RESPONSE;
                }

                return FAILURE_RESPONSE;
            }
            else
            {
                // A non-200 status is returned as it is, so a 500 comes back as 500 and never
                // collides with the codes 1 to 4.
                return connectionResponse;
            }
            }
            finally
            {
                connection.disconnect();
            }
        }
        catch (SocketTimeoutException e)
        {
            // Each specific exception type here extends IOException, so each must be caught before
            // the final IOException clause, or Java rejects the later catch as unreachable.
            e.printStackTrace();
            return  TIMEOUT_CONNECTION;
        }
        catch(UnknownHostException e)
        {
            // A host name that cannot be resolved is grouped with timeouts, so callers see both as
            // TIMEOUT_CONNECTION rather than EXCEPTION.
            e.printStackTrace();
            return TIMEOUT_CONNECTION;
        }
        catch (UnsupportedEncodingException e)
        {
            // Encoding, protocol and URL errors all map to EXCEPTION, since retrying the same
            // request would not change them.
            e.printStackTrace();
            return EXCEPTION;
        }
        catch (ProtocolException e)
        {
            e.printStackTrace();
            return EXCEPTION;
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return EXCEPTION;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return EXCEPTION;
        }
    }

    /**
     * Reports that a bus has reached a trip stop, using a PUT of the JSON body.
     */
    public boolean UpdateBusTripStop(UpdateBusTripStop updateBusTripStop)
    {
        try
        {
            URL url=new URL("https://transit-api.example/2.0/bus/tripstop");

            Gson gson=new Gson();

            String jData=gson.toJson(updateBusTripStop);

            HttpURLConnection connection=(HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization",Globals.deviceId);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.getOutputStream().write(jData.getBytes());
            connection.connect();

            int response = connection.getResponseCode();

            if (response == 200) {
                InputStream responseStream = connection.getInputStream();

                // The reply is parsed, but the return value depends only on the 200 status;
                // nothing from the reply reaches Globals.
                UpdateBusTripStopResponse busTripStopResponse=(UpdateBusTripStopResponse) gson.fromJson(new InputStreamReader(responseStream,"UTF-8"), UpdateBusTripStopResponse.class);

                int runTripStopTimeId=busTripStopResponse.getRunTripStopTimeId();

                return true;
            } else {
                return false;
            }

        }
        catch (ProtocolException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts a keep-alive record. Success means only a 200 status, and no reply body is read.
     */
    public boolean KeepAlive(KeepAlive keepAlive)
    {
        try
        {
            URL url=new URL("https://transit-api.example/2.0/bus/keepalive");

            Gson gson=new Gson();

            String jData=gson.toJson(keepAlive);

            HttpURLConnection connection=(HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization",Globals.deviceId);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(jData.getBytes());
            connection.connect();

            int response = connection.getResponseCode();

            if (response == 200) {

                return true;
            } else {
                return false;
            }


        }
        catch (ProtocolException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Posts a custom action record and returns true on a 200 status. The parsed reply is not
     * written to Globals or handed to the caller.
     */
    public boolean LogCustomAction(LogCustomAction action)
    {
        try
        {
            URL url=new URL("https://transit-api.example/2.0/bus/logcustom");

            Gson gson=new Gson();

            String jData=gson.toJson(action);

            HttpURLConnection connection=(HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization",Globals.deviceId);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(jData.getBytes());
            connection.connect();

            int response = connection.getResponseCode();

            if (response == 200) {

                InputStream responseStream = connection.getInputStream();

                LogCustomActionResponse customActionResponse=(LogCustomActionResponse) gson.fromJson(new InputStreamReader(responseStream,"UTF-8"), LogCustomActionResponse.class);

                return true;
            } else {
                return false;
            }
        }
        catch (ProtocolException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts a log message. The result reflects only whether the status was 200.
     */
    public boolean LogMsg(LogMsg msg)
    {
        try
        {
            URL url=new URL("https://transit-api.example/2.0/bus/logmsg");

            Gson gson=new Gson();

            String jData=gson.toJson(msg);

            HttpURLConnection connection=(HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization",Globals.deviceId);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(jData.getBytes());
            connection.connect();

            int response = connection.getResponseCode();

            if (response == 200) {

                return true;
            } else {
                return false;
            }


        }
        catch (ProtocolException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts a credit record. A 200 reply is parsed and the method returns true.
     */
    public boolean LogTelstraCredit(LogTelstraCredit credit)
    {
        try
        {
            URL url=new URL("https://transit-api.example/2.0/bus/logtelstracredit");

            Gson gson=new Gson();

            String jData=gson.toJson(credit);

            HttpURLConnection connection=(HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization",Globals.deviceId);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(jData.getBytes());
            connection.connect();

            int response = connection.getResponseCode();

            if (response == 200) {

                InputStream responseStream = connection.getInputStream();

                LogTelstraCreditResponse creditResponse=(LogTelstraCreditResponse) gson.fromJson(new InputStreamReader(responseStream,"UTF-8"), LogTelstraCreditResponse.class);

                return true;
            } else {

                // On a non-200 status the method reads the status again and tries to parse the
                // body. Whether that parse succeeds or getInputStream throws an IOException that
                // the catch below handles, the method returns false.
                response = connection.getResponseCode();

                InputStream responseStream = connection.getInputStream();

                LogTelstraCreditResponse creditResponse=(LogTelstraCreditResponse) gson.fromJson(new InputStreamReader(responseStream,"UTF-8"), LogTelstraCreditResponse.class);

                return false;
            }


        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (ProtocolException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
