/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: a SOAP 1.2 envelope around one SoapObject.
 * See README.md, "Stand-ins".
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** With dotNet, the request's parameters are written unprefixed in the operation's namespace. */
    public boolean dotNet;
    /** With implicitTypes, no xsi:type is written. */
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
