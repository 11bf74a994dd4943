package com.norridor.hive.comms.tcp;

import com.norridor.hive.HiveClientCallback;
import com.norridor.hive.HiveConnectionProperties;
import com.norridor.hive.comms.SessionlessProtocol;
import com.norridor.hive.comms.progress.HiveContentTransferListener;
import com.norridor.hive.exceptions.HiveCommsException;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.exceptions.HiveOperationalException;
import com.norridor.hive.parameters.NameValuePair;
import com.norridor.hive.requests.Request;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * The SessionlessProtocol interface to the Hive J2SE TCP API.
 *
 *
 */
public class TcpProtocol extends SessionlessProtocol {

    private Socket m_hiveSocket;

    private HiveConnectionProperties m_connectionProperties = null;

    /**
     * Constructor for users of SessionProtocol  object.
     *
     * @param hostname
     *            a {@link java.lang.String} object Hive server host
     *
     * @param port
     *            a {@link java.lang.String} object Hive server port
     */
    public TcpProtocol(String hostname, String port) {
        // Only host and port come from the caller; the other connection values are fixed as shown.
        setConnectionProperties(new HiveConnectionProperties(hostname, "", port, "3.0", false));
    }

    /**
     * Constructs a protocol interface, witht the HiveConnectionProperties
     * specified.
     *
     * @param props
     *            The HiveConnectionProperties with which to configure the
     *            protocol
     */
    public TcpProtocol(HiveConnectionProperties props) {
        setConnectionProperties(props);
    }

    /**
     * The properties which will determine how the API will communicate with the
     * Hive server
     *
     * @param connectionProperties
     *            a {@link com.norridor.hive.HiveConnectionProperties} object.
     *            Properties with which to configure the protocol
     */
    @Override
    public void setConnectionProperties(HiveConnectionProperties connectionProperties) {
        this.m_connectionProperties = connectionProperties;
    }

    // This does nothing but is here for HiveTcp
    @Override
    public void setClientCallback(HiveClientCallback clientCallback) {
    }

    @Override
    public void executeRequest(Map<String, String> sessionParams, Request request) throws HiveException {
        // Session parameters are sent as ordinary request parameters.
        Vector<NameValuePair> nvps = request.getParameters();

        // Entries are appended to the vector returned by getParameters, with no check for names
        // already present.
        if (null != sessionParams) {
            for (Iterator<Map.Entry<String, String>> i = sessionParams.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry<String, String> entry = i.next();
                nvps.add(new NameValuePair(entry.getKey(), entry.getValue()));
            }
        }

        // The request is sent only after the session parameters have been added.
        this.executeRequest(request);
    }

    @Override
    public void executeRequest(Request request, boolean doErrorChecking) throws HiveCommsException, HiveOperationalException {
        // Checked before opening any socket, so a misconfigured protocol fails without network
        // activity.
        if (m_connectionProperties == null) {
            throw new HiveCommsException("No connection properties have been specified");
        }
        Socket hiveSocket = null;
        DataOutputStream out;
        DataInputStream in;
        HiveReply response;

        // Open a connection to the server on the specified port. Gives three
        // attempts to open port then throws exception.
        int MAX_SOCKET_OPEN_ATTEMPTS = 3;
        // Up to three attempts with no delay between them; any exception counts as a failure, and
        // success sets attemptNum to the maximum to end the loop.
        int attemptNum = 0;
        do {
            try {
                hiveSocket = new Socket(m_connectionProperties.getServerHostname(), m_connectionProperties.getPort());
                attemptNum = MAX_SOCKET_OPEN_ATTEMPTS;
            }
            catch (Exception e) {
                if (++attemptNum == MAX_SOCKET_OPEN_ATTEMPTS) {
                    throw new HiveCommsException("Unable to connect to " + m_connectionProperties.getServerHostname() + ":" + m_connectionProperties.getPortAsString(), e);
                }
            }
        } while (attemptNum < MAX_SOCKET_OPEN_ATTEMPTS);

        try {
            // Get streams. Construct HiveRequest, which encapsulates actual
            // Request object passed in, and sends via TCP/IP socket to the
            // Hive Server.
            out = new DataOutputStream(hiveSocket.getOutputStream());
            HiveRequest req = new HiveRequest(request);
            // The whole request, attachment included, is written before any of the reply is read.
            req.send(out);
            in = new DataInputStream(new BufferedInputStream(hiveSocket.getInputStream()));
            response = new HiveReply();
            response.receive(in);
            try {
                request.processResponse(response);
            }
            catch (HiveOperationalException ex) {
                // Only errors raised while processing the response are marked for rollback; those
                // thrown by receive propagate without the flag.
                ex.setRollbackRequired(true);
                throw ex;
            }
        }
        catch (IOException ex) {
            throw new HiveCommsException("Error while communicating with " + m_connectionProperties.getServerHostname() + ":" + m_connectionProperties.getPortAsString(), ex);
        }
        finally {
            try {
                // hiveSocket is non-null here because the loop either assigns it or throws. The
                // socket closes on every path, so any reply binary data must be read within
                // processResponse.
                hiveSocket.close();
            }
            catch (IOException ex) {

            }
        }
    }

    /**
     * The print and listener hooks are no-ops in this protocol.
     */
    @Override
    public void printRequests(boolean doPrint) {
        // This does nothing but is here for HiveTcp
    }

    @Override
    public void printResponses(boolean doPrint) {
        // This does nothing but is here for HiveTcp
    }

    @Override
    public void updateProgressListeners(Vector<HiveContentTransferListener> listeners) {
        // This does nothing but is here for HiveTcp
    }
}
