/*
 * Plain radio timetable entry; List names RadioListRequest's response type.
 */
package com.elberio.dhammathitsar.model.ai;

import java.util.ArrayList;

public class Radio {

    public String title;
    public String time;
    public String monk;

    public static class List extends ArrayList<Radio> {
    }
}
