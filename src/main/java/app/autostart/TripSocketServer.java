/*
 * Runs a small TCP server on port 5300 that pushes the current trip to connected clients. The
 * constructor starts an accept loop on its own thread. Each accepted socket gets a thread that
 * waits for a line containing "test" and replies with the start-trip JSON if a trip is known. That
 * thread then keeps the client's output stream for broadcast. Trip data comes from global state,
 * and each message is framed and written by a separate sender thread.
 */
package app.autostart;

import pelritro.busminderdriver.PelriTro_API.NextStop.NextStopStartTrip;
import pelritro.busminderdriver.PelriTro_API.NextStop.NextStopStop;
import pelritro.busminderdriver.PelriTro_API.NextStop.NextStopStudent;
import pelritro.busminderdriver.PelriTro_API.Responses.Stop;
import pelritro.busminderdriver.PelriTro_API.Responses.Student;
import pelritro.busminderdriver.Globals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class TripSocketServer {

    private ServerSocket serverSocket;
    /**
     * Holds client output streams; every access is synchronized on the list, because handshake
     * threads add to it while broadcast iterates.
     */
    private ArrayList clients = new ArrayList<>();
    private Runnable serverRunnable = new Runnable() {
        public void run() {
            try {
                //Create Server Socket
                serverSocket = new ServerSocket(5300);
                // Any exception, such as the port already being bound, ends this loop and the
                // server with it.
                while(true) {
                    //Server ex) Waiting for the client request
                    System.out.println("Waiting for the client request");
                    //creating socket and waiting for client connection
                    Socket socket = serverSocket.accept();
                    handleClient(socket);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public TripSocketServer() {
        Thread thread = new Thread(serverRunnable);
        thread.start();
    }

    public void handleClient(final Socket socket) {

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    boolean messageReceived = false;
                    BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Lines are read until one contains "test", and others are ignored; for
                    // example, "hello" then "run test" completes the handshake on the second line.
                    while (!messageReceived) //read message
                    {
                        String temp = br.readLine();
                        // A null line means the client closed the stream before the handshake, so
                        // the socket is closed and the client never joins.
                        if(temp == null)
                        {
                            socket.close();
                            return;
                        }
                        if(temp.contains("test"))
                        {
                            messageReceived = true;
                        }
                    }
                    OutputStream clientStream = socket.getOutputStream();
                    String responseMessage = buildStartTripMessage(); //building the response
                    if(responseMessage != null)
                    {
                        Thread senderThread = new Thread(new ResponseSender(responseMessage, clientStream));
                        senderThread.start();
                    }
                    synchronized (clients) {
                        // A client is kept even when no trip message was available, so it still
                        // receives later broadcasts.
                        clients.add(clientStream); //adding the client tream and keep it for future responses
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public static String buildStartTripMessage()
    {
        // With no start-trip reply, a bus status whose trip id is 0 or -1 counts as no trip; for
        // example, a null startTripResponse with tripId 0 returns null.
        if( Globals.startTripResponse == null)
        {
            if (Globals.busStatusResponse == null || Globals.busStatusResponse.getTripId() == 0 || Globals.busStatusResponse.getTripId() == -1)
            {
                return  null;
            }
        }
        // Even when trip data is present, a currentTripId of -1 yields null.
        if (  Globals.currentTripId != -1)
        {

            com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
            // serializeNulls makes null fields appear as JSON null instead of being dropped.
            builder.serializeNulls();
            com.google.gson.Gson gsonConverter = builder.create();
            Stop[] stops = null;
            String tripName = "", route="", destoCode="";
            // The start-trip reply wins over the bus status when both exist.
            if(Globals.startTripResponse != null)
            {
                stops = Globals.startTripResponse.getStops();
                tripName = Globals.startTripResponse.tripName;
                route = Globals.startTripResponse.getRoute();
                destoCode = Globals.startTripResponse.getDestoCode();
            }
            else if(Globals.busStatusResponse != null)
            {
                stops = Globals.busStatusResponse.getStops();
                tripName = Globals.busStatusResponse.getTripName();
                route = Globals.busStatusResponse.getRoute();
                destoCode = Globals.busStatusResponse.getDestoCode();
            }
            List<NextStopStop> nextStopStops = new ArrayList<>();
            if(stops != null) {
                for (Stop s : stops) {
                    NextStopStop tempStop = new NextStopStop(s.getId(), s.getName(), "", s.getLatitude(), s.getLongitude());
                    List<NextStopStudent> nextStopStudents = new ArrayList<>();
                    if (s.getStudents() != null) {
                        for (int studentId : s.getStudents()) {
                            Student student = Globals.findStudentById(studentId);
                            // Students not found by id are left out of the stop's list.
                            if (student != null)
                                nextStopStudents.add(new NextStopStudent(studentId, student.getName()));
                        }
                    }
                    tempStop.students = nextStopStudents.toArray(new NextStopStudent[0]);
                    nextStopStops.add(tempStop);
                }
            }
            NextStopStartTrip startTrip = new NextStopStartTrip(tripName, destoCode, route, Globals.currentTripId, true,
                    nextStopStops.toArray(new NextStopStop[0]), "StartTrip");

            //serializing the message
            return gsonConverter.toJson(startTrip);
        }
        return null;
    }

    public void broadcast(String messageToSend) {

        // A null message, which buildStartTripMessage returns when there is no trip, is ignored.
        if(messageToSend == null)
            return;

        synchronized (clients) {
            for(int i = 0; i < clients.size(); i++)
            {
                OutputStream clientStream =(OutputStream) clients.get(i);
                // Each client gets its own writer thread, so the writes happen outside the lock
                // and a slow client does not hold up the rest.
                Thread thread = new Thread(new ResponseWriter(messageToSend, clientStream));
                thread.start();
            }
        }
    }
}
