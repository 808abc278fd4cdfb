/*
 * Holds the session in plain static fields shared by every screen. None of them is saved, so a new
 * process starts with these empty defaults until the login fills them.
 */
package com.example.administrator.tsposapp;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's state: the logged-in user, the companies and the current company and agent.
 */
public class Global {
    public static String CurCompanyType = "";
    /**
     * The prove code from the login, read by the reward screens' CheckProve.
     */
    public static String proveType = "";
    public static String tcode = "";
    public static String userHeaderImage = "";
    public static String sUserName = "";
    public static String token = "";
    /** The login's "product": a JSON array of the user's companies with their agents. */
    public static String CompanyInfo = "";
    public static String role = "";
    public static String UserPhone = "";
    public static String UserPwd = "";
    public static String CurCompany = "";
    public static String EditPrice = "";
    /**
     * Together with AgentName, the current agent: sent with wallet requests and shown on the home
     * tab.
     */
    public static String Agent = "";
    public static String AgentName = "";
    /**
     * false until some code sets it.
     */
    public static boolean bAgree = false;

    /** The saved order of the drawer's companies, by name. */
    public static List<String> listProductOrder = new ArrayList<>();
    public static Map<String, String> mapSysConfig = new HashMap<>();
    /** Company id to name. */
    public static Map<String, String> mapCompanyNumber = new HashMap<>();
    /** Company id to its isLockPrice flag. */
    public static Map<String, String> mapCompanyEditPrice = new HashMap<>();
    /** Company name with its agents, each a map of agent and agentName. */
    public static List<Pair<String, List<Map<String, String>>>> mapCompanyInfo = new ArrayList<>();
}
