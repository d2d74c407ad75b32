package com.drarivel.smokegraffitynameart;

import java.util.ArrayList;

/** The more-apps lists the splash fills (from the servers or a bundled file), and the preferences file name. */
public class AdData {
    public static final String MY_PREFS_NAME = "MY_PREFS_NAME";
    public static ArrayList<String> data_more_app_link = new ArrayList<>();
    public static ArrayList<String> data_more_app_name = new ArrayList<>();
    public static ArrayList<String> data_more_app_icon = new ArrayList<>();
    public static ArrayList<String> data_more_app_desc = new ArrayList<>();
    public static ArrayList<String> data_more_app_banner = new ArrayList<>();
    public static ArrayList<String> cust_data_more_app_link = new ArrayList<>();
    public static ArrayList<String> cust_data_more_app_name = new ArrayList<>();
    public static ArrayList<String> cust_data_more_app_icon = new ArrayList<>();
}
