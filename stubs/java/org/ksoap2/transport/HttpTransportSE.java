/*
 * Stand-in for ksoap2's HttpTransportSE: POSTs a SOAP 1.2 envelope written with kxml2 and parses
 * the reply into SoapObjects. The system property ws.base (e.g. http://127.0.0.1:8080) replaces
 * the scheme, host and port of every URL and keeps its path; unset, the URL is used as written.
 * See README.md, "Stand-ins".
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    /** Set by the callers; the stand-in keeps no dumps. */
    public boolean debug;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends the envelope's bodyOut and sets bodyIn to the reply's first body element. A SOAP
     * fault or an HTTP error throws.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = writeEnvelope(envelope);

        HttpURLConnection connection = (HttpURLConnection) new URL(targetUrl()).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // SOAP 1.2, as every caller asks: the action is not sent as a header.
        connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(request);
        out.close();

        int status = connection.getResponseCode();
        if (status != 200) {
            connection.disconnect();
            throw new IOException("HTTP " + status);
        }
        InputStream in = connection.getInputStream();
        try {
            envelope.bodyIn = readEnvelope(in);
        } finally {
            in.close();
            connection.disconnect();
        }
    }

    private String targetUrl() throws IOException {
        String base = System.getProperty("ws.base");
        if (base == null || base.isEmpty()) return url;
        // Only the path and query of url are kept, after any trailing slashes of ws.base are
        // trimmed; ksoap2 itself posts to url as given.
        return base.replaceAll("/+$", "") + new URL(url).getFile();
    }

    private byte[] writeEnvelope(SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        KXmlSerializer xw = new KXmlSerializer();
        xw.setOutput(bytes, "UTF-8");
        xw.setPrefix("i", SoapEnvelope.XSI);
        xw.setPrefix("d", SoapEnvelope.XSD);
        xw.setPrefix("c", SoapEnvelope.ENC);
        xw.setPrefix("v", SoapEnvelope.ENV);
        xw.startTag(SoapEnvelope.ENV, "Envelope");
        xw.startTag(SoapEnvelope.ENV, "Header");
        if (envelope.headerOut != null) {
            for (int i = 0; i < envelope.headerOut.length; i++) envelope.headerOut[i].write(xw);
        }
        xw.endTag(SoapEnvelope.ENV, "Header");
        xw.startTag(SoapEnvelope.ENV, "Body");

        SoapObject body = (SoapObject) envelope.bodyOut;
        boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
        String ns = body.getNamespace();
        if (dotNet) xw.setPrefix("", ns);
        xw.startTag(ns, body.getName());
        xw.attribute(null, "id", "o0");
        xw.attribute(SoapEnvelope.ENC, "root", "1");
        // Properties get no xsi:type in this stub, whatever implicitTypes says, unlike ksoap2,
        // which writes one unless implicitTypes is set.
        for (int i = 0; i < body.getPropertyCount(); i++) {
            String childNs = dotNet ? ns : "";
            xw.startTag(childNs, body.getPropertyName(i));
            Object value = body.getProperty(i);
            if (value == null) xw.attribute(SoapEnvelope.XSI, "nil", "true");
            else xw.text(value.toString());
            xw.endTag(childNs, body.getPropertyName(i));
        }
        xw.endTag(ns, body.getName());

        xw.endTag(SoapEnvelope.ENV, "Body");
        xw.endTag(SoapEnvelope.ENV, "Envelope");
        xw.endDocument();
        return bytes.toByteArray();
    }

    private Object readEnvelope(InputStream in) throws IOException, XmlPullParserException {
        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new InputStreamReader(in, "UTF-8"));
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Envelope");
        parser.nextTag();
        if ("Header".equals(parser.getName())) {
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Body");
        parser.nextTag();
        // A fault throws in this stub, where ksoap2 stores the parsed SoapFault in bodyIn instead.
        if ("Fault".equals(parser.getName())) throw new IOException("SOAP fault");
        return readElement(parser);
    }

    /**
     * Reads the element at the parser: one with child elements becomes a SoapObject, a text-only
     * one its text.
     */
    private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        boolean hasChildren = false;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                hasChildren = true;
                String name = parser.getName();
                object.addProperty(name, readElement(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // A text-only element comes back as a String in this stub, where ksoap2 gives a
        // SoapPrimitive.
        return hasChildren || text.length() == 0 ? object : text.toString();
    }

    private void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) depth++;
            else if (event == XmlPullParser.END_TAG) depth--;
        }
    }
}
