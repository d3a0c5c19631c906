/*
 * Wraps the app's remote HTTP endpoints for SMS sending, login, user data and points. send_sms,
 * add_points and Lose_points each start a thread that opens the URL, closes the stream unread and
 * drops IOExceptions, so callers never learn the outcome. login_server, do_login and get_Points
 * create an XmlHandler, start its fetch thread and spin on its volatile flag until that thread
 * ends, blocking the caller. Every parameter goes through encodeParam before entering a query
 * string. xmlHandler and Result are overwritten per call, so concurrent calls on one instance
 * share them.
 */
package com.norsavo.moments.nebrastv.Handler;

import android.os.Looper;

import com.norsavo.moments.nebrastv.activites.Login;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public class SQLHandler {
    private String full_url, Result;
    private XmlHandler xmlHandler;
    private String message;
    private String Add_Points;
    String loginlink;
    private String Lose_Points;

    Login login;

    /**
     * The text is hex-encoded before the thread starts; isHex=1 in the query matches that
     * encoding.
     */
    public void send_sms(String sms, final String MSISDN) {
        message = stringToHex(sms);


        new Thread() {
            public void run() {
                try {
                    full_url = "http://sms.example/NibrasTV/Get_SMS.aspx?Message=" + encodeParam(message) + "&MSISDN=" + encodeParam(MSISDN) + "&ShortCode=5550000&username=App&password=PASSWORD&isHex=1";

                    // Opening the stream is what sends the request; the body is never read.
                    URL url = new URL(full_url);

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(url.openStream()));

                    in.close();

                } catch (IOException e) {

                }

            }
        }.start();

    }

    /**
     * Returns the text of the last reply element, or the placeholder "reply" when the fetch fails
     * or no such element is parsed.
     */
    public String login_server(String msisdn, String password) {

        xmlHandler = new XmlHandler("http://api.example/Tafa3oli/LoginVerfiy.aspx?msisdn=" + encodeParam(msisdn) + "&password=" + encodeParam(password));

        xmlHandler.fetchReplyXML();
        // Wait until the fetch thread has ended
        while (xmlHandler.fetchingReply) ;
        Result = xmlHandler.getresponse();
        return Result;
    }

    /**
     * Same flow as login_server against the login endpoint, with the same "reply" fallback.
     */
    public String do_login(String msisdn, String password) {

        xmlHandler = new XmlHandler("http://api.example/Tafa3oli/Login.aspx?msisdn=" + encodeParam(msisdn) + "&password=" + encodeParam(password));

        xmlHandler.fetchReplyXML();
        while (xmlHandler.fetchingReply) ;
        Result = xmlHandler.getresponse();
        return Result;
    }

    /**
     * Starts the fetch and returns at once without waiting on fetchingData.
     */
    public void get_data(String msisdn, String Password) {

        xmlHandler = new XmlHandler("http://api.example/Tafa3oli/Get_data.aspx?msisdn=" + encodeParam(msisdn));
        xmlHandler.fetchXML();

        xmlHandler.getMSISDN();
        xmlHandler.getPassword();

    }

    /**
     * Returns the last Points element's text, e.g. "25", or the placeholder "Points" when nothing
     * was parsed, which DatabaseHelper's numeric check rejects.
     */
    public String get_Points(String msisdn) {
        xmlHandler = new XmlHandler("http://api.example/Tafa3oli/Get_data.aspx?msisdn=" + encodeParam(msisdn));
        xmlHandler.fetchXML();
        while (xmlHandler.fetchingData) ;

        return xmlHandler.getPoints();
    }

    /**
     * Always adds 10, matching the local +10 in DatabaseHelper.Add_point.
     */
    public void add_points(final String msisdn) {
        new Thread() {
            public void run() {
                try {
                    // Gives this fresh thread a message queue; Looper.prepare throws if called
                    // twice on a thread.
                    Looper.prepare();

                    Add_Points = "http://api.example/Tafa3oli/AddPoints.aspx?MSISDN=" + encodeParam(msisdn) + "&Points=10";

                    URL url = new URL(Add_Points);


                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(url.openStream()));

                    in.close();

                } catch (IOException e) {

                }

            }
        }.start();
    }

    /**
     * Always removes 5, matching the local -5 in DatabaseHelper.Lose_points.
     */
    public void Lose_points(final String msisdn) {

        new Thread() {
            public void run() {
                try {
                    Looper.prepare();

                    Lose_Points = "http://api.example/Tafa3oli/LosePoints.aspx?msisdn=" + encodeParam(msisdn) + "&Points=5";

                    URL url = new URL(Lose_Points);
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(url.openStream()));

                    in.close();

                } catch (IOException e) {

                }

            }
        }.start();
    }

    /**
     * String.valueOf turns null into the text "null", so a null argument is sent as that word;
     * UTF-8 is always supported, so the catch only rethrows unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // Characters above ASCII are written as "0" followed by their hex code
    private static String stringToHex(String pData) {
        // Example: "é" (233, hex e9) becomes "0e9" while "a" stays "a"; a code like 0x645 becomes
        // "0645", so encoded chars vary in width.
        StringBuilder encodedData = new StringBuilder();
        StringBuilder sBuff = new StringBuilder(pData);
        for (int i = 0; i < sBuff.length(); i++) {
            char ch = sBuff.charAt(i);
            int chVal = ch;
            if (chVal > 127) {
                encodedData.append("0").append(Integer.toHexString(chVal));
            } else {
                encodedData.append(ch);
            }
        }
        return encodedData.toString();
    }

}
