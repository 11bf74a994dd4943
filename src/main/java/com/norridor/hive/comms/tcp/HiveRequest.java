/*
 * Writes one request in the layout HiveReply reads: the HIVE marker, the request ID padded with
 * zero bytes to 9, the literal "General Request" padded to 30, the total length as decimal text
 * padded to 16, then the serialised environment and, if present, the raw file bytes.
 */
package com.norridor.hive.comms.tcp;

import com.norridor.hive.requests.Request;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A representation of the Hive request as represented in the documentation of Hive TCP/IP.
 */
public class HiveRequest implements HiveBlock {

    private static final String GENERAL_REQUEST = new String("General Request");
    private static final byte[] PADDING = new byte[MAX_REQSTRING];

    private Request m_request;
    /**
     * A 1 MiB buffer is allocated on each file write.
     */
    static final int BUFF_SIZE = 1048576;

    public HiveRequest(Request request) {
        m_request = request;
    }

    /**
     * Sends the request to the server.
     * @param stream The output stream to write to.
     */
    public void send(DataOutputStream stream) throws IOException {
        String env = HiveEnvironment.getSerialisedEnvironment(m_request);
        // The size counts the environment's characters plus the file's bytes; for example, 500
        // characters and a 2,000-byte file give "2500" followed by 12 zero bytes.
        int length = env.length();
        if (m_request.hasFileAttachment())
            length += m_request.getFileAttachment().length();
        String lengthStr = Integer.toString(length);

        stream.write(HIVE);
        stream.write(m_request.getID().getBytes());
        // An ID longer than 9 characters gives a negative count, and the write throws.
        stream.write(PADDING, 0, MAX_ENUMSTRING - m_request.getID().length());
        stream.write(GENERAL_REQUEST.getBytes());
        stream.write(PADDING, 0, MAX_REQSTRING - GENERAL_REQUEST.length());
        stream.write(lengthStr.getBytes());
        stream.write(PADDING, 0, MAX_INTSTRING - lengthStr.length());
        stream.write(env.getBytes());
        if (m_request.hasFileAttachment())
            writeFileToOutputStream(stream, m_request.getFileAttachment());
    }

    private static void writeFileToOutputStream(DataOutputStream out, File theFile) throws IOException {
        byte[] fileBuffer = new byte[BUFF_SIZE];
        // Only the file stream is closed here; the socket stream stays open for the reply.
        try (FileInputStream in = new FileInputStream(theFile)) {
            for (;;) {
                int amountRead = in.read(fileBuffer);
                if (amountRead == -1)
                    break;
                out.write(fileBuffer, 0, amountRead);
            }
        }
    }
}
