/*
 * Display content of a habit, held by HabitDetailEntity: texts, colours, icon, sound and reminder
 * times.
 */
package com.bratenor.huotu.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HabitsContent implements Serializable {
    public String title;
    public String desc;
    public String highColor;
    public String lowColor;
    public String whiteIcon;
    public String sound;
    public ArrayList<String> remindTime;
}
