/*
 * Fetches an XML document by HTTP GET on a background thread and copies chosen element texts into
 * fields. fetchXML fills ID, MSISDN, Password and Points; fetchReplyXML fills response from reply
 * elements. Each clears its volatile flag in a finally block when its thread ends, whatever
 * happened, and callers poll that flag before reading getters. Fields start as placeholder strings
 * equal to their tag names, so a getter returns the placeholder when the fetch fails or the tag is
 * absent.
 */
package com.norsavo.moments.nebrastv.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class XmlHandler {
    /**************************************** URL of XML **********************************************************/
    private final String urlString;

    /**************************************** XmlPullParserFactory *************************************************/
    private XmlPullParserFactory xmlFactoryObject;

    /**************************************** XML Variables ********************************************************/
    private String ID, MSISDN, Password, Points;
    /**
     * Holds the last reply element's text, or "reply" if none was parsed.
     */
    private String response;
    /**************************************** Cleared once the fetch has ended, parsed or failed ********************/
    public volatile boolean fetchingData = true;
    public volatile boolean fetchingReply = true;

    /******************************************** Takes the URL to fetch ********************************************/
    public XmlHandler(String url) {
        // Placeholders double as failure markers for callers.
        this.urlString = url;
        this.ID = "ID";
        this.MSISDN = "MSISDN";
        this.Password = "Password";
        this.Points = "Points";
        this.response = "reply";
    }

    public String getMSISDN() {
        return MSISDN;
    }

    public String getPassword() {
        return Password;
    }

    public String getPoints() {
        return Points;
    }

    /**
     * Remembers the latest TEXT and, at each END_TAG, stores it in the field named like the tag.
     * Example: <Points>25</Points> gives TEXT "25", then END_TAG Points sets Points to "25"; a
     * repeated tag keeps the last value.
     */
    private void parseXMLAndStoreIt(XmlPullParser myParser) {
        int event;
        String text = null;

        try {
            event = myParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {

                // getName is null for TEXT events; it is only compared inside the END_TAG branch.
                String name = myParser.getName();

                switch (event) {
                    case XmlPullParser.START_TAG:
                        break;

                    case XmlPullParser.TEXT:
                        text = myParser.getText();
                        break;

                    case XmlPullParser.END_TAG:

                        if (myParser.getName().equals("ID")) {
                            ID = text;
                        } else if (name.equals("MSISDN")) {
                            MSISDN = text;
                        } else if (name.equals("Password")) {
                            Password = text;
                        } else if (name.equals("Points")) {
                            Points = text;
                        }


                        break;
                }


                event = myParser.next();
            }

            // Parse errors are printed here rather than reaching fetchXML's catch; its finally
            // still clears the flag.
            fetchingData = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getresponse() {
        return response;
    }

    /**
     * Same event walk as parseXMLAndStoreIt, keeping only reply elements.
     */
    private void parseReplyAndStoreIt(XmlPullParser myParser) {
        int event;
        String text = null;

        try {
            event = myParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {

                String name = myParser.getName();

                switch (event) {
                    case XmlPullParser.START_TAG:
                        break;

                    case XmlPullParser.TEXT:
                        text = myParser.getText();
                        break;

                    case XmlPullParser.END_TAG:

                        if (name.equals("reply")) {
                            response = text;
                        }

                        break;
                }

                event = myParser.next();
            }
            fetchingReply = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********************************** Xml for Result is get from Here **********************************************/
    public void fetchReplyXML() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // These timeouts bound how long a polling caller waits; a timeout is caught
                    // and the finally clears the flag.
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);           /********* Enable Input Stream *******/
                    conn.connect();

                    // For an HTTP error status this throws, leaving the placeholders in place.
                    InputStream stream = conn.getInputStream();

                    xmlFactoryObject = XmlPullParserFactory.newInstance();         /**** Parsing Start from here ****/
                    XmlPullParser myparser = xmlFactoryObject.newPullParser();
                    // With namespace processing off, getName returns names as written, prefix
                    // included, and the tag matching compares against those.
                    myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    myparser.setInput(stream, "UTF-8");
                    parseReplyAndStoreIt(myparser);        /***** Retrieve the response tag *****/

                    stream.close();

                } catch (Exception e) {
                } finally {
                    // Clearing here ensures any caller spinning on fetchingReply stops even after
                    // a failure.
                    fetchingReply = false;
                }
            }
        });

        thread.start();
    }

    /********************************** Xml for user info is get from Here **********************************************/
    public void fetchXML() {
        // Runs on its own thread so the network call avoids the caller's thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");


                    conn.setDoInput(true);           /********* Enable Input Stream *******/
                    conn.connect();

                    InputStream stream = conn.getInputStream();

                    xmlFactoryObject = XmlPullParserFactory.newInstance();         /**** Parsing Start from here ****/
                    XmlPullParser myparser = xmlFactoryObject.newPullParser();
                    myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

                    myparser.setInput(stream, "UTF-8");

                    // Parsing reads the stream as it arrives, so the stream is closed only
                    // afterwards.
                    parseXMLAndStoreIt(myparser);        /***** Retrieve ID, MSISDN, Password and Points tags *****/

                    stream.close();

                } catch (Exception e) {
                } finally {
                    // Clearing here ensures get_Points stops spinning even when the connection or
                    // parse fails.
                    fetchingData = false;
                }
            }
        });

        thread.start();
    }
}
