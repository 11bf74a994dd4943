package com.norridor.hive.comms.tcp;

import com.norridor.hive.exceptions.HiveCommsException;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.requests.Request;
import com.norridor.hive.utils.JHAPIConfiguration;
import com.norridor.hive.utils.xml.XMLDocumentException;

import java.util.Map;

/**
 * HiveTcp:
 * <UL>
 * <LI>Opens TCP connection to Hive server.
 * <LI>Sends request.
 * <LI>Recieves reply (or throws exception).
 * <LI>Closes TCP connection.
 * </UL>
 */

public class HiveTcp implements Cloneable {

    /**
     * Lazily created singleton; it stays null while the configuration cannot be read, and each
     * getInstance call then tries again.
     */
    private static HiveTcp m_ref;
    private TcpProtocol m_protocol;

    private HiveTcp() throws XMLDocumentException {
        // m_conf is already set here, because field initializers run before the constructor body
        // whatever their position in the class.
        m_protocol = new TcpProtocol(m_conf.getHiveConnectionProperties());
    }

    /**
     * Returns the reference (singleton object).
     *
     * @return an instance HiveTcp object.
     */
    public static synchronized HiveTcp getInstance() {
        if (m_ref == null) {
        	try { m_ref = new HiveTcp(); } catch (XMLDocumentException e) { m_ref = null; }
        }
        return m_ref;
    }

    /**
     * Overriding of the clone method, to ensure this class is actually a
     * singleton object.
     *
     * @return a{@link java.lang.Object} object.
     *
     * @throws java.lang.CloneNotSupportedException if any.
     */
    public Object clone() throws CloneNotSupportedException {
        // Throwing here keeps the singleton from being copied.
        throw new CloneNotSupportedException();
    }

    private JHAPIConfiguration m_conf = new JHAPIConfiguration();

    /**
     * Static method to execute a supplied TCP/IP request
     *
     * @param request
     *            Request to send to the server
     *
     * @throws HiveException
     *             A misconfiguration of the API prevents communications,
     *             an error with the Hive server has occurred or a
     *             problem processing the request has been encountered.
     *
     */
    public static void executeRequest(Map<String, String> sessionParams, Request request) throws HiveException {
        // Both calls are synchronized, and once set the instance never goes back to null.
        if (null != HiveTcp.getInstance())
            HiveTcp.getInstance().m_protocol.executeRequest(sessionParams, request);
        else
            throw new HiveCommsException("Unable to contact server. No connection properties set.");
    }

}
