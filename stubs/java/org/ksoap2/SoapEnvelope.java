/*
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is served by no registry here): a small working
 * SOAP client with only the members the app calls. See README.md, "Stand-ins".
 */
package org.ksoap2;

import org.kxml2.kdom.Element;

public class SoapEnvelope {

    public static final int VER12 = 120;

    public static final String ENV = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC = "http://www.w3.org/2003/05/soap-encoding";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** The parsed reply body: the first element of the reply's Body, as a SoapObject. */
    public Object bodyIn;
    public Object bodyOut;
    public Element[] headerOut;

    /** Only SOAP 1.2 (VER12) is written. */
    public SoapEnvelope(int version) {
    }
}
